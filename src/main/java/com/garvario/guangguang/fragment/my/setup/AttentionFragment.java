/*
 * Shows what the user follows. Brands come from the local AttentionDataHelper table and fill a
 * grid, while shops come from a server request and fill a list. Each onResume calls showLoading,
 * which reloads brands synchronously and starts the shop request answered in showLoaded.
 * Long-pressing a shop or a brand asks for confirmation and starts a removal request, remembering
 * the item in delShop or delBrand. showClick reads the shop-removal module and showLoadMore the
 * brand-removal one, and only a confirmed removal deletes the local record and the on-screen item.
 */
package com.garvario.guangguang.fragment.my.setup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvario.caipiao.MainActivity;
import com.garvario.caipiao.R;
import com.garvario.guangguang.adapter.BrandAdapter;
import com.garvario.guangguang.adapter.ShopAdapter;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.brand.BrandInfoFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.presistence.attention.DelBrandAction;
import com.garvario.guangguang.presistence.attention.DelBrandModule;
import com.garvario.guangguang.presistence.attention.DelBrandPresistence;
import com.garvario.guangguang.presistence.attention.DelShopAction;
import com.garvario.guangguang.presistence.attention.DelShopModule;
import com.garvario.guangguang.presistence.attention.DelShopPresistence;
import com.garvario.guangguang.presistence.attention.GetAttentionAction;
import com.garvario.guangguang.presistence.attention.GetAttentionModule;
import com.garvario.guangguang.presistence.attention.GetAttentionPresistence;
import com.garvario.guangguang.shareclass.BrandDetail;
import com.garvario.guangguang.shareclass.Shop;
import com.garvario.guangguang.sql.AttentionDataHelper;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xyz.belnenix.cloudpos.p.activitys.GeneralShopActivity;
import xyz.belnenix.cloudpos.p.activitys.ShopInfoActivity;

/**
 * 我的关注: 已关注的品牌(本地关注表)和商铺(服务器列表)，点击进入，长按取消关注
 */
public class AttentionFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	View view;
	Button back;// 返回按钮
	ListView listView;
	TextView empty;// 无关注时的提示
	List<Shop> shopList = new ArrayList<Shop>();
	ShopAdapter adapter;
	SharePrefenceUtil su;
	GetAttentionModule getAttentionModule;
	GetAttentionPresistence getAttentionPresistence;
	DelShopModule delShopModule;
	DelShopPresistence delShopPresistence;
	/** 正在取消关注的商铺 */
	Shop delShop;
	GridView brandGrid;
	List<BrandDetail> brandList = new ArrayList<BrandDetail>();
	BrandAdapter brandAdapter;
	DelBrandModule delBrandModule;
	DelBrandPresistence delBrandPresistence;
	/** 正在取消关注的品牌 */
	BrandDetail delBrand;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate so the user ID source exists before onResume starts any request.
		su = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_attention, container, false);
		findView();
		setOnClick();
		return view;
	}

	/**
	 * Because this runs on every resume, it also performs the first load, after onCreateView has
	 * built the views that showLoading fills.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 每次回到页面都重新读取(在商铺页可能已取消关注)
		showLoading();
	}

	@Override
	public void findView() {
		back = (Button) view.findViewById(R.id.attention_back);
		listView = (ListView) view.findViewById(R.id.attention_list);
		empty = (TextView) view.findViewById(R.id.attention_empty);
		// 作为主页的标签页时没有返回
		if (getActivity() instanceof MainActivity) {
			back.setVisibility(View.GONE);
		}
		// Both adapters wrap the field lists themselves, so the code below edits shopList and
		// brandList in place and calls notifyDataSetChanged rather than replacing them.
		adapter = new ShopAdapter(getActivity(), shopList, ImageLoader.getInstance());
		listView.setAdapter(adapter);
		brandGrid = (GridView) view.findViewById(R.id.attention_brand_grid);
		brandAdapter = new BrandAdapter(getActivity(), brandList, ImageLoader.getInstance());
		brandGrid.setAdapter(brandAdapter);
	}

	@Override
	public void setOnClick() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With an empty back stack, this fragment is the activity's root page, so the
				// button closes the activity instead.
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					getFragmentManager().popBackStack();
				} else {
					getActivity().finish();
				}
			}
		});
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		brandGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), GeneralShopActivity.class);
				intent.putExtra(GeneralShopActivity.KEY_CLASS_NAME, BrandInfoFragment.class.getName());
				// The brand page opens in a generic host activity that is told which fragment
				// class to show. The brand ID goes as a string under "brandID".
				intent.putExtra("brandID", String.valueOf(brandList.get(position).getBrandID()));
				startActivity(intent);
			}
		});
		brandGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final BrandDetail brand = brandList.get(position);
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("提示");
				builder.setMessage("确定取消关注" + brand.getBrandSimpleName() + "?");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						delBrandAttention(brand);
					}
				});
				builder.setNegativeButton("取消", null);
				builder.create().show();
				// Returning true consumes the long press, so the normal item click does not also
				// fire.
				return true;
			}
		});
	}

	/**
	 * brandList is cleared and refilled in place so the grid adapter keeps its backing list. The
	 * grid hides when nothing is followed.
	 */
	@Override
	public void showLoading() {
		// 关注的品牌记在本地关注表(品牌页关注成功时写入)
		brandList.clear();
		for (BrandDetail brand : new AttentionDataHelper(getActivity()).getAttentionBrandInfo()) {
			// 表中的品牌名即品牌简称
			brand.setBrandSimpleName(brand.getBrandName());
			brandList.add(brand);
		}
		brandAdapter.notifyDataSetChanged();
		brandGrid.setVisibility(brandList.size() == 0 ? View.GONE : View.VISIBLE);
		dataLoadDialog.show();
		// Fresh module and presistence objects are made per request. The module stays in a field
		// because showLoaded reads its shopList.
		getAttentionModule = new GetAttentionModule();
		getAttentionPresistence = new GetAttentionPresistence(this);
		getAttentionPresistence.setActitons(new GetAttentionAction(su.getUserID()));
		getAttentionPresistence.setModule(getAttentionModule);
		getAttentionPresistence.execute();
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> hashMap) {
		// The reply can arrive after the user has left. With no activity, the views and Toasts
		// cannot be used, so the reply is dropped.
		if (getActivity() == null) {
			return;
		}
		dataLoadDialog.dismiss();
		// Only a reply map with key "0" is read as a result, and any other map goes to
		// showErrorTip. A null module shopList counts as no followed shops and shows the empty
		// hint.
		if (hashMap.containsKey("0")) {
			shopList.clear();
			if (getAttentionModule.shopList != null) {
				shopList.addAll(getAttentionModule.shopList);
			}
			adapter.notifyDataSetChanged();
			empty.setVisibility(shopList.size() == 0 ? View.VISIBLE : View.GONE);
		} else {
			showErrorTip(hashMap);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ShopInfoActivity.class);
		intent.putExtra("id", shopList.get(position).getShopID());
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The shop is captured as final for the dialog listener, so confirming removes this shop
		// even if the list changes while the dialog is open.
		final Shop shop = shopList.get(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示");
		builder.setMessage("确定取消关注" + shop.getShopName() + "?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				delAttention(shop);
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
		return true;
	}

	/**
	 * 取消关注商铺
	 */
	private void delAttention(Shop shop) {
		// delShop holds a single pending shop. Starting another removal before the reply replaces
		// it.
		delShop = shop;
		dataLoadDialog.show();
		delShopModule = new DelShopModule();
		delShopPresistence = new DelShopPresistence(this);
		// Asks the server to drop the follow for this user ID and shop ID. Local data changes only
		// after the reply confirms it.
		delShopPresistence.setActitons(new DelShopAction(su.getUserID(), shop.getShopID()));
		delShopPresistence.setModule(delShopModule);
		delShopPresistence.execute();
	}

	@Override
	public void showClick(HashMap<String, AbsModule> hashMap) {
		if (getActivity() == null) {
			return;
		}
		dataLoadDialog.dismiss();
		if (hashMap.containsKey("0")) {
			// A reply with key "0" can still carry isDelSuccess false. That case is reported as a
			// failure and leaves every list untouched.
			if (delShopModule.isDelSuccess) {
				// 同时删除本地关注记录
				new AttentionDataHelper(getActivity()).deletedShop(delShop);
				// delShop is the very object taken from shopList at the long press.
				shopList.remove(delShop);
				adapter.notifyDataSetChanged();
				empty.setVisibility(shopList.size() == 0 ? View.VISIBLE : View.GONE);
				Toast.makeText(getActivity(), "取消关注成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), "取消关注失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			showErrorTip(hashMap);
		}
	}

	/**
	 * 取消关注品牌
	 */
	private void delBrandAttention(BrandDetail brand) {
		delBrand = brand;
		dataLoadDialog.show();
		delBrandModule = new DelBrandModule();
		delBrandPresistence = new DelBrandPresistence(this);
		delBrandPresistence.setActitons(new DelBrandAction(su.getUserID(), String.valueOf(brand.getBrandID())));
		delBrandPresistence.setModule(delBrandModule);
		delBrandPresistence.execute();
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> hashMap) {
		if (getActivity() == null) {
			return;
		}
		dataLoadDialog.dismiss();
		if (hashMap.containsKey("0")) {
			// This follows the same rules as showClick, but for brands: the local row is deleted,
			// the grid is refreshed, and the grid hides once empty.
			if (delBrandModule.isDelSuccess) {
				new AttentionDataHelper(getActivity()).deletedBrand(delBrand);
				brandList.remove(delBrand);
				brandAdapter.notifyDataSetChanged();
				brandGrid.setVisibility(brandList.size() == 0 ? View.GONE : View.VISIBLE);
				Toast.makeText(getActivity(), "取消关注成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), "取消关注失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			showErrorTip(hashMap);
		}
	}
}
