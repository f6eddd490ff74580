/*
 * Lays out LifeTicketBean items two per list row from life_ticket_fragment_item: row n shows item
 * 2n on the left and item 2n+1 on the right. getView fills in names and formatted sell prices and
 * loads goods pictures through one ImageLoader, using options built once in the constructor. Each
 * picture is resized to a square once it has loaded. Taps on either half go to the
 * MoveToDetailListener, which must be set through setMoveToDetailListener before the first tap.
 */
package xyz.belnenix.cloudpos.p.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garvario.caipiao.R;

import java.util.List;

import xyz.belnenix.cloudpos.p.beans.LifeTicketBean;
import xyz.belnenix.cloudpos.pub.utils.PriceTool;

/**
 * 生活券两列数据展示通用adapter
 */
public class LifeTicketAdapter extends BaseAdapter {

	private Context context;
	private List<LifeTicketBean> list;
	/**
	 * Holds the holder of the row being bound and is overwritten on every getView call, which is
	 * why the image callbacks capture a final local copy instead.
	 */
	private ViewHolder vh;
	private MoveToDetailListener moveToDetailListener;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * A type of "JDEK" selects one loading placeholder and any other value selects the second;
	 * type must be non-null because equals is called on it. Images are decoded with in-sample
	 * scaling and RGB_565 and are cached on disk.
	 */
	public LifeTicketAdapter(Context context, List<LifeTicketBean> list, String type) {
		this.context = context;
		this.list = list;
		options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageOnLoading(type.equals("JDEK") ? R.drawable.jde_bg : R.drawable.iqiyi_vip_bg)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// The row count is the item count halved and rounded up: 5 items give 3 rows, the last
		// with no right item; 4 items give 2 rows; a null list gives 0.
		return list == null ? 0 : (list.size() % 2 == 0 ? list.size() / 2 : list.size() / 2 + 1);
	}

	@Override
	public LifeTicketBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.life_ticket_fragment_item, null);
			vh = new ViewHolder();
			vh.ll_left = (LinearLayout) convertView.findViewById(R.id.ll_left);
			vh.ll_right = (LinearLayout) convertView.findViewById(R.id.ll_right);
			vh.img_left = (ImageView) convertView.findViewById(R.id.img_left);
			vh.img_right = (ImageView) convertView.findViewById(R.id.img_right);
			vh.tv_name_left = (TextView) convertView.findViewById(R.id.tv_name_left);
			vh.tv_name_right = (TextView) convertView.findViewById(R.id.tv_name_right);
			vh.tv_price_left = (TextView) convertView.findViewById(R.id.tv_price_left);
			vh.tv_price_right = (TextView) convertView.findViewById(R.id.tv_price_right);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final ViewHolder holder = vh;
		// For row 2 of a 5-item list, the left item is index 4 and index 5 is past the end, so
		// rightBean is null.
		final LifeTicketBean leftBean = list.get(position * 2);
		LifeTicketBean rightBean = position * 2 + 1 < list.size() ? list.get(position * 2 + 1) : null;
		if (rightBean == null) {
			// INVISIBLE rather than GONE keeps the empty slot's space in the row.
			vh.ll_right.setVisibility(View.INVISIBLE);
		} else {
			vh.ll_right.setVisibility(View.VISIBLE);
			// An empty goodspic skips loading and leaves the image view as it is.
			if (!TextUtils.isEmpty(rightBean.getGoodspic())) {
				imageLoader.displayImage(rightBean.getGoodspic(), vh.img_right, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						if (loadedImage.isRecycled())
							loadedImage.recycle();
						// Both sides are set to the view's current width so the box becomes
						// square, so a 240 px wide view becomes 240 x 240.
						int w = holder.img_right.getWidth();
						ViewGroup.LayoutParams params = holder.img_right.getLayoutParams();
						params.height = w;
						params.width = w;
						holder.img_right.setLayoutParams(params);
					}
				});
			}
			vh.tv_name_right.setText(rightBean.getProduct_name());
			vh.tv_price_right.setText(String.format(context.getString(R.string.str_price_hint), PriceTool.getHumanityPrice(rightBean.getSellprice())));
		}

		// Same loading and square sizing as the right half, applied to the left image view.
		if (!TextUtils.isEmpty(leftBean.getGoodspic())) {
			imageLoader.displayImage(leftBean.getGoodspic(), vh.img_left, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					if (loadedImage.isRecycled())
						loadedImage.recycle();
					int w = holder.img_left.getWidth();
					ViewGroup.LayoutParams params = holder.img_left.getLayoutParams();
					params.height = w;
					params.width = w;
					holder.img_left.setLayoutParams(params);
				}
			});
		}
		vh.tv_name_left.setText(leftBean.getProduct_name());
		vh.tv_price_left.setText(String.format(context.getString(R.string.str_price_hint), PriceTool.getHumanityPrice(leftBean.getSellprice())));
		vh.ll_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveToDetailListener.moveToDetail(leftBean);
			}
		});
		// This listener reads index position*2+1 from the list at tap time instead of capturing
		// the bean.
		vh.ll_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveToDetailListener.moveToDetail(list.get(position * 2 + 1));
			}
		});
		return convertView;
	}

	private class ViewHolder {
		LinearLayout ll_left;
		LinearLayout ll_right;

		ImageView img_left;
		ImageView img_right;

		TextView tv_name_left;
		TextView tv_name_right;

		TextView tv_price_left;
		TextView tv_price_right;
	}

	public void setMoveToDetailListener(MoveToDetailListener moveToDetailListener) {
		this.moveToDetailListener = moveToDetailListener;
	}

	public interface MoveToDetailListener {
		void moveToDetail(LifeTicketBean bean);
	}

}
