/*
 * Feeds a list of shop comments with one row per commlist entry and no header or footer rows. Each
 * row is built from the shop_commentaryitem layout: the nickname, a date rewritten by DateParse,
 * the comment text collapsed to three lines with an expand toggle, and the avatar through the
 * shared image loader. getItem returns null for every position, so callers cannot fetch a row's
 * comment through the adapter.
 */
package com.garvario.guangguang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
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
import com.garvario.guangguang.shareclass.ShopCommentary;
import com.garvario.guangguang.wiget.TextViewEllipsize;

import java.util.List;

public class ShopMoreCommentAdapter extends BaseAdapter {
    ImageLoader imageLoader;
    List<ShopCommentary> commlist;
    Context context;
    String shopID;
    String shopName;
    String url;

    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.shop_empty)
            .showImageForEmptyUri(R.drawable.shop_empty)
            .showImageOnFail(R.drawable.shop_empty).resetViewBeforeLoading()
            .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    boolean moreSize;

    public ShopMoreCommentAdapter(Context context,
                                  List<ShopCommentary> commlist, ImageLoader imageloder, String shopID, String shopName) {
        this.imageLoader = imageloder;
        this.commlist = commlist;
        this.context = context;
        this.shopID = shopID;
        this.shopName = shopName;

    }

    /**
     * Delegates to BaseAdapter, so every row counts as enabled.
     */
    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public int getCount() {

        return commlist.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * The position serves as the id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so the per-row expand
        // state below starts collapsed again whenever a row is rebuilt.
        View view = LayoutInflater.from(context).inflate(
                R.layout.shop_commentaryitem, null);
        ImageView userhead = (ImageView) view
                .findViewById(R.id.iv_shopcommitem_userhead);
        TextView username = (TextView) view
                .findViewById(R.id.tv_shopcommitem_username);
        TextView commentaryDate = (TextView) view
                .findViewById(R.id.tv_shopcommitem_date);
        final TextViewEllipsize commentaryinfos = (TextViewEllipsize) view
                .findViewById(R.id.tv_shopcomitem_infos);
        final ImageView morecommentary = (ImageView) view
                .findViewById(R.id.btn_spcommitem_loadmore);
        username.setText(commlist.get(position).getNickName() + ":");
        // Null or empty times give a blank date; DateParse itself would throw on null.
        if (commlist.get(position).getCreateTime() != null
                && !commlist.get(position).getCreateTime().equals("")) {
            commentaryDate.setText(DateParse(commlist.get(position)
                    .getCreateTime()));
        } else {
            commentaryDate.setText("");
        }
        commentaryinfos.setText(commlist.get(position)
                .getCommentContent());
        commentaryinfos.setEllipsize(TextUtils.TruncateAt.END);
        commentaryinfos.setMaxLines(3);
        //头像
        String picUrl = commlist.get(position).getUserAvatars();
        imageLoader.displayImage(picUrl, userhead, options);
        // Each row gets its own listener, and its flag holds that row's expand state, starting
        // collapsed.
        morecommentary.setOnClickListener(new View.OnClickListener() {
            boolean flag = true;

            @Override
            public void onClick(View v) {
                if (flag) {
                    // 打开更多
                    int num = commentaryinfos.getLineCount();
                    // Expands to at most 100 lines and shows the close icon only when the text
                    // lays out to three or more lines; otherwise the click changes nothing.
                    if (num >= 3) {
                        commentaryinfos.setEllipsize(null);
                        commentaryinfos.setMaxLines(100);
                        morecommentary
                                .setImageResource(R.drawable.commentaryclose);
                        flag = false;
                    }


                } else {
                    // 关闭更多
                    int num = commentaryinfos.getLineCount();
                    // Collapsing always returns to three ellipsized lines, and restores the open
                    // icon only for text of three or more lines.
                    if (num >= 3) {
                        morecommentary
                                .setImageResource(R.drawable.commentaryopen);
                    }
                    commentaryinfos.setMaxLines(3);
                    commentaryinfos.setEllipsize(TextUtils.TruncateAt.END);
                    flag = true;
                }
            }

        });

        return view;
    }


    /**
     * "1-2-3 4:5" becomes "1年2月3日 4:5": the first three dash fields of the first token get year,
     * month and day markers, later dash fields are dropped, and the remaining space-separated
     * tokens are appended after one space each.
     */
    public String DateParse(String dateTime) {
        String[] space = dateTime.trim().split(" ");
        StringBuilder str = new StringBuilder();
        String[] arrMidLine = space[0].split("-");
        for (int i = 0; i < arrMidLine.length; i++) {
            if (i == 0) {
                str.append(arrMidLine[i]).append("年");
            } else if (i == 1) {
                str.append(arrMidLine[i]).append("月");
            } else if (i == 2) {
                str.append(arrMidLine[i]).append("日");
            }
        }

        for (int k = 1; k < space.length; k++) {
            str.append(" " + space[k]);
        }
        return str.toString();

    }
}
