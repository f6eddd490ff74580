/*
 * Shows CreditCardBean records as rows of creditcard_item with three columns: an identifier, the
 * paid amount and the creation time. The optional type string only changes which bean field fills
 * the first column.
 */
package xyz.belnenix.cloudpos.p.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvario.caipiao.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import xyz.belnenix.cloudpos.p.beans.CreditCardBean;

/**
 * 除蜜闪付积分外的其它信息
 */
public class CreditCardAdapter extends BaseAdapter{
    LayoutInflater inflater;
    private Context context;
    private List<CreditCardBean> mData;
    private String type;
    	public CreditCardAdapter(Context context, List<CreditCardBean> mData){
    	this.context=context;
    	this.mData = mData;
    	this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    	// type "quickpay": the first column shows the merchant name (QuickPayFragment's header) instead of the order number
    	public CreditCardAdapter(Context context, List<CreditCardBean> mData, String type){
    	this(context, mData);
    	this.type = type;
    }

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// 如果convertView为null，初始化convertView
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.creditcard_item,parent, false);
			holder.numTV = (TextView) convertView.findViewById(R.id.tv_num);
			holder.priceTV = (TextView) convertView.findViewById(R.id.tv_price);
			holder.timeTV=(TextView)convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CreditCardBean cardBean = mData.get(position);
		holder.numTV.setText("quickpay".equals(type) ? cardBean.getMername() : cardBean.getNum());
		// paymoney is divided by 100.0 as a double and appended in its default string form. So
		// 1234 shows as ￥12.34 and 1200 shows as ￥12.0.
		holder.priceTV.setText("￥"+(cardBean.getPaymoney().doubleValue()/100.0D));
		holder.priceTV.setTextColor(Color.parseColor("#FF0000"));
		holder.timeTV.setText(formateIndate(cardBean.getCtime()));
		return convertView;
	}
	/**
	 * Treats startTime as a count of seconds and multiplies it by 1000 for the Date constructor.
	 * The result is printed in the device's default time zone, with the date and the time on two
	 * lines. A non-numeric string makes Long.parseLong throw NumberFormatException.
	 */
	private String formateIndate(String startTime){
	   	 SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd\nHH:mm:ss");
	       return sdf.format(new Date(Long.parseLong(startTime)*1000));
	     }
	private class ViewHolder {
		TextView numTV;
		TextView priceTV;
		TextView timeTV;
	
	}
}
