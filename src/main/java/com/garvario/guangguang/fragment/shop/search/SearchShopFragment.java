/*
 * Search screen for shops: the user types a keyword, picks one of five range anchors and taps
 * search. showLoading creates a new SearchShopAction, SearchShopModule and SearchShopPresistence
 * task for each search and starts the task. The task calls back into showLoaded, which reads the
 * parsed list from that module. showLoaded then either opens SearchShopResultFragment or shows a
 * no-results toast. Cancelling the loading dialog cancels the task and leaves this screen.
 */
package com.garvario.guangguang.fragment.shop.search;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.Shop;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 【类描述】：搜索商家
 * 
 */
public class SearchShopFragment extends BaseFragment implements View.OnClickListener {
	View view;
	// 范围的锚点
	ImageView searchPoint;
	/**
	 * Range sent with the search; it starts as "-1", the same value as the first anchor, and
	 * changes only through onClick.
	 */
	String Distance = "-1";
	TextView point1, point2, point3, point4, point5;
	ImageView shut;
	EditText search;
	String cityID; // 城市ID
	String key; // 关键词
	SearchShopAction searchShopAction;
	SearchShopModule searchShopModule;
	SearchShopPresistence searchShopPresistence; // 网络访问处理
	List<Shop> list;
	ProgressDialog pd;
	Button search_btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The city ID is read once when the fragment is created, so a city change made later is
		// not used until the fragment is recreated.
		cityID = new SharePrefenceUtil(getActivity(), IConstants.SP_CITY)
				.getCityID();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_shop, container, false);
		findView();
		setOnClick();
		return view;
	}

	@Override
	public void findView() {
		searchPoint = (ImageView) view.findViewById(R.id.search_point);
		point1 = (TextView) view.findViewById(R.id.point1);
		point2 = (TextView) view.findViewById(R.id.point2);
		point3 = (TextView) view.findViewById(R.id.point3);
		point4 = (TextView) view.findViewById(R.id.point4);
		point5 = (TextView) view.findViewById(R.id.point5);
		shut = (ImageView) view.findViewById(R.id.search_back);
		search_btn = (Button) view.findViewById(R.id.search);
		search = (EditText) view.findViewById(R.id.search_tv);
	}

	@Override
	public void setOnClick() {
		point1.setOnClickListener(this);
		point2.setOnClickListener(this);
		point3.setOnClickListener(this);
		point4.setOnClickListener(this);
		point5.setOnClickListener(this);
		shut.setOnClickListener(this);
		search_btn.setOnClickListener(this);
	}

	@Override
	public void showLoading() {
		dataLoadDialog.show();
		// The keyword and Distance are captured at tap time. New action, module and task objects
		// are made for each search, so each task parses into its own module.
		key = search.getText().toString();
		searchShopAction = new SearchShopAction(cityID, key, Distance);
		searchShopModule = new SearchShopModule();
		searchShopPresistence = new SearchShopPresistence(this);
		((ManagerActivity) getActivity())
				.addCurrentTask(searchShopPresistence);
		searchShopPresistence.setActitons(searchShopAction);
		searchShopPresistence.setModule(searchShopModule);
		searchShopPresistence.execute();

		// Cancelling the dialog stops the running task and pops back to the previous fragment.
		dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				// 退出任务
				if (searchShopPresistence != null) {
					searchShopPresistence.cancel(true);
				}
				// 返回上一个fragment
				getFragmentManager().popBackStack();
			}
		});
		dataLoadDialog.show();
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> result) {
		dataLoadDialog.dismiss();
		// Only a result map containing key "0" is treated as success; any other map goes to
		// showErrorTip.
		if (result.containsKey("0")) {
			list = searchShopModule.list;
			// Example: a reply with three ListInfo items opens the result screen, while an empty
			// ListInfo array shows the no-results toast and keeps this screen.
			if (list.size() != 0) {
				toSearchResultFragment();
			}else {
				Toast.makeText(getActivity(), "没有搜索结果",Toast.LENGTH_SHORT).show();
			}
		} else {
			showErrorTip(result);
		}
	}

	private void toSearchResultFragment() {
		SearchShopResultFragment searchResult = new SearchShopResultFragment();
		// The list is handed over by field assignment before the transaction commits, so it is in
		// place when the result fragment builds its adapter.
		searchResult.shopList = list;
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.fragment, searchResult);
		// Added to the back stack so the result screen's back button returns here.
		ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public void showClick(HashMap<String, AbsModule> result) {

	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> result) {

	}


	@Override
	public void onClick(View v) {
		// Anchors only change Distance and the anchor image; the new range takes effect on the
		// next tap of the search button. Example: tapping point3 then search sends Distance
		// "5000".
		switch (v.getId()) {
		case R.id.search_back:
			getFragmentManager().popBackStack();
			break;
		case R.id.point1:
			Distance = "-1";
			searchPoint.setBackgroundResource(R.drawable.search_point1);
			break;
		case R.id.point2:
			Distance = "2000";
			searchPoint.setBackgroundResource(R.drawable.search_point2);
			break;
		case R.id.point3:
			Distance = "5000";
			searchPoint.setBackgroundResource(R.drawable.search_point3);
			break;
		case R.id.point4:
			Distance = "10000";
			searchPoint.setBackgroundResource(R.drawable.search_point4);
			break;
		case R.id.point5:
			Distance = "15000";
			searchPoint.setBackgroundResource(R.drawable.search_point5);
			break;
		case R.id.search:
			showLoading();
			break;
		}
	}
}
