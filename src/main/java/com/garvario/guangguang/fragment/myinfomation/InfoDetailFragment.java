/*
 * Shows one message's title, send time and body, read from the InfoManager passed in the fragment
 * arguments under "info". onCreate stores that object. onCreateView inflates the layout, then
 * binds views, wires the back button and fills the texts, in that order because the last two use
 * the views findView looks up. The back button brings the notification list fragment forward and
 * pops this fragment off the back stack.
 */
package com.garvario.guangguang.fragment.myinfomation;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.InfoManager;

import java.util.HashMap;

public class InfoDetailFragment extends BaseFragment {
    private Button infodetail_back;
    private TextView tv_infodetail_summary;
    private TextView tv_infodetail_time;
    private TextView tv_infodetail_detail;

    private View view_info_detail;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private InfoManager infoManager;
    private InfoNotificationFragment infoNotificationFragment;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null and hold an InfoManager under "info". A missing key
        // leaves infoManager null, which setValues tolerates, while a value of another type throws
        // ClassCastException.
        infoManager = (InfoManager) getArguments().get("info");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentManager = getFragmentManager();
        // Begun once per view creation; the back button begins a fresh one for each tap.
        transaction = fragmentManager.beginTransaction();
        view_info_detail = inflater.inflate(R.layout.info_detail, container, false);
        findView();
        setOnClick();
        setValues();
        return view_info_detail;
    }

    /**
     * Each empty field falls back to a default: the title and message get the placeholder text and
     * the time gets an empty string. A null infoManager therefore shows the placeholder title and
     * body with a blank time.
     */
    private void setValues() {
        String titleStr;
        if (infoManager == null || "".equals(infoManager.getTitle())) {
            titleStr = "暂无";
        } else {
            titleStr = infoManager.getTitle();
        }
        String timeStr;
        if (infoManager == null || "".equals(infoManager.getSendTime())) {
            timeStr = "";
        } else {
            timeStr = infoManager.getSendTime();
        }
        String messageStr;
        if (infoManager == null || "".equals(infoManager.getMessage())) {
            messageStr = "暂无";
        } else {
            messageStr = infoManager.getMessage();
        }
        tv_infodetail_summary.setText(titleStr);
        tv_infodetail_time.setText(timeStr);
        tv_infodetail_detail.setText(messageStr);
    }

    /**
     * This fragment issues no request of its own here, so the loading callbacks do nothing.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showLoaded(HashMap<String, AbsModule> result) {

    }

    @Override
    public void showClick(HashMap<String, AbsModule> result) {

    }

    @Override
    public void showLoadMore(HashMap<String, AbsModule> result) {

    }

    @Override
    public void findView() {
        infodetail_back = (Button) view_info_detail.findViewById(R.id.infodetail_back);
        tv_infodetail_summary = (TextView) view_info_detail.findViewById(R.id.tv_infodetail_summary);
        tv_infodetail_time = (TextView) view_info_detail.findViewById(R.id.tv_infodetail_time);
        tv_infodetail_detail = (TextView) view_info_detail.findViewById(R.id.tv_infodetail_detail);
    }

    @Override
    public void setOnClick() {
        infodetail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transaction = fragmentManager.beginTransaction();
                infoNotificationFragment = (InfoNotificationFragment) fragmentManager.findFragmentByTag("infoNotificationFragment");
                if (infoNotificationFragment == null) {
                    infoNotificationFragment = new InfoNotificationFragment();
                    transaction.add(R.id.fragment, infoNotificationFragment, "infoNotificationFragment");
                } else {
                    transaction.show(infoNotificationFragment);
                }
                transaction.commit();
                // The pop runs after the commit, so the list fragment is shown or added and then
                // this fragment's back-stack entry is removed; both operations are carried out
                // asynchronously by the manager.
                getFragmentManager().popBackStack();
            }
        });
    }
}
