/*
 * Wraps one ProgressDialog that the user cannot dismiss: onPreExecute shows it and onPostExecute
 * dismisses it, so every show needs a later matching call to hide it.
 */
package com.jalvimex.sa.android.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner shown while a task runs: shown before it, hidden after it.
 */
public class Progress_Dialog {

    private final ProgressDialog dialog;

    public Progress_Dialog(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
    }

    public void onPreExecute() {
        dialog.show();
    }

    public void onPostExecute() {
        dialog.dismiss();
    }
}
