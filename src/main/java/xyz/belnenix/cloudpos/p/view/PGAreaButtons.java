/*
 * Keeps the provinces and the shown province's cities in two lists that both adapters read, and
 * builds the popup only on the first click after a reset. A click turns the right-hand arrow up
 * and shows the popup, or dismisses it if it is already showing. Every dismissal puts the down
 * arrow back. Tapping a province refills the city list from it, and tapping a city dismisses the
 * popup and reports that city. setProvinces and setProvincesShop replace the provinces and call
 * resetView, which drops the popup and adapters so the next click rebuilds them with nothing
 * highlighted.
 */
package xyz.belnenix.cloudpos.p.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvario.caipiao.R;

import java.util.ArrayList;
import java.util.List;

import xyz.belnenix.cloudpos.pub.beans.ProvinceBean;
import xyz.belnenix.cloudposlib.util.Math;

/**
 * A Button that opens a two-column drop-down: provinces on the left, the tapped province's cities
 * on the right. Picking a city reports it to the OnMenuItemClickListener.
 */
public class PGAreaButtons extends Button {

	/**
	 * Null until set; while it is null, a city tap only highlights the row and the popup stays
	 * open.
	 */
	private OnMenuItemClickListener listener;

	private List<ProvinceBean> provinceBeans;
	/**
	 * Cities of the last tapped province, cleared on reset. The city adapter reads this list
	 * directly, so each change to it needs a notifyDataSetChanged.
	 */
	private List<ProvinceBean.CityBean> cityBeans;
	/**
	 * Null until the first click and again after resetView; ClickListener builds it on demand.
	 */
	private PopupWindow popDown;

	private ProvinceAdapter provinceAdapter;
	private CityAdapter cityAdapter;

	public PGAreaButtons(Context context) {
		super(context);

		initView();
	}

	public PGAreaButtons(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	public PGAreaButtons(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView();
	}

	/**
	 * The lists are created once here and later only cleared or refilled, so the adapters can keep
	 * reading the same objects.
	 */
	private void initView() {
		provinceBeans = new ArrayList<ProvinceBean>();
		cityBeans = new ArrayList<ProvinceBean.CityBean>();
		setOnClickListener(new ClickListener());
	}

	private void initPopupWindow() {
		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.setBackgroundColor(getResources().getColor(android.R.color.white));

		int height = Math.dip2px(getContext(), 300);
		// One params object serves both columns: width 0 with weight 1 each, so they split the
		// popup width in half and fill its height.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.FILL_PARENT, 1);

		provinceAdapter = new ProvinceAdapter();
		ListView provinceLV = new ListView(getContext());
		provinceLV.setDivider(getResources().getDrawable(R.drawable.border_bg_area_view));
		provinceLV.setDividerHeight(1);
		provinceLV.setLayoutParams(layoutParams);
		provinceLV.setSelector(R.drawable.bg_item_province);
		provinceLV.setAdapter(provinceAdapter);
		mainLayout.addView(provinceLV);

		cityAdapter = new CityAdapter();
		ListView cityLV = new ListView(getContext());
		cityLV.setDivider(getResources().getDrawable(R.drawable.border_bg_area_view));
		cityLV.setDividerHeight(1);
		cityLV.setLayoutParams(layoutParams);
		cityLV.setSelector(R.drawable.bg_item_province);
		cityLV.setAdapter(cityAdapter);
		mainLayout.addView(cityLV);

		provinceLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The city column shows the tapped province's cities.
				provinceAdapter.setSelectItem(position);
				provinceAdapter.notifyDataSetChanged();
				cityBeans.clear();
				// A province without a city list leaves the city column empty rather than passing
				// null to addAll.
				if (provinceBeans.get(position).getCity() != null) {
					cityBeans.addAll(provinceBeans.get(position).getCity());
				}
				// The new city list starts with no highlighted row, since -1 matches no position.
				cityAdapter.setSelectItem(-1);
				cityAdapter.notifyDataSetChanged();
			}
		});
		cityLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cityAdapter.setSelectItem(position);
				cityAdapter.notifyDataSetChanged();
				if (listener != null) {
					// Dismissing sets the arrow first, so a listener may still put its own.
					popDown.dismiss();
					// The city is read from cityBeans at the tapped position, which is the same
					// row the city adapter drew.
					listener.onItemClick(cityBeans.get(position));
				}
			}
		});

		// Full width and the computed height. Focusable lets the popup take key events, and
		// outside-touchable lets a tap outside it dismiss it.
		popDown = new PopupWindow(mainLayout, LinearLayout.LayoutParams.FILL_PARENT, height);
		popDown.setFocusable(true);
		popDown.setOutsideTouchable(true);
		popDown.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Puts the down arrow back on every dismissal, whether it comes from a city pick,
				// a second click or an outside touch.
				Drawable nav_down = getResources().getDrawable(R.drawable.bg_pos_xia);
				nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
				setCompoundDrawables(null, null, nav_down, null);
			}
		});
		// An empty background lets outside touches and the back key dismiss the popup.
		popDown.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
	}

	/**
	 * Province list of the nearby shops screen. A "全部" row (city pcode "-1", which that screen
	 * reads as no city filter) comes first, as in PGSortButtons.
	 */
	public void setProvinces(List<ProvinceBean> provinces) {
		// Example: provinces [A, B] become [全部, A, B]. Tapping 全部 shows a single city row, also
		// 全部, which reports pcode "-1".
		ProvinceBean.CityBean allCity = new ProvinceBean.CityBean();
		allCity.setName("全部");
		allCity.setPcode("-1");
		List<ProvinceBean.CityBean> allCities = new ArrayList<ProvinceBean.CityBean>();
		allCities.add(allCity);
		ProvinceBean all = new ProvinceBean();
		all.setName("全部");
		all.setCity(allCities);

		provinceBeans.clear();
		provinceBeans.add(all);
		provinceBeans.addAll(provinces);
		resetView();
	}

	/**
	 * Province list of the goods screen, which always filters by a city: no "全部" row.
	 */
	public void setProvincesShop(List<ProvinceBean> provinces) {
		provinceBeans.clear();
		provinceBeans.addAll(provinces);
		resetView();
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnMenuItemClickListener {
		public void onItemClick(ProvinceBean.CityBean city);
	}

	/**
	 * Drops the popup so the next click rebuilds it with nothing highlighted and no city column.
	 */
	public void resetView() {
		// Dropping the adapters rather than clearing them means their selectItem starts again at
		// -1 in the rebuilt popup.
		popDown = null;
		provinceAdapter = null;
		cityAdapter = null;
		cityBeans.clear();
	}

	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Drawable nav_up = getResources().getDrawable(R.drawable.bg_pos_shang);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			// The arrow turns up on every click, even one that closes the popup; the dismiss
			// listener then turns it down again.
			setCompoundDrawables(null, null, nav_up, null);
			if (popDown == null) {
				initPopupWindow();
			}
			if (!popDown.isShowing()) {
				popDown.showAsDropDown(v, 0, Math.dip2px(getContext(), 1));
			} else {
				popDown.dismiss();
			}
		}
	}

	/**
	 * Reuses a recycled row as it is, or makes a new TextView. Both adapters use this method, so
	 * their rows look alike.
	 */
	private TextView getRowView(View convertView) {
		if (convertView != null) {
			return (TextView) convertView;
		}
		int marginSiz = Math.dip2px(getContext(), 10);
		TextView tv = new TextView(getContext());
		tv.setTextSize(16);
		tv.setTextColor(getResources().getColor(R.color.common_dark));
		tv.setPadding(Math.dip2px(getContext(), 30), marginSiz, 0, marginSiz);
		return tv;
	}

	private class ProvinceAdapter extends BaseAdapter {
		/**
		 * Position of the highlighted row, or -1 for none. getView paints that row black_area and
		 * every other row white, which also clears the colour on recycled rows.
		 */
		private int selectItem = -1;

		@Override
		public int getCount() {
			return provinceBeans.size();
		}

		@Override
		public ProvinceBean getItem(int position) {
			return provinceBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = getRowView(convertView);
			tv.setText(provinceBeans.get(position).getName());
			tv.setBackgroundResource(selectItem == position ? R.color.black_area
					: android.R.color.white);
			return tv;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}
	}

	private class CityAdapter extends BaseAdapter {
		private int selectItem = -1;

		@Override
		public int getCount() {
			return cityBeans.size();
		}

		@Override
		public ProvinceBean.CityBean getItem(int position) {
			return cityBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = getRowView(convertView);
			tv.setText(cityBeans.get(position).getName());
			tv.setBackgroundResource(selectItem == position ? R.color.black_area
					: android.R.color.white);
			return tv;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}
	}
}
