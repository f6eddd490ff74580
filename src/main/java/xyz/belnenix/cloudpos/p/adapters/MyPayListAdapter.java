/*
 * Shows a list of posted requests, one row each with title, date, target area, type, expected
 * price range, phone and other requirements. getView inflates a row only once and caches its seven
 * TextViews in a ViewHolder tag. On each bind it fills those views from the bean at the position.
 */
package xyz.belnenix.cloudpos.p.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvario.caipiao.R;

import java.util.List;

import xyz.belnenix.cloudpos.p.beans.MyPayListBean;
import xyz.belnenix.cloudpos.pub.utils.PriceTool;

public class MyPayListAdapter extends BaseAdapter {
	LayoutInflater mInflater;
	private List<MyPayListBean> mData;
	private Context context;

	public MyPayListAdapter(Context context, List<MyPayListBean> mData) {
		this.context = context;
		this.mData = mData;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing the parent with attachToRoot false gives the row the list's layout params
			// without adding it to the parent, which the list does itself.
			convertView = mInflater.inflate(R.layout.item_mypaylist, parent, false);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.timeTV = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_adrrs = (TextView) convertView.findViewById(R.id.tv_adrrs);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_qita = (TextView) convertView.findViewById(R.id.tv_qita);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title.setText(mData.get(position).getTitle());
		// Keeps the first ten characters of ctime, which for a yyyy-MM-dd HH:mm:ss string is its
		// date part; a shorter ctime throws StringIndexOutOfBoundsException.
		holder.timeTV.setText(mData.get(position).getCtime().substring(0, 10));
		holder.tv_adrrs.setText("目标区域：" + mData.get(position).getArea());
		holder.tv_type.setText("需求类型：" + mData.get(position).getType());
		// Each bound of the range falls back to 0.00 when empty, so a missing end price shows as
		// the formatted zero after the dash; a non-numeric value throws NumberFormatException.
		holder.tv_money.setText("期望价格：" + PriceTool.getHumanityPrice(TextUtils.isEmpty(mData.get(position).getStartprice()) ? 0.00 : Double.parseDouble(mData.get(position).getStartprice()))
				+ "-" + PriceTool.getHumanityPrice(TextUtils.isEmpty(mData.get(position).getEndprice()) ? 0.00 : Double.parseDouble(mData.get(position).getEndprice())));
		holder.tv_phone.setText("联系方式：" + mData.get(position).getPhone());
		holder.tv_qita.setText("其他要求：" + mData.get(position).getDescription());
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_title;
		TextView timeTV;
		TextView tv_adrrs;
		TextView tv_type;
		TextView tv_money;
		TextView tv_phone;
		TextView tv_qita;
	}
}
