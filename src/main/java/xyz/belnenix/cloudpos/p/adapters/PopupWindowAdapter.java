/*
 * Feeds a popup list whose rows are TextViews built in code, each showing the value stored under
 * "share_key" in its map. A row is built only when no recycled view is offered. After that, the
 * same TextView is reused and only its text changes. The list is held by reference, so changes to
 * it show after notifyDataSetChanged.
 */
package xyz.belnenix.cloudpos.p.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvario.caipiao.R;

import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudposlib.util.Math;

/**
 * Rows of a "more" popup list: each row shows its map's "share_key" text.
 */
public class PopupWindowAdapter extends BaseAdapter {
	private List<Map<String, String>> mData;
	private Context context;

	public PopupWindowAdapter(List<Map<String, String>> mData, Context context) {
		this.mData = mData;
		this.context = context;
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
		TextView tv;
		if (convertView == null) {
			// 10 dp converted to pixels for the current screen, used as padding on all four sides.
			int padding = Math.dip2px(context, 10);
			tv = new TextView(context);
			tv.setTextSize(16);
			tv.setTextColor(context.getResources().getColor(R.color.common_dark));
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(padding, padding, padding, padding);
			convertView = tv;
		} else {
			tv = (TextView) convertView;
		}
		// A map without "share_key" yields null, which the TextView shows as empty text.
		tv.setText(mData.get(position).get("share_key"));
		return convertView;
	}
}
