/*
 * Fills a grid of brands: each cell shows the item's short name and its logo, which the shared
 * ImageLoader fetches asynchronously. Cells are recycled through the ViewHodler kept as the view's
 * tag, so inflation and findViewById run only for newly created cells.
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
import com.garvario.guangguang.shareclass.BrandDetail;

import java.util.List;

/**
 * 品牌宫格：标志和简称，格子与品牌首页的 brand_item 相同。
 */
public class BrandAdapter extends BaseAdapter {
	/**
	 * The placeholder image is shown while loading, for an empty URI and on failure.
	 * resetViewBeforeLoading clears a recycled cell so it never shows the previous brand's logo,
	 * and RGB_565 uses two bytes per pixel with no alpha.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.empty_photo).showImageForEmptyUri(R.drawable.empty_photo)
	.showImageOnFail(R.drawable.empty_photo).resetViewBeforeLoading().cacheOnDisc()
	.imageScaleType(ImageScaleType.EXACTLY)
	.bitmapConfig(Bitmap.Config.RGB_565).build();
	List<BrandDetail> list;
	Context context;
	ImageLoader imageLoader;

	public BrandAdapter(Context context, List<BrandDetail> list, ImageLoader imageLoader) {
		this.context = context;
		this.list = list;
		this.imageLoader = imageLoader;
	}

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
		// The row id is just the position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.brand_item, null);
			holder = new ViewHodler();
			holder.image = (ImageView) convertView.findViewById(R.id.brand_image);
			holder.name = (TextView) convertView.findViewById(R.id.brand_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		holder.name.setText(list.get(position).getBrandSimpleName());
		imageLoader.displayImage(list.get(position).getLogo(), holder.image, options);
		return convertView;
	}

	class ViewHodler {
		ImageView image;
		TextView name;
	}
}
