/*
 * Shows one row per shop from a list of GGCouponDetailsBean.ShopInfo, with its name, address and
 * listpic image. A tap on the row's rl_applyshop area is passed to the ItemClickListener given at
 * construction, as the row's position. Rows are inflated from item_applyshop and reused through a
 * ViewHolder kept in the view's tag.
 */
package xyz.belnenix.cloudpos.p.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvario.caipiao.R;

import java.util.List;

import xyz.belnenix.cloudpos.p.beans.GGCouponDetailsBean;

public class GGCouponDetailsAdapter extends BaseAdapter {

	Context	context;
	private List<GGCouponDetailsBean.ShopInfo> mData;
	private ItemClickListener itemClickListener;

	public GGCouponDetailsAdapter(Context context, List<GGCouponDetailsBean.ShopInfo> mData,
			ItemClickListener itemClickListener) {
		this.context = context;
		this.mData = mData;
		this.itemClickListener = itemClickListener;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_applyshop, null);
			holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.rl_applyshop = (RelativeLayout) convertView.findViewById(R.id.rl_applyshop);
			holder.tv_shop_address = (TextView) convertView.findViewById(R.id.tv_shop_address);
			holder.iv_shop_image = (ImageView) convertView.findViewById(R.id.iv_shop_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_shop_name.setText(mData.get(position).getShopname());
		holder.tv_shop_address.setText(mData.get(position).getAddress());

		// The click listener is set again on every bind, so a recycled row reports its current
		// position rather than the one it was created for. The constructor's listener must be
		// non-null, because onClick calls it without a check.
		holder.rl_applyshop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				itemClickListener.onClick(position);
			}
		});
		// This call passes no options, so ImageLoader applies its configured defaults, unlike the
		// custom options in LifeTicketAdapter.
		ImageLoader.getInstance().displayImage(mData.get(position).getListpic(), holder.iv_shop_image);
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_shop_name;
		TextView tv_shop_address;
		ImageView iv_shop_image;
		RelativeLayout rl_applyshop;
	}

	/**
	 * 店铺条目点击事件
	 */
	public interface ItemClickListener {
		void onClick(int position);
	}

}
