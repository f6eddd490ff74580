/*
 * Shows the Weibo timeline of one group, for a category tag passed in the arguments together with
 * the group id and token, in a list that supports pull-to-refresh and load-more. onCreateView maps
 * the tag to a title and cache key. It then fills the list from a cached response, or shows the
 * loading dialog and requests the first page. RequsetGroupInfo calls FriendShipGroupAPI and parses
 * each response on a new thread with Parjson, which also records max_id for paging. The result is
 * posted to messageHandler with a code for the kind of load. The handler replaces the list (first
 * load 1, refresh 3), appends to it (load more 4) or reports no data (2), then stops the list
 * indicators and closes the dialog.
 */
package com.garvario.guangguang.fragment.blog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.FriendShipGroupAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.cache.XkCache;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.SinaGroup;
import com.garvario.guangguang.shareclass.User;
import com.garvario.guangguang.util.IOUtils;
import com.garvario.guangguang.util.SinaWeiboUtils;
import com.garvario.guangguang.wiget.XListView;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BlogFragment extends BaseFragment implements XListView.IXListViewListener {

	private static final String TAG = "BlogFragment";
	private XListView listView;
	private MyAdapter adpter;
	/**
	 * infos holds the page parsed most recently; groupInfos is the list the adapter shows. Codes 1
	 * and 3 reassign groupInfos, so a new adapter is built each time.
	 */
	private List<SinaGroup> infos, groupInfos;
	private long groupID;
	private Button back, refresh,load;
	/**
	 * tag is the category argument and msKey the cache key derived from it; a tag outside the
	 * listed categories leaves msKey null and the title unchanged.
	 */
	private String tag, token,msKey;
	private View loadMoreView;
	/**
	 * page counts the pages shown and is used only for the scroll position and for rolling back a
	 * failed load-more; count is the page size, 10.
	 */
	private int page=1,count=10;
	/**
	 * Id of the last entry parsed. It is written on the parsing thread and read on the main thread
	 * by loadMoreData, hence volatile; refresh resets it to 0.
	 */
	private volatile long max_id=0;
	/**
	 * Kind of the last request: 0 for the first load, 3 for refresh, 4 for load more. It is echoed
	 * back in the handler's message codes.
	 */
	private int Tag=0;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * 60*6 = 360, passed to XkCache.getBizDataCache as the validity window for the cached
	 * response.
	 */
	private int mCacheEffective=60*6;//微博缓存有效期
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		groupInfos = new ArrayList<SinaGroup>();
		infos=new ArrayList<SinaGroup>();
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.weibo, container, false);
		TextView title = (TextView) view.findViewById(R.id.text_login);
		// The arguments must be present and carry a non-null "tag", or the lookups and the equals
		// chain below throw.
		tag = getArguments().getString("tag");
		groupID = getArguments().getLong("groupID");
		token = getArguments().getString("token");
		// 判断微博
		if(tag.equals("商场")){
			title.setText("商场微博");
			msKey="shop";
		}else if(tag.equals("奢侈品")){
			title.setText("奢侈品微博");
			msKey="luxury";
		}else if(tag.equals("腕表")){
			title.setText("腕表微博");
			msKey="watch";
		}else if(tag.equals("美食")){
			title.setText("美食微博");
			msKey="food";
		}else if(tag.equals("信用卡")){
			title.setText("信用卡微博");
			msKey="creditcard";
		}else if(tag.equals("服饰")){
			title.setText("服饰微博");
			msKey="dress";
		}else if(tag.equals("化妆品")){
			title.setText("化妆品微博");
			msKey="toiletries";
		}else if(tag.equals("名人明星")){
			title.setText("名人明星微博");
			msKey="star";
		}else if(tag.equals("数码家居")){
			title.setText("数码家居微博");
			msKey="digital";
		}
		listView = (XListView) view.findViewById(R.id.listView);
		// Enables the footer that triggers onLoadMore when the user pulls up at the bottom of the
		// list.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		back = (Button) view.findViewById(R.id.registe_back);
		refresh = (Button) view.findViewById(R.id.refresh);
		// Cancelling the loading dialog leaves the screen instead of leaving an empty list.
		dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				getFragmentManager().popBackStack();
				
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentManager fm = getFragmentManager();
				fm.popBackStack();
				
			}
		});
		refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onRefresh();
				
			}
		});
		
		// A cache hit builds the list without any network call.
		InputStream in =XkCache.getBizDataCache(msKey,mCacheEffective);
		if(in!=null){
			
			try {
				String  json= IOUtils.forInputStreamToString(in);
				// Parjson also sets max_id from the cached entries, so load more continues below
				// the cached list.
				groupInfos=Parjson(json);
				adpter=new MyAdapter(getActivity(), listView, groupInfos);
				listView.setAdapter(adpter);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else{
		dataLoadDialog.show();
		RequsetGroupInfo(page,count,max_id,Tag);
		}
		// The default picture serves as placeholder, empty-URI image and failure image; decoded
		// bitmaps use RGB_565.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.defaultweibo).showImageForEmptyUri(R.drawable.defaultweibo) // uri为空时显示的图片
		.showImageOnFail(R.drawable.defaultweibo).resetViewBeforeLoading().cacheOnDisc() // 启用图片的disk cache
		.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码格式
		.build();
		return view;
	}

	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() != null) {
				// For code 2 the message is built without an object, so result is null and is not
				// used on that path.
				List<SinaGroup> result = (List<SinaGroup>) msg.obj;
				if (msg.what == 1) {
					groupInfos = result;
					adpter = new MyAdapter(getActivity(), listView, groupInfos);
					listView.setAdapter(adpter);

					if (dataLoadDialog != null && dataLoadDialog.isShowing()) {
						dataLoadDialog.dismiss();
					}
				}
				if (msg.what == 2) {
					// loadMoreData has already incremented page, so a failed or empty load-more
					// (arg1 4) undoes the increment.
					if (msg.arg1 == 4) {
						page--;
					}
					onLoad();
					if (dataLoadDialog != null && dataLoadDialog.isShowing()) {
						dataLoadDialog.dismiss();
					}
					Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();

				}
				if (msg.what == 3) {
					groupInfos = result;
					adpter = new MyAdapter(getActivity(), listView, groupInfos);
					listView.setAdapter(adpter);
					onLoad();
					if (dataLoadDialog != null && dataLoadDialog.isShowing()) {
						dataLoadDialog.dismiss();
					}

				}
				if (msg.what == 4) {
					
					// The adapter was built over this same list object, so appending and calling
					// notifyDataSetChanged show the new rows without a new adapter.
					for (int k = 0; k < result.size(); k++) {
					groupInfos.add(result.get(k));
					}
					adpter.notifyDataSetChanged();
				    // This jumps to the first new row. For example, after page 3 loads it goes to
				    // position (3-1)*10 = 20.
				    listView.setSelection((page-1)*count);
					onLoad();
					if (dataLoadDialog != null && dataLoadDialog.isShowing()) {
						dataLoadDialog.dismiss();
					}

				}
			}
		}
	};

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// Stamps the list header with the current month-day and time from getCurrentTime.
		listView.setRefreshTime(getCurrentTime());
	}

	private String getCurrentTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		Date date = new Date(System.currentTimeMillis());
		return format.format(date);
	}

	/**
	 * The int parameter tag shadows the String field of the same name. It is the request kind (0,
	 * 3 or 4) and decides which message code a successful parse posts.
	 */
	private void RequsetGroupInfo(int page,int count,long max_id, final int tag) {
		Oauth2AccessToken oauth2AccessToken = new Oauth2AccessToken(token,
				"YOUR_WEIBO_APP_KEY");
		FriendShipGroupAPI frindship = new FriendShipGroupAPI(oauth2AccessToken);
		frindship.getIDS(groupID, token, page, count,max_id, new RequestListener() {
			@Override
			public void onIOException(IOException e) {
				// Network I/O failure is reported as code 2 with the request kind in arg1, so the
				// handler can roll back page.
				messageHandler.obtainMessage(2, tag, 0).sendToTarget();
			}

			@Override
			public void onError(WeiboException e) {
				// Errors close the loading dialog and stop the list header or footer. The list keeps what it had.
				messageHandler.obtainMessage(2, tag, 0).sendToTarget();
				if (dataLoadDialog != null && dataLoadDialog.isShowing()) {
					dataLoadDialog.dismiss();
				}
			}

			@Override
			public void onComplete(final String response) {
				// Parsing runs off the callback thread. The lock on the fragment keeps two
				// responses from interleaving their writes to infos and max_id.
				new Thread() {
					@Override
					public void run() {
						synchronized (BlogFragment.this) {
							
							infos = Parjson(response);
							// An empty parse, including a response that failed to parse, is
							// reported as code 2 (no data).
							if(infos.size()!=0&&infos!=null){
							if (tag == 0) {
								// Only first loads and refreshes are cached, so the cache always
								// holds a first page, never an appended one.
								XkCache.addBizCache(msKey, response.getBytes());
								messageHandler.obtainMessage(1, infos).sendToTarget();
								
							} else if (tag == 3) {
								XkCache.addBizCache(msKey, response.getBytes());
								messageHandler.obtainMessage(3, infos).sendToTarget();
							} else if(tag==4){
								messageHandler.obtainMessage(4, infos).sendToTarget();
							}
							
						}else {
							messageHandler.obtainMessage(2, tag, 0).sendToTarget();
							}
						}

					}
				}.start();

			}
		});
	}

	/**
	 * Copies each status into a new SinaGroup holding only the fields the rows use. An exception
	 * at any step is caught and the entries built so far are returned, so a malformed response
	 * gives an empty or partial list.
	 */
	private List<SinaGroup> Parjson(String response) {

		List<SinaGroup> list = new ArrayList<SinaGroup>();
		try {
			JSONObject json = JSON.parseObject(response);
			JSONArray ListGroupInfo = json.getJSONArray("statuses");
			List<SinaGroup> listGroupInfo = JSON.parseArray(
					ListGroupInfo.toString(), SinaGroup.class);

			if (listGroupInfo != null && listGroupInfo.size() > 0) {
				int i=0;
				for (SinaGroup sg : listGroupInfo) {
					SinaGroup sinaGroup = new SinaGroup();
					sinaGroup.setText(sg.getText());
					sinaGroup.setId(sg.getId());
					// 记录最后一条的id,用于加载更多
					if(i==ListGroupInfo.size()-1){
						max_id=sinaGroup.getId();
					}
					i++;
					sinaGroup.setCreated_at(sg.getCreated_at());
					User sinaGroupUser = new User();
				
					// A status without a user gets no User, so its row shows an empty name and the
					// default avatar.
					if (sg.getUser() != null) {

						sinaGroupUser.setScreen_name(sg.getUser()
								.getScreen_name());
						sinaGroupUser.setProfile_image_url(sg.getUser()
								.getProfile_image_url());

						sinaGroup.setUser(sinaGroupUser);
					}

					if (sg.getThumbnail_pic() != null) {

						sinaGroup.setThumbnail_pic(sg.getThumbnail_pic());

					}
					if (sg.getOriginal_pic() != null) {

						sinaGroup.setOriginal_pic(sg.getOriginal_pic());

					}
					list.add(sinaGroup);

				}
			}
		} catch (Exception e) {

			e.getMessage();

			if (dataLoadDialog != null && dataLoadDialog.isShowing()) {
				dataLoadDialog.dismiss();
			}
		}

		return list;

	}

	public String getTime(String str) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		// Date.parse turns the created_at text into epoch milliseconds, which are then shown in
		// the local time zone with the year-month-day pattern above.
		Long date = Date.parse(str);
		return format.format(new Date(date));
	}

	@Override
	public void onLoadMore() {
		loadMoreData();

	}
	/**
	 * page is raised before the request and is used only for the scroll position. The request
	 * itself asks for page 1 with max_id-1 as the id bound, so paging follows the last shown id;
	 * with max_id 1000 the bound is 999.
	 */
	private void loadMoreData() {
		
		Tag=4;
		page++;
		RequsetGroupInfo(1,count,max_id-1,Tag);

	}

	class ViewHolder {
		private TextView textView, time,weiboContent;
		private ImageView imageView, titleImage;

	}

	class MyAdapter extends BaseAdapter {

		ListView listView;
		List<SinaGroup> groupList;

		public MyAdapter(Activity activity, ListView listView,
				List<SinaGroup> groupList) {
			super();
			this.listView = listView;
			this.groupList = groupList;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup container) {
			final Activity activity=getActivity();
			ViewHolder holder;
			// Rows are recycled: a new view is inflated only when none is passed in, and the
			// ViewHolder kept in its tag avoids repeating findViewById.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.weibo_item, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.item_image);
				holder.titleImage=(ImageView) convertView.findViewById(R.id.head);
				holder.textView = (TextView) convertView.findViewById(R.id.name);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.weiboContent=(TextView) convertView.findViewById(R.id.weibotext);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final String imageUrl = groupList.get(position).getThumbnail_pic();
			String text = groupList.get(position).getText();
			String titleImageUrl="";
			String creen_name="";
			User user=groupList.get(position).getUser();
			if(user!=null){
				
				titleImageUrl=user.getProfile_image_url();
				
				creen_name=user.getScreen_name();
			}
			
				
			
			String time = getTime(groupList.get(position).getCreated_at());

			// A reused row still shows its previous picture, so it is reset to the default before
			// the new image loads.
			holder.imageView.setImageResource(R.drawable.defaultweibo);
			if (imageUrl != null && !"".equals(imageUrl)) {
				holder.imageView.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imageUrl, holder.imageView, options);
			}else{
				// Rows without a thumbnail hide the image view, leaving only text.
				holder.imageView.setVisibility(View.GONE);
			}
			holder.titleImage.setImageResource(R.drawable.defaultweibo);
			if(titleImageUrl!=null&&!"".equals(titleImageUrl)){
				imageLoader.displayImage(titleImageUrl,holder.titleImage, options);
			}
			SpannableString spann = SinaWeiboUtils.formatContentNoClick(text);
			holder.weiboContent.setText(spann);
			holder.textView.setText(creen_name+" ");
			holder.time.setText(time);
			
			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String orige_map = groupList.get(position)
							.getOriginal_pic();
					Intent intent = new Intent(getActivity(),
							ShowLargeMap.class);
					// The large view prefers the original picture and falls back to the thumbnail
					// for both extras.
					if (!("".equals(orige_map)) && orige_map != null) {
						intent.putExtra("origeMap", orige_map);
						intent.putExtra("thumb", imageUrl);
					} else if (imageUrl != null && !"".equals(imageUrl)) {
						intent.putExtra("origeMap", imageUrl);
						intent.putExtra("thumb", imageUrl);
					}
					// ShowLargeMap opens only when a thumbnail exists; otherwise a toast says
					// there is no large picture.
					if(!""	.equals(imageUrl)&&imageUrl!=null){
						startActivity(intent);
					getActivity().overridePendingTransition(R.anim.main_enter,
							R.anim.main_exit);
					}else{
						Toast.makeText(getActivity(), "没有相关的大图查看...", Toast.LENGTH_SHORT).show();
					}
				}
			});
			return convertView;
		}

		@Override
		public int getCount() {

			return groupList.size();
		}

		@Override
		public Object getItem(int position) {

			return groupList.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The id is the row position, since the list carries no stable id of its own.
			return position;
		}

	}

	/**
	 * Resets page to 1 and max_id to 0 before requesting; the response replaces the whole list
	 * through code 3 and rewrites the cache.
	 */
	@Override
	public void onRefresh() {
		dataLoadDialog.show();
		page=1;
		max_id=0;
		downRefresh();
	}

	private void downRefresh() {
		Tag=3;
		RequsetGroupInfo(page,count,max_id,Tag);

	}

	/**
	 * The base class's hooks are left empty; this screen loads through the XListView callbacks and
	 * messageHandler instead.
	 */
	@Override
	public void findView() {
		
	}

	@Override
	public void setOnClick() {
		
	}

	@Override
	public void showLoading() {
		
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> hashMap) {
		
	}

	@Override
	public void showClick(HashMap<String, AbsModule> hashMap) {
		
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> hashMap) {
		
	}

}
