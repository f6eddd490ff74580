/*
 * Adapts a list of Photo objects to grid cells, each showing the photo through the ImageLoader
 * passed in and its comment count as text. Cells are recycled through a holder stored as the view
 * tag, so findViewById runs only when a new cell is inflated.
 */
package com.garvario.guangguang.fragment.brand.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvario.caipiao.R;
import com.garvario.guangguang.shareclass.Photo;

import java.util.List;

public class GridItemAdapter extends BaseAdapter{
	private List<Photo> list;
	private Context context;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	public GridItemAdapter(Context ctx,List<Photo> list,ImageLoader imageloader){
		this.context = ctx;
		this.list = list;
		this.imageLoader = imageloader;
		// Built once per adapter: empty_photo stands in while the image loads and when the URL is
		// empty, with memory and disc caching on.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.empty_photo)
		.showImageForEmptyUri(R.drawable.empty_photo)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
	}
	public int getCount() {
		return list.size();
	}
	
	public Object getItem(int position) {
		// Positions at or past the end return null instead of throwing.
		return position >= getCount() ? null : list.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder vh;
		if(convertView==null){
			vh = new viewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.brand_gridview_item, null);
			vh.iv = (ImageView) convertView.findViewById(R.id.brand_gridview_im);
			vh.tv = (TextView) convertView.findViewById(R.id.brand_gridview_commend_number);
			convertView.setTag(vh);
		}else{
			vh  = (viewHolder)convertView.getTag();
		}
		
		Photo p = list.get(position);
		// Concatenating with an empty string turns the count into text, so a count of 12 shows as
		// "12".
		vh.tv.setText(""+p.getCommentCount());
		if(p.getPhotoUrl()!=null){
			imageLoader.displayImage(p.getPhotoUrl(), vh.iv,options);
		}
		return convertView;
	}
	public class viewHolder{
		public ImageView iv;
		public TextView tv;
	}
}
