/*
 * Lists the other shops for an offer: each row shows the name, address, phone and a distance
 * formatted from the raw meter string. Rows reuse their views through the ViewHodler tag, so the
 * view lookups happen once per inflated row.
 */
package com.garvario.guangguang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.guangguang.card.CardpartDetail;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 信用卡优惠详情页下方“其他适用门店”的列表：店名、地址、距离、电话。
 */
public class CardDetailAdapter extends BaseAdapter {
	List<CardpartDetail> list;
	Context context;

	public CardDetailAdapter(Context context, List<CardpartDetail> list) {
		this.context = context;
		this.list = list;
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
		ViewHodler holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.card_detail_item, null);
			holder = new ViewHodler();
			holder.name = (TextView) convertView.findViewById(R.id.card_detail_item_shop_name);
			holder.address = (TextView) convertView.findViewById(R.id.card_detail_item_address);
			holder.distance = (TextView) convertView.findViewById(R.id.card_detail_item_distance);
			holder.phone = (TextView) convertView.findViewById(R.id.card_detail_item_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		CardpartDetail detail = list.get(position);
		holder.name.setText(detail.getShopName());
		holder.address.setText(detail.getAddress());
		holder.phone.setText(detail.getPhone());
		// 距离单位是米：1 公里以上保留一位小数显示公里，以下显示米，无法解析或不大于 0 显示未知
		double dis = 0;
		try {
			// Dividing by 1000 turns metres into kilometres: "1500" gives 1.5, shown as "1.5" with
			// the kilometre unit, while "500" gives 0.5, so the raw "500" is shown with the metre
			// unit.
			dis = Double.parseDouble(detail.getDistance()) / 1000;
		} catch (Exception e) {
			// parseDouble throws for null or non-numeric text, and catching Exception covers both
			// cases.
			dis = 0;
		}
		if (dis >= 1) {
			// The pattern "#.0" always prints one decimal place, rounding half-even; for example,
			// 12.36 km prints as 12.4.
			DecimalFormat df = new DecimalFormat("#.0");
			holder.distance.setText(df.format(dis) + context.getResources().getString(R.string.kilometer));
		} else if (dis > 0) {
			// Shows the original string rather than dis, so the text keeps its own precision; for
			// example, "350.7" is displayed as 350.7 with the metre unit.
			holder.distance.setText(detail.getDistance() + context.getResources().getString(R.string.meter));
		} else {
			holder.distance.setText(context.getResources().getString(R.string.unknown));
		}
		return convertView;
	}

	class ViewHodler {
		TextView name, address, distance, phone;
	}
}
