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
 * A Button that opens a drop-down list of fixed distance and sort options and reports the chosen
 * row's text to an OnMenuItemClickListener.
 */
public class PGDistanceButtons extends Button {
    /**
     * Shared by every instance, so the asset font is loaded only once. If loading throws, the
     * field stays null, this button keeps its default typeface, and the next instance tries again.
     */
    private static Typeface typeFace;

    private OnMenuItemClickListener listener;

    protected List<String> distanceBeans;
    private PopupWindow popDown;

    private DistanceAdapter mAdapter;

    private ListView listView;

    public PGDistanceButtons(Context context) {
        super(context);

        initView();
    }


    public PGDistanceButtons(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public PGDistanceButtons(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView(){
        try {
            if (typeFace == null) {
                typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/fzxh.ttf");
            }
            setTypeface(typeFace);
        }catch (Exception e){
            e.printStackTrace();
        }
        // These menu rows are fixed. The listener receives the row text itself, not an index, so
        // callers must match on these exact strings.
        distanceBeans = new ArrayList<String>();
        distanceBeans.add("500");
        distanceBeans.add("1000");
        distanceBeans.add("1500");
        distanceBeans.add("人气");
        distanceBeans.add("销量");
        distanceBeans.add("智能排序");
        setListener();
    }

    private void setListener(){
        setOnClickListener(new ClickListener());
    }

    private void initPopupWindow(View v){
        LinearLayout mainLayout = new LinearLayout(getContext());
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);

        int height = Math.dip2px(getContext(), 170);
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
                // With no listener set, a tap only moves the highlight and the popup stays open.
                if (listener != null){
                    listener.onItemClick(distanceBeans.get(position));
                    popDown.dismiss();
                }
            }
        });

        // The height is fixed, so rows beyond it scroll inside the list.
        popDown = new PopupWindow(mainLayout, LinearLayout.LayoutParams.FILL_PARENT, height);
        popDown.setFocusable(true);
        popDown.setOutsideTouchable(true);

        // A PopupWindow needs a non-null background before outside touches and the back key can
        // dismiss it. This empty drawable draws nothing.
        popDown.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap) null));
        popDown.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnMenuItemClickListener{
        public void onItemClick(String distance);
    }
    /**
     * Drops the popup, adapter and list so the next click rebuilds them, with no row highlighted.
     * A popup that is already showing is not dismissed here.
     */
    public void resetView(){
        popDown = null;
        mAdapter = null;
        listView = null;
    }
    private class ClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // The popup is built on the first click. Later clicks toggle that same popup open or
            // closed.
            if(popDown == null){
                initPopupWindow(v);
            }
            if (!popDown.isShowing()){
                popDown.showAsDropDown(v, 0, Math.dip2px(getContext(), 1));

            } else {
                popDown.dismiss();
            }
        }
    }

    private class DistanceAdapter extends BaseAdapter{
        /**
         * -1 matches no position, so no row is highlighted until one is tapped.
         */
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
            TextView tv = null;
            // Rows are recycled. Styling is applied only when a row is created, but text and
            // background are set on every call so a reused row never keeps another position's
            // state.
            if (convertView == null){
                int marginSiz = Math.dip2px(getContext(), 10);
                tv = new UITextView(getContext());
                tv.setTextSize(18);
                tv.setTextColor(getResources().getColor(R.color.e_gray_text));
                tv.setPadding(Math.dip2px(getContext(),30), marginSiz, 0,marginSiz);
                convertView = tv;
            } else {
                tv = (TextView) convertView;
            }
            tv.setText(distanceBeans.get(position));
            tv.setBackgroundResource(selectItem==position?R.color.black_area:
                    android.R.color.white);
            return convertView;
        }

        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }
    }
}
