/*
 * Shows a paged list of goods for one city, loaded from the server's "GoodsSel"/"homeGoodsList"
 * endpoint, with an area picker and two sort buttons that toggle. initView turns the starting city
 * into a pcode. The listeners in setListener change the pcode, the sort flags or the page number,
 * then call loadData, which builds the request from those shared fields. Each reset path (city
 * pick, sort click, swipe refresh) sets pageindex to 1 and sets isResh, so the next successful
 * response replaces the list instead of adding to it. Tapping a goods item opens the detail
 * screen, and an OK result from that screen finishes the host activity with OK.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.garvario.caipiao.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.activitys.MerchandiseDetailActivity;
import xyz.belnenix.cloudpos.p.adapters.ShoppingAdapter;
import xyz.belnenix.cloudpos.p.view.PGAreaButtons;
import xyz.belnenix.cloudpos.pub.beans.GoodsBean;
import xyz.belnenix.cloudpos.pub.beans.ProvinceBean;
import xyz.belnenix.cloudpos.pub.utils.Utils;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.views.EListView;
import xyz.belnenix.cloudposlib.views.EToast;

/**
 * 购物Fragment
 */
public class ShoppingFragment extends BaseFragments {

    /**
     * Argument key for the starting city name; initView reads it through getArguments(), so the
     * fragment must be created with an arguments bundle.
     */
    public static String KEY_CITY = "key_city";
    /**
     * Request code that onActivityResult matches to recognise the return from the detail screen.
     */
    private static int REQ_DETAIL = 17;

    private Button salesCountBtn, priceBtn;
    private EListView mListView;
    private PGAreaButtons areaBtn;
    private SwipeRefreshLayout refreshLayout;

    private ShoppingAdapter adapter;

    private List<GoodsBean> beans;
    /**
     * Page name passed to both onPageStart and onPageEnd, so Umeng can pair the two calls.
     */
    private final String mName = "G_GOODS_VIEW";
    /**
     * Sent as the "pcode" request value; if initView finds no city with a matching name, it keeps
     * its previous value.
     */
    private String pCode;               // 城市标准ID

    /**
     * 排序标识
     */
    private int salesSort = 2;
    /**
     * Sort values sent as "sortsell" and "sortprice"; each click flips the clicked button's value
     * between 2 and 1 and resets the other button's value to 2.
     */
    private int priceSort = 2;
    /**
     * 1-based page number; auto-loading increments it before the request, and failed responses
     * step it back, never below 1.
     */
    private int pageindex = 1;
    /**
     * Set by a refresh, a city pick or a re-sort so the next "0000" response clears the old list
     * first; it stays set after a failed response, so the next success still clears.
     */
    private boolean isResh=false;
    /**
     * 按钮点击标识
     */
    private boolean isPrice = false;
    /**
     * A sort parameter is added only when its flag is true; each sort click sets one flag and
     * clears the other, so at most one sort is sent.
     */
    private boolean isSales = false;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_shopping, container, false);
    }

    @Override
    protected void findView() {
        areaBtn = (PGAreaButtons) rootView.findViewById(R.id.area_btn);
        salesCountBtn = (Button) rootView.findViewById(R.id.sales_count_btn);
        priceBtn = (Button) rootView.findViewById(R.id.price_btn);
        mListView = (EListView) rootView.findViewById(R.id.list_view);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
    }

    @Override
    protected void initView() {
        refreshLayout.setColorSchemeResources(R.color.app_blue, R.color.e_orange, R.color.e_green);

        List<ProvinceBean> provinceBeans = new ArrayList<ProvinceBean>();
        provinceBeans.addAll(Utils.getProvinces(mContext));
        areaBtn.setProvincesShop(provinceBeans);

        // Falls back to "上海" when no city argument is set, and removes "市" before comparing with
        // the city names in the province data; for example, "上海市" becomes "上海".
        String city = TextUtils.isEmpty(getArguments().getString(KEY_CITY)) ? "上海" : getArguments().getString(KEY_CITY).replace("市", "");
        areaBtn.setText(city);
        // The break leaves only the inner loop, so the outer loop keeps scanning, and a later city
        // with the same name overwrites pCode.
        for (ProvinceBean provinceBean : provinceBeans) {
            for (ProvinceBean.CityBean cityBean : provinceBean.getCity()) {
                if (cityBean.getName().equals(city)) {
                    pCode = cityBean.getPcode();
                    break;
                }
            }
        }
    }

    @Override
    protected void initData() {
        // The request is sent before beans and adapter are assigned below; the onFinish callback
        // reads both.
        loadData(true);
        beans = new ArrayList<GoodsBean>();
        adapter = new ShoppingAdapter(mContext, beans);
        mListView.setAdapter(adapter);
    }

    /**
     * isShow controls the progress dialog; swipe refresh passes false because the
     * SwipeRefreshLayout spinner is already showing.
     */
    private void loadData(final boolean isShow) {
        if (isShow) {
            showProgress("");
        }
        // The request is built from shared state: pcode, at most one sort parameter, the current
        // page and a fixed page size of 10.
        Map<String, String> map = new HashMap<String, String>();
        map.put("pcode", pCode);
        if (isSales) {
            map.put("sortsell", salesSort + "");
        }
        if (isPrice) {
            map.put("sortprice", priceSort + "");
        }
        map.put("pageindex", pageindex + "");
        map.put("pagesize", "10");
        new PosRequest() {
            @Override
            public void onFinish(String s) {
                // Both loading indicators are reset before parsing, so they stop even when parsing
                // fails.
                refreshLayout.setRefreshing(false);
                mListView.setLoadingFinished();
                try{
                    Type type = new TypeToken<ResponseBean<List<GoodsBean>>>() {
                    }.getType();
                    ResponseBean<List<GoodsBean>> rBean = new Gson().fromJson(s, type);
                    // On "0000" the page is added to the list, or replaces it when isResh is set;
                    // a null detail list throws here and is handled by the catch below.
                    if ("0000".equals(rBean.getCode())) {
                        if(isResh){
                            beans.clear();
                            isResh=false;
                        }
                        beans.addAll(rBean.getDetailInfo());
                        adapter.notifyDataSetChanged();
                        // A page shorter than the size of 10 is taken as the last one and stops
                        // auto-loading; for example, 7 items on page 3 ends scrolling until a
                        // reset turns it back on.
                        if(rBean.getDetailInfo().size()<10){
                            mListView.setCanAutoLoading(false);
                        }else{
                            mListView.setCanAutoLoading(true);
                        }
                    }else if("-1".equals(rBean.getCode())){
                        // Failure codes undo the pageindex++ from auto-loading, so the same page
                        // is asked for next time; for example, a failing page 3 leaves pageindex
                        // at 2. Only "-1" shows the server message.
                        if (pageindex > 1) {
                            pageindex--;
                        }
                        EToast.show(mContext, rBean.getMessage());
                    }else if (pageindex > 1) {
                        pageindex--;
                    }
                }catch (Exception e){
                    // Parse errors and null results roll the page back in the same way.
                    if (pageindex > 1) {
                        pageindex--;
                    }
                    e.printStackTrace();
                }finally {
                    // Runs on every outcome: it closes the progress dialog and shows the layout's
                    // empty view whenever no goods are held.
                    hideProgress();
                    if (beans == null || beans.size() == 0) {
                        rootView.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(android.R.id.empty).setVisibility(View.GONE);
                    }
                }
            }
        }.post("GoodsSel", "homeGoodsList", map);
    }


    @Override
    protected void setListener() {
        areaBtn.setOnMenuItemClickListener(new PGAreaButtons.OnMenuItemClickListener() {
            @Override
            public void onItemClick(ProvinceBean.CityBean cityBean) {
                // Swaps the area button's right icon for ic_down and marks it selected; the sort
                // flags stay unchanged, so an active sort still applies to the new city.
                areaBtn.setDrawingCacheEnabled(false);
                areaBtn.setCompoundDrawables(null, null, null, null);
                Drawable drawable = getResources().getDrawable(R.drawable.ic_down);
                drawable.setBounds(
                        0,
                        0,
                        drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                areaBtn.setCompoundDrawables(null, null, drawable, null);

                areaBtn.setSelected(true);
                salesCountBtn.setSelected(false);
                priceBtn.setSelected(false);

                // Switches to the chosen city's pcode and reloads from page 1.
                pCode = cityBean.getPcode();
                areaBtn.setText(cityBean.getName());
                refreshData();
            }
        });

        salesCountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns on sales sorting and resets price sorting to its starting value of 2.
                isSales = true;
                isPrice = false;
                priceSort = 2;

                Drawable drawable1 = getResources().getDrawable(R.drawable.ic_high);
                // The icon is chosen from the value before the flip: from 2 it shows ic_low and
                // sends 1, and from 1 it shows ic_high and sends 2; the price button gets ic_high
                // back.
                Drawable drawable = salesSort == 2 ? getResources().getDrawable(R.drawable.ic_low) : getResources().getDrawable(R.drawable.ic_high);
                salesSort = salesSort == 2 ? 1 : 2;

                // setCompoundDrawables draws each drawable with its own bounds, so each icon is
                // first sized to its minimum width and height.
                drawable.setBounds(
                        0,
                        0,
                        drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                drawable1.setBounds(
                        0,
                        0,
                        drawable1.getMinimumWidth(),
                        drawable1.getMinimumHeight());
                salesCountBtn.setCompoundDrawables(null, null, drawable, null);
                priceBtn.setCompoundDrawables(null, null, drawable1, null);

                areaBtn.setSelected(false);
                salesCountBtn.setSelected(true);
                priceBtn.setSelected(false);
                refreshData();
            }
        });

        priceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the sales handler: price sorting turns on, sales sorting resets to 2,
                // and priceSort flips between 2 and 1, with the icon picked from the old value.
                isPrice = true;
                isSales = false;
                salesSort = 2;
                Drawable drawable1 = getResources().getDrawable(R.drawable.ic_high);
                Drawable drawable = priceSort == 2 ? getResources().getDrawable(R.drawable.ic_low) : getResources().getDrawable(R.drawable.ic_high);
                priceSort = priceSort == 2 ? 1 : 2;
                drawable.setBounds(
                        0,
                        0,
                        drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                drawable1.setBounds(
                        0,
                        0,
                        drawable1.getMinimumWidth(),
                        drawable1.getMinimumHeight());
                priceBtn.setCompoundDrawables(null, null, drawable, null);
                salesCountBtn.setCompoundDrawables(null, null, drawable1, null);

                areaBtn.setSelected(false);
                salesCountBtn.setSelected(false);
                priceBtn.setSelected(true);
                refreshData();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset as refreshData but without the progress dialog, because the pull
                // gesture already shows the refresh spinner.
                pageindex = 1;
                isResh=true;
                mListView.setCanAutoLoading(true);
                loadData(false);
            }
        });
        mListView.setAutoLoadingListener(new EListView.AutoLoadingListener() {
            @Override
            public void onLoadingData() {
                // Moves to the next page before loading; loadData steps it back if the request
                // fails.
                pageindex++;
                loadData(true);
            }
        });

        // adapter is created in initData, so initData must have run before setListener.
        adapter.setMoveToDetailListener(new ShoppingAdapter.MoveToDetailListener() {
            @Override
            public void moveToDetail(GoodsBean bean) {
                Intent intent = new Intent(mContext, MerchandiseDetailActivity.class);
                intent.putExtra("bean", bean);
                // Started for a result so that onActivityResult can react to REQ_DETAIL.
                startActivityForResult(intent, REQ_DETAIL);
            }
        });
    }

    /**
     * Parses response JSON whose detail info is a province list and returns that list; Gson parse
     * errors pass through to the caller.
     */
    public List<ProvinceBean> analyticalRegion(String str) {
        List<ProvinceBean> RsProvinceBeans = null;
        Type type = new TypeToken<ResponseBean<List<ProvinceBean>>>() {
        }.getType();

        ResponseBean<List<ProvinceBean>> rBean = new Gson().fromJson(str, type);

        RsProvinceBeans = rBean.getDetailInfo();
        return RsProvinceBeans;
    }

    /**
     * Resets paging for a new city or sort: page 1, clear on the next success, and auto-loading
     * turned back on in case a short last page switched it off.
     */
    private void refreshData(){
        isResh=true;
        pageindex = 1;
        mListView.setCanAutoLoading(true);
        loadData(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes an OK result from the detail screen upward: the host activity reports OK to its
        // own caller and closes.
        if (requestCode == REQ_DETAIL){
            if (resultCode == getActivity().RESULT_OK){
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page and session tracking; onPause ends the same page name, so each start has a
        // matching end.
        MobclickAgent.onPageStart(mName);
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mName);
        MobclickAgent.onPause(getActivity());
    }
}
