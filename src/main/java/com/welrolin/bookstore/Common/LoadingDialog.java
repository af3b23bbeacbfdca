/*
 * Keeps the one ProgressDialog in a static field. showLoadingDialog replaces it, and cancelLoading
 * dismisses it and clears the field. Calling cancelLoading twice, or without an earlier show, does
 * nothing.
 */
package com.welrolin.bookstore.Common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog for the whole app. Showing a new one first closes the one still open, so a
 * single cancelLoading always clears the screen.
 */
public class LoadingDialog {

    /**
     * Being static, it keeps the Activity of the last show reachable until cancelLoading clears
     * it.
     */
    private static ProgressDialog progressDialog;

    /**
     * The context must be an Activity, since a dialog needs a window. The dialog cannot be
     * dismissed with Back.
     */
    public static void showLoadingDialog(Context context, String message) {
        cancelLoading();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void cancelLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was no longer showing, so a dialog already
        // closed elsewhere is dropped too.
        progressDialog = null;
    }
}
