/*
 * Builds the comment list on a shop's page, mixing rows inflated from layouts with rows created in
 * code, all chosen by position. With n app comments the rows are: a header at 0 with the comment
 * count and a write button, the comments at 1..n, a link to the full comment list at n+1, and
 * then, if any third-party reviews were passed, a section title at n+2 followed by those reviews.
 * In moreSize mode getCount stops after the comments. Clicks on the header button and on the link
 * swap the activity's fragment container for another fragment and add that change to the back
 * stack. getView builds a new view on every call and does not reuse convertView.
 */
package com.garvario.guangguang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.comment.ShopCommentFragment;
import com.garvario.guangguang.fragment.comment.ShopMoreCommentFragment;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.DaZhongDetailBean;
import com.garvario.guangguang.shareclass.ShopCommentary;
import com.garvario.guangguang.util.SharePrefenceUtil;
import com.garvario.guangguang.wiget.TextViewEllipsize;

import java.util.List;

/**
 * 商家首页评论adapter
 */
public class ShopCommentAdapter extends BaseAdapter{
	
	List<ShopCommentary> commlist;
	List<DaZhongDetailBean> dazhongList;
	ImageLoader imageLoader;
	Context context;
	BaseFragment baseFragment;
	private int allnum; //listview的item的总数
	String shopID;
	String shopName;
	boolean moreSize; //判断是否要显示更多的评论
	/**
	 * Placeholder shown while avatars load, for empty URIs and on failure; the same options are
	 * not passed for rating images.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.shop_empty ).showImageForEmptyUri(R.drawable.shop_empty)
	.showImageOnFail(R.drawable.shop_empty).resetViewBeforeLoading().cacheOnDisc()
	.imageScaleType(ImageScaleType.EXACTLY)
	.bitmapConfig(Bitmap.Config.RGB_565).build();
	String url;
	/**
	 * context is taken from the fragment at construction, so the fragment must already be attached
	 * to its activity. That activity must be a ManagerActivity, or the click handlers' casts fail.
	 */
	public ShopCommentAdapter(BaseFragment baseFragment,List<ShopCommentary> list,List<DaZhongDetailBean> dazhongList,ImageLoader imageloder,String shopID,String shopName,boolean moreSize) {
		this.imageLoader = imageloder;
		this.commlist = list;
		this.baseFragment = baseFragment;
		this.context =baseFragment.getActivity();
		//大众评论的list
		this.dazhongList=dazhongList;
		this.shopID=shopID;
		this.shopName=shopName;
		this.moreSize=moreSize;
	}
	@Override
	public boolean isEnabled(int position) {
		return super.isEnabled(position);
	}
	@Override
	public int getCount() {
		if(moreSize)
		{
			// moreSize mode: the header plus n comments, so n=4 gives 5 rows.
			return commlist.size()+1;
		}
		else
		{
			allnum=0;
			int ggnum=commlist.size();
			if(dazhongList==null||dazhongList.size()==0){
				// No third-party reviews: header, n comments and the link row, so n=4 gives 6.
				allnum=ggnum+1+1;
			}
			else if(dazhongList.size()>0){
				// With m reviews a title row and m review rows are added, so n=4 and m=3 gives 10.
				allnum=ggnum+1+1+dazhongList.size()+1;
			}
			return allnum;
		}
	}
	@Override
	public Object getItem(int position) {
		Object object=null;
		if(position<commlist.size())
		{
			object=commlist.get(position);
			return object;
		}
		else if(position==commlist.size()||position==commlist.size()+1)
		{
			return null;
		}
		else if (position<commlist.size()+1+1+dazhongList.size())
		{
			// The offset skips n+2 positions, so with n=2 position 5 maps to index 1.
			int newposition=position-commlist.size()-2;
			object = dazhongList.get(newposition);
		}
		return object;
	}
	@Override
	public long getItemId(int id) {
		return id;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//商家header
		if(position==0)
		{
			convertView=LayoutInflater.from(context).inflate(R.layout.shopcommentary_header, null);
			TextView tv_shop_commentarynum = (TextView)convertView.findViewById(R.id.tv_shop_commentarynum);
			ImageView tv_shop_commentarywant = (ImageView)convertView.findViewById(R.id.tv_shop_commentarywant);
			// An empty list always shows "0". Otherwise the count comes from the shared
			// IConstants.Shop_CommentNum value, not from this list's size.
			if(commlist.size() == 0)
			{
				tv_shop_commentarynum.setText("0");
			}
			else {
				tv_shop_commentarynum.setText(IConstants.Shop_CommentNum+"");
			}
			tv_shop_commentarywant.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SharePrefenceUtil su_user = new SharePrefenceUtil(context, IConstants.SP_USER);
					// An empty stored token sends the user through the fragment's login flow
					// instead of opening the comment editor.
					if (su_user.getUserLoginToken().equals("")) {
						baseFragment.UserLogin();
					}else {
						FragmentTransaction frCommentaryInfos =((ManagerActivity)context).getSupportFragmentManager().beginTransaction();
						ShopCommentFragment commentFragment = new ShopCommentFragment();
						Bundle b=new Bundle();
						// The receiving fragment reads the keys "Flag", "ShopID" and "ShopName",
						// so these must match what it expects.
						b.putString("Flag", "shop");
						b.putString("ShopID", shopID);
						b.putString("ShopName", shopName);
						commentFragment.setArguments(b);
						frCommentaryInfos.replace(R.id.fragment, commentFragment, "shopCommentaryFragment");
						frCommentaryInfos.addToBackStack(null);
						frCommentaryInfos.commit();
					}
				}
			});
		}else if(position >0 && position <=commlist.size())
		{
			convertView=LayoutInflater.from(context).inflate(R.layout.shop_commentaryitem, null);
			ImageView userhead=(ImageView)convertView.findViewById(R.id.iv_shopcommitem_userhead);
			TextView username=(TextView)convertView.findViewById(R.id.tv_shopcommitem_username);
			TextView commentaryDate = (TextView)convertView.findViewById(R.id.tv_shopcommitem_date);
			final TextViewEllipsize commentaryinfos =(TextViewEllipsize)convertView.findViewById(R.id.tv_shopcomitem_infos);
			final ImageView morecommentary = (ImageView)convertView.findViewById(R.id.btn_spcommitem_loadmore);
			//-1的原因是因为：自定义的第一项占去了数据的第一个位置！
			int position0=position-1;
			username.setText(commlist.get(position0).getNickName()+":");
			// Rows with a null or empty creation time get a blank date rather than reaching
			// DateParse, which would fail on null.
			if(commlist.get(position0).getCreateTime() != null && !commlist.get(position0).getCreateTime().equals(""))
				commentaryDate.setText(DateParse(commlist.get(position0).getCreateTime()));
			else 
			   commentaryDate.setText("");
			commentaryinfos.setText(commlist.get(position0).getCommentContent());
			// Each comment starts collapsed to three lines ending in an ellipsis.
			commentaryinfos.setEllipsize(TextUtils.TruncateAt.END);
			commentaryinfos.setMaxLines(3);
			String picUrl = commlist.get(position0).getUserAvatars();
			imageLoader.displayImage(picUrl, userhead,options);
			morecommentary.setOnClickListener(new View.OnClickListener() {
				// State lives in this listener, one per built row, so each comment expands
				// independently. The state is lost when the row is rebuilt.
				boolean flag = true;					
				@Override
				public void onClick(View v) {				
					if(flag)
					{
						int num = commentaryinfos.getLineCount();
						// Text shorter than three lines is left as is, and flag stays true, so the
						// button does nothing for short comments.
						if(num >= 3)
						{
							commentaryinfos.setEllipsize(null); 
							// 100 lines is used as the practical "no limit" for an expanded
							// comment.
							commentaryinfos.setMaxLines(100); 
							morecommentary.setImageResource(R.drawable.commentaryclose);
							flag = false;
						}

					}
					else {
						int num = commentaryinfos.getLineCount();
						if(num >= 3){
							morecommentary.setImageResource(R.drawable.commentaryopen);
						}
						// Collapsing restores the three-line, ellipsized state whatever the
						// current line count.
						commentaryinfos.setMaxLines(3);  
						commentaryinfos.setEllipsize(TextUtils.TruncateAt.END);
						flag = true;
					}

				}
			});
		}
		else if(position==commlist.size()+1)
		{
			// The link row is built in code, with padding and text size given in raw units.
			final LinearLayout ll_loadmore = new LinearLayout(context);
			ll_loadmore.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv_commentaryloadmore = new TextView(context);
			tv_commentaryloadmore.setText("查看更多逛逛用户评论  >");
			tv_commentaryloadmore.setBackgroundColor(context.getResources().getColor(R.color.gray_white));
			tv_commentaryloadmore.setTextSize(15);
			tv_commentaryloadmore.setPadding(0, 15, 0, 15);
			tv_commentaryloadmore.setGravity(Gravity.CENTER);
			ll_loadmore.addView(tv_commentaryloadmore,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			ll_loadmore.setGravity(Gravity.CENTER);
			ll_loadmore.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FragmentTransaction ft = ((ManagerActivity)context).getSupportFragmentManager().beginTransaction();
					ShopMoreCommentFragment shopMoreCommentFragment=new ShopMoreCommentFragment();
					Bundle b=new Bundle();
					b.putString("ShopID", shopID);
					b.putString("ShopName", shopName);
					shopMoreCommentFragment.setArguments(b);
					// Opens the full comment list for this shop and adds it to the back stack, so
					// Back returns to this list.
					ft.replace(R.id.fragment, shopMoreCommentFragment).addToBackStack(null).commit();
				}
			});
			convertView=ll_loadmore;
		}
		else if(position==commlist.size()+2)
		{
			LinearLayout dazhong_title=new LinearLayout(context);
			dazhong_title.setOrientation(LinearLayout.HORIZONTAL);
			// The section title is only a background drawable, with no text or children.
			dazhong_title.setBackgroundResource(R.drawable.dazhongdianping);
			convertView=dazhong_title;
		}
		else 
		{
			convertView=LayoutInflater.from(context).inflate(R.layout.shop_dazhongitem, null);
			ImageView iv_dazhongxingji=(ImageView)convertView.findViewById(R.id.iv_dazhongxingji);
			TextView tv_dazhongcommitem_username=(TextView)convertView.findViewById(R.id.tv_dazhongcommitem_username);
			TextView tv_dazhongcommitem_date=(TextView)convertView.findViewById(R.id.tv_dazhongcommitem_date);
			TextView tv_dazhongcommitem_content=(TextView)convertView.findViewById(R.id.tv_dazhongcommitem_content);
			TextView tv_xingjinumber=(TextView)convertView.findViewById(R.id.tv_xingjinumber);
			LinearLayout ll_dazhongclick=(LinearLayout)convertView.findViewById(R.id.ll_dazhongclick);
			// Reviews start after the header, n comments, the link and the title. With n=2,
			// position 5 maps to index 0.
			int position0=position-commlist.size()-3;
			dazhongList.get(position0).getUser_nickname();
			tv_dazhongcommitem_username.setText(dazhongList.get(position0).getUser_nickname()+":");
			tv_dazhongcommitem_date.setText(DateParse(dazhongList.get(position0).getCreated_time())+" 来自大众点评");
			tv_dazhongcommitem_content.setText(dazhongList.get(position0).getText_excerpt());
			tv_xingjinumber.setText(dazhongList.get(position0).getReview_rating());
			String picUrl=dazhongList.get(position0).getRating_s_img_url();
			// Known star-rating image URLs are matched by substring to bundled drawables, avoiding
			// a network fetch. Any other URL is loaded through the image loader with its default
			// options.
			if(picUrl.contains("dpfile.com/s/i/app/api/16_1star.png"))
				iv_dazhongxingji.setImageResource(R.drawable.dazhong16_1star);
			else if(picUrl.contains("dpfile.com/s/i/app/api/16_0star.png"))
				iv_dazhongxingji.setImageResource(R.drawable.dazhong16_0star);
			else if(picUrl.contains("dpfile.com/s/i/app/api/16_2star.png"))
				iv_dazhongxingji.setImageResource(R.drawable.dazhong16_2star);
			else if(picUrl.contains("dpfile.com/s/i/app/api/16_5star.png"))
				iv_dazhongxingji.setImageResource(R.drawable.dazhong16_5star);
			else if(picUrl.contains("dpfile.com/s/i/app/api/16_4star.png"))
				iv_dazhongxingji.setImageResource(R.drawable.dazhong16_4star);
			else if(picUrl.contains("dpfile.com/s/i/app/api/16_3star.png"))
				iv_dazhongxingji.setImageResource(R.drawable.dazhong16_3star);
			else imageLoader.displayImage(picUrl, iv_dazhongxingji);
			ll_dazhongclick.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
				}
			});
		}
		return convertView;
	}
	/**
	 * 
	 * <h5>方法功能描述:</h5> 格式化日期格式
	 * <h5>调用范例：</h5> 
	 * 	   DateParse("2014-06-25 20:11:43") ------> 2014年06月25日 20:11:43	
	 */
	public String DateParse(String dateTime)
	{
		// Splits on single spaces: the first part is the date, and every later part, such as a
		// time, is appended after a space. A null argument throws NullPointerException.
		String[] space = dateTime.trim().split(" ");
		String[] arrMidLine = space[0].split("-");
		StringBuilder result = new StringBuilder();
		// Only the first three dash-separated fields get the year, month and day suffixes, and any
		// further fields are dropped. So "a-b" gives "a年b月", and a date with no dash gives just
		// "a年".
		for (int i = 0; i < arrMidLine.length; i++) {
			if(i == 0)
			{
				result.append(arrMidLine[i]+ "年");
			}
			else if (i == 1) {
				result.append(arrMidLine[i]+ "月");
			}
			else if (i == 2) {
				result.append(arrMidLine[i]+ "日");
			}
		}
		for (int i = 1; i < space .length; i++) {
			result.append(" " + space[i]);
		}
		return result.toString();
	}
}
