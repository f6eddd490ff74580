/*
 * Shows the user's current points total from stored user data, plus a list of point history
 * entries fetched from the server. onCreate caches the user id and token, shows the total, then
 * startThread requests page "1" with size "10". showOnPost stores module.list and attaches a
 * JifenAdapter only when that list is non-empty. The adapter reads the activity's list field
 * directly instead of keeping its own copy.
 */
package com.garvario.caipiao.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.jifen.JifenAction;
import com.garvario.caipiao.presistence.jifen.JifenInfo;
import com.garvario.caipiao.presistence.jifen.JifenModule;
import com.garvario.caipiao.presistence.jifen.JifenPresistence;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/*
 * 描述:我的积分
 */
public class MyJifenActivity extends ThreadActivity {
	private TextView jifen;
	private ListView lv;
	private ArrayList<JifenInfo> list;
	private JifenPresistence presistence;
	private JifenAction action;
	private JifenModule module;

	private SharePrefenceUtil su;
	private String uid;
	private String token;
	/**
	 * Paging is fixed at index "1" and size "10"; no method here changes these values.
	 */
	private String index = 1 + "";
	private String size = 10 + "";
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_jifeninfo_caipiao);
		su = new SharePrefenceUtil(getApplicationContext(),
				SharePrefenceUtil.USERINFO);
		// Cached once in onCreate. Every startThread call reuses these values rather than reading
		// stored data again.
		uid = usrSP.getId();
		token = usrSP.getLogintoken();
		findView();
		startThread();

	}

	private void findView() {
		jifen = (TextView) findViewById(R.id.my_current_jifen);
		// The total comes from locally stored user data, not from the reply, so it is shown before
		// any request is sent.
		jifen.setText("当前积分:" + usrSP.getScore());
		lv = (ListView) findViewById(R.id.lv_my_jifen);
	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		if (dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}

		// Only a result with key "0" and a non-empty list gets an adapter. Otherwise the list view
		// stays empty and no message appears.
		if (result.containsKey("0")) {
			list = module.list;
			if (list != null && list.size() > 0) {
				JifenAdapter adapter = new JifenAdapter();
				lv.setAdapter(adapter);
				IConstants.setListViewHeightBasedOnChildren(lv);
			}

		}
	}

	@Override
	public void startThread() {
		if (dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		action = new JifenAction(uid, token, index, size);
		module = new JifenModule();
		presistence = new JifenPresistence(this);
		presistence.setActitons(action);
		presistence.setModule(module);
		presistence.execute();
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}

	/*
	 * 描述 : 我的积分 适配器
	 */
	public class JifenAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts and rows come from the activity field list, so this adapter is created only
			// after showOnPost has assigned a non-empty list.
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
			ViewHolder viewHolder;
			// A new row is inflated and its three text views are cached in a ViewHolder tag. A
			// recycled row fetches that holder instead.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.my_jifen_item_caipiao, null);
				viewHolder.type = (TextView) convertView
						.findViewById(R.id.type);
				viewHolder.time = (TextView) convertView.findViewById(R.id.time);
				viewHolder.jifen = (TextView) convertView
						.findViewById(R.id.jifen);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Each row shows the entry's description, time and coin value as text, taken straight
			// from the entry.
			viewHolder.type.setText(list.get(position).getDesc());
			viewHolder.time.setText(list.get(position).getCtime());
			viewHolder.jifen.setText(list.get(position).getCoin());
			return convertView;
		}

		class ViewHolder {
			TextView type;
			TextView time;
			TextView jifen;
		}
	}
}
