/*
 * Shows one coupon, fetched from the server by the "id" extra, above a paged list of the shops
 * that accept it. The coupon's fields live in a header view inflated in findView and attached to
 * the list. The shop rows fill shopInfoList, which the adapter renders. refreshView and the
 * auto-loading listener both end in getData, sharing pageIndex and isBrush. Each server reply
 * fills the header, appends or replaces shop rows, and decides whether further pages may load.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvario.caipiao.R;
import com.garvario.guangguang.module.statics.IConstants;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.adapters.GGCouponDetailsAdapter;
import xyz.belnenix.cloudpos.p.beans.GGCouponDetailsBean;
import xyz.belnenix.cloudpos.pub.beans.ShopInfo;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.views.EListView;
import xyz.belnenix.cloudposlib.views.EToast;

/**
 * @ClassName: GGCouponDetailsActivity
 * @Desciption:优惠券详情页，信息通过id从服务器获取。
 */
public class GGCouponDetailsActivity extends BaseActivity {

	private EListView lv_applyshop;
	private GGCouponDetailsAdapter adapter;
	// 优惠券名称
	private TextView tv_coupon_name;
	// 折数或金额
	private TextView tv_coupon_price;
	// 优惠券详情描述
	private TextView tv_coupon_details;
	// 二维码图像
	private ImageView img_code;
	// 优惠券生效期
	private TextView tv_coupon_time;
	// 优惠券id
	private String id;
	// 优惠券状态
	private TextView tv_state;

	private List<GGCouponDetailsBean.ShopInfo> shopInfoList;
	// 加载第几页的数据
	private int pageIndex = 1;
	// 每页加载多少条数据
	private int LIMIT = 10;
	// 是否为下拉刷新
	private boolean isBrush = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		id = getIntent().getStringExtra("id");
		setContentView(R.layout.activity_guangguang_coupon_details);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String setTitle() {
		return "优惠券详情";
	}

	@Override
	protected void findView() {

		// The coupon widgets belong to this separately inflated header, not to the activity
		// layout. Only the list itself is found through the activity.
		View view = View.inflate(this, R.layout.view_head_guangguang_coupon,
				null);
		tv_state = (TextView) view.findViewById(R.id.tv_state);
		tv_coupon_name = (TextView) view.findViewById(R.id.tv_coupon_name);
		tv_coupon_price = (TextView) view.findViewById(R.id.tv_coupon_price);
		tv_coupon_details = (TextView) view
				.findViewById(R.id.tv_coupon_details);
		img_code = (ImageView) view.findViewById(R.id.img_code);
		tv_coupon_time = (TextView) view.findViewById(R.id.tv_coupon_time);
		lv_applyshop = (EListView) findViewById(R.id.lv_applyshop);
		lv_applyshop.addHeaderView(view);
	}

	@Override
	protected void initView() {
		shopInfoList = new ArrayList<GGCouponDetailsBean.ShopInfo>();
		// The clicked position is used directly as an index into shopInfoList. The selected shop's
		// fields are copied into the serializable ShopInfo and passed under the "shop" extra to
		// ShopDetailActivity.
		GGCouponDetailsAdapter.ItemClickListener itemClickListener = new GGCouponDetailsAdapter.ItemClickListener() {
			
			@Override
			public void onClick(int position) {
				ShopInfo shopInfo = new ShopInfo();
				shopInfo.id = shopInfoList.get(position).getId();
				shopInfo.shopname = shopInfoList.get(position).getShopname();
				shopInfo.address = shopInfoList.get(position).getAddress();
				shopInfo.contact = shopInfoList.get(position).getContact();
				shopInfo.listpic = shopInfoList.get(position).getListpic();
				Intent intent = new Intent(GGCouponDetailsActivity.this, ShopDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("shop", shopInfo); 
				intent.putExtras(bundle);
				startActivity(intent);
			}
		};
		adapter = new GGCouponDetailsAdapter(this, shopInfoList, itemClickListener);
		lv_applyshop.setAdapter(adapter);
		// The first load goes through refreshView, so it starts at page 1 with the progress dialog
		// shown.
		refreshView(true);
	}

	@Override
	protected void setListener() {
		// 上拉加载使用
		lv_applyshop.setAutoLoadingListener(new EListView.AutoLoadingListener() {

			@Override
			public void onLoadingData() {
				// The page number is advanced before the request. Every failure branch in getData
				// steps it back, so the same page is asked for again on the next auto load.
				pageIndex++;
				getData(true);
			}
		});
	}

	/**
	 * Starts over from page 1. The old rows are not cleared here: isBrush makes the next reply
	 * replace them. Auto loading is re-enabled because a previous short page may have switched it
	 * off.
	 */
	private void refreshView(boolean isShow) {
		// 页码清零
		pageIndex = 1;
		isBrush = true;
		lv_applyshop.setCanAutoLoading(true);
		getData(isShow);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * @Description: 请求优惠券详情及适用门店列表，显示.
	 */
	public void getData(boolean isShow) {
		if (isShow) {
			showProgress("");
		}
		Map<String, String> mp = new HashMap<String, String>();
		mp.put("id", id);
		mp.put("pageindex", String.valueOf(pageIndex));
		mp.put("pagesize", String.valueOf(LIMIT));

		mp.put("longitude", TextUtils.isEmpty(String.valueOf(IConstants.lon)) ? "0" : String.valueOf(IConstants.lon));
		mp.put("latitude", TextUtils.isEmpty(String.valueOf(IConstants.lat)) ? "0" : String.valueOf(IConstants.lat));
		
		new PosRequest() {
			@Override
			public void onFinish(String result) {
				
				// The loading footer and progress dialog are closed before parsing, so they end on
				// every outcome, including a parse error.
				lv_applyshop.setLoadingFinished();
				
				hideProgress();
				try {
					// TypeToken keeps the generic argument, so Gson builds a GGCouponDetailsBean
					// inside the ResponseBean.
					Type type = new TypeToken<ResponseBean<GGCouponDetailsBean>>() {
					}.getType();
					ResponseBean<GGCouponDetailsBean> rBean = new Gson()
							.fromJson(result, type);
					if ("0000".equals(rBean.getCode())) {
						if (rBean.getDetailInfo() != null) {
							GGCouponDetailsBean.CouponInfo couponBean = rBean
									.getDetailInfo().getCouponInfo();
							if (couponBean != null) {
								tv_coupon_name.setText(couponBean
										.getCouponname());
								tv_coupon_details.setText("使用条件: "
										+ couponBean.getCoupondesc());
								tv_coupon_time.setText("可用时间: "
										+ couponBean.getStarttime() 
										+ "-"
										+ couponBean.getEndtime());

								DecimalFormat df2= new DecimalFormat("###.0");  
								// For type "1" the discount is multiplied by 10 and formatted with
								// one decimal. For example, 0.85 shows as "8.5折" and 0.8 as
								// "8.0折". Other types show the money value divided by 100.
								if ("1".equals(couponBean.getCoupontype())) {
									tv_coupon_price.setText(df2.format(couponBean.getDiscount() * 10) + "折");
								} else {
									tv_coupon_price.setText(String.valueOf(couponBean.getMoney() / 100) + "元");
								}

								if ("1".equals(couponBean.getIsuse())) {
									tv_state.setText("已使用");
								} else {
									tv_state.setText("未使用");
								}
								// Checked after the used/unused branch, so an is_pass of "0"
								// overwrites either label with "已过期".
								if ("0".equals(couponBean.getIs_pass())) {
									tv_state.setText("已过期");
								}

								ImageLoader.getInstance().displayImage(couponBean.getCodeurl(), img_code);

							}
							List<GGCouponDetailsBean.ShopInfo> shopInfosBean = rBean.getDetailInfo().getShopInfo();
							// Old rows are dropped only when a refresh's reply arrives, so the
							// list stays filled while a refresh is in flight.
							if (isBrush) {
								shopInfoList.clear();
								isBrush = false;
							}
							if (shopInfosBean != null) {
								shopInfoList.addAll(shopInfosBean);
								adapter.notifyDataSetChanged();
							}
							// 返回条数不足一页则不再自动加载
							if (shopInfosBean == null || shopInfosBean.size() < LIMIT) {
								lv_applyshop.setCanAutoLoading(false);
							}
						}
					} else if ("-1".equals(rBean.getCode())) {
						if (pageIndex > 1) {
							pageIndex--;
						}
						EToast.show(context, rBean.getMessage());
					} else {
						if (pageIndex > 1) {
							pageIndex--;
						}
						EToast.show(context, rBean.getMessage());
						if (isBrush) {
							shopInfoList.clear();
							isBrush = false;
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					if (pageIndex > 1) {
						pageIndex--;
					}
				}
			}

		}.post("Coupon", "ggCouponDetail", mp);
	}

}
