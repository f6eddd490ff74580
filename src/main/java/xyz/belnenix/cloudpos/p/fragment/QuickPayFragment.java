/*
 * Shows a paged list of quick-payment records for the logged-in member, with pull-to-refresh.
 * getData posts "Order"/"quickPaymentSelect" for 20 rows per page. pageindex and isResh are shared
 * by the refresh listener, the auto-load listener and the response callback. A refresh resets to
 * page 1 and sets isResh so the next successful reply replaces the list. Auto-load increments the
 * page so the reply is appended. When a reply fails, the callback rolls pageindex back so the same
 * page is asked for again. Tapping a row opens GeneralSubActivity hosting QuickPayDetailsFragment
 * with that row's bean.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.garvario.caipiao.R;
import com.garvario.guangguang.application.MyApplication;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.activitys.GeneralSubActivity;
import xyz.belnenix.cloudpos.p.adapters.CreditCardAdapter;
import xyz.belnenix.cloudpos.p.beans.CreditCardBean;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.views.EListView;
import xyz.belnenix.cloudposlib.views.EToast;

public class QuickPayFragment extends BaseFragments {


    private SwipeRefreshLayout refreshLayout;
    private EListView mListView;
    private List<CreditCardBean> mBeans;
    private CreditCardAdapter mAdapter;

    /**
     * One-based page number sent to the server; it is incremented before an auto-load request and
     * decremented when that request fails.
     */
    private short pageindex = 1;
    /**
     * Page size sent to the server, and also the threshold used to detect the last page.
     */
    private static final short LIMIT = 20;
    /**
     * When true, the next response with a non-"-1" code replaces the list instead of appending to
     * it. A "-1" response also clears the flag.
     */
    private boolean isResh = false;
    /**
     * Root of the inflated layout; findView and showNoDataView look up child views through it.
     */
    private View view ;
    private TextView codeTV;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.creditcard_fragments, container, false);
        // The first page is requested as soon as the layout is inflated. Because isResh starts
        // false, its rows are appended to the empty list.
        getData();
        return view;
    }

    @Override
    protected void findView() {
        mListView = (EListView) view.findViewById(R.id.ll_listView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        codeTV= (TextView) view.findViewById(R.id.tv_order_code);
        // Replaces the layout's column header text with a merchant-name label for this list.
        codeTV.setText("商户名称");
    }

    @Override
    protected void initView() {
        refreshLayout.setColorSchemeResources(R.color.app_blue, R.color.material_blue_grey_900);
        mBeans = new ArrayList<CreditCardBean>();
        // The adapter and the callback share the same mBeans instance. The callback only calls
        // clear and addAll on it, followed by notifyDataSetChanged, so mBeans must not be
        // reassigned.
        mAdapter = new CreditCardAdapter(getActivity(), mBeans, "quickpay");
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
                // Restarting at page 1 with isResh set makes the next successful reply replace the
                // rows instead of appending to them.
                pageindex = 1;
                isResh = true;
                // Auto-loading may have been switched off after a short last page, so a refresh
                // turns it back on.
                mListView.setCanAutoLoading(true);
                getData();
            }
        });

        mListView.setAutoLoadingListener(new EListView.AutoLoadingListener() {
            @Override
            public void onLoadingData() {
                // The page is advanced before the request; the failure branches in the callback
                // undo this step.
                pageindex++;
                getData();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(mContext, GeneralSubActivity.class);
                intent.putExtra("key_title", "交易提示单详情");
                intent.putExtra("key_class", QuickPayDetailsFragment.class.getName());
                intent.putExtra("key_right_resid", 0);
                // The bean travels as a Serializable extra under the key that
                // QuickPayDetailsFragment reads.
                intent.putExtra("mBean", mBeans.get(position));
                startActivity(intent);
            }
        });
    }

    private void getData() {
        Map<String, String> mp = new HashMap<String, String>();
        mp.put("pageindex", String.valueOf(pageindex));
        mp.put("pagesize", String.valueOf(LIMIT));
        // Only the logged-in member's phone number identifies whose records are fetched;
        // devicetype is a fixed value.
        mp.put("pmobile", MyApplication.getMember().getPhone());
        mp.put("devicetype", "2");
        showProgress("");
        new PosRequest() {
            @Override
            public void onFinish(String result) {
                // Both the pull-to-refresh spinner and the loading footer are stopped first,
                // whatever the reply turns out to be.
                refreshLayout.setRefreshing(false);
                mListView.setLoadingFinished();
                hideProgress();
                try {
                    // The anonymous TypeToken subclass keeps the nested generic type so Gson can
                    // build ResponseBean<List<CreditCardBean>>.
                    Type type = new TypeToken<ResponseBean<List<CreditCardBean>>>() {
                    }.getType();
                    ResponseBean<List<CreditCardBean>> rBean = new Gson().fromJson(result, type);
                    if ("0000".equals(rBean.getCode())) {
                        if (isResh) {
                            mBeans.clear();
                            isResh = false;
                        }
                        // A missing detail list is treated as an empty page, so nothing is
                        // appended and the size check below ends paging.
                        List<CreditCardBean> details = rBean.getDetailInfo() != null
                                ? rBean.getDetailInfo() : new ArrayList<CreditCardBean>();
                        mBeans.addAll(details);
                        mAdapter.notifyDataSetChanged();
                        // A short page marks the end of the data. For example, 13 rows turn
                        // auto-loading off. Exactly 20 rows leave it on, and the next page, if
                        // empty, then turns it off.
                        if (details.size() < LIMIT) {
                            mListView.setCanAutoLoading(false);
                        }
                    } else if ("-1".equals(rBean.getCode())) {
                        EToast.show(mContext, rBean.getMessage());
                        if (isResh) {
                            // The rows kept are whole pages, so paging goes on after them.
                            pageindex = (short) ((mBeans.size() + LIMIT - 1) / LIMIT);
                            isResh = false;
                        } else if (pageindex > 1) {
                            pageindex--;
                        }
                    } else {
                        if (pageindex > 1) {
                            pageindex--;
                        }
                        // Unlike the "-1" case, any other code during a refresh empties the list,
                        // so the empty view is shown.
                        if (isResh) {
                            mBeans.clear();
                            isResh = false;
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // Only the page is rolled back here; isResh stays set, so the next successful
                    // reply still replaces the list.
                    e.printStackTrace();
                    if (pageindex > 1) {
                        pageindex--;
                    }
                } finally {
                    // Runs on every outcome, including a JSON syntax error, so the empty view
                    // always matches the list.
                    showNoDataView();
                }
            }
        }.post("Order", "quickPaymentSelect", mp);
    }

    /**
     * Shows the empty view when the list is null or has no rows, and hides it otherwise.
     */
    private void showNoDataView(){
        if(mBeans==null||mBeans.size()==0){
            rootView.findViewById(R.id.empty).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.empty).setVisibility(View.GONE);
        }
    }

}
