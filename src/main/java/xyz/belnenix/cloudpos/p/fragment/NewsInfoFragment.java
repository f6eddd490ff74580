/*
 * Shows a shop's news and discount items in a list that loads more at the bottom, opens an item's
 * detail screen on tap, and fetches further pages from the server. The views are built in
 * onCreateView through findView and setNewsInfoView, and the adapter wraps the same newInfoList
 * instance that setNewsInfo refills and showLoadMore appends to. Scrolling to the end calls
 * onLoadMore, which bumps PageIndex and runs a ShopInfoNewsPresistence task. The task's result
 * comes back through showLoadMore, which appends the rows or reports why none came. isLoadMore
 * lets only one page request run at a time.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.adapter.NewsInfoAdapter;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.newsinfo.DiscountFragment;
import com.garvario.guangguang.fragment.newsinfo.NewsFragment;
import com.garvario.guangguang.fragment.shopinfo.ShopInfoModule;
import com.garvario.guangguang.fragment.shopinfo.ShopInfoNewsAction;
import com.garvario.guangguang.fragment.shopinfo.ShopInfoNewsModule;
import com.garvario.guangguang.fragment.shopinfo.ShopInfoNewsPresistence;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.DiscountInfo;
import com.garvario.guangguang.wiget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xyz.belnenix.cloudpos.p.activitys.GeneralShopActivity;

/*<pre>
 * 单店信息或优惠详情
</pre>*/
public class NewsInfoFragment extends BaseFragment implements XListView.IXListViewListener {
	private View view;

	private TextView detailBlogTV;

	private TextView detailNetTV;

	private TextView detailMapTV;

	private TextView detailTelTV;

	private TextView detailShopintrolTV;

	private ImageView detailBlogIV;

	private ImageView detailNetIV;

	private ImageView detailMapIV;

	private ImageView detailTelIV;

	private View cardLink;

	private ImageView cardLinkIV;

	// 商家Action头
	private ImageView addvfirstIV;
	private ImageView addvsecondIV;
	private ImageView addvthirdIV;

	private ImageView newsTipIV;

	private String shopID;

	private XListView newsListView;

	/**
	 * Backing list of the adapter; it is never reassigned, only cleared, refilled or appended to,
	 * so the adapter always sees current data.
	 */
	private List<DiscountInfo> newInfoList = new ArrayList<DiscountInfo>();

	private ShopInfoModule shopInfoModule;

	private ShopInfoNewsAction shopInfoNewsAction;

	private ShopInfoNewsModule shopInfoNewsModule;

	private ShopInfoNewsPresistence shopInfoNewsPresistence;

	NewsInfoAdapter newsAdapter;

	/**
	 * Set in onLoadMore and cleared at the end of every showLoadMore path, so repeated scrolls to
	 * the bottom start no second request while one is running.
	 */
	boolean isLoadMore = false;

	/**
	 * Page last asked for; onLoadMore increments it before sending, so starting from 1 the first
	 * load-more asks for page 2, and showLoadMore steps it back when a page fails or is empty so
	 * the same page is asked for again.
	 */
	private int PageIndex = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_shop_detail_newsinfo,
				container, false);
		findView();
		return view;
	}

	/**
	 * <pre>
	 * findViews
	 * </pre>
	 */
	@Override
	public void findView() {
		detailBlogTV = (TextView) view.findViewById(R.id.shop_info_detail_blog_tv);
		detailNetTV = (TextView) view.findViewById(R.id.shop_info_detail_net_tv);
		detailMapTV = (TextView) view.findViewById(R.id.shop_info_detail_map_tv);
		detailTelTV = (TextView) view.findViewById(R.id.shop_info_detail_tel_tv);
		detailShopintrolTV = (TextView) view.findViewById(R.id.shop_info_detail_shopintro_tv);

		detailBlogIV = (ImageView) view.findViewById(R.id.shop_info_detail_blog_icon);
		detailNetIV = (ImageView) view.findViewById(R.id.shop_info_detail_net_icon);
		detailMapIV = (ImageView) view.findViewById(R.id.shop_info_detail_map_icon);
		detailTelIV = (ImageView) view.findViewById(R.id.shop_info_detail_tel_icon);

		// 商家Action头
		addvfirstIV = (ImageView) view.findViewById(R.id.iv_addvfirst);
		addvsecondIV = (ImageView) view.findViewById(R.id.iv_addvsecond);
		addvthirdIV = (ImageView) view.findViewById(R.id.iv_addvthird);

		newsTipIV = (ImageView) view.findViewById(R.id.default_image);
		// 卡券链接
		cardLink = view.findViewById(R.id.ic_card_link);
		newsListView = (XListView) view.findViewById(R.id.shop_detail_newslistview);
		// Only loading at the bottom is enabled; onRefresh is empty, so pull-to-refresh would do
		// nothing.
		newsListView.setPullRefreshEnable(false);
		newsListView.setPullLoadEnable(true);

		setNewsInfoView();
	}

	/**
	 * Copies the items into newInfoList instead of keeping the caller's list; callable before the
	 * view exists, since the adapter is only notified once it has been built.
	 */
	public void setNewsInfo(List<DiscountInfo> newInfoList, String shopID) {
		this.newInfoList.clear();
		this.newInfoList.addAll(newInfoList);
		this.shopID = shopID;
		if (newsAdapter != null) {
			newsAdapter.notifyDataSetChanged();
		}
	}

	private void setNewsInfoView() {
		newsAdapter = new NewsInfoAdapter(getActivity(), newInfoList,
				ImageLoader.getInstance());
		newsListView.setAdapter(newsAdapter);
		newsListView.setXListViewListener(null);
		newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position - 1: the list's header view takes the first position
				String infoType = newInfoList.get(position - 1).getInfoType();
				// The detail screen gets the item's infoID plus the class name of the fragment it
				// should host.
				Intent intent = new Intent(mContext, GeneralShopActivity.class);
				intent.putExtra("infoID", newInfoList.get(position - 1).getInfoID());
				// An infoType of "1" opens DiscountFragment; every other value opens NewsFragment.
				if(infoType.equals("1")){
					intent.putExtra("key_class", DiscountFragment.class.getName());
				}
				else{
					intent.putExtra("key_class", NewsFragment.class.getName());
				}
				
				startActivity(intent);
			}
		});
		newsListView.setXListViewListener(this);
	}

	@Override
	public void setOnClick() {
	}

	@Override
	public void showLoading() {
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> msg) {
	}

	@Override
	public void showClick(HashMap<String, AbsModule> map) {
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {
		// The "0" key selects the branch that reads the fetched page; any other result steps
		// PageIndex back and lets the base class show the error.
		if (map.containsKey("0")) {
			// Reads the module created by the matching onLoadMore call. E.g. page 2 returning no
			// rows: PageIndex goes back to 1, the "没有更多" toast shows, and the next scroll asks for
			// page 2 again.
			if (shopInfoNewsModule.newInfoList.size() != 0) {
				for (DiscountInfo discountInfo : shopInfoNewsModule.newInfoList) {
					newInfoList.add(discountInfo);
				}
				newsAdapter.notifyDataSetChanged();
				// Rows were just appended, so this hides the empty-state image and card link.
				setNoDataView();
			} else {
				// Without an attached activity neither the toast nor the PageIndex decrement
				// happens.
				if (getActivity() != null) {
					PageIndex--;
					Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
				}
			}

		} else {
			PageIndex--;
			super.showErrorTip(map);
		}
		// Runs on every path, so the list footer always leaves its loading state and the guard is
		// released.
		newsListView.stopLoadMore();
		isLoadMore = false;

	}

	@Override
	public void onRefresh() {
	}
	
	@Override
	public void onLoadMore() {
		if (!isLoadMore) {
			isLoadMore = true;
			PageIndex++;
			// Each page gets a fresh action, module and persistence object, so one page's results
			// never land in another page's module.
			shopInfoNewsAction = new ShopInfoNewsAction(shopID, "1900-1-1",
					String.valueOf(PageIndex));
			shopInfoNewsModule = new ShopInfoNewsModule();
			// The cast below requires the hosting activity to be a ManagerActivity.
			shopInfoNewsPresistence = new ShopInfoNewsPresistence(this);
			((ManagerActivity) getActivity())
					.addCurrentTask(shopInfoNewsPresistence);
			// Action and module must be attached before execute runs the task.
			shopInfoNewsPresistence.setActitons(shopInfoNewsAction);
			shopInfoNewsPresistence.setModule(shopInfoNewsModule);

			shopInfoNewsPresistence.execute();
		}

	}
	/**
	 * The empty-state image and card link are visible only while the list holds no items.
	 */
	private void setNoDataView() {
		if (newInfoList != null && newInfoList.size() == 0) {
			cardLink.setVisibility(View.VISIBLE);
			newsTipIV.setVisibility(View.VISIBLE);
		} else {
			cardLink.setVisibility(View.GONE);
			newsTipIV.setVisibility(View.GONE);
		}
	}
}
