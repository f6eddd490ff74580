/*
 * Edits a saved bank card. onCreate reads the card's fields from the "edit" bundle, pre-fills the
 * card number and requests the supported bank list. showOnPost fills the spinner with bank names
 * and preselects the card's bank. Commit sends an UpdateBankAction with the user id, token, card
 * record id, chosen bank id and number, and showOnEditPost reports the result. banktype is
 * assigned only by the spinner's selection listener.
 */
package com.garvario.caipiao.my;

import android.os.Bundle;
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
import com.garvario.caipiao.presistence.bank.SupportBankListAction;
import com.garvario.caipiao.presistence.bank.SupportBankListModule;
import com.garvario.caipiao.presistence.bank.SupportBankListPresistener;
import com.garvario.caipiao.presistence.bank.UpdateBankAction;
import com.garvario.caipiao.presistence.bank.UpdateBankModule;
import com.garvario.caipiao.presistence.bank.UpdateBankPresistener;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class UpdateBankActivity extends ThreadActivity implements View.OnClickListener{
	
	private Button commit;
	private EditText bank_code;
	private Spinner bank_spinner;
	private ImageView back;
	private TextView titleinfo;
	private SupportBankListAction action;
	private SupportBankListModule module;
	private SupportBankListPresistener presistener;
	private UpdateBankAction updateaction;
	private UpdateBankModule updatemodule;
	private UpdateBankPresistener updatepresistener;
	
	private ArrayList<AddBankInfo> supportlist;
	ArrayAdapter<String> adapter;
	String uid,token;
	String bankid,bankcode,banktype;
	SharePrefenceUtil sp;
	/**
	 * These defaults of empty strings remain when the screen is opened without an "edit" bundle.
	 */
	String id="";
	String cardId="";
	String cardtype="";
	String name="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_bank_caipiao);
		sp = new SharePrefenceUtil(this, SharePrefenceUtil.USERINFO);
		Bundle b=getIntent().getBundleExtra("edit");
		// Only a non-null, non-empty bundle overrides the defaults. A key missing from it makes
		// Bundle.getString return null for that field.
		if(b!=null&&b.isEmpty()==false){
			id=b.getString("id");
			cardId=b.getString("cardid");
			cardtype=b.getString("type");
			name=b.getString("name");
		}
		findView();
		startThread();
	}
	
	private void findView(){
		titleinfo = (TextView) findViewById(R.id.titleinfo);
		titleinfo.setText(getResources().getString(R.string.updatebank));
		bank_spinner = (Spinner)findViewById(R.id.spinner_bank);
		bank_code = (EditText)findViewById(R.id.ed_bank_code);
		bank_code.setText(cardId);
		back = (ImageView)findViewById(R.id.back);
		commit = (Button)findViewById(R.id.btn_bank_commit);
		commit.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		if (dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		// The "0" key marks a successful list request; module.list is read only then.
		if(result.containsKey("0")){
			supportlist = module.list;
			// Two parallel arrays share indexes, so a spinner position maps straight to its bank
			// id.
			final String strid [] = new String [supportlist.size()];
			final String strname [] = new String [supportlist.size()];
			for(int i = 0;i <supportlist.size();i++){
				strid[i] = supportlist.get(i).getBankId();
				strname[i] = supportlist.get(i).getBankName();
				
			}
			adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,strname);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			bank_spinner.setAdapter(adapter);
			// If cardtype is not among the ids, indexOf gives -1 and Math.max turns it into 0,
			// selecting the first bank. For example, with ids ["3","7"], cardtype "7" selects 1
			// and "" selects 0.
			bank_spinner.setSelection(Math.max(0, Arrays.asList(strid).indexOf(cardtype)));
			bank_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapter, View view,
						int position, long arg3) {
					// banktype follows the current selection and is what StartBindBank sends.
					banktype = strid[position];
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {	

				}
			});

		}else{
			Toast.makeText(this, "支持的银行列表获取失败", Toast.LENGTH_SHORT).show();
		}		
	}

	@Override
	public void startThread() {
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

	/**
	 * Left empty: the back image is wired to onClick, which finishes the screen.
	 */
	@Override
	public void onBackClick(View view) {

		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_bank_commit:
			// The user id and token are read at commit time rather than in onCreate.
			uid = usrSP.getId();
			token = usrSP.getLogintoken();
			bankcode = bank_code.getText().toString();
			StartBindBank();
			break;

		default:
			break;
		}		
	}
	
	/**
	 * Reports the bind result. If the "0" key is present and the code is "0000", a success toast
	 * is shown and the screen closes. Any other code shows the server's message. With no "0" key,
	 * a generic failure is shown.
	 */
	public void showOnEditPost(HashMap<String, AbsModule> result) {
		if (dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		if (result.containsKey("0")) {
			if("0000".equals(updatemodule.code)){
				toast("成功绑定银行");
				finish();

			}else{
				toast(updatemodule.message);
			}
		}else{
			toast("绑定银行失败");
		}
	}
	
	private void StartBindBank(){
		// id is the card record id from the bundle, and stays empty when none was passed.
		updateaction = new UpdateBankAction(uid, token,id, banktype, bankcode);	
		updatemodule = new UpdateBankModule();
		updatepresistener = new UpdateBankPresistener(this);
		updatepresistener.setActitons(updateaction);
		updatepresistener.setModule(updatemodule);
		updatepresistener.execute();
	}

}
