/*
 * Shows a shop's floors as a grid, then opens one floor's brand list when a floor is tapped.
 * onCreateView calls findView, which builds the module and action for ShopInfoFragment.shopID, and
 * then showLoading, which runs a FloorsOfShopPresistence task. That task calls showLoaded with the
 * module map, which copies the parsed floors into the static list. Both this grid and
 * SingleFloorFragment read that static list. A RESULT_OK coming back from the floor screen pops
 * this fragment as well.
 */
package com.garvario.guangguang.fragment.shop.brandofshop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;

import java.util.HashMap;
import java.util.List;

import xyz.belnenix.cloudpos.p.activitys.GeneralShopActivity;
import com.garvario.guangguang.fragment.shopinfo.ShopInfoFragment;

public class FloorsOfShopFragment extends BaseFragment{
	/**
	 * Request code that onActivityResult matches to recognise results from the single floor
	 * screen.
	 */
	private static final int SINGLE_FLOOR = 2;

	View view;
	GridView listView;
	ImageView back;
	Button brandClassification;
	FloorsOfShopAdapter adatper;
	FloorsOfShopPresistence floorsOfShopPresistence;
	FloorsOfShopAction floorsOfShopAction;
	FloorsOfShopModule floorOfShopModule;
	/**
	 * Static so the floor screen, running in another activity, can index the same floors by grid
	 * position. It stays null until showLoaded publishes a successful load.
	 */
	public static List<FloorsOfShopModule.SingleFloorInfo> list;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.brand_of_shop_floor, container, false);
		findView();
		setOnClick();
		showLoading();
		return view;
	}
	
	@Override
	public void findView() {
		listView = (GridView)view.findViewById(R.id.floor_list);
		back = (ImageView)view.findViewById(R.id.classification_back);
		brandClassification = (Button)view.findViewById(R.id.classification);
		// Module and action are built here because showLoading, which runs after findView, hands
		// both to the task.
		floorOfShopModule = new FloorsOfShopModule();
		floorsOfShopAction = new FloorsOfShopAction(ShopInfoFragment.shopID);
	}

	@Override
	public void setOnClick() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
		
		brandClassification.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
				
			}
		});
	}

	@Override
	public void showLoading() {
		dataLoadDialog.show();
		// A new task is built on each call and gets its action and the module it fills before
		// execute.
		floorsOfShopPresistence = new FloorsOfShopPresistence(this);
		floorsOfShopPresistence.setActitons(floorsOfShopAction);
		floorsOfShopPresistence.setModule(floorOfShopModule);
		floorsOfShopPresistence.execute();
		// Cancelling the loading dialog also cancels a running task and leaves this screen.
		dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (floorsOfShopPresistence != null) {
					floorsOfShopPresistence.cancel(true);
				}
				getFragmentManager().popBackStack();
			}
		});
		dataLoadDialog.show();
	}

	@Override
	public void showClick(HashMap<String, AbsModule> modules) {
		
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> modules) {
		dataLoadDialog.dismiss();
		// Without key "0" the map goes to refresh, which is declared outside this file. With the
		// key, the module this fragment passed to the task holds the parsed floors.
		if (!modules.containsKey("0")){
			refresh(modules);
		}else{
			list = floorOfShopModule.list;
			setList();
		}
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> modules) {
		
	}
	
	private void setList() {
		// The adapter reads the static list, so it must be set before this runs.
		adatper = new FloorsOfShopAdapter();
		listView.setAdapter(adatper);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, GeneralShopActivity.class);
				intent.putExtra("key_class", SingleFloorFragment.class.getName());
				// The grid index is sent as the "position" extra. The floor screen uses that
				// number as an index into the same static list.
				intent.putExtra("position", position);
				startActivityForResult(intent, SINGLE_FLOOR);
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The single floor screen closes with RESULT_OK from its classification button.
		if (requestCode == SINGLE_FLOOR && resultCode == Activity.RESULT_OK) {
			getFragmentManager().popBackStack();
		}
	}
	class FloorsOfShopAdapter extends BaseAdapter {

		public FloorsOfShopAdapter(){

		}

		@Override
		public int getCount() {
			// Depends on showLoaded having set list before the adapter was attached.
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
			ViewHolder holder = null;
			// Rows are reused. Each row's TextViews are looked up once and kept in the tag.
			if(convertView == null){
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.floor_item,null);
				holder = new ViewHolder();
				holder.floor = (TextView) convertView.findViewById(R.id.floor_name);
				holder.number = (TextView) convertView.findViewById(R.id.floor_brand_number);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.floor.setText(list.get(position).getFloorName());
			if (list.get(position).getList() != null) {
				// For a floor with three brands this shows "(3个品牌)".
				holder.number.setText("("+list.get(position).getList().size()+"个品牌)");
			}
			return convertView;
		}

		class ViewHolder{
			TextView floor,number;
		}
	}
}
