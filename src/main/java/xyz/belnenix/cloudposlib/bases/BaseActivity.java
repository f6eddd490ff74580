package xyz.belnenix.cloudposlib.bases;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garvario.caipiao.R;

import xyz.belnenix.cloudposlib.zprogresshud.ZProgressHUD;

/**
 * Base of the POS screens. A subclass sets its layout, then calls super.onCreate, which fills the
 * title bar (R.id.title gets setTitle(), R.id.left_button closes the screen, R.id.right_button
 * clicks go to onClick) and then runs findView, initView and setListener in that order.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	protected Activity context;
	private ZProgressHUD progressHud;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		initTitleBar();
		findView();
		initView();
		setListener();
	}

	private void initTitleBar() {
		TextView titleTV = (TextView) findViewById(R.id.title);
		String title = setTitle();
		if (titleTV != null && title != null) {
			titleTV.setText(title);
		}
		View leftButton = findViewById(R.id.left_button);
		if (leftButton != null) {
			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		View rightButton = findViewById(R.id.right_button);
		if (rightButton != null) {
			rightButton.setOnClickListener(this);
		}
	}

	/**
	 * Text of the title bar; null leaves it as the layout has it.
	 */
	protected abstract String setTitle();

	protected abstract void findView();

	protected abstract void initView();

	protected abstract void setListener();

	@Override
	public void onClick(View v) {
	}

	protected void showProgress(String msg) {
		showProgress(msg, true);
	}

	protected void showProgress(String msg, boolean cancelable) {
		// One HUD at a time: an open one is closed first.
		hideProgress();
		progressHud = new ZProgressHUD(this);
		if (!TextUtils.isEmpty(msg)) {
			progressHud.setMessage(msg);
		}
		progressHud.setCancelable(cancelable);
		progressHud.show();
	}

	protected void hideProgress() {
		if (progressHud != null && progressHud.isShowing()) {
			progressHud.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		hideProgress();
		super.onDestroy();
	}
}
