package xyz.belnenix.cloudpos.p.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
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

import xyz.belnenix.cloudposlib.util.Math;
import xyz.belnenix.cloudposlib.views.UITextView;

/**
 * The sort / distance drop-down of the nearby shops list. Same as PGDistanceButtons, but with the
 * labels PosGroupListFragments matches on: the three sorts and the 500M, 1000M and 1500M radii.
 */
public class NewPGDistanceButtons extends Button {
	private static Typeface typeFace;

	private OnMenuItemClickListener listener;

	private List<String> distanceBeans;
	private PopupWindow popDown;

	private DistanceAdapter mAdapter;

	private ListView listView;

	public NewPGDistanceButtons(Context context) {
		super(context);

		initView();
	}

	public NewPGDistanceButtons(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	public NewPGDistanceButtons(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView();
	}

	private void initView() {
		try {
			if (typeFace == null) {
				typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/fzxh.ttf");
			}
			setTypeface(typeFace);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The listener gets the row text itself, and the caller maps it to a distance.
		distanceBeans = new ArrayList<String>();
		distanceBeans.add("智能排序");
		distanceBeans.add("按人气排序");
		distanceBeans.add("按效率排序");
		distanceBeans.add("500M");
		distanceBeans.add("1000M");
		distanceBeans.add("1500M");
		setOnClickListener(new ClickListener());
	}

	private void initPopupWindow() {
		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);

		int height = Math.dip2px(getContext(), 250);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mainLayout.setLayoutParams(layoutParams);
		mAdapter = new DistanceAdapter();

		listView = new ListView(getContext());
		listView.setDivider(getResources().getDrawable(R.drawable.border_bg_area_view));
		listView.setDividerHeight(1);
		listView.setLayoutParams(layoutParams);
		listView.setSelector(R.drawable.bg_item_province);
		listView.setAdapter(mAdapter);
		mainLayout.addView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mAdapter.setSelectItem(position);
				mAdapter.notifyDataSetChanged();
				if (listener != null) {
					listener.onItemClick(distanceBeans.get(position));
					popDown.dismiss();
				}
			}
		});

		popDown = new PopupWindow(mainLayout, LinearLayout.LayoutParams.FILL_PARENT, height);
		popDown.setFocusable(true);
		popDown.setOutsideTouchable(true);
		// An empty background lets outside touches and the back key dismiss the popup.
		popDown.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnMenuItemClickListener {
		public void onItemClick(String distance);
	}

	/**
	 * Drops the popup so the next click rebuilds it with no row highlighted.
	 */
	public void resetView() {
		popDown = null;
		mAdapter = null;
		listView = null;
	}

	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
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

	private class DistanceAdapter extends BaseAdapter {
		private int selectItem = -1;

		@Override
		public int getCount() {
			return distanceBeans.size();
		}

		@Override
		public String getItem(int position) {
			return distanceBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			if (convertView == null) {
				int marginSiz = Math.dip2px(getContext(), 10);
				tv = new UITextView(getContext());
				tv.setTextSize(18);
				tv.setTextColor(getResources().getColor(R.color.e_gray_text));
				tv.setPadding(Math.dip2px(getContext(), 30), marginSiz, 0, marginSiz);
				convertView = tv;
			} else {
				tv = (TextView) convertView;
			}
			tv.setText(distanceBeans.get(position));
			tv.setBackgroundResource(selectItem == position ? R.color.black_area
					: android.R.color.white);
			return convertView;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}
	}
}
