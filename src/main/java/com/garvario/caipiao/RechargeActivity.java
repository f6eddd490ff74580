/*
 * Lets the user top up an account balance by picking a preset amount or typing one, choosing
 * Alipay or UnionPay, and sending a signed recharge request. onCreate formats the stored balance,
 * and the click handlers update the amount fields and payment way. Confirming calls startThread,
 * which builds a RechargeAction/RechargeModule pair and runs RechargePresistence. showOnPost then
 * opens the Alipay web page or starts the UnionPay plugin from the filled module. The plugin's
 * result arrives in onActivityResult, which sets MyApplication flags that onResume checks to close
 * this screen.
 */
package com.garvario.caipiao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.unionpay.UPPayAssistEx;
import com.garvario.caipiao.fragment.UserInfoFragment;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.recharge.RechargeAction;
import com.garvario.caipiao.presistence.recharge.RechargeModule;
import com.garvario.caipiao.presistence.recharge.RechargePresistence;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.caipiao.util.Md5Utils;
import com.garvario.guangguang.application.MyApplication;

import java.text.DecimalFormat;
import java.util.HashMap;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * 手机支付
 */
public class RechargeActivity extends ThreadActivity implements View.OnClickListener {

	ImageView alipay, upmpay;
	Button btn_sure_pay, btn_five, btn_ten, btn_thiry, btn_fifty, btn_hundred,
			btn_twohundred, btn_threehundred, btn_fivehundred;
	EditText et_recharge;
	TextView balance;
	LinearLayout ll;
	/**
	 * Id of the preset button currently drawn as selected; each preset case resets this button's
	 * background before recording and highlighting the new one, so exactly one preset looks
	 * selected after any preset click.
	 */
	int chooseButton = R.id.five;
	/**
	 * Preset amount in hundredths of the displayed unit (500 shows as 5 in the text field);
	 * startThread sends it unchanged only when the typed amount works out to zero.
	 */
	int money = 500;
	/**
	 * Holds the raw stored balance until onCreate replaces it with two-decimal text for display.
	 */
	String submoney = "0";
	private float mon3;

	/**
	 * Filled by the request started in startThread and read back in showOnPost for the payment URL
	 * or UnionPay trade number, so showOnPost relies on startThread having run first.
	 */
	RechargeModule module;
	RechargePresistence presistence;
	RechargeAction action;

	static String UPMPAY = "upmppay";
	static String ALIPAY = "alipay";
	/**
	 * Static, so the last choice is shared across instances; onCreate resets it to Alipay,
	 * matching the Alipay highlight set in init.
	 */
	static String payway = ALIPAY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_caipiao);
		// 切换软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard when the screen opens.
		imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
				InputMethodManager.HIDE_NOT_ALWAYS);

		submoney = usrSP.getMoney();
		payway = ALIPAY;

		// The stored value is in hundredths: for example "1234" becomes 12.34 and is formatted as
		// "12.34", while "0" becomes "0.00".
		if (submoney != null) {
			float money = (Float.valueOf(submoney) / 100);
			DecimalFormat df = new DecimalFormat("#0.00");
			submoney = df.format(money);
		}

		init();
		setClick();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// An Enter key press gets no special handling; every key falls through to the default
		// behaviour.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set by onActivityResult after a payment returns; clearing it before finishing makes the
		// close happen once.
		if (MyApplication.isClosePayDetail) {
			MyApplication.isClosePayDetail = false;
			finish();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Leaving the screen always clears the paying and close-detail flags, whatever path ended
		// it.
		MyApplication.getInstance().isPaying = false;
		MyApplication.getInstance().isClosePayDetail = false;

	}

	private void init() {
		btn_sure_pay = (Button) findViewById(R.id.sure_pay);
		balance = (TextView) findViewById(R.id.balance);
		// A zero balance is shown as "0" rather than "0.00".
		if ("0.00".equals(submoney)) {
			balance.setText("0");
		} else {
			balance.setText(submoney);
		}
		upmpay = (ImageView) findViewById(R.id.upmppay);
		alipay = (ImageView) findViewById(R.id.alipay);
		alipay.setImageResource(R.drawable.bg_bank_selected_caipiao);
		et_recharge = (EditText) findViewById(R.id.recharge_money);
		btn_five = (Button) findViewById(R.id.five);
		btn_ten = (Button) findViewById(R.id.ten);
		btn_thiry = (Button) findViewById(R.id.thirty);
		btn_fifty = (Button) findViewById(R.id.fifty);
		btn_hundred = (Button) findViewById(R.id.hundred);
		btn_twohundred = (Button) findViewById(R.id.twohundred);
		btn_threehundred = (Button) findViewById(R.id.threehundred);
		btn_fivehundred = (Button) findViewById(R.id.fivehundred);

	}

	/**
	 * 设置监听
	 */
	private void setClick() {
		btn_sure_pay.setOnClickListener(this);
		upmpay.setOnClickListener(this);
		alipay.setOnClickListener(this);
		btn_five.setOnClickListener(this);
		btn_ten.setOnClickListener(this);
		btn_thiry.setOnClickListener(this);
		btn_fifty.setOnClickListener(this);
		btn_hundred.setOnClickListener(this);
		btn_twohundred.setOnClickListener(this);
		btn_threehundred.setOnClickListener(this);
		btn_fivehundred.setOnClickListener(this);
		et_recharge.setOnClickListener(this);

	}

	@Override
	public void onBackClick(View view) {
		finish();

	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		// Runs when the recharge request completes; the progress dialog shown in startThread is
		// closed first.
		if (dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		// Only a result holding key "0" leads to payment; any other result just leaves the screen
		// as it is.
		if (result.containsKey("0")) {
			// Marks the user info view for refresh and zeroes the cached local balance, since the
			// balance is about to change.
			UserInfoFragment.isUpdate = true;
			IConstants.localUserMoney = 0;
			if (payway.equals(ALIPAY)) {
				// Alipay payment happens in a web page loaded from the URL returned by the server.
				if (module.url != null) {
					Intent intent = new Intent(this, WebActivity.class)
							.putExtra("url", module.url).putExtra("name",
									"支付宝");
					startActivity(intent);
				}
			} else if (payway.equals(UPMPAY)) {
				if (module.tn != null) {
					String serverMode = "00";
					// UnionPay needs the trade number from the server; if the plugin is missing,
					// the user is prompted to install it instead.
					if (UPPayAssistEx.startPay(this, null, null, module.tn,
							serverMode) == UPPayAssistEx.PLUGIN_NOT_INSTALLED) {
						UPPayAssistEx.installUPPayPlugin(this);
					}
				}
			}
		}
	}

	/**
	 * 接收支付插件回传结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reads the pay_result extra, passes the plugin's result code and data back to the caller,
		// and closes this screen.
		if (data != null) {
			Bundle extras = data.getExtras();
			String payResult = extras.getString("pay_result");
			Log.i("hz", "pay_result" + payResult);
			/**
			 * 对于支付结果处理建议以服务器端收到的异步通知为准 成功并不一定表示交易一定成功，失败也可能已经支付成功。
			 * 商户需要以服务器端接受的异步通知为准，在此基础上启动其他业务流程。
			 */
			if (payResult.equalsIgnoreCase("")) {

			}
			setResult(resultCode, data);
			finish();
			// These flags tell other screens to close or refresh when they resume; this activity's
			// own onResume checks isClosePayDetail.
			MyApplication.isClosePacketList = true;
			MyApplication.isClosePayDetail = true;
			MyApplication.isOrderPay = true;
			MyApplication.isDetails = true;
		}

	}

	@Override
	public void startThread() {
		// Shows the progress dialog only once, even on repeated taps.
		if (!dataLoadDialog.isShowing()) {
			dataLoadDialog.show();
			dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
		}
		int et_money;
		if (!et_recharge.getText().equals("")) {

			// The typed text is read as whole units and scaled to hundredths: typing 30 gives
			// 3000.
			et_money = Integer.valueOf(et_recharge.getText().toString()) * 100;
		} else {
			et_money = 0;
		}

		// A positive typed amount takes priority over the preset amount.
		if (et_money > 0) {
			// The sign is the MD5 of user id, login token and the shared key joined in that order;
			// the amount is not part of it.
			String md5 = usrSP.getId() + usrSP.getLogintoken()
					+ IConstants.key;
			String signcode = Md5Utils.md5(md5);
			action = new RechargeAction(usrSP.getId(), usrSP.getLogintoken(),
					payway, et_money + "", signcode);
			module = new RechargeModule();
			presistence = new RechargePresistence(this);
			presistence.setActitons(action);
			presistence.setModule(module);
			presistence.execute();

		} else if (et_money == 0 && money != 0) {

			// Falls back to the preset amount when the typed amount is zero, sending the same
			// signed request.
			String md5 = usrSP.getId() + usrSP.getLogintoken()
					+ IConstants.key;
			String signcode = Md5Utils.md5(md5);
			action = new RechargeAction(usrSP.getId(), usrSP.getLogintoken(),
					payway, String.valueOf(money), signcode);
			module = new RechargeModule();
			presistence = new RechargePresistence(this);
			presistence.setActitons(action);
			presistence.setModule(module);
			presistence.execute();
		} else {
			// Reached when both the typed and preset amounts are zero.
			Toast.makeText(this, "请选择金额", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_pay:
			// Marks a payment in progress for UnionPay only; onDestroy clears the mark.
			if (payway == UPMPAY) {
				MyApplication.getInstance().isPaying = true;
			}
			// The amount field must hold text before the request starts; presets fill it, so
			// picking a preset is enough.
			if (!TextUtils.isEmpty(et_recharge.getText().toString())) {
				if (payway.equals("")) {
					Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
				} else
					startThread();
			} else {
				Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.recharge_money:
			// Tapping the amount field clears its hint.
			et_recharge.setHint("");
			break;
		case R.id.five:
			money = 500;
			// Keeps the field in step with the preset: 500 shows as "5", so startThread sends 500.
			et_recharge.setText("" + money / 100);
			Button btn = (Button) findViewById(chooseButton);
			btn.setBackgroundResource(R.drawable.bg_charge_btn_noselected_caipiao);
			chooseButton = R.id.five;
			 btn_five.setBackgroundResource(R.drawable.bg_charge_btn_selected_caipiao);
			break;
		case R.id.ten:
			money = 1000;
			et_recharge.setText("" + money / 100);
			Button btn1 = (Button) findViewById(chooseButton);
			btn1.setBackgroundResource(R.drawable.bg_charge_btn_noselected_caipiao);
			chooseButton = R.id.ten;
			 btn_ten.setBackgroundResource(R.drawable.bg_charge_btn_selected_caipiao);
			break;
		case R.id.thirty:
			money = 3000;
			et_recharge.setText("" + money / 100);
			Button btn2 = (Button) findViewById(chooseButton);
			btn2.setBackgroundResource(R.drawable.bg_charge_btn_noselected_caipiao);
			chooseButton = R.id.thirty;
			 btn_thiry.setBackgroundResource(R.drawable.bg_charge_btn_selected_caipiao);
			break;
		case R.id.fifty:
			money = 5000;
			et_recharge.setText("" + money / 100);
			Button btn3 = (Button) findViewById(chooseButton);
			btn3.setBackgroundResource(R.drawable.bg_charge_btn_noselected_caipiao);
			chooseButton = R.id.fifty;
			 btn_fifty.setBackgroundResource(R.drawable.bg_charge_btn_selected_caipiao);
			break;
		case R.id.hundred:
			money = 10000;
			et_recharge.setText("" + money / 100);
			Button btn4 = (Button) findViewById(chooseButton);
			btn4.setBackgroundResource(R.drawable.bg_charge_btn_noselected_caipiao);
			chooseButton = R.id.hundred;
			 btn_hundred.setBackgroundResource(R.drawable.bg_charge_btn_selected_caipiao);
			break;
		case R.id.twohundred:
			money = 20000;
			et_recharge.setText("" + money / 100);
			Button btn5 = (Button) findViewById(chooseButton);
			btn5.setBackgroundResource(R.drawable.bg_charge_btn_noselected_caipiao);
			chooseButton = R.id.twohundred;
			 btn_twohundred.setBackgroundResource(R.drawable.bg_charge_btn_selected_caipiao);
			break;
		case R.id.threehundred:
			money = 30000;
			et_recharge.setText("" + money / 100);
			Button btn6 = (Button) findViewById(chooseButton);
			btn6.setBackgroundResource(R.drawable.bg_charge_btn_noselected_caipiao);
			chooseButton = R.id.threehundred;
			 btn_threehundred.setBackgroundResource(R.drawable.bg_charge_btn_selected_caipiao);
			break;
		case R.id.fivehundred:
			money = 50000;
			et_recharge.setText("" + money / 100);
			Button btn7 = (Button) findViewById(chooseButton);
			btn7.setBackgroundResource(R.drawable.bg_charge_btn_noselected_caipiao);
			chooseButton = R.id.fivehundred;
			 btn_fivehundred.setBackgroundResource(R.drawable.bg_charge_btn_selected_caipiao);
			break;
		case R.id.alipay:
			payway = ALIPAY;
			Log.i("hz", "alipay");
			// Swaps the selection mark between the two payment images so only the chosen way is
			// marked.
			upmpay.setImageResource(0);
			alipay.setImageResource(R.drawable.bg_bank_selected_caipiao);
			break;
		case R.id.upmppay:
			payway = UPMPAY;
			Log.i("hz", "upmppay");
			upmpay.setImageResource(R.drawable.bg_bank_selected_caipiao);
			alipay.setImageResource(0);
			break;

		default:
			break;
		}
	}

}
