/*
 * Shows the amount due for a lottery bet, the user's balance and a selectable list of red packets,
 * then submits the payment and acts on the server's result code. onCreate reads the bet from the
 * Intent and works out issueid. onResume queries the balance and stores it in current, unless
 * MyApplication.isOrderPay is set. Tapping ll_select toggles the list and fetches packets via
 * startThread2; ticking a packet sets id and lowers the payable shown in tv_zhifu. onPayClick
 * calls startThread, which pays an existing order by pid when both issure and pid are present and
 * otherwise places a new bet; the replies land in showFromOrderOnPost or showOnPost.
 */
package com.garvario.caipiao.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvario.caipiao.LotteryHallActivity;
import com.garvario.caipiao.R;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.pay.PayActivity;
import com.garvario.caipiao.presistence.autologin.AutoLoginPresistence;
import com.garvario.caipiao.presistence.historyquery.HistoryQueryAction;
import com.garvario.caipiao.presistence.historyquery.HistoryQueryModule1;
import com.garvario.caipiao.presistence.hongbao.HongbaoAction;
import com.garvario.caipiao.presistence.hongbao.HongbaoInfo;
import com.garvario.caipiao.presistence.hongbao.HongbaoModule;
import com.garvario.caipiao.presistence.hongbao.HongbaoPresistence;
import com.garvario.caipiao.presistence.quert.TypeQueryInfo;
import com.garvario.caipiao.presistence.quert.TypeQueryItemInfo;
import com.garvario.caipiao.presistence.trad.TradAction;
import com.garvario.caipiao.presistence.trad.TradFromOrderAction;
import com.garvario.caipiao.presistence.trad.TradFromOrderModule;
import com.garvario.caipiao.presistence.trad.TradFromOrderPresistence;
import com.garvario.caipiao.presistence.trad.TradModule;
import com.garvario.caipiao.presistence.trad.TradPresistence;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.caipiao.util.Md5Utils;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.application.MyApplication;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * 订单支付界面
 */
public class OrderPayActivity extends ThreadActivity{
	ListView listView;//红包支付列表
	MyAdapter adapter;
	List<HongbaoInfo> list2;//红包数据
	TextView tv_pay;//余额
	TextView select_red;//选择红包
	String betting;
	String beishu;
	/**
	 * Whole-number order amount parsed from the money extra. Unlike red packet face values it is
	 * not divided by 100, so "12" is shown as 12.00.
	 */
	float money;//选中彩票需付金额
	/**
	 * Payable amount copied from tv_zhifu's text. On success it is subtracted from current to set
	 * IConstants.localUserMoney.
	 */
	float payMoney;//本次支付金额
	String issure;// 期次名称
	ImageView arrow;//选择红包按钮
	TextView tv_name;//彩种名称
	Button pay_sure;//立即支付按钮
	/**
	 * Balance in main units, set in showAutoLoginOnPost from usrSP's money divided by 100. It is
	 * sent to PayActivity as the money extra.
	 */
	float current;//余额
	LinearLayout ll_select;//可用红包
	HongbaoAction action2;
	HongbaoModule module2;
	HongbaoPresistence presistence2;
	TradModule module;//请求支付
	TradAction action;
	TradPresistence presistence;
	TextView hongbao;//选择红包金额
	boolean isDelOrder=false;
	boolean isVisiable = false;//listview是否可见
	AutoLoginPresistence queryPresis;//查询余额
	HistoryQueryAction queryAction;
	HistoryQueryModule1 queryModule;
	int clickpage;
	
	TradFromOrderModule fromOrdermodule;
	TradFromOrderAction fromOrderaction;
	TradFromOrderPresistence fromOrderpresistence;
	
	TextView tv_order_price;//支付金额
	String lotteryid;//彩种id
	String issueid;
	TextView tv_zhifu;//应付金额
	String id;
	/**
	 * Order id from the Intent. Together with a non-empty issure, it makes startThread pay that
	 * order through TradFromOrderAction instead of placing a new bet.
	 */
	String pid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), OrderPayActivity.this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_caipiao);
		TypeQueryInfo typeQueryInfo = getLotteryType();
		lotteryid = getIntent().getStringExtra("lotteryid");
		// Falls back to LotteryHallActivity's static lotteryid only when the extra is missing and
		// the static value is non-empty; otherwise lotteryid can stay null.
		if(lotteryid==null&&!LotteryHallActivity.lotteryid.equals("")){
			lotteryid=LotteryHallActivity.lotteryid;
		}
		select_red = (TextView) findViewById(R.id.select_hongbao);
		hongbao = (TextView) findViewById(R.id.select_hongbao1);
		ll_select = (LinearLayout) findViewById(R.id.see_item_number);//点击弹出listview
		ll_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Collapsing the list drops the chosen red packet and resets the payable amount to
				// the full order price.
				if (isVisiable){
					id = null;
					hongbao.setText("");
					// Inside this listener a local String named money shadows the float field, so
					// the field is copied to mon first. For money 12 this shows 12.00.
					float mon = money;// 保留两位小数
					DecimalFormat df = new DecimalFormat("#0.00");
					String money = df.format(mon);
					tv_zhifu.setText(money);
					isVisiable = false;
					arrow.setImageResource(R.drawable.down_arrow_more_caipiao);
					listView.setVisibility(View.GONE);
				}else{
					isVisiable = true;
					arrow.setImageResource(R.drawable.up_arrow_more_caipiao);
					listView.setVisibility(View.VISIBLE);
				}
				startThread2();
			}
		});
		tv_zhifu = (TextView) findViewById(R.id.tv_zhifu);

		listView = (ListView) findViewById(R.id.lv_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Packet face values are in hundredths: a facevalue of "500" gives mon1 5.0, shown
				// with a unit suffix.
				HongbaoInfo info = (HongbaoInfo) adapter.getItem(position);
				float mon1 = Float.valueOf(info.getFacevalue()) / 100;// 保留两位小数
				hongbao.setText(String.valueOf(mon1) + "\u5143");
				// Tapping the ticked packet again unticks it, clears the label set just above and
				// restores the full price.
				if (info.isChecked) {
					info.isChecked = false;
					hongbao.setText("");
					float mon = money;// 保留两位小数
					DecimalFormat df = new DecimalFormat("#0.00");
					String money = df.format(mon);
					tv_zhifu.setText(money);
				} else {
					// Only one packet can be ticked at a time, so every row in the adapter is
					// cleared before this one is set.
					for (HongbaoInfo hongbaoInfo : adapter.list2) {
						hongbaoInfo.isChecked = false;
					}
					info.isChecked = true;
					// The payable is price minus face value without DecimalFormat, so money 12 and
					// a 5.0 packet show 7.0 rather than 7.00. A packet worth more than the price
					// gives a negative amount.
					tv_zhifu.setText(String.valueOf(OrderPayActivity.this.money
							- mon1));
				}

				// Redraws the rows so each row's image matches its isChecked flag.
				adapter.notifyDataSetChanged();
				// id, the ticked packet (null when none), is sent as the red packet in TradAction by startThread.
				OrderPayActivity.this.id = info.isChecked ? info.getId() : null;
			}
		});
		arrow = (ImageView) findViewById(R.id.arrow);
		tv_name = (TextView) findViewById(R.id.tv_qici);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		pay_sure = (Button) findViewById(R.id.pay_sure);
		betting=getIntent().getStringExtra("betting");
		beishu=getIntent().getStringExtra("beishu");
		// Integer.parseInt throws NumberFormatException if the money extra is missing or is not a
		// whole number, such as "12.5".
		money=Integer.parseInt(getIntent().getStringExtra("money"));
		issure=getIntent().getStringExtra("issure");
		pid = getIntent().getStringExtra("pid");
		
		tv_order_price=(TextView) findViewById(R.id.order_price);
		// The order price and the payable both start at the full amount. The payable changes only
		// when a packet is ticked or the list is collapsed.
		float mon = money;// 保留两位小数
		DecimalFormat df = new DecimalFormat("#0.00");
		String money = df.format(mon);
		tv_order_price.setText(money);
		tv_zhifu.setText(money);
		
		String lotteryName = getLotteryNameFormLotteryID(lotteryid);
		List<TypeQueryItemInfo> list = typeQueryInfo.getList();
		// issueid takes the issue of the last list item whose lotteryid matches; with no match it
		// stays null.
		for (TypeQueryItemInfo typeQueryItemInfo : list) {
			if (typeQueryItemInfo.getLotteryid().equals(lotteryid)) {
				issueid=typeQueryItemInfo.getIssueid();
			} else if (typeQueryItemInfo.getLotteryid().equals(lotteryid)) {
				issueid=typeQueryItemInfo.getIssueid();
			} else if (typeQueryItemInfo.getLotteryid().equals(lotteryid)) {
				issueid=typeQueryItemInfo.getIssueid();
			} else if (typeQueryItemInfo.getLotteryid().equals(lotteryid)) {
				issueid=typeQueryItemInfo.getIssueid();
			}
		}
		// An issure from the Intent is shown as it is. Otherwise the title is built from the
		// lottery name, issueid and a suffix.
		if(TextUtils.isEmpty(issure))
			tv_name.setText(lotteryName+issueid+" \u671f");
		else
			tv_name.setText(issure);
	}

	/**
	 * Returns true as soon as an element equals str, logging each element it checks. An empty
	 * array gives false, and a null str throws NullPointerException when the array is non-empty.
	 */
	public boolean isContanie(String[] strs,String str){
		boolean bool = false;
		for (int i = 0; i < strs.length; i++) {
			Log.i("===========", strs[i]);
			if (str.equals(strs[i])) {
				
				bool = true;
				break;
			}
		}
		return bool;
	}


	private void StartRequestFromOrderDetail() {
		
	}
	// 查询余额
	private void StartRequest() {
		// The dialog is shown only if it is not already up, so overlapping requests share one
		// dialog.
		if (!dataLoadDialog.isShowing()) {
			dataLoadDialog.show();
			dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
		}
		if (usrSP!= null) {
			// Every request in this class is signed with the MD5 of the user id, the login token
			// and IConstants.key, joined in that order.
			String md5=usrSP.getId()+usrSP.getLogintoken()+IConstants.key;
			String signcode=Md5Utils.md5(md5);
			// Asks for all types, page 1, with up to 1000 rows.
			queryAction = new HistoryQueryAction(usrSP.getId(), usrSP.getLogintoken(), "all", "1","1000",signcode);
			queryModule = new HistoryQueryModule1(OrderPayActivity.this);
			queryPresis = new AutoLoginPresistence(this);
			queryPresis.setActitons(queryAction);
			queryPresis.setModule(queryModule);
			queryPresis.execute();
		} else {
			Toast.makeText(this, "\u8bf7\u5148\u767b\u5f55", Toast.LENGTH_SHORT).show();
			Intent login = new Intent(OrderPayActivity.this, LoginActivity.class);
			startActivity(login);
		}

	}

	/**
	 * Key "0" in the result counts as a valid login. The balance is then read from usrSP, not from
	 * result.
	 */
	public void showAutoLoginOnPost(HashMap<String, AbsModule> result) {
		if (dataLoadDialog.isShowing())
			dataLoadDialog.dismiss();
		if (result.containsKey("0")) {
			// The stored money is in hundredths: "1234" gives 12.34, which is kept in current and
			// shown with the unit suffix. A zero balance is shown as a bare 0.
			float mon = Float.valueOf(usrSP.getMoney()) / 100;// 保留两位小数
			DecimalFormat df = new DecimalFormat("#0.00");
			String facevalue = df.format(mon);
			current=mon;
			System.out.println(current);
			if ("0.00".equals(facevalue))
				tv_pay.setText("0\u5143");
			else
				tv_pay.setText(facevalue + "\u5143");
		} else {
			// Any other result clears the stored user info, zeroes the cached
			// IConstants.localUserMoney and opens LoginActivity.
			toast("\u767b\u9646\u5931\u6548");
			SharePrefenceUtil su = new SharePrefenceUtil(this,
					SharePrefenceUtil.USERINFO);
			su.clear();
			IConstants.localUserMoney = 0;
			Intent intent = new Intent(OrderPayActivity.this,
					LoginActivity.class);
			startActivity(intent);

		}

	}

	@Override
	public void onBackClick(View view) {
		finish();
	}

	/**
	 * The request is started before payMoney is set to the payable shown in tv_zhifu. The
	 * success branch of showOnPost reads payMoney, so it must already hold the payable when the
	 * response arrives.
	 */
	public void onPayClick(View view) {
		startThread();
		String nom=(String) tv_zhifu.getText();
		payMoney=Float.valueOf(nom);
		
		
	}
	/**
	 * Sends one of two payment requests, both signed the same way. Without usrSP it shows a prompt
	 * and opens LoginActivity instead.
	 */
	@Override
	public void startThread() {
		if (!dataLoadDialog.isShowing()) {
			dataLoadDialog.show();
			dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
		}
		
		if(usrSP!=null){
			// An order reached with both issure and pid is paid by pid alone; the bet fields and
			// any chosen packet id are not sent in this branch.
			if(!TextUtils.isEmpty(issure) && !TextUtils.isEmpty(pid)){
				String md5 = usrSP.getId() + usrSP.getLogintoken() + IConstants.key;
				String signcode = Md5Utils.md5(md5);
				fromOrderaction = new TradFromOrderAction(usrSP.getId(), usrSP.getLogintoken(),pid,signcode);
				fromOrdermodule = new TradFromOrderModule();
				fromOrderpresistence = new TradFromOrderPresistence(this);
				fromOrderpresistence.setActitons(fromOrderaction);
				fromOrderpresistence.setModule(fromOrdermodule);
				fromOrderpresistence.execute();
			}else{
				String md5=usrSP.getId()+usrSP.getLogintoken()+IConstants.key;
				String signcode=Md5Utils.md5(md5);
				// A new bet sends lotteryid, issueid, beishu, betting and the ticked packet id,
				// which may be null.
				action = new TradAction(usrSP.getId(), usrSP.getLogintoken(), lotteryid, issueid, beishu, betting, id,signcode);
				module = new TradModule();
				presistence = new TradPresistence(OrderPayActivity.this);
				presistence.setActitons(action);
				presistence.setModule(module);
				presistence.execute();
			}
		}else {
			Toast.makeText(this, "\u8bf7\u5148\u767b\u5f55", Toast.LENGTH_SHORT).show();
			Intent login = new Intent(OrderPayActivity.this, LoginActivity.class);
			startActivity(login);
		}
	}
	/**
	 * Handles the reply to paying an existing order. The result map is not read;
	 * fromOrdermodule.code alone picks the branch, and any code not listed only dismisses the
	 * dialog.
	 */
	public void showFromOrderOnPost(HashMap<String, AbsModule> result){
		if (dataLoadDialog.isShowing())
			dataLoadDialog.dismiss();
		payMoney=Float.valueOf((String)tv_zhifu.getText());
		String code = fromOrdermodule.code;
		if ("0000".equals(code)) {
			Intent intent = new Intent(OrderPayActivity.this,PayActivity.class);
			// For example, current 20.00 and a payable of 7.00 leave IConstants.localUserMoney at
			// 13.00, while the money extra still carries the pre-payment value "20.0".
			IConstants.localUserMoney=current-payMoney;
			intent.putExtra("tag", 1);
			intent.putExtra("money", current + "");
			startActivity(intent);
		}
		else if ("5004".equals(code)) {
			toast(fromOrdermodule.message);
			SharePrefenceUtil su = new SharePrefenceUtil(this,
					SharePrefenceUtil.USERINFO);
			su.clear();
			Intent login = new Intent(OrderPayActivity.this, LoginActivity.class);
			startActivity(login);
		} else if ("1015".equals(code)) {
			toast(fromOrdermodule.message);
		} else if ("9999".equals(code)) {
			toast(fromOrdermodule.message);
		} else if ("1014".equals(code)) {
			Intent intent = new Intent(OrderPayActivity.this,PayActivity.class);
			intent.putExtra("tag", 2);
			intent.putExtra("money", current + "");
			startActivity(intent);
		} 
		
	}

	

	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		if (dataLoadDialog.isShowing())
			dataLoadDialog.dismiss();
		// The red-packet list of startThread2 and the bet of startThread both answer here; only a
		// result that holds the bet's own module is the payment.
		if (!result.containsValue(module)) {
			if(module2!=null && module2.list1!=null){
				adapter = new MyAdapter(module2.list1);
				listView.setAdapter(adapter); 
			}
			
		} else {
			// The bet reply is handled with the same codes as showFromOrderOnPost, but read from
			// module.
			String code = module.code;
			if ("0000".equals(code)) {
				Intent intent = new Intent(OrderPayActivity.this,
						PayActivity.class);
				IConstants.localUserMoney=current-payMoney;
				intent.putExtra("tag", 1);
				intent.putExtra("money", current + "");
				startActivity(intent);
				// A successful new bet also empties the four shared selection lists in IConstants.
				IConstants.list_selectcode.clear();
				IConstants.list_sevencolor.clear();
				IConstants.list_three.clear();
				IConstants.list_five.clear();
			}
			else if ("5004".equals(code)) {
				toast(module.message);
				SharePrefenceUtil su = new SharePrefenceUtil(this,
						SharePrefenceUtil.USERINFO);
				su.clear();
				Intent login = new Intent(OrderPayActivity.this, LoginActivity.class);
				startActivity(login);
			} else if ("1015".equals(code)) {
				toast(module.message);
			} else if ("9999".equals(code)) {
				toast(module.message);
			} else if ("1014".equals(code)) {
				Intent intent = new Intent(OrderPayActivity.this,
						PayActivity.class);
				intent.putExtra("tag", 2);
				intent.putExtra("money", current + "");
				startActivity(intent);

			} 
		}

	}

	/**
	 * When MyApplication.isOrderPay is set, it closes this screen once and is reset, so the next
	 * instance runs normally. Otherwise the balance is refreshed on every resume, including the
	 * first.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (MyApplication.isOrderPay) {
			MyApplication.isOrderPay = false;
			finish();
		} else {
			StartRequest();
		}
	}

	/**
	 * Binds red packets to rows. The isChecked flag on each HongbaoInfo is the selection state,
	 * shared with the item click listener.
	 */
	class MyAdapter extends BaseAdapter {
		private List<HongbaoInfo> list2;

		public MyAdapter(List<HongbaoInfo> list2) {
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
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.select_red_pake_caipiao, null);
				holder.tv_red = (TextView) convertView
						.findViewById(R.id.tv_red);
				holder.tv_ye=(TextView)convertView.findViewById(R.id.tv_ye);
				holder.cb = (ImageView) convertView.findViewById((R.id.iv));

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			float mon = Float.valueOf(list2.get(position).getFacevalue()) / 100;// 保留两位小数
			DecimalFormat df = new DecimalFormat("#0.00");
			String facevalue = df.format(mon);
			holder.tv_red.setText(list2.get(position).getDetail());
			holder.tv_ye.setText(facevalue+"\u5143");
			// The image is reset to the unticked state before the check because recycled rows keep
			// the previous row's image.
			holder.cb.setImageResource(R.drawable.button_w_caipiao);
			if(list2.get(position).isChecked)
				holder.cb.setImageResource(R.drawable.button_red_caipiao);
		

			return convertView;
		}

	}

	//查询可用红包列表
	public void startThread2(){
		// Fetches the available red packets. It hides any progress dialog that is showing rather
		// than showing one, and it uses usrSP without a null check, so it needs a logged-in user.
		if (dataLoadDialog.isShowing()) 
			dataLoadDialog.dismiss();
		
		String md5=usrSP.getId()+usrSP.getLogintoken()+IConstants.key;
		String signcode=Md5Utils.md5(md5);
		action2 = new HongbaoAction(usrSP.getId(), usrSP.getLogintoken(),signcode);
		// Each call creates a new module2 that replaces the old one, so showOnPost builds the
		// adapter from the latest list.
		module2 = new HongbaoModule(OrderPayActivity.this);
		module2.flag=0;
		action2.flag=0;
		presistence2 = new HongbaoPresistence(OrderPayActivity.this);
		presistence2.setActitons(action2);
		presistence2.setModule(module2);
		presistence2.execute();
	}
	
	/**
	 * Caches a row's views in its tag so recycled rows skip findViewById.
	 */
	class Holder {
		ImageView cb;
		TextView tv_red;
		TextView tv_ye;
		ImageView red;
	}
}
