/*
 * Shows the user's trade records as a paged list of 20 per page, loaded from the server's
 * "Order"/"myTrade_v1" endpoint, with pull-to-refresh, auto-loading on scroll and a tap that opens
 * a record's details. getData sends the first request as soon as the layout is inflated. Each
 * later load comes from the refresh or auto-load listeners, which adjust pageindex and isResh
 * before calling getData. The response handler adds to or replaces mBeans, keeps the adapter in
 * step and toggles the empty view.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.garvario.caipiao.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.activitys.TradeDetailsActivity;
import xyz.belnenix.cloudpos.p.adapters.TradeAdapter;
import xyz.belnenix.cloudpos.p.beans.TradeBean;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.views.EListView;
import xyz.belnenix.cloudposlib.views.EToast;

/**
 * TradeFragment 我的交易
 */
public class TradeFragment extends BaseFragments {

    private List<TradeBean> mBeans;
    private TradeAdapter mAdapter;
    private View view;
    private EListView mListView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * 1-based page number; auto-loading increments it first, and failed responses step it back,
     * never below 1.
     */
    private short pageindex = 1;
    private static final short LIMIT = 20;
    /**
     * Set by pull-to-refresh so that a later "0000" or other non-"-1" code clears mBeans; a "-1"
     * code or a parse error leaves it set.
     */
    private boolean isResh = false;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // getData runs before findView and initView assign mListView, refreshLayout and mBeans;
        // its callback uses all three.
        view = inflater.inflate(R.layout.trade_fragments, container, false);
        getData();
        return view;
    }

    @Override
    protected void findView() {
        mListView = (EListView) view.findViewById(R.id.ll_listView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
    }

    @Override
    protected void initView() {
        refreshLayout.setColorSchemeResources(R.color.app_blue, R.color.material_blue_grey_900);
        mBeans = new ArrayList<TradeBean>();
        mAdapter = new TradeAdapter(getActivity(), mBeans);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 also turns auto-loading back on, which a short page may
                // have switched off.
                pageindex = 1;
                isResh = true;
                mListView.setCanAutoLoading(true);
                getData();
            }
        });
        mListView.setAutoLoadingListener(new EListView.AutoLoadingListener() {
            @Override
            public void onLoadingData() {
                pageindex++;
                getData();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TradeDetailsActivity.class);
                // The position indexes mBeans directly.
                intent.putExtra("bean", mBeans.get(position));
                startActivity(intent);
            }
        });
    }

    public void getData() {
        Map<String, String> mp = new HashMap<String, String>();
        mp.put("pageindex", String.valueOf(pageindex));
        mp.put("pagesize", String.valueOf(LIMIT));
        showProgress("");
        new PosRequest() {
            @Override
            public void onFinish(String s) {
                refreshLayout.setRefreshing(false);
                mListView.setLoadingFinished();
                // Progress is hidden before parsing, outside the try, so it closes whatever the
                // parse does.
                hideProgress();
                try {
                    Type type = new TypeToken<ResponseBean<List<TradeBean>>>() {
                    }.getType();
                    ResponseBean<List<TradeBean>> rBean = new Gson().fromJson(s, type);
                    if ("0000".equals(rBean.getCode())) {
                        if (isResh) {
                            mBeans.clear();
                            isResh = false;
                            mAdapter.notifyDataSetChanged();
                        }
                        // A null detail list is skipped; a page shorter than LIMIT (for example,
                        // 12 of 20) is taken as the last one and stops auto-loading, which only a
                        // refresh turns back on.
                        if (rBean.getDetailInfo() != null) {
                            mBeans.addAll(rBean.getDetailInfo());
                            mAdapter.notifyDataSetChanged();
                            if (rBean.getDetailInfo().size() < LIMIT) {
                                mListView.setCanAutoLoading(false);
                            }
                        }
                    } else if ("-1".equals(rBean.getCode())) {
                        // On "-1" the page is rolled back and the server message shown; the list
                        // is kept and isResh stays set.
                        if (pageindex > 1) {
                            pageindex--;
                        }
                        EToast.show(mContext, rBean.getMessage());
                    } else {
                        // Other codes roll the page back and, if a refresh was pending, empty the
                        // list and clear the flag.
                        if (pageindex > 1) {
                            pageindex--;
                        }
                        if (isResh) {
                            mBeans.clear();
                            isResh = false;
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // Only JSON syntax errors are caught here; they roll the page back without
                    // touching the list.
                    if (pageindex > 1) {
                        pageindex--;
                    }
                } finally {
                    // Runs on every outcome, so the empty view always matches the list.
                    setNoDataView();
                }
            }
        }.post("Order", "myTrade_v1", mp);
    }

    /**
     * Shows the layout's android.R.id.empty view when no trades are held and hides it otherwise.
     */
    private void setNoDataView() {
        if (mBeans == null || mBeans.size() == 0) {
            view.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(android.R.id.empty).setVisibility(View.GONE);
        }
    }
}
