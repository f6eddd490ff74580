/*
 * Builds the home screen: a banner pager with one HomeShopFragment per item, a goods grid, buttons
 * that open other screens or a share dialog, and the city from a single location callback. The
 * banner and goods lists live in static fields, so a new instance reuses whatever is cached and
 * requests only a list that is empty. onDestroy clears both lists, so the next instance fetches
 * them again. Each list has its own request, whose reply stores it and then builds the pager or
 * the grid. Location is stopped by the first callback and again on destroy.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvario.caipiao.R;
import com.garvario.caipiao.cost.CostRechargeActivty;
import com.garvario.caipiao.my.FlowRechargeActivity;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.MyAttentionActivity;
import com.garvario.guangguang.fragment.home.HomeShopFragment;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.statics.IConstants;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.activitys.MerchandiseDetailActivity;
import xyz.belnenix.cloudpos.p.adapters.SingleProductAdapter;
import xyz.belnenix.cloudpos.p.beans.FocusShopBean;
import xyz.belnenix.cloudpos.p.view.MyGridView;
import xyz.belnenix.cloudpos.p.view.ZoomOutPageTransformer;
import xyz.belnenix.cloudpos.pub.beans.GoodsBean;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.views.EToast;

public class HomePageFragment extends Fragment implements View.OnClickListener {
    /**
     * Banner data shared across instances; the pager adapter reads its page count and its pages
     * straight from this list.
     */
    private static List<FocusShopBean> mData;
    private LayoutInflater mInflater;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private View view;
    private ViewPager viewPager;
    private TextView tv_title;
    private TextView tv_message;
    private TextView tv_ll;
    private TextView tv_huafei;
    private TextView tv_play;
    private TextView tv_gz;
    private TextView tv_shopname;
    private TextView tv_adrrs;
    private UserSharePrefence1 userInfo; // 用户数据
    /**
     * A MyGridView placed inside the layout's ScrollView.
     */
    private MyGridView gridView;
    private ArrayList<View> pageview;
    private ScrollView sl_title;
    /**
     * Goods shown in the grid, shared across instances; grid clicks index into it by position.
     */
    private static List<GoodsBean> mDatas;
    private LocationManagerProxy mLocationManagerProxy;
    /**
     * Kept so that stopLocation can unregister the same listener it registered.
     */
    private MyLocationListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

       view = inflater.inflate(R.layout.fragment_homepage, parent, false);
        init();

        startLocation();
        //banner
        if (mData == null || mData.size() == 0) {
            // An empty or missing cache triggers a request, and initView then runs from its reply.
            getData();
        } else {
            initView();
        }
        //商品列表
        if (mDatas == null || mDatas.size() == 0) {
            getDatas();
        } else {
            initGview(mDatas);
        }
        return view;
    }
    //定位

    private void startLocation() {
        listener = new MyLocationListener();
        mLocationManagerProxy = LocationManagerProxy.getInstance(getActivity());
        // Sends updates from the "lbs" provider to listener; the listener stops location after its
        // first callback, so at most one city is shown per start.
        mLocationManagerProxy.requestLocationData("lbs", -1L, 10000.0F, listener);
        mLocationManagerProxy.setGpsEnable(false);



    }



    private void init() {
        // The stored user data is read once; the tv_gz click checks its login token.
        userInfo=new UserSharePrefence1(getActivity(), IConstants.SP_USER_NEW);
        mInflater = LayoutInflater.from(getActivity());
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_adrrs=(TextView) view.findViewById(R.id.tv_adrrs);
        tv_adrrs.setVisibility(View.VISIBLE);

        tv_message=(TextView) view.findViewById(R.id.tv_message);
        tv_message.setVisibility(View.VISIBLE);
        tv_message.setOnClickListener(this);

        tv_ll=(TextView) view.findViewById(R.id.tv_ll);
        tv_ll.setOnClickListener(this);
        tv_huafei=(TextView) view.findViewById(R.id.tv_huafei);
        tv_huafei.setOnClickListener(this);
        tv_play=(TextView) view.findViewById(R.id.tv_play);
        tv_play.setOnClickListener(this);
        tv_gz=(TextView) view.findViewById(R.id.tv_gz);
        tv_gz.setOnClickListener(this);
        gridView=(MyGridView) view.findViewById(R.id.GridView1);
        sl_title=(ScrollView) view.findViewById(R.id.sl_title);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               Intent  intent=new Intent(getActivity(), MerchandiseDetailActivity.class);
                // position indexes mDatas directly, since the grid's adapter is built from the
                // same list.
                intent.putExtra("bean", mDatas.get(position));
                startActivity(intent);
            }
        });

    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // The null check means a repeat call, such as from onDestroy after the listener has
        // already stopped location, only resets the field.
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(listener);
            mLocationManagerProxy.destory();
        }
        mLocationManagerProxy = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ll:
                // tv_ll and tv_huafei open their activities directly, while tv_play only shows a
                // toast.
                Intent intent=new Intent(getActivity(), FlowRechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_huafei:
                Intent recarge=new Intent(getActivity(), CostRechargeActivty.class);
                startActivity(recarge);
                break;
            case R.id.tv_play:
                EToast.show(getActivity(), "敬请期待！");
                break;
            case R.id.tv_gz:
            	 // An empty token sends the user to login for a result; otherwise
            	 // MyAttentionActivity opens.
            	 if (TextUtils.isEmpty(userInfo.getLogintoken())) {//登录
                     Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                     startActivityForResult(loginIntent, LoginActivity.LOGIN_REQUEST);
            	 }else{
            		 Intent i=new Intent(getActivity(), MyAttentionActivity.class);
                     startActivity(i);
            	 }
                break;
            case R.id.tv_message:
                // ShareSDK is initialised on each tap, before the one-key share dialog is
                // configured and shown.
                ShareSDK.initSDK(getActivity());
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(getString(R.string.share));
                oks.setTitleUrl("http://www.baidu.com");
                oks.setText("我是分享文本");
                oks.setImageUrl("http://g.hiphotos.baidu.com/image/pic/item/58ee3d6d55fbb2fb45c241fa4b4a20a44723dc68.jpg");
                oks.setUrl("http://www.baidu.com");
                oks.setComment("我是测试评论文本");
                oks.setSite(getString(R.string.app_name));
                oks.setSiteUrl("http://sharesdk.cn");
// 启动分享GUI
                oks.show(getActivity());
                break;
        }
    }
    /**
     * Posts an empty parameter map to Showhome/Showhome and builds the banner from the reply.
     */
    public void getData() {

        Map<String, String> mp = new HashMap<String, String>();
        new PosRequest() {
            @Override
            public void onFinish(String s) {
                try {
                    Type type = new TypeToken<ResponseBean<List<FocusShopBean>>>() {
                    }.getType();
                    ResponseBean<List<FocusShopBean>> rBean = new Gson().fromJson(s, type);
                    // Only code "0000" installs data; other codes are ignored without a message,
                    // while exceptions show a toast only if the fragment is still attached.
                    if ("0000".equals(rBean.getCode())) {
                    	mData = rBean.getDetailInfo();
                        initView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        EToast.show(getActivity(), "数据加载失败");
                    }
                }
            }
        }.post("Showhome", "Showhome", mp);
    }

    private void initView() {
        // Uses the child fragment manager because the banner pages are fragments nested in this
        // one.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mSectionsPagerAdapter);
        // true reverses the drawing order of pages while ZoomOutPageTransformer animates them.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

    }
    //商品列表
    public void getDatas() {

        Map<String, String> mp = new HashMap<String, String>();
        mp.put("term", "");
        new PosRequest() {
            @Override
            public void onFinish(String s) {
                try {
                    Type type = new TypeToken<ResponseBean<List<GoodsBean>>>() {
                    }.getType();
                    ResponseBean<List<GoodsBean>> rBean = new Gson().fromJson(s, type);
                    if ("0000".equals(rBean.getCode())) {
                        // Stores the list in the static cache before building the grid, so the
                        // click handler and later instances see the same list.
                        mDatas = rBean.getDetailInfo();
                        initGview(mDatas);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        EToast.show(getActivity(), "数据加载失败");
                    }
                }
            }
        }.post("Showhome", "Showgoods", mp);
    }

    private void initGview(List<GoodsBean> mDatas) {
        // A new adapter is built from the given list on each call.
        gridView.setAdapter(new SingleProductAdapter(getActivity(),mDatas));
        // A transparent selector removes the pressed highlight from grid cells.
        gridView.setSelector(android.R.color.transparent);
    }

    /**
     * Pages are built on demand from mData, one HomeShopFragment per banner item, so mData must be
     * set before this adapter is attached.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            return HomeShopFragment.newInstance(mData.get(position));

        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            HomeShopFragment.newInstance(mData.get(position));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared lists makes the next instance's onCreateView request them again
        // instead of reusing them.
        if (mData != null) {
            mData.clear();
        }
        if (mDatas != null) {
            mDatas.clear();
        }
        // Stops location in case no callback has arrived yet.
        stopLocation();
    }
    @Override
    public void onResume() {
        // Keeps the grid from taking focus each time the fragment resumes.
        gridView.setFocusable(false);
        super.onResume();
    }
	 /**
     * 高德地图定位监听
     *
     */
    private class MyLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // The city is shown only when the fix has error code 0; location stops whether or
                // not the fix succeeded.
                if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
                    tv_adrrs.setText(amapLocation.getCity());
                }
            }
            stopLocation();
        }

        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    }
}
