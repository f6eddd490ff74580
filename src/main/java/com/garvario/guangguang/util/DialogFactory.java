/*
 * Builds a request dialog from a layout and keeps its title, progress bar and button in static
 * fields, so the static setters change the most recently created dialog. creatRequestDialog must
 * run before any setter is called.
 */
package com.garvario.guangguang.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.guangguang.module.statics.IConstants;

public class DialogFactory {

	/**
	 * These fields are replaced on each creatRequestDialog call, so they always point at the views
	 * of the latest dialog.
	 */
	private static ProgressBar pb;
	private static TextView titleTxtv;
	private static Button btn_dialog;

	public static Dialog creatRequestDialog(Context context, String message) {
		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_layout);
		final Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		int screenWidth = IConstants.getScreenWidth(context);
		// The width is 80% of the screen width; for example, 1080 gives 864.
		int dialogWidth = (int) (screenWidth * 0.8);
		lp.width = dialogWidth;
		titleTxtv = (TextView) dialog.findViewById(R.id.tvLoad);
		pb = (ProgressBar) dialog.findViewById(R.id.pb);
		btn_dialog = (Button) dialog.findViewById(R.id.btn_dialog);
		// Null or empty text shows a fixed waiting message.
		if (message == null || message.length() == 0) {
			titleTxtv.setText("数据请求中，请耐心等待...");
		} else {
			setMessage(message);
		}
		return dialog;
	}

	/**
	 * 设置进度条显示
	 * 
	 * @param visibility
	 */
	public static void setPbVisable(int visibility) {
		// Throws NullPointerException if no dialog has been created yet. The same holds for the
		// other setters.
		pb.setVisibility(visibility);
	}

	public static void setMessage(String message) {
		titleTxtv.setText(message);

	}

	public static void setClick(android.view.View.OnClickListener click) {
		btn_dialog.setOnClickListener(click);
	}

	public static void setBtnVisable(int visibility) {
		btn_dialog.setVisibility(visibility);
	}

	public static void setBtnMessage(String message) {
		btn_dialog.setText(message);
	}
}
