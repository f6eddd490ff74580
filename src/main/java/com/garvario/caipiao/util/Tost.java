package com.garvario.caipiao.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Thin wrapper over Toast; every call creates and shows a new toast.
 */
public class Tost {

		// The time argument is ignored; the toast is always short.
		public static void toast(Context c,String str,String time){
			Toast toast = Toast.makeText(c, str, Toast.LENGTH_SHORT);
			toast.show();
		}
}
