/*
 * Shows the user's posted requests in a paged list. initView builds an empty list and adapter and
 * loads page 1. A swipe reloads page 1, and reaching the end of the EListView asks for the next
 * page. Every load goes through getData, whose reply handler parses the ResponseBean and either
 * replaces the rows (when refreshView set isBrush) or appends them; a page that comes back short
 * stops auto-loading. pageindex and isBrush are shared by the listeners and the reply handler, so
 * refreshView must set them before it calls getData.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvario.caipiao.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.adapters.MyPayListAdapter;
import xyz.belnenix.cloudpos.p.beans.MyPayListBean;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.views.EListView;
import xyz.belnenix.cloudposlib.views.EToast;

/**
 * 我的求购: the requests the user posted (area, type, expected price, contact), page by page.
 */
public class MyPayListActivity extends BaseActivity {
	/**
	 * Sent as pagesize. A reply with fewer rows than this is taken as the last page, e.g. pages of
	 * 20, 20 and 13 stop loading at 53 rows.
	 */
	private static final int LIMIT = 20;
	private SwipeRefreshLayout refreshLayout;
	private EListView mListView;
	private MyPayListAdapter mAdapter;
	private List<MyPayListBean> mBeans;
	/**
	 * 1-based number of the page last asked for; it is raised before a load-more and stepped back
	 * if that page fails.
	 */
	private int pageindex = 1;
	/**
	 * Set by refreshView so the next successful reply clears the old rows before adding the new
	 * ones instead of appending to them.
	 */
	private boolean isBrush = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_pay_list);
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String setTitle() {
		return "我的求购";
	}

	@Override
	protected void findView() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
		mListView = (EListView) findViewById(R.id.list);
	}

	@Override
	protected void initView() {
		refreshLayout.setColorSchemeResources(R.color.app_blue, R.color.e_orange, R.color.e_green);
		mBeans = new ArrayList<MyPayListBean>();
		mAdapter = new MyPayListAdapter(context, mBeans);
		mListView.setAdapter(mAdapter);
		// Only this first load shows the progress dialog; a swipe passes false because the layout
		// shows its own spinner.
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
		mListView.setAutoLoadingListener(new EListView.AutoLoadingListener() {
			@Override
			public void onLoadingData() {
				// Raised before the request so getData sends the next page number; the reply
				// handler takes it back on failure.
				pageindex++;
				getData(false);
			}
		});
	}

	private void refreshView(boolean isShow) {
		pageindex = 1;
		isBrush = true;
		// Turns auto-loading back on, since an earlier short page may have switched it off.
		mListView.setCanAutoLoading(true);
		getData(isShow);
	}

	private void getData(boolean isShow) {
		if (isShow) {
			showProgress("");
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageindex", String.valueOf(pageindex));
		map.put("pagesize", String.valueOf(LIMIT));
		new PosRequest() {
			@Override
			public void onFinish(String result) {
				// All three loading indicators are reset before parsing, so they stop even when
				// parsing throws.
				hideProgress();
				refreshLayout.setRefreshing(false);
				mListView.setLoadingFinished();
				try {
					Type type = new TypeToken<ResponseBean<List<MyPayListBean>>>() {
					}.getType();
					ResponseBean<List<MyPayListBean>> rBean = new Gson().fromJson(result, type);
					if ("0000".equals(rBean.getCode())) {
						if (isBrush) {
							mBeans.clear();
							isBrush = false;
						}
						mBeans.addAll(rBean.getDetailInfo());
						if (rBean.getDetailInfo().size() < LIMIT) {
							mListView.setCanAutoLoading(false);
						}
						mAdapter.notifyDataSetChanged();
					} else {
						// Steps back a rejected page so the next scroll asks for it again; page 1
						// never goes below 1.
						if (pageindex > 1) {
							pageindex--;
						}
						EToast.show(context, rBean.getMessage());
					}
				} catch (Exception e) {
					// A null or malformed reply throws while being read and lands here; the page
					// is stepped back the same way as a server error.
					e.printStackTrace();
					if (pageindex > 1) {
						pageindex--;
					}
					EToast.show(context, "数据加载失败");
				} finally {
					// Runs on every outcome, so the empty view follows the list, e.g. a failed
					// first load leaves zero rows and shows it.
					findViewById(android.R.id.empty).setVisibility(mBeans.size() == 0 ? View.VISIBLE : View.GONE);
				}
			}
		}.post("Release", "myPayList", map);
	}
}
