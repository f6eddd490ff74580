/*
 * Creates or edits a delivery address. An AddresBean passed in the "bean" extra selects edit mode
 * and prefills the form; without one the screen creates a new address. On save, both paths trim
 * the four fields and reject the first empty one in the order name, phone, zip code, address. They
 * then post a map to the "UserChange" service, where response code "0000" means success and closes
 * the screen. When KEY_ISFROM is "order", the saved address goes back to the caller with RESULT_OK
 * in the "bean" extra.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvario.caipiao.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import xyz.belnenix.cloudpos.p.Utils.Validators;
import xyz.belnenix.cloudpos.p.beans.AddresBean;
import xyz.belnenix.cloudpos.pub.utils.Utils;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.views.EToast;

/**
 * 文件名：NewAddrrsActivity<br>
 * 描述：新建或修改收货地址<br>
 */
public class NewAddrrsActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Title-bar button relabelled as save; it is disabled on each tap so a pending request cannot
	 * be sent twice.
	 */
	private Button right_button;
	
	/**
	 * Null means create mode; non-null means edit mode, and its id becomes the "addressid"
	 * parameter.
	 */
	private AddresBean mBean;
	private EditText et_name;
	private EditText et_phone;
	private EditText et_zip_code;
	private EditText et_address;
	
	/**
	 * Intent extra key; only the exact value "order" turns on isOrder.
	 */
	public static final String KEY_ISFROM = "key_isfrom";
	//是否是从订单选择过来的
	private boolean isOrder = false; 

	@Override
	protected String setTitle() {
		// Depends on mBean already being set, which onCreate does before calling super.onCreate.
		return mBean == null ? "新建地址" : "修改地址";
	}

	@Override
	protected void findView() {
		
		right_button = (Button) findViewById(R.id.right_button);
		right_button.setText("保存");
		right_button.setOnClickListener(this);
		
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		//邮编
		et_zip_code = (EditText) findViewById(R.id.et_zip_code);
		et_address = (EditText) findViewById(R.id.et_address);

		//修改
		if (mBean != null) {
			et_name.setText(mBean.getAcceptname());
			et_phone.setText(mBean.getContact());
			et_zip_code.setText(mBean.getZipcode());
			et_address.setText(mBean.getAddress());
		}
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_newaddrrs);
		// Read before super.onCreate because setTitle and findView both branch on mBean.
		mBean = (AddresBean) getIntent().getSerializableExtra("bean");
		isOrder = getIntent().getStringExtra(KEY_ISFROM).equals("order")? true : false;
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_button:
			Utils.hideSoftInput(context, right_button);
			// Every failed check and failed response below sets this back to true, otherwise the
			// user could never retry.
			right_button.setEnabled(false);
			
			// With mBean null this is a new address; otherwise the existing id is sent so the
			// server updates that record.
			if(mBean == null){
				getData();
			}else{
				getDataChenge(mBean.getId());
			}
			break;
		}
	}

	/**
	 * 新建地址
	 */
	private void getData() {
		String name = et_name.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		String zipcode = et_zip_code.getText().toString().trim();
		String address = et_address.getText().toString().trim();
		
		if (TextUtils.isEmpty(name)) {
			right_button.setEnabled(true);
			EToast.show(this, "收货人姓名不能为空！");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			right_button.setEnabled(true);
			EToast.show(this, "手机号不能为空");
			return;
		}
		// 结果未使用，手机号格式不做限制
		Validators.isCellphone(phone);
		if (TextUtils.isEmpty(zipcode)) {
			right_button.setEnabled(true);
			EToast.show(this, "邮编不能为空！");
			return;
		}
		if (TextUtils.isEmpty(address)) {
			right_button.setEnabled(true);
			EToast.show(this, "地址不能为空！");
			return;
		}
		// The progress indicator is only shown on the create path; onFinish hides it before
		// parsing.
		showProgress("");

		Map<String, String> mp = new HashMap<String, String>();
		mp.put("address", address);
		mp.put("acceptname", name);
		mp.put("contact", phone);
		mp.put("zipcode", zipcode);

		new PosRequest() {
			@Override
			public void onFinish(String result) {
				hideProgress();
				try {
					// The generic TypeToken makes Gson build detailInfo as an AddresBean, which is
					// what gets returned to the order caller.
					Type type = new TypeToken<ResponseBean<AddresBean>>() {
					}.getType();
					ResponseBean<AddresBean> rBean = new Gson().fromJson(
							result, type);
					// "0000" is the success code; any other code shows the server's message and
					// leaves the screen open.
					if ("0000".equals(rBean.getCode())) {
						if(isOrder){
							Intent intent = new Intent();
							intent.putExtra("bean", rBean.getDetailInfo());
							setResult(Activity.RESULT_OK, intent);
						}
						EToast.show(NewAddrrsActivity.this, "添加成功! ");
						finish();
					} else {
						EToast.show(NewAddrrsActivity.this, rBean.getMessage());
					}
					// Runs after success as well, even though finish() was already requested.
					right_button.setEnabled(true);
				} catch (Exception e) {
					e.printStackTrace();
					right_button.setEnabled(true);
				}
			}
		}.post("UserChange", "addAddress", mp);
	}

	/**
	 * 修改地址
	 */
	private void getDataChenge(String id) {
		String name = et_name.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		String zipcode = et_zip_code.getText().toString().trim();
		String address = et_address.getText().toString().trim();
		
		if (TextUtils.isEmpty(name)) {
			right_button.setEnabled(true);
			EToast.show(this, "收货人姓名不能为空！");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			right_button.setEnabled(true);
			EToast.show(this, "手机号不能为空");
			return;
		}
		// 结果未使用，手机号格式不做限制
		Validators.isCellphone(phone);
		if (TextUtils.isEmpty(zipcode)) {
			right_button.setEnabled(true);
			EToast.show(this, "邮编不能为空！");
			return;
		}
		if (TextUtils.isEmpty(address)) {
			right_button.setEnabled(true);
			EToast.show(this, "地址不能为空！");
			return;
		}
		

		Map<String, String> mp = new HashMap<String, String>();
		mp.put("address", address);
		mp.put("acceptname", name);
		mp.put("contact", phone);
		mp.put("zipcode", zipcode);
		// The one parameter that differs from the create request; it identifies the record to
		// overwrite.
		mp.put("addressid", id);
		
		// In order mode the local bean is updated from the form before sending. A successful edit
		// then returns these values, not data from the server.
		if(isOrder){
			mBean.setAddress(address);
			mBean.setAcceptname(name);
			mBean.setContact(phone);
			mBean.setZipcode(zipcode);
		} 
		
		new PosRequest() {
			@Override
			public void onFinish(String result) {
				try {
					// Raw ResponseBean is enough here because only the code and message are read.
					Type type = new TypeToken<ResponseBean>() {
					}.getType();
					ResponseBean rBean = new Gson().fromJson(result, type);
					if ("0000".equals(rBean.getCode())) {
						EToast.show(NewAddrrsActivity.this, "修改成功! ");
						
						if(isOrder){
							Intent intent = new Intent();
							intent.putExtra("bean", mBean);
							setResult(Activity.RESULT_OK, intent);
						}
						finish();
					} else {
						// Re-enabled only on failure; on success the screen finishes.
						right_button.setEnabled(true);
						EToast.show(NewAddrrsActivity.this, rBean.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					right_button.setEnabled(true);
				}
			}
		}.post("UserChange", "saveAddress", mp);
	}

}
