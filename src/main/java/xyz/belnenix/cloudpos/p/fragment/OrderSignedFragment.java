/*
 * Shows the details of a signed card payment: merchant name, order number, card number, time,
 * amount and the customer's signature image. initView reads the CreditCardBean passed under
 * "mBean" on the host activity's intent, sends the Signedorder/Sel request with its id, and fills
 * the amount and order number from that bean right away. When the reply arrives, analyseJson
 * parses it and setData replaces those fields with the server's values. A non-cancelable progress
 * HUD stays up until the reply is handled.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newlandcomputer.jbig.JbgToJpg;
import com.garvario.caipiao.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import xyz.belnenix.cloudpos.p.Utils.utils;
import xyz.belnenix.cloudpos.p.beans.CreditCardBean;
import xyz.belnenix.cloudpos.p.beans.OrderSingedBean;
import xyz.belnenix.cloudpos.pub.utils.PriceTool;
import xyz.belnenix.cloudposlib.bases.BaseFragment;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.views.EToast;
import xyz.belnenix.cloudposlib.zprogresshud.ZProgressHUD;

public class OrderSignedFragment extends BaseFragment {
	private String money;

	private TextView spnameTV;
	private TextView orderNumTV;
	private TextView cardNumTV;
	private TextView tradeTimeTV;
	private TextView tradePriceTV;
	OrderSingedBean bean;
	/**
	 * Bean from the launching intent; its id keys the query, and its paymoney and num fill the
	 * screen before the reply arrives.
	 */
	CreditCardBean mBean;
	private ImageView img_signed;

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater
				.inflate(R.layout.fragment_order_signed, container, false);
	}

	@Override
	protected void findView() {
		spnameTV = (TextView) rootView.findViewById(R.id.tv_spname_right);
		orderNumTV = (TextView) rootView.findViewById(R.id.tv_order_num_right);
		cardNumTV = (TextView) rootView.findViewById(R.id.tv_card_num_right);
		tradeTimeTV = (TextView) rootView.findViewById(R.id.tv_trade_time_right);
		tradePriceTV = (TextView) rootView
				.findViewById(R.id.tv_trade_price_right);
		img_signed = (ImageView) rootView.findViewById(R.id.img_signed);
	}

	@Override
	protected void initView() {
		// The host activity's intent must carry a CreditCardBean under "mBean", or the lines below
		// throw.
		mBean = (CreditCardBean) getActivity().getIntent().getSerializableExtra(
				"mBean");
		getData();
		tradePriceTV.setText(String.format(getString(R.string.str_price_hint),
				PriceTool.getHumanityPrice(mBean.getPaymoney().doubleValue())));
		orderNumTV.setText(mBean.getNum());
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

	}

	private void getData() {
		// The HUD cannot be cancelled by the user; analyseJson dismisses it on every outcome.
		final ZProgressHUD pHUD = new ZProgressHUD(context);
		pHUD.setCancelable(false);
		pHUD.show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("pid", mBean.getId());
		new PosRequest() {

			@Override
			public void onFinish(String s) {
				analyseJson(pHUD, s);
			}
		}.post("Signedorder", "Sel", map);
	}

	private void analyseJson(final ZProgressHUD pHUD, String s) {
		// Dismissed before parsing, so a malformed reply still clears the HUD.
		pHUD.dismiss();
		ResponseBean<OrderSingedBean> rBean;
		try {
			System.out.println(s);
			Type type = new TypeToken<ResponseBean<OrderSingedBean>>() {
			}.getType();
			rBean = new Gson().fromJson(s, type);
			// "0000" replaces the fields with server values; any other code toasts the server's
			// message, and any exception, including one raised inside setData, toasts "查询失败！".
			if ("0000".equals(rBean.getCode())) {
				bean = rBean.getDetailInfo();
				setData();
			} else {
				EToast.show(context, rBean.getMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
			EToast.show(context, "查询失败！");
		}
	}

	private void setData() {
		spnameTV.setText(bean.getMername());
		orderNumTV.setText(bean.getNum());
		cardNumTV.setText(bean.getBankcardnum());
		tradeTimeTV.setText(bean.getTrantime());
		// The amount is replaced only when one is present. A non-numeric value makes parseDouble
		// throw, which lands in analyseJson's catch.
		if (!TextUtils.isEmpty(bean.getTranmoney())) {
			tradePriceTV
					.setText(String.format(
							getString(R.string.str_price_hint),
							PriceTool.getHumanityPrice(Double.parseDouble(bean
									.getTranmoney()))));
		}
		// The signature is decoded from hex to bytes and converted from JBIG to a bitmap; on
		// failure the image stays empty and the error is only logged.
		if (!TextUtils.isEmpty(bean.getUserimg_code())) {
			try {
				// the signature arrives as hex-encoded JBIG data
				img_signed.setImageBitmap(JbgToJpg
						.jbgTojpgUseBi(utils.hex2byte(bean.getUserimg_code())));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
