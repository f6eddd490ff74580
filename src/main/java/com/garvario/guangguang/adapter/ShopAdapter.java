/*
 * Binds a list of Shop records to rows showing name, address, a formatted distance and a logo
 * fetched through the Universal Image Loader instance passed in. Rows are recycled through a
 * holder kept in the view tag, and each bind resets every text and asks the loader to display the
 * logo with one shared set of options. The shop's distance string is read as metres. It is shown
 * in kilometres with one decimal from 1000 m up, as raw metres below that, and as an "unknown"
 * label at zero or less.
 */
package com.garvario.guangguang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garvario.caipiao.R;
import com.garvario.guangguang.shareclass.Shop;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 首页图片适配器
 */
public class ShopAdapter extends BaseAdapter{
	/**
	 * Shared display options: one placeholder drawable while loading, for empty URIs and on
	 * failure, with the view reset before each load, disc caching, exact scaling and RGB_565
	 * bitmaps, which use two bytes per pixel instead of four.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.focuse_brand_discount ).showImageForEmptyUri(R.drawable.focuse_brand_discount)
	.showImageOnFail(R.drawable.focuse_brand_discount).resetViewBeforeLoading().cacheOnDisc()
	.imageScaleType(ImageScaleType.EXACTLY)
	.bitmapConfig(Bitmap.Config.RGB_565).build();
	List<Shop> list;
	Context context;
	ImageLoader imageLoader ;
	String url;

	/**
	 * The loader is supplied by the caller, so its configuration and cache are shared with
	 * whatever else uses it.
	 */
	public ShopAdapter(Context context,List<Shop> list,ImageLoader imageLoader) {
		this.list = list;
		this.context = context;
		this.imageLoader = imageLoader;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int item) {
		return list.get(item);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_item, null);
			holder = new ViewHodler();
			holder.image = (ImageView) convertView.findViewById(R.id.series_item_image);
			holder.distance = (TextView) convertView.findViewById(R.id.distandce);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.shop_address = (TextView) convertView.findViewById(R.id.shop_address);
			convertView.setTag(holder);
		}else{
			holder = (ViewHodler) convertView.getTag();
		}
		holder.name.setText(list.get(position).getShopName());
		holder.shop_address.setText(list.get(position).getAddress());
		//需要对distance进行处理，distance是米单位
		if(list.get(position).getDistance() != null){
			String distance1=list.get(position).getDistance();
			// parseDouble throws NumberFormatException on a non-numeric distance. For example
			// "2345" becomes 2.345 km.
			double dis=Double.parseDouble(distance1)/1000;
			if(dis>=1){
				// The pattern "#.0" keeps exactly one decimal, so 2.345 prints as "2.3" and 12.96
				// as "13.0".
				DecimalFormat df = new DecimalFormat("#.0");
				String format = df.format(dis);
				holder.distance.setText(format+context.getResources().getString(R.string.kilometer));
			}
			else if(dis>0&&dis<1){
				// Below one kilometre the original string is shown unchanged in metres, e.g. "850"
				// stays "850".
				holder.distance.setText(distance1+context.getResources().getString(R.string.meter));
			}else if(dis<=0){
				// This branch takes zero and negative distances.
				holder.distance.setText(context.getResources().getString(R.string.unknown));
			}
		}else{
			// Cleared explicitly so a recycled row does not keep the previous shop's distance.
			holder.distance.setText("");
		}
		url = list.get(position).getLogo();
		// Because the options reset the view before loading, a recycled row shows the placeholder
		// rather than the old logo until the new one arrives.
		imageLoader.displayImage(url, holder.image,options);
		return convertView;
	}
	class ViewHodler{
		ImageView image;
		TextView distance,name,shop_address;
	}

 
}
