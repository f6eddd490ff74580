/*
 * Shows one shop's detail screen, starting from the ShopInfo passed under the "shop" intent extra
 * and refreshing it from the server through getData, and hosts a GoodsListFragment for that shop.
 * Header clicks go to onClick, which opens shop data, a share and contact popup, navigation in a
 * map app, the mall screen or the cart; following the shop goes through focus, and a follow tapped
 * while logged out is held in isAttention until onResume sees a login token. A location request
 * keeps the first good fix in longitude and latitude, then stops. The cart badge count is fetched
 * with PosRequest and fetched again whenever EventBus delivers the home_shop_car_event string, and
 * each reply is parsed by Gson into ResponseBean and keyed on its code.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.garvario.caipiao.R;
import com.garvario.caipiao.util.UnreadMessageUtil;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.application.MyApplication;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.statics.IConstants;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import xyz.belnenix.cloudpos.p.fragment.ShopDataFragment;
import xyz.belnenix.cloudpos.p.view.SelectAddPopupWindow;
import xyz.belnenix.cloudpos.pub.beans.ShopInfo;
import xyz.belnenix.cloudpos.pub.fragments.GoodsListFragment;
import xyz.belnenix.cloudpos.pub.utils.Utils;
import xyz.belnenix.cloudposlib.bases.BaseFragmentActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.util.Log;
import xyz.belnenix.cloudposlib.views.BadgeView;
import xyz.belnenix.cloudposlib.views.EToast;

public class ShopDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Starts as the intent's ShopInfo and is replaced by the server copy when getData gets code
     * "0000"; a null value makes initView finish the activity.
     */
    private ShopInfo bean;
    private String id;
    private TextView shopmallTV, nameTV, addressTV, mallRightTV, mallLeftTV, ib_gz;
    private ImageView headIV;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private short pageIndex = 1, limit = 20;
    private boolean isResh = false;
    private View view1, view2;
    private RelativeLayout shopseatLL, shopmallRL;
    /**
     * Both stay "0" unless the location listener receives a fix whose error code is 0.
     */
    private String longitude = "0";// 经度
    private String latitude = "0";// 纬度
    public static final String KEY_ISFROM = "key_isFrom";
    private BadgeView shopCarBadgeView;// 角标视图
    private boolean isShopInfo = false;
    private boolean isLogin = false;// 是否已登录
    private ImageButton ib_fx;
    private FrameLayout shopFrame;// 商品购物车
    /**
     * Static, so the last parsed shoppingsum string is shared by every instance of this activity.
     */
    private static String shopURCounts;// 购物车商品数量
    private boolean isAttention = false;// 登录后是否需要关注

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout, the EventBus registration and bean are all set before super.onCreate;
        // getData runs afterwards and returns at once when no ShopInfo extra was passed.
        setContentView(R.layout.iyer_activity_shop_detail);
        EventBus.getDefault().register(this);
        bean = (ShopInfo) getIntent().getSerializableExtra("shop");
        ActAllManage.add(getClass().getName(), this);
        super.onCreate(savedInstanceState);
        getData();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Activity.onCreateView is called by the layout inflater while views are inflated, so the
        // cart-count request starts during inflation rather than in a later lifecycle step.
        getShopCarUnread();
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected String setTitle() {
        return "店铺详情";
    }

    @Override
    protected void findView() {
        headIV = (ImageView) findViewById(R.id.image1);
        ImageView toShopDataIV = (ImageView) findViewById(R.id.iv_goto_shopdata);
        nameTV = (TextView) findViewById(R.id.tv_shopdetail_name);
        mallLeftTV = (TextView) findViewById(R.id.tv_mall_left);
        shopmallRL = (RelativeLayout) findViewById(R.id.rl_home);
        shopseatLL = (RelativeLayout) findViewById(R.id.rl_seat);
        addressTV = (TextView) findViewById(R.id.address_tv);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        shopmallTV = (TextView) findViewById(R.id.tv_shop_mall);
        ImageView shoppingCar = (ImageView) findViewById(R.id.right_button);
        // The right_button view shows the cart icon here, and its case in onClick opens
        // ShoppingCarActivity.
        shoppingCar.setImageResource(R.drawable.btn_shopping_car);
        ib_fx = (ImageButton) findViewById(R.id.ib_fx);
        ib_gz = (TextView) findViewById(R.id.ib_gz);
        shopFrame = (FrameLayout) findViewById(R.id.shop_detail_car);
        // The address text and the seat row both lead to startNavi, and the name text and arrow
        // image both lead to enterShopData.
        ib_gz.setOnClickListener(this);
        addressTV.setOnClickListener(this);
        ib_fx.setOnClickListener(this);
        shopmallRL.setOnClickListener(this);
        shopseatLL.setOnClickListener(this);
        toShopDataIV.setOnClickListener(this);
        nameTV.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // With no ShopInfo the screen closes and nothing below runs, so no goods fragment is added
        // and no location is requested.
        if (bean == null) {
            finish();
        } else {
            // An attent value of "1" means followed; any other value, null included, shows the
            // not-followed icon.
            if ("1".equals(bean.attent)) {
                ib_gz.setBackgroundResource(R.drawable.shop_details_follow);
            } else {
                ib_gz.setBackgroundResource(R.drawable.shop_details_nofollow);
            }
            // 初始化imageloader
            options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.drawable.border_bg_item_pos_group)
                    .showImageOnFail(R.drawable.border_bg_item_pos_group).cacheOnDisk(true).cacheInMemory(false)
                    .displayer(new RoundedBitmapDisplayer(xyz.belnenix.cloudposlib.util.Math.dip2px(context, 3f), 3)).build();
            imageLoader = ImageLoader.getInstance();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            // Keeps 180dp free beside the name, e.g. a 1080px wide screen at density 2.0 gives
            // 1080 - 360 = 720px.
            nameTV.setMaxWidth(width - getPixels(TypedValue.COMPLEX_UNIT_DIP, 180));
            nameTV.setText(bean.shopname);
            addressTV.setText(bean.address);
            id = bean.id;
            imageLoader.displayImage(bean.listpic, headIV, options);
            getListData();
            // commitAllowingStateLoss adds the goods list even if state has already been saved;
            // the fragment is keyed by the shop id.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, GoodsListFragment.getInstance(bean.id)).commitAllowingStateLoss();
            listener = new MyLocationListener();
            // Network-only ("lbs") request with GPS turned off; the listener calls stopLocation
            // after its first callback, so at most one fix is stored.
            mLocationManagerProxy = LocationManagerProxy.getInstance(context);
            mLocationManagerProxy
                    .requestLocationData("lbs", -1, 10000, listener);
            mLocationManagerProxy.setGpsEnable(false);
        }
    }

    private int getPixels(int Unit, float size) {
        // Uses the system display metrics rather than this window's, so TypedValue converts dp
        // with the device density.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (int) TypedValue.applyDimension(Unit, size, metrics);
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_button:// 跳转到购物车页面
                Intent intent = new Intent(context, ShoppingCarActivity.class);
                startActivity(intent);
                break;
            case R.id.address_tv:// 跳转
                startNavi(view);
                break;
            case R.id.ib_fx:
                // The popup gets the shop, a "shopInfo" tag and the static unread count held by
                // MerchandiseDetailActivity.
                SelectAddPopupWindow menuWindow2 = new SelectAddPopupWindow(
                        context, bean, "shopInfo", MerchandiseDetailActivity.msgURCounts);
                // Lines the popup's right edge up 10px left of the anchor's right edge, e.g. popup
                // 300 and anchor 48 gives 262, so the popup spans from anchor left - 262 to anchor
                // right - 10.
                int xoffInPixels = menuWindow2.getWidth() - view.getWidth() + 10;
                menuWindow2.showAsDropDown(view, -xoffInPixels, 0);
                // Contacting the shop opens ChatDetailActivity titled with the shown name and
                // addressed to the shop id.
                menuWindow2.setContactShopListener(new SelectAddPopupWindow.ContactShopListener() {
                    @Override
                    public void contactShop() {
                        Intent intent = new Intent(context,
                                ChatDetailActivity.class);
                        intent.putExtra("title", nameTV.getText()
                                .toString());
                        intent.putExtra("receiver", bean.id);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.tv_shopdetail_name:
                enterShopData();
                break;
            case R.id.iv_goto_shopdata:
                enterShopData();
                break;
            case R.id.ib_gz://关注
                MobclickAgent.onEvent(this, "G_SHOP_ATTENTION");
                // When logged out, isAttention marks the follow as pending and login starts;
                // onResume then calls focus once a login token exists.
                if (!isLogin) {//未登录状态下
                    isAttention = true;
                    Intent loginIntent = new Intent(context,
                            LoginActivity.class);
                    context.startActivityForResult(loginIntent,
                            LoginActivity.LOGIN_REQUEST);
                } else {
                    focus();
                }
                break;
            case R.id.rl_seat:// 导航
                startNavi(view);
                break;
            case R.id.rl_home:// 跳转到商城首页
                // A non-empty KEY_ISFROM extra makes this screen post "event_finish" and close
                // instead of opening a new mall screen.
                boolean isEmpty = TextUtils.isEmpty(getIntent().getStringExtra(KEY_ISFROM));
                if (!isEmpty) {
                    EventBus.getDefault().post("event_finish");
                    finish();
                } else {
                    Intent intent2 = new Intent(this, ShopInfoActivity.class);
                    // Concatenating with "" turns the numeric mall id into the string that
                    // ShopInfoActivity reads under "id".
                    intent2.putExtra("id", bean.ggmallid+"");
                    intent2.putExtra("key_isFrom", "shopDetail");
                    startActivity(intent2);
                }
                break;
        }
    }

    /**
     * Opens GeneralSubActivity, naming ShopDataFragment by class name, with a title and the
     * current bean passed as "shopinfo".
     */
    private void enterShopData() {
        Intent intent = new Intent(context,
                GeneralSubActivity.class);
        intent.putExtra("key_title", "店铺资料");
        intent.putExtra("key_class",
                ShopDataFragment.class.getName());
        intent.putExtra("shopinfo", bean);
        startActivity(intent);
    }

    /**
     * 关注功能
     */
    private void focus() {
        // Posts the shop id to Show/Attent; "0000" and "9999" both set the followed icon with
        // different toasts, and any other code only shows the failure toast.
        Map<String, String> mp = new HashMap<String, String>();
        mp.put("shopid", bean.id);
        new PosRequest() {
            @Override
            public void onFinish(String result) {
                try {
                    Type type = new TypeToken<ResponseBean>() {
                    }.getType();
                    ResponseBean rBean = new Gson().fromJson(result, type);
                    if ("0000".equals(rBean.getCode())) {
                        EToast.show(ShopDetailActivity.this,"关注成功！");
                        ib_gz.setBackgroundResource(R.drawable.shop_details_follow);
                    } else if ("9999".equals(rBean.getCode())) {
                        EToast.show(ShopDetailActivity.this,"已关注！");
                        ib_gz.setBackgroundResource(R.drawable.shop_details_follow);
                    } else{
                        EToast.show(ShopDetailActivity.this,"关注失败！");
                    }
                } catch (Exception e) {
                    // A reply that fails to parse is printed and leaves the follow button
                    // unchanged.
                    e.printStackTrace();
                }
            }
        }.post("Show", "Attent", mp);
    }

    private void getListData() {
    }


    /**
     * Null-checked and ending with the proxy set to null, so the listener and onDestroy can both
     * call it and the second call does nothing.
     */
    private void stopLocation() {
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(listener);
            mLocationManagerProxy.destory();
        }
        mLocationManagerProxy = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location request here as well, in case no callback arrived before the screen
        // closed.
        stopLocation();
        EventBus.getDefault().unregister(this);
    }

    private LocationManagerProxy mLocationManagerProxy;
    private MyLocationListener listener;

    private class MyLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Coordinates are stored only for a non-null fix with error code 0; the request is
            // stopped in every case.
            if (amapLocation != null
                    && amapLocation.getAMapException().getErrorCode() == 0) {
                longitude = String.valueOf(amapLocation.getLongitude());
                latitude = String.valueOf(amapLocation.getLatitude());
            }
            stopLocation();
        }

        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }

    /**
     * 开始导航
     */
    private void startNavi(View view) {
        // Only the latitude is checked for emptiness; the shop's coordinates, not the device fix,
        // are used as the route origin.
        String shopLatitude = bean.latitude;
        String shopLongitude = bean.longitude;
        if(!TextUtils.isEmpty(shopLatitude)){
            try {
                Intent intent = new Intent();
                // The two map app packages are tried in order, and a toast is shown if neither is
                // installed.
                if (isInstallByread("com.baidu.BaiduMap")) {
                    // Intent.getIntent parses the URI string, and any parse error lands in the
                    // catch below, which shows the same install toast.
                    intent =Intent.getIntent("intent://map/direction?"
                            + "origin=latlng:"+shopLatitude+","+shopLongitude+"|name:我的位置&"
                            + "destination="+Uri.encode(bean.address)+"&mode=driving&"
                            + "region=&"
                            + "referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    startActivity(intent); // 启动调用
                } else if (isInstallByread("com.autonavi.minimap")) {
                    // Utils.bd_decrypt takes (lat, lon) and returns a comma-separated string; its
                    // second part is sent as lat and its first as lon.
                    String locationStr = Utils.bd_decrypt(Double.parseDouble(shopLatitude), Double.parseDouble(shopLongitude));
                    intent = Intent.getIntent("androidamap://navi?"
                            + "sourceApplication=" + "高德地图" + "&poiname=" + Uri.encode(bean.address)
                            + "&" + "lat=" + locationStr.split(",")[1] + "&lon=" + locationStr
                            .split(",")[0] + "&dev=0&style=2");
                    startActivity(intent);
                } else {
                    EToast.show(context, "请安装百度地图或高德地图客户端");
                }
            } catch (Exception e) {
                e.printStackTrace();
                EToast.show(context, "请安装百度地图或高德地图客户端");
            }
        }else{
            Toast.makeText(this,"未获得商场坐标",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检测百度或者高德地址存在
     */
    private boolean isInstallByread(String packageName) {
        // Treats a package known to the package manager as installed.
        try {
            // Throws NameNotFoundException for a package the package manager does not know, which
            // becomes false.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getData() {
        if (bean == null) {
            return;
        }
        Map<String, String> mp = new HashMap<String, String>();
        // shopid is sent only when the id is non-empty; otherwise the request is posted with an
        // empty map.
        if (!TextUtils.isEmpty(bean.id)) {
            mp.put("shopid", bean.id);
        }
        new PosRequest() {

            @Override
            public void onFinish(String result) {
                try {
                    Type type = new TypeToken<ResponseBean<ShopInfo>>() {
                    }.getType();
                    ResponseBean<ShopInfo> rBean = new Gson().fromJson(
                            result, type);
                    if ("0000".equals(rBean.getCode())) {
                        // The server copy replaces bean, so later clicks (navigation, follow, shop
                        // data) use its fields.
                        bean = rBean.getDetailInfo();
                        // 更新收藏
                        if ("1".equals(rBean.getDetailInfo().attent)) {
                            ib_gz.setBackgroundResource(R.drawable.shop_details_follow);
                        } else {
                            ib_gz.setBackgroundResource(R.drawable.shop_details_nofollow);
                        }
                        imageLoader.displayImage(bean.listpic, headIV, options);
                        nameTV.setText(bean.shopname);
                        addressTV.setText(bean.address);
                        // The mall row is made visible only for a positive ggmallid; this reply
                        // never hides it.
                        if (bean.ggmallid > 0) {
                            shopmallTV.setText(bean.ggmall_name);
                            shopmallRL.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.post("ShopSelect", "selectShop", mp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserSharePrefence1 userInfo = new UserSharePrefence1(context, IConstants.SP_USER_NEW);
        // Login state is read again on every resume from the stored login token, so returning from
        // LoginActivity updates it.
        isLogin = TextUtils.isEmpty(userInfo.getLogintoken()) ? false : true;
        // Clearing isAttention before calling focus sends the pending follow only once.
        if(isLogin&&isAttention){
            isAttention = false;
            focus();
        }
        // mName is a final field set when the object is built, so it is ready before onResume runs
        // even though it is declared below.
        MobclickAgent.onPageStart(mName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mName);
        MobclickAgent.onPause(this);
    }

    private final String mName = "G_SHOP_VIEW";

    /**
     * 设置购物车角标-商品未读信息数量
     *
     * @param unreadShop 商品未读数
     */
    private void setUnreadShopCounts(int unreadShop) {
        UnreadMessageUtil unreadMessageUtil = new UnreadMessageUtil();
        // The badge is created once, attached to the cart frame, and reused on later updates.
        if (shopCarBadgeView == null) {
            shopCarBadgeView = new BadgeView(ShopDetailActivity.this, shopFrame);
        }
        // A positive count is drawn top-right and shown; zero or negative hides the badge.
        if (unreadShop > 0) {// 角标显示数量
            unreadMessageUtil.setCount(ShopDetailActivity.this, shopCarBadgeView,
                    unreadShop, BadgeView.POSITION_TOP_RIGHT, 0, 0, true);
            shopCarBadgeView.show();
        } else {// 隐藏角标
            shopCarBadgeView.hide();
        }

    }

    /**
     * 获取购物车内商品未读消息
     */
    private void getShopCarUnread() {
        Map<String, String> map = new HashMap<String, String>();
        // The request carries the logged-in member's id, phone, token and that member's own
        // shopid, not this screen's shop id.
        map.put("uid", MyApplication.getMember().getId());
        map.put("phone", MyApplication.getMember().getPhone());
        map.put("logintoken", MyApplication.getMember().getLogintoken());
        map.put("shopid", MyApplication.getMember().getShopid());
        new PosRequest() {
            @Override
            public void onFinish(String result) {
                Log.i("TAG", result + "================");
                try {
                    Type type = new TypeToken<ResponseBean<Map<String, String>>>() {
                    }.getType();
                    ResponseBean<Map<String, String>> rBean = new Gson().fromJson(
                            result, type);
                    if ("0000".equals(rBean.getCode())) {
                        // A missing shoppingsum or a non-numeric value throws inside the try, so
                        // the badge stays as it was.
                        shopURCounts = rBean.getDetailInfo().get("shoppingsum");
                        setUnreadShopCounts(Integer.parseInt(shopURCounts));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.post("Shopping", "getNewsCount", map);
    }

    /**
     * EventBus calls this for each posted String while the activity is registered, which runs from
     * onCreate until onDestroy.
     */
    public void onEvent(String event) {
        if (event == "home_shop_car_event") {
            getShopCarUnread();//更新购物车角标
        }
    }

}
