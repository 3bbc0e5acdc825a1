/*
 * Shows an alert with a custom image, filling any empty texts from string resources. Its confirm
 * button either opens the given URL or, when the URL is empty, sends the user to the home screen
 * and ends the process. The dialog is built and shown from CONSTANTS.currentActivity, while the
 * intents are started from the activity passed in.
 */
package com.cysabex.helixstack.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cysabex.helixstack.R;

public class BakimdaDialog {
    Activity activity = null;
    String storeUrl = "";
    public BakimdaDialog(Activity activity, String contentText, String confirmText,String url,String titleText,String cancelText,boolean cancel) {

        this.activity = activity; this.storeUrl = url;
        // contentText, confirmText, titleText and url must be non-null, because isEmpty is called
        // on them; only cancelText may be null.
        if(contentText.isEmpty())
            contentText = CONSTANTS.currentActivity.getResources().getString(R.string.update_available);

        if(confirmText.isEmpty())
            confirmText = CONSTANTS.currentActivity.getResources().getString(R.string.update);

        if(titleText.isEmpty())
            titleText = CONSTANTS.currentActivity.getResources().getString(R.string.bakimda_title);

        SweetAlertDialog sDialog = new SweetAlertDialog(CONSTANTS.currentActivity, SweetAlertDialog.CUSTOM_IMAGE_TYPE).setCustomImage(R.drawable.bakimda).setTitleText(titleText).setContentText(contentText).setConfirmText(confirmText).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() { @Override public void onClick(SweetAlertDialog sDialog) { buttonListener(); } });
        // The cancel button is added only for a non-empty cancelText. The cancel flag separately
        // decides whether back or outside touches close the dialog.
        if(cancelText != null && !cancelText.isEmpty()) sDialog.setCancelButton(cancelText, new SweetAlertDialog.OnSweetClickListener() { @Override public void onClick(SweetAlertDialog sweetAlertDialog) { sDialog.cancel(); } });
        sDialog.setCancelable(cancel);
        sDialog.show();
    }

    public void buttonListener(){
        if(storeUrl.isEmpty()){
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
            activity.finish();
        }else{
            Intent playStore = new Intent(Intent.ACTION_VIEW);
            playStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            playStore.setData(Uri.parse(storeUrl));
            activity.startActivity(playStore);
        }
    }
}
