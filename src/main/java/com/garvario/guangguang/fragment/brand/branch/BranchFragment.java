/*
 * Shows one shop's page. It reads a shopID argument, requests the shop's data through a
 * BranchPresistence task, and once showLoaded gets a success map it fills the header and the news,
 * activities, comments and details pages, then starts the first activities request and a
 * background review fetch. The four pages are inflated once in findView/initSubView and swapped
 * into one container by the tab clicks, so findView must run before setOnClick, whose listeners go
 * on views it finds. Task results come back through the show* callbacks, and each treats key "0"
 * in the map as success. Follow counts go into the static attentionBranch map keyed by shopID.
 */
package com.garvario.guangguang.fragment.brand.branch;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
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
import com.garvario.guangguang.adapter.NewsInfoAdapter;
import com.garvario.guangguang.adapter.ShopCommentAdapter;
import com.garvario.guangguang.adapter.UnitInfoAdapter;
import com.garvario.guangguang.card.CardInfoFragment;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.map.SingleShopMapFragment;
import com.garvario.guangguang.fragment.my.pay.PayFragment;
import com.garvario.guangguang.fragment.newsinfo.DiscountFragment;
import com.garvario.guangguang.fragment.newsinfo.NewsFragment;
import com.garvario.guangguang.fragment.shop.photo.BranchPhotoAlbumFragment;
import com.garvario.guangguang.fragment.shopinfo.PhotoEditFragment;
import com.garvario.guangguang.fragment.shopinfo.ShopInfoNewsAction;
import com.garvario.guangguang.fragment.shopinfo.ShopInfoNewsModule;
import com.garvario.guangguang.fragment.shopinfo.ShopInfoNewsPresistence;
import com.garvario.guangguang.fragment.shopinfo.ShopInfoUnitAction;
import com.garvario.guangguang.fragment.shopinfo.ShopInfoUnitModule;
import com.garvario.guangguang.fragment.shopinfo.ShopInfoUnitPresistence;
import com.garvario.guangguang.fragment.shopunitproduct.OrderProductInfoFragment;
import com.garvario.guangguang.fragment.shopunitproduct.UnitProductInfoFragment;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.fragment.web.WebFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.module.util.ShopCommentUtil;
import com.garvario.guangguang.presistence.attention.AttentionShopAction;
import com.garvario.guangguang.presistence.attention.AttentionShopModule;
import com.garvario.guangguang.presistence.attention.AttentionShopPresistence;
import com.garvario.guangguang.shareclass.DaZhongBean;
import com.garvario.guangguang.shareclass.DaZhongDetailBean;
import com.garvario.guangguang.shareclass.DiscountInfo;
import com.garvario.guangguang.shareclass.ProductInfo;
import com.garvario.guangguang.shareclass.Shop;
import com.garvario.guangguang.shareclass.ShopCommentary;
import com.garvario.guangguang.shareclass.ShopDetail;
import com.garvario.guangguang.util.DaZhongApiTool;
import com.garvario.guangguang.util.SharePrefenceUtil;
import com.garvario.guangguang.wiget.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener for the header and detail views and as the load-more listener
 * of the news list; the activities list uses FirstXListViewListener instead.
 */
public class BranchFragment extends BaseFragment implements  View.OnClickListener, XListView.IXListViewListener{
	private ImageView back;	
	private LinearLayout container;
	/**
	 * Page views are inflated without a parent and live outside the layout until a tab click adds
	 * one of them to container.
	 */
	private View subview_shopdetail,subview_unit;//门店详情视图
	private View subview_comment;//门店评论视图
	private View subview_newsinfo;//门店新鲜事视图
	private ImageView focuse_im;//焦点图
	private TextView title_news,title_unit,title_comment,title_shopdetail;//子视图标题		
	
	private TextView shop_title;//门店名
	private LayoutInflater inflater;
	private TextView shop_detail_shopintrol,shop_detail_blog,shop_detail_net,shop_detail_map,shop_detail_floor,shop_detail_tel;//详情内容
	private ImageView shop_detail_blog_icon,shop_detail_net_icon,shop_detail_map_icon,shop_detail_tel_icon;//详情图标
	/**
	 * Tapping this area sends a follow request for the shop, or asks for login when no token is
	 * stored.
	 */
	private LinearLayout ll_attention;

	//图片加载器
	private ImageLoader imageLoader=ImageLoader.getInstance();
	
	
	private ListView commentListView;
	private XListView newsListView;

	private ImageView newsTip;	

	private NewsInfoAdapter newsAdapter;
	/**
	 * Set while a news load-more request is pending, so repeated pull-ups do not start overlapping
	 * requests.
	 */
	private boolean isLoadMore=false;
	/**
	 * Last news page fetched; showLoaded resets it to 1 because the first page arrives with the
	 * shop data.
	 */
	private int PageIndex=1;
	//门店id
	private String shopID;
	
	private ShopDetail shopDetail;
	/**
	 * Backs newsAdapter; load-more appends to this same list, so notifyDataSetChanged is enough to
	 * show new items.
	 */
	private List<DiscountInfo> newInfoList;
	/**
	 * Comments from the shop response, merged with daZhongList only when setComment runs after
	 * DaZhongTask finishes.
	 */
	private List<ShopCommentary> shopCommentList;
	//门店评论详细列表
	private List<DaZhongDetailBean> daZhongList;
	//门店信息
	private Shop shop;
	
	ImageView card_link;	//没有新鲜事的时候进入卡片页面的入口
	/**
	 * Wrapper of card_link; shown only when the shop has no news, otherwise replaced by a header
	 * row in the news list.
	 */
	View card_link_view;
	
	//获取门店新鲜事
	private ShopInfoNewsAction shopInfoNewsAction;
	private ShopInfoNewsModule shopInfoNewsModule;
	private ShopInfoNewsPresistence shopInfoNewsPresistence;
	
	private TextView attentionCount;
	private Button edit;
	
	private String loginToken;
	private SharePrefenceUtil sp;
	
	
	
	private AttentionShopAction attentionShopAction;
	private AttentionShopModule attentionShopModule;
	private AttentionShopPresistence attentionShopPresistence;
	//	门店认证图标
	private ImageView iv_addvfirst,iv_addvsecond,iv_addvthird;
	
	private View view;
	
	/**
	 * Count after a successful follow, keyed by shopID; being static it outlives this fragment,
	 * and setView shows it instead of the server count.
	 */
	public static Map<String, Integer> attentionBranch = new HashMap<String, Integer>();;
    
	private RelativeLayout rl_branch;
	
	/**
	 * Built once in onCreate and reused for every focus image load.
	 */
	private DisplayImageOptions focuse_options;
	
	//门店信息请求
	private BranchAction branchAction;
	private BranchModule branchModule;
	private BranchPresistence branchPresistence;
	
	//获取活动特卖信息
	private ShopInfoUnitAction shopUnitAction;
	private ShopInfoUnitModule shopUnitModule;
	private ShopInfoUnitPresistence shopUnitPresistence;
	
	//店铺活动
	private List<ProductInfo> unitInfoList;
	private UnitInfoAdapter unitAdapter;
	private XListView unitListView;
	/**
	 * Guard against overlapping activities load-more requests; getUnit and showUnitLoaded clear
	 * it.
	 */
	public static boolean isUnitMore=false;
	
	//活动加载
	private int UnitPageIndex = 1;
	/**
	 * Used both as the request page size and as the threshold for deciding that the first page was
	 * the last one.
	 */
	private int UnitPageSize = 10;

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for inflating the four page views in findView, which runs outside onCreateView's
		// own inflater argument.
		inflater=LayoutInflater.from(getActivity());
		// 获取传来的门店id
		shopID = getArguments().getString("shopID");
		
		//品牌活动 详情页 焦点图 Options
		focuse_options=new DisplayImageOptions.Builder()
	    .showStubImage(R.drawable.focus_image)          // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.focus_image)  // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.focus_image)       // 设置图片加载或解码过程中发生错误显示的图片	
		.resetViewBeforeLoading()
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		// Read again at item-click time, so a login made after this fragment opened is picked up.
		sp=new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.brandmerchant, container, false);
		// 重置各页面的返回标志
		initFlagPopStack();
		// Order matters: findView assigns every view that setOnClick registers, and showLoading
		// starts the network request.
		findView();
		setOnClick();
		showLoading();
		return view;
	}
	
	/**
	 * Clears the static back flags that PayFragment, OrderProductInfoFragment and
	 * UnitProductInfoFragment expose.
	 */
	private void initFlagPopStack() {
		PayFragment.isBack = false;
		OrderProductInfoFragment.isOrderBack = false;
		UnitProductInfoFragment.isUnitBack = false;
	}
	
	@Override
	public void findView() {
		container=(LinearLayout) view.findViewById(R.id.container);
		ll_attention = (LinearLayout)view.findViewById(R.id.attention_ll);
		title_news=(TextView) view.findViewById(R.id.tab1);
		title_unit=(TextView) view.findViewById(R.id.tab2);
		title_comment=(TextView) view.findViewById(R.id.tab3);
		title_shopdetail=(TextView) view.findViewById(R.id.tab4);
		focuse_im=(ImageView) view.findViewById(R.id.adverse);
		shop_title=(TextView) view.findViewById(R.id.shop_title);
		attentionCount = (TextView) view.findViewById(R.id.number);
		back=(ImageView) view.findViewById(R.id.back_stroll_brand_part);
		
		// Page views are inflated with a null parent and attached later by container.addView.
		subview_shopdetail=inflater.inflate(R.layout.shop_info_detail, null);		
		subview_newsinfo=inflater.inflate(R.layout.fragment_shop_detail_newsinfo, null);
		subview_comment=inflater.inflate(R.layout.shop_detail_comment, null);
		subview_unit=inflater.inflate(R.layout.shop_detail_unit, null);
		edit = (Button) view.findViewById(R.id.edit_upload_btn);
		// The edit button is shown only when the user type is "2" or "3" and shopID matches one
		// entry of the comma-separated shop id list; e.g. ids "12,34" with shopID "34" shows it.
		UserSharePrefence1 su=new UserSharePrefence1(getActivity(), IConstants.SP_USER_NEW);
		String type =su.getUsertype();
		String[] shopids = su.getShopids().split(",");		
		if ((type.equals("2") || type.equals("3")) && shopids.length >0) {
			for (int i = 0;i < shopids.length;i++) {
				if (shopids[i].equals(shopID)) {
					edit.setVisibility(View.VISIBLE);
					edit.setClickable(true);
				}
			}

		}

		// Must run here: setOnClick needs the detail icons and card_link that initSubView looks
		// up.
		initSubView();
	}

	@Override
	public void setOnClick() {
		
		shop_detail_blog_icon.setOnClickListener(this);
		shop_detail_net_icon.setOnClickListener(this);
		shop_detail_map_icon.setOnClickListener(this);
		shop_detail_tel_icon.setOnClickListener(this);
				
		title_news.setOnClickListener(this);
		title_unit.setOnClickListener(this);
		title_comment.setOnClickListener(this);
		title_shopdetail.setOnClickListener(this);
		focuse_im.setOnClickListener(this);
		back.setOnClickListener(this);

		ll_attention.setOnClickListener(this);
		
		card_link.setOnClickListener(this);

		edit.setOnClickListener(this);			

			
	}
	
	
	
	/**
	 * Looks up the controls inside the detached page views; those views exist only after
	 * findView's inflate calls.
	 */
	private void initSubView(){
		rl_branch=(RelativeLayout) subview_shopdetail.findViewById(R.id.rl_branch);
		rl_branch.setVisibility(View.VISIBLE);		
		//门店详细信息的控件
		shop_detail_shopintrol=(TextView) subview_shopdetail.findViewById(R.id.shop_info_detail_shopintro_tv);	
		shop_detail_blog=(TextView) subview_shopdetail.findViewById(R.id.shop_info_detail_blog_tv);
		shop_detail_map=(TextView) subview_shopdetail.findViewById(R.id.shop_info_detail_map_tv);
		shop_detail_net=(TextView) subview_shopdetail.findViewById(R.id.shop_info_detail_net_tv);
		shop_detail_tel=(TextView) subview_shopdetail.findViewById(R.id.shop_info_detail_tel_tv);
		shop_detail_floor=(TextView)subview_shopdetail.findViewById(R.id.branch_floor_tv);
		iv_addvfirst=(ImageView) subview_shopdetail.findViewById(R.id.iv_addvfirst);
		iv_addvsecond=(ImageView) subview_shopdetail.findViewById(R.id.iv_addvsecond);
		iv_addvthird=(ImageView) subview_shopdetail.findViewById(R.id.iv_addvthird);
		
		shop_detail_blog_icon=(ImageView) subview_shopdetail.findViewById(R.id.shop_info_detail_blog_icon);
		shop_detail_net_icon=(ImageView) subview_shopdetail.findViewById(R.id.shop_info_detail_net_icon);
		shop_detail_map_icon=(ImageView) subview_shopdetail.findViewById(R.id.shop_info_detail_map_icon);
		shop_detail_tel_icon=(ImageView) subview_shopdetail.findViewById(R.id.shop_info_detail_tel_icon);
		//门店评论
		commentListView=(ListView) subview_comment.findViewById(R.id.shop_detail_shopcomment_listview);
		//门店新鲜事
		newsListView=(XListView) subview_newsinfo.findViewById(R.id.shop_detail_newslistview);
		// News list only loads more on pull-up; onLoadMore handles it and pull-to-refresh stays
		// off.
		newsListView.setPullRefreshEnable(false);
		newsListView.setPullLoadEnable(true);
		
		card_link_view =  subview_newsinfo.findViewById(R.id.ic_card_link);
		card_link = (ImageView) card_link_view.findViewById(R.id.card_link_im);
		
		newsTip=(ImageView) subview_newsinfo.findViewById(R.id.default_image);
		
		//门店活动
		unitListView=(XListView) subview_unit.findViewById(R.id.shop_detail_unitlistview);
		unitListView.setPullRefreshEnable(false);
		// Load-more starts disabled; showUnitFirstLoaded turns it on only when the first page is
		// full.
		unitListView.setPullLoadEnable(false);
	}
	
	
	@Override
	public void showLoading() {
		//初始化剩余项
		branchAction =  new BranchAction(shopID);
		branchModule = new BranchModule();
		branchPresistence = new BranchPresistence(this);
		((ManagerActivity)getActivity()).addCurrentTask(branchPresistence);
		branchPresistence.setActitons(branchAction);
		branchPresistence.setModule(branchModule);
		branchPresistence.execute();	
		// Cancelling the dialog stops the shop request and leaves the page by popping the back
		// stack.
		dataLoadDialog.setOnCancelListener(new  DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				if (branchPresistence != null)
					branchPresistence.cancel(true);
				getFragmentManager().popBackStack();
			}
		});
		dataLoadDialog.show();
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> map) {
		// Key "0" marks success; any other result goes to refresh(map).
		if (map.containsKey("0")) {
			newInfoList = branchModule.newsList;
			PageIndex = 1;
			shopCommentList = branchModule.shopCommenList;
			// The comment count is stored globally in IConstants for use outside this fragment.
			IConstants.Shop_CommentNum = branchModule.shopCommentNum;
			shopDetail = branchModule.shopDetail;
			// setView and setDetailValuse read shopDetail, and setDetailValuse also builds shop,
			// which the map icon click later passes on.
			setView();
			setDetailValuse();
			setNewsInfo(); //设置新鲜事
			getUnit();//获取门店活动
			
			//加载大众点评数据			
			DaZhongTask daZhongTask=new DaZhongTask(shopDetail.getDianpingShopID());
			daZhongTask.execute();
			// The news page is the page shown after loading; tab clicks replace it later.
			container.removeAllViews();			
			container.addView(subview_newsinfo);	
					
		}else
			refresh(map);
	}

	
	
	
	
	/**
	 * 获取门店活动
	 */
	private void getUnit() {
		//获取list集合
		isUnitMore = false;
		UnitPageIndex = 1;
		// Page index and page size go into the action as strings; e.g. the first request asks for
		// page "1" with size "10".
		shopUnitAction = new ShopInfoUnitAction(shopID, "", "", "", "", String.valueOf(UnitPageIndex), ""+UnitPageSize);
		shopUnitModule = new ShopInfoUnitModule();
		shopUnitPresistence = new ShopInfoUnitPresistence(this);
		((ManagerActivity)getActivity()).addCurrentTask(shopUnitPresistence);	
		shopUnitPresistence.setActitons(shopUnitAction);
		shopUnitPresistence.setModule(shopUnitModule);
		shopUnitPresistence.execute();
	}
	
	
	
	//店铺活动
	private void setUintInfo() {
		 // With an empty first page no adapter or listeners are set, so the activities list stays
		 // empty.
		 if (unitInfoList.size() > 0) {
			 unitAdapter = new UnitInfoAdapter(getActivity(), unitInfoList, imageLoader);
				//设置下拉
			 unitListView.setXListViewListener(new FirstXListViewListener());
			 unitListView.setAdapter(unitAdapter);
			 //设置点击事件()
				unitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {						
						loginToken=sp.getUserLoginToken();
						// An empty stored login token sends the user to login instead of the
						// product page.
						if (loginToken.equals("")) {
							UserLogin();
						}else {
							// The shop id is stored globally before the product page opens.
							IConstants.POS_SHOPID = shopID;
							// position根据 position 去取出数据
							FragmentTransaction ft = getFragmentManager().beginTransaction();
							//加载商品详情fragment
							UnitProductInfoFragment unitProductInfoFragment = new UnitProductInfoFragment();
							Bundle bundle = new Bundle();
							//把productID传递给productInfoFragment
							bundle.putString("productID",unitInfoList.get(position - 1).getProductID());
							unitProductInfoFragment.setArguments(bundle);
							ft.replace(R.id.fragment, unitProductInfoFragment, "unitfragment");
							ft.addToBackStack(null);
							ft.commit();
						}

					}
				});
		 }
 
		
	}
	
	
	
	
	/**
	 * 设置大体内容
	 */
	private void setView() {
		shop_title.setText(shopDetail.getShopName());

		// A count stored after a follow in this process wins over the server's count.
		if (attentionBranch.containsKey(shopID)) {
			attentionCount.setText(String.valueOf(attentionBranch.get(shopID)));
		} else {
			attentionCount.setText(shopDetail.getAttentionCount());	
		}
		
		// The focus image loads only the first picture, and only when the list is non-null and
		// non-empty.
		if (!(shopDetail.getPictureList() == null) && !(shopDetail.getPictureList().size() == 0)) {
			imageLoader.displayImage(shopDetail.getPictureList().get(0), focuse_im, focuse_options);	
		}

	}
	
	
	/**获取大众点评信息*/
	 class DaZhongTask extends AsyncTask<String, android.R.integer, DaZhongBean>{
		String apiUrl="http://api.dianping.com/v1/review/get_recent_reviews";
		String appKey="YOUR_APP_KEY";
		String secret="YOUR_APP_SECRET";
		String DianPingShopID;
		DaZhongBean daZhongBean;
		
		public DaZhongTask(String DianPingShopID) {
			this.DianPingShopID = DianPingShopID;
		}
		
		@Override
		protected DaZhongBean doInBackground(String... arg0) {
			// Request parameters: limit "3" caps the number of returned reviews, and business_id
			// is the review-service shop id from shopDetail.
			Map<String,String> paramMap=new HashMap<String, String>();
			paramMap.put("platform", "2");
			paramMap.put("limit", "3");//返回3条评论
			paramMap.put("format", "json");
			paramMap.put("business_id", DianPingShopID);
			// The raw response is parsed by ShopCommentUtil.DaZhongParJson into the bean returned
			// to onPostExecute.
			String requestResult=DaZhongApiTool.requestApi(apiUrl, appKey, secret, paramMap);
			daZhongBean=ShopCommentUtil.DaZhongParJson(requestResult);
			return daZhongBean;
		}
		
		@Override
		protected void onPostExecute(DaZhongBean daZhongBean) {
			// Stores the reviews in the fragment field before setComment reads it.
			daZhongList=daZhongBean.getDaZhongDetaillist();
			
			setComment();
		}				
	}	
	
	 
	 
	 /**店铺活动列表的上下拉*/
	 public class FirstXListViewListener implements XListView.IXListViewListener {
			@Override
			public void onRefresh() {
			}
			@Override
			public void onLoadMore() {
				// isUnitMore blocks a second request until showUnitLoaded clears the flag.
				if (!isUnitMore) {
					isUnitMore = true;
					// The page is advanced before the request; showUnitLoaded steps it back when
					// nothing comes back.
					UnitPageIndex++;
					shopUnitAction = new ShopInfoUnitAction(shopID, "", "", "", "", String.valueOf(UnitPageIndex), ""+UnitPageSize);
					shopUnitModule = new ShopInfoUnitModule();
					shopUnitPresistence = new ShopInfoUnitPresistence(BranchFragment.this);
					((ManagerActivity)getActivity()).addCurrentTask(shopUnitPresistence);
					shopUnitPresistence.setActitons(shopUnitAction);
					shopUnitPresistence.setModule(shopUnitModule);
					shopUnitPresistence.execute();
				}
			}		
	}

	 
	 
	private void setComment() {
		// Combines the shop's own comments with the review-service list in one adapter.
		ShopCommentAdapter commentAdapter=new ShopCommentAdapter(this,shopCommentList,daZhongList,imageLoader,shopID,shopDetail.getShopName(),false);
		commentListView.setAdapter(commentAdapter);

	}
	
	private void setNewsInfo(){
		
		// With news, a card-link header row replaces the standalone card entry; without news, the
		// entry and an empty-state image are shown.
		if (newInfoList.size()!= 0){
			newsAdapter=new NewsInfoAdapter(getActivity(), newInfoList, imageLoader);
			//有新鲜事时隐藏卡片入口，改为列表头部
			card_link_view.setVisibility(View.GONE);
			
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.card_info_link_im, null);
			ImageView im = (ImageView) view.findViewById(R.id.card_link_im);
			
			im.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					CardInfoFragment cardInfoFragment = new CardInfoFragment();
					Bundle b = new Bundle();
					b.putString(CardInfoFragment.CON1, "shop");
					b.putString(CardInfoFragment.CON1VALUE, shopID);
					cardInfoFragment.setArguments(b);
					getFragmentManager().beginTransaction().replace(R.id.fragment,cardInfoFragment).addToBackStack(null).commit();
				}
			});
			// The header is added before setAdapter, which older ListView versions require.
			newsListView.addHeaderView(view);
			
			newsListView.setXListViewListener(this);
			newsListView.setAdapter(newsAdapter);
			newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The offset of two covers the card-link header added above plus the one
					// leading row the activities list also skips; e.g. position 2 reads
					// newInfoList[0].
					String infoType=newInfoList.get(position-2).getInfoType();
					FragmentTransaction ft=getFragmentManager().beginTransaction();
					// InfoType "1" opens DiscountFragment; any other value opens NewsFragment,
					// both with the same infoID argument.
					if (infoType.equals("1")) {
						//跳到优惠详情
						DiscountFragment discountFragment=new DiscountFragment();
                        ft.replace(R.id.fragment, discountFragment);
                        //传递infoID
                        Bundle b=new Bundle();
                        b.putString("infoID", newInfoList.get(position-2).getInfoID());
                        discountFragment.setArguments(b);
                        ft.addToBackStack(null);
                        ft.commit();
					}else {
						NewsFragment newsFragment=new NewsFragment();
                        ft.replace(R.id.fragment, newsFragment);
                        //传递infoID
                        Bundle b=new Bundle();
                        b.putString("infoID", newInfoList.get(position-2).getInfoID());
                        newsFragment.setArguments(b);
                        ft.addToBackStack(null);
                        ft.commit();
					}
		
				}
			});
		}else{
			//没有新鲜事的时候显示进入卡片页面的入口
			card_link_view.setVisibility(View.VISIBLE);
			newsTip.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * 设置详细介绍
	 */
	private void setDetailValuse() {
		// Runs first so shop holds current data before any map click.
		setShop();
		
		// An empty website or weibo value shows a placeholder text; the matching icon click then
		// does nothing.
		if(shopDetail.getWebSiteUrl().equals("")){
			shop_detail_net.setText("暂时没有官网地址");
		}else {
			shop_detail_net.setText("官网：" + shopDetail.getWebSiteUrl());			
		}
		if(shopDetail.getWeibo().equals("")){
			shop_detail_blog.setText("暂时没有微博");
		}else {
			shop_detail_blog.setText("微博：" + shopDetail.getWeibo());			
		}
		shop_detail_map.setText(shopDetail.getAddress());
		shop_detail_tel.setText("电话:"+ shopDetail.getPhone());	
		shop_detail_floor.setText("店铺:"+ shopDetail.getFloor() +" "+ shopDetail.getShopNo());	
		shop_detail_shopintrol.setText(shopDetail.getIntro());
		
	//	处理 v店认证 惠店认证 折扣认证
			if (!"False".equals(shopDetail.getIcon1())) {
				iv_addvfirst.setVisibility(View.VISIBLE);
				iv_addvfirst.setImageResource(R.drawable.shop_guan_v);
			} else {
				iv_addvfirst.setVisibility(View.GONE);
			}
			if (!"False".equals(shopDetail.getIcon2())) {
				iv_addvsecond.setVisibility(View.VISIBLE);
				iv_addvsecond.setImageResource(R.drawable.shop_hui_v);
			} else {
				iv_addvsecond.setVisibility(View.GONE);
			}
			if (!"False".equals(shopDetail.getIcon3())) {
				iv_addvthird.setVisibility(View.VISIBLE);
				iv_addvthird.setImageResource(R.drawable.shop_zhe_v);
			} else {
				iv_addvthird.setVisibility(View.GONE);
			}

	}
	
	@Override
	public void showClick(HashMap<String, AbsModule> map) {
		// Reached after a follow request; success adds one to the server count, e.g. "15" becomes
		// 16, which is stored and shown.
		if (map.containsKey("0")) {
			if (attentionShopModule.isAttentShopSuccess) {
				// 关注成功 数量计数加1  
				int count = Integer.valueOf(shopDetail.getAttentionCount()) + 1;				
				attentionBranch.put(shopID, count);
				attentionCount.setText(String.valueOf(attentionBranch.get(shopID)));
				Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
			} else {
				// A successful response without the success flag means the shop is already
				// followed, so the count stays unchanged.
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
			/* isb为1时直接关闭当前活动 */
			if ("1".equals(getArguments().getString("isb"))) {
				getActivity().finish();
			} else { // isb=0
				// 如果从推送进入
				if (IConstants.isHasPush) {
					IConstants.isHasPush = false;
					IConstants.BottomBtnSelected = 3;
					getActivity().finish();
				} else {
					getFragmentManager().popBackStack();
				}
			}
			break;
			
		case R.id.adverse: {
			    // The global flag is set before the album opens so the album knows it was opened
			    // from this focus image.
			    IConstants.isFromBranchFocuse = true;
				FragmentTransaction transaction=getFragmentManager().beginTransaction();
	            BranchPhotoAlbumFragment branchPhotoAlbumFragment=new BranchPhotoAlbumFragment();
	            //传递shopID
	            Bundle bundle=new Bundle();
	            bundle.putString("shopID", shopID);
	            branchPhotoAlbumFragment.setArguments(bundle);
	            
	            transaction.replace(R.id.fragment, branchPhotoAlbumFragment);
            
	    		transaction.addToBackStack(null);
	    		
	    		transaction.commit();		            
	    		break;			
		}

		case R.id.tab1:

			// Each tab highlights its own title, clears the other three backgrounds (resource 0
			// means none) and swaps the container's single child.
			title_news.setBackgroundResource(R.drawable.shopinfo_subview_title_click);
			title_comment.setBackgroundResource(0);
			title_unit.setBackgroundResource(0);
			title_shopdetail.setBackgroundResource(0);
			container.removeAllViews();
			container.addView(subview_newsinfo);			
			break;
			
		case R.id.tab2:
			title_news.setBackgroundResource(0);
			title_comment.setBackgroundResource(0);
			title_unit.setBackgroundResource(R.drawable.shopinfo_subview_title_click);
			title_shopdetail.setBackgroundResource(0);
			container.removeAllViews();
			container.addView(subview_unit);		
			break;
		case R.id.tab3:
			title_news.setBackgroundResource(0);
			title_unit.setBackgroundResource(0);
			title_comment.setBackgroundResource(R.drawable.shopinfo_subview_title_click);
			title_shopdetail.setBackgroundResource(0);
			container.removeAllViews();
			container.addView(subview_comment);
			
			 
			break;
		case R.id.tab4:
			title_news.setBackgroundResource(0);
			title_comment.setBackgroundResource(0);
			title_unit.setBackgroundResource(0);
			title_shopdetail.setBackgroundResource(R.drawable.shopinfo_subview_title_click);
			container.removeAllViews();
			container.addView(subview_shopdetail);			
			break;
			
		case R.id.edit_upload_btn: {
			// Reachable only when findView made the edit button visible for this shop.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			PhotoEditFragment photoEditFragment = new PhotoEditFragment();
			//把shopID传递给photoEditFragment
			Bundle bundle=new Bundle();
			bundle.putString("shopID",shopID);
			photoEditFragment.setArguments(bundle);
			ft.replace(R.id.fragment,photoEditFragment);				
			ft.addToBackStack(null);
			ft.commit();
			break;
		}
		case R.id.attention_ll: {
			// Follow needs a stored login token; without one the user is sent to login.
			SharePrefenceUtil su = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
			if (su.getUserLoginToken().equals("")) {
				UserLogin();
			} else {
				attentionShopAction = new AttentionShopAction(su.getUserLoginToken(), su.getUserID(), shopID);
				attentionShopModule = new AttentionShopModule();
				attentionShopPresistence = new AttentionShopPresistence(this);
				attentionShopPresistence.setActitons(attentionShopAction);
				attentionShopPresistence.setModule(attentionShopModule);
				attentionShopPresistence.execute();
			}				
			break;
		}
			
		case R.id.card_link_im: {
			CardInfoFragment cardInfoFragment = new CardInfoFragment();
			Bundle b = new Bundle();
			b.putString(CardInfoFragment.CON1, "shop");
			b.putString(CardInfoFragment.CON1VALUE, shopID);
			cardInfoFragment.setArguments(b);
			getFragmentManager().beginTransaction().replace(R.id.fragment,cardInfoFragment).addToBackStack(null).commit();
			break;
		}
			
		case R.id.shop_info_detail_net_icon: {
			String url=shopDetail.getWebSiteUrl();
			// Opens the website in a WebFragment only for a non-null, non-empty URL.
			if (url != null && !url.equals("")) {
				FragmentTransaction ft=getFragmentManager().beginTransaction();
				WebFragment webFragment=new WebFragment();
				Bundle bundle_web=new Bundle();
				bundle_web.putString("url", url);
				bundle_web.putString("title", "官网");
				webFragment.setArguments(bundle_web);
				ft.replace(R.id.fragment, webFragment);
	    		ft.addToBackStack(null);
	    		ft.commit();
			}		
			break;
		}
			
		case R.id.shop_info_detail_blog_icon: {
			// Same rule as the website icon, applied to the weibo address.
			String weiboUrl=shopDetail.getWeibo();
			if (weiboUrl != null && !weiboUrl.equals("")) {
				FragmentTransaction ft=getFragmentManager().beginTransaction();
				WebFragment webFragment=new WebFragment();
				Bundle bundle_web=new Bundle();
				bundle_web.putString("title", "微博");
				bundle_web.putString("url", weiboUrl);
				webFragment.setArguments(bundle_web);
				ft.replace(R.id.fragment, webFragment);
	    		ft.addToBackStack(null);
	    		ft.commit();
			}			
			break;
		}
			
		case R.id.shop_info_detail_map_icon: {
			// Passes the one Shop built by setShop under key "shop0", with size 1.
			FragmentTransaction ft=getFragmentManager().beginTransaction();
            SingleShopMapFragment singleShopMapFragment=new SingleShopMapFragment();
            Bundle bundle=new Bundle();
            bundle.putSerializable("shop0", shop);
            bundle.putInt("size", 1);
            singleShopMapFragment.setArguments(bundle);
            ft.replace(R.id.fragment, singleShopMapFragment);
    		ft.addToBackStack(null);
    		ft.commit();		
			break;
		}
			//调用系统拨打电话功能
		case R.id.shop_info_detail_tel_icon: {
				// Asks for confirmation first; only the positive button starts the call.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  
				builder.setTitle("提示");
				builder.setMessage("确定要拨打电话："+shopDetail.getPhone()+"?");  
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener()  
				{  
					@Override  
					public void onClick(DialogInterface dialog, int which)  
					{  
						String number = shopDetail.getPhone();
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
						// startActivity can throw, for example when no app can place the call or
						// permission is missing; the user then sees a failure toast.
						try {
							startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(getActivity(), "拨打失败", Toast.LENGTH_SHORT).show();
						}
					}  
				});  
				builder.setNegativeButton("取消", null);  
				builder.create().show();  
			break;
		}
		}
	}

	@Override
	public void onRefresh() {
		
	}

	//新鲜事加载更多
	@Override
	public void onLoadMore() {
		// The guard blocks overlapping requests; PageIndex is advanced before sending, e.g. from 1
		// to 2 for the first pull-up.
		if (!isLoadMore) {
			isLoadMore=true;
			PageIndex++;
			shopInfoNewsAction=new ShopInfoNewsAction(shopID, "1900-1-1",String.valueOf(PageIndex));
			shopInfoNewsModule=new ShopInfoNewsModule();
			shopInfoNewsPresistence = new ShopInfoNewsPresistence(this);
			((ManagerActivity)getActivity()).addCurrentTask(shopInfoNewsPresistence);
			shopInfoNewsPresistence.setActitons(shopInfoNewsAction);
			shopInfoNewsPresistence.setModule(shopInfoNewsModule);
			shopInfoNewsPresistence.execute();
		}
		
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {
		if (map.containsKey("0")) {
			// Non-empty pages are appended to the shared list; an empty page rolls PageIndex back,
			// e.g. 2 to 1, so the next pull asks for page 2 again.
			if (shopInfoNewsModule.newInfoList.size()!= 0) {
				for (DiscountInfo discountInfo : shopInfoNewsModule.newInfoList) {
					newInfoList.add(discountInfo);
				}
				newsAdapter.notifyDataSetChanged();
			}else {
				if (getActivity() != null) {
					PageIndex--;
					Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
				}
			}
			
		}else {
			// A failed request also rolls back the page so it can be retried.
			PageIndex--;
			showErrorTip(map);
		}
		// Runs on every path so the footer stops loading and the next pull-up can send a request.
		newsListView.stopLoadMore();
		isLoadMore = false;
		
	}
	
	/**
	 * 店铺活动第一次加载
	 * @param map
	 */
	public void showUnitFirstLoaded(HashMap<String, AbsModule> map) {
		// The loading dialog from showLoading closes here, once the first activities page returns.
		dataLoadDialog.dismiss();
		if (map.containsKey("0")) {
			unitInfoList = shopUnitModule.unitInfoList;
			// A short first page ends paging; e.g. 7 items with size 10 turns load-more off, while
			// exactly 10 keeps it on.
			if (unitInfoList != null && unitInfoList.size() < UnitPageSize) {
				unitListView.setPullLoadEnable(false);
			}else {
				unitListView.setPullLoadEnable(true);
			}
			//设置adapter
			setUintInfo();
		} else
			refresh(map);	
	
	
	}
	/**
	 * Mirrors showLoadMore for the activities list: append and notify, roll UnitPageIndex back on
	 * an empty page or failure, then stop loading and clear isUnitMore.
	 */
	public void showUnitLoaded(HashMap<String, AbsModule> map) {
		if (map.containsKey("0")) {
			if (shopUnitModule.unitInfoList.size() != 0) {
				for (ProductInfo unitInfo : shopUnitModule.unitInfoList) {
					unitInfoList.add(unitInfo);
				}
				unitAdapter.notifyDataSetChanged();
			}else {
				if (getActivity() != null) {
					UnitPageIndex--;
					Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
				}
			}
			
		}else {
			UnitPageIndex--;
			showErrorTip(map);
		}
		unitListView.stopLoadMore();
		isUnitMore = false;

	}

	
	/**
	 * Reuses one Shop object and copies only the id, name, type, logo and coordinates the map page
	 * needs.
	 */
	private void setShop(){
		if (shop == null) {
			shop =new Shop();
		}
		shop.setShopID(shopDetail.getShopID());
		shop.setShopName(shopDetail.getShopName());
		shop.setShopType(shopDetail.getShopType());
		shop.setLogo(shopDetail.getLogo());
		shop.setLatitude(shopDetail.getLatitude());
		shop.setLongitude(shopDetail.getLongitude());
	}
}
