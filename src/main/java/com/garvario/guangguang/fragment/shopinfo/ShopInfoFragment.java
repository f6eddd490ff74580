/*
 * Shows a shop's home page: a persister loads the shop detail, news and comments and calls back
 * showLoaded, which fills the header, the detail pane and the news list, then starts a background
 * task that fetches recent outside reviews for the comment list. Title views act as tabs: they
 * either swap one of three detached subviews into the container, or hide it and load a brand or
 * floor child fragment into the frame. Following a shop needs a login; when logged out the request
 * is remembered and replayed in onResume once a token exists. News paging uses PageIndex and an
 * isLoadMore guard so one page request runs at a time, and follow counts changed here live in a
 * static map keyed by shop ID.
 */
package com.garvario.guangguang.fragment.shopinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.garvario.caipiao.MainActivity;
import com.garvario.caipiao.R;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.adapter.NewsInfoAdapter;
import com.garvario.guangguang.adapter.ShopCommentAdapter;
import com.garvario.guangguang.card.CardInfoFragment;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.map.SingleShopMapFragment;
import com.garvario.guangguang.fragment.newsinfo.DiscountFragment;
import com.garvario.guangguang.fragment.newsinfo.NewsFragment;
import com.garvario.guangguang.fragment.shop.brandofshop.BrandsOfShopFragment;
import com.garvario.guangguang.fragment.shop.brandofshop.FloorsOfShopFragment;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.fragment.web.WebFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.fragment.shop.photo.PhotoAlbumFragment;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.module.util.ShopCommentUtil;
import com.garvario.guangguang.presistence.attention.AttentionShopAction;
import com.garvario.guangguang.presistence.attention.AttentionShopModule;
import com.garvario.guangguang.presistence.attention.AttentionShopPresistence;
import com.garvario.guangguang.shareclass.DaZhongBean;
import com.garvario.guangguang.shareclass.DaZhongDetailBean;
import com.garvario.guangguang.shareclass.DiscountInfo;
import com.garvario.guangguang.shareclass.Shop;
import com.garvario.guangguang.shareclass.ShopCommentary;
import com.garvario.guangguang.shareclass.ShopDetail;
import com.garvario.guangguang.sql.AttentionDataHelper;
import com.garvario.guangguang.util.DaZhongApiTool;
import com.garvario.guangguang.util.SharePrefenceUtil;
import com.garvario.guangguang.wiget.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.activitys.GeneralSubActivity;
import xyz.belnenix.cloudpos.p.fragment.MsgListFragment;

public class ShopInfoFragment extends BaseFragment implements View.OnClickListener,
        XListView.IXListViewListener {
    /**
     * Static, so every instance shares it; each onCreate overwrites it from the arguments, and the
     * last shop opened wins.
     */
    public static String shopID;
    /**
     * Argument "isb"; the value "1" makes the back button finish the activity instead of popping
     * the back stack.
     */
    private String isb;
    private String gz;
    /**
     * Frame that hosts the brand and floor child fragments; shown only while the subview container
     * is hidden.
     */
    FrameLayout fl;
    LayoutInflater inflater;

    TextView shop_title;
    TextView attentionCount;

    ShopInfoAction shopInfoAction;
    ShopInfoPersister shopInfoPersister;
    ShopInfoModule shopInfoModule;

    List<DiscountInfo> newInfoList;
    List<ShopCommentary> shopCommentList;
    List<DaZhongDetailBean> daZhongList;

    ShopDetail shopDetail;
    TextView tv_shoplc;

    // 商铺关注
    AttentionShopModule attentionShopModule;
    AttentionShopPresistence attentionShopPresistence;
    AttentionShopAction attentionShopAction;
    private SharePrefenceUtil su;


    LinearLayout container;
    ImageView back;
    Button edit;

    LinearLayout attention;

    TextView title_news;
    TextView title_comment;
    TextView title_shopdetail;
    TextView title_brandofshop;

    View subview_shopdetail;
    View subview_newsinfo;
    View subview_comment;
    View view;

    /**
     * Image-loader singleton shared with the news and comment adapters.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    ImageView focuse_im;
    DisplayImageOptions focuse_options;
    private RelativeLayout tableRow1;
    /**
     * isLogin is recomputed from the stored token in each onResume; isLoadAttention marks a follow
     * request made while logged out, to be replayed after login.
     */
    private boolean isLogin = false;
    private boolean isLoadAttention = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findView inflates the three detached subviews with this field, not with the inflater
        // passed to onCreateView.
        inflater = LayoutInflater.from(getActivity());
        // Arguments must be non-null; shopID is read here before any view exists, because findView
        // builds the request with it.
        shopID = getArguments().getString("shopID");
        isb = getArguments().getString("isb");
        // The same focus drawable covers the loading, empty-URI and failure states; RGB_565 stores
        // each pixel in two bytes instead of four.
        focuse_options = new DisplayImageOptions.Builder().showStubImage(R.drawable.focus_image)
                .showImageForEmptyUri(R.drawable.focus_image).showImageOnFail(R.drawable.focus_image)
                .resetViewBeforeLoading().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: findView assigns the detail-icon and card-link views that setOnClick
        // registers, and showLoading starts the request whose result fills them.
        view = inflater.inflate(R.layout.shop_home, container, false);
        findView();
        setOnClick();
        showLoading();
        return view;
    }

    @Override
    public void findView() {
        // Field su is read later by onResume and subAttention for the user ID and the login token.
        su = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
        IConstants.hideInputMethodAways(getActivity(), view);
        // Built once here and reused by showLoading; the two date strings are passed as given.
        shopInfoAction = new ShopInfoAction(su.getUserID(), shopID,
                "1900-1-1", "1900-1-1");
        shopInfoModule = new ShopInfoModule();

        fl = (FrameLayout) view.findViewById(R.id.shop_fragment);
        container = (LinearLayout) view.findViewById(R.id.container);
        attention = (LinearLayout) view.findViewById(R.id.attention);

        title_news = (TextView) view.findViewById(R.id.title_newsinfo);
        title_comment = (TextView) view.findViewById(R.id.title_comment);
        title_shopdetail = (TextView) view.findViewById(R.id.title_shopdetail);
        title_brandofshop = (TextView) view.findViewById(R.id.title_brandofshop);

        shop_title = (TextView) view.findViewById(R.id.shop_title);
        attentionCount = (TextView) view.findViewById(R.id.number);
        focuse_im = (ImageView) view.findViewById(R.id.adverse);
        tv_shoplc = (TextView) view.findViewById(R.id.tv_shoplc);
        tv_shoplc.setOnClickListener(this);

        back = (ImageView) view.findViewById(R.id.title_shop_info_back_btn);

        ImageView messageIMG = (ImageView) view.findViewById(R.id.img_message);
        ImageView homeIMG = (ImageView) view.findViewById(R.id.img_home);
        messageIMG.setOnClickListener(this);
        homeIMG.setOnClickListener(this);
        edit = (Button) view.findViewById(R.id.shop_info_edit_upload_btn);
        // This local su shadows the field and reads the SP_USER_NEW preferences, which hold the
        // user type and the owned-shop list.
        UserSharePrefence1 su = new UserSharePrefence1(getActivity(), IConstants.SP_USER_NEW);
        String type = su.getUsertype();
        // Example: stored shop IDs "12,34" with shopID "34" give ["12","34"]; the second entry
        // matches, so the edit button appears.
        String[] shopids = su.getShopids().split(",");
        // The edit button is shown and made clickable only for user types "2" or "3" whose shop
        // list contains this shopID.
        if (type.equals("2") || type.equals("3")) {
            if (shopids.length > 0) {
                for (int i = 0; i < shopids.length; i++) {
                    if (shopids[i].equals(shopID)) {
                        edit.setVisibility(View.VISIBLE);
                        edit.setClickable(true);
                    }
                }
            }
        }
        // Inflated with no parent so that each one can later be added to and removed from the
        // container by the tab clicks.
        subview_shopdetail = inflater.inflate(R.layout.shop_info_detail, null);
        subview_newsinfo = inflater.inflate(R.layout.fragment_shop_detail_newsinfo, null);
        subview_comment = inflater.inflate(R.layout.shop_detail_comment, null);
        // Must follow the three inflations, because it looks views up inside those subviews.
        initSubView();
        tableRow1 = (RelativeLayout) view.findViewById(R.id.tableRow1);
    }

    @Override
    public void setOnClick() {
        title_news.setOnClickListener(this);
        title_comment.setOnClickListener(this);
        title_shopdetail.setOnClickListener(this);
        title_brandofshop.setOnClickListener(this);
        back.setOnClickListener(this);
        attention.setOnClickListener(this);
        focuse_im.setOnClickListener(this);
        edit.setOnClickListener(this);
        card_link.setOnClickListener(this);
        shop_detail_blog_icon.setOnClickListener(this);
        shop_detail_net_icon.setOnClickListener(this);
        shop_detail_map_icon.setOnClickListener(this);
        shop_detail_tel_icon.setOnClickListener(this);
    }

    private void initSubView() {
        shop_detail_shopintrol = (TextView) subview_shopdetail
                .findViewById(R.id.shop_info_detail_shopintro_tv);
        shop_detail_blog = (TextView) subview_shopdetail
                .findViewById(R.id.shop_info_detail_blog_tv);
        shop_detail_map = (TextView) subview_shopdetail
                .findViewById(R.id.shop_info_detail_map_tv);
        shop_detail_net = (TextView) subview_shopdetail
                .findViewById(R.id.shop_info_detail_net_tv);
        shop_detail_tel = (TextView) subview_shopdetail
                .findViewById(R.id.shop_info_detail_tel_tv);

        iv_addvfirst = (ImageView) subview_shopdetail
                .findViewById(R.id.iv_addvfirst);
        iv_addvsecond = (ImageView) subview_shopdetail
                .findViewById(R.id.iv_addvsecond);
        iv_addvthird = (ImageView) subview_shopdetail
                .findViewById(R.id.iv_addvthird);

        shop_detail_blog_icon = (ImageView) subview_shopdetail
                .findViewById(R.id.shop_info_detail_blog_icon);
        shop_detail_net_icon = (ImageView) subview_shopdetail
                .findViewById(R.id.shop_info_detail_net_icon);
        shop_detail_map_icon = (ImageView) subview_shopdetail
                .findViewById(R.id.shop_info_detail_map_icon);
        shop_detail_tel_icon = (ImageView) subview_shopdetail
                .findViewById(R.id.shop_info_detail_tel_icon);

        commentListView = (ListView) subview_comment
                .findViewById(R.id.shop_detail_shopcomment_listview);
        newsListView = (XListView) subview_newsinfo
                .findViewById(R.id.shop_detail_newslistview);
        newsListView.setPullRefreshEnable(false);//不能下拉刷新
        newsListView.setPullLoadEnable(true);//上拉加载
        // Block holding the card link and tip image; it stays hidden when the shop has news and is
        // shown when the list is empty.
        card_link_view = subview_newsinfo.findViewById(R.id.ic_card_link);
        card_link = (ImageView) card_link_view.findViewById(R.id.card_link_im);
        newsTipImage = (ImageView) subview_newsinfo.findViewById(R.id.default_image);
    }

    @Override
    public void showLoading() {
        dataLoadDialog.show();
        shopInfoPersister = new ShopInfoPersister(this);
        // After a successful commit the cache is bypassed so the page shows fresh data; otherwise
        // cached data may be used.
        if (IConstants.isCommitSuccess) {
            shopInfoPersister.mUseCache = false;
        } else {
            shopInfoPersister.mUseCache = true;
        }

        shopInfoPersister.setActitons(shopInfoAction);
        shopInfoPersister.setModule(shopInfoModule);
        // Runs asynchronously; the result comes back through showLoaded.
        shopInfoPersister.execute();
        // Cancelling the loading dialog also cancels the request and leaves the page by popping
        // the back stack.
        dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                if (shopInfoPersister != null)
                    shopInfoPersister.cancel(true);
                getFragmentManager().popBackStack();
            }
        });
        dataLoadDialog.show();
    }

    @Override
    public void showLoaded(HashMap<String, AbsModule> map) {
        if (dataLoadDialog != null && dataLoadDialog.isShowing()) {
            dataLoadDialog.dismiss();
        }
        // Key "0" in the result map marks success; any other result goes to refresh.
        if (map.containsKey("0")) {
            shopInfoModule = (ShopInfoModule) map.get("0");
            newInfoList = shopInfoModule.newInfoList;
            // Paging restarts at 1 because the first page of news arrived with the shop data.
            PageIndex = 1;
            shopCommentList = shopInfoModule.shopCommentList;
            IConstants.Shop_CommentNum = shopInfoModule.shopCommentNum;
            // 商铺简介赋值
            shopDetail = shopInfoModule.shopDetail;
            // "1" means the user already follows this shop, so the followed background is shown at
            // once.
            if(shopDetail.getIsAttented().equals("1")){
                attention.setBackgroundResource(R.drawable.shop_yiguanzhu);
            }
            // setDetailValuse calls setShop, which fills the shop object that setComment and the
            // map icon later read.
            setView();
            setDetailValuse();
            setNewsInfo();
            // The news subview is the tab shown first.
            container.removeAllViews();
            container.addView(subview_newsinfo);

            // 启动大众评论
            DaZhongTask daZhongTask = new DaZhongTask(shopDetail.getDianpingShopID());
            daZhongTask.execute();

        } else {
            refresh(map);
        }

    }

    private void setView() {
        // 设置视图-----------------------------------
        shop_title.setText(shopDetail.getShopName());
        // 判断attentionCount是否发生改变
        if (attentionShop.containsKey(shopID)) {
            // A locally raised count wins over the server count: the server says 10, the user
            // follows, the map holds 11, and reopening the page shows 11.
            attentionCount.setText("" + attentionShop.get(shopID));
        } else {
            attentionCount.setText(shopDetail.getAttentionCount());
        }

        // Only the first picture is shown; with no pictures the view keeps whatever it already
        // displays.
        if (shopDetail.getPictureList() != null
                && shopDetail.getPictureList().size() != 0) {
            imageLoader.displayImage(shopDetail.getPictureList().get(0), focuse_im,
                    focuse_options);
        }
    }

    private void setComment(){
        // Built only when the review task finishes, so the comment tab has no adapter until then;
        // it merges the shop's own comments with the fetched reviews.
        ShopCommentAdapter commentAdapter = new ShopCommentAdapter(this,
                shopCommentList, daZhongList, imageLoader, shopID, shop.getShopName(),false);
        commentListView.setAdapter(commentAdapter);
    }

    ListView commentListView;
    XListView newsListView;
    NewsInfoAdapter newsAdapter;
    // 卡片
    View card_link_view;
    ImageView card_link;
    //图片
    ImageView newsTipImage;

    private void setNewsInfo() {
        //加载资讯的数据
        if (newInfoList.size() != 0) {
            // 将最新消息设置到这里
            newsAdapter = new NewsInfoAdapter(getActivity(), newInfoList, imageLoader);
            card_link_view.setVisibility(View.GONE);
            // A fresh header is added with its image hidden, so it takes a list position without
            // showing anything.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.card_info_link_im, null);
            ImageView im = (ImageView) view.findViewById(R.id.card_link_im);
            im.setVisibility(View.GONE);
            //给图片添加点击事件
            im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    CardInfoFragment cardInfoFragment = new CardInfoFragment();
                    Bundle b = new Bundle();
                    b.putString(CardInfoFragment.CON1, "shop");
                    b.putString(CardInfoFragment.CON1VALUE, shopID);
                    cardInfoFragment.setArguments(b);
                    getFragmentManager().beginTransaction().replace(R.id.fragment, cardInfoFragment).addToBackStack(null).commit();
                }
            });

            newsListView.addHeaderView(view);
            newsListView.setAdapter(newsAdapter);
            // Load-more callbacks stay detached while the header, adapter and item listener are
            // set up, and are attached again at the end.
            newsListView.setXListViewListener(null);

            newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    //跳转到特惠还是资讯详情页
                    String infoType = newInfoList.get(position - 2).getInfoType();
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    // Info type "1" opens the discount page; any other type opens the news page,
                    // both with the same infoID argument.
                    if (infoType.equals("1")) {
                        DiscountFragment discountFragment = new DiscountFragment();
                        ft.replace(R.id.fragment, discountFragment);
                        Bundle b = new Bundle();
                        b.putString("infoID", newInfoList.get(position - 2).getInfoID());
                        discountFragment.setArguments(b);
                        ft.addToBackStack(null);
                        ft.commit();
                    } else {
                        NewsFragment newsFragment = new NewsFragment();
                        ft.replace(R.id.fragment, newsFragment);
                        Bundle b = new Bundle();
                        b.putString("infoID", newInfoList.get(position - 2).getInfoID());
                        newsFragment.setArguments(b);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                }
            });
            newsListView.setXListViewListener(ShopInfoFragment.this);

        } else {
            // With no news, the card-link block and the tip image take the place of the list
            // content.
            card_link_view.setVisibility(View.VISIBLE);
            newsTipImage.setVisibility(View.VISIBLE);
        }
    }

    Shop shop;

    /**
     * Reuses one Shop object and copies into it only the fields that the follow insert and the map
     * page read.
     */
    private void setShop() {
        if (shop == null) {
            shop = new Shop();
        }
        shop.setShopID(shopDetail.getShopID());
        shop.setShopName(shopDetail.getShopName());
        shop.setShopType(shopDetail.getShopType());
        shop.setLogo(shopDetail.getLogo());
        shop.setLatitude(shopDetail.getLatitude());
        shop.setLongitude(shopDetail.getLongitude());
    }

    private void setDetailValuse() {
        setShop();
        // 商铺信息赋值---------------------------------
        if (shopDetail.getWebSiteUrl().equals("")) {
            shop_detail_net.setText("暂时没有官网地址");
        } else {
            shop_detail_net.setText("官网：" + shopDetail.getWebSiteUrl());
        }

        if (shopDetail.getWeibo().equals("")) {
            shop_detail_blog.setText("暂时没有微博");
        } else {
            shop_detail_blog.setText("微博：" + shopDetail.getWeibo());
        }

        shop_detail_map.setText(shopDetail.getAddress());
        shop_detail_tel.setText("电话：" + shopDetail.getPhone());
        shop_detail_shopintrol.setText(shopDetail.getIntro());
        // Only the exact string "False" hides a badge; any other value, null included, leaves it
        // visible.
        if ("False".equals(shopDetail.getIcon1()))
            iv_addvfirst.setVisibility(View.GONE);
        if ("False".equals(shopDetail.getIcon2()))
            iv_addvsecond.setVisibility(View.GONE);
        if ("False".equals(shopDetail.getIcon3()))
            iv_addvthird.setVisibility(View.GONE);
    }

    /**
     * Callback for the follow request; on success a false isAttentShopSuccess is treated as the
     * shop already being followed.
     */
    @Override
    public void showClick(HashMap<String, AbsModule> map) {
        if (map.containsKey("0")) {
            if (attentionShopModule.isAttentShopSuccess) {
                AttentionDataHelper helper = new AttentionDataHelper(getActivity());
                // Stores the shop locally as followed, using the object filled by setShop.
                helper.insertShop(shop);
                // The new count comes from the server count plus one, not from the map: "10"
                // becomes 11. getAttentionCount must parse as an integer.
                attentionShop.put(shopID, Integer.valueOf(shopDetail
                        .getAttentionCount()) + 1);
                attentionCount.setText("" + attentionShop.get(shopID));
                Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
                attention.setBackgroundResource(R.drawable.shop_yiguanzhu);
            } else {
                Toast.makeText(getActivity(), "已关注", Toast.LENGTH_SHORT).show();
                attention.setBackgroundResource(R.drawable.shop_yiguanzhu);
            }

        } else {
            showErrorTip(map);

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.attention:
                MobclickAgent.onEvent(getActivity(), "G_MALL_ATTENTION");
                gz = "";
                // When logged out, the follow is flagged and login is opened; onResume sends the
                // request once a token exists.
                if (isLogin) {
                    subAttention();
                } else {
                    isLoadAttention = true;
                    UserLogin();
                }
                break;
            case R.id.title_shop_info_back_btn:
                // Opened with isb "1" or from a push, back finishes the activity; the plain push
                // flag is cleared first. Otherwise the previous fragment is popped.
                if ("1".equals(isb)) {
                    getActivity().finish();
                } else if (IConstants.isHasPush && !IConstants.isHasSelfPush) {
                    IConstants.isHasPush = false;
                    getActivity().finish();
                } else if (IConstants.isHasSelfPush) {
                    getActivity().finish();
                } else {
                    getFragmentManager().popBackStack();
                }
                break;
            case R.id.adverse:
                // Global flag set before the album opens so that page knows it came from the
                // shop's focus image.
                IConstants.isFromShopFocuse = true;
                PhotoAlbumFragment photoAlbumFragment = new PhotoAlbumFragment();
                Bundle albumBundle = new Bundle();
                albumBundle.putString("shopID", shopID);
                photoAlbumFragment.setArguments(albumBundle);
                getFragmentManager().beginTransaction().replace(R.id.fragment, photoAlbumFragment).addToBackStack(null).commit();
                break;
            case R.id.card_link_im:
                CardInfoFragment cardInfoFragment = new CardInfoFragment();
                Bundle cardBundle = new Bundle();
                cardBundle.putString(CardInfoFragment.CON1, "shop");
                cardBundle.putString(CardInfoFragment.CON1VALUE, shopID);
                cardInfoFragment.setArguments(cardBundle);
                getFragmentManager().beginTransaction().replace(R.id.fragment, cardInfoFragment).addToBackStack(null).commit();
                break;
            case R.id.img_message:
                UserSharePrefence1 sp = new UserSharePrefence1(getActivity(), IConstants.SP_USER_NEW);
                String loginToken = sp.getLogintoken();

                // With a stored token the message list opens in a generic host activity; without
                // one, login starts for a result.
                if (!TextUtils.isEmpty(loginToken)) {

                    Intent intent = new Intent(getActivity(), GeneralSubActivity.class);
                    intent.putExtra("key_title", getString(R.string.title_my_message));
                    intent.putExtra("key_class", MsgListFragment.class.getName());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, LoginActivity.LOGIN_REQUEST);
                }

                break;

            case R.id.img_home:
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // Static flag set before MainActivity starts; this activity then finishes.
                MainActivity.isMoveHome = true;
                startActivity(intent);
                getActivity().finish();
                break;

            case R.id.shop_info_edit_upload_btn:
                //编辑按钮
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                PhotoEditFragment photoEditFragment = new PhotoEditFragment();
                Bundle b = new Bundle();
                b.putString("shopID", shopID);
                photoEditFragment.setArguments(b);
                ft.replace(R.id.fragment, photoEditFragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
            // Each tab highlights itself with the shop_info_bt colour and clears the other titles
            // with background 0, then swaps its subview into the container.
            case R.id.title_newsinfo:
                container.setVisibility(View.VISIBLE);
                fl.setVisibility(View.GONE);
                title_news.setBackgroundResource(R.color.shop_info_bt);
                title_comment.setBackgroundResource(0);
                title_brandofshop.setBackgroundResource(0);
                title_shopdetail.setBackgroundResource(0);
                tv_shoplc.setBackgroundResource(0);
                container.removeAllViews();
                container.addView(subview_newsinfo);
                break;
            case R.id.title_comment:
                container.setVisibility(View.VISIBLE);
                fl.setVisibility(View.GONE);
                title_news.setBackgroundResource(0);
                title_comment.setBackgroundResource(R.color.shop_info_bt);
                title_brandofshop.setBackgroundResource(0);
                title_shopdetail.setBackgroundResource(0);
                title_brandofshop.setBackgroundResource(0);
                tv_shoplc.setBackgroundResource(0);
                container.removeAllViews();
                container.addView(subview_comment);
                break;
            case R.id.title_shopdetail:
                MobclickAgent.onEvent(getActivity(), "G_MALL_DETAIL");
                container.setVisibility(View.VISIBLE);
                fl.setVisibility(View.GONE);
                title_news.setBackgroundResource(0);
                title_comment.setBackgroundResource(0);
                title_brandofshop.setBackgroundResource(0);
                title_shopdetail.setBackgroundResource(R.color.shop_info_bt);
                tv_shoplc.setBackgroundResource(0);
                title_brandofshop.setBackgroundResource(0);
                container.removeAllViews();
                container.addView(subview_shopdetail);
                break;
            case R.id.title_brandofshop:
                MobclickAgent.onEvent(getActivity(), "G_MALL_BRAND");
                title_news.setBackgroundResource(0);
                title_comment.setBackgroundResource(0);
                title_brandofshop.setBackgroundResource(0);
                title_shopdetail.setBackgroundResource(0);
                title_brandofshop.setBackgroundResource(R.color.shop_info_bt);
                tv_shoplc.setBackgroundResource(0);
                // Brands replace the container with the frame and load a child fragment into
                // shop_fragment; the key here is "ShopID", while the floors case uses "shopID".
                container.setVisibility(View.GONE);
                fl.setVisibility(View.VISIBLE);

                BrandsOfShopFragment brandsOfShopFragment = new BrandsOfShopFragment();
                Bundle b1 = new Bundle();
                b1.putString("ShopID", shopID);
                // Passes on the host activity's key_isFrom extra unchanged, which may be null.
                String isFrom = getActivity().getIntent().getStringExtra("key_isFrom");
                b1.putString("key_isFrom",isFrom);
                brandsOfShopFragment.setArguments(b1);
                getFragmentManager().beginTransaction().replace(R.id.shop_fragment, brandsOfShopFragment).addToBackStack(null).commit();
                break;
            case R.id.tv_shoplc:
                // 楼层
                MobclickAgent.onEvent(getActivity(), "G_MALL_FLOOR");
                container.setVisibility(View.GONE);
                fl.setVisibility(View.VISIBLE);
                title_news.setBackgroundResource(0);
                title_comment.setBackgroundResource(0);
                title_brandofshop.setBackgroundResource(0);
                title_shopdetail.setBackgroundResource(0);
                title_brandofshop.setBackgroundResource(0);
                tv_shoplc.setBackgroundResource(R.color.shop_info_bt);

                FloorsOfShopFragment floorsOfShopFragment = new FloorsOfShopFragment();
                Bundle b2 = new Bundle();
                b2.putString("shopID", shopID);
                floorsOfShopFragment.setArguments(b2);
                getFragmentManager().beginTransaction().replace(R.id.shop_fragment, floorsOfShopFragment).addToBackStack(null).commit();
                break;

            case R.id.shop_info_detail_net_icon:
                // 设置监听事件-------------------------
                // 打开官网
                String url = shopDetail.getWebSiteUrl();
                // Opens the website in an in-app web page only when a non-empty URL exists;
                // otherwise the tap does nothing.
                if (url != null && !url.equals("")) {
                    FragmentTransaction ft2 = getFragmentManager()
                            .beginTransaction();
                    WebFragment webFragment = new WebFragment();
                    Bundle b4 = new Bundle();
                    b4.putString("url", url);
                    b4.putString("title", "官网");
                    webFragment.setArguments(b4);
                    ft2.replace(R.id.fragment, webFragment);
                    ft2.addToBackStack(null);
                    ft2.commit();
                }
                break;
            case R.id.shop_info_detail_blog_icon:
                // 打开微博
                String url1 = shopDetail.getWeibo();
                if (url1 != null && !url1.equals("")) {
                    FragmentTransaction ft2 = getFragmentManager()
                            .beginTransaction();
                    WebFragment webFragment = new WebFragment();
                    Bundle b4 = new Bundle();
                    b4.putString("title", "微博");
                    b4.putString("url", url1);
                    webFragment.setArguments(b4);
                    ft2.replace(R.id.fragment, webFragment);
                    ft2.addToBackStack(null);
                    ft2.commit();
                }
                break;
            case R.id.shop_info_detail_map_icon:
                FragmentTransaction ft5 = getFragmentManager()
                        .beginTransaction();
                SingleShopMapFragment map = new SingleShopMapFragment();
                Bundle b5 = new Bundle();
                // The map page gets the shop from setShop under "shop0" with size 1, so it must
                // open after showLoaded has run.
                b5.putSerializable("shop0", shop);
                b5.putInt("size", 1);
                map.setArguments(b5);
                ft5.replace(R.id.fragment, map);
                ft5.addToBackStack(null);
                ft5.commit();
                break;

            case R.id.shop_info_detail_tel_icon:
                android.app.AlertDialog.Builder builder;
                builder = new android.app.AlertDialog.Builder(getActivity());
                // Asks for confirmation first; ACTION_CALL dials directly, and any exception from
                // starting it shows a failure toast.
                builder.setTitle("提示").setMessage("确定要拨打电话："
                        + shopDetail.getPhone() + "?");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                String number = shopDetail.getPhone();
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" + number));
                                try {
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), "拨打失败",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                // Add the buttons
                builder.setNegativeButton("取消", null);
                android.app.AlertDialog dialog = builder.create();
                dialog.show();
                break;

            default:
                break;
        }

    }

    /**
     * Static, so raised follow counts outlive this fragment and are seen by every later instance
     * for the same shop ID.
     */
    public static Map<String, Integer> attentionShop = new HashMap<String, Integer>();

    /**
     * Builds a fresh request each time with the login token and user ID; the result comes back
     * through showClick.
     */
    private void subAttention() {
        attentionShopAction = new AttentionShopAction(su.getUserLoginToken(),
                su.getUserID(), shopID);
        attentionShopModule = new AttentionShopModule();
        attentionShopPresistence = new AttentionShopPresistence(this);
        attentionShopPresistence.setActitons(attentionShopAction);
        attentionShopPresistence.setModule(attentionShopModule);
        attentionShopPresistence.execute();
    }

    /**
     * Index of the last news page loaded; isLoadMore blocks a second request while one is in
     * flight.
     */
    int PageIndex = 1;
    boolean isLoadMore = false;

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

        if (!isLoadMore) {
            isLoadMore = true;
            PageIndex++;
            // The page number is sent as text: after the first page, PageIndex 2 sends "2".
            shopInfoNewsAction = new ShopInfoNewsAction(shopID, "1900-1-1", String.valueOf(PageIndex));
            shopInfoNewsModule = new ShopInfoNewsModule();
            shopInfoNewsPresistence = new ShopInfoNewsPresistence(this);
            //添加加载进行中标记
            ((ManagerActivity)getActivity()).addCurrentTask(shopInfoNewsPresistence);
            shopInfoNewsPresistence.setActitons(shopInfoNewsAction);
            shopInfoNewsPresistence.setModule(shopInfoNewsModule);
            shopInfoNewsPresistence.execute();
        }

    }

    @Override
    public void showLoadMore(HashMap<String, AbsModule> map) {
        if (map.containsKey("0")) {
            // New items are appended to the list the adapter already holds, so notifying it is
            // enough.
            if (shopInfoNewsModule.newInfoList.size() != 0) {
                for (DiscountInfo discountInfo : shopInfoNewsModule
                        .newInfoList) {
                    newInfoList.add(discountInfo);
                }
                newsAdapter.notifyDataSetChanged();
            } else {
                if (getActivity() != null) {
                    // An empty page rolls the index back: page 3 returns nothing, PageIndex goes
                    // to 2, and the next pull asks for 3 again.
                    PageIndex--;
                    Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
                }

            }
        } else {
            PageIndex--;
            showErrorTip(map);
        }
        // Runs on every result, so the footer stops and the guard clears even after an error.
        newsListView.stopLoadMore();
        isLoadMore = false;


    }

    ShopInfoNewsAction shopInfoNewsAction;
    ShopInfoNewsPresistence shopInfoNewsPresistence;
    ShopInfoNewsModule shopInfoNewsModule;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mName); // 统计页面
        MobclickAgent.onResume(getActivity()); // 统计时长

        // isLogin follows the stored login token each time the page resumes, so a later logout
        // clears it.
        String loginToken = su.getUserLoginToken();
        isLogin = !loginToken.equals("");
        if (isLogin) {
            // Replays a follow that was started while logged out, once; the flag is cleared first
            // so it fires a single time.
            if (isLoadAttention) {
                isLoadAttention = false;
                subAttention();
            }
        }

    }

    // 加载大众点评
    class DaZhongTask extends AsyncTask<String, android.R.integer, DaZhongBean> {
        String apiUrl = "http://api.dianping.com/v1/review/get_recent_reviews"; // 大众点评API
        String appKey = "YOUR_APP_KEY";
        String secret = "YOUR_APP_SECRET"; // 密钥
        String DianPingShopID;
        DaZhongBean daZhongBean;

        public DaZhongTask(String DianPingShopID) {
            this.DianPingShopID = DianPingShopID;
        }

        @Override
        protected DaZhongBean doInBackground(String... arg0) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("platform", "2");
            paramMap.put("limit", "3");
            paramMap.put("format", "json");
            paramMap.put("business_id", DianPingShopID);
            // DaZhongApiTool signs and sends the request with the key and secret; the raw response
            // is parsed into a bean.
            String requestResult = DaZhongApiTool.requestApi(apiUrl, appKey, secret,
                    paramMap);
            daZhongBean = ShopCommentUtil.DaZhongParJson(requestResult);
            return daZhongBean;
        }

        @Override
        protected void onPostExecute(DaZhongBean daZhongBean) {
            // Runs on the UI thread; it stores the review list, then builds the comment adapter
            // from both sources.
            daZhongList = daZhongBean.getDaZhongDetaillist();
            setComment();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page and session opened in onResume under the same page name.
        MobclickAgent.onPageEnd(mName);
        MobclickAgent.onPause(getActivity());
    }

    ImageView iv_addvfirst;// 实名
    ImageView iv_addvsecond;// 金牌
    ImageView iv_addvthird;// 实体

    TextView shop_detail_shopintrol;
    TextView shop_detail_blog;
    ImageView shop_detail_blog_icon;// 微博按钮

    TextView shop_detail_net;
    ImageView shop_detail_net_icon; // 官网按钮

    TextView shop_detail_map;
    ImageView shop_detail_map_icon;// 地图按钮

    TextView shop_detail_tel;
    ImageView shop_detail_tel_icon;// 电话按钮

    /**
     * Page name used for the analytics start and end calls.
     */
    private final String mName = "G_MALLDETAIL_VIEW";

}
