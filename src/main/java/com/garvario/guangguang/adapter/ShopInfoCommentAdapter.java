/*
 * Feeds a shop-comment list from one flattened sequence of rows. The rows are a header with the
 * comment count and a write-comment button, one row per in-app comment, and a fixed row inviting
 * more comments. Only when the second review list is non-empty do a title row and one row per
 * review from that list follow. getCount, getItem and getView all work out a position's section
 * from commlist.size() and dazhongList.size(). So commlist must be non-null, and both lists must
 * stay unchanged between a count and the views built from it.
 */
package com.garvario.guangguang.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.fragment.user.UserLoginFragment;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.DaZhongDetailBean;
import com.garvario.guangguang.shareclass.ShopCommentary;
import com.garvario.guangguang.util.SharePrefenceUtil;
import com.garvario.guangguang.wiget.TextViewEllipsize;

import java.util.List;

public class ShopInfoCommentAdapter extends BaseAdapter {
    ImageLoader imageLoader;
    List<ShopCommentary> commlist;
    List<DaZhongDetailBean> dazhongList;
    Context context;
    /**
     * Total row count, recomputed from scratch on every getCount call; only getCount writes or
     * reads it.
     */
    private int allnum;
    String url;

    /**
     * Shared by every avatar load: the shop_empty drawable shows while loading, for an empty URI
     * and on failure, and the view is cleared before each load so a stale avatar is not left
     * showing. Results are cached on disk, and RGB_565 uses two bytes per pixel instead of four.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.shop_empty)
            .showImageForEmptyUri(R.drawable.shop_empty)
            .showImageOnFail(R.drawable.shop_empty).resetViewBeforeLoading()
            .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public ShopInfoCommentAdapter(Context context,
                                  List<ShopCommentary> commlist, List<DaZhongDetailBean> dazhongList,
                                  ImageLoader imageloder) {
        this.imageLoader = imageloder;
        this.commlist = commlist;
        this.context = context;
        this.dazhongList = dazhongList;
    }

    /**
     * Delegates to BaseAdapter, which reports every row as enabled, so the header, load-more and
     * title rows are clickable list items too.
     */
    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public int getCount() {
        // Example with 4 comments: a null or empty second list gives 4 + 2 = 6 rows (header,
        // comments, load-more). 5 reviews give 4 + 3 + 5 = 12 rows, adding the title row at 6 and
        // the reviews at positions 7 to 11.
        allnum = 0;
        int ggnum = commlist.size();
        if (dazhongList == null || dazhongList.size() == 0) {
            allnum = ggnum + 1 + 1;
        } else {
            if (dazhongList.size() > 0) {
                allnum = ggnum + 1 + 1 + dazhongList.size() + 1;
            }
        }
        return allnum;
    }

    /**
     * Positions 1 up to n map to commlist at position - 1. Positions 0, n+1 and n+2 return null.
     * Positions n+3 up to n+2+m map to dazhongList at position - n - 3. Anything past that returns
     * null.
     */
    @Override
    public Object getItem(int position) {
        Object o = null;
        if (position > 0 && position <= commlist.size()) {
            o = commlist.get(position - 1);

        } else if (position > commlist.size() + 2) {
            if (position < commlist.size() + 3 + this.dazhongList.size()) {
                // With 4 comments, position 7 is the first review (index 0) and position 11 the
                // fifth (index 4).
                int newposition = position - commlist.size() - 3;
                o = dazhongList.get(newposition);
            }
        }

        return o;
    }

    /**
     * The position doubles as the id, so ids stay stable only while both lists keep their sizes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates or builds a new view and ignores convertView, so a recycled row of
        // one layout is never reused for a row of another layout.
        View view;
        // Position 0 is the header: the comment count and a button that checks for a stored login
        // token when tapped.
        if (position == 0) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.shopcommentary_header, null);
            TextView tv_shop_commentarynum = (TextView) view
                    .findViewById(R.id.tv_shop_commentarynum);
            final ImageView tv_shop_commentarywant = (ImageView) view
                    .findViewById(R.id.tv_shop_commentarywant);
            if (commlist.size() == 0) {
                tv_shop_commentarynum.setText("0");
            } else {
                tv_shop_commentarynum.setText("" + commlist.size());
            }
            tv_shop_commentarywant.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The user preferences are read at click time, not when the row is built, so a
                    // login made after the row appeared is seen.
                    SharePrefenceUtil su_user = new SharePrefenceUtil(context,
                            IConstants.SP_USER);
                    su_user.getUserID();
                    String LoginToken = su_user.getUserLoginToken();
                    // The cast requires the adapter's context to be a ManagerActivity; any other
                    // Context throws ClassCastException on click.
                    FragmentManager fmCommentaryInfos = ((ManagerActivity) context)
                            .getSupportFragmentManager();
                    FragmentTransaction frCommentaryInfos = fmCommentaryInfos
                            .beginTransaction();
                    // Only a token equal to the empty string counts as logged out, so a null token
                    // skips the prompt. The dialog's confirm button replaces the R.id.fragment
                    // container with a new UserLoginFragment on the back stack, while cancel just
                    // closes it.
                    if ("".equals(LoginToken)) {
                        AlertDialog.Builder ab = new AlertDialog.Builder(
                                context);
                        ab.setTitle("提示");
                        ab.setMessage("请先登录");
                        ab.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        UserLoginFragment userLoginFragment = new UserLoginFragment();
                                        ((ManagerActivity) context)
                                                .getSupportFragmentManager()
                                                .beginTransaction()
                                                .replace(R.id.fragment,
                                                        userLoginFragment)
                                                .addToBackStack(null).commit();
                                    }
                                });
                        ab.setNegativeButton("取消", null);
                        ab.create().show();
                    }

                    // This transaction is committed on every click, whether or not the login
                    // dialog was shown.
                    frCommentaryInfos.addToBackStack(null);
                    frCommentaryInfos.commit();

                }
            });
        } else if (position > 0 && position <= commlist.size()) {
            view = LayoutInflater.from(context).inflate(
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
            // Position p shows commlist entry p - 1, so with 4 comments positions 1 to 4 show
            // indices 0 to 3.
            int position0 = position - 1;
            username.setText(commlist.get(position0).getNickName() + ":");
            // A null or empty creation time yields a blank date instead of reaching DateParse,
            // which would throw on null.
            if (commlist.get(position0).getCreateTime() != null
                    && !commlist.get(position0).getCreateTime().equals("")) {
                commentaryDate.setText(DateParse(commlist.get(position0)
                        .getCreateTime()));
            } else {
                commentaryDate.setText("");
            }

            commentaryinfos.setText(commlist.get(position0)
                    .getCommentContent());
            // Every row starts collapsed to three lines ending in an ellipsis; the icon listener
            // below toggles this state.
            commentaryinfos.setEllipsize(TextUtils.TruncateAt.END);
            commentaryinfos.setMaxLines(3);
            // 头像
            String picUrl = commlist.get(position0).getUserAvatars();
            imageLoader.displayImage(picUrl, userhead, options);

            // The flag lives in this listener instance, one per built row, so the expand state is
            // lost whenever the row is rebuilt.
            morecommentary.setOnClickListener(new View.OnClickListener() {
                boolean flag = true;

                @Override
                public void onClick(View v) {
                    if (flag) {
                        // 打开更多
                        int num = commentaryinfos.getLineCount();
                        // Expansion happens only when the text currently lays out to at least
                        // three lines; shorter text leaves the flag true, so the click does
                        // nothing. Expanding lifts the limit to 100 lines and swaps in the close
                        // icon.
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
                        // Collapsing always restores the three-line ellipsized state and resets
                        // the flag. It swaps the icon back to the open image only when the text
                        // has at least three lines.
                        if (num >= 3) {
                            morecommentary.setImageResource(R.drawable.commentaryopen);

                        }
                        commentaryinfos.setMaxLines(3);
                        commentaryinfos.setEllipsize(TextUtils.TruncateAt.END);
                        flag = true;
                    }
                }

            });

        } else if (position == commlist.size() + 1) {
            // Position n + 1 is built in code: a centered prompt for more user comments that fills
            // the row width, with 15sp text and 15 pixels of vertical padding on a gray-white
            // background.
            LinearLayout ll_loadmore = new LinearLayout(context);
            ll_loadmore.setOrientation(LinearLayout.HORIZONTAL);
            final TextView tv_commentaryloadmore = new TextView(context);

            tv_commentaryloadmore.setText("查看更多逛逛用户评论  >");
            tv_commentaryloadmore.setBackgroundColor(context.getResources()
                    .getColor(R.color.gray_white));
            tv_commentaryloadmore.setTextSize(15);
            tv_commentaryloadmore.setPadding(0, 15, 0, 15);
            tv_commentaryloadmore.setGravity(Gravity.CENTER);
            ll_loadmore.addView(tv_commentaryloadmore,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            ll_loadmore.setGravity(Gravity.CENTER);
            ll_loadmore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((ManagerActivity) context).getSupportFragmentManager()
                            .beginTransaction();
                }
            });

            view = ll_loadmore;

        } else if (position == commlist.size() + 2){
			// Position n + 2 is the title row for the second list and is reached only when that
			// list is non-empty, since getCount otherwise stops at n + 2 rows. It has no children
			// and shows only its background drawable.
			LinearLayout dazhong_title = new LinearLayout(context);
			dazhong_title.setOrientation(LinearLayout.HORIZONTAL);
			dazhong_title
					.setBackgroundResource(R.drawable.dazhongdianping);

			view = dazhong_title;
		} else {
			// Any later position is a review row from dazhongList; this branch relies on getCount
			// having counted that list.
			view = LayoutInflater.from(context).inflate(
					R.layout.shop_dazhongitem, null);

			ImageView iv_dazhongxingji = (ImageView) view
					.findViewById(R.id.iv_dazhongxingji);
			TextView tv_dazhongcommitem_username = (TextView) view
					.findViewById(R.id.tv_dazhongcommitem_username);
			TextView tv_dazhongcommitem_date = (TextView) view
					.findViewById(R.id.tv_dazhongcommitem_date);
			final TextView tv_dazhongcommitem_content = (TextView) view
					.findViewById(R.id.tv_dazhongcommitem_content);
			TextView tv_xingjinumber = (TextView) view
					.findViewById(R.id.tv_xingjinumber);
			final LinearLayout ll_dazhongclick = (LinearLayout) view
					.findViewById(R.id.ll_dazhongclick);

			// With 4 comments, position 8 maps to review index 1.
			int position0 = position - commlist.size() - 3;
			dazhongList.get(position0).getUser_nickname();
			tv_dazhongcommitem_username.setText(dazhongList.get(position0)
					.getUser_nickname() + ":");
			// The creation time goes through DateParse with no null or empty check and gets a
			// source label appended, so a null time here throws.
			tv_dazhongcommitem_date.setText(DateParse(dazhongList
					.get(position0).getCreated_time()) + " 来自大众点评");
			tv_dazhongcommitem_content.setText(dazhongList.get(position0)
					.getText_excerpt());
			tv_xingjinumber.setText(dazhongList.get(position0)
					.getReview_rating());
			// 星级
			String picUrl = dazhongList.get(position0).getRating_s_img_url();
			// Known star-rating image URLs are matched by substring to bundled drawables. Any
			// other URL is fetched by the image loader with its default options rather than the
			// avatar options.
			if (picUrl.contains("dpfile.com/s/i/app/api/16_1star.png")) {
				iv_dazhongxingji.setImageResource(R.drawable.dazhong16_1star);
			} else if (picUrl.contains("dpfile.com/s/i/app/api/16_0star.png")) {
				iv_dazhongxingji.setImageResource(R.drawable.dazhong16_0star);
			} else if (picUrl.contains("dpfile.com/s/i/app/api/16_2star.png")) {
				iv_dazhongxingji.setImageResource(R.drawable.dazhong16_2star);
			} else if (picUrl.contains("dpfile.com/s/i/app/api/16_5star.png")) {
				iv_dazhongxingji.setImageResource(R.drawable.dazhong16_5star);
			} else if (picUrl.contains("dpfile.com/s/i/app/api/16_4star.png")) {
				iv_dazhongxingji.setImageResource(R.drawable.dazhong16_4star);
			} else if (picUrl.contains("dpfile.com/s/i/app/api/16_3star.png")) {
				iv_dazhongxingji.setImageResource(R.drawable.dazhong16_3star);
			} else {
				imageLoader.displayImage(picUrl, iv_dazhongxingji);
			}

			ll_dazhongclick.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		}
        return view;
    }

    /**
     * Puts year, month and day markers after the first three dash-separated fields of the first
     * space-separated token, then appends each remaining token after one space. Example: "1-2-3
     * 4:5" becomes "1年2月3日 4:5". A first token with no dash gets only the year marker, and fields
     * past the third are dropped. Null input throws.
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
