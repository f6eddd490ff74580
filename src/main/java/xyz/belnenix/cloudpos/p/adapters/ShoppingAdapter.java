/*
 * Shows goods in a two-column grid by packing two GoodsBean entries into each list row. getCount
 * halves the bean count, rounding up, and getView maps row n to bean 2n on the left and bean 2n+1
 * on the right, hiding the right cell when that index runs past the list. Each cell loads its
 * picture through the shared ImageLoader with the options built in the constructor, then makes the
 * image view square once loading completes. Taps on either cell go to the listener set through
 * setMoveToDetailListener, which must be set before any cell is tapped because both click handlers
 * call it directly.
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

import xyz.belnenix.cloudpos.pub.beans.GoodsBean;
import xyz.belnenix.cloudpos.pub.utils.PriceTool;

public class ShoppingAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodsBean> mBeans;
    /**
     * Built once and reused for every image: RGB_565 stores two bytes per pixel instead of four,
     * the default goods drawable shows while loading, and loaded images are cached on disk.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Shared by all getView calls and reassigned on each one, so it only ever holds the holder of
     * the row bound most recently.
     */
    ViewHolder viewHolder = null;
    /**
     * Called from both cell click handlers with the bean of the tapped cell.
     */
    private MoveToDetailListener moveToDetailListener;

    public ShoppingAdapter(Context context, List<GoodsBean> beans) {
        mContext = context;
        mBeans = beans;
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnLoading(R.drawable.bg_default_goods)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();

        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // Two beans per row, rounded up: 5 beans give 5 / 2 + 1 = 3 rows, 4 beans give 2 rows, and
        // a null list gives 0.
        return mBeans == null ? 0 : (mBeans.size() % 2 == 0 ? mBeans.size() / 2 : mBeans
                        .size() / 2 + 1);
    }

    @Override
    public GoodsBean getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Lookups run only when a row view is first inflated; recycled views carry their holder in
        // the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.shopping_item, null);
            viewHolder = new ViewHolder();
            viewHolder.leftRL = (LinearLayout) convertView
                    .findViewById(R.id.ll_left);
            viewHolder.rightRL = (LinearLayout) convertView
                    .findViewById(R.id.ll_right);
            viewHolder.leftIMG = (ImageView) convertView
                    .findViewById(R.id.img_left);
            viewHolder.rightIMG = (ImageView) convertView
                    .findViewById(R.id.img_right);
            viewHolder.leftNameTV = (TextView) convertView
                    .findViewById(R.id.tv_name_left);
            viewHolder.rightNameTV = (TextView) convertView
                    .findViewById(R.id.tv_name_right);
            viewHolder.leftPriceTV = (TextView) convertView
                    .findViewById(R.id.tv_price_left);
            viewHolder.rightPriceTV = (TextView) convertView
                    .findViewById(R.id.tv_price_right);
            viewHolder.leftSoldedTV = (TextView) convertView
                    .findViewById(R.id.tv_sales_count_left);
            viewHolder.rightSoldedTV = (TextView) convertView
                    .findViewById(R.id.tv_sales_count_right);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Row 2 of a 5-bean list takes bean 4 on the left; 2 * 2 + 1 = 5 is not below size 5, so
        // rightBean stays null and the right cell is hidden.
        final GoodsBean leftBean = mBeans.get(position * 2);
        GoodsBean rightBean = null;

        if ((position * 2 + 1) < mBeans.size()) {
            rightBean = mBeans.get(position * 2 + 1);
        }

        if (rightBean == null) {
            // INVISIBLE rather than GONE keeps the right cell's space in the layout, so a lone
            // left cell keeps its place in the row.
            viewHolder.rightRL.setVisibility(View.INVISIBLE);
        } else {
            // Needed because a recycled row may have had its right cell hidden by an earlier odd
            // last row.
            viewHolder.rightRL.setVisibility(View.VISIBLE);
            // No load is started for an empty picture URL.
            if (!TextUtils.isEmpty(rightBean.getListpic())) {
                imageLoader.displayImage(rightBean.getListpic(),
                        viewHolder.rightIMG, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view,
                                        loadedImage);
                                if(loadedImage.isRecycled()){
                                    loadedImage.recycle();
                                }
                                // Width and height are both set to the view's current width, so
                                // the picture is shown square at whatever width the row layout
                                // gave it.
                                int imgW = view.getWidth();
                                ViewGroup.LayoutParams params = view
                                        .getLayoutParams();
                                params.height = imgW;
                                params.width = imgW;
                                view.setLayoutParams(params);
                            }
                        });
            }
            viewHolder.rightNameTV.setText(rightBean.getGoodsname());
            /**
             * 判断定价或统一售价
             */
            if(rightBean.getPircestatus().equals("1")){
                // Status "1" shows a price range, filling the select-price string with the
                // formatted initial and end prices.
                viewHolder.rightPriceTV.setText(String.format(mContext.getString(R.string.str_select_price_hint),PriceTool.getHumanityPrice(rightBean.getInitialprice())
                        ,PriceTool.getHumanityPrice(rightBean.getEndprice())));
            }else if(rightBean.getPircestatus().equals("2")){
                // Status "2" shows the single goods price in the plain price string.
                viewHolder.rightPriceTV.setText(String.format(
                        mContext.getString(R.string.str_price_hint), PriceTool.getHumanityPrice(rightBean.getGoodsprice())));
            }else{
                // Any other status appends "/" and a unit suffix to the goods price: "人" when
                // getUnit() is 1, otherwise "间".
                viewHolder.rightPriceTV.setText(String.format(
                        mContext.getString(R.string.str_price_hint), PriceTool.getHumanityPrice(rightBean.getGoodsprice())+"/"+(rightBean.getUnit()==1?"人":"间")));
            }
            // The sold count fills the sell-hint string for the right cell.
            viewHolder.rightSoldedTV.setText(String.format(
                    mContext.getString(R.string.str_sell_hint),
                    rightBean.getSellnum()));
        }

        // The left cell needs no visibility check: every row index below getCount has a bean at 2
        // * position.
        if (!TextUtils.isEmpty(leftBean.getListpic())) {
            imageLoader.displayImage(leftBean.getListpic(), viewHolder.leftIMG,
                    options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            if(loadedImage.isRecycled()){
                                loadedImage.recycle();
                            }
                            int imgW = view.getWidth();
                            ViewGroup.LayoutParams params = view
                                    .getLayoutParams();
                            params.height = imgW;
                            params.width = imgW;
                            view.setLayoutParams(params);
                        }
                    });
        }
        // Same price rules as the right cell: "1" for a range, "2" for one price, any other status
        // for a price with a unit suffix.
        viewHolder.leftNameTV.setText(leftBean.getGoodsname());
        if(leftBean.getPircestatus().equals("1")){
            viewHolder.leftPriceTV.setText(String.format(mContext.getString(R.string.str_select_price_hint),PriceTool.getHumanityPrice(leftBean.getInitialprice())
                    ,PriceTool.getHumanityPrice(leftBean.getEndprice())));
        }else if(leftBean.getPircestatus().equals("2")){  /**判断是否为同一价格*/
            viewHolder.leftPriceTV.setText(String.format(
                    mContext.getString(R.string.str_price_hint), PriceTool.getHumanityPrice(leftBean.getGoodsprice())));
        }else{
            viewHolder.leftPriceTV.setText(String.format(
                    mContext.getString(R.string.str_price_hint), PriceTool.getHumanityPrice(leftBean.getGoodsprice())+"/"+(leftBean.getUnit()==1?"人":"间")));
        }
        viewHolder.leftSoldedTV.setText(String.format(
                mContext.getString(R.string.str_sell_hint),
                leftBean.getSellnum()));
        // Click handlers are set on every bind so a recycled row reports the beans of the row now
        // shown, not the row it was first made for.
        viewHolder.leftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToDetailListener.moveToDetail(leftBean);
            }
        });

        viewHolder.rightRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right bean is looked up by index when the tap happens, using the row
                // position captured at bind time.
                moveToDetailListener.moveToDetail(mBeans.get(position * 2 + 1));
            }
        });
        return convertView;
    }

    /**
     * Holds both cells' views for one row so findViewById runs only once per inflated row.
     */
    private class ViewHolder {
        LinearLayout leftRL, rightRL;
        TextView leftNameTV, rightNameTV;
        TextView leftPriceTV, rightPriceTV;
        TextView leftSoldedTV, rightSoldedTV;
        ImageView leftIMG, rightIMG;
    }

    public void setMoveToDetailListener(
            MoveToDetailListener moveToDetailListener) {
        this.moveToDetailListener = moveToDetailListener;
    }

    /**
     * Receives the bean of the tapped cell.
     */
    public interface MoveToDetailListener {
        void moveToDetail(GoodsBean teamBean);
    }
}
