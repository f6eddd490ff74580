/*
 * Searches goods by keyword and shows them in a list. setSearchKey stores the keyword, and getData
 * posts it under "keyword". onFinish parses the JSON reply into the shared beans list that
 * ShoppingAdapter shows, so the list is refilled in place rather than replaced. Tapping a row
 * opens MerchandiseDetailActivity for a result, and RESULT_OK from it also finishes the host
 * activity with RESULT_OK.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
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
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.views.EListView;
import xyz.belnenix.cloudposlib.views.EToast;

/**
 * 商家搜索界面
 */
public class SearchShopFragment extends BaseFragments {

	private EListView mListView;
	private String searchKey;

	private List<GoodsBean> beans;
	private ShoppingAdapter mAdapter;

	/**
	 * Request code that onActivityResult matches to tell the detail screen's reply apart from
	 * others.
	 */
	private final static int REQ_DETAIL = 0x10;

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
		// The adapter holds this same list, so clear, addAll and notifyDataSetChanged are what
		// update the rows.
		beans = new ArrayList<GoodsBean>();
		mAdapter = new ShoppingAdapter(mContext, beans);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initData() {
		getData();
	}

	public void setSearchKey(String keywords) {
		// Same rule as the market search: runs when the old or the new keyword has text, and
		// getData sends only a non-empty one.
		if (!TextUtils.isEmpty(this.searchKey) || !TextUtils.isEmpty(keywords)) {
			this.searchKey = keywords;
			getData();
		}
	}

	@Override
	protected void setListener() {
		mAdapter.setMoveToDetailListener(new ShoppingAdapter.MoveToDetailListener() {
			@Override
			public void moveToDetail(GoodsBean bean) {
				Intent intent = new Intent(mContext, MerchandiseDetailActivity.class);
				intent.putExtra("bean", bean);
				startActivityForResult(intent, REQ_DETAIL);
			}
		});
	}

	/**
	 * 搜索商品
	 */
	private void getData() {
		if (!TextUtils.isEmpty(searchKey)) {
			showProgress("搜索中...");
			Map<String, String> map = new HashMap<String, String>();
			map.put("keyword", searchKey);
			new PosRequest() {

				@Override
				public void onFinish(String result) {
					hideProgress();
					try {
						Type type = new TypeToken<ResponseBean<List<GoodsBean>>>() {
						}.getType();
						ResponseBean<List<GoodsBean>> rBean = new Gson().fromJson(result, type);
						// Only the success code replaces the list. "-1" toasts the server message,
						// and any other code leaves the list unchanged.
						if ("0000".equals(rBean.getCode())) {
							beans.clear();
							beans.addAll(rBean.getDetailInfo());
							mAdapter.notifyDataSetChanged();
						} else if ("-1".equals(rBean.getCode())) {
							EToast.show(mContext, rBean.getMessage());
						}
					} catch (Exception e) {
						e.printStackTrace();
						EToast.show(mContext, "搜索失败");
					} finally {
						if (mAdapter != null)
							mAdapter.notifyDataSetChanged();
						showNoDataView();
					}
				}
			}.post("GoodsSel", "homeGoodsList", map);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_DETAIL && resultCode == Activity.RESULT_OK) {
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}

	private void showNoDataView() {
		if (beans == null || beans.size() == 0) {
			rootView.findViewById(R.id.emptys).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.emptys).setVisibility(View.GONE);
		}
	}
}
