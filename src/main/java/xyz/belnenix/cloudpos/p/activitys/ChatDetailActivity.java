/*
 * Shows one conversation with a receiver taken from the intent. It loads pages of messages from
 * the server into a pull-to-refresh list and sends text (typed or with emoji) and picture
 * messages, appending each message the server returns. The flags isVisbilityFace, issend and
 * isclick are shared by the emoji button, the send/image button and the edit field's touch
 * listener; together they decide which bottom panel is visible and whether the right button sends
 * text or toggles the picture panel. Upload progress and list scrolling go through mHandler. Every
 * server reply posts EventBus strings so other screens refresh, and an incoming
 * "TC_ChatFragment_refresh" event reloads newer messages.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garvario.caipiao.R;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.pub.adapters.ChatAdapter;
import xyz.belnenix.cloudpos.pub.beans.ChatDetailBean;
import xyz.belnenix.cloudpos.pub.beans.ChatMsgBean;
import xyz.belnenix.cloudpos.pub.utils.ParseEmojiMsgUtil;
import xyz.belnenix.cloudpos.pub.utils.SelectFaceHelper;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.bases.BaseApplication;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.interfaces.ProgressListener;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.network.ProgressEntity;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.util.AndroidBug5497Workaround;
import xyz.belnenix.cloudposlib.util.PhotoTool;
import xyz.belnenix.cloudposlib.views.EToast;
import xyz.belnenix.cloudposlib.views.LoadingDialog;

public class ChatDetailActivity extends BaseActivity {
	/**
	 * Request codes handed to PhotoTool and matched again in onActivityResult; both codes lead to
	 * the same handling there.
	 */
	private final static short CODE_ALBUM_MESSAGE = 37;
	private final static short CODE_CAMERA_MESSAGE = 38;
	/**
	 * A "what" value for mHandler; messages with this value carry upload progress as a boxed long
	 * in obj.
	 */
	private static final short UI_NUMBER_PROGRESSBAR_FLASH = 1;
	private EditText msgEdit;
	private ListView listView;
	private RelativeLayout photoRL;
	private ChatAdapter mAdapter;
	private PhotoTool msgPT;
	private SelectFaceHelper mFaceHelper;
	private View addFaceToolView;
	private ImageView addemojiIV;
	private ImageView sendimgIV;
	/**
	 * True while the emoji panel is shown.
	 */
	private boolean isVisbilityFace;
	/**
	 * When true, the right button sends the typed text instead of toggling the picture panel; only
	 * opening the emoji panel sets it.
	 */
	private boolean issend;
	private View sendImgView;
	private RelativeLayout takepictureRL;
	private LoadingDialog loadingDialog;
	private PopupWindow mPopupWindow;

	private PullToRefreshListView mPullRefreshListView;
	private List<ChatMsgBean> beans;
	private String receiver;
	private final long HANDLER_TIME = 2000;
	/**
	 * Sent with every history request; nothing in this class changes it, so paging depends on the
	 * starttime/endtime values.
	 */
	private int pageIndex = 1;
	/**
	 * True while the picture-source panel (camera/album) is open.
	 */
	private boolean isclick = false;
	/**
	 * Given to SelectFaceHelper when it is first created; inserts picked emoji spans and handles
	 * the panel's delete key.
	 */
	SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {
		@Override
		public void onFaceSelected(SpannableString spanEmojiStr) {
			if (spanEmojiStr != null) {
				msgEdit.append(spanEmojiStr);
			}
		}

		@Override
		public void onFaceDeleted() {
			// Deletion is relative to the cursor start; at position 0 nothing is removed.
			int selection = msgEdit.getSelectionStart();
			String text = msgEdit.getText().toString();
			if (selection > 0) {
				String text2 = text.substring(selection - 1, selection);
				// Example: text "hi[ab]" with the cursor at 6; the character before it is "]",
				// lastIndexOf("[", 5) gives 2, and deleting 2..6 leaves "hi". If no "[" is found,
				// only one character is removed.
				if ("]".equals(text2)) {
					// 删除光标前整个表情代码 "[...]"
					int start = text.lastIndexOf("[", selection - 1);
					int end = selection;
					if (start < 0) {
						start = selection - 1;
					}
					msgEdit.getText().delete(start, end);
				} else {
					msgEdit.getText().delete(selection - 1, selection);
				}
			}

		}
	};
	private static final short UPDATE_SELECTION = 2;
	private static final short UPDATE_BOTTOM = 3;
	/**
	 * Page size, sent as pagesize and compared with the reply's size to decide when older history
	 * is used up.
	 */
	private static final int LIMIT = 20;
	/**
	 * Created on the activity's thread, so progress updates and scroll requests sent here run on
	 * the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UI_NUMBER_PROGRESSBAR_FLASH:
				if (loadingDialog != null) {
					// The max was set to the upload's content length in sendPicMessage, so the
					// dialog closes once every byte is reported.
					long progress = (long) msg.obj;
					loadingDialog.setProgress(progress);
					if (progress >= loadingDialog.getMax()) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}

					}
				}
				break;
			case UPDATE_SELECTION:
				// obj holds the number of messages just prepended; e.g. after 20 older messages
				// are added, selecting index 20 keeps the previously first message in view.
				listView.setSelection(Integer.parseInt(msg.obj.toString()));
				break;
			case UPDATE_BOTTOM:
				listView.setSelection(listView.getBottom());
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_chat_detail);
		AndroidBug5497Workaround.assistActivity(this);
		// Registered under the class name; EventBus registration below pairs with unregister in
		// onDestroy.
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	protected String setTitle() {
		// A missing or empty title extra is returned as null.
		String title = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(title)) {

			title = null;
		}
		return title;
	}

	@Override
	protected void findView() {
		// The list and edit field use framework ids from activity_chat_detail.
		mPullRefreshListView = (PullToRefreshListView) context
				.findViewById(android.R.id.list);
		listView = mPullRefreshListView.getRefreshableView();
		msgEdit = (EditText) context.findViewById(android.R.id.edit);
		addFaceToolView = context.findViewById(R.id.layout_emoji);
		sendImgView = context.findViewById(R.id.layout_send_img);
		takepictureRL = (RelativeLayout) context
				.findViewById(R.id.rl_take_picture);
		photoRL = (RelativeLayout) context.findViewById(R.id.rl_photo);
		addemojiIV = (ImageView) context.findViewById(R.id.send_btn);
		RelativeLayout guangtitleRL=(RelativeLayout)context.findViewById(R.id.tag1);
		// The title bar colour depends on the app type: 1 gets one colour, any other value the
		// other.
		if(BaseApplication.getAppType()==1){
			guangtitleRL.setBackgroundColor(getResources().getColor(R.color.ipos_bg));
		}else{
			guangtitleRL.setBackgroundColor(getResources().getColor(R.color.guang_bg));
		}
		msgEdit.setFocusable(true);
		msgEdit.setFocusableInTouchMode(true);
		// Lets the Enter key send the message through keyListener.
		msgEdit.setOnKeyListener(keyListener);
	}

	@Override
	protected void initView() {
		beans = new ArrayList<ChatMsgBean>();
		mAdapter = new ChatAdapter(context, beans);
		listView.setAdapter(mAdapter);
		// Keeps the list scrolled to the newest row whenever the adapter data changes.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

		// Only the pull-down end gets labels, because pulling down loads older history.
		ILoadingLayout startLabels = mPullRefreshListView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉加载聊天历史 ...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("加载中 ...");// 刷新时
		startLabels.setReleaseLabel("松手加载聊天历史");// 下来达到一定距离时，显示的提示
		receiver = getIntent().getStringExtra("receiver");
		showProgress("");
		// First load: with an empty list the endtime sent is 0.
		receivingMessage(false);
	}

	@Override
	protected void setListener() {
		addemojiIV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The emoji helper is built lazily on the first tap and reused afterwards.
				if (mFaceHelper == null) {
					mFaceHelper = new SelectFaceHelper(context, addFaceToolView);
					mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
				}
				// Closing the panel also clears issend so the right button returns to image mode;
				// opening it hides the picture panel and the keyboard and swaps both icons.
				if (isVisbilityFace) {
					isVisbilityFace = false;
					issend = false;
					addFaceToolView.setVisibility(View.GONE);
					addemojiIV.setImageResource(R.drawable.icon_add_emoji);
					sendimgIV.setImageResource(R.drawable.icon_add_img);
				} else {
					isclick=false;
					isVisbilityFace = true;
					issend = true;
					addFaceToolView.setVisibility(View.VISIBLE);
					addemojiIV.setImageResource(R.drawable.icon_keyboard);
					sendimgIV
							.setImageResource(R.drawable.icon_send_msg_guang);
					sendImgView.setVisibility(View.GONE);
					hideInputManager(ChatDetailActivity.this.context);
				}
			}
		});
		
		// Looked up here rather than in findView, so the emoji handler can use it only on a click,
		// after this line has run.
		sendimgIV = (ImageView) findViewById(R.id.send_image);
		sendimgIV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (issend) {// 发送文字消息
					String s = msgEdit.getText().toString().trim();
					// Whitespace-only input is ignored; convertToMsg takes the Editable so emoji
					// spans are turned into text codes.
					if (!TextUtils.isEmpty(s)) {
						String msgStr = ParseEmojiMsgUtil
								.convertToMsg(msgEdit.getText());
						showProgress("");
						sendTextMessage(msgStr);
						// The field is cleared as soon as the request starts, not when the reply
						// arrives.
						msgEdit.setText("");
					}
				} else {
					if (isclick) {// 图片按钮
						sendimgIV.setImageResource(R.drawable.icon_add_img);
						sendImgView.setVisibility(View.GONE);
						isclick = false;
					}else{
					// 隐藏表情控件
					sendimgIV
							.setImageResource(R.drawable.icon_cancel_img);
					sendImgView.setVisibility(View.VISIBLE);
					hideInputManager(ChatDetailActivity.this.context);
					
					isclick = true;
					isVisbilityFace = false;
					addFaceToolView.setVisibility(View.GONE);
					addemojiIV.setImageResource(R.drawable.icon_add_emoji);
					}
				}
			}
		});
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down requests messages older than the first one held.
				receivingMessage(true);
			}
		});
		msgEdit.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the edit field closes both panels and resets all three flags; returning
				// false lets the EditText still take focus and show the keyboard.
				isVisbilityFace = false;
				addFaceToolView.setVisibility(View.GONE);
				sendImgView.setVisibility(View.GONE);
				sendimgIV.setImageResource(R.drawable.icon_add_img);
				addemojiIV.setImageResource(R.drawable.icon_add_emoji);
				isclick = false;
				issend = false;
				return false;
			}
		});
		takepictureRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// 0 opens the camera, 1 the album.
				ImageType(0);
			}
		});

		photoRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				ImageType(1);
			}
		});
		
		// The adapter reports a tapped image's URL and view; the image is shown in a full-screen
		// popup.
		mAdapter.setBigImageListener(new ChatAdapter.BigImageListener() {
			@Override
			public void bigImage(String url,View v) {
				getPopupWindowInstance(url,v);
			}
		});
	}
	
	private void getPopupWindowInstance(String url,View v) {
		// A new PopupWindow is built on each tap and replaces the mPopupWindow reference.
		initPopuptWindow(url);
		mPopupWindow.showAtLocation(v,	Gravity.CENTER, 0, 0);
	}
	
	private void initPopuptWindow(String url) {
		// RGB_565 and in-sample scaling lower the bitmap's memory use; the image is also cached on
		// disk.
		DisplayImageOptions optionsThumbNail = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_img, null);
		ImageView businessimageIV = (ImageView) popupView.findViewById(R.id.iv_bussiness_image);
		ImageLoader.getInstance().displayImage(url, businessimageIV, optionsThumbNail);
		mPopupWindow = new PopupWindow(popupView,
				ActionBar.LayoutParams.FILL_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT);
		// The size set in the constructor is overridden with the full display width and height.
		mPopupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
		mPopupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight());
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes a showing image popup; only otherwise does the normal back handling
		// run.
		if(null!=mPopupWindow){
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
			    super.onBackPressed();
			}
		} else{
		super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(View v) {

	}

	private void ImageType(int i) {
		// Created lazily with the same request codes that onActivityResult checks.
		if (msgPT == null) {
			msgPT = new PhotoTool(context, CODE_ALBUM_MESSAGE,
					CODE_CAMERA_MESSAGE, -1);
		}
		if (i == 0) {
			msgPT.enterCamera();
		} else {
			msgPT.enterAlbum();
		}
	}

	public void hideInputManager(Context ct) {
		try {
			// Any failure, such as having no focused view, is caught and ignored, so the call then
			// does nothing.
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(((Activity) ct).getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {

		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		// The keyboard is hidden before the activity pauses.
		hideInputManager(ChatDetailActivity.this.context);
		super.onPause();
	}

	// 发送消息
	private void sendTextMessage(final String message) {
		// With app type 1 the receiver is sent as uid and the shop id comes from the member;
		// otherwise the receiver is sent as shopid and no uid is sent.
		Map<String, String> map = new HashMap<String, String>();
		if (BaseApplication.getAppType() == 1) {
			map.put("uid", receiver);
		}
		map.put("shopid",
				BaseApplication.getAppType() == 1 ?
						BaseApplication.getMember().getShopid() : receiver);
		map.put("content", message);
		// Type "0" marks a text message; sendPicMessage sends "1".
		map.put("type", "0");

		new PosRequest() {
			@Override
			public void onFinish(String s) {
				try {
					// The progress indicator is hidden before parsing, so it closes even if
					// parsing fails.
					hideProgress();
					Type type = new TypeToken<ResponseBean<ChatMsgBean>>() {
					}.getType();
					ResponseBean<ChatMsgBean> rBean = new Gson().fromJson(s,
							type);
					// On "0000" the message returned by the server is appended and shown; "-1"
					// shows the server's text; any other code does nothing. Parse errors are
					// caught and printed.
					if ("0000".equals(rBean.getCode())) {
						EventBus.getDefault().post("TC_ChatListFragment_refresh");
						EventBus.getDefault().post("MsgListActivity_refresh");
						EventBus.getDefault().post("event_msg_refresh");
						beans.add(rBean.getDetailInfo());
						mAdapter.notifyDataSetChanged();
						listView.setSelection(listView.getBottom());
					} else if ("-1".equals(rBean.getCode())) {
						EToast.show(context, rBean.getMessage());
					}				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.post("Information", "illegal", map);
	}

	// 发送图片
	private void sendPicMessage(String path) {
		// Besides this indicator, showDialog below opens the upload progress dialog.
		showProgress("");
		Map<String, String> map = new HashMap<String, String>();
		Map<String, String> filemap = new HashMap<String, String>();
		if (BaseApplication.getAppType() == 1) {
			map.put("uid", receiver);
		}
		map.put("shopid",
				BaseApplication.getAppType() == 1 ?
						BaseApplication.getMember().getShopid() : receiver);
		map.put("type", "1");
		// The file part is keyed "chatpic" and points at the local photo path.
		filemap.put("chatpic", path);
		PosRequest request = new PosRequest() {
			@Override
			public void onFinish(String s) {
				try {
					hideProgress();
					Type type = new TypeToken<ResponseBean<ChatMsgBean>>() {
					}.getType();
					ResponseBean<ChatMsgBean> rBean = new Gson().fromJson(s,
							type);
					if ("0000".equals(rBean.getCode())) {
						EventBus.getDefault().post("TC_ChatListFragment_refresh");
						EventBus.getDefault().post("MsgListActivity_refresh");
						EventBus.getDefault().post("event_msg_refresh");
						beans.add(rBean.getDetailInfo());
						mAdapter.notifyDataSetChanged();
						listView.setSelection(listView.getBottom());
					} else if ("-1".equals(rBean.getCode())) {
						EToast.show(context, rBean.getMessage());
					}				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// Turns each progress callback into a handler message so the dialog is updated on the UI
		// thread.
		ProgressListener listener = new ProgressListener() {

			@Override
			public void progress(long number) {
				Message msg = Message.obtain();
				msg.what = UI_NUMBER_PROGRESSBAR_FLASH;
				msg.obj = number;
				mHandler.sendMessage(msg);
			}
		};
		// The entity is built before posting so its total length is known for the dialog's max.
		ProgressEntity pre = request.getProgressEntity("Information",
				"illegal", map, filemap, listener);
		
		// Must run before setMax, because the dialog is created here on first use.
		showDialog();
		loadingDialog.setMax((int) pre.getContentLength());
		request.post(pre);
	}

	private void showDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
		}
		// Progress is reset to 0 only when the dialog is newly shown.
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
			loadingDialog.setProgress(0);
		}
	}

	/**
	 * With isAddToPrevious the oldest held message's time is sent as starttime; otherwise the
	 * newest one's time is sent as endtime. With an empty list either value is 0.
	 */
	private void receivingMessage(final boolean isAddToPrevious) {
		showProgress("");
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", receiver);
		map.put("shopid",
				BaseApplication.getAppType() == 1 ?
						BaseApplication.getMember().getShopid() : receiver);
		if (isAddToPrevious) {
			map.put("starttime", String.valueOf(beans.size()>0?beans.get(0).getTime():0L));
		} else {			
			map.put("endtime", String.valueOf(beans.size()>0?beans.get(beans.size() - 1).getTime():0L));
		}
		map.put("pageindex", String.valueOf(pageIndex));
		map.put("pagesize", String.valueOf(LIMIT));
		new PosRequest() {
			@Override
			public void onFinish(String s) {
				try {
					hideProgress();
					EventBus.getDefault().post("event_msg_refresh");
					EventBus.getDefault().post("MsgListActivity_refresh");
					EventBus.getDefault().post("IndexPage1Fragment_refresh");
					EventBus.getDefault().post("TC_ChatListFragment_refresh");
					// Ends the pull indicator for every reply, including loads not started by
					// pulling.
					mPullRefreshListView.onRefreshComplete();
					Type type = new TypeToken<ResponseBean<ChatDetailBean>>() {
					}.getType();
					ResponseBean<ChatDetailBean> rBean = new Gson().fromJson(s,
							type);
					if ("0000".equals(rBean.getCode())) {
						if (rBean.getDetailInfo() != null) {
							// Both head icons are updated from every successful reply.
							mAdapter.setPosHeadIcon(rBean.getDetailInfo().getListpic());
							mAdapter.setGuangHeadIcon(rBean.getDetailInfo().getUser_pic_assetid());
							if (isAddToPrevious) {
								// Older messages are inserted at the front, keeping their order.
								beans.addAll(0, rBean.getDetailInfo().getInfo());
								mAdapter.notifyDataSetChanged();
								Message message = new Message();
								message.what = UPDATE_SELECTION;
								message.obj = rBean.getDetailInfo().getInfo()
										.size();
								mHandler.sendMessage(message);
							} else {
								beans.addAll(rBean.getDetailInfo().getInfo());
								mAdapter.notifyDataSetChanged();
								mHandler.sendEmptyMessage(UPDATE_BOTTOM);
							}	
							// A history page or first page shorter than LIMIT (20) means there is
							// no more history, so pulling is turned off. Loads of newer messages
							// leave it as is.
							if ((isAddToPrevious || beans.size() == rBean.getDetailInfo().getInfo().size())
									&& rBean.getDetailInfo().getInfo().size() < LIMIT) {
								mPullRefreshListView.setMode(Mode.DISABLED);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.post("Communication", "details", map);

	}

	private void scrollMyListViewToBottom() {
		// Posted so the selection is applied after the list lays out; it targets the last row.
		listView.post(new Runnable() {

			@Override
			public void run() {
				listView.setSelection(listView.getCount() - 1);
			}
		});
	}
	

	private OnKeyListener keyListener = new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the key-down of Enter sends; returning true for it keeps Enter from inserting a
			// newline.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& keyCode == KeyEvent.KEYCODE_ENTER) {
				String s = msgEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(s)) {
					String msgStr = ParseEmojiMsgUtil.convertToMsg(msgEdit
							.getText());
					showProgress("");
					sendTextMessage(msgStr);					
					msgEdit.setText("");
				}			
				return true;
			}
			return false;
		}
	};

	@SuppressWarnings("unused")
	public void onEvent(String msg) {
		// Every posted string event reaches here; only this one reloads newer messages.
		if (msg.equals("TC_ChatFragment_refresh")) {
			receivingMessage(false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CODE_ALBUM_MESSAGE:
		case CODE_CAMERA_MESSAGE:
			// A PhotoTool is created here if this instance has none, with the same request codes.
			if (msgPT == null) {
				msgPT = new PhotoTool(context, CODE_ALBUM_MESSAGE,
						CODE_CAMERA_MESSAGE, -1);
			}
			// An image is sent only when PhotoTool reports that it handled the result.
			if (msgPT.onActivityResult(requestCode, resultCode, data)) {
				sendImg();
			}
			break;
		}
	}

	private void sendImg() {
		// Only a selected photo's path is uploaded.
		if (msgPT != null && msgPT.isSelected()) {
			sendPicMessage(msgPT.getPhotoPath());		
		}

	}

}
