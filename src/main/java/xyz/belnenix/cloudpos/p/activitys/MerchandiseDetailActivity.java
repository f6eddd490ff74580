/*
 * Goods detail screen. It first fills the name, price, sales and list picture from the GoodsBean
 * passed in the intent. getData then loads a GoodsDetailBean whose pictures, prepay and shop
 * replace or complete that view. Clicks other than the more button are ignored until detailBean
 * has arrived. getMsgUnread separately stores the unread message count in the static msgURCounts
 * for the more popup. An order finished in OrderSubActivity comes back through onActivityResult
 * and closes this screen with RESULT_OK.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvario.caipiao.R;
import com.garvario.guangguang.application.MyApplication;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.view.SelectAddPopupWindow;
import xyz.belnenix.cloudpos.pub.beans.GoodsBean;
import xyz.belnenix.cloudpos.pub.beans.GoodsDetailBean;
import xyz.belnenix.cloudpos.pub.utils.PriceTool;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.views.EToast;

/**
 * 商品详情: shows the GoodsBean handed in as "bean", then its detail from the server (pictures,
 * shop, prepay). Buying goes to OrderSubActivity ("details"), booking to GoodsReserveActivity. An
 * order placed from here ends this screen with RESULT_OK.
 */
public class MerchandiseDetailActivity extends BaseActivity {
	/**
	 * Request code that onActivityResult uses to recognise the answer from OrderSubActivity.
	 */
	private static final int REQ_ORDER = 17;
	/**
	 * Unread message count for the "more" popup, also read by ShopDetailActivity.
	 */
	public static String msgURCounts;
	private GoodsBean bean;
	private GoodsDetailBean detailBean;
	private LinearLayout picsLL;
	private TextView nameTV, priceTV, sellTV, prepayTV, shopnameTV, shopAddressTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_merchandise_detail);
		ActAllManage.add(getClass().getName(), this);
		// bean is read before super.onCreate, and initView dereferences it, so the "bean" extra
		// must be present when the views are filled.
		bean = (GoodsBean) getIntent().getSerializableExtra("bean");
		super.onCreate(savedInstanceState);
		// The two requests are independent, and their answers may arrive in either order.
		getData();
		getMsgUnread();
	}

	@Override
	protected String setTitle() {
		return "商品详情";
	}

	@Override
	protected void findView() {
		ImageView moreIV = (ImageView) findViewById(R.id.right_button);
		moreIV.setImageResource(R.drawable.menu_more);
		picsLL = (LinearLayout) findViewById(R.id.ll_goods_pics);
		nameTV = (TextView) findViewById(R.id.tv_goods_name);
		priceTV = (TextView) findViewById(R.id.tv_goods_price);
		sellTV = (TextView) findViewById(R.id.tv_goods_sellnum);
		prepayTV = (TextView) findViewById(R.id.tv_goods_prepay);
		shopnameTV = (TextView) findViewById(R.id.tv_goods_shopname);
		shopAddressTV = (TextView) findViewById(R.id.tv_goods_shopaddress);
		// All three go to onClick below, which needs detailBean and ignores them until it is
		// loaded.
		findViewById(R.id.rl_goods_shop).setOnClickListener(this);
		findViewById(R.id.btn_goods_reserve).setOnClickListener(this);
		findViewById(R.id.btn_goods_buy).setOnClickListener(this);
	}

	@Override
	protected void initView() {
		nameTV.setText(bean.getGoodsname());
		// Price as the goods lists show it: a range, one price, or a price per person/room.
		if (bean.getPircestatus().equals("1")) {
			priceTV.setText(String.format(getString(R.string.str_select_price_hint),
					PriceTool.getHumanityPrice(bean.getInitialprice()), PriceTool.getHumanityPrice(bean.getEndprice())));
		} else if (bean.getPircestatus().equals("2")) {
			priceTV.setText(String.format(getString(R.string.str_price_hint), PriceTool.getHumanityPrice(bean.getGoodsprice())));
		} else {
			priceTV.setText(String.format(getString(R.string.str_price_hint),
					PriceTool.getHumanityPrice(bean.getGoodsprice()) + "/" + (bean.getUnit() == 1 ? "人" : "间")));
		}
		sellTV.setText(String.format(getString(R.string.str_sell_hint), bean.getSellnum()));
		// The list picture stands in until showDetail replaces it with the main pictures.
		addPicture(bean.getListpic());
	}

	@Override
	protected void setListener() {
	}

	/**
	 * Each picture is a 240dp square, centre-cropped and appended to the row, and ImageLoader
	 * fills it asynchronously.
	 */
	private void addPicture(String url) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(
				xyz.belnenix.cloudposlib.util.Math.dip2px(context, 240), xyz.belnenix.cloudposlib.util.Math.dip2px(context, 240)));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(url, imageView);
		picsLL.addView(imageView);
	}

	@Override
	public void onClick(View v) {
		// Before getData succeeds only the more button works; the popup then receives a null
		// detailBean.
		if (detailBean == null && v.getId() != R.id.right_button) {
			return;
		}
		switch (v.getId()) {
			case R.id.right_button:
				SelectAddPopupWindow menuWindow = new SelectAddPopupWindow(context, detailBean, "goods", msgURCounts);
				// This aligns the popup's right edge 10px inside the button's right edge: a 300px
				// popup over a 60px button is shifted 250px left.
				int xoffInPixels = menuWindow.getWidth() - v.getWidth() + 10;
				menuWindow.showAsDropDown(v, -xoffInPixels, 0);
				break;
			case R.id.rl_goods_shop:
				Intent shopIntent = new Intent(context, ShopDetailActivity.class);
				shopIntent.putExtra("shop", detailBean.getShopinfo());
				shopIntent.putExtra("is1", "1");
				startActivity(shopIntent);
				break;
			case R.id.btn_goods_buy:
				// OrderSubActivity takes the detail bean's sellnum as the number bought: one here.
				detailBean.setSellnum(1);
				Intent orderIntent = new Intent(context, OrderSubActivity.class);
				orderIntent.putExtra("key_from", "details");
				orderIntent.putExtra("goodsBean", detailBean);
				// A successful order comes back to onActivityResult under REQ_ORDER.
				startActivityForResult(orderIntent, REQ_ORDER);
				break;
			case R.id.btn_goods_reserve:
				Intent reserveIntent = new Intent(context, GoodsReserveActivity.class);
				// prepay in fen, as PrePaymentActivity shows it.
				reserveIntent.putExtra("prepay", String.valueOf((int) detailBean.getPrepay()));
				reserveIntent.putExtra("id", detailBean.getId());
				reserveIntent.putExtra("shopid", detailBean.getShopid());
				reserveIntent.putExtra("goodsnum", "1");
				startActivity(reserveIntent);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passing RESULT_OK on lets the screen that opened this one react to the completed order.
		if (requestCode == REQ_ORDER && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private void getData() {
		// hideProgress runs first in onFinish, so the spinner closes whatever the answer.
		showProgress("");
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", bean.getId());
		new PosRequest() {
			@Override
			public void onFinish(String result) {
				hideProgress();
				try {
					Type type = new TypeToken<ResponseBean<GoodsDetailBean>>() {
					}.getType();
					ResponseBean<GoodsDetailBean> rBean = new Gson().fromJson(result, type);
					// Only code "0000" stores the detail; any other code shows the server's
					// message and leaves detailBean null.
					if ("0000".equals(rBean.getCode())) {
						detailBean = rBean.getDetailInfo();
						showDetail();
					} else {
						EToast.show(context, rBean.getMessage());
					}
				} catch (Exception e) {
					// A parse failure is only logged, so the screen keeps the list data and the
					// buttons stay inactive.
					e.printStackTrace();
				}
			}
		}.post("GoodsSel", "goodsDetail", map);
	}

	private void showDetail() {
		List<String> pics = detailBean.getMainpic();
		// The list picture is removed only when the detail has at least one main picture.
		if (pics != null && pics.size() > 0) {
			picsLL.removeAllViews();
			for (String pic : pics) {
				addPicture(pic);
			}
		}
		prepayTV.setText("预付：￥" + PriceTool.getHumanityPrice(detailBean.getPrepay()));
		shopnameTV.setText(detailBean.getShopinfo().shopname);
		shopAddressTV.setText(detailBean.getShopinfo().address);
	}

	// 获取消息未读条数
	private void getMsgUnread() {
		Map<String, String> map = new HashMap<String, String>();
		// The member's id, phone, login token and shop id identify whose unread count is fetched.
		map.put("uid", MyApplication.getMember().getId());
		map.put("phone", MyApplication.getMember().getPhone());
		map.put("logintoken", MyApplication.getMember().getLogintoken());
		map.put("shopid", MyApplication.getMember().getShopid());
		new PosRequest() {
			@Override
			public void onFinish(String result) {
				try {
					Type type = new TypeToken<ResponseBean<Map<String, String>>>() {
					}.getType();
					ResponseBean<Map<String, String>> rBean = new Gson().fromJson(result, type);
					if ("0000".equals(rBean.getCode())) {
						// The "newsnum" entry is stored as text, exactly as the server sends it.
						msgURCounts = rBean.getDetailInfo().get("newsnum");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.post("Shopping", "getNewsCount", map);
	}
}
