/*
 * Lists life-payment orders from LifeOrderBean in rows of life_order_item, showing status, goods
 * name, unit price, quantity and a computed total. Each row has a pay button and a cancel button
 * whose taps hand the row's bean to the PayOrder and QxOrder listeners, so both must be set before
 * the list is tapped. The row icon depends on the single type given at construction.
 */
package xyz.belnenix.cloudpos.p.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.caipiao.R;

import java.util.List;

import xyz.belnenix.cloudpos.p.beans.LifeOrderBean;
import xyz.belnenix.cloudpos.pub.utils.PriceTool;

/**
 * @description 生活缴费的所有操作
 */
public class LifeAdapter extends BaseAdapter {
	private List<LifeOrderBean> mData;// 视图内容
	LayoutInflater inflater;
	Context context;
	public PayOrder payOrder;
	public QxOrder qxOrder;
	private String type;

	public interface PayOrder {
		public void payOrders(LifeOrderBean bean);
	}

	public void setPayOrder(PayOrder payOrder) {
		this.payOrder = payOrder;
	}

	public interface QxOrder {
		public void qxOrders(LifeOrderBean bean);
	}

	public void setQxOrder(QxOrder qxOrder) {
		this.qxOrder = qxOrder;
	}

	public LifeAdapter(Context context, List<LifeOrderBean> mData) {
		this.context = context;
		this.mData = mData;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// type: order_sub_type of the list, "1" 话费, "2" 京东E卡, "3" 爱奇艺; picks the row icon
	public LifeAdapter(Context context, List<LifeOrderBean> mData, String type) {
		this(context, mData);
		this.type = type;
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
		// 如果convertView为null，初始化convertView
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.life_order_item, parent, false);
			holder.tv_zt = (TextView) convertView.findViewById(R.id.tv_zt);// 状态
			holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);// 商品名称
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);// 单价
			holder.shop_num = (TextView) convertView.findViewById(R.id.shop_num);// 数量
			holder.tv_moneys = (TextView) convertView.findViewById(R.id.tv_moneys);// 商品金额合计
			holder.iv_pay_order = (ImageView) convertView.findViewById(R.id.iv_pay_order);// 去付款按钮
			holder.iv_qxorder = (ImageView) convertView.findViewById(R.id.iv_qxorder);// 取消订单按钮
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Tradestatus "1" (待付款) and "2" (支付失败) both leave the pay button visible. Every other
		// value, null included, counts as completed and hides it. The cancel button's visibility
		// is not changed here.
		if ("1".equals(mData.get(position).getTradestatus())) {
			holder.iv_pay_order.setVisibility(View.VISIBLE);
			holder.tv_zt.setText("待付款");
		} else if ("2".equals(mData.get(position).getTradestatus())) {
			holder.tv_zt.setText("支付失败");
			holder.iv_pay_order.setVisibility(View.VISIBLE);
		}else{
			holder.tv_zt.setText("已完成");
			holder.iv_pay_order.setVisibility(View.GONE);
		}
		// Listeners are reattached on each bind so the captured position belongs to the row now
		// shown, not to the row the recycled view was first built for.
		holder.iv_pay_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payOrder.payOrders(mData.get(position));
			}
		});
		holder.iv_qxorder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				qxOrder.qxOrders(mData.get(position));
			}
		});
		
		// Only types "2" and "3" replace the icon. For any other type, null included, the image
		// stays as inflated, and this holds across recycled rows because one adapter holds a
		// single type.
		if ("2".equals(type)) {
			holder.imageview.setImageResource(R.drawable.jde_bg);
		} else if ("3".equals(type)) {
			holder.imageview.setImageResource(R.drawable.iqiyi_vip_bg);
		}
		holder.tv_name.setText(mData.get(position).getGoodsname());
		holder.tv_money.setText("￥"+PriceTool.getHumanityPrice(mData.get(position).getGoodsprice().doubleValue()));
		holder.shop_num.setText("x"+mData.get(position).getGoodsnum());
		// The total is PriceTool.totalPrice of the unit price and the quantity, passed through the
		// same getHumanityPrice formatting as the unit price.
		holder.tv_moneys.setText("商品金额合计：￥"+PriceTool.getHumanityPrice(PriceTool.totalPrice(mData.get(position).getGoodsprice().doubleValue(), mData.get(position).getGoodsnum())));
	
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_zt;// 状态
		private ImageView imageview;
		private TextView tv_name;// 商品名称
		private TextView tv_money;// 单价
		private TextView shop_num;// 数量
		private TextView tv_moneys;// 商品金额合计
		private ImageView iv_pay_order,iv_qxorder;// 去付款按钮、取消订单按钮
	}
}
