/*
 * Feeds a list view with one row per HomeListInfoDetail entry, showing its shop name, address and
 * phone. Rows are inflated once and then reused: the child views looked up on first inflation are
 * cached in a holder stored as the row's tag, so a recycled row only has its three texts reset.
 */
package com.garvario.guangguang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.guangguang.shareclass.HomeListInfoDetail;

import java.util.List;

/**
 * 附近地理位置加载内容适配器，包括商店名称，电话，地址
 */
public class HomeDetailAdapter extends BaseAdapter{
	
	Context context;

	/**
	 * Held by reference, not copied. getCount and getView read it directly, so it must not be
	 * null, and changes to it show only after the list view is told to refresh.
	 */
	List<HomeListInfoDetail> listInfoDetail;
	public HomeDetailAdapter(Context context, List<HomeListInfoDetail> listInfoDetail)
	{
		this.context = context;
		this.listInfoDetail = listInfoDetail;
	}
	
	
	@Override
	public int getCount() {
		return listInfoDetail.size();
	}

	@Override
	public Object getItem(int position) {
		return listInfoDetail.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when entries are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(null == view)
		{
			viewHolder = new ViewHolder();
			// Inflated without a parent, so layout params declared on the item layout's root are
			// not applied.
			view = LayoutInflater.from(context).inflate(R.layout.home_detail_item, null);
			viewHolder.image = (ImageView)view.findViewById(R.id.home_detaile_item_address);
			viewHolder.name = (TextView)view.findViewById(R.id.home_detail_shoporbrandname); 
			viewHolder.address = (TextView)view.findViewById(R.id.home_detail_tv_address); 
			viewHolder.phone = (TextView)view.findViewById(R.id.home_detail_tv_phone); 
			viewHolder.ll_home_detail_item=(LinearLayout)view.findViewById(R.id.ll_home_detail_item);
			view.setTag(viewHolder);
		}
		else
		{
			// Recycled row: the holder set as its tag when it was first built is reused, skipping
			// the lookups.
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// Every bind overwrites all three texts, so no value from the row's previous entry
		// survives recycling.
		viewHolder.name.setText(listInfoDetail.get(position).getShopName());
		viewHolder.address.setText(listInfoDetail.get(position).getAddress());
		viewHolder.phone.setText(listInfoDetail.get(position).getPhone());
		return view;
	}


}
