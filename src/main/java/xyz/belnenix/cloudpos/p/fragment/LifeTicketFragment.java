/*
 * Loads card products of one family, chosen by the host activity's "ticket_type" extra: "JD"
 * selects ecptype "JDEK" and any other value selects "aiqiyi". getData fetches the whole list in
 * one request and replaces the contents of the list the adapter holds. Pull-to-refresh and
 * auto-load both reload the same type. Tapping an item opens the detail activity, and an OK result
 * from it is passed on to the host activity, which then finishes. Page start and end are reported
 * to Umeng analytics under mName.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.garvario.caipiao.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.activitys.LifeTicketDetailActivity;
import xyz.belnenix.cloudpos.p.adapters.LifeTicketAdapter;
import xyz.belnenix.cloudpos.p.beans.LifeTicketBean;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.views.EListView;

public class LifeTicketFragment extends BaseFragments {

    private EListView mListView;
    private SwipeRefreshLayout refreshLayout;
    private List<LifeTicketBean> list;
    private LifeTicketAdapter adapter;
    private static int REQ_DETAIL = 17;
    /**
     * Static, so its value is shared by every instance of this fragment; it is set again before
     * each load.
     */
    private static String ecpType = "";
    private String ticketType;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.life_ticket_fragment, container, false);
    }

    @Override
    protected void findView() {
        mListView = (EListView) rootView.findViewById(R.id.list_view);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
    }

    @Override
    protected void initView() {
    }

    /**
     * Indicators are cleared when the request starts, not when it ends. On "0000" the list is
     * replaced as a whole; other codes leave it unchanged and show no message.
     */
    private void getData(String ecpType) {
        showProgress("加载中..");
        refreshLayout.setRefreshing(false);
        mListView.setLoadingFinished();
        Map<String, String> map = new HashMap<>();
        map.put("ecptype", ecpType);
        new PosRequest() {
            @Override
            public void onFinish(String result) {
                hideProgress();
                try {
                    Type type = new TypeToken<ResponseBean<List<LifeTicketBean>>>() {
                    }.getType();
                    ResponseBean<List<LifeTicketBean>> rBean = new Gson().fromJson(result, type);
                    if ("0000".equals(rBean.getCode())) {
                        if (list.size()>0){
                            list.clear();
                        }
                        list.addAll(rBean.getDetailInfo());
                        // initData calls getData before it creates the adapter, so the adapter is
                        // checked for null here.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    setNoDataView();
                }
             }
        }.post("UserChange" ,"getCardProductEcp", map);
    }

    private void setNoDataView() {
        if (list == null || list.size() == 0) {
            rootView.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(android.R.id.empty).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // The list must exist before getData runs and before the adapter is built on it.
        list = new ArrayList<>();
        ticketType = getActivity().getIntent().getStringExtra("ticket_type");
        if (ticketType.equals("JD")){
            ecpType = "JDEK";
            getData(ecpType);
            adapter = new LifeTicketAdapter(mContext, list, ecpType);
            mListView.setAdapter(adapter);
        }else {
            ecpType = "aiqiyi";
            getData(ecpType);
            adapter = new LifeTicketAdapter(mContext, list, ecpType);
            mListView.setAdapter(adapter);
        }
    }

    @Override
    protected void setListener() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshView(true);
            }
        });

        mListView.setAutoLoadingListener(new EListView.AutoLoadingListener() {
            @Override
            public void onLoadingData() {
                if (ticketType.equals("JD")){
                    ecpType = "JDEK";
                    getData(ecpType);
                }else {
                    ecpType = "aiqiyi";
                    getData(ecpType);
                }
            }
        });
        // Uses the adapter that initData creates, so initData must have run before this listener
        // is set.
        adapter.setMoveToDetailListener(new LifeTicketAdapter.MoveToDetailListener() {
            @Override
            public void moveToDetail(LifeTicketBean bean) {
                Intent intent = new Intent(mContext, LifeTicketDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                startActivityForResult(intent,REQ_DETAIL);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful detail screen passes RESULT_OK up to the host activity and closes this
        // screen.
        if (requestCode == REQ_DETAIL && resultCode == getActivity().RESULT_OK) {
            getActivity().setResult(getActivity().RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Sets auto-loading to the given value and then reloads the current type; pull-to-refresh
     * passes true.
     */
    private void refreshView(boolean canAutoLoad) {
        mListView.setCanAutoLoading(canAutoLoad);
        if (ticketType.equals("JD")){
            ecpType = "JDEK";
            getData(ecpType);
        }else {
            ecpType = "aiqiyi";
            getData(ecpType);
        }
    }

    private final String mName = "G_JDE_VIEW";
    @Override
    public void onResume() {
        super.onResume();
        // Each page start must be matched by the page end reported in onPause under the same name.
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
