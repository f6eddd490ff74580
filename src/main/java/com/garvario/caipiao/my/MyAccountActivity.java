/*
 * Shows the signed-in user's account history as five swipeable pages: all entries, then purchases,
 * top-ups, withdrawals and prizes. onCreate builds the five tab headers and pages, then
 * startThread sends one history request, and the reply arrives in showOnPost. setList splits the
 * returned list by type code into four sub-lists and gives each page its own listAdapter; the full
 * list feeds the first page. Tab clicks and swipes stay in step: onClick moves the pager, and
 * onPageSelected moves the underline drawable to the matching header.
 */
package com.garvario.caipiao.my;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.historyaccount.HistoryAccountQueryInfo;
import com.garvario.caipiao.presistence.historyaccount.HistoryAccountQueryModule;
import com.garvario.caipiao.presistence.historyaccount.HistoryAccountQueryPresistence;
import com.garvario.caipiao.presistence.historyaccount.HistoryAcountAction;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class MyAccountActivity extends ThreadActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	ViewPager viewPager;
	TextView tv_all, tv_goucai, tv_chongzhi, tv_tixian, tv_jiangjin;
	List<View> viewList;
	View view_all, view_goucai, view_chongzhi, view_tixian, view_jiangjin;
	ListView lv_all, lv_goucai, lv_chongzhi, lv_tixian, lv_jiangjin;

	/**
	 * Per-type sub-lists. They are created empty in findView and only ever appended to by setList.
	 */
	List<HistoryAccountQueryInfo> list_goucai;
	List<HistoryAccountQueryInfo> list_chongzhi;
	List<HistoryAccountQueryInfo> list_tixian;
	List<HistoryAccountQueryInfo> list_jiangjin;
	/**
	 * Full entry list from the last successful reply. The first page shows it, and that page's
	 * click handler indexes into it by row position.
	 */
	List<HistoryAccountQueryInfo> list;
	HistoryAcountAction action;
	HistoryAccountQueryModule module;
	HistoryAccountQueryPresistence presistence;
	/**
	 * Underline marker that onPageSelected puts under the selected header. One instance is shared
	 * by all five headers, and only one header holds it at a time.
	 */
	Drawable im_bottom;
	/**
	 * Extra passed by the starting Intent. The value "tixian" opens the withdrawal page instead of
	 * the first page.
	 */
	String tag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_account_caipiao);
		// Bounds are set here because setCompoundDrawables draws a drawable at its existing
		// bounds. Without them, the underline would have zero size.
		im_bottom = this.getResources().getDrawable(
				R.drawable.viewpagger_line_caipiao);
		im_bottom.setBounds(0, 0, im_bottom.getMinimumWidth(),
				im_bottom.getMinimumHeight());
		// Read before findView, which uses it to choose the starting page.
		tag = this.getIntent().getStringExtra("tag");
		findView();
		startThread();
	}

	private void findView() {
		tv_all = (TextView) this.findViewById(R.id.text1);
		tv_goucai = (TextView) this.findViewById(R.id.text2);
		tv_chongzhi = (TextView) this.findViewById(R.id.text3);
		tv_tixian = (TextView) this.findViewById(R.id.text4);
		tv_jiangjin = (TextView) this.findViewById(R.id.text5);
		tv_all.setOnClickListener(this);
		tv_goucai.setOnClickListener(this);
		tv_chongzhi.setOnClickListener(this);
		tv_tixian.setOnClickListener(this);
		tv_jiangjin.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.vPager);

		LayoutInflater lf = LayoutInflater.from(this);
		list_goucai = new ArrayList<HistoryAccountQueryInfo>();
		list_chongzhi = new ArrayList<HistoryAccountQueryInfo>();
		list_tixian = new ArrayList<HistoryAccountQueryInfo>();
		list_jiangjin = new ArrayList<HistoryAccountQueryInfo>();

		view_all = lf.inflate(R.layout.all_account_caipiao, null);
		view_goucai = lf.inflate(R.layout.goucai_account_caipiao, null);
		view_chongzhi = lf.inflate(R.layout.chongzhi_account_caipiao, null);
		view_tixian = lf.inflate(R.layout.tixian_account_caipiao, null);
		view_jiangjin = lf.inflate(R.layout.jiangjin_account_caipiao, null);
		viewList = new ArrayList<View>();
		viewList.add(view_all);
		viewList.add(view_goucai);
		viewList.add(view_chongzhi);
		viewList.add(view_tixian);
		viewList.add(view_jiangjin);

		// Each ListView sits inside its own inflated page view, so it is looked up on that view
		// rather than on the activity.
		lv_all = (ListView) view_all.findViewById(R.id.all_account_ls);

		lv_goucai = (ListView) view_goucai.findViewById(R.id.goucai_account_ls);
		lv_chongzhi = (ListView) view_chongzhi
				.findViewById(R.id.chongzhi_account_ls);
		lv_tixian = (ListView) view_tixian.findViewById(R.id.tixian_account_ls);
		lv_jiangjin = (ListView) view_jiangjin
				.findViewById(R.id.jiangjin_account_ls);

		// The page listener is attached before setCurrentItem, so the initial page choice below
		// can reach onPageSelected.
		viewPager.setAdapter(new adapter());
		viewPager.setOnPageChangeListener(this);
		// Only the exact tag "tixian" selects page 3, the withdrawal list. A null, empty or any
		// other tag opens page 0.
		if (!TextUtils.isEmpty(tag) && "tixian".equals(tag)) {
			viewPager.setCurrentItem(3);
		} else {
			viewPager.setCurrentItem(0);
		}
		lv_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Rows whose order id is empty do nothing. Other rows start OrderDetailsActivity
				// with the id under the "orderid" extra. Row position arg2 indexes list directly
				// because lv_all's adapter wraps that same list.
				if (!list.get(arg2).getOid().equals("")) {
					Intent intent = new Intent(MyAccountActivity.this,
							OrderDetailsActivity.class);
					intent.putExtra("orderid", list.get(arg2).getOid());

					startActivity(intent);
				}
			}
		});
		lv_goucai.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Opens the order details for the tapped purchase, indexing list_goucai, which
				// backs this page's adapter.
				Intent intent = new Intent(MyAccountActivity.this,
						OrderDetailsActivity.class);
				intent.putExtra("orderid", list_goucai.get(arg2).getOid());

				startActivity(intent);
			}
		});
		lv_chongzhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		lv_tixian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		lv_jiangjin.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});

	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		// The loading dialog is closed whether or not the request succeeded.
		if (dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		// A result holding key "0" counts as success, and the parsed entries are read from module.
		// Any other result only shows a failure toast. A null or empty list leaves every page
		// without an adapter.
		if (result.containsKey("0")) {
			list = module.list;
			if (list != null && list.size() > 0) {
				setList();
			}
		} else {
			Toast.makeText(this, "获取账户收支列表失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void setList() {
		// Entries are routed by type code: "1" purchase, "2" top-up, "3" withdrawal, "4" prize.
		// Any other code, such as "5" (phone top-up), appears only on the all page. For the codes
		// 1, 2, 1, the purchase list gets two entries and the top-up list gets one.
		for (HistoryAccountQueryInfo info : list) {
			if (info.getType().equals("1")) {
				list_goucai.add(info);
			} else if (info.getType().equals("2")) {
				list_chongzhi.add(info);
			} else if (info.getType().equals("3")) {
				list_tixian.add(info);
			} else if (info.getType().equals("4")) {
				list_jiangjin.add(info);
			}
		}
		// Each adapter keeps a reference to the list it is given, so every page shows the same
		// list object that its click handler indexes into.
		listAdapter adapter = new listAdapter(list);
		lv_all.setAdapter(adapter);

		listAdapter toucaiadapter = new listAdapter(list_goucai);
		lv_goucai.setAdapter(toucaiadapter);

		listAdapter chongzhiAdapter = new listAdapter(list_chongzhi);
		lv_chongzhi.setAdapter(chongzhiAdapter);

		listAdapter tixianadapter = new listAdapter(list_tixian);
		lv_tixian.setAdapter(tixianadapter);

		listAdapter jiangjinAdapter = new listAdapter(list_jiangjin);
		lv_jiangjin.setAdapter(jiangjinAdapter);

	}

	@Override
	public void startThread() {
		if (dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		// Builds the request from the stored user id and login token plus three fixed string
		// arguments. It is wired to a fresh module that the reply fills. showOnPost reads
		// module.list, so module must be the same instance passed to presistence.
		action = new HistoryAcountAction(usrSP.getId(), usrSP.getLogintoken(),
				"0", "1", "1000");
		module = new HistoryAccountQueryModule();
		presistence = new HistoryAccountQueryPresistence(this);
		presistence.setActitons(action);
		presistence.setModule(module);
		presistence.execute();

	}

	@Override
	public void onBackClick(View view) {
		finish();
	}

	/**
	 * Pager adapter over the five prebuilt views in viewList. Pages are never recreated; they are
	 * only attached and detached.
	 */
	class adapter extends PagerAdapter {

		/**
		 * 页面数量
		 */
		@Override
		public int getCount() {
			// Fixed to match the five views in viewList. Positions 0 to 4 line up with headers
			// text1 to text5.
			return 5;
		}

		/**
		 * 判断是否是同一个界面 arg0：当前view arg1：实例化的view
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// An identity check is enough because instantiateItem returns the page view itself as
			// its key object.
			return arg0 == arg1;
		}

		/**
		 * 销毁position位置的界面
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaching the view lets a later instantiateItem add the same view again, since a
			// view can have only one parent.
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
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int id) {
		// Exactly one header gets the underline for the selected position, and the other four are
		// cleared. Positions outside 0 to 4 change nothing.
		switch (id) {
		case 0:
			tv_all.setCompoundDrawables(null, null, null, im_bottom);
			tv_chongzhi.setCompoundDrawables(null, null, null, null);
			tv_goucai.setCompoundDrawables(null, null, null, null);
			tv_tixian.setCompoundDrawables(null, null, null, null);
			tv_jiangjin.setCompoundDrawables(null, null, null, null);
			break;
		case 1:
			tv_all.setCompoundDrawables(null, null, null, null);
			tv_chongzhi.setCompoundDrawables(null, null, null, null);
			tv_tixian.setCompoundDrawables(null, null, null, null);
			tv_jiangjin.setCompoundDrawables(null, null, null, null);
			tv_goucai.setCompoundDrawables(null, null, null, im_bottom);
			break;
		case 2:
			tv_all.setCompoundDrawables(null, null, null, null);
			tv_chongzhi.setCompoundDrawables(null, null, null, im_bottom);
			tv_goucai.setCompoundDrawables(null, null, null, null);
			tv_tixian.setCompoundDrawables(null, null, null, null);
			tv_jiangjin.setCompoundDrawables(null, null, null, null);
			break;
		case 3:
			tv_all.setCompoundDrawables(null, null, null, null);
			tv_tixian.setCompoundDrawables(null, null, null, im_bottom);
			tv_goucai.setCompoundDrawables(null, null, null, null);
			tv_chongzhi.setCompoundDrawables(null, null, null, null);
			tv_jiangjin.setCompoundDrawables(null, null, null, null);
			break;
		case 4:
			tv_all.setCompoundDrawables(null, null, null, null);
			tv_jiangjin.setCompoundDrawables(null, null, null, im_bottom);
			tv_goucai.setCompoundDrawables(null, null, null, null);
			tv_tixian.setCompoundDrawables(null, null, null, null);
			tv_chongzhi.setCompoundDrawables(null, null, null, null);
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View view) {
		// Header clicks map text1 to text5 onto pages 0 to 4. The page change then reaches
		// onPageSelected, which moves the underline.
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
		case R.id.text4:
			viewPager.setCurrentItem(3);
			break;
		case R.id.text5:
			viewPager.setCurrentItem(4);
			break;
		default:
			break;
		}
	}

	/**
	 * Row adapter used by all five pages. Each instance shows whichever list it was given, and
	 * each row's label comes from the entry's type code.
	 */
	class listAdapter extends BaseAdapter {

		List<HistoryAccountQueryInfo> list;

		public listAdapter(List<HistoryAccountQueryInfo> list) {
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
			// The row position doubles as the item id.
			return arg0;
		}

		@Override
		public View getView(int position, View convertview, ViewGroup arg2) {
			viewHolder holder;
			// Rows are recycled. A new row is inflated and its three text views are cached in a
			// viewHolder set as its tag; a reused row just fetches that holder.
			if (convertview == null) {
				holder = new viewHolder();
				convertview = LayoutInflater.from(MyAccountActivity.this)
						.inflate(R.layout.my_account_item_caipiao, null);
				holder.time = (TextView) convertview.findViewById(R.id.time);
				holder.money = (TextView) convertview.findViewById(R.id.money);
				holder.type = (TextView) convertview.findViewById(R.id.type);
				convertview.setTag(holder);
			} else {
				holder = (viewHolder) convertview.getTag();
			}
			// Money is parsed as a number, divided by 100 and shown with two decimals. For
			// example, "1250" becomes 12.5 and then "12.50元", and "5" becomes "0.05元". A
			// non-numeric string makes Float.valueOf throw NumberFormatException.
			float mon = Float.valueOf(list.get(position).getMoney()) / 100;
			DecimalFormat df = new DecimalFormat("#0.00");
			String money = df.format(mon);
			holder.money.setText(money + "元");
			holder.time.setText(list.get(position).getCtime());
			String status = list.get(position).getType();

			list.get(position).getDetail();
			// Type codes "1" to "5" each set a label: purchase, top-up, withdrawal, prize and
			// phone top-up. For any other code, this method sets no type text.
			if (status.equals("5")) {
				holder.type.setText("手机充值");
			} else if (status.equals("1")) {
				holder.type.setText("购彩");
			} else if (status.equals("2")) {
				holder.type.setText("充值");
			} else if (status.equals("3")) {
				holder.type.setText("提现");
			} else if (status.equals("4")) {
				holder.type.setText("奖金");
			}
			return convertview;
		}

		class viewHolder {
			TextView time, money, type;
		}

	}

}
