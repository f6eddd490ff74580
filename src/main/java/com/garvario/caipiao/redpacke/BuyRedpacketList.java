/*
 * Shows the user's purchase red packets as a list. onCreate reads the user id and login token,
 * then startThread builds a list action, a module and a persistence task and runs it. showOnPost
 * takes the reply from module.list and binds HongbaoAdapter. Tapping a row opens RedpacketExchange
 * with the packet's name, id and money in yuan. The top-right text opens HongBaoActivity. onResume
 * closes the screen when a shared flag in MyApplication is set.
 */
package com.garvario.caipiao.redpacke;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.hall.HongBaoActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.hongbaolist.HongbaoListAction;
import com.garvario.caipiao.presistence.hongbaolist.HongbaoListInfo;
import com.garvario.caipiao.presistence.hongbaolist.HongbaoListModule;
import com.garvario.caipiao.presistence.hongbaolist.HongbaoListPresistence;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.guangguang.application.MyApplication;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

//使用中的购彩红包
public class BuyRedpacketList extends ThreadActivity {
  private TextView hongbao;  
  private ListView lv;
  private HongbaoListAction action;
  private HongbaoListModule module;
  private HongbaoListPresistence presistence;
  private ArrayList<HongbaoListInfo> list;
  private String uid,token;
  /**
   * The page index and page size are sent as strings. Neither is changed after this, so only page
   * "1" of size "10" is requested.
   */
  private String index="1";
  private String size="10";
  @Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.redpacket_detail_caipiao);	
	uid = usrSP.getId();
	token=usrSP.getLogintoken();
		findView();
		startThread();
}
@Override
	public void onResume() {
	super.onResume();
	// The flag is reset before finish so that a later instance is not closed by the same leftover
	// value.
	if(MyApplication.isClosePacketList){
		MyApplication.isClosePacketList = false;
		finish();
	}
}

private void findView() {
	hongbao=(TextView) findViewById(R.id.top_right_tv);
	hongbao.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(BuyRedpacketList.this,HongBaoActivity.class);
			startActivity(intent);			
		}
	});
	lv=(ListView) findViewById(R.id.lv_list);
	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent=new Intent(BuyRedpacketList.this,RedpacketExchange.class);
			intent.putExtra("name", list.get(arg2).getName());
			intent.putExtra("id",list.get(arg2).getId());
			// The money is divided by 100 and written with default float formatting, so "250"
			// gives "2.5元". The list rows use two decimals instead.
			intent.putExtra("money",Float.valueOf(list.get(arg2).getMoney())/100+"元");
			startActivity(intent);
		}
	});
}
@Override
  public void showOnPost(HashMap<String, AbsModule> result) {
	if (dataLoadDialog.isShowing()) dataLoadDialog.dismiss();
	if (result.containsKey("0")) {
		// The adapter and the row click handler both read this field, so it must be assigned
		// before the adapter is set.
		list=module.list;
		if (list!=null && list.size()>0) {
			HongbaoAdapter adapter = new HongbaoAdapter();
			lv.setAdapter(adapter);
			IConstants.setListViewHeightBasedOnChildren(lv);
		}
	}
}
@Override
public void startThread() {
	if (dataLoadDialog.isShowing()) dataLoadDialog.dismiss();
	action = new HongbaoListAction(uid, token, index, size);
	module = new HongbaoListModule();
	presistence = new HongbaoListPresistence(this);
	// The action supplies the request and the module receives the parsed reply. Both are attached
	// before execute so the task has them when it runs.
	presistence.setActitons(action);
	presistence.setModule(module);
	presistence.execute();
}
@Override
public void onBackClick(View view) {
	finish();
	
}
public class HongbaoAdapter extends BaseAdapter{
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
		ViewHolder viewHolder = null;
		// A recycled row reuses the holder kept in its tag. Only new rows inflate the layout and
		// look up the three TextViews.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.red_packe_list_caipiao, null);
			viewHolder.name=(TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.money=(TextView) convertView.findViewById(R.id.tv_money);
			viewHolder.time=(TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// For example "250" shows as "2.50元". Decimals are padded to two places.
		float mon=Float.valueOf(list.get(position).getMoney())/100;
		DecimalFormat df=new DecimalFormat("#0.00");
		df.format(mon);
		viewHolder.name.setText(list.get(position).getName());
		// The validity value is shown with "天" appended, as a count of days.
		viewHolder.time.setText(list.get(position).getValidity()+"天");
		viewHolder.money.setText(df.format(mon)+"元");
		return convertView;
	}
	class ViewHolder{
		TextView name;
		TextView money;
		TextView time;
		
	}
	
}
}
