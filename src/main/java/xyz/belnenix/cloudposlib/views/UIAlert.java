package xyz.belnenix.cloudposlib.views;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's confirm dialog. Built like an AlertDialog: title, message, a positive and a negative
 * button, then create().show().
 */
public class UIAlert {

	public static class Builder extends AlertDialog.Builder {

		public Builder(Context context) {
			super(context);
		}
	}
}
