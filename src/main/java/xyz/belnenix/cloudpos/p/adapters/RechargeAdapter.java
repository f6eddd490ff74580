/*
 * Shows recharge amounts as checkboxes in a single-choice list, where each bean's isChecked flag
 * decides its background. Tapping a box clears the flag on every bean and resets the background of
 * each box seen so far. It then marks the tapped bean, tells the optional RefreshSalesListener and
 * redraws the list. The checkBoxes map, keyed by price, links each bean to the box last bound for
 * it, so those backgrounds can be reset at once.
 */
package xyz.belnenix.cloudpos.p.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.garvario.caipiao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.beans.RechargeBean;

public class RechargeAdapter extends BaseAdapter {
	private Context context;
	private List<RechargeBean> mData;
	private LayoutInflater inflater;
	/**
	 * The map is keyed by goodsprice, so beans with the same price share one slot. A recycled box
	 * stays mapped under every price it was ever bound to.
	 */
	private Map<Integer, CheckBox> checkBoxes = new HashMap<Integer, CheckBox>();
	public RefreshSalesListener refreshSalesListener;
	private Drawable defaultDraw;
	private Drawable checkedDraw;

	public RechargeAdapter(Context context, List<RechargeBean> mData) {
		this.context = context;
		this.mData = mData;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both backgrounds are white rectangles; only the stroke colour differs between the
		// unchecked and the checked state.
		defaultDraw = getDrawable(context.getResources().getColor(R.color.recharge_check_default), Color.WHITE);
		checkedDraw = getDrawable(context.getResources().getColor(R.color.recharge_check_select), Color.WHITE);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_recharge, parent, false);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final RechargeBean rechargeBean = mData.get(position);

		checkBoxes.put(rechargeBean.goodsprice, holder.checkBox);
		// goodsprice is divided by 100 in integer arithmetic, so 5000 shows as 50元 and 1050 as
		// 10元.
		holder.checkBox.setText(rechargeBean.goodsprice / 100 + "元");
		if (rechargeBean.isChecked) {
			holder.checkBox.setBackgroundDrawable(checkedDraw);
		} else {
			holder.checkBox.setBackgroundDrawable(defaultDraw);
		}
		// 单选，判断是否被选中
		holder.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {


						// This runs on any check change, including an uncheck, and always ends
						// with this row's bean as the only one checked.
						for (RechargeBean bean : mData) {// 选中项只有一个，遍历出来所有的然后制空
							bean.isChecked = false;
							if(checkBoxes.get(bean.goodsprice)==null)
								continue;
							checkBoxes
									.get(bean.goodsprice)
									.setBackgroundDrawable(defaultDraw);
								}

						rechargeBean.isChecked = true;
						if (refreshSalesListener != null) {
							refreshSalesListener.salePrice(rechargeBean);
						}
						// The redraw makes getView apply the checked background to the selected
						// bean's box.
						notifyDataSetChanged();
					}
				});

		return convertView;
	}

	public void setRefreshSalesListener(RefreshSalesListener mRefreshSalesListener) {
		this.refreshSalesListener = mRefreshSalesListener;
	}

	public interface RefreshSalesListener {

		public void salePrice(RechargeBean rechargeBean);
	}

	/**
	 * Builds a rectangle with a 3 px stroke of strokeColor and a fill of defaultColor.
	 */
	private Drawable getDrawable(int strokeColor, int defaultColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setStroke(3, strokeColor);
		drawable.setColor(defaultColor);
		return drawable;
	}

	private class ViewHolder {
		CheckBox checkBox;
	}
}
