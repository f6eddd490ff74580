/*
 * Lists products with one row per ProductInfo, each showing the logo, the name, a price string
 * divided by 100 and a sold count. getView reuses convertView and keeps the row's child views in a
 * ViewHodler tag. The views are looked up only once per inflated row, and only their contents
 * change per position.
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
import com.garvario.guangguang.shareclass.ProductInfo;

import java.util.List;

public class UnitInfoAdapter extends BaseAdapter {
    List<ProductInfo> list;
    Context context;
    ImageLoader imageLoader;
    /**
     * Applied to each logo: shop_empty shows while loading, for empty URIs and on failure.
     * resetViewBeforeLoading clears a recycled row's old logo before the new one arrives.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.shop_empty)
            .showImageForEmptyUri(R.drawable.shop_empty)
            .showImageOnFail(R.drawable.shop_empty).resetViewBeforeLoading()
            .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public UnitInfoAdapter(Context context, List<ProductInfo> list,
            ImageLoader imageLoader) {
        this.list = list;
        this.context = context;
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
        ViewHodler viewHoder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.shop_unit_item, null);
            viewHoder = new ViewHodler();
            viewHoder.logo = (ImageView) convertView.findViewById(R.id.shop_unititem_logo);
            viewHoder.name = (TextView) convertView.findViewById(R.id.shop_unititem_name);
            viewHoder.price = (TextView) convertView
                    .findViewById(R.id.shop_unititem_price);
            viewHoder.num = (TextView) convertView.findViewById(R.id.shop_unititem_exchangenum);
            convertView.setTag(viewHoder);
        }else{
            viewHoder=(ViewHodler) convertView.getTag();
        }
        imageLoader.displayImage(list.get(position).getLogo(), viewHoder.logo,options);
        viewHoder.name.setText(list.get(position).getProductName());
        // The price string is parsed as a float and divided by 100, so "1250" shows as ¥12.5元 and
        // "100" as ¥1.0元. A non-numeric string throws NumberFormatException.
        String price=String.valueOf(Float.parseFloat(list.get(position).getProductPrice())/100);
        viewHoder.price.setText("¥"+price+"元");
        
        viewHoder.num.setText("已售"+list.get(position).getExChange_Num()+"笔");
        return convertView;
    }
    
    /**
     * Caches one row's four child views as its convertView tag.
     */
    class ViewHodler {
        ImageView logo;
        TextView name;
        TextView price;
        TextView num;
        
    }

}
