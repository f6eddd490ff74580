/*
 * Lists shop groups, each with a rounded thumbnail, name, address and a readable distance. getView
 * reuses a cached ViewHolder and hands the image URL to the shared ImageLoader. It turns the raw
 * distance string into metres or kilometres through fromDistance.
 */
package xyz.belnenix.cloudpos.p.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garvario.caipiao.R;

import java.text.DecimalFormat;
import java.util.List;

import xyz.belnenix.cloudpos.pub.beans.PosGroupBean;

public class PosGroupAdapter extends BaseAdapter {
	private Context context;
	private List<PosGroupBean> beans;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	
	public PosGroupAdapter(Context context, List<PosGroupBean> beans) {
		super();
		this.context = context;
		this.beans = beans;
		
		// These are the same image options as the order goods thumbnails: disk cache only, rounded
		// 3dp corners, and the border drawable for blank or failed URIs.
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.border_bg_item_pos_group)
				.showImageOnFail(R.drawable.border_bg_item_pos_group)
				.cacheOnDisk(true).cacheInMemory(false)
				.displayer(new RoundedBitmapDisplayer(xyz.belnenix.cloudposlib.util.Math.dip2px(context, 3.0F), 2)).build();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	/**
	 * Narrows the return type to PosGroupBean so callers need no cast.
	 */
	@Override
	public PosGroupBean getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.item_pos_groups, null);
			vh = new ViewHolder();
			vh.iv = (ImageView) convertView.findViewById(R.id.imageview);
			vh.nameTV = (TextView) convertView.findViewById(R.id.name_tv);
			vh.addressTV = (TextView) convertView.findViewById(R.id.address_tv);
			vh.distanceTV = (TextView) convertView.findViewById(R.id.distance_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(beans.get(position).getListpic(), vh.iv, options);
		vh.nameTV.setText(beans.get(position).getShopname());
		vh.addressTV.setText(beans.get(position).getAddress());
		vh.distanceTV.setText(fromDistance(beans.get(position).getDistance()));
		return convertView;
	}
	
	/**
	 * Parses the distance as metres. From 1000 up it divides by 1000 and formats with two
	 * decimals, so "2500" gives "2.50km". Below 1000 it prints the float itself, so "350" gives
	 * "350.0m". A null or unparsable string is caught, and 未知 is shown instead.
	 */
	private String fromDistance(String distance) {
		String s;
		try {
			float meters =Float.parseFloat(distance);
			if (meters >= 1000) {
				float dis_f=meters/1000;
				DecimalFormat decimalFormat=new DecimalFormat(".00");
				s =decimalFormat.format(dis_f)+"km";
			} else {
				s = meters + "m";
			}
		} catch (Exception e) {
			e.printStackTrace();
			s = "未知";
		}
		return s;
	}

	private class ViewHolder {
		ImageView iv;
		TextView nameTV;
		TextView addressTV;
		TextView distanceTV;
	}
	
}
