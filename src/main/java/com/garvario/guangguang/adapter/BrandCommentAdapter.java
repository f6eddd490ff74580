/*
 * Feeds a brand's comment list into a ListView. Row 0 is a header showing the comment count and a
 * write-comment button, rows 1 to n show one comment each, and the last row is a "see more" link.
 * getCount computes num, which getItem and getView then use to map positions to comments. Both
 * buttons replace the R.id.fragment container with another fragment, pass on BrandID and
 * BrandName, and add the change to the back stack. Writing a comment requires a login token, while
 * viewing more comments does not.
 */
package com.garvario.guangguang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.comment.BrandCommentFragment;
import com.garvario.guangguang.fragment.comment.BrandMoreCommentFragment;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.BrandCommentary;
import com.garvario.guangguang.util.SharePrefenceUtil;
import com.garvario.guangguang.wiget.TextViewEllipsize;

import java.util.List;

public class BrandCommentAdapter extends BaseAdapter {

    String url;
    /**
     * Holds the comment count, recomputed on every getCount call; getItem and getView rely on this
     * value being current.
     */
    int num=0;
    List<BrandCommentary> commlist;
    BaseFragment baseFragment;
    ImageLoader imageLoader;
    /**
     * Display options for avatars: shop_empty is shown while loading, for an empty URI and on
     * failure, and images are decoded as RGB_565.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.shop_empty) //设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.shop_empty) //设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.shop_empty) //设置图片加载或解码过程中发生错误显示的图片
            .resetViewBeforeLoading() //设置图片在下载前是否重置，复位
            .cacheOnDisc() //设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.EXACTLY) //保留EXACTLY., 最接近图像的视图大小
            .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
            .build();
    Context context;
    String brandID;
    String brandName;
    public BrandCommentAdapter(BaseFragment baseFragment,List<BrandCommentary> list,ImageLoader imageLoader,String brandID,String brandName){
        super();
        this.commlist = list;
        this.baseFragment  =baseFragment;
        // The context comes from the fragment's activity at construction time, so the fragment
        // should already be attached.
        context = this.baseFragment.getActivity();
        this.imageLoader = imageLoader;
        this.brandID = brandID;
        this.brandName = brandName;
    }
    @Override
    public int getCount() {
        // num is 0 when the list is null or empty.
        num = 0;
        if(commlist != null && commlist.size() > 0){
            num = commlist.size();
        }
        // Adds one header row and one "see more" row to the comments. For example, 3 comments give
        // 5 rows: header 0, comments 1 to 3, and "see more" at 4. A null or empty list gives 2
        // rows.
        return (num+1)+1;
    }

    @Override
    public Object getItem(int position) {
        Object o=null;
        // Position 0 and the last row return null; positions 1 to num map to commlist index
        // position - 1.
        if(position!=0)
        {
            if (position<=num) {
                int newposition = position - 1;
                o = commlist.get(newposition);
            }
        }
        return o;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view =null;

        // convertView is never reused, and each row is built anew, so the three row layouts are
        // never mixed up by recycling.
        if(position==0)
        {
            //查看用户评价
            view= LayoutInflater.from(context).inflate(R.layout.brandcommentary_header,null);
            TextView tv_brand_commentarynum = (TextView)view.findViewById(R.id.tv_brand_commentarynum);
            ImageView tv_brand_commentarywant = (ImageView)view.findViewById(R.id.tv_brand_commentarywant);
            if(commlist != null && commlist.size()>0){
                // When the list is non-empty, the header shows the global
                // IConstants.Brand_CommentNum rather than the number of loaded comments.
                tv_brand_commentarynum.setText(""+IConstants.Brand_CommentNum);
            }else {
                tv_brand_commentarynum.setText("0");
            }

            tv_brand_commentarywant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //判断是否已经登录账号
                    SharePrefenceUtil su_user = new SharePrefenceUtil(baseFragment.getActivity(), IConstants.SP_USER);
                    // An empty login token is treated as not logged in and sends the user to the
                    // login flow instead of the comment form.
                    if(su_user.getUserLoginToken().equals("")){
                        baseFragment.UserLogin();
                    }else{
                        FragmentManager fragmentManagerCommentaryInfos = baseFragment.getFragmentManager();
                        FragmentTransaction frCommentaryInfos = fragmentManagerCommentaryInfos.beginTransaction();
                        BrandCommentFragment brandCommentFragment = new BrandCommentFragment();

                        Bundle b=new Bundle();
                        b.putString("BrandID", brandID);
                        b.putString("BrandName",brandName);
                        brandCommentFragment.setArguments(b);
                        frCommentaryInfos.replace(R.id.fragment, brandCommentFragment);
                        // Adding the change to the back stack lets Back return to this brand page.
                        frCommentaryInfos.addToBackStack(null);
                        frCommentaryInfos.commit();
                    }
                }
            });
        }else
        if(position>0 && position <=num){

            // Comments start at row 1 because row 0 is the header.
            int commentIndex=position - 1;

            view = LayoutInflater.from(context).inflate(R.layout.shop_commentaryitem,null);
            ImageView userhead = (ImageView)view.findViewById(R.id.iv_shopcommitem_userhead);
            TextView username = (TextView)view.findViewById(R.id.tv_shopcommitem_username);
            TextView commentaryDate = (TextView)view.findViewById(R.id.tv_shopcommitem_date);
            TextViewEllipsize commentaryinfos = (TextViewEllipsize)view.findViewById(R.id.tv_shopcomitem_infos);
            ImageView morecommentary = (ImageView)view.findViewById(R.id.btn_spcommitem_loadmore);

            username.setText(commlist.get(commentIndex).getNickName()+":");
            commentaryDate.setText(commlist.get(commentIndex).getCreateTime());
            commentaryinfos.setText(commlist.get(commentIndex).getCommentContent());

            // Each comment is collapsed to three lines with a trailing ellipsis.
            commentaryinfos.setEllipsize(TextUtils.TruncateAt.END);
            commentaryinfos.setMaxLines(3);

            String picUrl = commlist.get(commentIndex).getUserAvatars();
            //异步加载图片
            imageLoader.displayImage(picUrl, userhead, options);
        }else
        {
            // 加载更多
            LinearLayout ll_loadmore = new LinearLayout(context);
            ll_loadmore.setOrientation(LinearLayout.HORIZONTAL);
            TextView tv_commentaryloadmore = new TextView(context);
            tv_commentaryloadmore.setText("查看更多逛逛用户评论 >");
            tv_commentaryloadmore.setBackgroundColor(context.getResources().getColor(R.color.gray_white));
            tv_commentaryloadmore.setTextSize(15);
            tv_commentaryloadmore.setPadding(0, 15, 0, 15);
            tv_commentaryloadmore.setGravity(Gravity.CENTER);
            ll_loadmore.addView(tv_commentaryloadmore, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            ll_loadmore.setGravity(Gravity.CENTER);
            view =ll_loadmore;
            ll_loadmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the full comment list for the same brand, with the same arguments and
                    // back-stack handling as the header button.
                    BrandMoreCommentFragment brandMoreCommentFragment = new BrandMoreCommentFragment();
                    Bundle b=new Bundle();
                    b.putString("BrandID",brandID);
                    b.putString("BrandName",brandName);
                    brandMoreCommentFragment.setArguments(b);
                    baseFragment.getFragmentManager().beginTransaction()
                            .replace(R.id.fragment, brandMoreCommentFragment)
                            .addToBackStack(null)
                            .commit();
                }
            });
        }
        return view;
    }
}
