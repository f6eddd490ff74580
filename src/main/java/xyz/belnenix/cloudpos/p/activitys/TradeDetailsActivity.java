/*
 * Shows a single trade record that the caller puts in the intent extra "bean": amount, shop name,
 * payment result, time, payment method and number. All of the reading and filling happens in
 * findView, and the other lifecycle hooks are empty.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvario.caipiao.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import xyz.belnenix.cloudpos.p.beans.TradeBean;
import xyz.belnenix.cloudpos.pub.utils.PriceTool;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.util.ActAllManage;

public class TradeDetailsActivity extends BaseActivity{
	private TextView tv_money;
	private TextView tv_name;
	private TextView tv_iscg;
	private TextView tv_time;
	private TextView tv_xianjin;
	private TextView tv_num;
	
	private TradeBean mBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_tradedetails);
		ActAllManage.add(getClass().getName(), TradeDetailsActivity.this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String setTitle() {
		return "交易详情";
	}

	@Override
	protected void findView() {
		
		// The extra must be present, since every following line reads from mBean.
		mBean = (TradeBean) getIntent().getSerializableExtra("bean");
		
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_money.setText("￥"+PriceTool.getHumanityPrice(mBean.getFee()));
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(mBean.getShopname());
		tv_iscg = (TextView) findViewById(R.id.tv_iscg);
		// Only the status "1" counts as success; any other value, null included, shows failure.
		if("1".equals(mBean.getPaystatus())){
			tv_iscg.setText("支付成功");
		}else{
			tv_iscg.setText("支付失败");
		}
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(formateIndate(mBean.getCtime()));
		tv_xianjin = (TextView) findViewById(R.id.tv_xianjin);
		// Pay-way codes "1" to "4" map to fixed labels; anything else is shown as unpaid.
		if("1".equals(mBean.getPayway())){
			 tv_xianjin.setText("MPOS");
		 }else if("2".equals(mBean.getPayway())){
			 tv_xianjin.setText("支付宝");
		 }else if("3".equals(mBean.getPayway())){
			 tv_xianjin.setText("银联");
		 }else if("4".equals(mBean.getPayway())){
			 tv_xianjin.setText("现金支付");
		 }else{
			 tv_xianjin.setText("未支付");
		 }
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_num.setText(mBean.getNum());
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * 格式化时间
	 */
	private String formateIndate(String startTime){
		// ctime holds seconds, so it is multiplied by 1000 for Date's milliseconds (for example
		// "60" becomes 60000 ms) and formatted in the device's default time zone; a null or
		// non-numeric value throws NumberFormatException.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(Long.parseLong(startTime)*1000));
	}

}
