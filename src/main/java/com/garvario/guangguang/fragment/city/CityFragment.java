/*
 * Shows the list of cities the user can pick from. onCreateView inflates the layout and binds the
 * views. It then either starts a CityPresistence task or, if cityList survives from an earlier
 * view, rebinds the list directly. The task runs CityAction against CityModule and calls back
 * showLoaded, which copies cityModule.cityList into cityList and installs the adapter. Picking a
 * city saves its ID and name through the SP_CITY preferences and sets IConstants.isChoiceCity; a
 * confirmation dialog comes first when the choice differs from the located city.
 */
package com.garvario.guangguang.fragment.city;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择城市页面
 */
@SuppressLint("ParserError")
public class CityFragment extends BaseFragment {
	
	ListView list; // 城市列表
	Button   back; // 返回
	View view;
    ProgressBar  pb; // 等待进度
    /**
     * Rows parsed by CityModule, each map holding CityID and CityName; it stays null until the
     * first successful load, and onCreateView checks exactly that.
     */
    List<Map<String, String>> cityList;
    LayoutInflater inflater;
    CityPresistence cityPresistence;
    CityAction cityAction;
    CityModule cityModule;
    SharePrefenceUtil su;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The click handler and the dialog share this preferences wrapper: they read the located
		// city from it and write the chosen one to it.
		su = new SharePrefenceUtil(getActivity(), IConstants.SP_CITY);
		inflater = LayoutInflater.from(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.city, container, false);
		findView();
		setOnClick();
		// cityList is a fragment field, so when the view is recreated after a load it is reused
		// and no second request is sent.
		if(cityList == null)
		    showLoading();
		else
			setCity();
		return view;
	}
	@Override
	public void setOnClick() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CityFragment.this.getActivity().finish();
			}
		});
	}
	@Override
	public void showClick(HashMap<String, AbsModule> msg) {}
	@Override
	public void showLoadMore(HashMap<String, AbsModule> msg) {}
	@Override
	public void showLoaded(HashMap<String, AbsModule> msg) {
		pb.setVisibility(View.GONE);
		// The progress bar is hidden in every case, but only a result map containing key "0"
		// counts as loaded; any other map is passed to the inherited refresh(msg).
		if(msg.containsKey("0")) {
		    cityList = cityModule.cityList;
		    setCity();
		}
		else
			refresh(msg);
	}
	
	private void setCity() {
		MyAdapter adapter = new MyAdapter();
		list.setAdapter(adapter);
		// 设置列表点击监听,选择城市后页面跳转
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String LocationCity = su.getLocationCityName();
				// Only the first two characters of the chosen name are compared with the located
				// name. With location "AB", a choice named "ABC" is saved directly, while "XYZ"
				// opens the dialog. A chosen name shorter than two characters makes substring
				// throw.
				String choiceCity = cityList.get(position).get("CityName");
				// 如果选择和定位城市不同提示，取消返回，确定设置
				if(!LocationCity.equals(choiceCity.substring(0, 2)))
					showTip(LocationCity,choiceCity,position);
				else {
					// These are the same three writes as on the dialog's confirm path: ID, then
					// name, then the isChoiceCity flag, before the activity closes.
					su.setCityID(cityList.get(position).get("CityID"));
					su.setChoiceCityName(cityList.get(position).get("CityName"));
					IConstants.isChoiceCity = true;
					getActivity().finish();
				}
			}

			private void showTip(String currentCity,String choiceCity,final int position) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle("提示");
				builder.setMessage("所选城市"+choiceCity+",不是所在城市"+currentCity+",确认选择？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						su.setCityID(cityList.get(position).get("CityID"));
						su.setChoiceCityName(cityList.get(position).get("CityName"));
						IConstants.isChoiceCity = true;
						dialog.dismiss();
						getActivity().finish();
					}
				});
				// Cancel has no listener, so the dialog just closes and nothing is saved.
				builder.setNegativeButton("取消", null);
				builder.show();
			}
		});
	}
	@Override
	public void findView() {
		list = (ListView) view.findViewById(R.id.city_list);
		back = (Button) view.findViewById(R.id.back_city);
		pb = (ProgressBar) view.findViewById(R.id.city_progressbar);
		// The action and module are created along with the views so that showLoading can hand
		// these same instances to the task; showLoaded later reads cityModule.cityList from this
		// instance.
		cityAction = new CityAction();
		cityModule = new CityModule();
	}
	
	@Override
	public void showLoading() {
	    pb.setVisibility(View.VISIBLE);
		cityPresistence = new CityPresistence(this);
		((ManagerActivity) getActivity()).addCurrentTask(cityPresistence);
		// Action and module must be set before execute, because the task builds the request and
		// parses the reply with them. The task is also registered with the host cast to
		// ManagerActivity, so the fragment must live in that activity.
		cityPresistence.setActitons(cityAction);
		cityPresistence.setModule(cityModule);
		cityPresistence.execute();
	}
	
	
	/**
	 * Adapter over cityList; it is only created after cityList is set, so getCount does not see
	 * null here.
	 */
	class MyAdapter extends BaseAdapter {
		public MyAdapter() {}
		@Override
		public int getCount() {
			return cityList.size();
		}

		@Override
		public Object getItem(int position) {
			return cityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
		
			// Recycled rows are reused, and only their text is replaced.
			if(convertView == null) 
				convertView =  inflater.inflate(R.layout.city_item, null);
			TextView tv = (TextView) convertView.findViewById(R.id.city);
			tv.setText(cityList.get(position).get("CityName"));
			
			return convertView;
		}
	}
}
