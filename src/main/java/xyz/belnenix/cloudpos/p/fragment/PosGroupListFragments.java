/*
 * Shows a paged, filterable list of shops from the "ShopSelect"/"Shoplist" service, filtered by
 * three menu buttons (area, shop type, distance or sort order), with pull-to-refresh and loading
 * more rows at the list end. On start it fetches the shop-type menu and asks the location library
 * for a fix; the fix callback stores converted coordinates and the city code, then triggers the
 * first list load. The filter fields pCode, shopType, distance, longitude and latitude are read by
 * getListData on every request. refreshList restarts paging and sets isResh so analyticalList
 * clears the old rows first. A reply whose code is neither success nor "-1" is read as a city list
 * and offered as up to three city buttons.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvario.caipiao.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.activitys.ShopDetailActivity;
import xyz.belnenix.cloudpos.p.beans.CityBean;
import xyz.belnenix.cloudpos.p.view.NewPGDistanceButtons;
import xyz.belnenix.cloudpos.p.view.PGAreaButtons;
import xyz.belnenix.cloudpos.p.view.PGSortButtons;
import xyz.belnenix.cloudpos.p.adapters.PosGroupAdapter;
import xyz.belnenix.cloudpos.pub.beans.ClassificationBean;
import xyz.belnenix.cloudpos.pub.beans.PosGroupBean;
import xyz.belnenix.cloudpos.pub.beans.ProvinceBean;
import xyz.belnenix.cloudpos.pub.beans.ShopInfo;
import xyz.belnenix.cloudpos.pub.utils.Utils;
import xyz.belnenix.cloudposlib.bases.BaseFragment;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.views.EListView;
import xyz.belnenix.cloudposlib.views.EToast;
import xyz.belnenix.cloudposlib.zprogresshud.ZProgressHUD;

/**
 * 商圈列表
 *
 */
public class PosGroupListFragments extends BaseFragment {
    private PGAreaButtons areaBtn; // 地区
    private PGSortButtons pGSortBtn; // 类型
    private NewPGDistanceButtons distanceBtn; // 排序
    private EListView mListView;
    private PosGroupAdapter mAdapter;
    /**
     * Shared with the adapter and changed in place (cleared, then appended to), so
     * notifyDataSetChanged is enough to show new rows.
     */
    public List<PosGroupBean> beans;
    /**
     * Holds only the most recent successful page, not the accumulated list; getBenas exposes it.
     */
    public List<PosGroupBean> mBean;
    /**
     * "-1" (set by resetView) means no type filter, and getListData then leaves out the shoptype
     * parameter.
     */
    private String shopType;
    /**
     * Records which menu last chose the filter; the area and sort listeners use it to ignore
     * picking the same item again.
     */
    private RequestType request_type = RequestType.DISTANCE;
    /**
     * "-1" means no city filter; any other value must be numeric because getListData runs it
     * through Integer.parseInt.
     */
    private String pCode = "-1";    // 市区ID码
    /**
     * Both coordinates stay "0" until a location fix arrives and are sent to the server unchanged.
     */
    private String longitude = "0"; // 经度
    private String latitude = "0";  // 纬度
    /**
     * Holds the label text of the chosen distance or sort item; getListData turns it into the
     * request's distance value.
     */
    private String distance = "0";
    private static final int REQ_SHOPINFO = 16;
    /**
     * Used both as the page size sent to the server and as the test for whether another page may
     * exist.
     */
    private static final short LIMIT = 20;
    /**
     * One-based page number; it is advanced before loading more and stepped back when that page
     * fails, so the same page is asked for again.
     */
    private int pageIndex = 1;
    /**
     * Set by refreshList and cleared by analyticalList, which empties the list before adding the
     * first page of a new query.
     */
    private boolean isResh = false;
    private List<CityBean> cityBeans; // 城市地区列表
    private Button bt1, bt2, bt3; // 城市地区按钮
    private LinearLayout buttonLL; // 城市地区按钮的布局
    private TextView hintTV;
    private MyLocationListener listener;
    private LocationManagerProxy mLocationManagerProxy;
    private ZProgressHUD progressHUD = null;
    private SwipeRefreshLayout refreshLayout;
    private ImageView iv_shang;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_pos_group_lists, container,
                false);
    }

    @Override
    protected void findView() {
        hintTV = (TextView) rootView.findViewById(R.id.tv_hint);

        areaBtn = (PGAreaButtons) rootView
                .findViewById(R.id.area_btn);
        pGSortBtn = (PGSortButtons) rootView
                .findViewById(R.id.classification_btn);
        distanceBtn = (NewPGDistanceButtons) rootView
                .findViewById(R.id.distance_btn);
        // Starts selected to match the initial request type, DISTANCE.
        distanceBtn.setSelected(true);
        mListView = (EListView) rootView
                .findViewById(android.R.id.list);
        refreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.refresh);
        bt1 = (Button) rootView.findViewById(R.id.bt_1);
        bt2 = (Button) rootView.findViewById(R.id.bt_2);
        bt3 = (Button) rootView.findViewById(R.id.bt_3);
        buttonLL = (LinearLayout) rootView.findViewById(R.id.ll_button);
    }

    @Override
    protected void initView() {
        areaBtn.setProvinces(Utils.getProvinces(context));

        // Loads the shop types asynchronously; its reply only fills the sort menu and does not
        // touch the list.
        getData();
        beans = new ArrayList<PosGroupBean>();
        mAdapter = new PosGroupAdapter(context, beans);
        mListView.setAdapter(mAdapter);

        // Auto-loading is switched off by analyticalList after a short page and switched back on
        // by refreshList.
        mListView.setCanAutoLoading(true);
    }

    @Override
    protected void initData() {
        listener = new MyLocationListener();
        // 初始化定位，只采用网络定位，间隔为-1即只定位一次
        mLocationManagerProxy = LocationManagerProxy.getInstance(context);
        // The listener's first callback loads the list and then stops location, so this request
        // yields a single list load.
        mLocationManagerProxy.requestLocationData(
                "lbs", -1L, 2000.0F, listener);
        mLocationManagerProxy.setGpsEnable(true);
    }

    @Override
    protected void setListener() {
        areaBtn.setOnMenuItemClickListener(new PGAreaButtons.OnMenuItemClickListener() {
            @Override
            public void onItemClick(ProvinceBean.CityBean bean) {
                // Picking the city that is already the active area filter does nothing, so no
                // reload happens.
                if (request_type == RequestType.AREA
                        && bean.getPcode().equals(pCode)) {
                    return;
                }
                // Only the button views are reset here; shopType and distance keep their values
                // and still filter the new request.
                resetAreaView();

                request_type = RequestType.AREA;
                pCode = bean.getPcode();
                areaBtn.setText(bean.getName());

                refreshList(true);
            }
        });
        pGSortBtn.setOnMenuItemClickListener(new PGSortButtons.OnMenuItemClickListener() {
            @Override
            public void onItemClick(ClassificationBean bean) {
                // Picking the shop type that is already the active sort filter does nothing.
                if (request_type == RequestType.SORT && bean.getId().equals(shopType)) {
                    return;
                }
                // 设置箭头方向
                Drawable nav_down = getResources().getDrawable(R.drawable.bg_pos_xia);
                nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
                areaBtn.setCompoundDrawables(null, null, nav_down, null);

                // The area button's view is reset, but pCode keeps its value, so the chosen city
                // still applies to the request.
                areaBtn.setSelected(false);
                areaBtn.resetView();
                pGSortBtn.setSelected(true);
                pGSortBtn.setText(bean.getExp());
                distanceBtn.setSelected(false);

                request_type = RequestType.SORT;
                shopType = bean.getId();
                refreshList(true);
            }
        });
        // Unlike the other two menus, there is no same-choice check, so every pick reloads page 1.
        distanceBtn.setOnMenuItemClickListener(new NewPGDistanceButtons.OnMenuItemClickListener() {
            @Override
            public void onItemClick(String name) {

                // 设置箭头方向
                Drawable nav_down = getResources().getDrawable(R.drawable.bg_pos_xia);
                nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
                areaBtn.setCompoundDrawables(null, null, nav_down, null);

                areaBtn.setSelected(false);
                areaBtn.resetView();
                pGSortBtn.setSelected(false);
                pGSortBtn.resetView();
                distanceBtn.setSelected(true);
                distanceBtn.setText(name);

                request_type = RequestType.DISTANCE;
                distance = name;
                refreshList(true);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads page 1 without the progress HUD, because the swipe spinner
                // already shows; onFinish stops that spinner.
                refreshList(false);
            }
        });
        mListView.setAutoLoadingListener(new EListView.AutoLoadingListener() {
            @Override
            public void onLoadingData() {
                // The page number moves forward before the request; analyticalList moves it back
                // if the page comes back as an error or cannot be parsed.
                pageIndex++;
                getListData(true);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                PosGroupBean pBean = beans.get(position);

                Intent intent = new Intent(context, ShopDetailActivity.class);

                // Only the fields the detail screen needs are copied into the ShopInfo passed
                // under the extra "shop".
                ShopInfo shop = new ShopInfo();
                shop.id = pBean.getId();
                shop.shopname = pBean.getShopname();
                shop.address = pBean.getAddress();
                shop.listpic = pBean.getListpic();
                shop.attent = pBean.getAttend();

                intent.putExtra("shop", shop);
                // The result is handled in onActivityResult under REQ_SHOPINFO.
                startActivityForResult(intent, REQ_SHOPINFO);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends location updates so the listener cannot fire after the fragment is gone.
        stopLocation();
    }

    /**
     * Also called from the location callback after the first fix; clearing the field makes any
     * later call a no-op.
     */
    private void stopLocation() {
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(listener);
            mLocationManagerProxy.destory();
        }
        mLocationManagerProxy = null;
    }

    /**
     * Auto-loading is re-enabled because a previous short page may have switched it off.
     */
    private void refreshList(boolean isShow) {
        pageIndex = 1;
        isResh = true;
        mListView.setCanAutoLoading(true);
        getListData(isShow);
    }

    private void getListData(boolean isShow) {
        if (isShow)
            showProgress("");

        Map<String, String> map = new HashMap<String, String>();
        if (!"-1".equals(pCode))
            map.put("pcode", "" + Integer.parseInt(pCode));
        if (!"-1".equals(shopType))
            map.put("shoptype", shopType);
        // The three sort labels and any unknown text send an empty distance; "500M", "1000M" and
        // "1500M" send just the metre count, e.g. "500".
        if ("智能排序".equals(distance))
            map.put("distance", "");
        else if ("按人气排序".equals(distance))
            map.put("distance", "");
        else if ("按效率排序".equals(distance))
            map.put("distance", "");
        else if ("500M".equals(distance))
            map.put("distance", "500");
        else if ("1000M".equals(distance))
            map.put("distance", "1000");
        else if ("1500M".equals(distance))
            map.put("distance", "1500");
        else
            map.put("distance", "");
        // These are the converted coordinates from the location callback, or "0" before any fix.
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("pageindex", "" + pageIndex);
        map.put("Pagesize", "" + LIMIT);

        PosRequest posRequest = new PosRequest() {

            @Override
            public void onFinish(String response) {

                // The HUD and both loading indicators are cleared before parsing, so they stop
                // even when parsing throws.
                hideProgress();
                refreshLayout.setRefreshing(false);
                mListView.setLoadingFinished();

                analyticalList(response);
            }
        };
        posRequest.post("ShopSelect", "Shoplist", map);
    }

    private void analyticalList(String response) {
        try {
            Type type = new TypeToken<ResponseBean<List<PosGroupBean>>>() {
            }.getType();
            ResponseBean<List<PosGroupBean>> rBean;
            rBean = (new Gson()).fromJson(response, type);
            // Old rows are cleared only once a parsed reply arrives, so they stay visible while a
            // refresh is pending; if parsing throws first, isResh stays true and the next reply
            // clears them.
            if (isResh) {
                beans.clear();
                isResh = false;
            }

            // Code "0000" is success. A page of exactly LIMIT (20) rows means more may follow, so
            // it returns with auto-loading still on. A shorter page is the last one, so loading
            // stops. The empty view is shown if the whole list has no rows.
            if ("0000".equals(rBean.getCode())) {
                mBean = rBean.getDetailInfo();
                beans.addAll(rBean.getDetailInfo());
                // A successful reply hides the city chooser and the hint left by an earlier
                // city-list reply.
                buttonLL.setVisibility(View.INVISIBLE);
                hintTV.setVisibility(View.GONE);
                showNoDataView();
                if (rBean.getDetailInfo().size() == LIMIT)
                    return;
                mListView.setCanAutoLoading(false);
            } else if (rBean.getCode().equals("-1")) {
                if (pageIndex > 1) {
                    pageIndex--;
                }
                EToast.show(context, rBean.getMessage());
            } else {
                // Any other code means the same response text is parsed again as a list of cities;
                // a null list leaves cityBeans empty, so only the hint is shown.
                if (pageIndex > 1) pageIndex--;
                cityBeans = new ArrayList<>();
                Type typeS = new TypeToken<ResponseBean<List<CityBean>>>() {
                }.getType();
                ResponseBean<List<CityBean>> bean;
                bean = (new Gson()).fromJson(response, typeS);
                if (null != bean.getDetailInfo()) {
                    cityBeans.addAll(bean.getDetailInfo());
                }
                showCityDataView();
            }
        } catch (Exception e) {
            // Any parse failure, such as a null code, rolls back the page number the same way as
            // an error reply.
            e.printStackTrace();
            if (pageIndex > 1) {
                pageIndex--;
            }
        } finally {
            // Runs on every path, including errors, so the adapter always reflects the current
            // contents of beans.
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
    }

    private void showCityDataView() {
        hintTV.setVisibility(View.VISIBLE);
        // At most three cities get buttons, and any further ones are ignored. bt2 and bt3 are
        // shown or hidden to match the number of cities.
        if (cityBeans.size() != 0) {
            buttonLL.setVisibility(View.VISIBLE);
            // The city buttons take the place of the empty view.
            rootView.findViewById(R.id.emptys).setVisibility(View.GONE);
            if (cityBeans.size() == 1) {
                bt1.setText(cityBeans.get(0).cityname);
                bt2.setVisibility(View.GONE);
                bt3.setVisibility(View.GONE);
            } else if (cityBeans.size() == 2) {
                bt1.setText(cityBeans.get(0).cityname);
                bt2.setText(cityBeans.get(1).cityname);
                bt2.setVisibility(View.VISIBLE);
                bt3.setVisibility(View.GONE);
            } else {
                bt1.setText(cityBeans.get(0).cityname);
                bt2.setText(cityBeans.get(1).cityname);
                bt3.setText(cityBeans.get(2).cityname);
                bt2.setVisibility(View.VISIBLE);
                bt3.setVisibility(View.VISIBLE);
            }

            // Listeners are set again on each city reply and read cityBeans by index when tapped,
            // so they always use the latest city list.
            bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    areaBtn.setText(cityBeans.get(0).cityname);
                    pCode = cityBeans.get(0).city;
                    // resetView restores the type and distance defaults before the reload, and
                    // resetAreaView marks the area button as the active one.
                    resetView();
                    resetAreaView();
                    getListData(true);
                }
            });

            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    areaBtn.setText(cityBeans.get(1).cityname);
                    pCode = cityBeans.get(1).city;
                    resetView();
                    resetAreaView();
                    getListData(true);
                }
            });

            bt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    areaBtn.setText(cityBeans.get(2).cityname);
                    pCode = cityBeans.get(2).city;
                    resetView();
                    resetAreaView();
                    getListData(true);
                }
            });
        }
    }

    /**
     * Changes only views: it sets the down arrow, highlights the area button and resets the other
     * two menus, leaving every filter field as it was.
     */
    private void resetAreaView() {
        // 设置箭头方向
        Drawable nav_down = getResources().getDrawable(R.drawable.bg_pos_xia);
        nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
        areaBtn.setCompoundDrawables(null, null, nav_down, null);

        areaBtn.setSelected(true);
        pGSortBtn.setSelected(false);
        distanceBtn.setSelected(false);

        distanceBtn.resetView();
        pGSortBtn.resetView();
    }

    /**
     * Restores both labels and their fields to the defaults; "-1" makes getListData leave out
     * shoptype.
     */
    private void resetView() {
        pGSortBtn.setText("全部");
        distanceBtn.setText("智能排序");

        shopType = "-1";
        distance = "智能排序";

        areaBtn.resetView();
    }

    private void showNoDataView() {
        // Checks the whole accumulated list, not just the last page, so a short last page does not
        // show the empty view.
        if ((beans == null || beans.size() == 0)) {
            rootView.findViewById(R.id.emptys).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.emptys).setVisibility(View.GONE);
        }
    }

    /**
     * Returns null after showing a message when the code is "-1"; for any other code it returns
     * detailInfo, which may itself be null.
     */
    private List<ClassificationBean> analyticalClassification(String response) {
        Type type = new TypeToken<ResponseBean<List<ClassificationBean>>>() {
        }.getType();
        ResponseBean<List<ClassificationBean>> rBean;
        rBean = (new Gson()).fromJson(response, type);
        List<ClassificationBean> bean = null;
        if (rBean.getCode().equals("-1")) {
            EToast.show(context, rBean.getMessage());
        } else {
            bean = rBean.getDetailInfo();
        }
        return bean;
    }

    /**
     * Sends no parameters; a non-null reply list replaces the sort menu's items.
     */
    public void getData() {
        showProgress("");
        Map<String, String> mp = new HashMap<String, String>();
        PosRequest posRequest = new PosRequest() {
            @Override
            public void onFinish(String response) {
                List<ClassificationBean> beans = analyticalClassification(response);
                if (beans != null)
                    pGSortBtn.setClassificationBean(beans);
            }
        };
        posRequest.post("ShopSelect", "ShopType", mp);
    }

    /**
     * Returns only the last successful page, and null before any success.
     */
    public List<PosGroupBean> getBenas() {
        return mBean;
    }


    // 火星坐标系 (GCJ-02) 转 百度坐标系 (BD-09) 的转换算法，返回 "经度,纬度"
    private String bd_encrypt(double gg_lon, double gg_lat) {
        // The polar radius and angle of the input get small sine and cosine perturbations, and
        // fixed offsets of 0.0065 and 0.006 are then added.
        double x_pi = Math.PI * 3000.0 / 180.0;
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        // Joined with a comma; Double's string form uses '.' as the decimal point, so the caller's
        // split on "," yields exactly two parts.
        return bd_lon + "," + bd_lat;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_SHOPINFO:
                // An OK result from the detail screen finishes the host activity, not just this
                // fragment.
                if (resultCode == getActivity().RESULT_OK) {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    private class MyLocationListener implements
            AMapLocationListener {

        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // Error code 0 means a usable fix; otherwise the coordinates and pCode keep their
                // previous values, but the list is still loaded below.
                if (amapLocation.getAMapException().getErrorCode() == 0) {
                    String lonLat = bd_encrypt(amapLocation.getLongitude(), amapLocation.getLatitude());

                    longitude = lonLat.split(",")[0];
                    latitude = lonLat.split(",")[1];
                    // The city label drops the "市" character, and the location's city code becomes
                    // the area filter.
                    areaBtn.setText(amapLocation.getCity().replace("市", ""));
                    pCode = amapLocation.getCityCode();
                }
            }
            // Runs whether or not the fix succeeded, so the first list load never waits for a
            // second callback; location is then stopped.
            refreshList(false);
            stopLocation();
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

    /**
     * Tells which menu set the current filter, for the same-choice checks in the area and sort
     * listeners.
     */
    private enum RequestType {
        AREA, SORT, DISTANCE
    }
}
