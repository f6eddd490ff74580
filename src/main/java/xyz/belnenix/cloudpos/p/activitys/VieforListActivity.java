/*
 * Shows the coupons linked to a nearby beacon and lets the user claim them. Coupons can arrive
 * with the launching intent. Pulling to refresh checks Bluetooth, connects to the beacon service
 * and ranges for beacons with one proximity UUID, while a 5-second timeout waits. The first
 * non-empty ranging result cancels the timeout, stops ranging, picks the nearest beacon and asks
 * the server for its coupons. Each outcome ends in showNoDataView, which switches between the list
 * footer and the empty-state text using the shared mBeans and isWhat fields.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;
import android.widget.Toast;

import com.brtbeacon.sdk.BRTBeacon;
import com.brtbeacon.sdk.BRTBeaconManager;
import com.brtbeacon.sdk.BRTRegion;
import com.brtbeacon.sdk.RangingListener;
import com.brtbeacon.sdk.ServiceReadyCallback;
import com.brtbeacon.sdk.Utils;
import com.brtbeacon.sdk.service.RangingResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvario.caipiao.R;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.adapters.MyVieforAdapter;
import xyz.belnenix.cloudpos.p.beans.BeaconInfoBean;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.util.Constant;
import xyz.belnenix.cloudposlib.views.EListView;
import xyz.belnenix.cloudposlib.views.EToast;

public class VieforListActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Used in two places: as the ranging filter in BRIGHT_BEACONS_REGION and as the uuid parameter
     * of the coupon request, so both always agree.
     */
    private static final String BRIGHT_PROXIMITY_UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";
    private EListView mListView;
    private SwipeRefreshLayout refreshLayout;
    private MyVieforAdapter myAdapter;
    private List<BeaconInfoBean.CouponInfo> mBeans;
    /**
     * Holds which empty-state text is shown: -1 (the intent default) gives the start hint, and 1,
     * set by a refresh, gives the no-data hint.
     */
    private boolean isRefresh =false ;
    private View bottomview;
    private TextView vieforBottomView;
    private TextView empty;
    private int isWhat;
    /**
     * The only message the handler reacts to, used as the refresh timeout token.
     */
    private static final int HANDLER_FLAG = 0X01;
    // Ends ranging when no beacon was found before the refresh timeout
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs 5000 ms after a refresh unless onBeaconsDiscovered removed it first, so an
            // empty scan still stops the spinner and releases the beacon service.
            if (msg.what == HANDLER_FLAG) {
                mListView.setCanAutoLoading(false);
                refreshLayout.setRefreshing(false);
                try {
                    beaconManager.stopRanging(BRIGHT_BEACONS_REGION);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                beaconManager.disconnect();
                showNoDataView();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.iyer_activity_my_viefor);
        ActAllManage.add(this.getClass().getName(),this);
        super.onCreate(savedInstanceState);
        initBeacon();
    }

    @Nullable
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected String setTitle() {
        return "抢券";
    }

    @Override
    protected void findView() {
        mListView = (EListView) findViewById(R.id.list_viefor);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        empty = (TextView) findViewById(android.R.id.empty);


    }
    private BRTBeaconManager beaconManager;
    private BRTBeacon beaconBean = null;
    private BeaconInfoBean beaconInfoBean = null;
    @Override
    protected void initView() {
        isWhat = getIntent().getIntExtra("isWhat",-1);
        // A value of 1 passed by the caller posts this event once when the list opens.
        if (isWhat ==1){
            EventBus.getDefault().post("event_shop_msg_refresh");
        }
        refreshLayout.setColorSchemeResources(R.color.app_blue, R.color.material_blue_grey_900);
        bottomview = LayoutInflater.from(context).inflate(R.layout.item_viefor_bottom_view, null);
        vieforBottomView = (TextView)bottomview.findViewById(R.id.viefor_hint);
        SpannableStringBuilder span = new SpannableStringBuilder("温馨提示：抢到的优惠券在店铺优惠券中收藏");
        // Indices 12 to 17 (end exclusive) color characters 12 through 16 red, the five characters
        // that name where claimed coupons are kept.
        span.setSpan(new ForegroundColorSpan(Color.RED),12, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        vieforBottomView.setText(span);
        mBeans = new ArrayList<>();
        myAdapter = new MyVieforAdapter(context, mBeans);
        // Passing false makes the hint row not selectable. The footer is added before setAdapter,
        // which older Android list views require.
        mListView.addFooterView(bottomview, null, false);
        mListView.setAdapter(myAdapter);
        // Optional seed data: when present, its coupons fill the list at once without a scan.
        beaconInfoBean = (BeaconInfoBean)getIntent().getSerializableExtra("beaconInfoBean");
        mListView.setLayoutAnimation(getListAnim());
        if (beaconInfoBean != null){
            mListView.setLayoutAnimation(getListAnim());
            mBeans.addAll(beaconInfoBean.couponInfo);
            myAdapter.notifyDataSetChanged();
        }
        // Runs even when nothing was passed in, so with isWhat still -1 the start hint appears.
        showNoDataView();
    }
    @Override
    protected void setListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // API level 18 and up is where Bluetooth LE is available. On older devices the
                // spinner is stopped at once and no scan starts.
                if (Build.VERSION.SDK_INT > 17) {
                    isWhat = 1;
                    checkBluetooth();
                    // The timeout is queued in every branch of checkBluetooth, including no BLE or
                    // a cancelled dialog, so the spinner always ends within 5 seconds.
                    handler.sendEmptyMessageDelayed(HANDLER_FLAG,5000);
                }else{
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        myAdapter.setReceiveCouponHandler(new MyVieforAdapter.MyVieforClickListener() {
            @Override
            public void receiveCouponHandler(int posrion) {
                receiveCoupon(posrion);
            }
        });
    }
    private static final BRTRegion ALL_BRIGHT_BEACONS_REGION = new BRTRegion("rid", null, null, null, null);
    /**
     * Only the proximity UUID is set, with major and minor left null, so beacons with this UUID
     * and any major and minor are reported.
     */
    private static final BRTRegion BRIGHT_BEACONS_REGION = new BRTRegion("rid", BRIGHT_PROXIMITY_UUID, null, null, null);
    private void initBeacon(){
        // Below API 18 beaconManager stays null, which checkBluetooth, connectToService and onStop
        // all test for.
        if (Build.VERSION.SDK_INT > 17) {
            beaconManager = new BRTBeaconManager(this);
            beaconManager.setRangingListener(new RangingListener() {
                @Override
                public void onBeaconsDiscovered(RangingResult rangingResult) {
                    // Starting from Constant.distance means a beacon is chosen only if its
                    // estimated accuracy is strictly below that limit, and the nearest one wins.
                    // With a limit of 3.0 and beacons at 2.5 and 1.2, the beacon at 1.2 is kept.
                    // If none is closer, beaconBean is left null.
                    double distanst = Constant.distance;
                    List<BRTBeacon> list = rangingResult.beacons;
                    if ((list != null) && (list.size() > 0)) {
                        // Cancels the pending timeout so the handler does not override the result
                        // with the empty view.
                        handler.removeMessages(HANDLER_FLAG);
                        try {
                            beaconManager.stopRanging(BRIGHT_BEACONS_REGION);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        beaconManager.disconnect();
                        // Cleared so a beacon kept from an earlier scan is not reused when none is
                        // close enough this time.
                        beaconBean = null;
                        for(int i = 0;i<list.size();i++){
                            if (distanst > Utils.computeAccuracy(list.get(i))) {
                                distanst = Utils.computeAccuracy(list.get(i));
                                beaconBean = list.get(i);
                            }
                            // Fires once, after the last beacon is compared, so getData sees the
                            // final nearest choice.
                            if (i == (list.size()-1)){
                                refreshView();
                            }
                        }
                    }
                }
            });
        }
    }


    private void refreshView() {
        // Lets the list show its loading state while the request runs. getData turns it off again.
        mListView.setCanAutoLoading(true);
        mListView.setLayoutAnimation(getListAnim());
        getData();
    }

    private void getData() {
        // A null beaconBean means no beacon was within range, so no request is sent and the empty
        // view is shown.
        if (beaconBean != null) {
            Map<String, String> map = new HashMap<>();
            map.put("uuid",BRIGHT_PROXIMITY_UUID);
            map.put("major", String.valueOf(beaconBean.major));
            map.put("minor", String.valueOf(beaconBean.minor));
            new PosRequest() {
                @Override
                public void onFinish(String s) {
                    try {
                        Type type = new TypeToken<ResponseBean<BeaconInfoBean>>() {
                        }.getType();
                        ResponseBean<BeaconInfoBean> rBean = new Gson().fromJson(s, type);
                        // Only the code "0000" replaces the list. Any other code leaves the
                        // previous coupons in place.
                        if ("0000".equals(rBean.getCode())) {
                            BeaconInfoBean beaconInfoBean = rBean.getDetailInfo();
                            // The server's distance becomes the limit for the next scan, so each
                            // result can widen or narrow the range that later scans accept.
                            Constant.distance = beaconInfoBean.remark.distance;
                            empty.setVisibility(View.GONE);
                            mBeans.clear();
                            mBeans.addAll(beaconInfoBean.couponInfo);
                            myAdapter.notifyDataSetChanged();
                            mListView.setCanAutoLoading(false);
                            refreshLayout.setRefreshing(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block runs on success, on a non-"0000" code and on a parse
                        // failure, so the spinner is always stopped and the view updated.
                        showNoDataView();
                        mListView.setCanAutoLoading(false);
                        refreshLayout.setRefreshing(false);
                    }

                }
            }.post("Beacon","activityShow",map);
        }else{
            mListView.setCanAutoLoading(false);
            refreshLayout.setRefreshing(false);
            showNoDataView();
        }
    }

    @Override
    public void onClick(View v) {
    }
    private void checkBluetooth() {
        if (beaconManager != null) {
            // Three outcomes: no BLE hardware shows a toast, Bluetooth off asks the user, and
            // Bluetooth on connects at once.
            if (!beaconManager.hasBluetoothle()) {
                Toast.makeText(this, "该设备没有BLE,不支持本软件.", Toast.LENGTH_LONG).show();
            } else if (!beaconManager.isBluetoothEnabled()) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("逛逛生活检测到手机蓝牙未打开!");
                dialog.setNegativeButton("打开", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // enable() returning true means turning the adapter on has begun, and
                        // connectToService is then called straight away.
                        boolean result = BluetoothAdapter.getDefaultAdapter().enable();
                        if (result) {
                            connectToService();
                        } else {
                            EToast.show(VieforListActivity.this, "设备蓝牙打开失败");
                        }
                    }
                });
                dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(VieforListActivity.this,"蓝牙未被打开",Toast.LENGTH_SHORT).show();
                    }
                });
                dialog.show();
            } else {
                connectToService();
            }
        }
    }

    private void connectToService() {
        if (beaconManager != null) {
            // connect is asynchronous, so ranging can start only in onServiceReady, once the
            // service is bound.
            beaconManager.connect(new ServiceReadyCallback() {
                @Override
                public void onServiceReady() {
                    try {
                        beaconManager.startRanging(BRIGHT_BEACONS_REGION);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    private LayoutAnimationController getListAnim(){
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right));
        // A delay of 1 offsets each row by one full animation duration, so the rows slide in one
        // after another.
        return new LayoutAnimationController(set, 1);
    }

    private void showNoDataView(){
        // With no coupons the footer hint is hidden and the empty text is shown with an icon above
        // it.
        if ((mBeans == null) || (mBeans.size() ==  0) ){
            bottomview.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            if (isWhat == -1){
                empty.setText(R.string.viefor_start_hint);
                Drawable icon = getResources().getDrawable(R.drawable.viefor_start);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                empty.setCompoundDrawables(null,icon,null,null);

            }else{
                empty.setText(R.string.viefor_no_data_hint);
                Drawable icon = getResources().getDrawable(R.drawable.default_bear);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                empty.setCompoundDrawables(null,icon,null,null);
            }
        }else{
            bottomview.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }
    }

    /**
     * position indexes mBeans at click time. A success sets that coupon's isGet to 1 so the
     * adapter redraws it as claimed.
     */
    private void receiveCoupon(final int position){
        Map<String, String > map = new HashMap<>();
        map.put("couponid",mBeans.get(position).id);
        map.put("shopid",mBeans.get(position).shopid);
        new PosRequest(){
            @Override
            public void onFinish(String s) {
                try {
                    Type type = new TypeToken<ResponseBean>() {
                    }.getType();
                    ResponseBean rBean = new Gson().fromJson(s, type);
                    if ("0000".equals(rBean.getCode())) {
                        mBeans.get(position).isGet = 1;
                        myAdapter.notifyDataSetChanged();
                    } else {
                        // A non-success code shows the server's message. A parse failure falls to
                        // the catch and shows a generic failure toast.
                        EToast.show(context, rBean.getMessage());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    EToast.show(context, "领取失败");
                }
            }
        }.post("Coupon","receiveCoupon",map);

    }

    @Override
    protected void onStop() {
        // Ranging and the service connection are released whenever the activity leaves the screen,
        // and a new refresh reconnects them.
        if(beaconManager != null) {
            try {
                beaconManager.stopRanging(BRIGHT_BEACONS_REGION);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            beaconManager.disconnect();
        }
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        if (beaconManager != null){
            beaconManager.disconnect();
        }
        if (handler != null){
            // Removes any pending timeout so handleMessage does not run against views of a
            // destroyed activity.
            handler.removeMessages(HANDLER_FLAG);
            handler=null;
        }

        super.onDestroy();

    }


}
