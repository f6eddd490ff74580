package xyz.belnenix.cloudpos.p.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.garvario.caipiao.R;
import com.garvario.caipiao.WebActivity;
import com.garvario.caipiao.util.UnreadMessageUtil;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.application.MyApplication;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.statics.IConstants;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.adapters.MyCouponAdapter;
import xyz.belnenix.cloudpos.p.beans.CouponBean;
import xyz.belnenix.cloudpos.p.fragment.MsgListFragment;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.util.Log;
import xyz.belnenix.cloudposlib.views.BadgeView;
import xyz.belnenix.cloudposlib.views.EListView;
import xyz.belnenix.cloudposlib.views.EToast;

/**
 * Shows the user's coupons LIMIT (20) per page: pull-to-refresh and result changes reload from
 * page 1 and replace the list, while auto-loading appends the next page.
 */
public class CouponListActivity extends BaseActivity implements View.OnClickListener{

    private SwipeRefreshLayout refreshLayout;
    private ImageButton iv_message;
    private EListView mListView;
    private List<CouponBean> mBeans;
    private MyCouponAdapter mAdapter;
    private TextView right_button;
    private short pageindex = 1;
    private static final short LIMIT = 20;
    /**
     * Set by refreshView so the next handled response clears mBeans before adding; reset once
     * consumed.
     */
    private boolean isBrush = false;
    public static final String EVENT_COUPONLIST_PUSH = "event_couponlist_push";
    private String flag = "1";
    private View bottomview;
    private String pushFlag;
    private static final int REQ_DETAILS = 17;
    private static String msgURCounts;
    private BadgeView msgBadge;
    private final String mName = "G_MYPACKET_VIEW";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A non-empty "flag" extra from a push replaces the default "1" that every list request
        // sends.
        pushFlag=getIntent().getStringExtra("flag");
        if (!TextUtils.isEmpty(pushFlag)) {
            flag=pushFlag;
            Log.i("Push", "可用优惠券"+ flag);
        }
        setContentView(R.layout.iyer_activity_my_coupon);
        ActAllManage.add(this.getClass().getName(), this);
        super.onCreate(savedInstanceState);
        // Delivers String events to onEvent until onDestroy unregisters.
        EventBus.getDefault().register(this);
        getMsgUnread();

    }

    @Override
    protected String setTitle() {
        return "我的卡券";
    }

    @Override
    protected void findView() {
        mListView = (EListView) findViewById(R.id.list);
        right_button = (TextView) findViewById(R.id.right_button);
        right_button.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        iv_message = (ImageButton) findViewById(R.id.iv_message);
        iv_message.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        refreshLayout.setColorSchemeResources(R.color.app_blue, R.color.material_blue_grey_900);
        mBeans = new ArrayList<CouponBean>();
        bottomview = LayoutInflater.from(context).inflate(R.layout.item_coupon_bottom, null);
        mAdapter = new MyCouponAdapter(context, mBeans);
        // The footer is added as non-selectable, so tapping it never reaches onItemClick and only
        // its own click listener runs.
        mListView.addFooterView(bottomview, null, false);
        mListView.setAdapter(mAdapter);
        refreshView(true);
    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, CouponDetailedActivity.class);
                intent.putExtra("id", mBeans.get(position).getId());
                intent.putExtra("bean", mBeans.get(position));
                startActivityForResult(intent, REQ_DETAILS);
            }

        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                refreshView(false);
            }
        });
        mListView.setAutoLoadingListener(new EListView.AutoLoadingListener() {
            public void onLoadingData() {
                // The page advances before the request is sent; a failed load steps it back and
                // refreshView puts it back to 1.
                ++pageindex;
                getData(true);
            }
        });
        bottomview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to flag "2" and reloads from page 1; the footer is removed so it is not
                // offered again.
                mListView.removeFooterView(bottomview);
                flag = "2";
                refreshView(true);
            }
        });
    }

    @Override
    public void onClick( View v) {
        UserSharePrefence1 userInfo = new UserSharePrefence1(this, IConstants.SP_USER_NEW);
        switch (v.getId()) {
            case R.id.right_button:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "file:///android_asset/rules.html");
                intent.putExtra("name", "规则");
                startActivity(intent);
                break;
            case R.id.iv_message:
                if (!TextUtils.isEmpty(userInfo.getLogintoken())) {
                    Intent in=new Intent(this, GeneralSubActivity.class);
                    in.putExtra(GeneralSubActivity.KEY_ACTIVITY_TITLE, getString(R.string.title_my_message));
                    in.putExtra(GeneralSubActivity.KEY_CLASS_NAME, MsgListFragment.class.getName());
                    startActivity(in);
                }else {
                    Intent loginintent = new Intent(this, LoginActivity.class);
                    startActivityForResult(loginintent, LoginActivity.LOGIN_REQUEST);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests page pageindex with pagesize 20 and the current flag; isShow only controls the
     * progress dialog.
     */
    private void getData(final boolean isShow) {
        if (isShow) {
            showProgress("");
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("pagesize", String.valueOf(LIMIT));
        map.put("pageindex", String.valueOf(pageindex));
        map.put("flag", flag);
        new PosRequest() {
            @Override
            public void onFinish(String s) {
                // Loading indicators are cleared before parsing, so a malformed response cannot
                // leave a spinner running.
                refreshLayout.setRefreshing(false);
                mListView.setLoadingFinished();
                hideProgress();
                try {
                    Type type = new TypeToken<ResponseBean<List<CouponBean>>>(){}.getType();
                    ResponseBean<List<CouponBean>> rBean = new Gson().fromJson(s, type);
                    // "0000" is success; other subscribers are also notified through
                    // home_TICKET_event.
                    if ("0000".equals(rBean.getCode())) {
                        EventBus.getDefault().post("home_TICKET_event");
                        if (isBrush) {
                            mBeans.clear();
                            isBrush = false;
                        }
                        mBeans.addAll(rBean.getDetailInfo());
                        mAdapter.notifyDataSetChanged();
                        // A short page ends paging: with 45 coupons the pages hold 20, 20 and 5,
                        // and the third stops auto-loading until refreshView turns it back on.
                        if (rBean.getDetailInfo().size() < LIMIT) {
                            mListView.setCanAutoLoading(false);
                        }
                    } else {
                        if (pageindex > 1) {
                            pageindex--;
                        }
                        // On "-1" only the server message is shown; the list and isBrush stay as
                        // they were, so the next handled response still replaces the list.
                        if ("-1".equals(rBean.getCode())) {
                            EToast.show(context, rBean.getMessage());
                        } else {
                            // Any other code empties the list if this was a refresh, so stale
                            // coupons are not shown.
                            if (isBrush) {
                                mBeans.clear();
                                isBrush = false;
                            }
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (pageindex > 1) {
                        pageindex--;
                    }
                } finally {
                    // Runs after parse failures as well, but only under flag "2".
                    if (flag.equals("2")) {
                        showNoDataView();
                    }
                }
            }
        }.post("Coupon", "MyCoupon_v1", map);
    }

    /**
     * An empty list hides the footer and shows the android.R.id.empty view; otherwise the reverse.
     */
    private void showNoDataView() {
        if (mBeans == null || mBeans.size() == 0) {
            bottomview.setVisibility(View.GONE);
            findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
        } else {
            bottomview.setVisibility(View.VISIBLE);
            findViewById(android.R.id.empty).setVisibility(View.GONE);
        }
    }

    /**
     * Sends the coupon id as "coupid"; on success the whole list is reloaded from page 1.
     */
    private void delete(String id) {
        Map<String, String> mp = new HashMap<String, String>();
        mp.put("coupid", id);
        new PosRequest() {
            @Override
            public void onFinish(String s) {
                try {
                    Type type = new TypeToken<ResponseBean>(){}.getType();
                    ResponseBean rBean = new Gson().fromJson(s, type);
                    if ("0000".equals(rBean.getCode())) {
                        EToast.show(CouponListActivity.this, "删除成功");
                        refreshView(true);
                    } else {
                        EToast.show(CouponListActivity.this, "删除失败");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }.post("Coupon", "coupDel", mp);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mName);
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the detail screen returned RESULT_OK.
        if (requestCode == REQ_DETAILS && resultCode == RESULT_OK) {
            refreshView(true);
        }
    }

    /**
     * Every reload goes through here: back to page 1, next response replaces the list,
     * auto-loading re-enabled.
     */
    private void refreshView(boolean isShow) {
        pageindex = 1;
        isBrush = true;
        mListView.setCanAutoLoading(true);
        getData(isShow);
    }
    /**
     * Fetches the unread message count for the current member and updates the badge on iv_message.
     */
    private void getMsgUnread() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", MyApplication.getMember().getId());
        map.put("phone", MyApplication.getMember().getPhone());
        map.put("logintoken", MyApplication.getMember().getLogintoken());
        map.put("shopid", MyApplication.getMember().getShopid());
        new PosRequest() {
            @SuppressWarnings("unchecked")
            @Override
            public void onFinish(String result) {
                Log.i("TAG", result+"================");
                try {
                    Type type = new TypeToken<ResponseBean<Map<String, String>>>(){}.getType();
                    ResponseBean<Map<String, String>> rBean = new Gson().fromJson(result, type);
                    if ("0000".equals(rBean.getCode())) {
                        // msgURCounts is static, so the last value is shared by every instance of this
                        // activity.
                        msgURCounts = rBean.getDetailInfo().get("newsnum");
                        Log.i("TAG", "消息"+msgURCounts);
                        // "newsnum" is parsed as an int; a count of 0 or less hides the badge.
                        setUnreadMsgImg(Integer.parseInt(msgURCounts));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.post("Shopping","getNewsCount", map);
    }

    public void onEvent(String event) {
        // Compared with ==, so a match needs the same String instance, such as the
        // EVENT_COUPONLIST_PUSH constant.
        if (event=="home_msg_event"){
            getMsgUnread();
        }else if (event== EVENT_COUPONLIST_PUSH) {
            // Refreshes without the progress dialog.
            refreshView(false);
        }
    }
    private void setUnreadMsgImg(int unread) {
        UnreadMessageUtil unreadMessageUtil=new UnreadMessageUtil();
        // The badge is created once and reused on later updates.
        if(msgBadge == null)
            msgBadge=new BadgeView(getBaseContext(), iv_message);
        if (unread > 0) {
            unreadMessageUtil.setBackgroundImg(getBaseContext(),msgBadge,BadgeView.POSITION_TOP_RIGHT,12,14);
            msgBadge.show();
        }else{
            msgBadge.hide();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
