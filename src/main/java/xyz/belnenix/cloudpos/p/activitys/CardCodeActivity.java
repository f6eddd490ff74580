/*
 * Shows the user's received e-card codes in a paged list with pull-to-refresh, auto-loading and
 * tap-to-expand rows. refreshView resets to page 1 and sets isBrush, so the next successful reply
 * replaces the list instead of appending. Auto-load increments pageindex before getData, and every
 * failed reply rolls it back one page. getData posts to "Coupon"/"myEcpcard", and onFinish parses
 * a ResponseBean, updates the adapter, and toggles the empty view. A "home_kami_event" string on
 * EventBus triggers a silent reload, and each successful page posts "kami_change".
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvario.caipiao.R;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.adapters.CardCodeAdapter;
import xyz.belnenix.cloudpos.p.beans.CardCodeBean;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.views.EListView;
import xyz.belnenix.cloudposlib.views.EToast;

/**
 * @descp 我收到的电子卡密
 */
public class CardCodeActivity extends BaseActivity {
	private SwipeRefreshLayout refreshLayout;
	private CardCodeAdapter mAdapter;
	private EListView mList;

	private List<CardCodeBean> beans;
	private short pageindex = 1;
	private static final short LIMIT = 20;
	/**
	 * Set by refreshView and cleared, together with beans, by the first reply that is not "-1" and
	 * parses.
	 */
	private boolean isBrush = false;

	private int index = -1; // 判断用户点击的是哪一个item

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_card_code);
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	protected String setTitle() {
		return "我收到的电子卡密";
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void findView() {
		mList = (EListView) findViewById(R.id.kami_list);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
	}

	@Override
	protected void initView() {
		beans = new ArrayList<>();
		mAdapter = new CardCodeAdapter(beans, context);
		mList.setAdapter(mAdapter);
		refreshView(true);
	}

	@Override
	protected void setListener() {
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshView(false);
			}
		});

		mList.setAutoLoadingListener(new EListView.AutoLoadingListener() {
			@Override
			public void onLoadingData() {
				// The page advances before the request.
				pageindex++;
				getData(true);
			}
		});
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				// Marks the row as read whether the tap expands or collapses it.
				beans.get(position).setIsread("1");
				// At most one row is expanded. For example, with index 2, tapping row 2 collapses
				// it and sets index to -1, while tapping row 4 shows row 4 and hides all the
				// others.
				if (index == position) {
					beans.get(position).setIsShow(false);
					index = -1;
				} else {
					for (int i = 0; i < beans.size(); i++) {
						if (i == position) {
							index = position;
							beans.get(position).setIsShow(true);
						} else {
							beans.get(i).setIsShow(false);
						}
					}
				}

				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}

		});
	}

	private void refreshView(boolean isShow) {
		pageindex = 1;
		isBrush = true;
		// Re-enables auto-loading, which an earlier short page may have switched off.
		mList.setCanAutoLoading(true);
		getData(isShow);
	}

	private void getData(boolean isShow) {
		if (isShow) {
			showProgress("");
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("pagesize", String.valueOf(LIMIT));
		map.put("pageindex", String.valueOf(pageindex));

		new PosRequest() {
			@Override
			public void onFinish(String result) {
				// Spinners stop before parsing, so they stop even when parsing fails.
				refreshLayout.setRefreshing(false);
				mList.setLoadingFinished();
				hideProgress();

				try {
					Type type = new TypeToken<ResponseBean<List<CardCodeBean>>>() {
					}.getType();
					ResponseBean<List<CardCodeBean>> rBean = new Gson().fromJson(result, type);

					if ("0000".equals(rBean.getCode())) {
						EventBus.getDefault().post("kami_change");
						if (isBrush) {
							beans.clear();
							isBrush = false;
							index = -1;
						}
						beans.addAll(rBean.getDetailInfo());
						mAdapter.notifyDataSetChanged();

						// With LIMIT 20, a page of 13 rows ends auto-loading. A final page of
						// exactly 20 leads to one more request that returns 0 rows.
						if (rBean.getDetailInfo().size() < LIMIT) {
							mList.setCanAutoLoading(false);
						}
					} else if ("-1".equals(rBean.getCode())) {
						// A "-1" reply keeps the list and isBrush as they are and shows the
						// server's message.
						if (pageindex > 1) {
							pageindex--;
						}
						EToast.show(context, rBean.getMessage());
					} else {
						// Any other code rolls the page back and, during a refresh, empties the
						// list.
						if (pageindex > 1) {
							pageindex--;
						}
						if (isBrush) {
							beans.clear();
							isBrush = false;
							index = -1;
						}
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// An unparseable reply also rolls the page back but leaves isBrush set.
					if (pageindex > 1) {
						pageindex--;
					}
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					EToast.show(context, "数据加载失败");
				} finally {
					// Runs on every path, so android.R.id.empty tracks whether any rows remain.
					if (beans == null || beans.size() == 0) {
						findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
					} else {
						findViewById(android.R.id.empty).setVisibility(View.GONE);
					}
				}
			}
		}.post("Coupon", "myEcpcard", map);
	}

	/**
	 * EventBus delivers posted strings here; only "home_kami_event" reloads the list, without a
	 * progress dialog.
	 */
	public void onEvent(String str) {
		if ("home_kami_event".equals(str)) {
			refreshView(false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
