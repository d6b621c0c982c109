/*
 * Gives the spinner row layout; the same layout id comes back whatever context and modeSelect are
 * passed.
 */
package com.jalvimex.sa.android.helper;

import android.content.Context;

import com.welvivo.sa.android.activities.R;

public class UIHelper {

	/** The row layout of the spinners. */
	public static int getSpinnerLayoutSize(Context con, int modeSelect) {
		return R.layout.spinner_layout_string;
	}
}
