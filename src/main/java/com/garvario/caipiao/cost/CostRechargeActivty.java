/*
 * Phone top-up screen. On start it fetches the list of top-up products and shows them in a
 * collapsible list; picking one stores its id and shows its title and price. As the user types,
 * each valid mobile number starts a background lookup, and its carrier text is shown only if no
 * newer lookup has begun. The pay button checks the number and the selection, sends the user to
 * login when there is no token, and otherwise sends a signed recharge request. Both requests
 * report to showOnPost, which fills the list and, after a recharge, acts on the returned code.
 */
package com.garvario.caipiao.cost;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.caipiao.RechargeActivity;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.my.PhoneDetailActivity;
import com.garvario.caipiao.presistence.cost.CostAction;
import com.garvario.caipiao.presistence.cost.CostModule;
import com.garvario.caipiao.presistence.cost.CostPresistence;
import com.garvario.caipiao.presistence.costlist.CostListAction;
import com.garvario.caipiao.presistence.costlist.CostListInfo;
import com.garvario.caipiao.presistence.costlist.CostListModule;
import com.garvario.caipiao.presistence.costlist.CostListPresistence;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.caipiao.util.IsMobileNum;
import com.garvario.caipiao.util.Md5Utils;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.util.PhoneUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/*
 * 话费充值
 */
public class CostRechargeActivty extends ThreadActivity {
	// 列表
	ListView listView;
	// 箭头图标
	ImageView arrow;
	// 是否已发出充值请求
	boolean isRechargeSent = false;
	// 金额
	TextView tv_money;
	/**
	 * 标题钱
	 */
	TextView cost_money;

	/**
	 * Sent unchanged in every recharge request.
	 */
	private String devicetype = "2";
	/**
	 * 充值的手机号码
	 */
	private String numb;
	private String code = "1";
	MyAdapter adapter;
	private EditText et_phone_num;
	private Button sure_pay;
	private List<CostListInfo> list;
	private CostListModule listmodule;
	private CostListPresistence listpresistence;
	private CostListAction listaction;
	private CostModule module;
	private CostPresistence presistence;
	private CostAction action;
	private LinearLayout see_item_number;
	/**
	 * 选定的值
	 */
	private String proid;
	private PhoneTask phoneTask;
	/**
	 * Sequence number of the latest phone lookup; each PhoneTask keeps the value it started with.
	 */
	private int count = 0;

	/**
	 * 手机所在地
	 */
	TextView phone_info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cost_caipiao);
		// startThread relies on the dialog built in the base onCreate, which has already run by
		// this point.
		init();
		startThread();
		list = new ArrayList<CostListInfo>();

	}

	private void init() {
		// 手机号码
		et_phone_num = (EditText) findViewById(R.id.et_phone_num);
		tv_money = (TextView) findViewById(R.id.tv_money);
		cost_money = (TextView) findViewById(R.id.cost_money);
		phone_info = (TextView) findViewById(R.id.cost_phone_type);
		
		// 去支付
		sure_pay = (Button) findViewById(R.id.sure_pay);
		listView = (ListView) findViewById(R.id.lv_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CostListInfo info = (CostListInfo) adapter.getItem(position);
				// Product values are in hundredths. For example, "1000" gives 1000 × 1.0 / 100 =
				// 10.0, formatted as "10.00".
				float mon1 = Float.valueOf(info.getValue()) * 1.0f / 100;
				DecimalFormat df = new DecimalFormat("#0.00");
				tv_money.setText(info.getTitle());
				cost_money.setText("售价 ￥" + df.format(mon1));
				arrow.setImageResource(R.drawable.down_arrow_more_caipiao);
				listView.setVisibility(View.GONE);
				// Stored id of the chosen product; the pay handler checks for it and
				// startThreadCost sends it.
				proid = info.getId();
			}

		});
		sure_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				numb = et_phone_num.getText().toString();
				boolean isnum = IsMobileNum.isMobileNum(numb);
				// Checks run in order: empty number, then invalid number, then missing product,
				// then missing login token.
				if ("".equals(numb)) {
					Toast.makeText(CostRechargeActivty.this, "手机号码不能为空",
							Toast.LENGTH_LONG).show();
				} else {
					if (!isnum) {
						Toast.makeText(CostRechargeActivty.this, "请输入正确的手机号码",
								Toast.LENGTH_LONG).show();
					} else {
						if (TextUtils.isEmpty(proid)) {
							Toast.makeText(CostRechargeActivty.this,
									"请选择要充值的金额", Toast.LENGTH_LONG).show();

						}

						// A missing store or empty token opens the login screen instead of sending
						// the request.
						if (usrSP == null
								|| TextUtils.isEmpty(usrSP.getLogintoken())) {

							Intent inten3 = new Intent(CostRechargeActivty.this,
									LoginActivity.class);
							startActivity(inten3);

						} else {
							// The request goes out only when a product id has been chosen.
							if (numb != null && proid != null) {
								startThreadCost();
							}
						}

					}
				}
			}
		});
		arrow = (ImageView) findViewById(R.id.im_arrow);
		see_item_number = (LinearLayout) findViewById(R.id.see_item_number);
		see_item_number.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the product list, and the arrow icon points up while the list is open.
				if (listView.getVisibility() == View.VISIBLE) {
					arrow.setImageResource(R.drawable.down_arrow_more_caipiao);
					listView.setVisibility(View.GONE);
				} else {
					arrow.setImageResource(R.drawable.up_arrow_more_caipiao);
					listView.setVisibility(View.VISIBLE);
				}
			}
		});

		et_phone_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable edt) {
				String phone = edt.toString();
				if (IsMobileNum.isMobileNum(phone)) {
					// 计数用于只显示最后一次查询的结果
					CostRechargeActivty.this.count++;
					// Every new valid number bumps count before its task starts, so only the
					// newest task's result is shown even if an older one finishes later.
					phoneTask = new PhoneTask(count, phone);
					phoneTask.execute();
				}
			}
		});

	}

	private void setPhoneInfo(String info) {
		phone_info.setText(info);
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		dataLoadDialog.dismiss();
		// Key "0" marks the product list result; the adapter reads the list module that
		// startThread filled.
		if (result.containsKey("0")) {
			adapter = new MyAdapter(listmodule.list);
			listView.setAdapter(adapter);

		}
		if (isRechargeSent) {
			code = module.code;
			// "0000" is success and opens the detail screen. "5004" sends the user to login, and
			// "1014" opens the balance top-up screen. Other codes get no reaction here.
			if ("0000".equals(code)) {
				Toast.makeText(this, "提交成功", Toast.LENGTH_LONG).show();
				Intent inte = new Intent(this, PhoneDetailActivity.class);
				startActivity(inte);
			} else if ("5004".equals(code)) {
				Toast.makeText(this, "登录失效", Toast.LENGTH_LONG).show();
				setLogin();
			} else if ("1014".equals(code)) {
				Toast.makeText(this, "金额不足，请先充值", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(this, RechargeActivity.class);
				startActivity(intent);

			}
		}

	}

	@Override
	public void startThread() {
		// If the dialog is already showing, a request is running and the call does nothing.
		if (!dataLoadDialog.isShowing()) {
			dataLoadDialog.show();
			dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
			listaction = new CostListAction();
			listmodule = new CostListModule();
			listpresistence = new CostListPresistence(CostRechargeActivty.this);
			listpresistence.setActitons(listaction);
			listpresistence.setModule(listmodule);
			listpresistence.execute();
		}

	}

	public void startThreadCost() {
		if (!dataLoadDialog.isShowing()) {
			dataLoadDialog.show();
			dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
			// Set before the request so showOnPost treats the coming result as a recharge reply.
			isRechargeSent = true;
			// The signature is the MD5 of user id, login token and the shared key joined in that
			// order.
			String md5 = usrSP.getId() + usrSP.getLogintoken() + IConstants.key;
			String signcode = Md5Utils.md5(md5);
			action = new CostAction(usrSP.getId(), usrSP.getLogintoken(),
					devicetype, proid, numb, signcode);
			module = new CostModule();
			presistence = new CostPresistence(CostRechargeActivty.this);
			presistence.setActitons(action);
			presistence.setModule(module);
			presistence.execute();
		}

	}

	class MyAdapter extends BaseAdapter {
		private List<CostListInfo> list2;

		public MyAdapter(List<CostListInfo> list) {
			list2 = list;
		}

		public int getCount() {
			return list2.size();
		}

		public Object getItem(int position) {
			return list2.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Inflates a row only when no recycled view is given, and keeps its text view in a
			// Holder tag so reused rows skip findViewById.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(
						CostRechargeActivty.this.getApplicationContext())
						.inflate(R.layout.phone_number_caipiao, null);
				holder.tv_ye = (TextView) convertView.findViewById(R.id.tv_ye);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			CostListInfo tmep = list2.get(position);
			float mon1 = Float.valueOf(list2.get(position).getValue()) * 1.0f
					/ 100;
			DecimalFormat df = new DecimalFormat("#0.00");
			df.format(mon1);
			holder.tv_ye.setText(tmep.getTitle());
			return convertView;
		}

	}

	class Holder {
		TextView tv_ye;
	}

	class PhoneTask extends AsyncTask<String, Integer, String>{
		/**
		 * Sequence number given at creation, compared with the activity's count when the result
		 * arrives.
		 */
		int num ;
		String phone ;
		public PhoneTask(int num , String phone){
			this.num = num;
			this.phone = phone;
		}
		@Override
		protected String doInBackground(String... arg0) {
			return PhoneUtil.getBasicInfo(phone);
		}
		@Override
		protected void onPostExecute(String result) {
			Log.i("phone info is===>", result);
			String[] arr=result.split(" ");
			// Only the text after the last space is parsed.
			String lastPart = arr[arr.length-1];
			int end;
			// Cuts the text just after the first carrier name found at a position above 0. For
			// example, "abc联通xyz" gives index 3 and end 5, so "abc联通" is kept. With no match, the
			// full result is shown.
			if(lastPart.indexOf("联通")>0){
				end = lastPart.indexOf("联通")+2;
				result = lastPart.substring(0,end);
			}else if(lastPart.indexOf("移动")>0){
				end = lastPart.indexOf("移动")+2;
				result = lastPart.substring(0,end);
			}else if(lastPart.indexOf("电信")>0){
				end = lastPart.indexOf("电信")+2;
				result = lastPart.substring(0,end);
			}
			Log.i("array info is===>", lastPart);
			// Stale results from older numbers are dropped here.
			if(CostRechargeActivty.this.count==num){
				setPhoneInfo(result);
			}
		}
		
		
	}
}
