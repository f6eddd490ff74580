/*
 * Lets a user pick a mobile data package for a phone number and submit a recharge order for it.
 * When the input reaches 11 characters, startThread queries the packages. Its result reaches
 * showOnPost, which puts the nationwide list (module.list1) or the in-province list (module.list)
 * into lv_list2 and preselects the first entry by setting proid. Each input that passes
 * IsMobileNum also starts a PhoneTask that shows the carrier. The pay button checks proid and
 * mobileno, then startThreadFlow sends a signed order, and showOnPost, seeing isRechargeRequest,
 * reacts to module1.code.
 */
package com.garvario.caipiao.my;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.caipiao.RechargeActivity;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.flowrechanrge.FlowreChanrgeAction;
import com.garvario.caipiao.presistence.flowrechanrge.FlowreChanrgeModule;
import com.garvario.caipiao.presistence.flowrechanrge.FlowreChanrgePresistence;
import com.garvario.caipiao.presistence.flowrechanrgeorder.FlowreChanrgeorderAction;
import com.garvario.caipiao.presistence.flowrechanrgeorder.FlowreChanrgeorderInfo;
import com.garvario.caipiao.presistence.flowrechanrgeorder.FlowreChanrgeorderModule;
import com.garvario.caipiao.presistence.flowrechanrgeorder.FlowreChanrgeorderPresistence;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.caipiao.util.HideKeyboard;
import com.garvario.caipiao.util.IsMobileNum;
import com.garvario.caipiao.util.Md5Utils;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.util.PhoneUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class FlowRechargeActivity extends ThreadActivity implements View.OnClickListener{

private TextView tv_nationwide;
private TextView tv_province;
/**
 * Rebuilt whenever the package list is switched; item clicks on lv_list2 read the chosen package
 * from whichever adapter is current.
 */
MyAdapter adapter;
private TextView tv_flow;
private ListView lv_list;
private Button sure_pay;
/**
 * Id of the selected package; "0" means the type was just changed and nothing is chosen, which
 * sure_pay rejects.
 */
private String proid;
private TextView tv_money;
private LinearLayout ll_money,quanguo_or_shennei,ll_leixing,ll_record;
/**
 * Decides in showOnPost whether module1.code must be read; startThread clears it and
 * startThreadFlow sets it.
 */
boolean isRechargeRequest = false;//标记当前请求是否为流量充值请求
/**
 * Open state of lv_list2, so each tap on ll_money flips its visibility.
 */
boolean isdakai = false;
boolean isnull = false;
/**
 * Open state of the nationwide/in-province picker lv_list3, flipped by each tap on
 * quanguo_or_shennei.
 */
boolean isShenglei = false;
private  ListView lv_list2,lv_list3;
private  TextView liuliangleixing;
private  EditText et_phone_num;
private List<FlowreChanrgeorderInfo> list;
/**
 * Holds the number only while the input is exactly 11 characters, otherwise null; in-province
 * lists and payment depend on it.
 */
private String mobileno;
private List<String> list3;
FlowreChanrgeorderModule module;
FlowreChanrgeorderPresistence presistence;
FlowreChanrgeorderAction action;
FlowreChanrgeModule module1;
FlowreChanrgePresistence presistence1;
FlowreChanrgeAction action1;
private String devicetype = "2"; //设备类型
private String code = "1";//反馈返回的状态码
private  TextView tv_phone_type;
/**
 * Sequence number of the newest PhoneTask; a task displays its result only while its own num still
 * equals this.
 */
private  int count = 0 ;
/**
 * Set true once the first query result has been handled, so nationwide switches never read module
 * before startThread has created it.
 */
boolean lock = false;

@Override
protected void onCreate(Bundle savedInstanceState) {
	ActAllManage.add(getClass().getName(), this);
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_flowrecharge_caipiao);
	init();
}

/**
 * Binds views and listeners; the nationwide tab starts highlighted and the type picker gets its
 * two fixed choices.
 */
private void init() {
	et_phone_num = (EditText) findViewById(R.id.et_phone_num);
	et_phone_num.addTextChangedListener(watcher);
	tv_nationwide = (TextView) findViewById(R.id.tv_nationwide);
	tv_nationwide.setBackgroundResource(R.drawable.bg_province_red_caipiao);
	tv_nationwide.setOnClickListener(this);
	tv_province = (TextView) findViewById(R.id.tv_province);
	tv_province.setOnClickListener(this);
	tv_flow = (TextView) findViewById(R.id.tv_flow);
	sure_pay = (Button) findViewById(R.id.sure_pay);
	sure_pay.setOnClickListener(this);
	liuliangleixing = (TextView) findViewById(R.id.liuliangleixing);
	tv_phone_type = (TextView) findViewById(R.id.phone_type);//手机运营类型
	tv_money = (TextView) findViewById(R.id.tv_money);
	ll_money = (LinearLayout) findViewById(R.id.ll_money);
	ll_money.setOnClickListener(this);
	quanguo_or_shennei = (LinearLayout) findViewById(R.id.quanguo_or_shennei);
	quanguo_or_shennei.setOnClickListener(this);
	ll_record = (LinearLayout) findViewById(R.id.ll_record);
	ll_record.setOnClickListener(this);
	lv_list2 = (ListView) findViewById(R.id.lv_list2);
	lv_list3 = (ListView) findViewById(R.id.list_view_3);
	fillListView3();
	lv_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			FlowreChanrgeorderInfo info = (FlowreChanrgeorderInfo) adapter.getItem(position);
			// The value is in hundredths: for example "1500" / 100 = 15.0, formatted with "#0.00"
			// as "15.00".
			float mon1 = Float.valueOf(info.getValue())/100;
			DecimalFormat df = new DecimalFormat("#0.00");
			tv_money.setText("售价 ￥"+df.format(mon1));
			tv_flow.setText(info.getFlow());
			lv_list2.setVisibility(View.GONE);
			proid = info.getId();
		}
	});
	lv_list3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String value = list3.get(position);
			liuliangleixing.setText(value);
			lv_list3.setVisibility(View.GONE);
			// Changing the type clears the price, flow and selection, so the user must pick a
			// package again before paying.
			proid = "0";
			tv_money.setText("");
			tv_flow.setText("");
			// Nationwide only needs lock; in-province needs mobileno, which is non-null only after
			// startThread has assigned module.
			if (value.equals("全国")) {
				if (lock) {
					adapter = new MyAdapter(module.list1);
					lv_list2.setAdapter(adapter);
				}
			}else {
				if (mobileno!=null) {
					adapter = new MyAdapter(module.list);
					lv_list2.setAdapter(adapter);
				}else {
					Toast.makeText(FlowRechargeActivity.this, "请先输入手机号码", Toast.LENGTH_SHORT).show();
				}
			}
		}
	});
}

TextWatcher watcher = new TextWatcher() {  // 监听edittext的内容变化，输入满11位时刷新
	
	private CharSequence temp;
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		temp = s;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable edt) {
		// Exactly 11 characters starts a package query; any other length nulls mobileno so later
		// checks treat the number as missing.
		if (et_phone_num.getText().length()==11) {
			mobileno = et_phone_num.getText().toString();
			startThread();
		} else {
			mobileno = null;
		}
		String phone = edt.toString();
		// The carrier lookup is gated by IsMobileNum, not by the length check, so it can run
		// independently of the package query.
		if (IsMobileNum.isMobileNum(phone)) {
			count++;
			PhoneTask phoneTask = new PhoneTask(count, phone);
			phoneTask.execute();
		}
	}
};

private void fillListView3() {
	list3  = new ArrayList<String>();
	list3.add("全国");
	list3.add("省内");
	MyAdapter2 adapter = new MyAdapter2(list3);
	lv_list3.setAdapter(adapter);
}

/**
 * 自定义适配器
 */
class MyAdapter extends BaseAdapter {
	private List<FlowreChanrgeorderInfo> list2;
	/**
	 * A null list becomes an empty one; otherwise the given list is used without copying, so
	 * getCount and getItem read it directly.
	 */
	public MyAdapter(List<FlowreChanrgeorderInfo> list) {
		list2 = new ArrayList<FlowreChanrgeorderInfo>();
		if (list!=null) {
			this.list2 = list;
		}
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
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		// A recycled row reuses the Holder stored in its tag instead of looking up tv_ye again.
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.flow_money_caipiao, null);
			holder.tv_ye = (TextView) view.findViewById(R.id.tv_ye);
			view.setTag(holder);
		}else {
			holder = (Holder) view.getTag();
		}
		holder.tv_ye.setText(list2.get(position).getFlow());
		return view;
	}
	
}

class Holder {
	TextView tv_ye;
}

/**
 * listview3 的适配器
 *
 */
class MyAdapter2 extends BaseAdapter {
	private List<String> list3;
	/**
	 * Same null handling as MyAdapter, over plain strings for the type picker.
	 */
	public MyAdapter2(List<String> list2) {
		list3 = new ArrayList<String>();
		if (list2!=null) {
			this.list3 = list2;
		}
	}
	@Override
	public int getCount() {
		return list3.size();
	}

	@Override
	public Object getItem(int position) {
		return list3.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder2 holder;
		if (view == null) {
			holder = new Holder2();
			view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.flow_money_caipiao, null);
			holder.tv_ye = (TextView) view.findViewById(R.id.tv_ye);
			view.setTag(holder);
		}else {
			holder = (Holder2) view.getTag();
		}
		holder.tv_ye.setText(list3.get(position));
		return view;
	}
	
}

class Holder2 {
	TextView tv_ye;
}

/**
 * 请求网络
 */
@Override
public void startThread() {
	// The dialog is shown only if hidden, so typing again during loading does not show it twice.
	if (!dataLoadDialog.isShowing()) {
		dataLoadDialog.show();
		dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
	}
	// Cleared so the coming showOnPost does not treat this package query as an order.
	isRechargeRequest = false;
	action = new FlowreChanrgeorderAction(mobileno);
	// A fresh module replaces the old one on each query; showOnPost and the list switches read
	// from this field.
	module = new FlowreChanrgeorderModule();
	presistence = new FlowreChanrgeorderPresistence(this);
	presistence.setActitons(action);
	presistence.setModule(module);
	presistence.execute();
}

public void startThreadFlow() {
	// The whole order is skipped while the loading dialog is visible, so a tap during a pending
	// request sends nothing.
	if(!dataLoadDialog.isShowing()){
		dataLoadDialog.show();
		dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
		isRechargeRequest = true;
		String signcode = null;
		// The signature is the MD5 of the user id, login token and IConstants.key joined in that
		// order.
		String str =usrSP.getId()+usrSP.getLogintoken()+IConstants.key;
		 signcode = Md5Utils.md5(str);
		 
		 action1 = new FlowreChanrgeAction(usrSP.getId(), usrSP.getLogintoken(), devicetype,
				proid, mobileno, signcode);
		module1 = new FlowreChanrgeModule();
		presistence1 = new FlowreChanrgePresistence(this);
		presistence1.setActitons(action1);
		presistence1.setModule(module1);
		presistence1.execute();
	}
}

@Override
public void showOnPost(HashMap<String, AbsModule> result) {
	dataLoadDialog.dismiss();
	// Nothing is refreshed, and no order outcome is shown, unless the result map has the key "0".
	if (result.containsKey("0")) {
		isnull = true;
		ArrayList<FlowreChanrgeorderInfo> tempList;
		// Nationwide packages are preferred when non-empty; otherwise the in-province list and
		// label are used.
		if (module.list1!=null&&module.list1.size()>0) {
			adapter = new MyAdapter(module.list1);//默认是全国流量的list
			tempList = module.list1;
			liuliangleixing.setText("全国");
		}else {
			tempList =  module.list;
			liuliangleixing.setText("省内");
			adapter = new MyAdapter(module.list);
		}
		if (tempList!=null&&tempList.size()>0) {
			// The first package is preselected, so proid holds a real id right after loading.
			FlowreChanrgeorderInfo info = tempList.get(0);
			float mon1 = Float.valueOf(info.getValue())/100;
			DecimalFormat df = new DecimalFormat("#0.00");
			tv_money.setText("￥"+df.format(mon1));
			tv_flow.setText(info.getFlow());
			lv_list2.setVisibility(View.GONE);
			proid = info.getId();
		}
		lv_list2.setAdapter(adapter);
		lock = true;//当加载完以上两个listview后，lock是true
		// Order handling runs after the list refresh, reading the code from module1 created in
		// startThreadFlow.
		if (isRechargeRequest) {
			code = module1.code;
			if("0000".equals(code)){
				Toast.makeText(FlowRechargeActivity.this, "提交成功", Toast.LENGTH_LONG).show();
			}else if ("1014".equals(code)) {//余额不足，跳转到充值界面
				Toast.makeText(FlowRechargeActivity.this, "金额不足，请先充值", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(FlowRechargeActivity.this, RechargeActivity.class);
				startActivity(intent);
			}else if ("5004".equals(code)) {
				// Code "5004" calls setLogin before the toast; every code that is not listed shows
				// a failure toast.
				setLogin();
				Toast.makeText(FlowRechargeActivity.this, "登录失效", Toast.LENGTH_LONG).show();
			}
			else {
				Toast.makeText(FlowRechargeActivity.this, "充值失败", Toast.LENGTH_LONG).show();
			}
		}
	}
}

@Override
public void onBackClick(View view) {
	finish();
}

@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.tv_nationwide:
		tv_nationwide.setBackgroundResource(R.drawable.bg_province_red_caipiao);
		tv_province.setBackgroundResource(R.drawable.bg_province_caipiao);
		// Without lock, module may still be null, so the nationwide list is only swapped in after
		// the first load.
		if (lock) {
			adapter = new MyAdapter(module.list1);
			lv_list2.setAdapter(adapter);
		}
		break;
	case R.id.tv_province:
		if (mobileno!=null) {
			tv_province.setBackgroundResource(R.drawable.bg_province_red_caipiao);
			tv_nationwide.setBackgroundResource(R.drawable.bg_province_caipiao);
			adapter = new MyAdapter(module.list);
			lv_list2.setAdapter(adapter);
		}else {
			Toast.makeText(FlowRechargeActivity.this, "请先输入手机号码", Toast.LENGTH_SHORT).show();
		}
		break;
	case R.id.quanguo_or_shennei: //选择全国or省内类型
		if (isShenglei) {
			isShenglei = false;
			lv_list3.setVisibility(View.GONE);
		}else {
			isShenglei = true;
			lv_list3.setVisibility(View.VISIBLE);
		}
		break;
	case R.id.ll_money:
		// The keyboard is hidden before the amount list opens so it does not cover the list.
		HideKeyboard.hideKeyboard(FlowRechargeActivity.this);
		if (isdakai) {
			isdakai = false;
			lv_list2.setVisibility(View.GONE);
		}else {
			isdakai = true;
			lv_list2.setVisibility(View.VISIBLE);
		}
		break;
	case R.id.sure_pay:
		// Computed before the checks, so a null mobileno goes straight to IsMobileNum.
		boolean isnum = IsMobileNum.isMobileNum(mobileno);
		// Checks run in order: no package chosen, empty number, invalid number; each of the first
		// three stops here.
		if ("0".equals(proid)) {
			Toast.makeText(FlowRechargeActivity.this, "请选择流量面额", Toast.LENGTH_SHORT).show();
			break;
		}
		 else if("".equals(mobileno)){
			Toast.makeText(FlowRechargeActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			break;
		}else if (!isnum) {
			Toast.makeText(FlowRechargeActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			break;
		}else if ("".equals(proid)) {
			Toast.makeText(FlowRechargeActivity.this, "请选择要充值的金额", Toast.LENGTH_SHORT).show();
		}
		// A non-empty login token is required; otherwise LoginActivity opens and no order is sent.
		if (usrSP!=null&&!TextUtils.isEmpty(usrSP.getLogintoken())) {
			
			// Both values must be non-null before the order request starts.
			if(mobileno!=null&&proid!=null){
				startThreadFlow();
			}
		}else {
			Intent inten3 = new Intent(FlowRechargeActivity.this, LoginActivity.class);
			startActivity(inten3);
			break;
		}
		break;
		
	case R.id.ll_record://流量记录

		// Viewing the record list needs the same login check as paying.
		if (usrSP!=null&&!TextUtils.isEmpty(usrSP.getLogintoken())) {
			Intent intent = new Intent(FlowRechargeActivity.this, MyFlowActivity.class);
			startActivity(intent);
		}else {
			Intent inten3 = new Intent(FlowRechargeActivity.this, LoginActivity.class);
			startActivity(inten3);
			break;
		}
		
		break;
	default:
		break;
	}
}

/**
 * 根据手机号码请求运营商和归属地
 *
 */
class PhoneTask extends AsyncTask<String, Integer, String>{
	int num;
	String phone;
	/**
	 * num is the count value when the task was created; onPostExecute compares it with the current
	 * count.
	 */
	public PhoneTask(int num, String phone) {
		super();
		this.num = num;
		this.phone = phone;
	}
	@Override
	protected String doInBackground(String... params) {
		// The carrier lookup runs off the UI thread; onPostExecute then updates tv_phone_type on
		// the UI thread.
		return PhoneUtil.getBasicInfo(phone);
	}
	
	@Override
	protected void onPostExecute(String result) {
		Log.i("phone info is===>", result);
		// Only the last space-separated token is parsed: if it is "AB联通CD", indexOf returns 2, end
		// is 4, and "AB联通" is shown.
		String[] arr = result.split(" ");
		String lastPart = arr[arr.length-1];
		// A carrier name found at index 0 fails the > 0 test, so the token is left as it came
		// back.
		if (lastPart.indexOf("联通")>0) {
			int end = lastPart.indexOf("联通")+2;
			result = lastPart.substring(0, end);
		}else if (lastPart.indexOf("移动")>0) {
			int end = lastPart.indexOf("移动")+2;
			result = lastPart.substring(0, end);
		}else if (lastPart.indexOf("电信")>0) {
			int end = lastPart.indexOf("电信")+2;
			result = lastPart.substring(0, end);
		}
		//异步返回的数据有可能延迟到下一次查询之后到达，只显示最新一次查询的结果
		if (num==count) {
			tv_phone_type.setText(result);
		}
	}
}

}
