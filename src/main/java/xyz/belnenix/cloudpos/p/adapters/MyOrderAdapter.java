/*
 * Binds a list of orders to rows. Each row shows the shop name, a status, the order's goods as
 * nested rows with images, the sum of goods prices and the prepay total. getView reuses a
 * ViewHolder per row and rebuilds the goods sub-rows from scratch. It then picks the status text,
 * and which buttons and totals are visible, from user_order_type and the order's num data. Clicks
 * on the delete button, the shop name and the prepay button go to three optional listeners set by
 * callers; while a listener is null its click does nothing.
 */
package xyz.belnenix.cloudpos.p.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garvario.caipiao.R;

import java.util.List;

import xyz.belnenix.cloudpos.p.beans.OrderListBean;
import xyz.belnenix.cloudpos.pub.beans.ShopInfo;
import xyz.belnenix.cloudpos.pub.utils.PriceTool;

public class MyOrderAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list is held by reference, not copied, so callers change it and then call
	 * notifyDataSetChanged to refresh the rows.
	 */
	private List<OrderListBean> beans;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * These listeners are public and can also be set through the setters below; each may stay
	 * null.
	 */
	public DeleteListener deleteListener;
	public MoveToShopListener moveToShopListener;
	public PrepayListener prepayListener;
	
	public void setDeleteListener(DeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}
	
	public void setMoveToShopListener(MoveToShopListener moveToShopListener) {
		this.moveToShopListener = moveToShopListener;
	}

	public void setPrepayListener(PrepayListener prepayListener) {
		this.prepayListener = prepayListener;
	}

	public MyOrderAdapter(Context context, List<OrderListBean> beans) {
		super();
		this.context = context;
		this.beans = beans;

		// Goods images are decoded as RGB_565 and cached on disk only, not in memory. Corners are
		// rounded with a 3dp radius and a margin of 2. A blank URI or a failed load shows the
		// border drawable.
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.border_bg_item_pos_group)
				.showImageOnFail(R.drawable.border_bg_item_pos_group)
				.cacheOnDisk(true)
				.cacheInMemory(false)
				.displayer(new RoundedBitmapDisplayer(xyz.belnenix.cloudposlib.util.Math.dip2px(context, 3.0F), 2)).build();
		// This is the library's shared singleton, and it must be initialised with a configuration
		// before displayImage is called.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A row is inflated only when no recycled view is given; otherwise the ViewHolder stored
		// as its tag spares repeated findViewById calls.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_my_order, null);
			vh = new ViewHolder();
			vh.shopLL = (LinearLayout) convertView.findViewById(R.id.ll_shop);
			vh.shopnameTV = (TextView) convertView.findViewById(R.id.tv_shopname);
			vh.statusTV = (TextView) convertView.findViewById(R.id.tv_status);
			vh.totalTV = (TextView) convertView.findViewById(R.id.tv_total);
			vh.prepayTotalTV = (TextView) convertView.findViewById(R.id.tv_prepay_total);
			vh.deleteBtn = (TextView) convertView.findViewById(R.id.btn_cancle);
			vh.prepayBtn = (TextView) convertView.findViewById(R.id.btn_prepay);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		//设置数据
		final OrderListBean orderListBean = beans.get(position);
		vh.shopnameTV.setText(orderListBean.getShopname());
		// A recycled row still holds its old goods sub-views, so addGoodsView clears the container
		// before adding one view per goods line.
		addGoodsView(vh.shopLL, orderListBean.getGoodsDetail(), position);
		vh.totalTV.setText(Html.fromHtml("商品金额合计: </font><font color=\"#000000\">￥" + getTotalPrice(orderListBean)));
		// An empty prepay string counts as "0", so a missing prepay shows as the formatted zero; a
		// non-numeric value throws NumberFormatException.
		vh.prepayTotalTV.setText(Html.fromHtml("<font color=\"#636363\">预付款合计: </font><font color=\"#FE5358\">￥" + PriceTool.getHumanityPrice(Double.parseDouble(TextUtils.isEmpty(orderListBean.getNum().getPrepay()) ? "0" : orderListBean.getNum().getPrepay()))));
		//判断订单状态
		String status = null;
		//待付款
		if(orderListBean.getUser_order_type() == 1) {
			showBottomView(vh.deleteBtn, vh.prepayBtn, orderListBean);
			vh.prepayTotalTV.setVisibility(View.VISIBLE);
			status = context.getString(R.string.str_to_pay);
		} else if(orderListBean.getUser_order_type() == 2) {
			vh.prepayTotalTV.setVisibility(View.GONE);
			hideBottomView(vh.deleteBtn, vh.prepayBtn);
			//运输方式：1 自取
			if(orderListBean.getNum().getTransport() == 1) {
				status = "待自取";
			} else {
				status = "待收货";
			}
		} else {
			vh.prepayTotalTV.setVisibility(View.VISIBLE);
			hideBottomView(vh.deleteBtn, vh.prepayBtn);
			status = context.getString(R.string.str_finished);
		}
		vh.statusTV.setText(status);
		//删除订单
		vh.deleteBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(deleteListener != null) {
					deleteListener.delete(orderListBean);
				}
			}
		});
		//店铺
		vh.shopnameTV.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(moveToShopListener != null) {
					moveToShopListener.moveToShop(orderListBean.getShopinfo());
				}
			}
		});
		//获取定金
		vh.prepayBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(prepayListener != null) {
					prepayListener.getDeposit(orderListBean);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * position is not used here. Each goods line gets its own inflated view, so an order with n
	 * goods adds n children.
	 */
	private void addGoodsView(LinearLayout ll, List<OrderListBean.GoodsDetail> goodsBeans, int position) {
		ll.removeAllViews();
		for (OrderListBean.GoodsDetail goodsBean : goodsBeans) {
			View view = View.inflate(context, R.layout.item_my_order_goods, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
			TextView goodsNameTV = (TextView) view.findViewById(R.id.tv_goods_name);
			TextView priceTV = (TextView) view.findViewById(R.id.tv_price);
			TextView prepayTV = (TextView) view.findViewById(R.id.tv_prepay);
			TextView countTV = (TextView) view.findViewById(R.id.tv_count);
			
			// With a blank listpic, or when the load fails, the border drawable from options is
			// shown instead.
			imageLoader.displayImage(goodsBean.getListpic(), imageView, options);
			goodsNameTV.setText(goodsBean.getGoodsname());
			priceTV.setText(Html.fromHtml("售:</font><font color=\"#000000\">￥" + PriceTool.getHumanityPrice(goodsBean.getGoodsprice())));
			prepayTV.setText(Html.fromHtml("预:</font><font color=\"#000000\"> ￥" + PriceTool.getHumanityPrice(goodsBean.getGood_prepay())));
			countTV.setText("x\t" + goodsBean.getGoodsnum());
			ll.addView(view);
		}
	}
	
	/**
	 * Starts at 0 and adds PriceTool.totalPrice(price, count) for each goods line with
	 * PriceTool.add, then formats the sum; an order with no goods yields the formatted 0.
	 */
	private String getTotalPrice(OrderListBean sBean) {
		List<OrderListBean.GoodsDetail> goodsDetail = sBean.getGoodsDetail();
		double totalPrice = 0;
		for (OrderListBean.GoodsDetail goodsBean : goodsDetail) {
			totalPrice = PriceTool.add(totalPrice ,PriceTool.totalPrice(goodsBean.getGoodsprice(), goodsBean.getGoodsnum()));
		}
		return PriceTool.getHumanityPrice(totalPrice);
	}
	
	
	/**
	 * Shows both action buttons only when the order has a non-empty prepay value; otherwise it
	 * hides them, as the other statuses do.
	 */
	private void showBottomView(TextView leftBtn, TextView rightBtn, OrderListBean orderListBean) {
		String prepay = orderListBean.getNum().getPrepay();
		if(!TextUtils.isEmpty(prepay)) {
			leftBtn.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.VISIBLE);
		} else {
			hideBottomView(leftBtn, rightBtn);
		}
	}

	private void hideBottomView(TextView leftBtn, TextView rightBtn) {
		leftBtn.setVisibility(View.GONE);
		rightBtn.setVisibility(View.GONE);
	}

	/**
	 * Cached child views of one row, kept as the row's tag.
	 */
	private class ViewHolder {
		LinearLayout shopLL;
		TextView shopnameTV;
		TextView statusTV;
		TextView totalTV;
		TextView prepayTotalTV;
		TextView deleteBtn;
		TextView prepayBtn;
	}
	
	public interface DeleteListener {
		void delete(OrderListBean orderListBean);
	}
	
	public interface MoveToShopListener {
		void moveToShop(ShopInfo shopInfo);
	}
	
	public interface PrepayListener {
		void getDeposit(OrderListBean orderListBean);
	}
}
