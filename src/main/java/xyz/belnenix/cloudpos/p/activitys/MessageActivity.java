/*
 * Lets the user send a message with a title and body tied to the shop id passed in by the
 * launching intent. onClick checks both fields, then sendData posts them to "Information"/"News".
 * A "0000" response code shows success and closes the screen; any other code shows a failure toast
 * and leaves the screen open.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvario.caipiao.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.views.EToast;

/**
 * 发送消息
 */
public class MessageActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private EditText et_biaoti;
	private EditText et_content;
	private Button bt_send;
	private String id;
	private String cont;
	private String title;

	@Override
	protected String setTitle() {
		return "发送消息";
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void findView() {
		// getStringExtra gives null when the launching intent has no "id" extra, and that null
		// goes out as shopid.
		id = getIntent().getStringExtra("id");
		et_biaoti = (EditText) findViewById(R.id.et_biaoti);
		et_content = (EditText) findViewById(R.id.et_content);
		bt_send = (Button) findViewById(R.id.bt_send);
		bt_send.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_message);
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// Both fields are trimmed first, so whitespace-only input counts as empty and the length
		// limit is measured on the trimmed text.
		title = et_biaoti.getText().toString().trim();
		cont = et_content.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			EToast.show(MessageActivity.this, "标题不能为空");
		} else if (TextUtils.isEmpty(cont)) {
			EToast.show(MessageActivity.this, "内容不能为空");
		} else if (cont.length() < 5 || cont.length() > 80) {
			EToast.show(MessageActivity.this, "内容留言5~80个字");
		} else {
			// The request goes out only when all three checks pass and the click came from
			// bt_send, the one view given this listener in findView.
			switch (v.getId()) {
			case R.id.bt_send:
				sendData();
				break;
			}
		}
	}

	/**
	 * 发送消息请求网络
	 */
	private void sendData() {
		Map<String, String> mp = new HashMap<String, String>();
		mp.put("title", title);
		mp.put("content", cont);
		mp.put("shopid", id);
		new PosRequest() {
			@Override
			public void onFinish(String result) {
				Type type = new TypeToken<ResponseBean>() {
				}.getType();
				ResponseBean bean = new Gson().fromJson(result, type);
				// Only the response code is read; on any code other than "0000" the typed text
				// stays in place so the user can press send again.
				String code = bean.getCode();
				if ("0000".equals(code)) {
					EToast.show(MessageActivity.this, "发送成功");
					finish();
				} else {
					EToast.show(MessageActivity.this, "发送失败");
				}
			}
		}.post("Information", "News",mp);
	}
}
