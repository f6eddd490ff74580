/*
 * Takes a LifeTicketBean from the intent, shows its goods row and total, and pays for it through
 * one of three payment channels chosen with check boxes that act as radio buttons. getDeposit asks
 * the PaySign service to sign an order and either opens a WebActivity for the returned url or
 * starts the UPPayAssistEx plugin with the returned tn; both outcomes come back through
 * onActivityResult. getDepositWX sends a PayReq through the WX SDK, keeps the order number in the
 * static num, and polls getPayStatusWX when a "wxpay" string arrives on EventBus. A paid order
 * goes to moveToOrderResult, while a failed or cancelled one goes home through moveToMain. The
 * confirm button is disabled on tap and re-enabled on an error, on any getDeposit reply, or five
 * seconds after a WX request.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.garvario.caipiao.MainActivity;
import com.garvario.caipiao.R;
import com.garvario.caipiao.WebActivity;
import com.garvario.caipiao.wxapi.WXPayEntryActivity;
import com.garvario.guangguang.application.MyApplication;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import xyz.belnenix.cloudpos.p.Utils.NetWorkUtils;
import xyz.belnenix.cloudpos.p.beans.LifeTicketBean;
import xyz.belnenix.cloudpos.p.beans.PrePamentBean;
import xyz.belnenix.cloudpos.p.beans.WXPayBean;
import xyz.belnenix.cloudpos.p.fragment.LifeTicketOrderSuceedFragment;
import xyz.belnenix.cloudpos.pub.utils.PriceTool;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.util.AndroidBug5497Workaround;
import xyz.belnenix.cloudposlib.util.Constant;
import xyz.belnenix.cloudposlib.views.EToast;
import xyz.belnenix.cloudposlib.views.UIAlert;

/**购买生活票
 */
public class LifeTicketOrderSubActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Index 0 is the union-pay box, 1 alipay and 2 WX; onClick and getDeposit test these indexes,
	 * so the order set in findView must stay as it is.
	 */
	private CheckBox[] payBoxes = new CheckBox[3];
	/**
	 * Message code that the handler turns into re-enabling the confirm button; WXPay posts it with
	 * a 5000 ms delay.
	 */
	private static final int INITBTN = 17;
	private TextView totalPrice, sureBtn;//支付时的详情
	private LinearLayout lifeOrderLL;
	// 界面显示商品详情
	private ImageView img;
	private TextView name, price, buyNum;
	// 点击图片显示图片详情
	private int payBoxID;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private LifeTicketBean detailBean;
	/**
	 * Request code for the WebActivity pay page; onActivityResult only takes its success path when
	 * this code comes back with RESULT_OK.
	 */
	private static final int REQ_ALIPAY = 17;
	/**
	 * The layout is set before super.onCreate; the EventBus registration made here is undone in
	 * onDestroy.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_life_order_sub);
		ActAllManage.add(getClass().getName(), this);
		AndroidBug5497Workaround.assistActivity(this);
		EventBus.getDefault().register(this);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * EventBus callback: only the exact string "wxpay" starts the status query, and every other
	 * string posted on the bus is ignored.
	 */
	public void onEvent(String event){
		if("wxpay".equals(event))
			getState();
			}
	@Override
	protected String setTitle() {
		return "提交订单";
	}
	
	@Override
	protected void findView() {
		payBoxes[0] = (CheckBox) findViewById(R.id.cb_unionpay);
		payBoxes[1] = (CheckBox) findViewById(R.id.cb_alipay);
		payBoxes[2] = (CheckBox) findViewById(R.id.cb_WXPay);
		totalPrice = (TextView) findViewById(R.id.tv_total_price);
		sureBtn = (TextView) findViewById(R.id.btn_sure);
		lifeOrderLL = (LinearLayout) findViewById(R.id.ll_shop);
		img = (ImageView) findViewById(R.id.imageview);
		name = (TextView) findViewById(R.id.tv_goods_name);
		price = (TextView) findViewById(R.id.tv_price_right);
		buyNum = (TextView) findViewById(R.id.tv_buy_count);
		sureBtn.setOnClickListener(this);
	}
	
	@Override
	protected void initView() {
		// The intent must carry a LifeTicketBean with a non-null brand code, because
		// getBrand_code() is dereferenced while the options are built.
		detailBean = (LifeTicketBean) getIntent().getSerializableExtra("life_goodsBean");
		// Images are decoded as RGB_565, cached on disk but not in memory, and drawn with 3 dp
		// rounded corners; the loading placeholder depends on the brand code.
		options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.border_bg_item_pos_group)
				.showImageOnFail(R.drawable.border_bg_item_pos_group)
				.showImageOnLoading(detailBean.getBrand_code().equals("JDEK") ? R.drawable.jde_bg : R.drawable.iqiyi_vip_bg)
				.cacheOnDisk(true).cacheInMemory(false).displayer(new RoundedBitmapDisplayer(xyz.belnenix.cloudposlib.util.Math.dip2px(context, 3.0F), 2)).build();
		imageLoader = ImageLoader.getInstance();
		
		// The goods row and total are filled only when key_from is "life_ticket_details", and that
		// extra must be present; in any other case the views keep their layout defaults.
		if (getIntent().getStringExtra("key_from").equals("life_ticket_details")) {
			// With no picture URL, a brand-specific drawable is set directly and the image loader
			// is not used.
			if (TextUtils.isEmpty(detailBean.getGoodspic())) {
				if (detailBean.getBrand_code().equals("JDEK")) {
					img.setImageResource(R.drawable.jde_bg);
				} else {
					img.setImageResource(R.drawable.iqiyi_vip_bg);
				}
			} else
				imageLoader.displayImage(detailBean.getGoodspic(), img, options);
			name.setText(detailBean.getProduct_name());
			price.setText("￥" + PriceTool.getHumanityPrice(detailBean.getSellprice()));
			buyNum.setText("x\t" + detailBean.getBuyNum());
			// The total comes from PriceTool.totalPrice with the unit price and the parsed buy
			// count, so buyNum must be an integer string: a count of "3" gives
			// totalPrice(sellprice, 3).
			totalPrice.setText(Html.fromHtml("<font " + "color=\"#636363\">" + "商品金额合计: " + "</font>" + "<font " + "color=\"#FE5358\">" + "￥" + PriceTool.getHumanityPrice(PriceTool.totalPrice(detailBean.getSellprice(),Integer.parseInt(detailBean.getBuyNum())))));
		}
		
	
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			// The button is disabled first so that repeated taps cannot start a second request;
			// the request paths re-enable it later.
			sureBtn.setClickable(false);
			// The WX box has its own request flow. Every other case, including no box checked,
			// goes to getDeposit, which reports a missing choice.
			if(payBoxes[2].isChecked())
			getDepositWX();
			else
				getDeposit();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Stamps today's date on the bean and passes it to GeneralSubActivity, which hosts
	 * LifeTicketOrderSuceedFragment. This screen then closes with RESULT_OK.
	 */
	private void moveToOrderResult() {
		Intent intent = new Intent(context, GeneralSubActivity.class);
		intent.putExtra("key_title", getString(R.string.title_order_succeed));
		intent.putExtra("key_class", LifeTicketOrderSuceedFragment.class.getName());
		intent.putExtra("key_left_resid", -1);
		intent.putExtra("key_right_resid", -1);
		detailBean.setBuyTime(getBuyTime());
		intent.putExtra("order_success", detailBean);
		startActivity(intent);
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Returns the date only, with no time, formatted in the default time zone and locale.
	 */
	private String getBuyTime(){
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		return sDateFormat.format(new Date());
	}
	
	@Override
	protected void setListener() {
		CheckedChangeListener cl = new CheckedChangeListener();
		payBoxes[0].setOnCheckedChangeListener(cl);
		payBoxes[1].setOnCheckedChangeListener(cl);
		payBoxes[2].setOnCheckedChangeListener(cl);
	}
	/**
	 * Makes the three pay boxes behave like radio buttons: once a box is chosen, the selection can
	 * move to another box but can never be cleared.
	 */
	private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecking the selected box is undone by checking it again. Checking another box
			// records its id and sets each box to whether its id matches. The nested callbacks
			// this causes do nothing, because the old box arrives unchecked and the new box is
			// already checked.
			if (payBoxID == buttonView.getId()) {
				buttonView.setChecked(true);
			} else if(isChecked){
				payBoxID = buttonView.getId();
				for (int i = 0; i < payBoxes.length; i++) {
					payBoxes[i].setChecked(buttonView.getId() == payBoxes[i].getId());
				}
					
				}
		}
	}
	
	/**
	 * Turns the checked box into the platform string. If no box is checked, or the bean has no
	 * ecptype, it re-enables the button and returns without sending a request.
	 */
	private void getDeposit(){
		String platform;
		if(payBoxes[0].isChecked())
			platform = "upmppay";
		else if(payBoxes[1].isChecked())
			platform = "alipay";
		else{
			EToast.show(context, "请选择支付方式! ");
			sureBtn.setClickable(true);
			return;
		}
		if(TextUtils.isEmpty(detailBean.getEcptype())){
			sureBtn.setClickable(true);
			return;
		}
		else
		{
			showProgress("支付中...",false);
			Map<String, String> map = new HashMap<>();
			map.put("goodsprice", detailBean.getSellprice()+"");
			map.put("goodsname", detailBean.getProduct_name());
			map.put("platform", platform);
			map.put("devicetype", "2");
			map.put("ecp_ext",MyApplication.getMember().getPhone());
			// paymoney is the unit price times the parsed buy count, the same value shown in the
			// total line.
			map.put("paymoney", String.valueOf(PriceTool.totalPrice(detailBean.getSellprice(),Integer.parseInt(detailBean.getBuyNum()))));
			// pcode joins ecptype and pcode with an underscore, so ecptype "A" and pcode "7" give
			// "A_7".
			map.put("pcode", detailBean.getEcptype()+"_"+detailBean.getPcode());
			map.put("goodsnum", detailBean.getBuyNum());
			map.put("brand_code", detailBean.getBrand_code());
			new PosRequest() {
				@Override
				public void onFinish(String s) {
					// The button is re-enabled and the progress hidden before parsing, so any
					// reply, good or bad, unlocks the screen.
					sureBtn.setClickable(true);
					hideProgress();
					try {
						Type type = new TypeToken<ResponseBean<PrePamentBean>>() {}.getType();
						ResponseBean<PrePamentBean> rBean = new Gson().fromJson(s, type);
						if ("0000".equals(rBean.getCode())) {
						PrePamentBean mBean = rBean.getDetailInfo();
						// The server's order number is stored on the bean, which moveToOrderResult
						// later forwards.
						detailBean.setNum(mBean.getNum());
						
						// The boxes are read again when the reply arrives. If the url or tn is
						// empty, nothing starts and the user stays on this screen.
						if(payBoxes[1].isChecked()){
							if(!TextUtils.isEmpty(mBean.getUrl())){
								Intent intent = new Intent(context,WebActivity.class);
								intent.putExtra("url",mBean.getUrl());
								intent.putExtra("name", "支付宝");
								startActivityForResult(intent,REQ_ALIPAY);
							}
						}else if(payBoxes[0].isChecked()){
							if(!TextUtils.isEmpty(mBean.getTn())){
								String serverMode = "00";
								// The plugin's result comes back in onActivityResult's second
								// branch, read from the pay_result extra.
								int ret = UPPayAssistEx.startPay(context, null, null, mBean.getTn(), serverMode);
								// -1: 未安装银联支付插件
								if (ret == UPPayAssistEx.PLUGIN_NOT_INSTALLED) {
		                            UPPayAssistEx.installUPPayPlugin(context);
		                        }
								
							}
						}
		                }
							else
							EToast.show(context, rBean.getMessage());
					} catch (Exception e) {
						// Unparseable JSON or a null detail in the reply ends here with a generic
						// failure toast.
						e.printStackTrace();
						EToast.show(context, "支付失败！");
					}

				}
			}.post(Constant.BASE_HTTPS_URL, "PaySign", "payOnlineEcp", map,true);
		}
	}
	
	/**
	 * Sends the same fields as getDeposit, plus an empty num and the device's local IP as
	 * spbill_create_ip, to payOnlineEcpWx. On a successful reply the button stays locked until
	 * WXPay's delayed message unlocks it.
	 */
	private void getDepositWX(){
		//获取本机ip
		String ip = new NetWorkUtils(this).getLocalIpAddress();
		showProgress("支付中...", false);
		Map<String, String> map = new HashMap<>();
		map.put("goodsprice", detailBean.getSellprice() + "");
		map.put("goodsname", detailBean.getProduct_name());
		map.put("platform", "wxpay");
		map.put("devicetype", "2");
		map.put("ecp_ext", MyApplication.getMember().getPhone());
		map.put("paymoney",
				String.valueOf(PriceTool.totalPrice(detailBean.getSellprice(), Integer.parseInt(detailBean.getBuyNum()))));
		map.put("num", "");
		// The progress dialog was opened before this check, so it has to be hidden here before
		// returning.
		if(TextUtils.isEmpty(detailBean.getEcptype())){
			hideProgress();
			sureBtn.setClickable(true);
			return;
		}
		else
		{
			map.put("pcode", detailBean.getEcptype() + "_" + detailBean.getPcode());
			map.put("goodsnum", detailBean.getBuyNum());
			map.put("brand_code", detailBean.getBrand_code());
			
			map.put("spbill_create_ip", ip);
			
			new PosRequest() {
				@Override
				public void onFinish(String s) {
					hideProgress();
					try {
						Type type = new TypeToken<ResponseBean<WXPayBean>>() {
						}.getType();
						ResponseBean<WXPayBean> rBean = new Gson().fromJson(s, type);
						if ("0000".equals(rBean.getCode())) {
							WXPayBean wxPayBean = rBean.getDetailInfo();
							WXPay(wxPayBean);
						} else {
							sureBtn.setClickable(true);
							EToast.show(context, rBean.getMessage());
						}
					} catch (Exception e) {
						sureBtn.setClickable(true);
						e.printStackTrace();
						EToast.show(context, "支付失败！");
					}

				}
			}.post(Constant.BASE_HTTPS_URL, "PaySign", "payOnlineEcpWx", map, true);
		}
	}
	
	private IWXAPI wxApi;
	/**
	 * Set once a PayReq has been sent; onResume checks it against WXPayEntryActivity.isRepose and
	 * clears it.
	 */
	private boolean isWXPay = false;
	/**
	 * Static order number of the last WX request. getState sends it, so WXPay must have set it
	 * before the "wxpay" event arrives.
	 */
	private static String num;
	/**
	 * Copies the signed fields into a PayReq with the fixed package value, registers the app id
	 * and sends the request. If para is null nothing is sent, but the order number is still saved
	 * and the button still unlocks after 5000 ms.
	 */
	void WXPay(WXPayBean wxPayBean){
		WXPayBean.Para para = wxPayBean.para;
		num = wxPayBean.num;
		detailBean.setNum(wxPayBean.num);
		if(para!=null){
			isWXPay = true;
			PayReq req = new PayReq();
			req.appId = para.appid;
			req.partnerId = para.partnerid;
			req.prepayId = para.prepayid;
			req.nonceStr = para.noncestr;
			req.timeStamp = para.timestamp;
			req.packageValue = "Sign=WXPay";
			req.sign = para.sign;
			wxApi.registerApp("YOUR_WX_APP_ID");
			wxApi.sendReq(req);
		}
		handler.sendEmptyMessageDelayed(INITBTN, 5000);
	} 
	
	//通过查询订单的支付状态，进行下一步。。。

	private void getState(){
		showProgress("");
		Map<String, String> map = new HashMap<>();
		map.put("devicetype", "2");
		map.put("num", num);
		new PosRequest() {
				@Override
				public void onFinish(String result) {
					Type type = new TypeToken<ResponseBean<Map<String,Integer>>>(){}.getType();
					ResponseBean<Map<String,Integer>> rBean = new Gson().fromJson(result, type);
					if("0000".equals(rBean.getCode())){
						hideProgress();
						Map<String, Integer> map = rBean.getDetailInfo();
						// The value is unboxed from the map, so the reply's detail must contain a
						// status key.
						int status = map.get("status");
						switch (status) {
						case 0:
							EToast.show(context, "订单支付未完成，请到 首页/我的订单 中重新支付");
							moveToMain();
							
							finish();
							break;
						case 1:
							EToast.show(context, "订单支付成功");
							moveToOrderResult();
							break;
					}
					}else{
					hideProgress();
					EToast.show(context, rBean.getMessage());
					}
				}
			}.post(Constant.BASE_HTTPS_URL, "PaySign", "getPayStatusWX", map);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For the pay page with RESULT_OK, returned data counts as paid and no data as cancelled;
		// in both cases this screen closes.
		if(requestCode == REQ_ALIPAY && resultCode == RESULT_OK){
			if(data != null)
				moveToOrderResult();
			else{
				moveToMain();
				EToast.show(context, "支付取消! ");
			}
			setResult(RESULT_OK);
			finish();
		}else{
		// Every other result, including the pay page returning a code other than RESULT_OK, is
		// read as a plugin result from pay_result; a result with no data does nothing.
		if (data != null) {
			String str = data.getExtras().getString("pay_result");
			String msg = "";
			Log.i("hz", "pay_result" + str);
			if (str.equalsIgnoreCase("success")) {
				msg = "支付成功！";
				EToast.show(context,msg);
				moveToOrderResult();
			} else {
				if (str.equalsIgnoreCase("fail")) {
					msg = "支付失败！";
				} else if (str.equalsIgnoreCase("cancel")) {
					msg = "用户取消了支付";
				}
				EToast.show(context, msg);
				moveToMain();
				setResult(RESULT_OK);
				finish();
		               
			} 
		}
		}
	}
	/**
	 * Created on the main thread as a field initializer; its only task is to re-enable the confirm
	 * button when INITBTN arrives.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INITBTN:
				sureBtn.setClickable(true);
				break;
			}
		}
	};
private void moveToMain()
{
	Intent intent = new Intent(this, MainActivity.class);
	MainActivity.isMoveHome = true;
	startActivity(intent);
}
	
	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate, so the bus stops delivering events to this
		// activity once it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume. If a PayReq was sent and isRepose is false, isWXPay is cleared and
		// a dialog sends the user home on confirm; in every other case isRepose is reset to false.
		if(isWXPay  && !WXPayEntryActivity.isRepose)
		{
			isWXPay = false;
			UIAlert.Builder alert = new UIAlert.Builder(context);
			alert.setTitle("支付提示");
			alert.setMessage("订单支付未完成，请到 首页/我的订单 中重新支付");
			alert.setPositiveButton("确认", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int i) {
					dialog.dismiss();
					moveToMain();
				}
			});
			alert.create().show();
		}else
		WXPayEntryActivity.isRepose = false;
	}
}
