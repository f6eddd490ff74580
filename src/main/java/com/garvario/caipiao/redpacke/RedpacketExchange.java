/*
 * Lets the user pick Alipay or UnionPay and submit a red-packet exchange request, then hands the
 * returned payment data to the chosen channel. onClick records the channel in payway and swaps the
 * selection highlight. The pay button calls startThread, which builds a signed RedRechargeAction
 * and runs it through RedRechargePresistence. showOnPost then reads the same module instance: on
 * success it opens WebActivity with module.url for Alipay, or starts the UnionPay plugin with
 * module.tn. The payment result arrives in onActivityResult, which raises the static close flags
 * in MyApplication and finishes.
 */
package com.garvario.caipiao.redpacke;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.unionpay.UPPayAssistEx;
import com.garvario.caipiao.R;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.WebActivity;
import com.garvario.caipiao.fragment.UserInfoFragment;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.redrecharge.RedRechargeAction;
import com.garvario.caipiao.presistence.redrecharge.RedRechargeModule;
import com.garvario.caipiao.presistence.redrecharge.RedRechargePresistence;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.caipiao.util.Md5Utils;
import com.garvario.guangguang.application.MyApplication;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 红包兑换彩票币
 * 
 */
public class RedpacketExchange extends ThreadActivity implements View.OnClickListener {
	/** 银联支付渠道 */
	static String UPMPAY = "upmppay";
	/** 支付宝支付渠道 */
	static String ALIPAY = "alipay";

	/**
	 * These are rebuilt on every startThread call, and showOnPost reads url and tn from whichever
	 * module was created last, so they are kept as fields rather than locals.
	 */
	RedRechargeAction action;
	RedRechargeModule module;
	RedRechargePresistence presistence;

	/** 当前选择的支付方式 */
	String payway = ALIPAY;

	private String index = "1";
	private String size = "10";

	/** 银联 */
	private ImageView upmppay;
	/** 支付宝 */
	private ImageView alipay;
	/** 确定button */
	private Button button1;

	private String token, uid, packetId;
	private SharePrefenceUtil su;
	private TextView tv_money1, tv_money2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redpacket_exc_caipiao);
		init();
		setClick();
	}

	/** 初始化UI */
	private void init() {
		tv_money1 = (TextView) findViewById(R.id.tv_money1);
		tv_money2 = (TextView) findViewById(R.id.tv_money2);
		Intent i = getIntent();
		String name = i.getStringExtra("name");
		String money = i.getStringExtra("money");
		tv_money1.setText(name);
		tv_money2.setText(money);
		upmppay = (ImageView) findViewById(R.id.upmppay);
		alipay = (ImageView) findViewById(R.id.alipay);
		// Alipay is highlighted at start to match the default payway, so the screen and the field
		// agree before any tap.
		alipay.setImageResource(R.drawable.bg_bank_selected_caipiao);
		button1 = (Button) findViewById(R.id.bt_pay);
	}

	/** 设置点击事件 */
	private void setClick() {
		upmppay.setOnClickListener(this);
		alipay.setOnClickListener(this);
		button1.setOnClickListener(this);
	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		if (dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}

		// A "0" key in the result map is treated as success; any other outcome only closes the
		// dialog. On success the cached balance is zeroed and the user page is flagged to refresh
		// before the payment screen opens.
		if (result.containsKey("0")) {
			UserInfoFragment.isUpdate = true;
			IConstants.localUserMoney = 0;
			if (payway.equals(ALIPAY)) {
				if (module.url != null) {
					Intent in = new Intent(this, WebActivity.class);
					in.putExtra("url", module.url);
					in.putExtra("name", "支付宝");
					startActivity(in);
				}
			} else if (payway.equals(UPMPAY)) {
				if (module.tn != null) {
					int returnCode = -1;
					String tn = module.tn;
					String serverMode = "00";
					returnCode = UPPayAssistEx.startPay(this, null, null, tn,
							serverMode);
					// If the UnionPay plugin is missing, startPay returns PLUGIN_NOT_INSTALLED and
					// the user is offered the plugin install instead of the payment.
					if (returnCode == UPPayAssistEx.PLUGIN_NOT_INSTALLED) {
						UPPayAssistEx.installUPPayPlugin(this);
					}
				}
			}
		}
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}

	@Override
	public void startThread() {
		if (!dataLoadDialog.isShowing()) {
			dataLoadDialog.show();
			dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
		}

		Intent i = getIntent();
		String money = i.getStringExtra("money");
		packetId = i.getStringExtra("id");
		// Drops the last character of the amount extra, so "12.5x" becomes "12.5"; an empty
		// remainder is read as 0.
		money = money.substring(0, money.length() - 1);
		Float money2 = money.equals("") ? 0f : Float.parseFloat(money);
		float abb = Math.abs(money2);
		BigDecimal bigres = new BigDecimal(money2);
		// Rounds to four decimals and scales by 100 before truncating to int, so 12.5 gives 1250.0
		// and et_money 1250.
		double big = bigres.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue() * 100;
		int et_money;
		if (!money.equals("")) {
			et_money = (int) big;
		} else {
			et_money = 0;
		}
		// A positive or zero amount sends the same signed request, and a negative amount sends
		// nothing. The signature is the MD5 of user id, login token and IConstants.key joined in
		// that order.
		if (et_money > 0) {
			String md5token = usrSP.getId() + usrSP.getLogintoken()
					+ IConstants.key;
			String md5coder = Md5Utils.md5(md5token);
			action = new RedRechargeAction(usrSP.getId(),
					usrSP.getLogintoken(), payway, packetId, md5coder);
			module = new RedRechargeModule();
			presistence = new RedRechargePresistence(this);
			presistence.setActitons(action);
			presistence.setModule(module);
			presistence.execute();
		} else if (et_money == 0) {
			String md5token = usrSP.getId() + usrSP.getLogintoken()
					+ IConstants.key;
			String md5coder = Md5Utils.md5(md5token);
			action = new RedRechargeAction(usrSP.getId(),
					usrSP.getLogintoken(), payway, packetId, md5coder);
			module = new RedRechargeModule();
			presistence = new RedRechargePresistence(this);
			presistence.setActitons(action);
			presistence.setModule(module);
			presistence.execute();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set by onActivityResult after a payment result; the flag is cleared before finishing so
		// it acts only once.
		if (MyApplication.isClosePayDetail) {
			MyApplication.isClosePayDetail = false;
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_pay:
			if (payway.equals("")) {
				Toast.makeText(RedpacketExchange.this, "请选择支付方式",
						Toast.LENGTH_SHORT).show();
			} else {
				startThread();
			}
			break;

		case R.id.alipay:
			payway = ALIPAY;
			// Passing 0 clears the image resource, which removes the highlight from the other
			// channel.
			upmppay.setImageResource(0);
			alipay.setImageResource(R.drawable.bg_bank_selected_caipiao);
			break;

		case R.id.upmppay:
			payway = UPMPAY;
			upmppay.setImageResource(R.drawable.bg_bank_selected_caipiao);
			alipay.setImageResource(0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No data means there is no payment result to handle, so the screen stays open.
		if (data == null) {
			return;
		}
		Bundle bundle = data.getExtras();
		String result = bundle.getString("pay_result");
		Log.i("hz", "pay_result" + result);

		if (result.equalsIgnoreCase("")) {
		}
		// Any returned result, whatever pay_result holds, marks both the packet list and the pay
		// detail screen for closing and ends this one.
		MyApplication.isClosePacketList = true;
		MyApplication.isClosePayDetail = true;
		finish();
	}
}
