/*
 * Shows one brand's detail screen. It loads the brand's info, a paged news list, its branch shops
 * and its comments through one persistence task, then fills four panels that the tab buttons swap
 * in and out of a single container. onCreate reads the city, user ID, login token and brandID.
 * onCreateView then runs findView, setOnClick and showLoading in that order, and the loaded data
 * reaches showLoaded. The follow button runs a second task whose result arrives in showClick.
 * Pulling up the news list pages through onLoadMore and showLoadMore, and the static
 * attentionBrand map keeps follow counts across instances of this fragment.
 */
package com.garvario.guangguang.fragment.brand;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.adapter.BrandCommentAdapter;
import com.garvario.guangguang.adapter.NewsInfoAdapter;
import com.garvario.guangguang.adapter.ShopAdapter;
import com.garvario.guangguang.card.CardInfoFragment;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.brand.branch.BranchFragment;
import com.garvario.guangguang.fragment.brand.photo.BrandPhotoAlbumFragment;
import com.garvario.guangguang.fragment.newsinfo.DiscountFragment;
import com.garvario.guangguang.fragment.newsinfo.NewsFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.presistence.attention.AttentionBrandAction;
import com.garvario.guangguang.presistence.attention.AttentionBrandModule;
import com.garvario.guangguang.presistence.attention.AttentionBrandPresistence;
import com.garvario.guangguang.shareclass.BrandCommentaryResult;
import com.garvario.guangguang.shareclass.BrandDetail;
import com.garvario.guangguang.shareclass.DiscountInfo;
import com.garvario.guangguang.shareclass.Shop;
import com.garvario.guangguang.sql.AttentionDataHelper;
import com.garvario.guangguang.util.SharePrefenceUtil;
import com.garvario.guangguang.wiget.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandInfoFragment extends BaseFragment implements View.OnClickListener,
        XListView.IXListViewListener {

    /**
     * The root layout plus the four tab panels. The panels are inflated without a parent and live
     * outside the view tree until a tab adds one of them to the container.
     */
    View view, view_newProduct, view_brandIntroduce, view_childShopInfo,
            view_brand_commentary;
    TextView brandName, attention, introduce, noPartInfo, tab1, tab2,
            tab3, tab4;
    Button back;
    ImageView card_link, focuse_im, newsTip;
    LayoutInflater inflater;
    BrandDetail brandDetail;
    LinearLayout attention_ll;
    RelativeLayout container;
    String brandID, UserID, LoginToken, cityID;
    /**
     * Raw brand data copied from brandInfoModule in showLoaded. setBrandDetail also copies it into
     * brandDetail.
     */
    BrandInfoModule.BrandInfo brandInfo;
    AttentionBrandAction attentionBrandAction;
    BrandInfoNewAction brandInfoNewAction;
    BrandInfoAction brandInfoAction;
    AttentionBrandPresistence attentionBrandPresistence;
    BrandInfoNewsPresistence brandInfoNewsPresistence;
    AttentionBrandModule attentionBrandModule;
    BrandInfoNewsModule brandInfoNewsModule;
    BrandInfoPresistence brandInfoPresistence;
    BrandInfoModule brandInfoModule;
    BrandCommentaryResult brandCommentary;
    List<DiscountInfo> newsInfoList;
    List<Shop> partShopList, list;
    ListView brandCommentListView;
    // 统计关注数量
    int attentCount;
    // 缓存无限制
    public static Map<String, Integer> attentionBrand = new HashMap<>();
    /**
     * News list with pull-to-load enabled. Its first adapter position is the list's own header, so
     * items start at position 2 once the card link header is added.
     */
    XListView newProductBrandListView;
    View card_link_view;
    /**
     * Blocks overlapping page requests. onLoadMore sets it and showLoadMore clears it, so a second
     * pull before the reply arrives does nothing.
     */
    boolean isLoadMore = false;
    ListView partShoplistView;
    NewsInfoAdapter newsAdapter;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Page number of the news list last requested. It is reset to 1 after the main load, raised
     * before each load-more request and lowered again when that page comes back empty or fails.
     */
    int PageIndex = 1;
    /**
     * Both option sets show a placeholder while loading, for an empty URI and on failure. They
     * cache on disc and decode as RGB_565, which uses 2 bytes per pixel instead of 4.
     */
    DisplayImageOptions options, focuse_options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharePrefenceUtil share = new SharePrefenceUtil(getActivity(),
                IConstants.SP_CITY);
        cityID = share.getCityID();
        // The fragment must be created with an arguments Bundle holding "brandID". Without
        // arguments, getArguments() returns null and this line throws.
        brandID = getArguments().getString("brandID");
        // The inflater is kept in a field because findView uses it to build the detached tab
        // panels.
        inflater = LayoutInflater.from(getActivity());
        SharePrefenceUtil su_user = new SharePrefenceUtil(getActivity(),
                IConstants.SP_USER);
        UserID = su_user.getUserID();
        LoginToken = su_user.getUserLoginToken();
        focuse_options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.focus_image)
                .showImageForEmptyUri(R.drawable.focus_image)
                .showImageOnFail(R.drawable.focus_image)
                .resetViewBeforeLoading().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.shop_empty)
                .showImageForEmptyUri(R.drawable.shop_empty)
                .showImageOnFail(R.drawable.shop_empty).resetViewBeforeLoading()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.brand_info, container, false);
        // The order matters: setOnClick needs the views found here, and showLoading needs
        // brandInfoAction, which is built at the end of findView.
        findView();
        setOnClick();
        showLoading();
        return view;
    }

    @Override
    public void findView() {
        IConstants.hideInputMethodAways(getActivity(), view);
        view_newProduct = inflater.inflate(
                R.layout.fragment_shop_detail_newsinfo, null);
        newProductBrandListView = (XListView) view_newProduct
                .findViewById(R.id.shop_detail_newslistview);
        // Only pull-to-load is active, which matches the empty onRefresh below.
        newProductBrandListView.setPullRefreshEnable(false);
        newProductBrandListView.setPullLoadEnable(true);
        newsTip = (ImageView) view_newProduct
                .findViewById(R.id.default_image);
        // This is the included card link block inside the news panel. setNewsInfo shows it only
        // when there is no news; otherwise it adds a header image instead.
        card_link_view = view_newProduct.findViewById(R.id.ic_card_link);
        card_link = (ImageView) card_link_view.findViewById(R.id.card_link_im);
        view_brandIntroduce = inflater.inflate(R.layout.brandintroduce, null);
        introduce = (TextView) view_brandIntroduce
                .findViewById(R.id.brand_introduce);
        view_childShopInfo = inflater.inflate(R.layout.brandchildshop, null);
        partShoplistView = (ListView) view_childShopInfo
                .findViewById(R.id.strollBrand_part_list);
        noPartInfo = (TextView) view_childShopInfo
                .findViewById(R.id.no_part_shop);
        view_brand_commentary = inflater.inflate(R.layout.shop_detail_comment,
                null);
        brandCommentListView = (ListView) view_brand_commentary
                .findViewById(R.id.shop_detail_shopcomment_listview);
        container = (RelativeLayout) view.findViewById(R.id.container);

        attention_ll = (LinearLayout) view.findViewById(R.id.attention);
        brandName = (TextView) view.findViewById(R.id.shop_title);
        attention = (TextView) view.findViewById(R.id.number);
        back = (Button) view.findViewById(R.id.back_stroll_brand_part);
        focuse_im = (ImageView) view.findViewById(R.id.adverse);

        tab1 = (TextView) view.findViewById(R.id.tab1);
        tab2 = (TextView) view.findViewById(R.id.tab2);
        tab3 = (TextView) view.findViewById(R.id.tab3);
        tab4 = (TextView) view.findViewById(R.id.tab4);

        // brandID and cityID come from onCreate, so onCreate must have run before this.
        brandInfoAction = new BrandInfoAction(brandID, cityID);
        brandInfoModule = new BrandInfoModule();
    }

    @Override
    public void setOnClick() {
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        attention_ll.setOnClickListener(this);
        back.setOnClickListener(this);
        focuse_im.setOnClickListener(this);
        card_link.setOnClickListener(this);

    }

    @Override
    public void showLoading() {
        dataLoadDialog.show();
        brandInfoPresistence = new BrandInfoPresistence(this);
        // When IConstants.isCommitSuccess is set, the task is told not to use its cache; otherwise
        // it may serve cached data.
        if (IConstants.isCommitSuccess) {
            brandInfoPresistence.mUseCache = false;
        } else {
            brandInfoPresistence.mUseCache = true;
        }
        ((ManagerActivity) getActivity())
                .addCurrentTask(brandInfoPresistence);
        // Action and module must be set before execute. showLoaded later reads its results from
        // this same brandInfoModule instance.
        brandInfoPresistence.setActitons(brandInfoAction);
        brandInfoPresistence.setModule(brandInfoModule);
        brandInfoPresistence.execute();
        // Cancelling the loading dialog cancels the running task and pops this fragment off the
        // back stack, leaving the screen.
        dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (brandInfoPresistence != null) {
                    brandInfoPresistence.cancel(true);
                }
                getFragmentManager().popBackStack();
            }
        });
        dataLoadDialog.show();
    }

    @Override
    public void showLoaded(HashMap<String, AbsModule> map) {
        dataLoadDialog.dismiss();
        // A map holding key "0" is treated as loaded data; any other map is passed to refresh from
        // the base class.
        if (map.containsKey("0")) {
            brandInfo = brandInfoModule.brandInfo;
            newsInfoList = brandInfoModule.newsInfoList;
            partShopList = brandInfoModule.partShopList;
            brandCommentary = brandInfoModule.brandCommentary;
            // The comment total is stored in a static field of IConstants, so other screens can
            // read it after this one.
            IConstants.Brand_CommentNum = brandCommentary.getDataCount();
            // Resetting here means the next pull-to-load after a fresh load requests page 2.
            PageIndex = 1;
            // setBrandInfo must run before setBrandCommentary, because it creates brandDetail,
            // whose brand name the comment adapter is given.
            setBrandInfo();
            setNewsInfo();
            setPartShop();
            setBrandCommentary();
            // After loading, the news panel (the first tab's panel) is shown; tab backgrounds are
            // not changed here.
            container.removeAllViews();
            container.addView(view_newProduct);
        } else {
            refresh(map);
        }
    }

    private void setBrandCommentary() {
        BrandCommentAdapter aAdapter = new BrandCommentAdapter(this,
                brandCommentary.getBrandCommentList(), imageLoader, brandID,
                brandDetail.getBrandName());
        brandCommentListView.setAdapter(aAdapter);
    }

    private void setPartShop() {
        // An empty shop list sets no adapter and only reveals the "no branch shop" text.
        if (partShopList.size() != 0) {
            ShopAdapter adapter = new ShopAdapter(getActivity(),
                    partShopList, imageLoader);
            partShoplistView.setAdapter(adapter);
            partShoplistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    BranchFragment branchFragment = new BranchFragment();
                    Bundle b = new Bundle();
                    // This list has no header, so the click position indexes partShopList
                    // directly.
                    b.putString("shopID", partShopList.get(position)
                            .getShopID());
                    Log.i("shopID", partShopList.get(position)
                            .getShopID());
                    branchFragment.setArguments(b);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.fragment, branchFragment)
                            .addToBackStack(null).commit();
                }
            });
        } else {
            noPartInfo.setVisibility(View.VISIBLE);
        }
    }

    private void setNewsInfo() {
        // With news present, the in-panel card link is hidden and an equivalent card link image is
        // added as a list header. With no news, the card link and the empty-state image are shown
        // instead.
        if (newsInfoList.size() != 0) {
            card_link_view.setVisibility(View.GONE);
            newsAdapter = new NewsInfoAdapter(getActivity(),
                    newsInfoList, imageLoader);

            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.card_info_link_im, null);
            ImageView im = (ImageView) view.findViewById(R.id.card_link_im);
            im.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Opens the card screen filtered by brand: CON1 carries the type "brand" and
                    // CON1VALUE the brandID.
                    CardInfoFragment cardInfoFragment = new CardInfoFragment();
                    Bundle b = new Bundle();
                    b.putString(CardInfoFragment.CON1, "brand");
                    b.putString(
                            CardInfoFragment.CON1VALUE,
                            brandID);
                    cardInfoFragment.setArguments(b);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.fragment, cardInfoFragment)
                            .addToBackStack(null).commit();
                }
            });

            // The header is added before setAdapter; on older platform versions, ListView throws
            // if a header is added after an adapter is set.
            newProductBrandListView.addHeaderView(view);
            newProductBrandListView.setAdapter(newsAdapter);
            // Registers this fragment so that pull-to-load calls onLoadMore.
            newProductBrandListView.setXListViewListener(this);
            newProductBrandListView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // two headers precede the items: the list's own and the card link
                            String infoType = newsInfoList.get(
                                    position - 2).getInfoType();
                            // For example, a tap at position 2 opens newsInfoList item 0, and a
                            // tap at position 3 opens item 1.
                            FragmentTransaction ft = getFragmentManager()
                                    .beginTransaction();
                            // Info type "1" opens the discount screen; every other type opens the
                            // news screen. Both receive the item's infoID.
                            if (infoType.equals("1")) {
                                DiscountFragment discountFragment = new DiscountFragment();
                                ft.replace(R.id.fragment,
                                        discountFragment);
                                Bundle b = new Bundle();
                                b.putString("infoID", newsInfoList.get(
                                        position - 2).getInfoID());
                                discountFragment.setArguments(b);
                                ft.addToBackStack(null);
                                ft.commit();
                            } else {
                                NewsFragment newsFragment = new NewsFragment();
                                ft.replace(R.id.fragment, newsFragment);
                                Bundle b = new Bundle();
                                b.putString("infoID", newsInfoList.get(
                                        position - 2).getInfoID());
                                newsFragment.setArguments(b);
                                ft.addToBackStack(null);
                                ft.commit();
                            }
                        }
                    });
        } else {
            card_link_view.setVisibility(View.VISIBLE);
            newsTip.setVisibility(View.VISIBLE);
        }
    }

    private void setBrandInfo() {
        setBrandDetail();
        introduce.setText(brandInfo.getIntro());
        // The English name and the name are joined with no separator between them.
        brandName.setText(brandInfo.getBrandNameEn()
                + brandInfo.getBrandName());

        // Once this process has stored a count for the brand after a successful follow, that
        // stored count is shown instead of the server's attention count.
        if (attentionBrand.containsKey(brandID)) {
            attentCount = attentionBrand.get(brandID);
            attention.setText("" + attentCount);
        } else {
            attentCount = Integer.valueOf(brandInfo.getAttentionCount());
            attention.setText("" + attentCount);
        }
        // Only the first picture is shown, with the suffix "_BigView" added through addSuffix.
        // With no pictures, focuse_im keeps whatever it already shows.
        if (brandInfo.getPictureList() != null
                && brandInfo.getPictureList().size() != 0) {
            String foucse_im_url = IConstants.addSuffix(
                    brandInfo.getPictureList().get(0), "_BigView");
            imageLoader.displayImage(foucse_im_url, focuse_im, focuse_options);
        }
    }

    @Override
    public void showClick(HashMap<String, AbsModule> map) {
        if (map.containsKey("0")) {
            // On success, the brand is saved to the local attention table and the shown count goes
            // up by one. For example, 10 becomes 11, which is also written to attentionBrand.
            // Otherwise an "already followed" toast is shown.
            if (attentionBrandModule.isAttentBrandSuccess) {
                // brandDetail was filled by setBrandDetail during the main load, so a follow
                // before that load finishes saves a null or empty detail.
                new AttentionDataHelper(getActivity()).insertBrand(brandDetail);
                attentionBrand.put(brandID, attentCount + 1);
                attention.setText("" + (attentCount + 1));
                Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "已关注", Toast.LENGTH_SHORT).show();
            }
        } else {
            showErrorTip(map);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_stroll_brand_part:
                // When the screen was opened from a push that was not self-sent, the flag is
                // cleared and the whole activity closes. A self-sent push also closes the
                // activity. Otherwise only this fragment is popped.
                if (IConstants.isHasPush && !IConstants.isHasSelfPush) {
                    IConstants.isHasPush = false;
                    getActivity().finish();
                } else if (IConstants.isHasSelfPush) {
                    getActivity().finish();
                } else {
                    getFragmentManager().popBackStack();
                }
                break;
            case R.id.adverse:
                // The static flag is set before opening the album, so the album screen can tell it
                // was opened from here.
                IConstants.isFromInfo = true;
                BrandPhotoAlbumFragment photoAlbumFragment = new BrandPhotoAlbumFragment();
                Bundle bundle = new Bundle();
                bundle.putString("brandID", brandID);
                photoAlbumFragment.setArguments(bundle);
                getFragmentManager().beginTransaction()
                        .replace(R.id.fragment, photoAlbumFragment).addToBackStack(null)
                        .commit();
                break;
            case R.id.attention:
                SharePrefenceUtil su = new SharePrefenceUtil(getActivity(),
                        IConstants.SP_USER);
                // An empty stored token starts the login flow instead of sending the follow
                // request.
                if (su.getUserLoginToken().equals("")) {
                    UserLogin();
                } else {
                    // The request uses the token and user ID just read from preferences.
                    LoginToken = su.getUserLoginToken();
                    UserID = su.getUserID();
                    attentionBrandAction = new AttentionBrandAction(
                            LoginToken, UserID, brandID);
                    attentionBrandModule = new AttentionBrandModule();
                    attentionBrandPresistence = new AttentionBrandPresistence(
                            this);
                    ((ManagerActivity) getActivity())
                            .addCurrentTask(attentionBrandPresistence);
                    attentionBrandPresistence
                            .setActitons(attentionBrandAction);
                    attentionBrandPresistence
                            .setModule(attentionBrandModule);
                    attentionBrandPresistence.execute();
                }
                break;
            case R.id.tab1:
                // Each tab case removes whatever panel is shown, adds its own, highlights its own
                // tab and clears the other three backgrounds with resource 0.
                container.removeAllViews();
                container.addView(view_newProduct);
                tab1.setBackgroundResource(R.drawable.shopinfo_subview_title_click);
                tab2.setBackgroundResource(0);
                tab3.setBackgroundResource(0);
                tab4.setBackgroundResource(0);
                break;
            case R.id.tab2:
                container.removeAllViews();
                container.addView(view_brand_commentary);
                tab2.setBackgroundResource(R.drawable.shopinfo_subview_title_click);
                tab1.setBackgroundResource(0);
                tab3.setBackgroundResource(0);
                tab4.setBackgroundResource(0);
                break;
            case R.id.tab3:
                container.removeAllViews();
                container.addView(view_childShopInfo);
                tab3.setBackgroundResource(R.drawable.shopinfo_subview_title_click);
                tab1.setBackgroundResource(0);
                tab2.setBackgroundResource(0);
                tab4.setBackgroundResource(0);
                break;
            case R.id.tab4:
                container.removeAllViews();
                container.addView(view_brandIntroduce);
                tab4.setBackgroundResource(R.drawable.shopinfo_subview_title_click);
                tab1.setBackgroundResource(0);
                tab2.setBackgroundResource(0);
                tab3.setBackgroundResource(0);
                break;
            // This is the same card screen navigation as the news header image, used here when the
            // list is empty and the in-panel link is visible.
            case R.id.card_link_im:
                CardInfoFragment cardInfoFragment = new CardInfoFragment();
                Bundle b = new Bundle();
                b.putString(CardInfoFragment.CON1, "brand");
                b.putString(CardInfoFragment.CON1VALUE,
                        brandID);
                cardInfoFragment.setArguments(b);
                getFragmentManager().beginTransaction()
                        .replace(R.id.fragment, cardInfoFragment)
                        .addToBackStack(null).commit();
                break;
        }
    }

    private void setBrandDetail() {
        // brandDetail is created once and then overwritten on each load. If brandInfo is null, it
        // stays non-null but empty.
        if (brandDetail == null) {
            brandDetail = new BrandDetail();
        }
        if (brandInfo != null) {
            brandDetail.setBrandID(brandInfo.getBrandID());
            brandDetail.setBrandName(brandInfo.getBrandName());
            brandDetail.setBrandNameEn(brandInfo.getBrandNameEn());
            brandDetail.setLogo(brandInfo.getLogo());
            brandDetail.setBrandSimpleName(brandInfo.getBrandSimpleName());
        }
    }

    /**
     * Left empty; pull-to-refresh is turned off in findView.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (!isLoadMore) {
            isLoadMore = true;
            // The page number is raised before the request. For example, right after the main load
            // it goes from 1 to 2, and "2" is sent.
            PageIndex++;
            brandInfoNewAction = new BrandInfoNewAction(brandID, cityID,
                    String.valueOf(PageIndex));
            brandInfoNewsModule = new BrandInfoNewsModule();
            brandInfoNewsPresistence = new BrandInfoNewsPresistence(
                    this);
            ((ManagerActivity) getActivity())
                    .addCurrentTask(brandInfoNewsPresistence);
            brandInfoNewsPresistence.setActitons(brandInfoNewAction);
            brandInfoNewsPresistence.setModule(brandInfoNewsModule);
            brandInfoNewsPresistence.execute();
        }
    }

    @Override
    public void showLoadMore(HashMap<String, AbsModule> map) {
        if (map.containsKey("0")) {
            // A non-empty page is appended to the list the adapter already holds, so
            // notifyDataSetChanged is enough to show it.
            if (brandInfoNewsModule.newsInfoList.size() != 0) {
                for (DiscountInfo discountInfo : brandInfoNewsModule.newsInfoList) {
                    newsInfoList.add(discountInfo);
                }
                newsAdapter.notifyDataSetChanged();
            } else {
                // The page number is rolled back only while the fragment is attached; after
                // detach, the empty reply leaves PageIndex raised.
                if (getActivity() != null) {
                    PageIndex--;
                    Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } else {
            // A failed request also rolls the page back, so the next pull retries the same page.
            PageIndex--;
            showErrorTip(map);
        }
        // Whatever the result, the footer stops loading and the guard is cleared so that another
        // pull can start a request.
        newProductBrandListView.stopLoadMore();
        isLoadMore = false;
    }
}
