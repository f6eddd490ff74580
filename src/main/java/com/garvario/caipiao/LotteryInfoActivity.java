/*
 * Shows the latest lottery draw results in a pull-to-refresh list. startThread shows a progress
 * dialog, builds a new action, module and persistence trio, and executes it. showOnPost then
 * receives a map keyed by string. When that map holds key "0", it takes the item list from the
 * module, rebuilds the adapter and ends the refresh indicator. Tapping a row opens the history
 * screen for that row's lottery id. The adapter splits each row's number string across up to seven
 * ball buttons, choosing the layout by lottery id.
 */
package com.garvario.caipiao;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.open.OpenHistoryActivity;
import com.garvario.caipiao.presistence.quert.OpenAwardNumQueryAction;
import com.garvario.caipiao.presistence.quert.OpenAwardNumQueryItemInfo;
import com.garvario.caipiao.presistence.quert.OpenAwardNumQueryModule;
import com.garvario.caipiao.presistence.quert.OpenAwardNumQueryPresistence;
import com.garvario.caipiao.setup.PushActivtiy;
import com.garvario.caipiao.wiget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class LotteryInfoActivity extends ThreadActivity implements XListView.IXListViewListener {
	/**
	 * Shared by the adapter and the row click listener. showOnPost replaces it as a whole rather
	 * than adding to it.
	 */
	private List<OpenAwardNumQueryItemInfo> list;
	private XListView lv;
	private OpenAdapter adapter;
	private OpenAwardNumQueryAction action;
	/**
	 * Holds the query result that showOnPost reads. It is replaced on every startThread, so
	 * showOnPost always reads the module from the latest request.
	 */
	private OpenAwardNumQueryModule module;
	private OpenAwardNumQueryPresistence presistence;
	private TextView sub_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lotter_info_caipiao);
		// Created before findView and startThread, so the adapter and click listener see an empty
		// list instead of null when a result lacks key "0".
		list = new ArrayList<OpenAwardNumQueryItemInfo>();
		findView();
		startThread();
	}

	private void findView() {
		sub_title = (TextView) findViewById(R.id.sub_title);
		sub_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent push = new Intent(LotteryInfoActivity.this, PushActivtiy.class);
				LotteryInfoActivity.this.startActivity(push);
			}
		});
		lv = (XListView) findViewById(R.id.lv_open_lottoy);
		lv.setFooterViewInVisible();
		// Only pull-to-refresh is enabled. Each pull calls onRefresh, which reruns startThread.
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent open_detail = new Intent(LotteryInfoActivity.this, OpenHistoryActivity.class);
				// The listener's positions are one ahead of the list's indexes. Tapping position 1
				// reads list index 0.
				open_detail.putExtra("name", list.get(position - 1).getLotteryid());
				LotteryInfoActivity.this.startActivity(open_detail);
			}
		});
	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		// The dialog is dismissed first, so it closes even when the result has no key "0".
		dataLoadDialog.dismiss();
		// Without key "0", the previous list is kept and shown again.
		if (result.containsKey("0")) {
			list = module.info.getList();
		}
		// A new adapter is built on each result. It reads the outer list field on every call, so
		// it picks up the reassigned list.
		adapter = new OpenAdapter();
		lv.setAdapter(adapter);
		onLoad();
	}

	@Override
	public void startThread() {
		// The show guard keeps a pull-to-refresh during a running load from showing the dialog a
		// second time.
		if (!dataLoadDialog.isShowing()) {
			dataLoadDialog.show();
			dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
		}

		action = new OpenAwardNumQueryAction();
		module = new OpenAwardNumQueryModule();
		presistence = new OpenAwardNumQueryPresistence(this);
		// The action and module must be set on the persistence before execute runs.
		presistence.setActitons(action);
		presistence.setModule(module);
		presistence.execute();
	}

	@Override
	public void onBackClick(View view) {
		Log.i("hz", "");
	}

	@Override
	public void onRefresh() {
		startThread();
	}

	@Override
	public void onLoadMore() {

	}

	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();
		// Stamps the refresh header with the time this result arrived.
		lv.setRefreshTime(getCurrentTime());
	}

	private String getCurrentTime() {
		// "HH" is a 24-hour hour, so 14:05:09 shows as 14:05:09.
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		return format.format(date);
	}

	class OpenAdapter extends BaseAdapter {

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
			// Ids are just positions, so they change whenever the list is replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHoler viewholer = null;
			// A recycled row keeps its ViewHoler in the tag, so the seven ball lookups run only
			// when a row is first inflated.
			if (convertView != null) {
				view = convertView;
				viewholer = (ViewHoler) view.getTag();
			} else {
				viewholer = new ViewHoler();
				view = View.inflate(getApplicationContext(), R.layout.open_lottey_item_caipiao, null);
				viewholer.name = (TextView) view.findViewById(R.id.name);
				viewholer.period = (TextView) view.findViewById(R.id.periods);
				viewholer.time = (TextView) view.findViewById(R.id.time);
				viewholer.ll_open = (LinearLayout) view.findViewById(R.id.ll_open);
				viewholer.ball1 = (Button) view.findViewById(R.id.ball1);
				viewholer.ball2 = (Button) view.findViewById(R.id.ball2);
				viewholer.ball3 = (Button) view.findViewById(R.id.ball3);
				viewholer.ball4 = (Button) view.findViewById(R.id.ball4);
				viewholer.ball5 = (Button) view.findViewById(R.id.ball5);
				viewholer.ball6 = (Button) view.findViewById(R.id.ball6);
				viewholer.ball7 = (Button) view.findViewById(R.id.ball7);
				view.setTag(viewholer);
			}

			String name = list.get(position).getLotteryid();

			// Any id other than these three gets the fourth label and also takes the five-ball
			// branch below.
			if (name.equals("qxc")) {
				viewholer.name.setText("七星彩");
			} else if (name.equals("dlt")) {
				viewholer.name.setText("大乐透");
			} else if (name.equals("pls")) {
				viewholer.name.setText("排列3");
			} else {
				viewholer.name.setText("排列5");
			}
			viewholer.time.setText(list.get(position).getOpenawardtime());
			viewholer.period.setText("第" + list.get(position).getIssueid() + "期");

			if (name.equals("qxc")) {
				// Expects seven numbers separated by "," (the last may follow a "#"). Fewer throws
				// ArrayIndexOutOfBoundsException.
				String[] str = list.get(position).getOpennum().replace("#", ",").split(",");
				// Visibility is set again in every branch because a recycled row may have had
				// these balls hidden by the three-ball branch.
				viewholer.ball4.setVisibility(View.VISIBLE);
				viewholer.ball5.setVisibility(View.VISIBLE);
				viewholer.ball6.setVisibility(View.VISIBLE);
				viewholer.ball7.setVisibility(View.VISIBLE);

				viewholer.ball1.setText(str[0]);
				viewholer.ball2.setText(str[1]);
				viewholer.ball3.setText(str[2]);
				viewholer.ball4.setText(str[3]);
				viewholer.ball5.setText(str[4]);
				viewholer.ball6.setText(str[5]);
				viewholer.ball7.setText(str[6]);
			} else if (name.equals("dlt")) {
				// "#" becomes "," before splitting. For example, "01,02,03,04,05#06,07" yields
				// seven values, and the last two go to the blue balls.
				String[] str2 = list.get(position).getOpennum().replace("#", ",").split(",");
				viewholer.ball4.setVisibility(View.VISIBLE);
				viewholer.ball5.setVisibility(View.VISIBLE);
				viewholer.ball6.setVisibility(View.VISIBLE);
				viewholer.ball7.setVisibility(View.VISIBLE);
				viewholer.ball6.setBackgroundResource(R.drawable.ball_blue_caipiao);
				viewholer.ball7.setBackgroundResource(R.drawable.ball_blue_caipiao);
				viewholer.ball1.setText(str2[0]);
				viewholer.ball2.setText(str2[1]);
				viewholer.ball3.setText(str2[2]);
				viewholer.ball4.setText(str2[3]);
				viewholer.ball5.setText(str2[4]);
				viewholer.ball6.setText(str2[5]);
				viewholer.ball7.setText(str2[6]);
			} else if (name.equals("pls")) {
				// No "#" replacement is done here. At least three comma-separated values are
				// needed, and balls four to seven are hidden.
				String[] str3 = list.get(position).getOpennum().split(",");
				viewholer.ball4.setVisibility(View.GONE);
				viewholer.ball5.setVisibility(View.GONE);
				viewholer.ball6.setVisibility(View.GONE);
				viewholer.ball7.setVisibility(View.GONE);
				viewholer.ball1.setText(str3[0]);
				viewholer.ball2.setText(str3[1]);
				viewholer.ball3.setText(str3[2]);

			} else {
				viewholer.ball4.setVisibility(View.VISIBLE);
				viewholer.ball5.setVisibility(View.VISIBLE);
				viewholer.ball6.setVisibility(View.GONE);
				viewholer.ball7.setVisibility(View.GONE);
				// Needs at least five values.
				String[] str2 = list.get(position).getOpennum().split(",");
				viewholer.ball1.setText(str2[0]);
				viewholer.ball2.setText(str2[1]);
				viewholer.ball3.setText(str2[2]);
				viewholer.ball4.setText(str2[3]);
				viewholer.ball5.setText(str2[4]);
			}
			return view;
		}

		class ViewHoler {
			TextView name, time, period;
			LinearLayout ll_open;
			Button ball1, ball2, ball3, ball4, ball5, ball6, ball7;
		}

	}

}
