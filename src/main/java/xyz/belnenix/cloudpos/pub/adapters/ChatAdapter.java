/*
 * Binds each message into a left or right row and reuses row views through a ViewHolder tag. The
 * side comes from getItemViewType, but the head icon comes from sendtype alone: 1 gives
 * posHeadIcon and any other value gives guangHeadIcon. Both icon setters therefore need calling
 * before the list is shown.
 */
package xyz.belnenix.cloudpos.pub.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.guangguang.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import xyz.belnenix.cloudpos.pub.beans.ChatMsgBean;
import xyz.belnenix.cloudpos.pub.utils.ParseEmojiMsgUtil;
import xyz.belnenix.cloudposlib.bases.BaseApplication;

/**
 * Chat rows. A message sent from this app's side (sendtype equal to the app type: 1 shop, 2
 * customer) is drawn on the right, the other side's on the left, each with that side's head icon.
 * Type 0 is text with emoji codes, type 1 a picture whose URL is the content.
 */
public class ChatAdapter extends BaseAdapter {
	private static final int TYPE_LEFT = 0;
	private static final int TYPE_RIGHT = 1;
	/**
	 * Only type 1 is drawn as a picture; any other type, not just 0, is shown as text.
	 */
	private static final int MSG_IMAGE = 1;

	private Context context;
	private List<ChatMsgBean> beans;
	private String posHeadIcon;
	private String guangHeadIcon;
	private BigImageListener bigImageListener;
	/**
	 * RGB_565 bitmaps, cached in memory and on disk, used for both head icons and pictures.
	 */
	private DisplayImageOptions options;

	public ChatAdapter(Context context, List<ChatMsgBean> beans) {
		this.context = context;
		this.beans = beans;
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void setBigImageListener(BigImageListener bigImageListener) {
		this.bigImageListener = bigImageListener;
	}

	/** 商家头像 */
	public void setPosHeadIcon(String posHeadIcon) {
		this.posHeadIcon = posHeadIcon;
	}

	/** 用户头像 */
	public void setGuangHeadIcon(String guangHeadIcon) {
		this.guangHeadIcon = guangHeadIcon;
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

	/**
	 * Two types make the list recycle a row only into a row of the same side, because the layout
	 * is chosen only when a row is inflated.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return beans.get(position).getSendtype() == BaseApplication.getAppType() ? TYPE_RIGHT
				: TYPE_LEFT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					getItemViewType(position) == TYPE_RIGHT ? R.layout.item_chat_right
							: R.layout.item_chat_left, null);
			holder.timeTV = (TextView) convertView.findViewById(R.id.tv_chat_time);
			holder.headIV = (ImageView) convertView.findViewById(R.id.iv_chat_head);
			holder.contentTV = (TextView) convertView.findViewById(R.id.tv_chat_content);
			holder.pictureIV = (ImageView) convertView.findViewById(R.id.iv_chat_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ChatMsgBean bean = beans.get(position);
		// The time is in seconds.
		holder.timeTV.setText(DateUtils.getDate(bean.getTime() * 1000L));
		ImageLoader.getInstance().displayImage(bean.getSendtype() == 1 ? posHeadIcon : guangHeadIcon,
				holder.headIV, options);
		if (bean.getType() == MSG_IMAGE) {
			// Both visibilities are set on every bind because a recycled row may come from the
			// other message type.
			holder.contentTV.setVisibility(View.GONE);
			holder.pictureIV.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(bean.getContent(), holder.pictureIV, options);
			// The listener is set again on every bind, so a recycled picture row reports the URL
			// of its current message rather than an earlier one.
			holder.pictureIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (bigImageListener != null) {
						bigImageListener.bigImage(bean.getContent(), v);
					}
				}
			});
		} else {
			holder.pictureIV.setVisibility(View.GONE);
			holder.contentTV.setVisibility(View.VISIBLE);
			// A null content is shown as empty text.
			holder.contentTV.setText(ParseEmojiMsgUtil.getExpressionString(context,
					bean.getContent() == null ? "" : bean.getContent()));
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView timeTV;
		ImageView headIV;
		TextView contentTV;
		ImageView pictureIV;
	}

	public interface BigImageListener {
		void bigImage(String url, View v);
	}
}
