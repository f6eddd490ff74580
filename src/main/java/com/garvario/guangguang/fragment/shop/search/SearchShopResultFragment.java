/*
 * Shows the shops found by a search in a list and opens a shop's details on tap. The caller must
 * set shopList before the view is created, because findView builds the ShopAdapter from it. Item
 * clicks push ShopInfoFragment with that shop's ID, and the back image pops the stack. The loading
 * callbacks are empty because this screen sends no requests.
 */
package com.garvario.guangguang.fragment.shop.search;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvario.caipiao.R;
import com.garvario.guangguang.adapter.ShopAdapter;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.shopinfo.ShopInfoFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.Shop;

import java.util.HashMap;
import java.util.List;

/**
 * 【类描述】：搜索商家结果
 * 
 */
public class SearchShopResultFragment extends BaseFragment {
	View view;
	ListView listView;
	/**
	 * Set by SearchShopFragment before the view is created; read both by the adapter and by the
	 * item click handler.
	 */
	List<Shop> shopList;
	ShopAdapter adaptper;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options; // 图片加载配置
	ImageView back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_shop_result, container, false);
		IConstants.hideInputMethodAways(getActivity(), view);
		findView();
		setOnClick();
		return view;
	}

	@Override
	public void findView() {
		listView = (ListView) view.findViewById(R.id.search_shop_result);
		back = (ImageView) view.findViewById(R.id.search_shop_back);
		adaptper = new ShopAdapter(getActivity(), shopList, imageLoader);
		listView.setAdapter(adaptper);
	}

	@Override
	public void setOnClick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				ShopInfoFragment shopInfoFragment = new ShopInfoFragment();
				Bundle b = new Bundle();
				// position indexes shopList directly; this matches the adapter rows because no
				// header views are added to the list here.
				b.putString("shopID", shopList.get(position).getShopID());
				shopInfoFragment.setArguments(b);
				ft.replace(R.id.fragment, shopInfoFragment);
				// Added to the back stack so returning from the shop details shows these results
				// again.
				ft.addToBackStack(null);
				ft.commit();
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Popping returns to SearchShopFragment, whose transaction added this screen to
				// the back stack.
				FragmentManager fm = getFragmentManager();
				fm.popBackStack();
			}
		});
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> result) {

	}

	@Override
	public void showClick(HashMap<String, AbsModule> result) {

	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> result) {

	}
}
