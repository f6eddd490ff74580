/*
 * Shows the outcome of a placed order: its number, a pickup or delivery hint, the address and a QR
 * code image, plus buttons leading to the order list or the shop. findView binds the views and
 * click listeners, initView reads the "num" argument and builds the image options, and initData
 * sends the Order/userOrder request. The reply is parsed into an OrderBean and refreshView fills
 * the texts from its payInfo. orderBean stays null until a "0000" reply arrives, and the home
 * button checks this before using it.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garvario.caipiao.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import xyz.belnenix.cloudpos.p.activitys.MyOrdersActivity;
import xyz.belnenix.cloudpos.p.activitys.ShopDetailActivity;
import xyz.belnenix.cloudpos.p.beans.OrderBean;
import xyz.belnenix.cloudpos.pub.beans.ShopInfo;
import xyz.belnenix.cloudposlib.bases.BaseFragment;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;

/**
 * @说明:订单查询结果详细信息
 */
public class OrderResultFragment extends BaseFragment implements
		View.OnClickListener {
	private String num;
	private TextView hintTV1;
	private TextView hintTV2;
	private TextView orderNumTV;
	private Button queryBT;
	private Button homeBT;
	private TextView addressLeftTV;
	private TextView addressTV;
	private TextView sendTV;
	private ImageView codeIMG;
	private DisplayImageOptions options;
	/**
	 * Null until a "0000" reply is parsed; the home button does nothing while it is null.
	 */
	private OrderBean orderBean = null;

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_order_result, container,
				false);
	}

	@Override
	protected void findView() {
		hintTV1 = (TextView) rootView.findViewById(R.id.tv_hint_1);
		hintTV2 = (TextView) rootView.findViewById(R.id.tv_hint_2);
		orderNumTV = (TextView) rootView.findViewById(R.id.tv_order_num);
		sendTV = (TextView) rootView.findViewById(R.id.tv_send);
		addressLeftTV = (TextView) rootView.findViewById(R.id.tv_address_left);
		addressTV = (TextView) rootView.findViewById(R.id.tv_address_right);
		queryBT = (Button) rootView.findViewById(R.id.btn_query_order);
		homeBT = (Button) rootView.findViewById(R.id.btn_home);
		codeIMG = (ImageView) rootView.findViewById(R.id.img_code);

		queryBT.setOnClickListener(this);
		homeBT.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		Bundle bundle = getArguments();
		// The fragment's arguments must carry "num"; without an arguments Bundle this line throws.
		num = bundle.getString("num");
		orderNumTV.setText("订单编号：" + num);
		// Decodes at RGB_565, half the memory of ARGB_8888, and caches on disk only; a 3dp corner
		// radius with a 2px margin; the placeholder shows for an empty URI or a failed load.
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.border_bg_item_pos_group)
				.showImageOnFail(R.drawable.border_bg_item_pos_group)
				.cacheOnDisk(true)
				.cacheInMemory(false)
				.displayer(
						new RoundedBitmapDisplayer(xyz.belnenix.cloudposlib.util.Math.dip2px(context, 3.0f),
								2)).build();
	}

	@Override
	protected void initData() {
		getData();
	}

	@Override
	protected void setListener() {

	}

	private void getData() {
		// Hidden in the finally block of onFinish, so the progress also goes away when parsing
		// throws.
		showProgress("");
		Map<String, String> map = new HashMap<String, String>();
		map.put("num", num);
		new PosRequest() {

			@Override
			public void onFinish(String s) {
				ResponseBean<OrderBean> rBean;
				try {
					Type type = new TypeToken<ResponseBean<OrderBean>>() {
					}.getType();
					rBean = new Gson().fromJson(s, type);
					// Only "0000" fills the screen; other codes and parse errors leave the default
					// texts with no message shown.
					if ("0000".equals(rBean.getCode())) {
						orderBean = rBean.getDetailInfo();
						refreshView();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					hideProgress();
				}
			}
		}.post("Order", "userOrder", map);
	}

	/**
	 * Needs orderBean.payInfo to be non-null; it is called only after a "0000" reply.
	 */
	private void refreshView() {
		// transport 1: the customer picks the order up at the shop
		boolean isOwn = orderBean.payInfo.transport == 1 ? true
				: false;
		// transport 1 gives str_send_hint filled with the contact only; any other value gives
		// str_send_hint_1 filled with acceptname, a tab, then contact.
		String send = isOwn ? String.format(
				getString(R.string.str_send_hint), orderBean.payInfo.contact)
				: String.format(getString(R.string.str_send_hint_1),
						orderBean.payInfo.acceptname + "\t"
								+ orderBean.payInfo.contact);
		String hint = isOwn ? "请尽快到店取货，届时出示本订单二维码\n即可完成本次交易。"
				: "请耐心等待商家送货上门，\n 届时出示本订单二维码即可完成本次交易。";
		String addressLeft = isOwn ? "取货地址：" : "收货地址：";
		hintTV1.setText(hint);
		sendTV.setText(send);
		addressLeftTV.setText(addressLeft);
		addressTV.setText(orderBean.payInfo.address);
		// payInfo.code is the URI of the QR image, loaded with the options built in initView.
		ImageLoader.getInstance().displayImage(orderBean.payInfo.code, codeIMG,
				options);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_query_order:
			Intent intent = new Intent(context, MyOrdersActivity.class);
			startActivity(intent);
			// Finishing the host means Back from the order list does not return to this result.
			getActivity().finish();
			break;
		case R.id.btn_home:
			// Taps before the order has loaded are ignored.
			if (orderBean == null || orderBean.payInfo == null) {
				break;
			}
			// Builds a ShopInfo from payInfo, with phone as contact and shopid as id, and passes
			// it along with "is1" set to "1".
			ShopInfo shopInfo = new ShopInfo();
			shopInfo.shopname = orderBean.payInfo.shopname;
			shopInfo.contact = orderBean.payInfo.phone;
			shopInfo.address = orderBean.payInfo.address;
			shopInfo.id = orderBean.payInfo.shopid;
			Intent i = new Intent(context, ShopDetailActivity.class);
			i.putExtra("shop", shopInfo);
			i.putExtra("is1", "1");
			startActivity(i);
			getActivity().finish();
			break;
		}
	}
}
