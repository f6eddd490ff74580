/*
 * Binds the goods a coupon applies to onto rows of item_coupon_detailed_goods: a picture loaded
 * through Universal Image Loader, the name, and the price prefixed with ￥. Each row reuses a
 * recycled view through a ViewHolder kept as the view's tag. The list passed in is held by
 * reference, so the caller changes that list and then calls notifyDataSetChanged.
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
import com.garvario.caipiao.R;

import java.util.List;

import xyz.belnenix.cloudpos.p.beans.CouponDetailBean;

/**
 * 卡券详情：可用商品（图片、名称、价格）
 */
public class CouponDetailedAdapter extends BaseAdapter {
	private Context context;
	private List<CouponDetailBean.Goodslist> mData;
	private DisplayImageOptions options;

	public CouponDetailedAdapter(Context context, List<CouponDetailBean.Goodslist> mData) {
		this.context = context;
		this.mData = mData;
		// One options object serves every row: an empty or failed picture address shows
		// longcard_default, bitmaps are decoded as RGB_565, and they are cached on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.longcard_default)
				.showImageOnFail(R.drawable.longcard_default)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row inflates its layout and looks up its views; a recycled row takes them
		// from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_coupon_detailed_goods, null);
			holder.picIV = (ImageView) convertView.findViewById(R.id.iv_goods_pic);
			holder.nameTV = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.priceTV = (TextView) convertView.findViewById(R.id.tv_goods_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CouponDetailBean.Goodslist goods = mData.get(position);
		ImageLoader.getInstance().displayImage(goods.getListpic(), holder.picIV, options);
		holder.nameTV.setText(goods.getGoodsname());
		// goodsprice is shown exactly as the server's text, with no unit conversion.
		holder.priceTV.setText("￥" + goods.getGoodsprice());
		return convertView;
	}

	private static class ViewHolder {
		ImageView picIV;
		TextView nameTV;
		TextView priceTV;
	}
}
