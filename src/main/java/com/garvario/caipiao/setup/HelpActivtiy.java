/*
 * Shows a list of help questions whose answers expand and collapse on tap. Titles and answers come
 * from two string array resources read by the same index. The visiable array holds one expanded
 * flag per row; the click handler flips it, and getView reapplies it when rows are recycled.
 */
package com.garvario.caipiao.setup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvario.caipiao.R;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * 帮助
 */
public class HelpActivtiy extends Activity {
	private ListView list_help;
	private HelpAdapter adapter;
	private String[] datas;
	private String[] infos;
	private ImageView back;
	/**
	 * 1 means the row's answer is shown and 0 means hidden; it has six entries, covering positions
	 * 0 to 5.
	 */
	private int[] visiable = new int[]{0,0,0,0,0,0};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_help_caipiao);
		datas =  getResources().getStringArray(R.array.help_item);
		// infos is read at the same position as datas, so help_info needs at least as many entries
		// as help_item.
		infos = getResources().getStringArray(R.array.help_info);
		list_help = (ListView) findViewById(R.id.lv_help);
		back = (ImageView) findViewById(R.id.help_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		adapter = new HelpAdapter(HelpActivtiy.this);
		list_help.setAdapter(adapter);
		list_help.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView tv = (TextView) view.findViewById(R.id.help_info);
				// Updates both the flag and the tapped row's view directly, so the change shows at
				// once without notifying the adapter.
				if(visiable[position] == 0) {
					visiable[position] = 1;
					tv.setVisibility(View.VISIBLE);
				} else {
					visiable[position] = 0;
					tv.setVisibility(View.GONE);
				}
			}
		});
	}
	class ViewHoler {
		TextView name;
		TextView info;
	}
	class HelpAdapter extends BaseAdapter {
		private Context context;
		public HelpAdapter(Context context) { 
			this.context = context;
		}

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
			View view;
			ViewHoler viewholer;
			// A recycled row reuses the holder from its tag; a new row is inflated and its two
			// TextViews are cached in a holder.
			if(convertView != null) {
				view = convertView;
				viewholer = (ViewHoler) view.getTag();
			} else {
				viewholer = new ViewHoler();
				view = View.inflate(getApplicationContext(), R.layout.setp_help_item_caipiao, null);
				viewholer.name = (TextView) view.findViewById(R.id.tv_help_name);
				viewholer.info = (TextView) view.findViewById(R.id.help_info);
				view.setTag(viewholer);
			}
			viewholer.name.setText(datas[position]);
			viewholer.info.setText(infos[position]);
			// Visibility is reset from the flag every time, since a recycled view may still show
			// another row's expanded state.
			viewholer.info.setVisibility(visiable[position] == 1 ? View.VISIBLE : View.GONE);
			return view;
		}
		
	}
}
