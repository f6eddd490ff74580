package xyz.belnenix.cloudpos.p.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.garvario.caipiao.MainActivity;
import com.garvario.caipiao.R;
import com.garvario.caipiao.WebActivity;
import com.garvario.guangguang.application.MyApplication;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import xyz.belnenix.cloudpos.p.adapters.CouponDetailedAdapter;
import xyz.belnenix.cloudpos.p.adapters.PopupWindowAdapter;
import xyz.belnenix.cloudpos.p.beans.CouponBean;
import xyz.belnenix.cloudpos.p.beans.CouponDetailBean;
import xyz.belnenix.cloudpos.p.fragment.MsgListFragment;
import xyz.belnenix.cloudpos.p.view.SelectAddPopupWindow;
import xyz.belnenix.cloudpos.pub.utils.Utils;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.util.Log;
import xyz.belnenix.cloudposlib.views.EToast;
import xyz.belnenix.cloudposlib.views.UITextView;

/*
 * 卡券详情
 */
public class CouponDetailedActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView right_button;
	private CouponBean bean;
	private RelativeLayout titleRL;
	private TextView tv_name, money, time, tv_shop, tv_zz;
	private ImageView iv_left, iv_twom;
	private String id;
	private static String msgUR;
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	private List<CouponDetailBean.Goodslist> mData;
	private CouponDetailedAdapter mAdapter;
	private CouponDetailBean mBean;
	private TextView title_tv;
	// 当前页码
	private short pageIndex = 1;
	private static final short LIMIT = 20;
	private LinearLayout ll_bg_item;
	private boolean isBrush = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so the views exist if the base class looks them
		// up while it creates the activity.
		setContentView(R.layout.activity_coupon_detaileds);
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		getData();
	}

	/**
	 * The framework calls this for every view inflated into the activity, so one getNewsCount
	 * request is posted per view and msgUR keeps the last reply that arrives.
	 */
	@Nullable
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		getMsgUnread();
		return super.onCreateView(name, context, attrs);
	}

	@Override
	protected String setTitle() {
		return "卡券详情";
	}

	private final String mName = "G_PACKETDETAIL_VIEW";

	@Override
	protected void findView() {
		right_button = (ImageView) findViewById(R.id.right_button);
		right_button.setImageResource(R.drawable.menu_more);
		right_button.setOnClickListener(this);
		id = getIntent().getStringExtra("id");
		bean = (CouponBean) getIntent().getSerializableExtra("bean");
		titleRL = (RelativeLayout) findViewById(R.id.rl_title);
		title_tv = (TextView) findViewById(R.id.title_tv);
		money = (TextView) findViewById(R.id.tv_money);
		time = (TextView) findViewById(R.id.tv_time);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_shop = (TextView) findViewById(R.id.tv_shop);
		tv_shop.setOnClickListener(this);
		iv_left = (ImageView) findViewById(R.id.iv_left);

		iv_twom = (ImageView) findViewById(R.id.iv_twom);
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		mGridView = mPullRefreshGridView.getRefreshableView();
		ll_bg_item = (LinearLayout) findViewById(R.id.ll_bg_item);
		tv_zz = (TextView) findViewById(R.id.tv_zz);
		tv_zz.setOnClickListener(this);
		title_tv.setText(bean.getCouponname());
		money.setTextSize(18);
		time.setText("有效期：" + bean.getStarttime() + "-" + bean.getEndtime());

		// 启用折扣券
		if ("1".equals(bean.getCoupontype())) {
			money.setBackgroundResource(R.drawable.bg_zk_rigt);
			ll_bg_item.setBackgroundResource(R.drawable.coupon_zk_items);
			DecimalFormat df2 = new DecimalFormat("###.0");
			money.setText(df2.format(bean.getDiscount() * 10) + "折");

			// This may replace the price text with a status label. The label checks just below
			// match that text exactly, so the strings here and in loadingUsedStateView must stay
			// in sync.
			loadingUsedStateView();
		} else {
			money.setTextColor(context.getResources().getColor(R.color.white));
			ll_bg_item.setBackgroundResource(R.drawable.bg_red_item);
			money.setBackgroundResource(R.drawable.bg_red_rigt);
			money.setText("¥" + String.valueOf(bean.getMoney() / 100));
			loadingUsedStateView();
		}
		if ("已使用".equals(money.getText().toString()) || "已转赠".equals(money.getText().toString())) {
			money.setTextSize(15);
			money.setBackgroundResource(R.drawable.bg_money);
			money.setTextColor(context.getResources().getColor(R.color.white));
		}
		if ("已过期".equals(money.getText().toString())) {
			money.setTextSize(15);
			money.setBackgroundResource(R.drawable.bg_money);
			money.setTextColor(context.getResources().getColor(
					R.color.common_hint));
		}
		tv_name.setText(bean.getShopname());
		ImageLoader.getInstance().displayImage(bean.getCodeurl(), iv_twom);

	}

	private void disEnableBT() {
		tv_shop.setBackgroundColor(getResources().getColor(
				R.color.common_grey_disenable));
		tv_zz.setBackgroundColor(getResources().getColor(
				R.color.common_grey_disenable));
		tv_shop.setEnabled(false);
		tv_zz.setEnabled(false);
	}

	/**
	 * The isuse check runs after the expiry check, so "已使用" or "已转赠" wins over "已过期" when both
	 * apply. An isuse value other than "1" or "0" leaves the coupon usable.
	 */
	private void loadingUsedStateView() {
		// 是否过期
		if ("0".equals(bean.getIs_pass())) {
			money.setText("已过期");
			disEnableBT();
		}
		// 是否已使用或已转赠
		if ("1".equals(bean.getIsuse())) {
			money.setText("已使用");
			disEnableBT();
		} else if ("0".equals(bean.getIsuse())) {
			money.setText("已转赠");
			disEnableBT();
		}

	}

	/**
	 * The order of the items is the order of positions 0 to 3 in the popup list's click handler.
	 */
	List<Map<String, String>> moreList;

	@Override
	protected void initView() {
		moreList = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<>();
		map.put("share_key", "首页");
		moreList.add(map);
		Map<String, String> map1 = new HashMap<>();
		map1.put("share_key", "消息");
		moreList.add(map1);
		Map<String, String> map2 = new HashMap<>();
		map2.put("share_key", "删除");
		moreList.add(map2);
		Map<String, String> map3 = new HashMap<>();
		map3.put("share_key", "使用规则");
		moreList.add(map3);

		mData = new ArrayList<>();

		mAdapter = new CouponDetailedAdapter(context, mData);
		mGridView.setAdapter(mAdapter);

	}

	@Override
	protected void setListener() {
		mPullRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// 设置下拉刷新
						pageIndex = 1;
						isBrush = true;
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						/** 上拉加载更多 **/
						pageIndex++;
						getData();
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_button:
			SelectAddPopupWindow menuWindow2 = new SelectAddPopupWindow(this,
					bean, "coupon", msgUR);
			// This shifts the popup left so its right edge sits about 10 px past the button's
			// right edge. For example, a 300 px popup and a 60 px button give an x offset of -250.
			int xoffInPixels = menuWindow2.getWidth() - v.getWidth() + 10;
			menuWindow2.showAsDropDown(v, -xoffInPixels, 0);
			menuWindow2
					.setdeleteCouponListener(new SelectAddPopupWindow.DeleteCouponListener() {

						@Override
						public void deleteCoupon() {
							delete(bean.getId());
						}
					});
			break;
		case R.id.tv_shop:// 前往商店
			Intent intent = new Intent(CouponDetailedActivity.this,
					ShopDetailActivity.class);
			// mBean is set only by a couponDetails reply with code "0000". Until then this click
			// and the share below have no data to use.
			intent.putExtra("shop", mBean.getShopinfo());
			startActivity(intent);
			break;
		case R.id.tv_zz:// 卡券转赠
			ShareText();
			break;
		}

	}

	private void ShareText() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		String priceStr;
		// Both branches write their background image to the same file under Utils.sdPath, so each
		// share overwrites the previous image.
		String bitName="/ox";
		String imgePath;
		// 启用折扣券
		if (mBean.getCoupon().getCoupontype().equals("1")) {
			DecimalFormat df2 = new DecimalFormat("###.0");
			// The discount arrives as a string here and is parsed before scaling. For example,
			// "0.85" gives "8.5折".
			priceStr = df2.format(Double.parseDouble(mBean.getCoupon().getDiscount()) * 10) + "折";
			Utils.saveMyBitmap(bitName, BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_coupon_bg));
			imgePath= Utils.sdPath+bitName;
		} else {
			priceStr = "¥" + String.valueOf(mBean.getCoupon().getMoney() / 100);
			Utils.saveMyBitmap(bitName, BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_red_bg));
			 imgePath= Utils.sdPath+bitName;
		}
		// title标题 QQ、QQ空间
		oks.setTitle(mBean.getCoupon().getCouponname()+priceStr);
		// text是分享文本 所有平台 微信、拷贝等不必更改 ，微信不必打印出精确网址。
		oks.setText("我抢到一张优惠券转赠给你，赶快来领取吧");
		// url确保填写分享链接 微信
		oks.setUrl(mBean.getCoupon().getCouponshareurl());
		// imagePath是图片的本地路径
		oks.setImagePath(imgePath);
		// 不启动以下三个按钮里的分享功能
		oks.addHiddenPlatform("WechatFavorite");
		oks.addHiddenPlatform("QQ");
		oks.addHiddenPlatform("QZone");
		oks.show(this);

	}

	public void getData() {
		Map<String, String> mp = new HashMap<String, String>();
		mp.put("id", id);
		mp.put("pageindex", String.valueOf(pageIndex));
		mp.put("pagesize", String.valueOf(LIMIT));
		new PosRequest() {
			@Override
			public void onFinish(String s) {
				// This runs first so the refresh indicator stops even when the code is not "0000"
				// or the JSON fails to parse.
				mPullRefreshGridView.onRefreshComplete();
				try {
					@SuppressWarnings("serial")
					Type type = new TypeToken<ResponseBean<CouponDetailBean>>() {
					}.getType();
					ResponseBean<CouponDetailBean> rBean = new Gson().fromJson(
							s, type);
					if ("0000".equals(rBean.getCode())) {
						mBean = rBean.getDetailInfo();
						ImageLoader.getInstance().displayImage(
								rBean.getDetailInfo().getShopinfo().listpic,
								iv_left);

						// When isBrush is false, the new page is appended to the items already
						// shown.
						if (isBrush) {
							mData.clear();
						}
						mData.addAll(rBean.getDetailInfo().getGoodslist());
						mAdapter.notifyDataSetChanged();
					}

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} finally {
					// The empty view is attached whenever the list is still empty, including after
					// a failed or unparsable reply.
					if (mData.size() < 1) {
						mPullRefreshGridView.setEmptyView(createEmptyView());
					}

				}
				// After any reply only pull-down stays enabled, so pull-up paging is no longer
				// offered.
				mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}.post("Coupon", "couponDetails", mp);
	}

	private String getFormatTime(long time) {
		Calendar ca = Calendar.getInstance();// 得到一个Calendar的实例

		// time is in seconds. For example, 86400 becomes 86,400,000 ms, one day after the epoch.
		ca.setTimeInMillis(time * 1000); // 秒转毫秒
		System.out.println(ca);
		SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd",
				Locale.getDefault());
		return df.format(ca.getTime());
	}

	private View createEmptyView() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// This pushes the placeholder 200 dp down from the top of the grid's container.
		params.setMargins(0, xyz.belnenix.cloudposlib.util.Math.dip2px(context, 200), 0, 0);
		params.alignWithParent = false;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

		Drawable emptyIcon = getResources().getDrawable(R.drawable.default_bear);
		// setCompoundDrawables draws nothing unless bounds are set, so the drawable's own minimum
		// size is used.
		emptyIcon.setBounds(0, 0, emptyIcon.getMinimumWidth(),
				emptyIcon.getMinimumHeight());
		TextView empty = new UITextView(context);
		empty.setLayoutParams(params);
		empty.setGravity(Gravity.CENTER_HORIZONTAL);
		empty.setText("暂无内容");
		empty.setTextColor(getResources().getColor(R.color.e_dark_gray));
		empty.setTextSize(20);
		empty.setCompoundDrawables(null, emptyIcon, null, null);
		empty.setCompoundDrawablePadding(xyz.belnenix.cloudposlib.util.Math.dip2px(context, 10));

		return empty;
	}

	private PopupWindow pwMyPopWindow;
	private ListView lvPopupList;
	/**
	 * This is a multiplier on the measured list height, not a count of rows the list enforces.
	 */
	private int NUM_OF_VISIBLE_LIST_ROWS = 3; // 指定要显示的行数

	private void iniPopupWindow() {
		// PopupWindow浮动下拉框布局
		View layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.task_detail_popupwindow, null);
		lvPopupList = (ListView) layout.findViewById(R.id.lv_popup_list);

		pwMyPopWindow = new PopupWindow(layout);
		pwMyPopWindow.setFocusable(true);

		// 使用适配器
		lvPopupList.setAdapter(new PopupWindowAdapter(moreList, this));
		// 监听事件
		lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				// Positions follow moreList: 0 home, 1 messages, 2 delete, 3 rules.
				if (position == 0) {
					Intent intent = new Intent(CouponDetailedActivity.this,
							MainActivity.class);
					// The flag is set before the start so MainActivity can read it when it comes
					// up.
					MainActivity.isMoveHome = true;
					startActivity(intent);
				}
				if (position == 1) {
					Intent intent = new Intent(context,
							GeneralSubActivity.class);
					intent.putExtra("key_title",
							getString(R.string.title_my_message));
					intent.putExtra("key_class",
							MsgListFragment.class.getName());
					startActivity(intent);
				}
				if (position == 2) {
					delete(bean.getId());

				}
				if (position == 3) {

					Intent intent = new Intent(CouponDetailedActivity.this,
							WebActivity.class);
					intent.putExtra("url", "file:///android_asset/rules.html");
					intent.putExtra("name", "使用规则");
					startActivity(intent);

				}

			}
		});

		// 计算PopupWindow的宽度和高度
		// 当PopupWindow尚未弹出时，调用measure()计算PopupWindow的宽度和高度
		lvPopupList.measure(0, 0);
		pwMyPopWindow.setWidth(lvPopupList.getMeasuredWidth() + 100);
		pwMyPopWindow
				.setHeight((lvPopupList.getMeasuredHeight() + 30) * NUM_OF_VISIBLE_LIST_ROWS);
		// A background drawable is set together with outside touch so a tap outside the window
		// closes it.
		pwMyPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_popupwindow));
		pwMyPopWindow.setOutsideTouchable(true);
	}

	private void delete(String id) {
		Map<String, String> mp = new HashMap<>();
		// The server expects the key "coupid", not "id" as in couponDetails.
		mp.put("coupid", id);
		new PosRequest() {
			@Override
			public void onFinish(String s) {
				try {
					@SuppressWarnings("serial")
					Type type = new TypeToken<ResponseBean>() {
					}.getType();
					ResponseBean rBean = new Gson().fromJson(s, type);
					if ("0000".equals(rBean.getCode())) {
						EToast.show(CouponDetailedActivity.this, "删除成功");
						// RESULT_OK is set before finish so the calling screen can tell the coupon
						// was removed.
						setResult(RESULT_OK);
						finish();
					} else {
						EToast.show(CouponDetailedActivity.this, "删除失败");
					}

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		}.post("Coupon", "coupDel", mp);

	}

	// 获取消息未读条数
	private void getMsgUnread() {
		Map<String, String> map = new HashMap<>();
		// All four values come from the member currently stored in MyApplication.
		map.put("uid", MyApplication.getMember().getId());
		map.put("phone", MyApplication.getMember().getPhone());
		map.put("logintoken", MyApplication.getMember().getLogintoken());
		map.put("shopid", MyApplication.getMember().getShopid());
		new PosRequest() {
			@Override
			public void onFinish(String result) {
				Log.i("TAG", result + "================");
				try {
					Type type = new TypeToken<ResponseBean<Map<String, String>>>() {
					}.getType();
					ResponseBean<Map<String, String>> rBean = new Gson().fromJson(
							result, type);
					if ("0000".equals(rBean.getCode())) {
						msgUR = rBean.getDetailInfo().get("newsnum");

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.post("Shopping", "getNewsCount", map);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This pairs with onPageEnd in onPause under the same mName, so each visit is counted as
		// one page view.
		MobclickAgent.onPageStart(mName);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mName);
		MobclickAgent.onPause(this);
	}
}
