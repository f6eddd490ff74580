/*
 * A title-less dialog whose content is built in code in onCreate: a rounded, translucent black
 * panel with a spinner above one line of text. The message is kept in a field, so setMessage works
 * before the view exists; onCreate fills the text from that field. dismissWithFailure swaps the
 * spinner for a failure text and closes the dialog one second later on the main looper.
 */
package xyz.belnenix.cloudposlib.zprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small busy dialog: a spinner over one line of text.
 */
public class ZProgressHUD extends Dialog {
	private static final long FAILURE_DISMISS_DELAY = 1000;

	private TextView messageTV;
	private ProgressBar progressBar;
	private String message = "加载中...";

	public ZProgressHUD(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Padding of 16 dp in pixels, truncated. At density 1.5 it is 24 px, which makes the
		// corner radius 12 px and the text's top gap 12 px.
		int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xCC000000);
		bg.setCornerRadius(pad / 2);
		layout.setBackgroundDrawable(bg);
		progressBar = new ProgressBar(getContext());
		layout.addView(progressBar);
		messageTV = new TextView(getContext());
		messageTV.setTextColor(Color.WHITE);
		messageTV.setGravity(Gravity.CENTER);
		messageTV.setPadding(0, pad / 2, 0, 0);
		messageTV.setText(message);
		layout.addView(messageTV);
		setContentView(layout);
		// With a transparent window background, only the rounded panel shows, not the default
		// dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setMessage(String message) {
		this.message = message;
		// messageTV is null until onCreate runs. The stored field is applied then.
		if (messageTV != null) {
			messageTV.setText(message);
		}
	}

	/**
	 * Shows "失败" in place of the spinner for a second, then closes.
	 */
	public void dismissWithFailure() {
		setMessage("失败");
		if (progressBar != null) {
			progressBar.setVisibility(ProgressBar.GONE);
		}
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// The dialog may already have been dismissed during the one-second delay, so
				// dismiss only while it is still showing.
				if (isShowing()) {
					dismiss();
				}
			}
		}, FAILURE_DISMISS_DELAY);
	}
}
