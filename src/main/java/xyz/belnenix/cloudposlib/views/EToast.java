/*
 * Each call makes a new Toast with LENGTH_SHORT and shows it.
 */
package xyz.belnenix.cloudposlib.views;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast.
 */
public class EToast {

	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
