/*
 * Lists shopping-cart entries grouped by shop, one row per ShoppingCarBean, with that shop's goods
 * inflated as child views inside the row. Selection and quantity live in the beans: the shop
 * checkbox pushes its state down to all of the shop's goods, each goods checkbox or quantity
 * change recomputes the shop flag through refreshCheckAll, and every change calls
 * notifyDataSetChanged so getView rebuilds the goods views and recomputes the prepaid total from
 * the selected goods. Deleting and ordering go out through DeleteListener and PrepayListener,
 * while tapping a shop name opens ShopDetailActivity directly with this adapter's context.
 */
package xyz.belnenix.cloudpos.p.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garvario.caipiao.R;

import java.util.List;

import xyz.belnenix.cloudpos.p.activitys.ShopDetailActivity;
import xyz.belnenix.cloudpos.p.beans.ShoppingCarBean;
import xyz.belnenix.cloudpos.pub.beans.ShopInfo;
import xyz.belnenix.cloudpos.pub.utils.PriceTool;
import xyz.belnenix.cloudposlib.views.EToast;

/** pos下单模块, 购物车列表Adapter */
public class ShoppingCarAdapter extends BaseAdapter {
	
    /**
     * Used to inflate rows, build image options and start ShopDetailActivity.
     */
    private Context context;
    private List<ShoppingCarBean> beans;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Public and also settable through setDeleteListener; it is checked for null before each use,
     * so leaving it unset makes the delete button do nothing.
     */
    public DeleteListener listener; // 删除接口
    /**
     * Checked for null like the delete listener; when unset, a prepay tap runs only the stock
     * check.
     */
    public PrepayListener prepayListener; // 去下单接口

    public void setDeleteListener(DeleteListener listener) {
        this.listener = listener;
    }

    public void setPrepayListener(PrepayListener prepayListener) {
        this.prepayListener = prepayListener;
    }

    public ShoppingCarAdapter(Context context, List<ShoppingCarBean> beans) {
        this.context = context;
        this.beans = beans;
        // Goods pictures load as ARGB_8888 with rounded corners (radius from Math.dip2px of 3.0F,
        // margin 2 pixels); the border drawable stands in for empty or failed URLs, and caching is
        // on disk only, not in memory.
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .showImageForEmptyUri(R.drawable.border_bg_item_pos_group)
                .showImageOnFail(R.drawable.border_bg_item_pos_group)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .displayer(new RoundedBitmapDisplayer(xyz.belnenix.cloudposlib.util.Math.dip2px(context, 3.0F), 2))
                .build();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // The cart list must be non-null; there is no empty fallback as in the goods grid.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shopping_car, null);
            holder = new ViewHolder();
            holder.shopLL = (LinearLayout) convertView.findViewById(R.id.ll_shop);
            holder.shopnameTV = (TextView) convertView.findViewById(R.id.tv_shopname);
            holder.totalTV = (TextView) convertView.findViewById(R.id.tv_total);
            holder.deleteBtn = (TextView) convertView.findViewById(R.id.btn_delete);
            holder.prepayBtn = (TextView) convertView.findViewById(R.id.btn_prepay);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShoppingCarBean shoppingCarBean = beans.get(position);
        holder.shopnameTV.setText(shoppingCarBean.getShopname());
        // The goods views are rebuilt on every bind, so a recycled row never shows another shop's
        // goods.
        addGoodsView(holder.shopLL, shoppingCarBean.getGoodlist(), position);
        // The shop checkbox uses an OnClickListener rather than a checked-change listener, so this
        // programmatic setChecked does not trigger the select-all logic below.
        holder.checkBox.setChecked(shoppingCarBean.isSelected());
        // Final copy so the anonymous click handler can read the checkbox.
        final ViewHolder holder2 = holder;
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A CheckBox toggles before its click listener runs, so isChecked here is already
                // the new state.
                boolean b = holder2.checkBox.isChecked();
                shoppingCarBean.setSelected(b);
                setSelect(shoppingCarBean.getGoodlist(), b);
                // Redraw so the rebuilt goods checkboxes and the prepaid total match the new
                // selection.
                notifyDataSetChanged();
            }
        });
        
        
        /** 对<font>标签赋值 */
		holder.totalTV.setText(Html.fromHtml("<font color=\"#130D02\">预付款合计: </font><font color=\"#FE5358\">￥" + getTotalPrice(shoppingCarBean)));
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.delete(shoppingCarBean);
                }
            }
        });
        /**
         * 给每个店铺名称设置监听事件
         */
        holder.shopnameTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only the shop name and id are copied into the ShopInfo passed as the "shop"
                // extra, together with "is1" set to "1".
                ShopInfo info = new ShopInfo();
                info.shopname = shoppingCarBean.getShopname();
                info.id = shoppingCarBean.getShopid();
                Intent intent = new Intent(context, ShopDetailActivity.class);
                intent.putExtra("shop", info);
                intent.putExtra("is1", "1");
                context.startActivity(intent);
            }
        });
        holder.prepayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only selected goods are checked: one whose quantity exceeds stock or whose
                // goodsstu is not 2 shows the toast and stops the order; for example goodsnum 3
                // with storenum 2 is blocked.
                for (ShoppingCarBean.GoodsBean goodsBean : shoppingCarBean.getGoodlist()) {
                    if (goodsBean.isSelected()) {
                        if (goodsBean.getGoodsnum() > goodsBean.getStorenum() || goodsBean.getGoodsstu() != 2) {
                            EToast.show(context, "商品已售完或已经下架! ");
                            return;
                        }
                    }
                }
                if (prepayListener != null) {
                    prepayListener.moveToNext(shoppingCarBean);
                }
            }
        });
        return convertView;
    }

    /**
     * position is the shop row index; the goods handlers pass it to refreshCheckAll to update that
     * shop's select-all flag.
     */
    private void addGoodsView(LinearLayout ll, List<ShoppingCarBean.GoodsBean> goodsBeans, final int position) {
    	/** 将这个布局内所有的view对象删除 */
        ll.removeAllViews();
        /**
         * 给每个商品赋值
         */
        for (final ShoppingCarBean.GoodsBean goodsBean : goodsBeans) {
            // Each goods item gets a freshly inflated view because the container was cleared
            // above.
            View view = View.inflate(context, R.layout.item_shopping_car_goods, null);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
            TextView goodsNameTV = (TextView) view.findViewById(R.id.tv_goods_name);
            TextView priceTV = (TextView) view.findViewById(R.id.tv_price);
            TextView prepayTV = (TextView) view.findViewById(R.id.tv_prepay);
            final TextView countTV = (TextView) view.findViewById(R.id.tv_count);
            TextView hintTV = (TextView) view.findViewById(R.id.tv_hint);
            final ImageButton addBT = (ImageButton) view.findViewById(R.id.btn_add);
            ImageButton reduceBT = (ImageButton) view.findViewById(R.id.btn_reduce);

            imageLoader.displayImage(goodsBean.getListpic(), imageView, options);
            checkBox.setChecked(goodsBean.isSelected());
            goodsNameTV.setText(goodsBean.getGoodsname());
            priceTV.setText(Html.fromHtml("<font color=\"#636363\">售价: </font><font color=\"#FE5358\">￥" + PriceTool.getHumanityPrice(goodsBean.getGoodsprice())));
            // An empty prepay string shows as 0; a non-numeric one makes Double.parseDouble throw
            // NumberFormatException.
            prepayTV.setText(Html.fromHtml("<font color=\"#636363\">预付款: </font><font color=\"#FE5358\">￥" + PriceTool.getHumanityPrice(TextUtils.isEmpty(goodsBean.getPrepay()) ? 0 : Double.parseDouble(goodsBean.getPrepay()))));
            countTV.setText(goodsBean.getGoodsnum() + "");
            hintTV.setText("可售" + goodsBean.getStorenum());
            /** 判断所购买数量是否大于库存量，是则禁用"+"按钮 */
            if (goodsBean.getGoodsnum() > goodsBean.getStorenum()) {
                addBT.setEnabled(false);
            }

            // The listener is attached after setChecked, so setting the initial state does not
            // fire it.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    // The goods flag changes first so refreshCheckAll sees it when deciding
                    // whether every item of the shop is selected.
                    goodsBean.setSelected(arg1);
                    refreshCheckAll(position);
                    notifyDataSetChanged();
                }
            });
            addBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With storenum 5, a count of 5 only disables "+" and leaves the count
                    // unchanged, while a count of 4 becomes 5; this also covers a count equal to
                    // stock, which the bind-time check leaves enabled.
                    int num = goodsBean.getGoodsnum();
                    if (num >= goodsBean.getStorenum()) {
                        addBT.setEnabled(false);
                    } else {
                        num++;
                        countTV.setText(num + "");
                        goodsBean.setGoodsnum(num);
                        refreshCheckAll(position);
                        notifyDataSetChanged();
                    }
                }
            });
            reduceBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count never goes below 1: at 1 nothing happens. At 3 with storenum 5 it
                    // drops to 2, and since 2 < 5 the "+" button is enabled again.
                    int num = goodsBean.getGoodsnum();
                    if (num > 1) {
                        num--;
                        if (num < goodsBean.getStorenum()) {
                            addBT.setEnabled(true);
                        }
                        countTV.setText(num + "");
                        goodsBean.setGoodsnum(num);
                        refreshCheckAll(position);
                        notifyDataSetChanged();
                    }
                }
            });
            /** 讲所创建的每个商品详情view添加到盛装容器中 */
            ll.addView(view);
        }
    }

    /**
     * Sets the same flag on every goods item of one shop; used when the shop checkbox is tapped.
     */
    private void setSelect(List<ShoppingCarBean.GoodsBean> goodsBeans, boolean isSelected) {
        for (int i = 0; i < goodsBeans.size(); i++) {
            goodsBeans.get(i).setSelected(isSelected);
        }
    }

    /**
     * The shop counts as selected only when every one of its goods is selected; a shop with an
     * empty goods list is marked selected.
     */
    private void refreshCheckAll(int positon) {
        boolean isChecked = true;
        for (ShoppingCarBean.GoodsBean gBean : beans.get(positon).getGoodlist()) {
            if (!gBean.isSelected()) {
                isChecked = false;
            }
        }
        beans.get(positon).setSelected(isChecked);
    }

    /**
     * 购物车中当前店铺选中商品  预付款总额计算
     */
    private String getTotalPrice(ShoppingCarBean shoppingCarBean) {
        // Each selected item's prepay (empty counts as 0) and quantity go through
        // PriceTool.totalPrice, and the results are summed with PriceTool.add; unselected goods
        // add nothing, so a shop with nothing selected shows a total built from 0.
        double totalPrice = 0;
        for (int j = 0; j < shoppingCarBean.getGoodlist().size(); j++) {
            ShoppingCarBean.GoodsBean goodsBean = shoppingCarBean.getGoodlist().get(j);
            if (shoppingCarBean.getGoodlist().get(j).isSelected()) {
                totalPrice = PriceTool.add(totalPrice, PriceTool.totalPrice(TextUtils.isEmpty(goodsBean.getPrepay()) ? 0 : Double.parseDouble(goodsBean.getPrepay()), goodsBean.getGoodsnum()));
            }
        }
        return PriceTool.getHumanityPrice(totalPrice);
    }

    /**
     * Holds only the shop-level views; the goods views are rebuilt by addGoodsView on each bind.
     */
    private class ViewHolder {
        CheckBox checkBox;
        LinearLayout shopLL;
        TextView shopnameTV;
        TextView totalTV;
        TextView deleteBtn;
        TextView prepayBtn;
    }
    /**
     * Receives the whole shop entry whose delete button was tapped.
     */
    public interface DeleteListener {
        void delete(ShoppingCarBean shoppingCarBean);
    }

    /**
     * Receives the shop entry once every selected item has passed the stock and status check.
     */
    public interface PrepayListener {
        void moveToNext(ShoppingCarBean shoppingCarBean);
    }
}
