/*
 * Shows ShopInfo entries as rows of brand_search_item with the shop name, the address and a
 * picture loaded from listpic through the shared Universal Image Loader instance.
 */
package xyz.belnenix.cloudpos.p.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvario.caipiao.R;

import java.util.List;

import xyz.belnenix.cloudpos.pub.beans.ShopInfo;

public class MyFocusBeanAdapter extends BaseAdapter {
	private List<ShopInfo> mData;// 视图内容
	LayoutInflater inflater;
	Context context;

	public MyFocusBeanAdapter(Context context, List<ShopInfo> mData) {
		this.context = context;
		this.mData = mData;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// No view holder is kept, so the three child views are looked up again on every bind, even
		// for recycled rows.
		if (null == convertView) {
			convertView = inflater
					.inflate(R.layout.brand_search_item, null);
		}

		TextView tv = (TextView) convertView
				.findViewById(R.id.brand_search_item_brandname);
		TextView tv_adrrs = (TextView) convertView
				.findViewById(R.id.tv_adrrs);
		ImageView im = (ImageView) convertView
				.findViewById(R.id.brand_search_item_im);

		tv.setText(mData.get(position).shopname);
		tv_adrrs.setText(mData.get(position).address);
		String url = mData.get(position).listpic;
		// The picture is fetched by ImageLoader, not in this method. Calling it on each bind
		// points a recycled row's ImageView at the current row's URL.
		ImageLoader.getInstance().displayImage(url, im);

		return convertView;
	}

}
