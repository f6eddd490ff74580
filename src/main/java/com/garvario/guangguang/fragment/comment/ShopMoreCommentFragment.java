/*
 * Shows one shop's comments as a paged list with pull-to-refresh and pull-up loading, and sends a
 * logged-in user to the comment-writing screen. onCreate reads the shop ID and name from the
 * arguments and the user's credentials from preferences; onCreateView inflates the layout, wires
 * the views and starts the first-page request. Each request builds a ShopMoreCommentAction from
 * the shop ID, a time string and the page number, and runs it in a new ShopMoreCommnentPresistence
 * task that fills the shared shopMoreCommentModule. When the task finishes, it calls back
 * showLoaded or showLoadMore, chosen by the static isLoadMore flag as it stood when the task was
 * built. showLoaded replaces the list and showLoadMore appends to it.
 */
package com.garvario.guangguang.fragment.comment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.adapter.ShopCommentAdapter;
import com.garvario.guangguang.adapter.ShopMoreCommentAdapter;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.module.util.ErrorModule;
import com.garvario.guangguang.shareclass.DaZhongDetailBean;
import com.garvario.guangguang.shareclass.Shop;
import com.garvario.guangguang.shareclass.ShopCommentary;
import com.garvario.guangguang.util.SharePrefenceUtil;
import com.garvario.guangguang.wiget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ShopMoreCommentFragment extends BaseFragment {
    private Button btn_back;
    private Button btn_commit;
    private TextView tv_showCounts;
    XListView shop_maincommentary;// 店铺评论
    View view;
    LayoutInflater inflater;
    String shopID;
    String ShopName;
    String UserID;
    String LoginToken;
    List<ShopCommentary> infos;
    int PageIndex=1;
    String num;
    String LoadMoreFlag;
    SharePrefenceUtil su;
    ShopCommentAdapter mShopCommAdapter;
    List<Shop> list = null;
    List<ShopCommentary> shopCommentaryList;
    List<DaZhongDetailBean> daZhongList = new ArrayList<DaZhongDetailBean>();
    /**
     * Number of the last page requested: showLoading resets it to 1, loadMore raises it, and a
     * failed load-more reply lowers it again.
     */
    int pageIndex = 1;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    ShopMoreCommentAdapter shopCommentAdapter;//店铺评论

    /**
     * One module instance serves every request, so each reply overwrites its shopCommentList and
     * shopCommentNum before the callbacks read them.
     */
    ShopMoreCommentModule shopMoreCommentModule;
    ShopMoreCommnentPresistence shopMoreCommnentPresistence;
    String brandID;
    ShopMoreCommentAction shopMoreCommentAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must pass arguments; without a Bundle, getArguments returns null and this
        // line throws.
        shopID = getArguments().getString("ShopID");
        ShopName = getArguments().getString("ShopName");
        SharePrefenceUtil su = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
        UserID = su.getUserID();
        LoginToken = su.getUserLoginToken();
        inflater = LayoutInflater.from(getActivity());
        shopCommentaryList = new ArrayList<ShopCommentary>();
        infos = new ArrayList<ShopCommentary>();
        
        options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.shop_empty)
            .showImageForEmptyUri(R.drawable.shop_empty)
            .showImageOnFail(R.drawable.shop_empty)
            .resetViewBeforeLoading()
            .cacheOnDisc()
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.shop_commmentarymoreinfos, container, false);
        // findView must run first: it assigns the buttons that setOnClick uses and creates the
        // module that showLoading hands to the task.
        findView();
        setOnClick();
        showLoading();
        return view;
    }
    @Override
    public void findView() {
        IConstants.hideInputMethodAways(getActivity(), view);
        btn_back = (Button) view.findViewById(R.id.btn_morecommentback);
        btn_commit = (Button) view.findViewById(R.id.btn_commentadd);
        tv_showCounts = (TextView) view.findViewById(R.id.tv_showcommentcounts);

      shop_maincommentary = (XListView) view.findViewById(R.id.strollshopcommentary_list);
      shop_maincommentary.setPullLoadEnable(true);
        
        shopMoreCommentModule = new ShopMoreCommentModule();
    }
    @Override
    public void setOnClick() {
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	getFragmentManager().popBackStack();
            }

        });
        
        btn_commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //判断是否登录的操作进入相关界面：
                SharePrefenceUtil su = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
                // An empty token counts as not logged in.
                if (!su.getUserLoginToken().equals("")) {
                    ShopCommentFragment shopCommentFragment = new ShopCommentFragment();
                    
                    Bundle args = new Bundle();
                    args.putString("ShopID", shopID);
                    args.putString("ShopName", ShopName);
                    shopCommentFragment.setArguments(args);
                    // Adding the transaction to the back stack lets back return here. The view is
                    // then rebuilt through onCreateView, which reloads page 1.
                    getFragmentManager().beginTransaction()
                    .replace(R.id.fragment, shopCommentFragment, "shopCommentaryFragment")
                    .addToBackStack(null).commit();
                } else {
                    UserLogin();
                }
            }
        });
    }
    
    /** 网络操作方法 **/

    @Override
    public void showLoading() {
        dataLoadDialog.show();
        pageIndex = 1;//再次进入页面时重置pageIndex=1;
        isLoadMore = false;
        shopMoreCommentAction = new ShopMoreCommentAction(shopID, IConstants.getCommentTime(), String.valueOf(pageIndex));
    	shopMoreCommnentPresistence = new ShopMoreCommnentPresistence(this);
        ((ManagerActivity)getActivity()).addCurrentTask(shopMoreCommnentPresistence);
        shopMoreCommnentPresistence.setActitons(shopMoreCommentAction);
        shopMoreCommnentPresistence.setModule(shopMoreCommentModule);
        shopMoreCommnentPresistence.execute();
        // Cancelling the dialog also cancels the running request and leaves the screen.
        dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            
            @Override
            public void onCancel(DialogInterface dialog) {
                if(shopMoreCommnentPresistence != null){
                    shopMoreCommnentPresistence.cancel(true);
                }
                getFragmentManager().popBackStack();
            }
        });
        dataLoadDialog.show();
    }
    @Override
    public void showLoaded(HashMap<String, AbsModule> map) {
        dataLoadDialog.dismiss();
        // The code treats the key "0" as a successful reply. Any other map is handed to refresh.
        if(map.containsKey("0")){
            shopCommentaryList = shopMoreCommentModule.shopCommentList;
            // On an empty page no adapter or pull listener is set, so refresh and load-more stay
            // unavailable until a page with comments arrives.
            if(shopCommentaryList.size() != 0){
                // The adapter holds shopCommentaryList itself, which is why showLoadMore can add
                // to that list and just notify.
                shopCommentAdapter = new ShopMoreCommentAdapter(getActivity(),shopCommentaryList,imageLoader,shopID,ShopName);
                shop_maincommentary.setAdapter(shopCommentAdapter);
                shop_maincommentary.setXListViewListener(xlistner);
                tv_showCounts.setText(shopMoreCommentModule.shopCommentNum + "条评论");
            }
        }else{
            refresh(map);
        }
        // Runs on every path so the list's refresh indicator always stops.
        onLoad();
    }
    
	@Override
    public void showLoadMore(HashMap<String, AbsModule> map) {
        // Clearing the flag lets the next pull-up start a new request.
        isLoadMore = false;
        if(map.containsKey("0")){
            if(shopMoreCommentModule.shopCommentList.size() != 0){ 
                for (ShopCommentary shopCommentary : shopMoreCommentModule.shopCommentList) {
                    shopCommentaryList.add(shopCommentary);
                }
                shopCommentAdapter.notifyDataSetChanged();
                tv_showCounts.setText(shopMoreCommentModule.shopCommentNum + "条评论");
            }
        }else{
            // Undoes loadMore's increment so the same page is asked for again. If page 2 fails,
            // pageIndex drops back to 1 and the next pull-up requests 2.
            pageIndex--;
            // On failure, an ErrorModule is expected under the key "1".
            Toast.makeText(getActivity(), ((ErrorModule)map.get("1")).errorMessage, Toast.LENGTH_SHORT).show();
        }
        onLoad();
    }
    @Override
    public void showClick(HashMap<String, AbsModule> map) {
	}
    /**
     * Static, so it is shared by every instance. Each task reads it when it is built, to send its
     * result to showLoadMore when true and to showLoaded otherwise.
     */
    public static boolean isLoadMore = false;
    /**
     * Attached in showLoaded. A pull-down restarts from page 1 through showLoading, and a pull-up
     * asks for the next page.
     */
    XListView.IXListViewListener xlistner = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            showLoading();
        }

        @Override
        public void onLoadMore() {
            loadMore();
        }

    };
    
    /**
     * 上拉加载更多
     */
    private void loadMore() {
        // While a load-more reply is pending, further pull-ups do nothing.
        if (!isLoadMore) {
            pageIndex++;
            // Set before the task is built so the reply is routed to showLoadMore. It also drops
            // further pull-ups until that reply arrives and showLoadMore clears the flag.
            isLoadMore = true;
            shopMoreCommentAction = new ShopMoreCommentAction(shopID, IConstants.getCurrentTime(), String.valueOf(pageIndex));
            shopMoreCommnentPresistence = new ShopMoreCommnentPresistence(this);
            ((ManagerActivity)getActivity()).addCurrentTask(shopMoreCommnentPresistence);
            shopMoreCommnentPresistence.setActitons(shopMoreCommentAction);
            shopMoreCommnentPresistence.setModule(shopMoreCommentModule);
            shopMoreCommnentPresistence.execute();
        }
    }
    /**
     * 上拉加载，下拉刷新的模块，停止刷新时调用
     */
    private void onLoad() {
        // Both indicators are stopped because onLoad ends either kind of request.
        shop_maincommentary.stopRefresh();
        shop_maincommentary.stopLoadMore();
        shop_maincommentary.setRefreshTime(getCurrentTime());
    }

    private String getCurrentTime() {
        // "HH" is a 24-hour clock. At 14:05 on 3 March this gives "03-03 14:05".
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }    
}
