/*
 * Feeds a brand's full comment list into a ListView, one row per comment with no header or footer.
 * Each comment starts collapsed to three lines, and its icon toggles it between that state and up
 * to 100 lines. DateParse rewrites the dash-separated date part of the creation time with 年, 月 and
 * 日 markers.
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
import com.garvario.guangguang.shareclass.BrandCommentary;
import com.garvario.guangguang.wiget.TextViewEllipsize;

import java.util.List;

public class BrandMoreCommentAdapter extends BaseAdapter {
    String url;
    private int num = 0;
    List<BrandCommentary> commlist;
    ImageLoader imageLoader ;
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.shop_empty)    //设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.shop_empty)  //设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.shop_empty)   //设置图片加载或解码过程中发生错误显示的图片
            .resetViewBeforeLoading()   //设置图片在下载前是否重置，复位
            .cacheOnDisc  ()  //设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.EXACTLY) //保留EXACTLY., 最接近图像的视图大小
            .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
            .build();
    Context context;
    String brandID;
    String brandName;
    public BrandMoreCommentAdapter(Context context, List<BrandCommentary> list,ImageLoader imageLoader,String brandID,String brandName){
        super();
        this.commlist = list;
        this.context =context;
        this.imageLoader = imageLoader;
        this.brandID = brandID;
        this.brandName = brandName;
    }
    @Override
    public int getCount() {
        // commlist must be non-null; the row count equals its size.
        return commlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null; getView reads commlist directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        // A row is inflated anew on each call, so a rebuilt row always starts collapsed, whatever
        // state it had before.
        view = LayoutInflater.from(context).inflate(R.layout.shop_commentaryitem, null);
        ImageView userhead = (ImageView) view.findViewById(R.id.iv_shopcommitem_userhead);
        TextView username = (TextView) view.findViewById(R.id.tv_shopcommitem_username);
        TextView commentaryDate = (TextView) view.findViewById(R.id.tv_shopcommitem_date);
        final TextViewEllipsize commentaryinfos = (TextViewEllipsize) view.findViewById(R.id.tv_shopcomitem_infos);
        final ImageView morecommentary = (ImageView) view.findViewById(R.id.btn_spcommitem_loadmore);

        username.setText(commlist.get(position).getNickName()+":");
        // A null or empty creation time shows a blank date instead of being passed to DateParse.
        if(commlist.get(position).getCreateTime() != null && !commlist.get(position).getCreateTime().equals("")){
            commentaryDate.setText(DateParse(commlist.get(position).getCreateTime()));
        }else {
            commentaryDate.setText("");
        }

        /*添加评论*/
        commentaryinfos.setText(commlist.get(position).getCommentContent());
        commentaryinfos.setEllipsize(TextUtils.TruncateAt.END);
        commentaryinfos.setMaxLines(3);

        String picUrl = commlist.get(position).getUserAvatars();
        //异步加载图片
        imageLoader.displayImage(picUrl, userhead, options);
        //查看更多评论
        morecommentary.setOnClickListener(new View.OnClickListener() {
            // true while the comment is collapsed; each row's listener keeps its own state.
            boolean flag = true ;
            @Override
            public void onClick(View v) {
                if(flag)
                {
                    // While collapsed at most three lines are laid out, so a count of 3 or more
                    // means the text may be cut off. Shorter text leaves the row unchanged.
                    int num=commentaryinfos.getLineCount();
                    if(num>=3)
                    {
                        commentaryinfos.setEllipsize(null);
                        commentaryinfos.setMaxLines(100);
                        morecommentary.setImageResource(R.drawable.commentaryclose);
                        flag=false;
                    }
                }else {
                    int num=commentaryinfos.getLineCount();
                    if(num>=3)
                    {
                        morecommentary.setImageResource(R.drawable.commentaryopen);
                    }
                    // Collapsing always restores three lines and the ellipsis; the icon is
                    // switched back only when at least three lines are laid out.
                    commentaryinfos.setMaxLines(3);
                    commentaryinfos.setEllipsize(TextUtils.TruncateAt.END);
                    flag = true;
                }
            }
        });
        return view;
    }

    /**
     * Splits the trimmed text at spaces and splits the first piece at dashes. Its first three
     * parts get 年, 月 and 日; any further dash parts are dropped. The remaining pieces are added
     * back after single spaces. For example, "A-B-C T" becomes "A年B月C日 T".
     */
    public String DateParse(String createTime){

        String[] space = createTime.trim().split(" ");
        String[] arrMidLine = space[0].split("-");
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < arrMidLine.length; i++) {
            if(i == 0){
                result.append(arrMidLine[i]+"年");
            }else if(i == 1){
                result.append(arrMidLine[i]+"月");
            }else if(i == 2){
                result.append(arrMidLine[i]+"日");
            }
        }
        for (int k = 1; k < space.length; k++) {
            result.append(" "+space[k]);
        }
        return result.toString();
    }
}
