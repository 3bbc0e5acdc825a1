/*
 * Stand-in for com.mancj's MaterialSearchBar library, which no reachable registry serves: a text
 * field with a placeholder that reports a confirmed search (the keyboard's search action) to its
 * listener. Only the members the app calls.
 */
package com.mancj.materialsearchbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialSearchBar extends LinearLayout {

    /**
     * The library's listener also declares onSearchStateChanged and onButtonClicked; this one has
     * only onSearchConfirmed.
     */
    public interface OnSearchActionListener {
        void onSearchConfirmed(CharSequence text);
    }

    private final EditText searchEdit;
    private OnSearchActionListener listener;

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchEdit = new EditText(context);
        searchEdit.setSingleLine(true);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setBackgroundColor(Color.WHITE);
        searchEdit.setTextColor(Color.BLACK);
        searchEdit.setPadding(16, 16, 16, 16);
        addView(searchEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH && listener != null) {
                    listener.onSearchConfirmed(searchEdit.getText());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Kept as the field's hint, whereas the library shows the placeholder in its own label, apart
     * from the hint.
     */
    public void setPlaceHolder(CharSequence placeholder) {
        searchEdit.setHint(placeholder);
    }

    public CharSequence getPlaceHolderText() {
        return searchEdit.getHint();
    }

    public EditText getSearchEditText() {
        return searchEdit;
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        this.listener = listener;
    }
}
