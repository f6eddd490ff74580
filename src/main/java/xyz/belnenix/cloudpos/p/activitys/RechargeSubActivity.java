/*
 * Confirms and pays for the recharge product passed in the "bean" extra. initView shows the
 * product's name and price, the two check boxes act as a single choice, and getDeposit posts
 * payOnlineEcp to Constant.BASE_HTTPS_URL. A "0000" reply stores its num and then opens
 * WebActivity for REQ_ALIPAY or starts the UnionPay plugin with the returned tn. onActivityResult
 * turns the outcome into a move to the recharge result page, which receives num, or to
 * MainActivity, and then finishes this screen. Page start and end are reported to MobclickAgent in
 * onResume and onPause.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;
import com.garvario.caipiao.MainActivity;
import com.garvario.caipiao.R;
import com.garvario.caipiao.WebActivity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import xyz.belnenix.cloudpos.p.beans.PrePamentBean;
import xyz.belnenix.cloudpos.p.beans.RechargeBean;
import xyz.belnenix.cloudpos.p.fragment.RechargeResultFragment;
import xyz.belnenix.cloudpos.pub.utils.PriceTool;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.util.Constant;
import xyz.belnenix.cloudposlib.views.EToast;

public class RechargeSubActivity extends BaseActivity implements View.OnClickListener {
	private TextView nameTV;
	private TextView priceTV;
	private TextView totalPriceTV;

	/**
	 * Index 0 is the online UnionPay box and index 1 the alipay box. getDeposit, the reply handler
	 * and the listener all rely on this order.
	 */
	private CheckBox[] checkBoxes = new CheckBox[2];

	private RechargeBean rechargeBean;

	/**
	 * Id of the box that is currently selected. It starts at 0, which matches neither box until
	 * one is first checked.
	 */
	private int checkBoxID;

	/**
	 * Request code for the WebActivity launch. onActivityResult uses it to tell this path apart
	 * from the UnionPay plugin's result.
	 */
	private static final int REQ_ALIPAY = 0x11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recharge_sub);
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected String setTitle() {
		return getString(R.string.title_order_sub);
	}

	@Override
	protected void findView() {
		nameTV = (TextView) findViewById(R.id.tv_name);
		priceTV = (TextView) findViewById(R.id.tv_price);
		totalPriceTV = (TextView) findViewById(R.id.tv_total_price);
		TextView sureBT = (TextView) findViewById(R.id.btn_sure);

		checkBoxes[0] = (CheckBox) findViewById(R.id.cb_unionpay_online);
		checkBoxes[1] = (CheckBox) findViewById(R.id.cb_alipay);

		sureBT.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		// The bean is required: a launch without the "bean" extra fails at the first field read
		// below.
		rechargeBean = (RechargeBean) getIntent().getSerializableExtra("bean");
		nameTV.setText(rechargeBean.product_name);
		priceTV.setText(String.format(getString(R.string.price_out_hint),
				PriceTool.getHumanityPrice(rechargeBean.sellprice)));
		totalPriceTV
				.setText(Html
						.fromHtml("<font color=\"#130D02\">商品金额合计: </font><font color=\"#FE5358\">"
								+ String.format(
										getString(R.string.price_out_hint),
										PriceTool.getHumanityPrice(rechargeBean.sellprice))));
	}

	@Override
	protected void setListener() {
		CheckedChangeListener cl = new CheckedChangeListener();
		checkBoxes[0].setOnCheckedChangeListener(cl);
		checkBoxes[1].setOnCheckedChangeListener(cl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			getDeposit();
			break;
		default:
			break;
		}
	}

	/**
	 * 支付
	 */
	private void getDeposit() {
		String platform = "";
		// UnionPay is checked first, but the listener keeps at most one box checked.
		if (checkBoxes[0].isChecked()) {
			platform = "upmppay";
		} else if (checkBoxes[1].isChecked()) {
			platform = "alipay";
		} else {
			EToast.show(context, "请选择支付方式! ");
			return;
		}
		showProgress("支付中...");
		Map<String, String> map = new HashMap<String, String>();
		// goodsprice and paymoney both carry sellprice, and ecp_ext carries the bean's phone
		// number.
		map.put("goodsprice", "" + rechargeBean.sellprice);
		map.put("goodsname", rechargeBean.product_name);
		map.put("platform", platform);
		map.put("devicetype", "2");
		map.put("ecp_ext", rechargeBean.phone);
		map.put("paymoney", "" + rechargeBean.sellprice);
		map.put("pcode", rechargeBean.pcode);

		new PosRequest() {
			@Override
			public void onFinish(String response) {
				hideProgress();
				try {
					Type type = new TypeToken<ResponseBean<PrePamentBean>>() {
					}.getType();
					ResponseBean<PrePamentBean> rBean = new Gson().fromJson(response, type);
					if ("0000".equals(rBean.getCode())) {
						PrePamentBean mBean = rBean.getDetailInfo();
						// Kept in a static field so moveToOrderResult can still pass it on after
						// the payment screen returns.
						num = mBean.getNum();
						// The channel is read again from the boxes at reply time; the local
						// platform variable is not used here.
						if (checkBoxes[1].isChecked()) {
							if (!TextUtils.isEmpty(mBean.getUrl())) {
								Intent intent = new Intent(context, WebActivity.class);
								intent.putExtra("url", mBean.getUrl());
								intent.putExtra("name", "支付宝");
								startActivityForResult(intent, REQ_ALIPAY);
							}
						} else if (checkBoxes[0].isChecked()) {
							if (!TextUtils.isEmpty(mBean.getTn())) {
								String serverMode = "00";
								int ret = UPPayAssistEx.startPay(context, null, null, mBean.getTn(), serverMode);
								if (ret == UPPayAssistEx.PLUGIN_NOT_INSTALLED) {
									UPPayAssistEx.installUPPayPlugin(context);
								}
							}
						}
					} else {
						EToast.show(context, rBean.getMessage());
					}
				} catch (Exception e) { // 防止因数据格式异常解析出错
					e.printStackTrace();
					EToast.show(context, "支付失败！");
				}

			}
		}.post(Constant.BASE_HTTPS_URL, "PaySign", "payOnlineEcp", map);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A confirmed alipay web result goes to the result page when it carries data, or otherwise
		// to MainActivity with a cancel notice. Either way this screen then finishes.
		if (requestCode == REQ_ALIPAY && resultCode == RESULT_OK) {
			if (data != null) {
				moveToOrderResult();
			} else {
				moveToMain();
				EToast.show(context, "支付取消! ");
			}
			setResult(RESULT_OK);
			finish();
		} else {
			// Every other result is judged by the pay_result extra. "success" opens the result
			// page, "fail" and "cancel" get their own message, and any other value shows an empty
			// message before returning to MainActivity. A result with null data here changes
			// nothing.
			if (data != null) {
				String str = data.getExtras().getString("pay_result");
				String msg = "";
				Log.i("hz", "pay_result" + str);

				if (str.equalsIgnoreCase("success")) {
					msg = "支付成功！";
					EToast.show(context, msg);
					moveToOrderResult();
				} else {

					if (str.equalsIgnoreCase("fail")) {
						msg = "支付失败！";

					} else if (str.equalsIgnoreCase("cancel")) {
						msg = "用户取消了支付";

					}
					EToast.show(context, msg);
					moveToMain();
					setResult(RESULT_OK);
					finish();
				}
			}
		}
	}

	/**
	 * 移到主界面
	 */
	private void moveToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		MainActivity.isMoveHome = true;
		startActivity(intent);
	}
	
	/**
	 * Shared by all instances. It is set from each successful reply and reset to "" in onDestroy.
	 */
	private static String num;
	/**
	 * 移到充值结果页面
	 */
	private void moveToOrderResult() {
		// The result page is described entirely by extras: its title, RechargeResultFragment as
		// key_class, -1 for both resid keys, and num.
		Intent intent = new Intent(context, GeneralSubActivity.class);
		intent.putExtra("key_title", getString(R.string.title_recharge_result));
		intent.putExtra("key_class", RechargeResultFragment.class.getName());
		intent.putExtra("key_left_resid", -1);
		intent.putExtra("key_right_resid", -1);
		intent.putExtra("num", num);
		startActivity(intent);
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Page name passed to MobclickAgent's page start and end calls.
	 */
	private final String mName = "G_SUBMMIT_VIEW";

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mName);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mName);
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		num = "";
	}

	private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Re-checking the box that is already selected stops the user from clearing the
			// choice. When a different box becomes checked, its id is recorded and the loop
			// unchecks the other box. That uncheck re-enters this listener with isChecked false
			// and a non-matching id, so it is ignored. Calling setChecked(true) on the box that is
			// already checked fires no new event.
			if (checkBoxID == buttonView.getId()) {
				buttonView.setChecked(true);
			} else {
				if (isChecked) {
					checkBoxID = buttonView.getId();
					for (int i = 0; i < checkBoxes.length; i++) {
						checkBoxes[i].setChecked(buttonView.getId() == (checkBoxes[i].getId()));
					}
				}
			}
		}
	}
}
