/*
 * Binds a list of DiscountInfo items to newsinfo_item rows, each showing a picture, a title and an
 * activity period. getView reuses rows through a holder kept in the view tag. It fills the two
 * text fields from the item at that position and passes the picture URL to the shared ImageLoader
 * with the fixed options below. The adapter keeps the caller's list rather than a copy, so the
 * caller edits that list and then notifies the adapter.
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
import com.garvario.guangguang.shareclass.DiscountInfo;

import java.util.List;

/**
 * 商铺/品牌页的资讯与特惠列表：图片、标题、活动时间。
 */
public class NewsInfoAdapter extends BaseAdapter {
	/**
	 * These options are shared by every row. One drawable stands in while loading, for an empty
	 * URL and on failure. resetViewBeforeLoading clears a reused ImageView so it does not briefly
	 * show the previous row's picture. RGB_565 stores two bytes per pixel.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.focuse_brand_discount).showImageForEmptyUri(R.drawable.focuse_brand_discount)
	.showImageOnFail(R.drawable.focuse_brand_discount).resetViewBeforeLoading().cacheOnDisc()
	.imageScaleType(ImageScaleType.EXACTLY)
	.bitmapConfig(Bitmap.Config.RGB_565).build();
	List<DiscountInfo> list;
	Context context;
	ImageLoader imageLoader;

	public NewsInfoAdapter(Context context, List<DiscountInfo> list, ImageLoader imageLoader) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is created once per inflated row and stored in the tag, so findViewById runs
		// only when a row is first inflated.
		ViewHodler holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.newsinfo_item, null);
			holder = new ViewHodler();
			holder.image = (ImageView) convertView.findViewById(R.id.newsinfo_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.newsinfo_item_title);
			holder.time = (TextView) convertView.findViewById(R.id.newsinfo_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		DiscountInfo info = list.get(position);
		holder.title.setText(info.getInfoTitle());
		// 只去掉 "00:00:00"，如 "2023-01-01 00:00:00" 显示为 "2023-01-01"
		holder.time.setText("活动时间: " + info.getBeginTime().replace("00:00:00", "").trim()
				+ " 至 " + info.getEndTime().replace("00:00:00", "").trim());
		// Each call passes the same holder.image, so a recycled row gets the picture for its
		// current position.
		imageLoader.displayImage(info.getPictrueUrl(), holder.image, options);
		return convertView;
	}

	class ViewHodler {
		ImageView image;
		TextView title, time;
	}
}
