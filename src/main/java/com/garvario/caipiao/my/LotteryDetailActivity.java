/*
 * Shows the signed-in user's lottery orders in three swipeable tabs: all orders, winning orders
 * and orders not yet drawn. On creation the activity builds the three list pages, wires the tab
 * labels to the pager, then starts a background history query. showOnPost receives the result,
 * splits the full list by status and binds one adapter per page. Tapping a row opens
 * OrderDetailsActivity with that row's order id. Label clicks move the pager, and each page change
 * moves the underline drawable to the matching label.
 */
package com.garvario.caipiao.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.historyquery.HistoryQueryAction2;
import com.garvario.caipiao.presistence.historyquery.HistoryQueryInfo;
import com.garvario.caipiao.presistence.historyquery.HistoryQueryModule2;
import com.garvario.caipiao.presistence.historyquery.HistoryQueryPresistence2;
import com.garvario.caipiao.presistence.hongbao.HongbaoInfo;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class LotteryDetailActivity extends ThreadActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	Button btn_withdraw_cash, btn_recharge;
	TextView tv_no_open, tv_all, tv_win;
	Drawable im_bottom;
	View view_all, view_win, view_no_open;
	ListView lv_all, lv_no_open, lv_win;
	TextView title_info;
	ViewPager viewPager; // 页卡

	List<View> viewList; // Tab页面列表

	/**
	 * Full result copied from module.list in showOnPost; list_no_open and list_win are subsets
	 * built from it by setList.
	 */
	List<HistoryQueryInfo> list;
	List<HistoryQueryInfo> list_no_open;
	List<HistoryQueryInfo> list_win;

	TextView buy_lottery_tip;
	LinearLayout ll;

	Button redpacke;
	TextView red_detail;
	TextView account;
	private SharePrefenceUtil su;
	float money;
	TextView yuan;
	HongbaoInfo info1;
	List<HongbaoInfo> list1;
	View view;

	HistoryQueryAction2 action;
	HistoryQueryModule2 module;
	HistoryQueryPresistence2 presistence;
	/**记录点击位置**/
	int clickpage;
	/**是否刷新**/
	public static boolean isUpdate = false;
	private static Context context = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lotterydetail_caipiao);
		// 创建资源
		im_bottom = getResources().getDrawable(R.drawable.viewpagger_line_caipiao);
		// 按图片原始宽高设置绘制区域，区域之外的图像是不显示的。
		im_bottom.setBounds(0, 0, im_bottom.getMinimumWidth(),
				im_bottom.getMinimumHeight());
		// findView must run before setonClick, because the listeners are attached to the TextViews
		// it looks up; startThread comes last so the pager and list views exist before results
		// arrive.
		findView();
		setonClick();
		startThread();
	}

	private void setonClick() {
		tv_all.setOnClickListener(this);
		tv_win.setOnClickListener(this);
		tv_no_open.setOnClickListener(this);
	}

	private void findView() {
		tv_all = (TextView) findViewById(R.id.text1);
		tv_win = (TextView) findViewById(R.id.text2);
		tv_no_open = (TextView) findViewById(R.id.text3);
		buy_lottery_tip = (TextView) findViewById(R.id.buy_lottery_tip);
		ll = (LinearLayout) findViewById(R.id.ll_buy_lottery);
		
		viewPager = (ViewPager) findViewById(R.id.vPager);
		LayoutInflater lf = LayoutInflater.from(this);

		list_win = new ArrayList<HistoryQueryInfo>();
		list_no_open = new ArrayList<HistoryQueryInfo>();
		
		view_all = lf.inflate(R.layout.all_order_caipiao,
				null);
		view_no_open = lf.inflate(R.layout.noopen_order_caipiao,
				null);
		view_win = lf.inflate(R.layout.win_order_caipiao,
				null);

		// The order of insertion fixes the pager positions: 0 is all, 1 is win, 2 is not opened,
		// which onClick and onPageSelected both rely on.
		viewList = new ArrayList<View>();// 将要分页显示的View装入数组中

		viewList.add(view_all);
		viewList.add(view_win);
		viewList.add(view_no_open);

		lv_all = (ListView) view_all.findViewById(R.id.all_order_ls);
		lv_no_open = (ListView) view_no_open.findViewById(R.id.no_open_order_ls);
		lv_win = ((ListView) view_win.findViewById(R.id.win_order_ls));
		
		// The pager adapter reads viewList directly, so it is attached only after all three pages
		// have been added.
		viewPager.setAdapter(new adapter());
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		dataLoadDialog.dismiss();
		// Only a result map holding key "0" is handled; any other result just closes the loading
		// dialog and leaves the screen unchanged.
		if (result.containsKey("0")) {
			list = module.list;
			if (list != null && list.size() > 0) {
				viewPager.setVisibility(View.VISIBLE);
				buy_lottery_tip.setVisibility(View.GONE);
				setList();
			} else {
				// An empty or null list hides the pager and shows the tip.
				viewPager.setVisibility(View.GONE);
				buy_lottery_tip.setVisibility(View.VISIBLE);
			}
		}

	}

	private void setList() {
		for (HistoryQueryInfo info : list) {
			// Status "0" orders go to the not-opened tab and status "2" orders to the win tab;
			// every other status appears only in the all tab.
			if (info.getStatus().equals("0")) {
				list_no_open.add(info);
			}
			if (info.getStatus().equals("2")) {
				list_win.add(info);
			}
			
		}

		listAdapter adapter = new listAdapter(list);
		lv_all.setAdapter(adapter);
		lv_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Each click listener reads from the same list its adapter was built on, so the
				// clicked position maps to the row actually shown.
				Intent intent = new Intent(LotteryDetailActivity.this,
						OrderDetailsActivity.class);
				intent.putExtra("orderid",
						list.get(position).getOrderid());
				startActivity(intent);
			}
		});

		listAdapter noOpenadapter = new listAdapter(list_no_open);
		lv_no_open.setAdapter(noOpenadapter);
		lv_no_open.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(LotteryDetailActivity.this,
						OrderDetailsActivity.class);
				intent.putExtra("orderid",
						list_no_open.get(position).getOrderid());
				startActivity(intent);
			}
		});

		listAdapter winAdapter = new listAdapter(list_win);
		lv_win.setAdapter(winAdapter);
		lv_win.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(LotteryDetailActivity.this,
						OrderDetailsActivity.class);
				intent.putExtra("orderid",
						list_win.get(position).getOrderid());
				startActivity(intent);
			}
		});

	}

	/**
	 * Keeps a reference to the list it is given, so each of the three ListViews shows its own
	 * list.
	 */
	class listAdapter extends BaseAdapter {

		List<HistoryQueryInfo> list;

		public listAdapter(List<HistoryQueryInfo> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		class viewHolder {
			TextView name, pay, time, states;
		}

		@Override
		public View getView(int position, View convertview, ViewGroup arg2) {
			viewHolder holder = null;
			// A new row is inflated and its TextViews cached in the tag only when no recycled view
			// is offered; a recycled row reuses the cached holder.
			if (convertview == null) {
				holder = new viewHolder();
				convertview = LayoutInflater.from(
						LotteryDetailActivity.this).inflate(
						R.layout.order_query_item_caipiao, null);
				holder.name = (TextView) convertview.findViewById(R.id.name);
				holder.pay = (TextView) convertview.findViewById(R.id.pay);
				holder.time = (TextView) convertview.findViewById(R.id.time);
				holder.states = (TextView) convertview.findViewById(R.id.status);
				convertview.setTag(holder);
			} else
				holder = (viewHolder) convertview.getTag();
			holder.name.setText(list.get(position).getLotteryname());
			// The pay amount is parsed as a float and divided by 100, then formatted with two
			// decimals: "1250" gives 12.5 and prints "12.50元", while "50" gives 0.5 and prints
			// ".50元" because "#" drops the leading zero.
			float mon = Float.valueOf(list.get(position).getOrderpaymoney())/100;
			DecimalFormat df = new DecimalFormat("#.00");
			String money =df.format(mon);
			holder.pay.setText(money+"元");
			holder.time.setText(list.get(position).getCtime());

			 String status = list.get(position).getStatus();
			 String tradestatus = list.get(position).getTradestatus();
			 String issurepay = list.get(position).getIssurepay();
			// The outtime check comes first, so any value other than "false" shows expired
			// regardless of the other fields. Next, issurepay "0" shows unpaid; then tradestatus 1
			// or 2 shows issuing, 3 defers to status (0 waiting for draw, 1 no win, anything else
			// win), 4 shows failed, and any other value shows partial failure.
			if (list.get(position).getOuttime().equals("false")) {
				if (issurepay.equals("0")) {
					holder.states.setText("未支付");
				} else if (tradestatus.equals("1")) {
					holder.states.setText("出票中");
				} else if (tradestatus.equals("2")) {
					holder.states.setText("出票中");
				} else if (tradestatus.equals("3")) {
					if (status.equals("0")) {
						holder.states.setText("待开奖");
					} else if (status.equals("1")) {
						holder.states.setText("未中奖");
					} else {
						holder.states.setText("中奖");
					}
				} else if ("4".equals(tradestatus)) {
					holder.states.setText("出票失败");
				} else {
					holder.states.setText("部分出票失败");
				}

			} else {
				holder.states.setText("已过期");
			}
			return convertview;
		}
	}

	// 定义ViewPager适配器
	class adapter extends PagerAdapter {
		/**
		 * 获取当前窗体界面数
		 */
		@Override
		public int getCount() {
			// Fixed at three pages, matching the three views in viewList.
			return 3;
		}

		/**
		 * 判断是否由对象生成界面
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * 销毁position位置的界面
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are inflated once in findView and only detached here, so the same view object
			// is added back later in instantiateItem.
			container.removeView(viewList.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * 初始化position位置的界面
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returning the page view itself as the key is what lets isViewFromObject match by
			// identity.
			container.addView(viewList.get(position));
			return viewList.get(position);
		}
	}

	@Override
	public void startThread() {
		// The dialog is shown only if it is not already showing; its content is replaced after
		// show with the progress bar layout.
		if (!dataLoadDialog.isShowing()) {
			dataLoadDialog.show();
			dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
		}
			
		// A fresh action, module and persistence object are built on every call; module is kept in
		// a field because showOnPost reads its list after execution.
		action = new HistoryQueryAction2(usrSP.getId(), usrSP.getLogintoken(),"all","1","1000");
		module = new HistoryQueryModule2(LotteryDetailActivity.this);
		presistence = new HistoryQueryPresistence2(LotteryDetailActivity.this);
		presistence.setActitons(action);
		presistence.setModule(module);
		presistence.execute();

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int id) {
		// Moves the underline drawable to the label of the selected page; page 1 underlines tv_win
		// and page 2 tv_no_open, following the viewList order.
		switch (id) {
		case 0:
			tv_all.setCompoundDrawables(null, null, null, im_bottom);
			tv_no_open.setCompoundDrawables(null, null, null, null);
			tv_win.setCompoundDrawables(null, null, null, null);
			break;
		case 1:
			tv_all.setCompoundDrawables(null, null, null, null);
			tv_no_open.setCompoundDrawables(null, null, null, null);
			tv_win.setCompoundDrawables(null, null, null, im_bottom);
			break;
		case 2:
			tv_all.setCompoundDrawables(null, null, null, null);
			tv_no_open.setCompoundDrawables(null, null, null, im_bottom);
			tv_win.setCompoundDrawables(null, null, null, null);
			break;
		}

	}

	@Override
	public void onClick(View view) {
		// Maps each tab label to its page; changing the current item also fires onPageSelected,
		// which updates the underline.
		switch (view.getId()) {
		case R.id.text1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.text2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.text3:
			viewPager.setCurrentItem(2);
			break;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onBackClick(View view) {
		finish();
		
	}
	
}
