package xyz.belnenix.cloudpos.p.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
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

import xyz.belnenix.cloudpos.pub.beans.ClassificationBean;
import xyz.belnenix.cloudposlib.util.Math;

/**
 * A Button that opens a drop-down of ClassificationBean rows, with an added "全部" row first, and
 * swaps its right-hand arrow while the list is in use.
 */
public class PGSortButtons extends Button {

    private static Typeface typeFace;

    private OnMenuItemClickListener listener;

    private List<ClassificationBean> classificationBeans;
    private PopupWindow popDown;

    private ClassificationAdapter mAdapter;

    private ListView listView;

    public PGSortButtons(Context context) {
        super(context);

        initView();
    }


    public PGSortButtons(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public PGSortButtons(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView(){
        // The list stays empty until setClassificationBean is called. A click before that opens a
        // popup with no rows.
        classificationBeans = new ArrayList<ClassificationBean>();

        setListener();
    }

    private void setListener(){
        setOnClickListener(new ClickListener());
    }

    private void initPopupWindow(View v){
        LinearLayout mainLayout = new LinearLayout(getContext());
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);

        int height = Math.dip2px(getContext(), 300);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(layoutParams);
        mAdapter = new ClassificationAdapter();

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
                // With no listener set, a tap only moves the highlight, and both the popup and the
                // arrow stay as they are.
                if (listener != null){
                    listener.onItemClick(classificationBeans.get(position));
                    popDown.dismiss();
                }
            }
        });

        popDown = new PopupWindow(mainLayout, LinearLayout.LayoutParams.FILL_PARENT, height);
        popDown.setFocusable(true);
        popDown.setOutsideTouchable(true);

        // Needs a non-null background before outside touches and the back key can dismiss the
        // popup. This drawable draws nothing.
        popDown.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap) null));
        popDown.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its minimum size first. Without bounds it has zero size.
                Drawable nav_down = getResources().getDrawable(R.drawable.bg_pos_xia);
                nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
                setCompoundDrawables(null, null, nav_down, null);
            }
        });

    }

    /**
     * Appends to the current list and inserts another id "-1" row at position 0 on every call. A
     * second call therefore repeats the earlier rows and the "全部" entry.
     */
    public void setClassificationBean(List<ClassificationBean> classificationBeans){
        this.classificationBeans.addAll(classificationBeans);

        // After the call this row is at position 0. The listener gets this bean back and can tell
        // it apart by its id "-1".
        ClassificationBean cb = new ClassificationBean();
        cb.setId("-1");
        cb.setExp("全部");
        this.classificationBeans.add(0,cb);

    }
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnMenuItemClickListener{
        public void onItemClick(ClassificationBean classification);
    }
    /**
     * Drops the popup and adapter so the next click rebuilds them with no row highlighted. The
     * bean list and any showing popup are kept.
     */
    public void resetView(){
        popDown = null;
        mAdapter = null;
        listView = null;
    }
    private class ClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // The arrow points up on every click; it goes back to bg_pos_xia when the popup closes.
            Drawable nav_up = getResources().getDrawable(R.drawable.bg_pos_shang);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            setCompoundDrawables(null, null, nav_up, null);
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

    private class ClassificationAdapter extends BaseAdapter{
        /**
         * -1 matches no position, so no row starts highlighted.
         */
        private int selectItem = -1;

        @Override
        public int getCount() {
            return classificationBeans.size();
        }

        @Override
        public ClassificationBean getItem(int position) {
            return classificationBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = null;
            // Row styling is applied only when a row is created. Text and background are reset on
            // every call because rows are recycled.
            if (convertView == null){
                int marginSiz = Math.dip2px(getContext(), 10);
                tv = new TextView(getContext());
                tv.setTextSize(16);
                tv.setTextColor(getResources().getColor(R.color.common_dark));
                tv.setPadding(Math.dip2px(getContext(),30), marginSiz, 0,marginSiz);
                convertView = tv;
            } else {
                tv = (TextView) convertView;
            }
            // Row text comes from getExp, so the sentinel row shows "全部".
            tv.setText(classificationBeans.get(position).getExp());
            tv.setBackgroundResource(selectItem==position?R.color.black_area:
                    android.R.color.white);
            return convertView;
        }

        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }
    }
}
