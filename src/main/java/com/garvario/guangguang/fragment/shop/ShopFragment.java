package com.garvario.guangguang.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvario.caipiao.R;
import com.garvario.guangguang.WebViewShowActivity;
import com.garvario.guangguang.adapter.ShopAdapter;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.Shop;
import com.garvario.guangguang.util.SharePrefenceUtil;
import com.garvario.guangguang.wiget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import xyz.belnenix.cloudpos.p.activitys.ShopInfoActivity;

/**
 * 商场列表: 顶部轮播图，下面是按距离分页的商场列表，点击进入商场主页
 */
public class ShopFragment extends BaseFragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {

	/** 当前请求是否为加载更多(ShopPersisenter据此回调showLoadMore或showLoaded) */
	public static boolean isLoadMore = false;

	/** 每页条数，与ShopAction一致 */
	private static final int PAGE_SIZE = 10;

	View view;
	XListView listView;
	View picLayout;
	ViewPager picPager;
	TextView picTitle;
	List<Shop> shopList = new ArrayList<Shop>();
	ShopAdapter adapter;
	ShopAction shopAction;
	ShopListModule shopModule;
	ShopPersisenter shopPersisenter;
	ShopPicModule shopPicModule;
	ShopPicPersisenter shopPicPersisenter;
	SharePrefenceUtil su_city;
	int pageIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		su_city = new SharePrefenceUtil(getActivity(), IConstants.SP_CITY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_shop, container, false);
		findView();
		setOnClick();
		showLoading();
		loadPic();
		return view;
	}

	@Override
	public void findView() {
		listView = (XListView) view.findViewById(R.id.shop_list);
		picLayout = view.findViewById(R.id.shop_pic_layout);
		picPager = (ViewPager) view.findViewById(R.id.shop_pic_pager);
		picTitle = (TextView) view.findViewById(R.id.shop_pic_title);
		adapter = new ShopAdapter(getActivity(), shopList, ImageLoader.getInstance());
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
	}

	@Override
	public void setOnClick() {
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		picPager.setOnPageChangeListener(this);
	}

	/**
	 * 加载第一页
	 */
	@Override
	public void showLoading() {
		isLoadMore = false;
		pageIndex = 1;
		dataLoadDialog.show();
		request();
	}

	private void request() {
		String cityID = "";
		// 选择过城市才按城市查询
		if (IConstants.isChoiceCity) {
			cityID = su_city.getCityID();
		}
		shopAction = new ShopAction(cityID, String.valueOf(IConstants.lon),
				String.valueOf(IConstants.lat), "-1");
		shopAction.pageIndex = pageIndex;
		shopModule = new ShopListModule();
		shopPersisenter = new ShopPersisenter(this);
		shopPersisenter.setActitons(shopAction);
		shopPersisenter.setModule(shopModule);
		shopPersisenter.execute();
	}

	/**
	 * 加载轮播图
	 */
	private void loadPic() {
		shopPicModule = new ShopPicModule();
		shopPicModule.setUrls(new ArrayList<String>());
		shopPicModule.setWebUrlList(new ArrayList<String>());
		shopPicModule.setTitleList(new ArrayList<String>());
		shopPicPersisenter = new ShopPicPersisenter(this);
		shopPicPersisenter.setActitons(new ShopPicAction());
		shopPicPersisenter.setModule(shopPicModule);
		shopPicPersisenter.execute();
	}

	/**
	 * 轮播图返回后刷新
	 */
	public void updatePic() {
		if (getActivity() == null) {
			return;
		}
		if (shopPicModule.urls.size() == 0) {
			picLayout.setVisibility(View.GONE);
			return;
		}
		picLayout.setVisibility(View.VISIBLE);
		picPager.setAdapter(new PicAdapter());
		picTitle.setText(shopPicModule.titleList.get(0));
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> hashMap) {
		if (getActivity() == null) {
			return;
		}
		dataLoadDialog.dismiss();
		listView.stopRefresh();
		if (hashMap.containsKey("0")) {
			shopList.clear();
			shopList.addAll(shopModule.list);
			adapter.notifyDataSetChanged();
			listView.setPullLoadEnable(shopModule.list.size() >= PAGE_SIZE);
		} else {
			showErrorTip(hashMap);
		}
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> hashMap) {
		isLoadMore = false;
		if (getActivity() == null) {
			return;
		}
		listView.stopLoadMore();
		if (hashMap.containsKey("0")) {
			shopList.addAll(shopModule.list);
			adapter.notifyDataSetChanged();
			if (shopModule.list.size() < PAGE_SIZE) {
				listView.setPullLoadEnable(false);
			}
		} else {
			// 失败时退回当前页
			pageIndex--;
			showErrorTip(hashMap);
		}
	}

	@Override
	public void showClick(HashMap<String, AbsModule> hashMap) {
	}

	@Override
	public void onRefresh() {
		isLoadMore = false;
		pageIndex = 1;
		request();
	}

	@Override
	public void onLoadMore() {
		isLoadMore = true;
		pageIndex++;
		request();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表有下拉头部，按位置取数据
		Shop shop = (Shop) parent.getItemAtPosition(position);
		if (shop == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), ShopInfoActivity.class);
		intent.putExtra("id", shop.getShopID());
		startActivity(intent);
	}

	@Override
	public void onPageSelected(int position) {
		picTitle.setText(shopPicModule.titleList.get(position));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onDestroy() {
		isLoadMore = false;
		super.onDestroy();
	}

	/**
	 * 轮播图适配器，点击打开图片对应的网页
	 */
	class PicAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return shopPicModule.urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView image = new ImageView(getActivity());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(shopPicModule.urls.get(position), image);
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), WebViewShowActivity.class);
					intent.putExtra(WebViewShowActivity.URL, shopPicModule.webUrlList.get(position));
					startActivity(intent);
				}
			});
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * 商场列表解析: Act为"getShopListByShopType"的Content.Result.ListInfo
	 */
	static class ShopListModule extends AbsModule {
		List<Shop> list = new ArrayList<Shop>();

		@Override
		public void parseData() throws Exception {
			backJson = (JSONArray) result;
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				if (jsonObj.getString("Act").equals("getShopListByShopType")) {
					JSONObject stut = jsonObj.getJSONObject("Content").getJSONObject("Result");
					if (stut.has("ListInfo") && !stut.isNull("ListInfo")) {
						JSONArray ls = stut.getJSONArray("ListInfo");
						for (int j = 0; j < ls.length(); j++) {
							JSONObject item = ls.getJSONObject(j);
							Shop shop = new Shop();
							shop.setShopID(item.getString("ShopID"));
							shop.setShopName(item.getString("ShopName"));
							shop.setLogo(item.getString("Logo"));
							shop.setAddress(item.getString("Address"));
							shop.setDistance(item.getString("Distance"));
							shop.setLatitude(item.getString("Latitude"));
							shop.setLongitude(item.getString("Longitude"));
							list.add(shop);
						}
					}
				}
			}
		}
	}
}
