/*
 * Lets a user bind a bank card by picking a supported bank and typing the card number. On creation
 * it starts a request for the supported-bank list and fills a spinner with the bank names. When
 * commit is tapped, it checks the card number and sends a bind request. Both requests are built
 * the same way: an action, a module and a presistener, then execute. showOnPost reads the bank
 * list from the supported-bank module, and showOnBindPost reads the code and message from the bind
 * module. Each of them dismisses the loading dialog that startThread showed.
 */
package com.garvario.caipiao.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.bank.AddBankInfo;
import com.garvario.caipiao.presistence.bank.BindBankAction;
import com.garvario.caipiao.presistence.bank.BindBankModule;
import com.garvario.caipiao.presistence.bank.BindBankPresistener;
import com.garvario.caipiao.presistence.bank.SupportBankListAction;
import com.garvario.caipiao.presistence.bank.SupportBankListModule;
import com.garvario.caipiao.presistence.bank.SupportBankListPresistener;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class AddBankActivity extends ThreadActivity implements View.OnClickListener {
	SharePrefenceUtil sp;// 用户信息文件操作对象
	private Button commit;
	private Spinner bank_spinner;
	private EditText bank_code;
	private ImageView back;
	private TextView titleinfo;
	String bankid;
	String banktype;
	String bankcode;
	String token;
	String uid;
	/**
	 * 数据请求类成员
	 */
	private SupportBankListAction action;
	private SupportBankListPresistener presistener;
	private SupportBankListModule module;
	private ArrayList<AddBankInfo> supportlist;
	ArrayAdapter<String> adapter;
	
		/**
	 * 绑定银行数据请求类成员
	 */
	private BindBankAction bindaction;
	private BindBankPresistener Bindpresistener;
	private BindBankModule bindmodule;

	/**
	 * Left empty; the back image is handled by the R.id.back case in onClick instead.
	 */
	@Override
	public void onBackClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.add_bank_caipiao);
		sp = new SharePrefenceUtil(this, SharePrefenceUtil.USERINFO);
		// Views are looked up before the request starts, so bank_spinner already exists when
		// showOnPost fills it.
		findView();
		startThread();
	}

	private void findView() {
		titleinfo = (TextView) findViewById(R.id.titleinfo);
		bank_spinner = (Spinner) findViewById(R.id.spinner_bank);
		bank_code = (EditText) findViewById(R.id.ed_bank_code);
		back = (ImageView) findViewById(R.id.back);
		commit = (Button) findViewById(R.id.btn_bank_commit);
		commit.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		if (dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		// A "0" key counts as a completed request; the bank list itself comes from the module
		// field, not from the map.
		if (result.containsKey("0")) {
			supportlist = module.list;
			// Ids and names are kept in parallel arrays, so a spinner position maps straight to a
			// bank id; choosing the third name stores strid[2].
			final String[] strid = new String[supportlist.size()];
			String[] strname = new String[supportlist.size()];
			for (int i = 0; i < supportlist.size(); i++) {
				strid[i] = supportlist.get(i).getBankId();
				strname[i] = supportlist.get(i).getBankName();
			}
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, strname);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			bank_spinner.setAdapter(adapter);
			bank_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {			
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// banktype changes only through this listener, and the bind request later
					// sends whatever it holds.
					banktype = strid[position];
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		} else {
			Toast.makeText(AddBankActivity.this, "支持的银行列表获取失败",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void startThread() {
		// The dialog and its progress layout are set up only when the dialog is not already
		// showing.
		if (!dataLoadDialog.isShowing()) {
			dataLoadDialog.show();
			dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
		}
		action = new SupportBankListAction();
		module = new SupportBankListModule();
		presistener = new SupportBankListPresistener(this);
		presistener.setActitons(action);
		presistener.setModule(module);
		presistener.execute();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bank_commit:
			// The user id and token are read again on every commit tap rather than cached at
			// creation.
			uid = usrSP.getId();
			token = usrSP.getLogintoken();
			bankcode = bank_code.getText().toString();
			if (isCorrect()) {
				StartBindBank();
			}
			break;
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Returns true only for a non-empty number that passes the digit check; every other case shows
	 * a toast and returns false.
	 */
	private boolean isCorrect() {
		boolean flag = false;
		
		if (TextUtils.isEmpty(bankcode)) {
			Toast.makeText(getApplicationContext(),
					"银行卡号不能为空", Toast.LENGTH_SHORT).show();
		} else if (IsCorrectCodeRegular(bankcode)) {
			flag = true;
		} else {
			Toast.makeText(
					getApplicationContext(),
					"请输入正确格式的银行卡号",
					Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
	private boolean IsCorrectCodeRegular(String s) {
        
        // matches() must cover the whole string, so 16 to 19 digits pass, while 15 digits, 20
        // digits or any space or dash fail.
        String regular = "\\d{16,19}$";  //银行卡号为16到19位数字
        return s.matches(regular);
    }
	/**
	 * 处理绑定银行接口返回结果
	 * */
	public void showOnBindPost(HashMap<String, AbsModule> result){
		if (dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		if(result.containsKey("0")){
			// Code "0000" closes the screen; any other code shows the server's message and leaves
			// the screen open for another try.
			if("0000".equals(bindmodule.code)){
				toast("成功绑定银行");
				finish();
			}else{
				toast(bindmodule.message);
				
			}
			
		}else{
			toast("绑定银行失败");
		}
	}
	//绑定银行操作
	private void StartBindBank(){
		// The bank id from the spinner and the validated card number are sent together with the
		// current uid and token.
		bindaction = new BindBankAction(uid, token, banktype, bankcode);
		bindmodule = new BindBankModule();
		Bindpresistener = new BindBankPresistener(this);
		Bindpresistener.setActitons(bindaction);
		Bindpresistener.setModule(bindmodule);
		Bindpresistener.execute();
	}
}
