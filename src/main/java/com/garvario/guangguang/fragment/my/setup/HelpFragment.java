/*
 * Lists help questions, each row holding a question and its hidden answer. The questions and
 * answers come from two string arrays paired by index. A click flips that row's flag in visiable
 * and shows or hides the answer. getView applies the same flags, so a recycled row shows the state
 * of the item it now displays.
 */
package com.garvario.guangguang.fragment.my.setup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvario.caipiao.R;

/**
 * 帮助: 问题列表，点击展开或收起答案
 */
public class HelpFragment extends Fragment {
	View view;
	ListView list_help;
	ImageView back;
	String[] datas;// 问题
	String[] infos;// 答案
	boolean[] visiable;// 每条答案是否展开

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.setup_help_caipiao, container, false);
		datas = getResources().getStringArray(R.array.help_item);
		infos = getResources().getStringArray(R.array.help_info);
		// The flags are sized from the questions, so infos needs at least as many entries as
		// datas, or binding the extra rows throws.
		visiable = new boolean[datas.length];
		list_help = (ListView) view.findViewById(R.id.lv_help);
		back = (ImageView) view.findViewById(R.id.help_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
		list_help.setAdapter(new HelpAdapter());
		list_help.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				visiable[position] = !visiable[position];
				// The clicked row is changed directly for immediate feedback. No
				// notifyDataSetChanged is needed, because getView reapplies the flag later.
				TextView tv = (TextView) view.findViewById(R.id.help_info);
				tv.setVisibility(visiable[position] ? View.VISIBLE : View.GONE);
			}
		});
		return view;
	}

	class HelpAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.length;
		}

		@Override
		public Object getItem(int position) {
			return datas[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// Inflating with a null parent ignores the layout_ attributes on the item's root
				// view, and the ListView supplies defaults.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.setp_help_item_caipiao, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.tv_help_name);
				holder.info = (TextView) convertView.findViewById(R.id.help_info);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(datas[position]);
			holder.info.setText(infos[position]);
			// 复用的行按该条的展开状态显示
			holder.info.setVisibility(visiable[position] ? View.VISIBLE : View.GONE);
			return convertView;
		}

		class ViewHolder {
			TextView name;
			TextView info;
		}
	}
}
