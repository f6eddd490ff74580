/*
 * Shows the cart of the member whose phone number is sent as the login name, as a paged
 * pull-to-refresh list of shop entries, and lets the user delete an entry's selected goods or take
 * one entry to order submission. refreshData resets to page 1 and raises isBrush, so the next
 * successful response in resolveJson replaces the list; auto-loading raises pageIndex and appends
 * instead. Deleting sends the selected goods as a "goodsid-num" comma list and reloads page 1 on
 * success. When the order screen returns RESULT_OK, this screen hands RESULT_OK to its own caller
 * and closes.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.garvario.caipiao.R;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.adapters.ShoppingCarAdapter;
import xyz.belnenix.cloudpos.p.beans.ShoppingCarBean;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.bases.BaseApplication;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.views.EListView;
import xyz.belnenix.cloudposlib.views.EToast;
import xyz.belnenix.cloudposlib.views.UIAlert;

/**
 * 购物车
 */
public class ShoppingCarActivity extends BaseActivity {

	private EListView mListView;
	private SwipeRefreshLayout refreshLayout;// 刷新控件
	/**
	 * 1-based page number sent as pageindex; it is raised before each load-more and stepped back
	 * when that load fails, but never below 1.
	 */
	private int pageIndex;
	private ShoppingCarAdapter mAdapter;
	private List<ShoppingCarBean> beans;
	/**
	 * Raised by refreshData and lowered only when resolveJson clears the list, so after a "-1"
	 * code or a parse exception the next response still replaces the list.
	 */
	private boolean isBrush = false;// 是否是刷新

	/**
	 * Page size sent to the server; a page with fewer than 17 rows is taken as the last one and
	 * turns auto-loading off.
	 */
	private final static short LIMIT = 17;
	private final static short REQ_CAR = 1;// 去下单页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.iyer_activity_shopping_car);
		ActAllManage.add(getClass().getName(), ShoppingCarActivity.this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String setTitle() {
		return "购物车";
	}

	@Override
	protected void findView() {
		mListView = (EListView) findViewById(android.R.id.list);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_);
		ImageView right_button = (ImageView) findViewById(R.id.right_button);
		right_button.setImageResource(R.drawable.btn_head_break);
		right_button.setVisibility(View.INVISIBLE);

	}

	@Override
	protected void initView() {
		refreshLayout.setColorSchemeResources(R.color.app_blue, R.color.e_orange, R.color.e_green);
		// 初始化列表
		beans = new ArrayList<ShoppingCarBean>();
		mAdapter = new ShoppingCarAdapter(context, beans);
		mListView.setAdapter(mAdapter);

		// 获取数据
		refreshData(true);
	}

	@Override
	protected void setListener() {

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refreshData(false);
			}
		});

		mAdapter.setDeleteListener(new ShoppingCarAdapter.DeleteListener() {

			@Override
			public void delete(final ShoppingCarBean shoppingCarBean) {
				UIAlert.Builder alert = new UIAlert.Builder(context);
				alert.setMessage(getString(R.string.str_delete_hint));
				alert.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						deleteGoods(getGoodsAndNum(shoppingCarBean));
					}
				});
				alert.setNegativeButton(getString(R.string.cancel), null);
				alert.create().show();
			}
		});

		mAdapter.setPrepayListener(new ShoppingCarAdapter.PrepayListener() {

			@Override
			public void moveToNext(ShoppingCarBean shoppingCarBean) {
				// An entry may go to order submission only if at least one of its goods is
				// selected; otherwise a hint is shown and nothing opens.
				boolean isSelected = false;
				for (ShoppingCarBean.GoodsBean goodsBean : shoppingCarBean.getGoodlist()) {
					if (goodsBean.isSelected()) {
						isSelected = true;
						break;
					}
				}
				if (!isSelected) {
					EToast.show(context, getString(R.string.str_no_select_goods_hint));
				} else {
					moveToOrderSub(shoppingCarBean);
				}
			}
		});

		mListView.setAutoLoadingListener(new EListView.AutoLoadingListener() {

			@Override
			public void onLoadingData() {
				// The page is raised before the request, so a failed load must undo it, which
				// resolveJson does.
				pageIndex++;
				getList(true);
			}
		});

	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 刷新数据
	 */
	private void refreshData(boolean isShow) {
		mListView.setCanAutoLoading(true);
		pageIndex = 1;
		this.isBrush = true;
		getList(isShow);
	}

	/**
	 * 获取列表
	 */
	private void getList(boolean isShow) {
		if (isShow)
			showProgress("");
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_login_name", BaseApplication.getMember().getPhone());
		map.put("pageindex", String.valueOf(pageIndex));
		map.put("pagesize", String.valueOf(LIMIT));
		new PosRequest() {
			@Override
			public void onFinish(String s) {
				// Posted on every finished request, before parsing and whatever the result.
				EventBus.getDefault().post("home_shop_car_event");

				hideProgress();
				resolveJson(s);
			}
		}.post("Signedorder", "Shoppingsel", map);
	}

	private void resolveJson(String s) {
		// The refresh spinner is stopped first, so it also stops when parsing throws.
		refreshLayout.setRefreshing(false);
		try {
			Type type = new TypeToken<ResponseBean<List<ShoppingCarBean>>>() {
			}.getType();
			ResponseBean<List<ShoppingCarBean>> rBean = new Gson().fromJson(s, type);
			// On "0000" a refresh clears before appending. Example: 30 rows shown, a refresh
			// returns 17, so the list holds 17 and auto-loading stays on; page 2 then returns 5,
			// so it holds 22 and auto-loading turns off.
			if ("0000".equals(rBean.getCode())) {
				if (isBrush) {
					beans.clear();
					isBrush = false;
				}
				beans.addAll(rBean.getDetailInfo());
				mAdapter.notifyDataSetChanged();
				if (rBean.getDetailInfo().size() < LIMIT) {
					mListView.setCanAutoLoading(false);
				} else {
					mListView.setCanAutoLoading(true);
				}
			} else if ("-1".equals(rBean.getCode())) {
				// "-1" shows the server message and steps a load-more's page back. The list is
				// untouched and a pending refresh flag stays set.
				if (pageIndex > 1) {
					pageIndex--;
				}
				EToast.show(context, rBean.getMessage());
			}else {
				// Any other code steps back a load-more's page, and a refresh empties the list
				// instead of keeping stale rows.
				if (pageIndex > 1) {
					pageIndex--;
				}
				if (isBrush) {
					beans.clear();
					isBrush = false;
				}
				if(mAdapter!=null)
					mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A malformed response only steps the page back; the list and isBrush stay as they
			// were.
			if (pageIndex > 1) {
				pageIndex--;
			}
		} finally {
			// The empty-view placeholder shows exactly when no cart entries are held, whichever
			// branch ran.
			if (beans != null && beans.size() != 0) {
				findViewById(android.R.id.empty).setVisibility(View.GONE);
			} else {
				findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 全选
	 */
	private void checkAll(boolean checked) {
		// Sets every shop entry and each of its goods to the same selected state.
		for (int i = 0, sizI = beans.size(); i < sizI; i++) {
			beans.get(i).setSelected(checked);
			for (int j = 0, sizJ = beans.get(i).getGoodlist().size(); j < sizJ; j++) {
				beans.get(i).getGoodlist().get(j).setSelected(checked);
			}
		}
	}

	/**
	 * 获取所有的选定产品及数量拼接好的字段
	 */
	private String getGoodsAndNum(boolean isAddshoppingcar) {
		// With true, each selected good of every entry becomes "goodsid-num," and the last comma
		// is dropped. Example: goods 12 ×2 and 15 ×1 give "12-2,15-1".
		StringBuilder sb = new StringBuilder();
		for (ShoppingCarBean bean : beans) {
			for (ShoppingCarBean.GoodsBean b : bean.getGoodlist()) {
				if (b.isSelected()) {
					if (isAddshoppingcar)
						sb.append(b.getGoodsid()).append("-").append(b.getGoodsnum()).append(",");
					else
						sb.append(b.getGoodsid()).append("-").append(b.getGoodsnum()).append("-").append(b.getShopid());
				}
			}
		}
		if (sb.length() > 0)
			sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * 获取选定的产品及数量拼接好的字段(一个商铺)
	 */
	private String getGoodsAndNum(ShoppingCarBean bean) {
		// Same "goodsid-num" comma list for one entry only; yields an empty string when nothing in
		// it is selected.
		StringBuilder sb = new StringBuilder();
		for (ShoppingCarBean.GoodsBean b : bean.getGoodlist()) {
			if (b.isSelected()) {
				sb.append(b.getGoodsid()).append("-").append(b.getGoodsnum()).append(",");
			}
		}
		if (sb.length() > 0)
			sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * 删除购物车数据
	 */
	private void deleteGoods(String goods) {
		// An empty list of goods stops here with a toast, so the server never gets an empty
		// delete.
		if (TextUtils.isEmpty(goods)) {
			EToast.show(context, "无选定内容");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("goods", goods);
		showProgress("");
		new PosRequest() {
			@Override
			public void onFinish(String s) {
				hideProgress();
				resolveData(s);
			}
		}.post("Signedorder", "Shoppingdel", map);
	}

	private void resolveData(String result) {
		try {
			Type type = new TypeToken<ResponseBean>() {
			}.getType();
			// Success shows a toast and reloads from page 1 with the progress dialog; any other
			// code shows the server message; JSON that cannot be parsed is only logged.
			ResponseBean bean = new Gson().fromJson(result, type);
			if ("0000".equals(bean.getCode())) {
				EToast.show(context, "删除成功");
				refreshData(true);
			} else {
				EToast.show(context, bean.getMessage());
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下单
	 */
	private void moveToOrderSub(ShoppingCarBean shoppingCarBean) {
		// Only the chosen shop entry is handed on, under "goodsBean", with key_from set to
		// "shoppingCar".
		Intent intent = new Intent(context, OrderSubActivity.class);
		intent.putExtra("key_from", "shoppingCar");
		intent.putExtra("goodsBean", shoppingCarBean);
		startActivityForResult(intent, REQ_CAR);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A completed order closes the cart too and passes RESULT_OK up to whoever opened it.
		if (requestCode == REQ_CAR && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private final String mName = "G_CART_VIEW";// 统计Activity名称

	@Override
	protected void onResume() {
		super.onResume();
		// Page statistics are recorded under mName, started here and ended in onPause.
		MobclickAgent.onPageStart(mName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mName);
		MobclickAgent.onPause(this);
	}

}
