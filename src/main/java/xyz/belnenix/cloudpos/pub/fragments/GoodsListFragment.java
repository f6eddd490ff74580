/*
 * Loads pages of goods into one growing list. initData reads the shop id from the arguments and
 * fetches page 1, and each auto-load raises pageIndex and fetches the next page. Each reply ends
 * the loading state, appends a successful page, stops auto-loading after a short page and
 * refreshes the empty view. A failed page lowers pageIndex again, so the next auto-load asks for
 * the same page. Tapping an item starts MerchandiseDetailActivity with that bean, for a result.
 */
package xyz.belnenix.cloudpos.pub.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvario.caipiao.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.activitys.MerchandiseDetailActivity;
import xyz.belnenix.cloudpos.p.adapters.ShoppingAdapter;
import xyz.belnenix.cloudpos.pub.beans.GoodsBean;
import xyz.belnenix.cloudposlib.bases.BaseFragment;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.views.EListView;
import xyz.belnenix.cloudposlib.views.EToast;

/**
 * The goods of one shop, two a row, a page of 20 at a time (GoodsSel/GoodsList by shopid). A tap
 * opens the goods detail.
 */
public class GoodsListFragment extends BaseFragment {
	private static final String KEY_SHOP_ID = "shopid";
	private static final int LIMIT = 20;
	/**
	 * Request code of the detail screen started from moveToDetail.
	 */
	private static final int REQ_DETAIL = 0x10;

	private EListView mListView;
	private List<GoodsBean> beans;
	private ShoppingAdapter mAdapter;
	private String shopId;
	/**
	 * Page number starting at 1, sent as pageindex. It is raised before a load and lowered again
	 * if that load fails.
	 */
	private int pageIndex = 1;

	public static Fragment getInstance(String shopId) {
		GoodsListFragment fragment = new GoodsListFragment();
		Bundle args = new Bundle();
		args.putString(KEY_SHOP_ID, shopId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_search, container, false);
	}

	@Override
	protected void findView() {
		mListView = (EListView) rootView.findViewById(android.R.id.list);
	}

	@Override
	protected void initView() {
		mListView.setDividerHeight(0);
		beans = new ArrayList<GoodsBean>();
		mAdapter = new ShoppingAdapter(context, beans);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initData() {
		shopId = getArguments().getString(KEY_SHOP_ID);
		getData();
	}

	@Override
	protected void setListener() {
		mListView.setAutoLoadingListener(new EListView.AutoLoadingListener() {
			@Override
			public void onLoadingData() {
				pageIndex++;
				getData();
			}
		});
		mAdapter.setMoveToDetailListener(new ShoppingAdapter.MoveToDetailListener() {
			@Override
			public void moveToDetail(GoodsBean bean) {
				Intent intent = new Intent(context, MerchandiseDetailActivity.class);
				intent.putExtra("bean", bean);
				startActivityForResult(intent, REQ_DETAIL);
			}
		});
	}

	private void getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("shopid", shopId);
		map.put("pageindex", String.valueOf(pageIndex));
		map.put("pagesize", String.valueOf(LIMIT));
		new PosRequest() {
			@Override
			public void onFinish(String result) {
				// Called before parsing, so the loading state ends even when the reply cannot be
				// parsed.
				mListView.setLoadingFinished();
				try {
					Type type = new TypeToken<ResponseBean<List<GoodsBean>>>() {
					}.getType();
					ResponseBean<List<GoodsBean>> rBean = new Gson().fromJson(result, type);
					// Only code "0000" adds data and only "-1" shows the server message; any other
					// code leaves the list unchanged.
					if ("0000".equals(rBean.getCode())) {
						if (rBean.getDetailInfo() != null) {
							beans.addAll(rBean.getDetailInfo());
							mAdapter.notifyDataSetChanged();
							// A short page is the last one.
							if (rBean.getDetailInfo().size() < LIMIT) {
								// Example: a reply of 13 items (fewer than 20) turns auto-loading
								// off. Exactly 20 leaves it on, so a later empty page ends it.
								mListView.setCanAutoLoading(false);
							}
						}
					} else if ("-1".equals(rBean.getCode())) {
						// Undoes the raise from onLoadingData so the failed page is asked for
						// again; page 1 is never lowered.
						if (pageIndex > 1) {
							pageIndex--;
						}
						EToast.show(context, rBean.getMessage());
					}
				} catch (Exception e) {
					if (pageIndex > 1) {
						pageIndex--;
					}
					e.printStackTrace();
				} finally {
					// Runs in finally, so the empty view is updated whether the reply succeeded,
					// failed or could not be parsed.
					showNoDataView();
				}
			}
		}.post("GoodsSel", "GoodsList", map);
	}

	private void showNoDataView() {
		// The emptys view shows only while no item has loaded; once any page has arrived, it stays
		// hidden.
		if (beans.size() == 0) {
			rootView.findViewById(R.id.emptys).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.emptys).setVisibility(View.GONE);
		}
	}
}
