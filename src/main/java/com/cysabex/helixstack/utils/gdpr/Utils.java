/*
 * Runs the ad-consent flow and manages one shared interstitial ad. checkConsentInformation asks
 * the consent SDK for the user's status. Only an UNKNOWN status with an EEA or unknown location
 * opens showConsentDialog, whose accept or reject button stores a status and then runs a callback
 * that calls initializeAdmob; every other outcome, including a failed request, calls
 * initializeAdmob directly. initializeAdmob builds the static interstitialAd and loads it through
 * loadAd, which asks for non-personalized ads only when that status is stored. The ad listener
 * reloads after a close and retries 60 s after a failed load. showAds displays the ad only when it
 * is loaded and CONSTANTS.AD is true.
 */
package com.cysabex.helixstack.utils.gdpr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cysabex.helixstack.R;
import com.cysabex.helixstack.utils.CONSTANTS;
import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Utils {

    /**
     * Null until initializeAdmob runs; every later call to initializeAdmob replaces it with a new
     * instance.
     */
    public static InterstitialAd interstitialAd;

    public static void showConsentDialog(final Context ctx,List<AdProvider> adProviders,
                                                  final ConsentInformation consentInformation,final Handler.Callback callback) {

        AlertDialog.Builder builder=new AlertDialog.Builder(ctx);
        // Because the dialog can't be cancelled, it closes only through accept or reject, and each
        // of those stores a status and runs the callback.
        builder.setCancelable(false);
        // Inflated with CONSTANTS.currentActivity rather than ctx, so that activity must be set
        // before this runs.
        View view=CONSTANTS.currentActivity.getLayoutInflater().inflate(R.layout.gdprcostumdialog,null);
        builder.setView(view);
        AlertDialog dialog=builder.create();
        dialog.show();

        // The explanation panel and the provider-list panel swap visibility: the link and the list
        // button show the list, and the back button shows the explanation again.
        final LinearLayout gdprAciklamaLinear= dialog.findViewById(R.id.gdprAciklamaLinear);
        final LinearLayout gdprListLinear= dialog.findViewById(R.id.gdprListLinear);
        final ListView gdprListVoew= dialog.findViewById(R.id.gdprListVoew);
        final Button gdprBackButton= dialog.findViewById(R.id.gdprBackButton);
        final Button gdprListButton= dialog.findViewById(R.id.gdprListButton);
        final Button gdprAcceptButton= dialog.findViewById(R.id.gdprAcceptButton);
        final Button gdprRejectButton= dialog.findViewById(R.id.gdprRejectButton);
        final TextView gdprAciklamaTxView= dialog.findViewById(R.id.gdprAciklamaTxView);
        final TextView gdprmessage= dialog.findViewById(R.id.gdprmessage);
        // LinkMovementMethod is needed for a ClickableSpan's onClick to receive taps.
        gdprAciklamaTxView.setMovementMethod(LinkMovementMethod.getInstance());
        gdprmessage.setMovementMethod(LinkMovementMethod.getInstance());

        // The sentence is exactly 75 characters, so the span from 0 to 75 makes the whole text one
        // link.
        SpannableString s = new SpannableString("Learn how Admob interstitial example and our partners collect and use data.");
        s.setSpan(new ClickableSpan() {
            @Override public void onClick(View widget) {
                gdprListLinear.setVisibility(View.VISIBLE);
                gdprAciklamaLinear.setVisibility(View.GONE);
                ArrayList<String> providerNames = new ArrayList<>();
                for (int i = 0; i < adProviders.size(); i++) {
                    providerNames.add(adProviders.get(i).getName());
                }

                // This path uses StableArrayAdapter with blue text, while the list button uses a
                // plain ArrayAdapter. Both rebuild the name list on each tap.
                final StableArrayAdapter adapter = new StableArrayAdapter(ctx,
                        android.R.layout.simple_list_item_1, providerNames);
                gdprListVoew.setAdapter(adapter);

                gdprListVoew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                        // position indexes adProviders directly because providerNames was built in
                        // the same order.
                        CONSTANTS.logCat("internet sayfasina gidicek link = "+adProviders.get(position).getPrivacyPolicyUrlString());
                        Intent i = new Intent(Intent.ACTION_VIEW
                        );
                        i.setData(Uri.parse(adProviders.get(position).getPrivacyPolicyUrlString()));
                        ctx.startActivity(i);
                    }
                });
            }
            @Override public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colour from the superclass but removes the underline.
                ds.setUnderlineText(false);
            }
        },0, 75,Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        gdprAciklamaTxView.append(s);


        gdprAcceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The status is stored before the callback runs, so the loadAd call reached
                // through initializeAdmob reads the new status when it builds its request.
                consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                // The callback gets an empty Message; the callback in checkConsentInformation
                // ignores it and calls initializeAdmob.
                callback.handleMessage(new Message());
            }
        });

        gdprRejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                callback.handleMessage(new Message());
            }
        });

        gdprListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gdprListLinear.setVisibility(View.VISIBLE);
                gdprAciklamaLinear.setVisibility(View.GONE);

                ArrayList<String> providerNames = new ArrayList<>();
                for (int i = 0; i < adProviders.size(); i++) {
                    providerNames.add(adProviders.get(i).getName());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx,R.layout.support_simple_spinner_dropdown_item, providerNames);
                gdprListVoew.setAdapter(adapter);

                gdprListVoew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        CONSTANTS.logCat("internet sayfasina gidicek link = "+adProviders.get(position).getPrivacyPolicyUrlString());
                        Intent i = new Intent(Intent.ACTION_VIEW
                        );
                        i.setData(Uri.parse(adProviders.get(position).getPrivacyPolicyUrlString()));
                        ctx.startActivity(i);
                    }
                });
            }
        });

        gdprBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gdprListLinear.setVisibility(View.GONE);
                gdprAciklamaLinear.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Adapter whose item IDs come from each string's index in the list; duplicate names share the
     * ID of their last occurrence.
     */
    public static class StableArrayAdapter extends ArrayAdapter<String> {

        /**
         * Maps each name to its index; a repeated name keeps the index of its last occurrence.
         */
        HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

        public StableArrayAdapter(Context context, int textViewResourceId,
                                  List<String> objects) {
            super(context, textViewResourceId, objects);
            for (int i = 0; i < objects.size(); ++i) {
                mIdMap.put(objects.get(i), i);
            }
        }

        @Override
        public long getItemId(int position) {
            String item = getItem(position);
            // For example, names [A, B, A] give the map {A=2, B=1}, so positions 0 and 2 both
            // report ID 2.
            return mIdMap.get(item);
        }

        @Override
        public boolean hasStableIds() {
            // Tells the ListView that an ID stays with its item across data changes.
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);

            TextView textView = view.findViewById(android.R.id.text1);
            textView.setTextColor(Color.BLUE);

            return view;
        }

    }

    /** request consent info before showing an ad */
    public static void checkConsentInformation(final Activity ctx, String publisherId){

        // When the activity is null or the publisher ID is empty, this returns without calling
        // initializeAdmob, so no interstitial is created on this path.
        if (ctx==null||publisherId.equals(""))
            return;

        CONSTANTS.logCat("baslangica geldi");

        final ConsentInformation consentInformation = ConsentInformation.getInstance(ctx);
        String[] publisherIds = {publisherId};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                CONSTANTS.logCat("consentStatus = "+consentStatus);
                // Only UNKNOWN can lead to the dialog; PERSONALIZED or NON_PERSONALIZED goes
                // straight to initialization.
                if (consentStatus == ConsentStatus.UNKNOWN) {

                    // Outside the EEA the status stays UNKNOWN, and loadAd treats UNKNOWN like
                    // personalized (no npa extra).
                    if (consentInformation.isRequestLocationInEeaOrUnknown()) {

                        List<AdProvider> adProviders = consentInformation.getAdProviders();
                        showConsentDialog(ctx, adProviders,consentInformation,new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                initializeAdmob(ctx);
                                Log.e(getClass().getName(),"reklam gostericek 1");
                                return false;
                            }
                        });
                    }else{
                        initializeAdmob(ctx);
                        Log.e(getClass().getName(),"reklam gostericek 2");
                    }
                }else{
                    initializeAdmob(ctx);
                    Log.e(getClass().getName(),"reklam gostericek 3");
                }

            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // If the consent request fails, ads are still initialized and the stored status is
                // left unchanged.
                initializeAdmob(ctx);
                Log.e(getClass().getName(),"reklam gostericek 4");
                // User's consent status failed to update.
            }
        });
    }

    public static void initializeAdmob(final Context ctx){

        CONSTANTS.logCat("admob = "+CONSTANTS.AI+"         "+CONSTANTS.AB);

        // Initialization runs asynchronously; the rest of this method does not wait for the
        // completion callback.
        MobileAds.initialize(ctx, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                CONSTANTS.logCat("reklamlar tanimlandi");
            }
        });

        // The test device list applies to every request made after this line.
        List<String> testDeviceIds = Arrays.asList("339F6E7CCA009EE534B39AB1F2B7BDFF");
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        interstitialAd = new InterstitialAd(ctx);
        interstitialAd.setAdUnitId(CONSTANTS.AI);

        Utils.loadAd(ctx);
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // showAds sets ADSHOW to true; a close or a click sets it back to false.
                CONSTANTS.ADSHOW=false;
                // Requests a new ad after each close so the next showAds call has one ready.
                Utils.loadAd(ctx);
                Log.e("amk","gecis reklamini kapatildi");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("amk","gecis reklamini yuklendi");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                CONSTANTS.ADSHOW=false;
                CONSTANTS.IAC++;
            }


            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // adsTime records when the ad opened, in milliseconds; IA counts opens and IAC
                // counts clicks.
                CONSTANTS.adsTime = System.currentTimeMillis();
                CONSTANTS.IA++;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                // Retries after 60000 ms (60 s). The Handler is bound to the looper of the thread
                // that runs this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAd(ctx);
                        Log.e("amk","gecis reklamini tekrar yuklicek");
                    }
                },60000);
            }
        });

    }

    public static void loadAd(Context context){

        AdRequest adRequest;

        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        ConsentStatus consentStatus= consentInformation.getConsentStatus();

        // Sends npa=1 only for NON_PERSONALIZED; every other status, UNKNOWN included, gets a
        // default request.
        if(consentStatus== ConsentStatus.NON_PERSONALIZED){
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }else{
            adRequest = new AdRequest.Builder().build();
        }

        // When interstitialAd is still null, loadAd throws a NullPointerException. The catch then
        // initializes with CONSTANTS.currentActivity, and initializeAdmob calls loadAd itself.
        try{
            interstitialAd.loadAd(adRequest);
        }catch (NullPointerException e){
            // interstitial not created yet, initialize it first
            initializeAdmob(CONSTANTS.currentActivity);
            isLoaded();
        }

    }

    public static boolean isLoaded(){
        // Reports the interstitial's loaded state. When the interstitial is null, this initializes
        // it and returns false.
        try{
            return interstitialAd.isLoaded();
        }catch (NullPointerException e){
            initializeAdmob(CONSTANTS.currentActivity);
            isLoaded();
            loadAd(CONSTANTS.currentActivity);
        }
        return false;
    }

    public static boolean showAds(){

        // Needs both a loaded ad and CONSTANTS.AD, which the AO constructor sets to true. Returns
        // true only when show() was called.
        if (Utils.isLoaded()&&CONSTANTS.AD){
            CONSTANTS.ADSHOW=true;
            interstitialAd.show();
            return true;
        }else
            return false;

    }
}
