package xyz.belnenix.cloudpos.p.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garvario.caipiao.R;
import com.garvario.caipiao.util.UnreadMessageUtil;
import com.garvario.guangguang.util.DateUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xyz.belnenix.cloudpos.pub.beans.InformationBean;
import xyz.belnenix.cloudposlib.views.BadgeView;

public class MsgAdapter extends BaseAdapter {
	private Context context;
	private List<InformationBean> beans;
	private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private boolean isShopInform = false;

	public MsgAdapter(Context context, List<InformationBean> beans,boolean isShopInform) {
		this.context = context;
		this.beans = beans;
		this.isShopInform = isShopInform;
		// Images are cached on disk only and drawn with 3dp rounded corners and a 2 px margin. The
		// border drawable replaces empty or failed URLs.
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.border_bg_item_pos_group)
				.showImageOnFail(R.drawable.border_bg_item_pos_group)
				.cacheOnDisk(true).cacheInMemory(false)
				.displayer(new RoundedBitmapDisplayer(xyz.belnenix.cloudposlib.util.Math.dip2px(context, 3.0F), 2))
				.build();
		
		imageLoader=ImageLoader.getInstance();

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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.iyer_item_msg, null);
			vh = new ViewHolder();
			vh.contentTV = (TextView) convertView
					.findViewById(R.id.content_tv);
			vh.shopnameTV = (TextView) convertView
					.findViewById(R.id.name_tv);
			vh.timeTV = (TextView) convertView
					.findViewById(R.id.time_tv);
			vh.listpic = (ImageView) convertView
					.findViewById(R.id.iyer_item_img);
			vh.frameImg= (FrameLayout)convertView.findViewById(R.id.frame_item_img);
			// One BadgeView is made per inflated row, attached to frameImg and reused through the
			// holder.
			vh.badgeView = new BadgeView(context,vh.frameImg);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		InformationBean informationBean = beans.get(position);
		vh.contentTV.setText(informationBean.getContent());
		vh.shopnameTV.setText(informationBean.getShopname());
		if(!TextUtils.isEmpty(informationBean.getTime())){
			// A time made only of digits is read as Unix seconds and converted to milliseconds;
			// any other text is shown as is. A digit string too long for a long throws
			// NumberFormatException, and an empty time leaves timeTV untouched.
			Pattern pattern = Pattern.compile("[0-9]*");
			Matcher isNum = pattern.matcher(informationBean.getTime());
			if( !isNum.matches() )
			{ 
				vh.timeTV.setText(informationBean.getTime());
			}else{
				vh.timeTV.setText(DateUtils.getDateTime1(Long.parseLong(informationBean.getTime()) * 1000L));
			}
			
		}
		if (!TextUtils.isEmpty(informationBean.getShopname())
				) {
			// Only the first row, and only when its shop name equals str_shop_notice, gets the
			// fixed notice icon instead of a loaded picture.
			if (informationBean.getShopname().equals(
					context.getString(R.string.str_shop_notice)) && position == 0) {
				vh.listpic.setDrawingCacheEnabled(false);
				vh.listpic.setImageDrawable(null);
				vh.listpic.setBackgroundResource(R.drawable.icon_message_bg);
			}else{
				imageLoader.displayImage(beans.get(position).getListpic(), vh.listpic,options);
			}
			
		}else{
			imageLoader.displayImage(beans.get(position).getListpic(), vh.listpic,options);
		}
		UnreadMessageUtil unreadMessageUtil = new UnreadMessageUtil();
		// In shop-inform mode the badge is a plain marker, shown only while isread is 0.
		if(isShopInform){
			if(informationBean.getIsread()==0){
				unreadMessageUtil.setBackgroundImg(context, vh.badgeView, BadgeView.POSITION_TOP_RIGHT,0,0);
				vh.badgeView.show();
			}else{
				vh.badgeView.hide();
			}
		}else{
			// Outside shop-inform mode the badge counts releasenum when it is positive, else
			// newsnum: 3 and 5 shows 3, while 0 and 5 shows 5.
			if(informationBean.getReleasenum()>0||informationBean.getNewsnum()>0){
				unreadMessageUtil.setImgUnreadCounts(context, vh.badgeView, informationBean.getReleasenum()>0?informationBean.getReleasenum():informationBean.getNewsnum(),
						BadgeView.POSITION_TOP_RIGHT, 0, 5,false);
				vh.badgeView.show();
			}else{
				vh.badgeView.hide();
			}
		}
		
		
		return convertView;
	}

	private class ViewHolder {
		TextView contentTV;
		TextView shopnameTV;
		TextView timeTV;
		ImageView listpic;
		BadgeView badgeView;
		FrameLayout frameImg;

	}

}
