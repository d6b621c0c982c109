/*
 * Keeps at most one loading dialog in a static field shared by all screens: showing a new one
 * first hides any that shows, and hiding does nothing harmful when none shows.
 */
package com.jalvimex.sa.android.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading spinner of a screen: shown while its server calls run, hidden after them.
 */
public class Revamped_Loading_Dialog {
	private static ProgressDialog dialog;

	public static void show_dialog(Context context, String message) {
		hide_dialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage(message != null ? message : "Loading...");
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void hide_dialog() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		dialog = null;
	}
}
