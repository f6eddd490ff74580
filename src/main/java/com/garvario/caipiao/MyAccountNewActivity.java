/*
 * Shows an account history split over two swipeable pages, one for purchase records and one for
 * recharge records, with each page holding a list. onCreate inflates both pages, then startThread
 * sends a signed query through HistoryNewAccountQueryPresistence and keeps its module in a field.
 * When the result map holds key "0", showOnPost reads that same module's list, and setList sorts
 * the records by type into the two page lists. Tapping a header text selects its page, and
 * onPageSelected moves an underline drawable under the header of the current page.
 */
package com.garvario.caipiao;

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

import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.historynewaccount.HistoryNewAccountQueryInfo;
import com.garvario.caipiao.presistence.historynewaccount.HistoryNewAccountQueryModule;
import com.garvario.caipiao.presistence.historynewaccount.HistoryNewAccountQueryPresistence;
import com.garvario.caipiao.presistence.historynewaccount.HistoryNewAcountAction;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.caipiao.util.Md5Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * 账户明细
 */
public class MyAccountNewActivity extends ThreadActivity implements
		ViewPager.OnPageChangeListener, android.view.View.OnClickListener {
	ViewPager viewPager;
	TextView tv_goucai, tv_chongzhi, tv_tixian, tv_jiangjin, tv_all;
	List<View> viewList;
	HistoryNewAcountAction action;
	HistoryNewAccountQueryModule module;
	HistoryNewAccountQueryPresistence presistence;
	List<HistoryNewAccountQueryInfo> list, list_goucai, list_chongzhi,
			list_tixian, list_jiangjin;
	private String devicetype = "2";
	View view_goucai, view_chongzhi, view_tixian, view_jiangjin, view_all;
	ListView lv_goucai, lv_chongzhi, lv_tixian, lv_jiangjin, lv_all;
	/**
	 * Drawn under the header of the selected page. Its bounds are set in onCreate because
	 * setCompoundDrawables draws a drawable with its existing bounds, and without them the
	 * underline would have no size.
	 */
	Drawable im_bottom;
	String tag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_new_account_caipiao);
		im_bottom = getResources().getDrawable(
				R.drawable.viewpagger_line_caipiao);
		im_bottom.setBounds(0, 0, im_bottom.getMinimumWidth(),
				im_bottom.getMinimumHeight());
		// May be null when the launching intent carries no "tag" extra. findView checks it with
		// TextUtils.isEmpty before comparing.
		tag = getIntent().getStringExtra("tag");
		findView();
		startThread();
	}

	private void findView() {
		tv_goucai = (TextView) findViewById(R.id.text2);
		tv_chongzhi = (TextView) findViewById(R.id.text3);
		tv_goucai.setOnClickListener(this);
		tv_chongzhi.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.vPager);

		LayoutInflater lf = LayoutInflater.from(this);
		list_goucai = new ArrayList<HistoryNewAccountQueryInfo>();
		list_chongzhi = new ArrayList<HistoryNewAccountQueryInfo>();

		view_goucai = lf.inflate(R.layout.goucai_account_caipiao, null);
		view_chongzhi = lf.inflate(R.layout.chongzhi_account_caipiao, null);
		viewList = new ArrayList<View>();

		// The order of this list is the pager's page order: index 0 is the purchase page and index
		// 1 is the recharge page, matching onPageSelected and onClick.
		viewList.add(view_goucai);
		viewList.add(view_chongzhi);
		lv_goucai = (ListView) view_goucai.findViewById(R.id.goucai_account_ls);
		lv_chongzhi = (ListView) view_chongzhi
				.findViewById(R.id.chongzhi_account_ls);
		viewPager.setAdapter(new adapter());
		viewPager.setOnPageChangeListener(this);
		if (!TextUtils.isEmpty(tag) && "tixian".equals(tag)) {
			viewPager.setCurrentItem(3);
		} else {
			viewPager.setCurrentItem(0);
		}
		lv_chongzhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

	}

	/**
	 * The pages are the two prebuilt views in viewList, so getCount must stay equal to that list's
	 * size. instantiateItem adds the view and returns it as the page key, and isViewFromObject
	 * matches by identity. destroyItem removes that same view so it can be added again later.
	 */
	class adapter extends PagerAdapter {
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		if (dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		// Key "0" in the result map marks success. A null or empty list then leaves both pages
		// empty with no message, while any other result shows a failure toast.
		if (result.containsKey("0")) {
			list = module.list;
			if (null != list && list.size() > 0) {
				setList();
			}
		} else {
			Toast.makeText(this, "获取账户收支列表失败", Toast.LENGTH_SHORT).show();
			return;
		}
	}

	private void setList() {
		// Types "1" and "5" go to the purchase page, and types "2" and "4" go to the recharge
		// page; any other type appears on neither. Records are appended to lists that findView
		// creates once and that are not cleared here.
		for (HistoryNewAccountQueryInfo info : list) {
			if (info.getType().equals("1") || info.getType().equals("5")) {
				list_goucai.add(info);
			} else if (info.getType().equals("2") || info.getType().equals("4")) {
				list_chongzhi.add(info);
			}
		}
		listAdapter toucaiadapter = new listAdapter(list_goucai);
		lv_goucai.setAdapter(toucaiadapter);

		listAdapter chongzhiAdapter = new listAdapter(list_chongzhi);
		lv_chongzhi.setAdapter(chongzhiAdapter);
	}

	@Override
	public void startThread() {
		if (dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		// The sign code is the MD5 of the user id, the login token and IConstants.key, joined in
		// that order. It is sent in the action together with the same id and token.
		String md5 = usrSP.getId() + usrSP.getLogintoken() + IConstants.key;
		String signcode = Md5Utils.md5(md5);
		action = new HistoryNewAcountAction(usrSP.getId(),
				usrSP.getLogintoken(), "0", "1", "1000", devicetype, signcode);
		// A fresh module is created on each call and kept in the field, because showOnPost reads
		// its list once the query has run.
		module = new HistoryNewAccountQueryModule();
		presistence = new HistoryNewAccountQueryPresistence(this);
		presistence.setActitons(action);
		presistence.setModule(module);
		presistence.execute();
	}

	class listAdapter extends BaseAdapter {

		public listAdapter(List<HistoryNewAccountQueryInfo> list) {
			this.list = list;
		}

		List<HistoryNewAccountQueryInfo> list;

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewHolder holder;
			// Rows are recycled. A new row inflates the layout and stores its TextViews in a
			// viewHolder tag, and a recycled row reuses them.
			if (convertView == null) {
				holder = new viewHolder();
				convertView = LayoutInflater.from(MyAccountNewActivity.this)
						.inflate(R.layout.my_account_item_caipiao, null);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.money = (TextView) convertView.findViewById(R.id.money);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}
			// The money string is parsed and divided by 100 before two-decimal formatting, so
			// "1234" shows as "12.34元" and "5" as "0.05元". A non-numeric string makes
			// Float.valueOf throw NumberFormatException.
			float money = Float.valueOf(list.get(position).getMoney()) / 100;
			DecimalFormat df = new DecimalFormat("#0.00");
			String d = df.format(money);
			holder.money.setText(d + "元");
			holder.time.setText(list.get(position).getCtime());
			String status = list.get(position).getType();
			String detail = list.get(position).getDetail();
			if (status.equals("1")) {
				holder.type.setText("购彩");
			} else if (status.equals("2")) {
				holder.type.setText("充值");
			} else if (status.equals("5")) {
				holder.type.setText("手机话费");
			} else if (status.equals("4")) {
				holder.type.setText("奖金");
			}
			return convertView;
		}

		class viewHolder {
			TextView time, money, type;
		}

	}

	@Override
	public void onBackClick(View view) {
		this.finish();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int id) {
		switch (id) {
		case 0:
			tv_chongzhi.setCompoundDrawables(null, null, null, null);
			tv_goucai.setCompoundDrawables(null, null, null, im_bottom);
			break;
		case 1:
			tv_chongzhi.setCompoundDrawables(null, null, null, im_bottom);
			tv_goucai.setCompoundDrawables(null, null, null, null);
			break;
		}

	}

	@Override
	public void onClick(View view) {
		// A header tap selects the matching page. When the page changes, onPageSelected moves the
		// underline.
		switch (view.getId()) {
		case R.id.text2:
			viewPager.setCurrentItem(0);
			break;
		case R.id.text3:
			viewPager.setCurrentItem(1);
			break;
		}
	}

}
