/*
 * Shows the user's points. The view is inflated and wired, then an HTTP task is started with a
 * PointAction and a PointModule, and its result comes back through showLoaded. On success the
 * score is read from the user preferences file. The point records held in the module are shown in
 * a ListView through PointAdapter, which reads the shared list field. Cancelling the loading
 * dialog cancels the task and pops the back stack.
 */
package com.garvario.guangguang.fragment.my.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分页面
 */
public class PointFragment extends BaseFragment {
	Button back;// 返回按钮
	LinearLayout point_ll, pb_ll;// 显示积分的linearlayout ,进度页面
	ListView pointList;
	TextView tv;
	View view = null;
	PointModule pointModule;
	PointAction pointAction;
	PointPresistence pointPresistence;
	UserSharePrefence1 usrSP;//用户ID和积分
	public List<Map<String, String>> list;// 用于业务

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, before onCreateView, because showLoaded reads the score from it once the
		// task finishes.
		usrSP=new UserSharePrefence1(getActivity(), IConstants.SP_USER_NEW);
	}

	@Override
	public void setRetainInstance(boolean isRetain) {
		super.setRetainInstance(isRetain);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.point, container, false);
		// findView must run before showLoading, since it creates the action and module that
		// showLoading hands to the task.
		findView();
		setOnClick();
		showLoading();
		return view;
	}

	/** 设置积分列表适配器 */
	private void setAdapter() {
		// Swaps the progress layout for the points layout once there is data to show.
		point_ll.setVisibility(Button.VISIBLE);
		pb_ll.setVisibility(Button.GONE);
		PointAdapter adapter = new PointAdapter(getActivity());
		pointList.setAdapter(adapter);
	}

	@Override
	public void showLoading() {
		dataLoadDialog.show();
		// A new task is built on every call, and the field is kept so the cancel listener can stop
		// the latest one.
		pointPresistence = new PointPresistence(this);
		pointPresistence.setActitons(pointAction);
		pointPresistence.setModule(pointModule);
		pointPresistence.execute();
		dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (pointPresistence != null)
					pointPresistence.cancel(true);
				getFragmentManager().popBackStack();
			}
		});
		dataLoadDialog.show();
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> updated) {
		dataLoadDialog.dismiss();
		if (updated.containsKey("0")) {
			// The adapter reads this field on every call, so it must be set before setAdapter
			// runs.
			list = pointModule.point.getPointList();
			//从偏好文件中读取积分
			tv.setText(usrSP.getScore()+"积分");
			// With a null or empty list no adapter is set and the progress layout stays visible,
			// though the score text is still updated.
			if (list == null || list.size() == 0) {
			} else {
				setAdapter();
			}
		}
	}

	@Override
	public void showClick(HashMap<String, AbsModule> updated) {
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> updated) {

	}

	@Override
	public void findView() {
		tv = (TextView) view.findViewById(R.id.point_tv);
		point_ll = (LinearLayout) view.findViewById(R.id.point_ll);
		back = (Button) view.findViewById(R.id.point_back);
		pointList = (ListView) view.findViewById(R.id.point_list);
		// 添加积分页面的进度部分
		pb_ll = (LinearLayout) view.findViewById(R.id.exchange_pb_ll);
		pointAction = new PointAction(getActivity());
		pointModule = new PointModule();
	}

	@Override
	public void setOnClick() {
		// 返回按钮
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	class PointAdapter extends BaseAdapter {
		LayoutInflater inflater;

		public PointAdapter(Context context) {
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			// Count, items and views all come from the fragment's list field, which must not be
			// null while this adapter is attached.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Views are inflated and looked up once per row, and recycled rows reuse the holder
			// stored in the view tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.point_item, null);
				viewHolder.introduce = (TextView) convertView
						.findViewById(R.id.point_introduce1);
				viewHolder.time = (TextView) convertView
						.findViewById(R.id.point_time1);
				viewHolder.point = (TextView) convertView
						.findViewById(R.id.point_introduce2);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Each row shows the Memo, CreateTime and Point entries of its map.
			viewHolder.introduce.setText(list.get(position).get("Memo"));
			viewHolder.time.setText(list.get(position).get("CreateTime"));
			viewHolder.point.setText(list.get(position).get("Point"));
			return convertView;
		}

		/***
		 * 内部类,缓存列表项的控件,复用时不再重新查找
		 */
		class ViewHolder {
			TextView introduce, time, point;
		}

	}

}
