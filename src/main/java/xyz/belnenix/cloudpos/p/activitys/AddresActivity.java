/*
 * Shows the user's delivery addresses page by page from the "UserChange" service and lets them
 * pick, edit, delete or set a default one. Behaviour splits on isOrder, read in findView: in order
 * mode, tapping a row or its check box returns that bean as this activity's result, and editor
 * results are passed straight back; otherwise rows open the editor and the check box sets the
 * default. pageIndex and isResh are shared by pull-to-refresh, auto-loading, onResume and
 * getUpdate. While isResh is set, the next successful load replaces the list instead of appending
 * to it.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvario.caipiao.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.adapters.AddresAdapter;
import xyz.belnenix.cloudpos.p.beans.AddresBean;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.views.EListView;
import xyz.belnenix.cloudposlib.views.EToast;
import xyz.belnenix.cloudposlib.views.UIAlert;

/**
 * 选择收货地址页面.
 */
public class AddresActivity extends BaseActivity implements View.OnClickListener {

    // 每页数据
    private static final short LIMIT = 20;
    /**
     * Request code for the editor, started only in order mode; onActivityResult forwards its OK
     * result to this activity's caller.
     */
    private static final short REQ_EDIT = 17;
    // 选择检验数据的KEY
    public static final String KEY_ID = "key_id";
    /**
     * findView calls equals on this extra's value directly, so every caller must supply it; the
     * value "order" switches on order mode.
     */
    public static final String KEY_ISFROM = "key_isfrom";

    private EListView mListView;
    private List<AddresBean> mBean;
    private AddresAdapter mAdapter;
    /**
     * One-based page number sent as pageindex; getData steps it back when a load past the first
     * page fails.
     */
    private short pageIndex = 1;
    private TextView tv_new;
    private SwipeRefreshLayout refreshLayout;
    /**
     * True while the next response should replace the list; getData clears it once a response has
     * used it.
     */
    private boolean isResh = false;
    private boolean isOrder = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_addres);
        ActAllManage.add(getClass().getName(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String setTitle() {
        return "选择收货地址";
    }

    @Override
    protected void findView() {
        mListView = (EListView) findViewById(R.id.ll_listView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        tv_new = (TextView) findViewById(R.id.tv_new);

        tv_new.setOnClickListener(this);
        // Only the exact string "order" turns on order mode; any other value gives the
        // address-management behaviour.
        isOrder = getIntent().getStringExtra(KEY_ISFROM).equals("order");
    }

    @Override
    protected void initView() {
        refreshLayout.setColorSchemeResources(R.color.app_blue, R.color.e_orange, R.color.e_green);
        mBean = new ArrayList<AddresBean>();
        // The adapter gets the same list instance, so changing mBean and then calling
        // notifyDataSetChanged updates the rows.
        mAdapter = new AddresAdapter(this, mBean, isOrder);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and turns auto-loading back on, because a short last
                // page may have turned it off.
                pageIndex = 1;
                isResh = true;
                mListView.setCanAutoLoading(true);
                getData();
            }
        });

        mListView.setAutoLoadingListener(new EListView.AutoLoadingListener() {

            @Override
            public void onLoadingData() {
                // The page number is advanced before the request; getData rolls it back if this
                // load fails.
                pageIndex++;
                getData();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddresBean addresBean = mBean.get(position);

                Intent intent = new Intent();
                // Order mode hands the chosen address back to the caller; otherwise the row opens
                // the editor for that address.
                if (isOrder) {
                    intent.putExtra("bean", addresBean);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    intent.setClass(AddresActivity.this, NewAddrrsActivity.class);
                    intent.putExtra("bean", addresBean);
                    intent.putExtra("key_isfrom", "address");
                    startActivity(intent);
                }

            }
        });
        // In order mode the check box acts as a pick, like a row tap; otherwise it makes that
        // address the default.
        mAdapter.setCheckBoxs(new AddresAdapter.CheckBoxs() {

            @Override
            public void check(AddresBean addresBean) {
                if (isOrder) {
                    Intent intent = new Intent();
                    intent.putExtra("bean", addresBean);
                    setResult(RESULT_OK, intent);
                    finish();
                } else
                    getUpdate(addresBean.getId());
            }
        });
        mAdapter.setDeleteAddrrs(new AddresAdapter.DeleteAddrrs() {

            @Override
            public void delete(final AddresBean addresBean) {
                // In order mode this callback opens the editor for a result instead of deleting
                // anything.
                if (isOrder) {
                    Intent intent = new Intent(context, NewAddrrsActivity.class);
                    intent.putExtra("key_isfrom", "order");
                    intent.putExtra("bean", addresBean);
                    startActivityForResult(intent, REQ_EDIT);
                } else {
                    UIAlert.Builder alert = new UIAlert.Builder(context);
                    alert.setMessage("确定要删除吗？");
                    alert.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            deleteAddrrs(addresBean);
                        }
                    });
                    alert.setNegativeButton(getString(R.string.cancel), null);
                    alert.create().show();
                }
            }
        });
    }

    private void deleteAddrrs(final AddresBean addresBean) {
        Map<String, String> mp = new HashMap<String, String>();
        mp.put("addressid", addresBean.getId());
        new PosRequest() {

            @Override
            public void onFinish(String result) {
                try {
                    Type type = new TypeToken<ResponseBean>() {}.getType();
                    ResponseBean rBean = new Gson().fromJson(result, type);
                    if ("0000".equals(rBean.getCode())) {
                        EToast.show(AddresActivity.this, "删除成功");
                        // Removes the instance passed in from the shared list, so the page changes
                        // without reloading from the server.
                        mBean.remove(addresBean);
                        mAdapter.notifyDataSetChanged();

                    } else {
                        EToast.show(AddresActivity.this, rBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing throws, so the empty view always matches the list as
                    // it now stands.
                    showNoDataView();
                }

            }
        }.post("UserChange", "delAddress", mp);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_new:
                Intent intent = new Intent(this ,NewAddrrsActivity.class);
                if (isOrder) {
                    intent.putExtra("key_isfrom", "order");
                    startActivityForResult(intent, REQ_EDIT);
                } else {
                    intent.putExtra("key_isfrom", "address");
                    startActivity(intent);
                }

                break;
        }
    }

    private void getData() {
        Map<String, String> mp = new HashMap<String, String>();
        mp.put("pageindex", String.valueOf(pageIndex));
        mp.put("pagesize", String.valueOf(LIMIT));
        // The spinner is shown only for non-refresh loads, because pull-to-refresh shows its own
        // indicator.
        if (!isResh) {
            showProgress("");
        }
        // Keeps the value isResh had when the request was sent, so the rollbacks below apply only
        // to append loads. For example, a failed load of page 3 sets pageIndex back to 2, and the
        // next auto-load asks for page 3 again.
        final boolean refresh = isResh;
        new PosRequest() {

            @Override
            public void onFinish(String result) {
                // Both loading indicators and the spinner are stopped before parsing, so they stop
                // even if the response cannot be read.
                refreshLayout.setRefreshing(false);
                mListView.setLoadingFinished();
                hideProgress();
                try {
                    Type type = new TypeToken<ResponseBean<List<AddresBean>>>() {}.getType();
                    ResponseBean<List<AddresBean>> rBean = new Gson().fromJson(result, type);
                    if ("0000".equals(rBean.getCode())) {
                        if (isResh) {
                            mBean.clear();
                            isResh = false;
                        }
                        mBean.addAll(rBean.getDetailInfo());

                        // After each page, scans the whole list and marks the first address whose
                        // id equals the KEY_ID extra. When that extra is missing, equals(null) is
                        // false and nothing is marked.
                        for (AddresBean ab : mBean) {
                            if (ab.getId().equals(getIntent().getStringExtra(KEY_ID))) {
                                ab.setIsSelect(true);
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        // A page shorter than LIMIT, for example 7 of 20, is taken as the last
                        // page, so auto-loading stays off until a refresh or onResume.
                        if (rBean.getDetailInfo().size() < LIMIT) {
                            mListView.setCanAutoLoading(false);
                        }
                    } else if ("-1".equals(rBean.getCode())) {
                        EToast.show(context, rBean.getMessage());
                        if (!refresh && pageIndex > 1) pageIndex--;
                    } else {
                        // Any other code steps an append load back a page; on a refresh it empties
                        // the list, so entries from before the refresh are not left showing.
                        if (!refresh && pageIndex > 1) pageIndex--;
                        if (isResh) {
                            mBean.clear();
                            isResh = false;
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!refresh && pageIndex > 1) pageIndex--;
                } finally {
                    showNoDataView();
                }

            }
        }.post("UserChange", "selAddresslist", mp);
    }

    private void showNoDataView() {
        if (mBean == null || mBean.size() == 0) {
            // The layout must contain a view with android.R.id.empty, which is shown or hidden
            // here.
            findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
        } else {
            findViewById(android.R.id.empty).setVisibility(View.GONE);
        }
    }

    // 设置默认地址
    private void getUpdate(String id) {
        showProgress("");
        Map<String, String> mp = new HashMap<String, String>();
        // The first listed address is sent as the old default and id as the new one. This runs
        // only from a row's check box, so the list is not empty here.
        mp.put("addressidold", mBean.get(0).getId());
        mp.put("addressidnew", id);
        new PosRequest() {

            @Override
            public void onFinish(String result) {
                hideProgress();
                try {
                    Type type = new TypeToken<ResponseBean>() {}.getType();
                    ResponseBean rBean = new Gson().fromJson(result, type);
                    if ("0000".equals(rBean.getCode())) {
                        EToast.show(AddresActivity.this, "设置成功");
                        // On success the list is reloaded in refresh mode, so the new default
                        // state replaces the old rows instead of being appended.
                        isResh = true;
                        getData();
                    } else {
                        EToast.show(AddresActivity.this, rBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.post("UserChange", "saveAddressdefault", mp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the page becomes visible, the list is reloaded from page 1. This includes
        // returning from the editor, so new or changed addresses appear.
        pageIndex = 1;
        isResh = true;
        mListView.setCanAutoLoading(true);
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the order-mode editor is handled: its data becomes this
        // activity's result and the page closes, sending the address straight back to the order.
        if (requestCode == REQ_EDIT && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
