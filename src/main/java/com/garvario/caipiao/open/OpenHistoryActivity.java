/*
 * Lists past draws of one lottery in a pull-to-refresh XListView. onCreate reads the lottery id
 * from the "name" extra and calls startThread, which builds a query action, a parse module and an
 * HTTP task and runs them. The task hands its result map back to showOnPost, which takes the
 * parsed list, sets a new adapter and ends the refresh. Pulling down repeats the same request, and
 * each row places its numbers by lottery id.
 */
package com.garvario.caipiao.open;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.quert.OpenAwardNumQueryItemInfo;
import com.garvario.caipiao.wiget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class OpenHistoryActivity extends ThreadActivity implements XListView.IXListViewListener
{
	private ImageView back, tip;
	private TextView period, time;
	private XListView lv;
	/**
	 * index and size never change, so every load, including each refresh, asks for page "1" with
	 * "10" entries, and lottery_name goes into the request and also picks the row layout.
	 */
	private String index = "1", size = "10",lottery_name;
	/**
	 * Starts as an empty list so getCount never sees null, and it is replaced, not appended to,
	 * when data arrives.
	 */
	private List<OpenAwardNumQueryItemInfo> list = null;
	private OpenHistoryAdapter adapter;
	private OpenHistoryQueryAction action;
	private OpenHistoryQueryModule module;
	private OpenHistoryQueryPresistence presistence;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_history_caipiao);
		lottery_name=getIntent().getStringExtra("name");
		list = new ArrayList<OpenAwardNumQueryItemInfo>();
		findView();
		startThread();
	}

	private void findView()
	{
		tip = (ImageView) findViewById(R.id.im_open_today);
		lv = (XListView) findViewById(R.id.lv_open_history);
		// The footer is hidden and onLoadMore is empty, so only pull-to-refresh starts a load.
		lv.setFooterViewInVisible();
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			}
		});
	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> result)
	{
		if (dataLoadDialog.isShowing())
		{
			dataLoadDialog.dismiss();
		}
		// info stays null when the server returns no entries
		if (result.containsKey("0") && module.info != null)
		{
			// When the key "0" is missing or info is null, the previous list is kept, so a refresh
			// that brings no entries still shows the old rows.
			list = module.info.getList();
		}
		// A new adapter is set on every result, which redraws all rows from the current list.
		adapter = new OpenHistoryAdapter();
		lv.setAdapter(adapter);
		// Ends the refresh header in every case, including when no data was taken.
		onLoad();
	}

	@Override
	public void startThread()
	{
		// Shows the dialog only if it is not already up, so a refresh during a load does not show
		// it twice.
		if (!dataLoadDialog.isShowing())
		{
			dataLoadDialog.show();
			dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
		}
		// New action, module and task objects are built on each call, and showOnPost reads
		// whatever module this field holds when a result arrives.
		action = new OpenHistoryQueryAction(index, size,lottery_name);
		module = new OpenHistoryQueryModule();
		presistence = new OpenHistoryQueryPresistence(this);
		presistence.setActitons(action);
		presistence.setModule(module);
		presistence.execute();
	}

	@Override
	public void onRefresh()
	{
		startThread();
	}

	@Override
	public void onLoadMore()
	{

	}

	class OpenHistoryAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHoler vh;
			// A reused row keeps its holder in the tag, and visibility is only ever set to VISIBLE
			// below, which works because every row in this activity takes the same lottery_name
			// branch.
			if (convertView != null)
			{
				vh = (ViewHoler) convertView.getTag();
			} else
			{
				vh = new ViewHoler();
				convertView = View.inflate(getApplicationContext(), R.layout.open_history_item_caipiao, null);
				vh.period = (TextView) convertView.findViewById(R.id.periods);
				vh.time = (TextView) convertView.findViewById(R.id.time);
				vh.tip = (ImageView) convertView.findViewById(R.id.im_open_today);
				vh.ll_open=(LinearLayout) convertView.findViewById(R.id.ll_open);
				vh.ball1 = (Button) convertView.findViewById(R.id.ball1);
				vh.ball2 = (Button) convertView.findViewById(R.id.ball2);
				vh.ball3 = (Button) convertView.findViewById(R.id.ball3);
				vh.ball4 = (Button) convertView.findViewById(R.id.ball4);
				vh.ball5 = (Button) convertView.findViewById(R.id.ball5);
				vh.ball6 = (Button) convertView.findViewById(R.id.ball6);
				vh.ball7 = (Button) convertView.findViewById(R.id.ball7);
				vh.ball8 = (Button) convertView.findViewById(R.id.ball8);
				vh.ball9 = (Button) convertView.findViewById(R.id.ball9);
				convertView.setTag(vh);
			}
			vh.time.setText(list.get(position).getOpenawardtime());
			// Wraps the issue id as "第…期", so issue 123 shows as "第123期".
			vh.period.setText("第"+list.get(position).getIssueid()+"期");
			// The row has nine slots and the numbers are centred in them. Seven numbers use ball2
			// to ball8, five use ball3 to ball7, and three use ball4 to ball6. Here "qxc" turns
			// "#" into "," before splitting.
			if(lottery_name.equals("qxc")){
				String[] str = list.get(position).getOpennum().replace("#", ",").split(",");
				vh.ball2.setVisibility(View.VISIBLE);
				vh.ball3.setVisibility(View.VISIBLE);
				vh.ball7.setVisibility(View.VISIBLE);
				vh.ball8.setVisibility(View.VISIBLE);
				vh.ball2.setText(str[0]);
				vh.ball3.setText(str[1]);
				vh.ball4.setText(str[2]);
				vh.ball5.setText(str[3]);
				vh.ball6.setText(str[4]);
				vh.ball7.setText(str[5]);
				vh.ball8.setText(str[6]);
			}else if(lottery_name.equals("dlt")){
				String[] str = list.get(position).getOpennum().replace("#", ",").split(",");
				vh.ball2.setVisibility(View.VISIBLE);
				vh.ball3.setVisibility(View.VISIBLE);
				vh.ball7.setVisibility(View.VISIBLE);
				vh.ball8.setVisibility(View.VISIBLE);
				// For dlt, only the last two numbers, in ball7 and ball8, get the blue ball
				// background.
				vh.ball7.setBackgroundResource(R.drawable.ball_blue_caipiao);
				vh.ball8.setBackgroundResource(R.drawable.ball_blue_caipiao);
				vh.ball2.setText(str[0]);
				vh.ball3.setText(str[1]);
				vh.ball4.setText(str[2]);
				vh.ball5.setText(str[3]);
				vh.ball6.setText(str[4]);
				vh.ball7.setText(str[5]);
				vh.ball8.setText(str[6]);
			}else if(lottery_name.equals("pls")){
				String[] str = list.get(position).getOpennum().split(",");
				vh.ball4.setText(str[0]);
				vh.ball5.setText(str[1]);
				vh.ball6.setText(str[2]);
			}else{
				// Any other lottery id is treated as five comma-separated numbers in ball3 to
				// ball7.
				vh.ball3.setVisibility(View.VISIBLE);
				vh.ball7.setVisibility(View.VISIBLE);
				String[] str = list.get(position).getOpennum().split(",");
				vh.ball3.setText(str[0]);
				vh.ball4.setText(str[1]);
				vh.ball5.setText(str[2]);
				vh.ball6.setText(str[3]);
				vh.ball7.setText(str[4]);
			}
			return convertView;
		}

		class ViewHoler
		{
			LinearLayout ll_open;
			TextView period, time;
			ImageView tip;
			Button ball1, ball2, ball3, ball4, ball5, ball6,ball7,ball8,ball9;
		}
	}

	/**
	 * Stops both the refresh and load-more states and stamps the header with the current time.
	 */
	private void onLoad()
	{
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime(getCurrentTime());
	}

	/**
	 * Builds a new formatter on each call, which uses the device's default time zone and locale.
	 */
	private String getCurrentTime()
	{
		// HH is the 24-hour field.
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());// 获取当前时间
		return format.format(date);
	}

	@Override
	public void onBackClick(View v)
	{
		// Only finishes the activity.
		finish();
	}
}
