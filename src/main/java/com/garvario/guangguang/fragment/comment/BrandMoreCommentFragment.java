/*
 * Lists every comment left on one brand, with a total count, in a pull-to-refresh list: a pull
 * down reloads page 1 and a pull up appends the next page. onCreate reads the brand ID and name
 * from the arguments, then onCreateView finds the views, wires the buttons and starts the first
 * load. Every request runs as a BrandMoreCommentPresistence registered with the hosting
 * ManagerActivity. Each reply is parsed into the one BrandMoreCommentModule this fragment holds,
 * and the callbacks read its fields once the task returns.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.adapter.BrandMoreCommentAdapter;
import com.garvario.guangguang.adapter.ShopCommentAdapter;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.BrandCommentary;
import com.garvario.guangguang.shareclass.DaZhongDetailBean;
import com.garvario.guangguang.shareclass.Shop;
import com.garvario.guangguang.util.SharePrefenceUtil;
import com.garvario.guangguang.wiget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows all comments for one brand in a paged list. The first page loads in showLoading and later
 * pages in loadMore. Which callback gets the result depends on the static isLoadMore flag as it
 * stood when the request was built.
 */
public class BrandMoreCommentFragment extends BaseFragment{
	View view;
	private Button btn_back, btn_commit;
	XListView shop_maincommentary;
	ShopCommentAdapter mShopCommAdapter;
	BrandMoreCommentAdapter brandCommentAdapter;
	LayoutInflater inflater;
	BrandMoreCommentAction brandMoreCommentAction;
	String num, brandID, brandName;
	private TextView tv_showCounts;
	/**
	 * Static, so one flag is shared by every instance of this fragment; it also blocks a second
	 * page request while one is still pending.
	 */
	public static boolean isLoadMore = false;
	int PageIndex = 1;
	List<Shop> list = null;
	DisplayImageOptions options;
	List<DaZhongDetailBean> daZhongList = new ArrayList<DaZhongDetailBean>();
	int pageIndex = 1;
	String LoadMoreFlag;
	SharePrefenceUtil su;
	// 声明ImageLoader对象
	ImageLoader imageLoader = ImageLoader.getInstance();
	BrandMoreCommentModule brandCommentModule;
	List<BrandCommentary> brandCommentaryList;
	BrandMoreCommentPresistence brandMoreCommentPresistence;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must hold a bundle; BrandID and BrandName are passed on to the adapter
		// and to the comment-writing screen.
		brandID = getArguments().getString("BrandID");
		brandName = getArguments().getString("BrandName");
		inflater = LayoutInflater.from(getActivity());
		// 图片显示选项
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
		view = inflater
				.inflate(R.layout.shop_commmentarymoreinfos, container, false);
		findView();
		setOnClick();
		// Runs each time the view is created, including when this fragment comes back from the
		// back stack, so page 1 is reloaded then.
		showLoading();
		return view;
	}

	@Override
	public void findView() {
		// 关闭键盘
		IConstants.hideInputMethodAways(getActivity(), view);
		btn_back = (Button) view.findViewById(R.id.btn_morecommentback);
		btn_commit = (Button) view.findViewById(R.id.btn_commentadd);
		tv_showCounts = (TextView) view.findViewById(R.id.tv_showcommentcounts);
		shop_maincommentary = (XListView) view
				.findViewById(R.id.strollshopcommentary_list);
		// 启用加载更多
		shop_maincommentary.setPullLoadEnable(true);
		// The one module reused by every request; each reply overwrites its brandList and, when
		// present, its brandCommentNum.
		brandCommentModule = new BrandMoreCommentModule();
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
				SharePrefenceUtil su = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
				// A non-empty stored login token counts as logged in; the new screen is added to
				// the back stack so back returns here.
				if (!su.getUserLoginToken().equals("")) {
					BrandCommentFragment brandCommentFragment = new BrandCommentFragment();
					Bundle b = new Bundle();
					b.putString("BrandID", brandID);
					b.putString("BrandName", brandName);
					brandCommentFragment.setArguments(b);
					getFragmentManager().beginTransaction()
							.replace(R.id.fragment, brandCommentFragment, "brandCommentFragment")
							.addToBackStack(null).commit();
				} else {
					UserLogin();
				}
			}
		});
	}
	
	@Override
	public void showLoading() {
		// 显示loading动画
		dataLoadDialog.show();
		
		// Resetting both makes a refresh start again from page 1 and routes its result to
		// showLoaded.
		pageIndex=1;
		isLoadMore = false;
		brandMoreCommentAction = new BrandMoreCommentAction(brandID,
				IConstants.getCommentTime(),String.valueOf(pageIndex));
		brandMoreCommentPresistence = new BrandMoreCommentPresistence(this);
		((ManagerActivity) getActivity())
				.addCurrentTask(brandMoreCommentPresistence);

		brandMoreCommentPresistence.setActitons(brandMoreCommentAction);
		brandMoreCommentPresistence.setModule(brandCommentModule);
		brandMoreCommentPresistence.execute();
		// Cancelling the dialog stops the pending task and also leaves this screen.
		dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (brandMoreCommentPresistence != null) {
					brandMoreCommentPresistence.cancel(true);
				}
				getFragmentManager().popBackStack();
			}
		});
		dataLoadDialog.show();
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> hashMap) {
		// 关闭loading动画
		dataLoadDialog.dismiss();
		if (hashMap.containsKey("0")) {
			// Takes the module's list object itself; later parses build a new list for the module,
			// so this one stays bound to the adapter and is where showLoadMore appends later
			// pages.
			brandCommentaryList = brandCommentModule.brandList;
			// With an empty page no adapter is built and the list keeps what it showed; on the
			// very first load this also leaves the pull listener unset.
			if (brandCommentaryList.size() != 0) {
				brandCommentAdapter = new BrandMoreCommentAdapter(getActivity(),
						brandCommentaryList, imageLoader, brandID, brandName);
				shop_maincommentary.setAdapter(brandCommentAdapter);
				shop_maincommentary.setXListViewListener(xlistner);
				tv_showCounts.setText(brandCommentModule.brandCommentNum+"条评论");
			}
		} else {
			// A map without key "0" is handed to refresh instead of being read from the module.
			refresh(hashMap);
		}
		onLoad();
	}

	private void loadMore() {
		// Skips the pull while a page request is still pending, since the flag stays true until
		// showLoadMore clears it.
		if (isLoadMore == false) {
			// The page number advances before the request, so after page 1 this asks for "2". A
			// failed page is requested again on the next pull.
			pageIndex = pageIndex + 1;
			// The flag is set before the task is built so the result goes to showLoadMore.
			isLoadMore = true;
			brandMoreCommentAction = new BrandMoreCommentAction(brandID,
					IConstants.getCurrentTime(),String.valueOf(pageIndex));
			brandMoreCommentPresistence = new BrandMoreCommentPresistence(this);
			((ManagerActivity) getActivity())
					.addCurrentTask(brandMoreCommentPresistence);

			brandMoreCommentPresistence.setActitons(brandMoreCommentAction);
			brandMoreCommentPresistence.setModule(brandCommentModule);
			brandMoreCommentPresistence.execute();
		}
	}

	@Override
	public void showClick(HashMap<String, AbsModule> hashMap) {
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> hashMap) {
		// Cleared first so the next pull can request again whether or not this page loaded.
		isLoadMore = false;
		if (hashMap.containsKey("0")) {
			if (brandCommentModule.brandList.size() != 0) {
				// Copies the new page into the list bound to the adapter; an empty page adds
				// nothing and leaves pageIndex advanced.
				for (BrandCommentary brandCommentary : brandCommentModule.brandList) {
					brandCommentaryList.add(brandCommentary);
				}
				brandCommentAdapter.notifyDataSetChanged();
				tv_showCounts.setText(brandCommentModule.brandCommentNum+"条评论");
			}
		} else {
			// Example: if page 3 fails, pageIndex drops back to 2.
			pageIndex = pageIndex - 1;
			showErrorTip(hashMap);
		}
		onLoad();
	}

	/* 顶部、底部更新的监听 */
	XListView.IXListViewListener xlistner = new XListView.IXListViewListener() {
		// 顶部刷新
		@Override
		public void onRefresh() {
			// A pull down runs the full first-page load again, dialog included, and binds a new
			// adapter on success.
			showLoading();
		
		}

		// 底部加载更多
		@Override
		public void onLoadMore() {
			loadMore();
		
		}
	};

	/**
	 * Stops both indicators; each result path calls this whichever kind of pull began the request.
	 */
	private void onLoad() {
		shop_maincommentary.stopRefresh();
		shop_maincommentary.stopLoadMore();
	}
}
