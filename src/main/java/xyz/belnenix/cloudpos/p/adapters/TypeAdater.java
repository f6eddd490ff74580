/*
 * Lists request types as TextViews built in code, each showing the type's explain text. The single
 * row whose position equals selectedPosition gets the black_area background. The caller picks a
 * row through setSelectedPosition and then has to refresh the list, because the adapter never
 * notifies itself.
 */
package xyz.belnenix.cloudpos.p.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvario.caipiao.R;

import java.util.List;

import xyz.belnenix.cloudpos.p.beans.TypeBean;
import xyz.belnenix.cloudposlib.util.Math;

/**
 * 需求类型列表：每行显示 explain，选中的一行高亮
 */
public class TypeAdater extends BaseAdapter {
	private Context context;
	private List<TypeBean> mData;
	/**
	 * -1 matches no row, so nothing is highlighted until one is picked.
	 */
	private int selectedPosition = -1;

	public TypeAdater(Context context, List<TypeBean> mData) {
		this.context = context;
		this.mData = mData;
	}

	/**
	 * Only stores the index; the highlight moves on the next getView, so call notifyDataSetChanged
	 * after this.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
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
			// 12 dp of top and bottom padding, 20 dp on the left and none on the right, each
			// converted to pixels.
			int marginSiz = Math.dip2px(context, 12);
			tv = new TextView(context);
			tv.setTextSize(16);
			tv.setTextColor(context.getResources().getColor(R.color.common_dark));
			tv.setPadding(Math.dip2px(context, 20), marginSiz, 0, marginSiz);
			convertView = tv;
		} else {
			tv = (TextView) convertView;
		}
		tv.setText(mData.get(position).getExplain());
		// Set on every bind, not only on creation, so a recycled view that was highlighted for
		// another row turns white again.
		tv.setBackgroundResource(selectedPosition == position ? R.color.black_area
				: android.R.color.white);
		return convertView;
	}
}
