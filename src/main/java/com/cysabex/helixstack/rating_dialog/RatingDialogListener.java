/*
 * Called by RatingDialog's submit button with the chosen star value.
 */
package com.cysabex.helixstack.rating_dialog;

public interface RatingDialogListener {
    void callback(Float rate);
}
