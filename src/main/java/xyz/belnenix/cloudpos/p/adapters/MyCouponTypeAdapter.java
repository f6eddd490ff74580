/*
 * Binds a list of CouponBean items into rows, inflating one row layout and keeping its image and
 * two text views in a ViewHolder stored as the row's tag, so recycled rows skip the lookups. Each
 * row shows the bean's title. Only the first row whose title is the shop-coupon label gets a count
 * hint with the count in red and the coupon icon. Every other row gets a fixed hint and a
 * different icon.
 */
package xyz.belnenix.cloudpos.p.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.caipiao.R;

import java.util.List;

import xyz.belnenix.cloudpos.p.beans.CouponBean;
import xyz.belnenix.cloudposlib.util.Log;

public class MyCouponTypeAdapter extends BaseAdapter {

	private List<CouponBean> list;
	private Context context;

	public MyCouponTypeAdapter(Context context, List<CouponBean> list) {
		this.context = context;
		this.list = list;
		Log.i("TAG", "type_adapter");
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.iyer_activity_my_coupon_type_item, null);
			vh = new ViewHolder();
			vh.img   = (ImageView) convertView.findViewById(R.id.my_coupon_type_item_img);
			vh.title = (TextView)  convertView.findViewById(R.id.my_coupon_type_item_title);
			vh.hint  = (TextView)  convertView.findViewById(R.id.my_coupon_type_item_hint);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		CouponBean cBean = list.get(position);
		vh.title.setText(cBean.getTitle());
		// Both branches set the hint and the image, so a recycled row never keeps the previous
		// row's values.
		if (!TextUtils.isEmpty(cBean.getTitle()) && cBean.getTitle().equals("店铺优惠券") && position == 0) {
			SpannableStringBuilder span = new SpannableStringBuilder("您有"+(TextUtils.isEmpty(cBean.getUnuse())?"0":cBean.getUnuse())+"张店铺优惠券待使用");
			// The span starts after the two-character prefix and covers the count: unuse "12"
			// colors indices 2 to 4, and an empty unuse shows "0" and colors 2 to 3.
			span.setSpan(new ForegroundColorSpan(Color.RED), 2, TextUtils.isEmpty(cBean.getUnuse())?3:cBean.getUnuse().length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.hint.setText(span);
			vh.img.setImageResource(R.drawable.coupon_ticket);
		}else {
			vh.hint.setText("试试运气，抢抢优惠券");
			vh.img.setImageResource(R.drawable.viefor_ticket);
		}
		
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView title;
		TextView hint;
	}
}
