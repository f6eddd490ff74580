/*
 * Feedback screen that only checks that some text was entered, shows a thank-you toast and closes;
 * nothing in the shown code sends the text anywhere. Umeng page tracking is started in onResume
 * and ended in onPause under a fixed page name.
 */
package com.garvario.caipiao;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class SuggestActivity extends Activity implements View.OnClickListener {

	private Button commit;
	private EditText ed;
	/**
	 * Page name reported to Umeng; the same value must be used in onPageStart and onPageEnd so the
	 * visit pairs up.
	 */
	private final String mName="G_FEEDBACK_VIEW";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggest_caipiao);
		findView();
	
	}

	private void findView() {
		commit = (Button) findViewById(R.id.btn_suggest);
		ed = (EditText) findViewById(R.id.et_suggest);
		commit.setOnClickListener(this);
	}

	public void onBackClick(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_suggest:
			String str = ed.getText().toString();
			// Empty input keeps the screen open with a prompt.
			if (TextUtils.isEmpty(str)) {
				Toast.makeText(getApplicationContext(), "请输入您的意见或建议",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "提交成功,谢谢您的关注",
						Toast.LENGTH_SHORT).show();
				finish();
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart(mName);
		// Page start and session resume are reported together, and onPause mirrors both.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd(mName);
		MobclickAgent.onPause(this);
	}
	
}
