/*
 * Lists stored push notifications, read once from NotifyDataHelper when the view is created.
 * Tapping a row asks the helper to mark that notification read. Long-pressing a row opens a
 * one-item "删除" (delete) menu that removes the record from storage and from the in-memory list,
 * then refreshes the adapter. The shared helper is opened in onCreate and closed in onStop.
 */
package com.garvario.guangguang.fragment.my.setup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.guangguang.sql.NotifyDataHelper;

import java.util.List;

/**
 * 通知界面
 */
public class NotifyFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnLongClickListener {
	ListView listView;
	Button back;
	List<NotifyDataHelper.PushInfo> list;
	NotifyDataHelper helper;
	PushInfoAdapter pushInfoAdapter;
	View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This helper is used for loading and marking rows read; deletion opens its own helper.
		helper = new NotifyDataHelper(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.notify, container, false);
		findView();
		setonClick();
		return view;
	}

	private void findView() {
		listView = (ListView) view.findViewById(R.id.notify);
		back = (Button) view.findViewById(R.id.back_notify);
		// The adapter reads this list field directly, so any change to it needs
		// notifyDataSetChanged.
		list = helper.getAllPushInfo();
		pushInfoAdapter = new PushInfoAdapter();
		listView.setAdapter(pushInfoAdapter);
	}

	private void setonClick() {
		listView.setOnItemClickListener(this);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				FragmentManager fm = getFragmentManager();
				fm.popBackStack();

			}

		});

		// Only one menu item (id 0) is added, so onContextItemSelected does not check which item
		// was chosen.
		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				menu.add(0, 0, 0, "删除");
			}
		});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// A separate helper is opened and closed for each delete, leaving the shared one open.
		NotifyDataHelper notifyDataHelper = new NotifyDataHelper(getActivity());
		AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		int selectPosition = adapterContextMenuInfo.position;

		// The stored record is matched by its message text; the in-memory row is then removed at
		// the same position so list and adapter stay aligned.
		notifyDataHelper.deletNotify(list.get(selectPosition).getMessage());
		notifyDataHelper.Close();
		list.remove(selectPosition);
		pushInfoAdapter.notifyDataSetChanged();
		return super.onContextItemSelected(item);
	}

	@Override
	public void onStop() {
		super.onStop();
		helper.Close();
	}

	class PushInfoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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

			// Holders are cached in the row's tag so recycled rows skip the findViewById lookups.
			final viewHolder holder;
			if (convertView == null) {
				holder = new viewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.notify_item, null);
				holder.tv = (TextView) convertView.findViewById(R.id.notify_message);
				holder.data = (TextView) convertView.findViewById(R.id.notify_time);
				holder.im = (ImageView) convertView.findViewById(R.id.notify_isRead);
				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}
			holder.tv.setText(list.get(position).getMessage());
			holder.data.setText(list.get(position).getData());
			// Only the string "false" counts as unread; any other value shows the read icon.
			if (list.get(position).getIsRead().equals("false")) {
				holder.im.setImageResource(R.drawable.notify_not_read);
			} else {
				holder.im.setImageResource(R.drawable.notify_isread);
			}
			return convertView;
		}

		class viewHolder {
			TextView tv;
			TextView data;
			ImageView im;
		}

	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long-click unconsumed.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passes the tapped notification to the helper to be marked read.
		helper.upDateNotifyToisRead(list.get(position));
	}
}
