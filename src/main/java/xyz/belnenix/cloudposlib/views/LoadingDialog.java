package xyz.belnenix.cloudposlib.views;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Upload progress dialog: a horizontal bar from 0 to max (bytes).
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setMessage("上传中...");
		setCancelable(false);
	}

	public void setProgress(long value) {
		setProgress((int) value);
	}
}
