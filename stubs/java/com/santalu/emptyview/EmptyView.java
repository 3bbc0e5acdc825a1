/*
 * Stand-in for com.santalu's EmptyView library, which no reachable registry serves: a FrameLayout
 * around the screen's content that shows the content, a loading state with a title, or an error
 * state with a retry button. Only the members the app calls.
 */
package com.santalu.emptyview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class EmptyView extends FrameLayout {

    public static final int CONTENT = 0;
    public static final int LOADING = 1;
    public static final int ERROR = 2;

    private final LinearLayout stateLayout;
    private final ProgressBar progress;
    private final TextView title;
    private final Button retryButton;
    private int state = CONTENT;
    private int nextState = CONTENT;
    private CharSequence loadingTitle = "";

    /**
     * The attrs reach only FrameLayout here, so none of the library's own layout attributes, such
     * as its titles and button text, are read.
     */
    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateLayout = new LinearLayout(context);
        stateLayout.setOrientation(LinearLayout.VERTICAL);
        stateLayout.setGravity(Gravity.CENTER);
        stateLayout.setBackgroundColor(Color.WHITE);
        stateLayout.setClickable(true);
        progress = new ProgressBar(context);
        title = new TextView(context);
        title.setTextColor(Color.DKGRAY);
        title.setGravity(Gravity.CENTER);
        retryButton = new Button(context);
        retryButton.setText("Retry");
        stateLayout.addView(progress);
        stateLayout.addView(title);
        stateLayout.addView(retryButton);
        stateLayout.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the inflated content, so it is drawn above it.
        addView(stateLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public EmptyView content() {
        nextState = CONTENT;
        return this;
    }

    public EmptyView loading() {
        nextState = LOADING;
        return this;
    }

    public EmptyView error() {
        nextState = ERROR;
        return this;
    }

    public EmptyView setLoadingTitle(int resId) {
        loadingTitle = getContext().getText(resId);
        return this;
    }

    public void setOnRetryListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    public void showLoading() {
        loading().show();
    }

    public void showContent() {
        content().show();
    }

    public void show() {
        state = nextState;
        stateLayout.setVisibility(state == CONTENT ? GONE : VISIBLE);
        progress.setVisibility(state == LOADING ? VISIBLE : GONE);
        retryButton.setVisibility(state == ERROR ? VISIBLE : GONE);
        // The error title is fixed text in this stub, while the library takes it from its layout
        // attributes.
        title.setText(state == ERROR ? "Could not reach the server" : loadingTitle);
        stateLayout.bringToFront();
    }

    public int getState() {
        return state;
    }
}
