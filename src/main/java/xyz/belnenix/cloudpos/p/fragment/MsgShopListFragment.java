/*
 * Shows a paged list of type "1" messages for the logged-in member, fetched by phone number from
 * Message_v1 and bound through MsgAdapter. initView loads page 1 with a progress message, a swipe
 * reloads page 1, and reaching the end of the EListView asks for the next page. Each reply goes
 * through getData's handler, which clears the list when refreshView set isResh, appends the page,
 * and stops auto-loading on a short page. On failure it steps pageindex back. setNoDataView runs
 * after every reply, so the empty view follows the list.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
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

import xyz.belnenix.cloudpos.p.adapters.MsgAdapter;
import xyz.belnenix.cloudpos.pub.beans.InformationBean;
import xyz.belnenix.cloudposlib.bases.BaseApplication;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.views.EListView;
import xyz.belnenix.cloudposlib.views.EToast;

/**
 * 商铺公告: the notices shops sent to this member, 20 a page; unread ones carry a marker.
 */
public class MsgShopListFragment extends BaseFragments {
	/**
	 * Rows per page; a page with fewer rows is taken as the last one, e.g. pages of 20, 20 and 7
	 * stop loading at 47 rows.
	 */
	private static final int LIMIT = 20;
	private SwipeRefreshLayout refreshLayout;
	private EListView mListView;
	private MsgAdapter mAdapter;
	private List<InformationBean> beans;
	/**
	 * 1-based index of the page last asked for, shared by the listeners and the reply handler.
	 */
	private int pageindex = 1;
	/**
	 * Set by refreshView. The first successful reply after that clears the old rows and resets the
	 * flag, so a refresh replaces the list instead of adding to it.
	 */
	private boolean isResh = false;

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_message_list, container, false);
	}

	@Override
	protected void findView() {
		mListView = (EListView) rootView.findViewById(R.id.list_view);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
	}

	@Override
	protected void initView() {
		beans = new ArrayList<InformationBean>();
		mAdapter = new MsgAdapter(mContext, beans, true);
		mListView.setAdapter(mAdapter);
		refreshLayout.setColorSchemeResources(R.color.app_blue, R.color.e_orange, R.color.e_green);
		// Only this first load shows a progress message; a swipe shows the layout's own spinner
		// instead.
		refreshView(true);
	}

	@Override
	protected void initData() {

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
				// Advanced before the request so getData asks for the next page; a failed reply
				// takes it back.
				pageindex++;
				getData(false);
			}
		});
	}

	private void refreshView(boolean isShow) {
		pageindex = 1;
		isResh = true;
		// Turns auto-loading back on, since an earlier short page may have switched it off.
		mListView.setCanAutoLoading(true);
		getData(isShow);
	}

	private void getData(boolean isShow) {
		if (isShow) {
			showProgress(getString(R.string.load_message_hint));
		}
		Map<String, String> map = new HashMap<String, String>();
		// The phone of the member held by BaseApplication picks whose notices are fetched, so this
		// needs a logged-in member.
		map.put("phone", BaseApplication.getMember().getPhone());
		map.put("pageindex", String.valueOf(pageindex));
		map.put("pagesize", String.valueOf(LIMIT));
		map.put("type", "1");
		new PosRequest() {
			@Override
			public void onFinish(String s) {
				// The indicators are reset before parsing, so they stop even if parsing throws.
				hideProgress();
				refreshLayout.setRefreshing(false);
				mListView.setLoadingFinished();
				try {
					Type type = new TypeToken<ResponseBean<List<InformationBean>>>() {
					}.getType();
					ResponseBean<List<InformationBean>> rBean = new Gson().fromJson(s, type);
					if ("0000".equals(rBean.getCode())) {
						if (isResh) {
							beans.clear();
							isResh = false;
						}
						beans.addAll(rBean.getDetailInfo());
						if (rBean.getDetailInfo().size() < LIMIT) {
							mListView.setCanAutoLoading(false);
						}
						mAdapter.notifyDataSetChanged();
					} else {
						// Steps back a rejected page so the next scroll retries it; page 1 stays
						// at 1.
						if (pageindex > 1) {
							pageindex--;
						}
						EToast.show(mContext, rBean.getMessage());
					}
				} catch (Exception e) {
					// A null or malformed reply ends here. Unlike a server error, it shows no
					// toast; only the page is stepped back.
					if (pageindex > 1) {
						pageindex--;
					}
					e.printStackTrace();
				} finally {
					setNoDataView();
				}
			}
		}.post("Release", "Message_v1", map);
	}

	/**
	 * Shows android.R.id.empty while no rows are held, e.g. after a failed first load, and hides
	 * it otherwise.
	 */
	private void setNoDataView() {
		if (beans.size() == 0) {
			rootView.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(android.R.id.empty).setVisibility(View.GONE);
		}
	}
}
