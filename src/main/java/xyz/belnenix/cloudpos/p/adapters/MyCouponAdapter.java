/*
 * Renders CouponBean entries as rows of coupon_item_coupons, where the right-hand money badge
 * shows either a discount rate or a cash amount and is then overridden by the coupon's status.
 * Status text is written first, and the final styling is chosen by reading that text back from the
 * view. So the strings set in the two coupon-type branches must match the ones checked afterwards.
 * An unread badge is then drawn on the ticket image according to is_read.
 */
package xyz.belnenix.cloudpos.p.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.caipiao.util.UnreadMessageUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import xyz.belnenix.cloudpos.p.beans.CouponBean;
import xyz.belnenix.cloudposlib.util.Log;
import xyz.belnenix.cloudposlib.views.BadgeView;

public class MyCouponAdapter extends BaseAdapter {
	private Context context;
	private List<CouponBean> beans;
	
	public MyCouponAdapter(Context context, List<CouponBean> beans) {
		super();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.coupon_item_coupons,
					null);
			vh = new ViewHolder();
			vh.name = (TextView) convertView
					.findViewById(R.id.title_tv);
			vh.time = (TextView) convertView
					.findViewById(R.id.tv_time);
			vh.money = (TextView) convertView
					.findViewById(R.id.tv_money);
            vh.ll_bg_item=(LinearLayout)convertView.findViewById(R.id.ll_bg_item);
			vh.block_ticket = (ImageView) convertView
					.findViewById(R.id.block_ticket_img);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
        // Restores the normal size on every bind because the status blocks below shrink it to 15,
        // and a recycled row would otherwise keep the smaller text.
        vh.money.setTextSize(18);
		vh.name.setText(beans.get(position).getCouponname());
		vh.time.setText("有效期:"+beans.get(position).getStarttime()+"-"+beans.get(position).getEndtime());
		// Coupon type "1" is a discount: a value of 0.85 times 10 gives 8.5, which formats as 8.5折
		// under the ###.0 pattern. Any other type is treated as cash and shows getMoney() divided
		// by 100 after the ¥ sign.
		if("1".equals(beans.get(position).getCoupontype())){
			vh.money.setTextColor(context.getResources().getColor(R.color.white));
			vh.money.setBackgroundResource(R.drawable.bg_zk_rigt);
			vh.block_ticket.setImageResource(R.drawable.discount);
			DecimalFormat df2 = new DecimalFormat("###.0");
			vh.money.setText(df2.format(beans.get(position).getDiscount()*(10.0))+"折");
			// The checks run in order and a later one wins. A coupon that is both expired and used
			// shows 已使用, and an isuse of "0" shows 已转赠 even when the coupon has expired.
			if("0".equals(beans.get(position).getIs_pass())){
				vh.money.setText("已过期");
			}
			if("1".equals(beans.get(position).getIsuse())){
				vh.money.setText("已使用");
			}else if("0".equals(beans.get(position).getIsuse())){
				vh.money.setText("已转赠");
			}
		}else{
            vh.money.setTextColor(context.getResources().getColor(R.color.white));
            vh.money.setBackgroundResource(R.drawable.bg_red_rigt);
            vh.money.setText("¥"+String.valueOf(beans.get(position).getMoney()/100));
            vh.block_ticket.setImageResource(R.drawable.cutmoney);
            if("0".equals(beans.get(position).getIs_pass())){
                vh.money.setText("已过期");
            }
            if("1".equals(beans.get(position).getIsuse())){
                vh.money.setText("已使用");
            }else if("0".equals(beans.get(position).getIsuse())){
                vh.money.setText("已转赠");
            }
        }

            // Used and transferred coupons share the bg_money background at size 15 with white
            // text. Expired ones use the same background but take the common_hint text colour.
            if("已使用".equals(vh.money.getText().toString())||"已转赠".equals(vh.money.getText().toString())){
                vh.money.setTextSize(15);
                vh.money.setBackgroundResource(R.drawable.bg_money);
                vh.money.setTextColor(context.getResources().getColor(R.color.white));
            }

        if ("已过期".equals(vh.money.getText().toString())) {
            vh.money.setTextSize(15);
            vh.money.setBackgroundResource(R.drawable.bg_money);
            vh.money.setTextColor(context.getResources().getColor(R.color.common_hint));
        }

		// An is_read of 0 passes state 1 to the badge helper; any other value passes 0.
		if (beans.get(position).getIs_read() == 0) {
			setUnreadMsgImg(vh.block_ticket, 1);
			Log.i("TAG", beans.get(position).getIs_read() + "未读");
		} else {
			Log.i("TAG", beans.get(position).getIs_read() + "已读");
			setUnreadMsgImg(vh.block_ticket, 0);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView time;
		TextView money;
		ImageView block_ticket;
		LinearLayout ll_bg_item;
		BadgeView badgeView;
	}

	private String getFormatTime(long time) {
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(time * 1000);
		System.out.println(ca);
		SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd",
				Locale.getDefault());
		return df.format(ca.getTime());

	}

	/**
	 * Builds a new UnreadMessageUtil on each call and passes the view, the state and a top-right
	 * badge position to setBackgroundImg.
	 */
	private void setUnreadMsgImg(ImageView view, int state) {
		UnreadMessageUtil unreadMessageUtil = new UnreadMessageUtil();
		unreadMessageUtil.setBackgroundImg(context, view, state, BadgeView.POSITION_TOP_RIGHT, 12, 3);
	}
}
