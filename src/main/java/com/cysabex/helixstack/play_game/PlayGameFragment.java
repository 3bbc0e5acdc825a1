/*
 * Runs one game inside a WebView and shows ads when the game asks for them. onCreateView reads the
 * game link and title from the arguments and then configures the WebView. The WebView loads AGL
 * with an encrypted JSON payload that includes the link. When a console message from the page
 * contains the ad keyword, ads are shown at most once per 30 seconds and a usage time is sent. The
 * ADSHOW flag decides whether the lifecycle callbacks pause, resume or destroy the WebView.
 */
package com.cysabex.helixstack.play_game;

import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.cysabex.helixstack.R;
import com.cysabex.helixstack.api.USAGE.Constants;
import com.cysabex.helixstack.api.requests.usage_tracking.update;
import com.cysabex.helixstack.utils.CryptoHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import static com.cysabex.helixstack.MainActivity.emptyView;
import static com.cysabex.helixstack.utils.CONSTANTS.ADSHOW;
import static com.cysabex.helixstack.utils.CONSTANTS.AGL;
import static com.cysabex.helixstack.utils.CONSTANTS.AKK;
import static com.cysabex.helixstack.utils.CONSTANTS.DAUT;
import static com.cysabex.helixstack.utils.CONSTANTS.JGID;
import static com.cysabex.helixstack.utils.CONSTANTS.SEC;
import static com.cysabex.helixstack.utils.CONSTANTS.SK1;
import static com.cysabex.helixstack.utils.CONSTANTS.SK2;
import static com.cysabex.helixstack.utils.CONSTANTS.SKGAID;
import static com.cysabex.helixstack.utils.CONSTANTS.SKGR;
import static com.cysabex.helixstack.utils.CONSTANTS.logCat;
import static com.cysabex.helixstack.utils.CONSTANTS.pref;
import static com.cysabex.helixstack.utils.CONSTANTS.runTime;
import static com.cysabex.helixstack.utils.CONSTANTS.usagePointLock;
import static com.cysabex.helixstack.utils.gdpr.Utils.showAds;

public class PlayGameFragment extends Fragment {

    private View rootView;
    private WebView myWebView;
    private String link = "", title = "", tempLink = "";
    private int currentVolume = 0;
    private boolean adsShow = true;
    private JSONObject info = new JSONObject();

    /**
     * Initial value for the countdown field.
     */
    private int sayac = 3;

    private RelativeLayout topBar;
    private ImageButton fullScreen;
    private boolean start = false;

    public PlayGameFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.game_play, container, false);

        myWebView = rootView.findViewById(R.id.gameWebView);
        // getArguments() is dereferenced directly, so this fragment must always be created with an
        // arguments bundle.
        Bundle bundle = this.getArguments();
        link = bundle.getString("game_link", "local error page yap onu acsin");
        title = bundle.getString("game_title", "local error page yap onu acsin");


        webviewOpt();
        init();

        return rootView;
    }

    private void webviewOpt() {
        logCat("playgame = webviewOpt geldi");

        // The payload mixes fixed constants with the stored ad id, user id and game link. If put
        // fails, only the stack trace is printed, and any keys put before the failure stay in
        // place.
        try {
            info.put(SKGR, "3");
            info.put(SKGAID, pref.getGAID());
            info.put(SK1, AKK);
            info.put(SK2, pref.getUserID());
            info.put(JGID, link);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setAppCacheEnabled(true);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // Lets the game start audio or video without a tap first.
        myWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                logCat("playgame cm = " + cm.message() + " at " + cm.sourceId() + ":" + cm.lineNumber());
                // The adsShow check suppresses repeat requests until adsControl sets it back, 30
                // seconds later.
                if (cm.message().contains("reklam_goster") && (adsShow)) {
                    logCat("reklam gostericek");
                    showAds();
                    adsShow = false;
                    adsControl();
                    // Usage is the time since runTime in whole seconds plus SEC; e.g. 95,400 ms
                    // elapsed gives 95, then SEC is added to it.
                    Long threadEndTime = System.currentTimeMillis() - runTime;
                    DAUT = (int) TimeUnit.MILLISECONDS.toSeconds(threadEndTime);
                    DAUT = DAUT + SEC;
                    if (!usagePointLock) {
                        // Usage is not sent while usagePointLock is set or when the stored user id
                        // is "1".
                        if (!Constants.pref.getUserID().equals("1")) {
                            new update(DAUT, 0);
                        }
                    }
                }
                // Returning true marks every console message as handled by this client.
                return true;
            }
        });

        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The shared empty view switches to content only once the game page has finished
                // loading.
                emptyView.showContent();
            }
        });

        Map<String, String> postData = new HashMap<>();
        // The encrypted info goes to the game link as its "info" query parameter.
        postData.put("info", new CryptoHandler().getEncrypted(info.toString()));

        myWebView.loadUrl(AGL + "?info=" + Uri.encode(postData.get("info")));

    }

    private void init() {
        // These views belong to the activity layout rather than rootView; the button is hidden
        // again in onDestroy.
        fullScreen = getActivity().findViewById(R.id.game_play_full_screen_button);
        fullScreen.setVisibility(View.VISIBLE);

        topBar = getActivity().findViewById(R.id.topBar);

        fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the top bar; nothing in this fragment shows it again.
                topBar.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onDestroy() {
        logCat("playgame = onDestroy geldi ");
        // While ADSHOW is set the WebView is kept; otherwise the view is torn down and the
        // activity's full-screen button hidden. super.onDestroy() is called either way.
        if (!ADSHOW) {
            // Pausing before destroy stops the page's media and scripts first; the field is nulled
            // so it is not reused after destroy.
            myWebView.onPause();
            myWebView.destroy();
            myWebView = null;
            fullScreen.setVisibility(View.GONE);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!ADSHOW) {
            logCat("playgame = onPause geldi ");
            myWebView.onPause();
            // pauseTimers pauses JavaScript timers for every WebView in the process, and onResume
            // undoes it with resumeTimers.
            myWebView.pauseTimers();
        } else {
            start = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        logCat("playgame = onResume geldi ");
        if (!start) {
            start = true;
        }
        if (!ADSHOW) {
            myWebView.resumeTimers();
            myWebView.onResume();
        }
    }

    private void mute() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(getContext().AUDIO_SERVICE);
        // Sets the music stream to 0 with no flags, so no volume UI is shown.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }

    private void unmute() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(getContext().AUDIO_SERVICE);
        // On the first call, when currentVolume is still 0, the current music volume is only
        // recorded; a later call restores that recorded volume.
        if (currentVolume == 0) {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }
    }

    private void adsControl() {

        // The Handler posts to the looper of the thread that creates it, and the delayed run sets
        // adsShow back to true.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                adsShow = true;
            }
        }, 30000);
    }
}
