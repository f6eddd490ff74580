/*
 * Renders claimable coupons from a beacon's coupon list, one row each, with name, validity dates,
 * value and a claim area. Rows are recycled through a ViewHolder kept in the row tag. Tapping the
 * claim area sends a user without a stored login token to the login screen. Otherwise the area is
 * disabled and the row position is passed to the listener registered through
 * setReceiveCouponHandler, which is left to perform the claim.
 */
package xyz.belnenix.cloudpos.p.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.util.DateUtils;

import java.text.DecimalFormat;
import java.util.List;

import xyz.belnenix.cloudpos.p.beans.BeaconInfoBean;

public class MyVieforAdapter extends BaseAdapter{

	private Context context;
	private List<BeaconInfoBean.CouponInfo> beans;
	private ViewHolder vh;
	private MyVieforClickListener myVieforClickListener;
	public MyVieforAdapter(Context context,List<BeaconInfoBean.CouponInfo> beans){
		this.context = context;
		this.beans = beans;
		
	}
	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.iyer_activity_my_viefor_item, null);
			vh.img      = (ImageView) convertView.findViewById(R.id.viefor_item_img);
			vh.title    = (TextView)  convertView.findViewById(R.id.viefor_item_title);
			vh.time     = (TextView)  convertView.findViewById(R.id.viefor_item_time);
			vh.money    = (TextView)  convertView.findViewById(R.id.viefor_item_money);
			vh.isget    = (TextView)  convertView.findViewById(R.id.viefor_item_isget);
			vh.layout  = (LinearLayout) convertView.findViewById(R.id.viefor_right_layout);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		DecimalFormat df2 = new DecimalFormat( "###.0");
		// Coupon type 1 is shown as a discount: discount 0.85 times 10 formats through "###.0" as
		// "8.5", followed by the discount suffix. Any other type shows money parsed as a number
		// and divided by 100, so "850" becomes ￥8.5.
		if (beans.get(position).coupontype == 1) {
			vh.img.setImageResource(R.drawable.discount);
			vh.money.setText(df2.format(beans.get(position).discount*10)+"折");
		}else {
			vh.money.setText("￥"+Double.parseDouble(beans.get(position).money)/100);
			vh.img.setImageResource(R.drawable.cutmoney);
		}
		// Enabled state is set in both branches because a recycled row would otherwise keep the
		// state of the previous coupon.
		if (beans.get(position).isGet == 1) {
			vh.layout.setBackgroundResource(R.drawable.bg_zk_rigt);
			vh.isget.setText("已领取");
			vh.layout.setEnabled(false);
		}else {
			vh.layout.setEnabled(true);
			vh.layout.setBackgroundResource(R.drawable.bg_red_rigt);
			vh.isget.setText("立即领取");
		}
		vh.title.setText(beans.get(position).couponname);
		vh.time.setText("有效期："+DateUtils.getDateTime2(beans.get(position).starttime)+"-"+DateUtils.getDateTime2(beans.get(position).endtime)+"");
		// A new listener is attached on every bind so that it captures this row's final position.
		vh.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				UserSharePrefence1 userInfo = new UserSharePrefence1(context, IConstants.SP_USER_NEW);
				if (TextUtils.isEmpty(userInfo.getLogintoken())) {
					Intent loginIntent = new Intent(context,LoginActivity.class);
					context.startActivity(loginIntent);
				}else {
					// Disabling the area first stops repeated taps from claiming twice; a later
					// rebind re-enables it unless isGet has become 1.
					view.setEnabled(false);
					myVieforClickListener.receiveCouponHandler(position);
				}
			}
		});
		
		return convertView;
	}
	
	private class ViewHolder {
		ImageView img;
		TextView title;
		TextView time;
		TextView money;
		TextView isget;
		LinearLayout layout;
	}
	
	
	/**
	 * The listener set here is called directly by the claim click handler, so it has to be set
	 * before a logged-in user can tap a row.
	 */
	public void setReceiveCouponHandler(MyVieforClickListener myVieforClickListener) {
		this.myVieforClickListener = myVieforClickListener;
	}
	public interface MyVieforClickListener{
		void receiveCouponHandler(int position);
	}

}
