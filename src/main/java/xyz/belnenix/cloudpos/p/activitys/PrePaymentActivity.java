/*
 * Runs the reservation payment step. findView reads the goods, the recipient and the amount in
 * cents from the launching intent, onClick records one of two channels, and getDeposit posts the
 * order through PosRequest to "PaySign" / "PayOnline". A "0000" reply either opens WebActivity
 * with the returned url or hands the returned tn to the UnionPay plugin. A result that reaches
 * onActivityResult is passed back to the caller and raises MyApplication static flags. onResume
 * finishes the screen when isClosePayDetail is set, and onDestroy clears that flag along with
 * isPaying.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unionpay.UPPayAssistEx;
import com.garvario.caipiao.R;
import com.garvario.caipiao.WebActivity;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.guangguang.application.MyApplication;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import xyz.belnenix.cloudpos.p.beans.PrePamentBean;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.views.EToast;
import xyz.belnenix.cloudposlib.zprogresshud.ZProgressHUD;

public class PrePaymentActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_money;
	private String prepay;
	private ImageView tv_alipay,tv_upmppay;
	/**
	 * Empty means no channel has been chosen; sure_pay refuses to pay until a tap on either icon
	 * sets "alipay" or "upmppay".
	 */
	private String platform="";
	/**
	 * Detail of the last "0000" reply: its url is read on the alipay channel and its tn on
	 * upmppay.
	 */
	private PrePamentBean mBean;
	private String goodsnum,goodsid,acceptname,contact,address;
	private UserSharePrefence1 usrInfo;
	private String phone;
	private Button sure_pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.xyz_activity_prepay);
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected String setTitle() {
		return "预定支付";
	}

	@Override
	protected void findView() {
		tv_alipay = (ImageView) findViewById(R.id.tv_alipay);
		tv_alipay.setOnClickListener(this);
		tv_upmppay = (ImageView) findViewById(R.id.tv_upmppay);
		tv_upmppay.setOnClickListener(this);
		sure_pay = (Button) findViewById(R.id.sure_pay);
		sure_pay.setOnClickListener(this);
		usrInfo=new UserSharePrefence1(this, IConstants.SP_USER_NEW);
		 // The "phone" parameter sent by getDeposit is this stored login name, while the intent's
		 // own "phone" extra becomes the contact field.
		 phone=usrInfo.getUserLoginName();
		prepay = (getIntent().getStringExtra("prepay"));
		goodsid = (getIntent().getStringExtra("id"));
		goodsnum = (getIntent().getStringExtra("goodsnum"));
		acceptname = (getIntent().getStringExtra("name"));
		contact = (getIntent().getStringExtra("phone"));
		address = (getIntent().getStringExtra("detail"));
		tv_money = (TextView) findViewById(R.id.tv_money);
		// The amount is in cents and shown with its fraction, so "1550" shows as 15.5元. A missing or non-numeric
		// "prepay" extra makes parseInt throw here.
		tv_money.setText(new DecimalFormat("0.##").format(Integer.parseInt(prepay)/100.0)+"元");
	}
	

	@Override
	protected void initView() {
	}

	@Override
	protected void setListener() {	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_alipay:
			platform="alipay";
			// The chosen icon gets the selection drawable and resource 0 clears the other, so only
			// one channel looks selected; platform keeps the last tap.
			tv_alipay.setImageResource(R.drawable.bg_bank_selected_caipiao);
			tv_upmppay.setImageResource(0);
			break;
		case R.id.tv_upmppay:
			platform="upmppay";
			tv_alipay.setImageResource(0);
			tv_upmppay.setImageResource(R.drawable.bg_bank_selected_caipiao);
			break;
		case R.id.sure_pay:
			if("".equals(platform)){
				EToast.show(this, "请选择需要支付的方式");
			}else{
				getDeposit();
			}
			break;
		default:
			break;
		}
	}
	
	public void getDeposit() {
		// onFinish dismisses the HUD before parsing, so it also closes on error replies and
		// unparsable responses.
		final ZProgressHUD pHUD = new ZProgressHUD(context);
		pHUD.setMessage("支付中");
		pHUD.show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("goodsid", goodsid);
		map.put("goodsnum", goodsnum);
		map.put("platform", platform);
		// devicetype is fixed at "2"; every other value comes from fields set in findView and
		// onClick.
		map.put("devicetype", "2");
		map.put("phone", phone);
		map.put("acceptname", acceptname);
		map.put("contact", contact);
		map.put("address", address);

		new PosRequest() {
			@Override
			public void onFinish(String response) {
				pHUD.dismiss();
				try {
					Type type = new TypeToken<ResponseBean<PrePamentBean>>() {
					}.getType();
					ResponseBean<PrePamentBean> rBean = new Gson().fromJson(response, type);
					// Only code "0000" proceeds. Any other code shows the server's message, and a
					// parse failure caught below shows a failure message.
					if ("0000".equals(rBean.getCode())) {
						mBean = rBean.getDetailInfo();
						// The branch follows platform as it stands when the reply arrives. A reply
						// without a url or tn for that channel changes nothing on screen.
						if("alipay".equals(platform)){
							if (mBean.getUrl() != null) {
								Intent intent = new Intent(PrePaymentActivity.this, WebActivity.class);
								intent.putExtra("url", mBean.getUrl());
								intent.putExtra("name", "支付宝");
								startActivity(intent);
							}
						}else if("upmppay".equals(platform)){
							if(mBean.getTn() != null){
								String serverMode = "00";
		                		int ret = UPPayAssistEx.startPay(PrePaymentActivity.this, null, null, mBean.getTn(), serverMode);
		                		// A missing plugin only triggers the install prompt; the payment
		                		// is not restarted, so sure_pay has to be pressed again.
		                		if (ret == UPPayAssistEx.PLUGIN_NOT_INSTALLED) {
		                			UPPayAssistEx.installUPPayPlugin(PrePaymentActivity.this);
		                		}
							}
						}
					} else {
						EToast.show(PrePaymentActivity.this, rBean.getMessage());
					}
				} catch (Exception e) { // 防止因数据格式异常解析出错
					e.printStackTrace();
					EToast.show(PrePaymentActivity.this, "支付失败");
				}

			}

		}.post("PaySign", "PayOnline", map);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result that carries data is handled. It is forwarded with the same resultCode,
		// the screen finishes, and the four MyApplication flags are raised. A result with null
		// data leaves this screen open.
		if(data!=null){
			String str=data.getExtras().getString("pay_result");
			Log.i("hz", "pay_result"+str);
			if (str.equalsIgnoreCase("")) {
				
			}
			setResult(resultCode, data);
			finish();
			MyApplication.isClosePacketList = true;
			MyApplication.isClosePayDetail = true;
			MyApplication.isOrderPay = true;
			MyApplication.isDetails = true;
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// The flag is consumed here: it is reset to false before finishing, so the same signal
		// does not close the screen twice.
		if(MyApplication.isClosePayDetail){
			MyApplication.isClosePayDetail = false;
			finish();
		}
	}
	
	@Override
	public void onDestroy(){
		// Runs however the screen ends, so isPaying and isClosePayDetail are both false once it is
		// gone, including the value that onActivityResult set.
		super.onDestroy();
		MyApplication.getInstance().isPaying = false;
		MyApplication.isClosePayDetail = false;
	}
}
