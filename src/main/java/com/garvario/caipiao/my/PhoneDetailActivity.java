/*
 * Lists the user's phone recharge records from a single request for page 1 with up to 1000 rows,
 * showing each record's amount, number, time and status. startThread sends the signed query on
 * every resume and on each iv_button tap. The loading flag keeps a second request from starting
 * until showOnPost clears it. top_right_tv opens CostRechargeActivty.
 */
package com.garvario.caipiao.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.cost.CostRechargeActivty;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.phonedetail.PhoneDetailAction;
import com.garvario.caipiao.presistence.phonedetail.PhoneDetailInfo;
import com.garvario.caipiao.presistence.phonedetail.PhoneDetailModule;
import com.garvario.caipiao.presistence.phonedetail.PhoneDetailPresistence;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.caipiao.util.Md5Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class PhoneDetailActivity extends ThreadActivity{
	private TextView top_right_tv;// 右边文字充值
	private String pageindex="1";
	private String pagesize="1000";
	private ListView lv_phone_detail;//充值详情列表
	PhoneDetailAction action;
	ImageButton iv_button;
	MyAdapter adapter;
	PhoneDetailModule module;
	PhoneDetailPresistence presistence;
	/**
	 * True from the moment a request is sent until showOnPost runs; while it is true, startThread
	 * returns at once.
	 */
	private boolean loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), PhoneDetailActivity.this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_detail_caipiao);
		init();
	}

	private void init(){
		lv_phone_detail=(ListView)findViewById(R.id.lv_phone_detail);
		top_right_tv=(TextView)findViewById(R.id.top_right_tv);
		iv_button = (ImageButton)findViewById(R.id.iv_button);
		iv_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The dialog is shown here as well as in startThread, so a tap while a request is
				// loading just keeps the dialog up.
				if (!dataLoadDialog.isShowing()) {
					dataLoadDialog.show();
					dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
				}
				startThread();
			
			}
		});
		
		top_right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(PhoneDetailActivity.this,CostRechargeActivty.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * Rebuilds the adapter only when key "0" is present. Any other result keeps the current list
	 * but still clears loading.
	 */
	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		dataLoadDialog.dismiss();
		loading=false;
		if(result.containsKey("0")){
			adapter=new MyAdapter(module.list);
			lv_phone_detail.setAdapter(adapter);
		}
	}
	
	/**
	 * Refreshes the list on every resume, including after returning from CostRechargeActivty.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		 startThread();
	}
	/**
	 * Each call builds a new module, which showOnPost then reads for module.list.
	 */
	@Override
	public void startThread(){
		if (loading) {
			return;
		}
		loading=true;
		if (!dataLoadDialog.isShowing()) {
			dataLoadDialog.show();
			dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
		}
		String md5=usrSP.getId()+usrSP.getLogintoken()+IConstants.key;
		String signcode=Md5Utils.md5(md5);
		action=new PhoneDetailAction(usrSP.getId(), usrSP.getLogintoken(), pageindex, pagesize,signcode);
		module=new PhoneDetailModule();
		presistence=new PhoneDetailPresistence(this);
		presistence.setActitons(action);
		presistence.setModule(module);
		presistence.execute();
	}
	@Override
	public void onBackClick(View view) {
		finish();
	}
	class MyAdapter extends BaseAdapter{
		private List<PhoneDetailInfo> list2;
		public MyAdapter(ArrayList<PhoneDetailInfo> list2) {
			this.list2 = list2;
			
		}
		@Override
		public int getCount() {
			return list2.size();
		}
		@Override
		public Object getItem(int position) {
			return list2.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder=null;
			if(convertView==null){
				holder=new Holder();
				convertView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.phone_detail_caipiao, null);
				holder.pay=(TextView)convertView.findViewById(R.id.pay);
				holder.phone_numb=(TextView)convertView.findViewById(R.id.phone_numb);
				holder.time=(TextView)convertView.findViewById(R.id.time);
				holder.status=(TextView)convertView.findViewById(R.id.status);
				convertView.setTag(holder);
			}else{
				holder=(Holder)convertView.getTag();
			}
			// Amounts are in hundredths: "1000" is shown as 10.00 with the unit suffix.
			float mon = Float.valueOf(list2.get(position).getAmount()) / 100;// 保留两位小数
			DecimalFormat df = new DecimalFormat("#0.00");
			String money = df.format(mon);
			holder.pay.setText(money+"\u5143");
			holder.phone_numb.setText(list2.get(position).getMobileno());
			holder.time.setText(list2.get(position).getCtime());
			String tradestatus=list2.get(position).getTradestatus();//交易状态tradestatus
			String ispay=list2.get(position).getIspay();
			String issurepay=list2.get(position).getIssurepay();
			// When ispay is 1 or 2, tradestatus picks the label: 1 and 2 share one label, 3 and 4
			// each have their own, and any other value gets grey text. Otherwise issurepay chooses
			// between two labels, one for 1 and one for anything else. Each of these strings must
			// be non-null, or equals throws NullPointerException.
			if(ispay.equals("1")||ispay.equals("2")){
				if(tradestatus.equals("1")){
					holder.status.setText("\u5145\u503c\u4e2d");
					// Colours are ARGB: 0xffff0000 is opaque red and 0xffc0c0c0 is opaque light
					// grey.
					holder.status.setTextColor(0xffff0000);
				}else if(tradestatus.equals("2")){
					holder.status.setText("\u5145\u503c\u4e2d");
					holder.status.setTextColor(0xffff0000);
				}else if(tradestatus.equals("3")){
					holder.status.setText("\u5145\u503c\u6210\u529f");
					holder.status.setTextColor(0xffff0000);
				}else if(tradestatus.equals("4")){
					holder.status.setText("\u5145\u503c\u5931\u8d25");
					holder.status.setTextColor(0xffff0000);
				}else {
					holder.status.setText("\u5df2\u8fc7\u671f");
					holder.status.setTextColor(0xffc0c0c0);
				}
			}else{
				if(issurepay.equals("1")){
					holder.status.setText("\u5145\u503c\u4e2d");
					holder.status.setTextColor(0xffff0000);
				}else {
					holder.status.setText("\u672a\u652f\u4ed8");
					holder.status.setTextColor(0xffff0000);
				}
			}
			
			return convertView;
		}
		
	}
	/**
	 * Caches a row's views via setTag so recycled rows skip findViewById.
	 */
	class Holder{
		TextView pay;
		TextView phone_numb;
		TextView time;
		TextView status;
	}
	
}
