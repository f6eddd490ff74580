/*
 * Shows one photo with its poster, caption and date from the fragment arguments, lists that
 * photo's comments and posts new ones. onCreate reads the arguments and the stored user ID and
 * login token, and onCreateView binds the views before it starts the list request. Two task
 * classes report back on different callbacks: the list fetch arrives in showLoaded and the post
 * reply in showClick. In both, key "0" means success and key "1" holds an ErrorModule. A
 * successful post sets shared flags and reloads the list, and setValuse stores the new count in
 * IConstants.singlePhotoComment, where the photo flipper reads it.
 */
package com.garvario.guangguang.fragment.shop.photo;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.module.util.ErrorModule;
import com.garvario.guangguang.shareclass.Photo;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.HashMap;
import java.util.List;

public class PhotoCommentFragment extends BaseFragment{
	
	View view;
	String userID,loginToken;
	Button back;
	ImageView im,head_im;
	TextView count_tv,name_tv,title_tv,time_tv;
	EditText comment_ed;
	ImageButton send;
	ListView listView;
	DisplayImageOptions options;
	ImageLoader imageLoader=ImageLoader.getInstance();
	
	String photoID;
	String creatTime,picUrl,nickName,content,refreshTime,head,count;
	int PageIndex = 1;
	int PageSize = 100;

	GetPhotoCommentAction getPhotoCommentAction;
	GetPhotoCommentPresistence getPhotoCommentPresistence;
	GetPhotoCommentModule getPhotoCommentModule;
	GetPhotoCommentModule.PhotoComment photoComment;
	GetPhotoCommentListAdapter adapter;
	
	PhotoCommentAction photoCommentAction;
	PhotoCommentPresistence photoCommentPresistence;
	PhotoCommentModule photoCommentModule;
	
	Photo photo;
	List<GetPhotoCommentModule.PhotoCommentItem> list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These keys match the Bundle built by PhotoViewFlipperFragment's comment button;
		// getArguments() must be non-null here.
		photoID=getArguments().getString("photoID");
		creatTime=getArguments().getString("creatTime");
		picUrl=getArguments().getString("picUrl");
		nickName=getArguments().getString("nickName");
		content=getArguments().getString("content");
		refreshTime=getArguments().getString("refreshTime");
		head=getArguments().getString("head");
		count=getArguments().getString("count");
		
		// The user ID and token are read once and reused by both the list request and the post
		// request.
		SharePrefenceUtil su =new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
		userID=su.getUserID();
		loginToken=su.getUserLoginToken();
		
		// empty_photo is shown while loading, for an empty URI and on failure; RGB_565 stores two
		// bytes per pixel instead of four, and the disc cache lets a reopened photo skip the
		// download.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.empty_photo)
		.showImageForEmptyUri(R.drawable.empty_photo)
		.showImageOnFail(R.drawable.empty_photo).resetViewBeforeLoading()
		.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.photo_comment, container, false);
		
		findView();
		setOnClick();
		// The list request starts as soon as the views exist, so the comments load without user
		// action.
		showLoading();
		return view;
	}

	@Override
	public void findView() {

		back=(Button) view.findViewById(R.id.photo_comment_back);
		im=(ImageView) view.findViewById(R.id.item_image);
		head_im=(ImageView) view.findViewById(R.id.head);
		imageLoader.displayImage(picUrl, im, options);
		imageLoader.displayImage(head, head_im, options);
		
		name_tv=(TextView) view.findViewById(R.id.name);
		title_tv=(TextView) view.findViewById(R.id.comment);
		time_tv=(TextView) view.findViewById(R.id.comment_date);
		count_tv=(TextView) view.findViewById(R.id.photo_comment_count);
		name_tv.setText(nickName);
		title_tv.setText(content);
		time_tv.setText(creatTime);
		
		comment_ed=(EditText) view.findViewById(R.id.photo_comment_content);
		send=(ImageButton) view.findViewById(R.id.photo_comment_send);
		listView=(ListView) view.findViewById(R.id.comment_list);
		
	}

	@Override
	public void setOnClick() {
		
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				subMitComment();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Popping the back stack returns to the photo flipper, which rebuilds its view and
            	// picks up any updated count.
            	getFragmentManager().popBackStack();
            }
        });
		
	}
	
	protected void subMitComment() {
		
		// The dialog stays up until showClick dismisses it when the post task finishes.
		dataLoadDialog.show();
		IConstants.hideInputMethodAways(getActivity(), view);
		
		// The text is sent as typed; this code does not filter out empty text.
		String cotent=comment_ed.getText().toString();
		photoCommentAction=new PhotoCommentAction(userID,loginToken,photoID,cotent);
		photoCommentModule=new PhotoCommentModule();
		photoCommentPresistence=new PhotoCommentPresistence(this);
		
		((ManagerActivity)getActivity()).addCurrentTask(photoCommentPresistence);
		// The action supplies the request body and the module parses the reply, so both must be
		// set before execute.
		photoCommentPresistence.setActitons(photoCommentAction);
		photoCommentPresistence.setModule(photoCommentModule);
		photoCommentPresistence.execute();
		
	}

	@Override
	public void showLoading() {
		getPhotoCommentAction=new GetPhotoCommentAction(photoID,loginToken);
		getPhotoCommentModule=new GetPhotoCommentModule();
		getPhotoCommentPresistence=new GetPhotoCommentPresistence(this);
		
		((ManagerActivity)getActivity()).addCurrentTask(getPhotoCommentPresistence);
		getPhotoCommentPresistence.setActitons(getPhotoCommentAction);
		getPhotoCommentPresistence.setModule(getPhotoCommentModule);
		getPhotoCommentPresistence.execute();
		// Cancelling the dialog aborts the list fetch and leaves the screen. The listener stays on
		// the dialog, so cancelling it while a comment is posting also pops back.
		dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if(getPhotoCommentPresistence!=null){
					getPhotoCommentPresistence.cancel(true);
				}
				getFragmentManager().popBackStack();				
			}
		});
		dataLoadDialog.show();
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> map) {
		dataLoadDialog.dismiss();
		
		// "0" marks a parsed success; any other map goes to the inherited refresh handling.
		if(map.containsKey("0")){
			
			setValuse();
			
		}else{
			refresh(map);
		}

	}

	private void setValuse() {
		
		// This reads the module instance created by the latest showLoading call, because the task
		// parsed the reply into it.
		photoComment=getPhotoCommentModule.photoComment;
		list=photoComment.getCommentlist();
		
		// A new adapter is created on every load, and it reads the outer list field that was just
		// replaced.
		adapter=new GetPhotoCommentListAdapter(getActivity());
		listView.setAdapter(adapter);
		IConstants.setListViewHeightBasedOnChildren(listView);
		
		// For example, a data count of 5 is shown as "5条评论".
		count_tv.setText(photoComment.getDataCount()+"条评论");
		// The map is cleared first, so it only ever holds the count for the photo opened last,
		// keyed by photo ID.
		IConstants.singlePhotoComment.clear();
		IConstants.singlePhotoComment.put(photoID, photoComment.getDataCount());
		
		// Clearing the input after every load also empties it after a successful post, because the
		// post triggers a reload.
		comment_ed.setText("");
		
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {

	}

	@Override
	public void showClick(HashMap<String, AbsModule> map) {
		dataLoadDialog.dismiss();
		// On success both flags are set, so pages that read them know a comment count changed. The
		// list then reloads so the new comment and count appear.
		if (map.containsKey("0")) {
			IConstants.isBrandPhotoComment=true;
			IConstants.isShopPhotoComment=true;
			Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
			showLoading();
		} else {
			IConstants.isBrandPhotoComment=false;
			// On failure the server's message is read from the ErrorModule stored under "1".
			Toast.makeText(getActivity(), ((ErrorModule) map.get("1")).errorMessage, Toast.LENGTH_SHORT).show();
		}
		
	}
	
	class GetPhotoCommentListAdapter extends BaseAdapter{

		Context context;
		class ViewHodler{
			ImageView image;
			TextView name;
			TextView content;
			TextView time;
		}
		
		public GetPhotoCommentListAdapter(Context context) {
			this.context=context;
		}
		
		@Override
		public int getCount() {
			// A null list and an empty list both give zero rows.
			return (list==null||list.size()==0)?0:list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			 ViewHodler viewHolder;
			// Rows are reused: a new row is inflated only when there is no recycled view, and its
			// child views are cached in the tag for later reuse.
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.photo_comment_item, null);
				viewHolder=new ViewHodler();
				viewHolder.image=(ImageView) convertView.findViewById(R.id.photo_comment_item_im);
				viewHolder.name=(TextView) convertView.findViewById(R.id.photo_comment_item_name);
				viewHolder.content=(TextView) convertView.findViewById(R.id.photo_comment_item_content);
				viewHolder.time=(TextView) convertView.findViewById(R.id.photo_comment_item_time);
				convertView.setTag(viewHolder);
				
			}else{
				viewHolder=(ViewHodler) convertView.getTag();
			}
			
			// Every field is set on every call, so a recycled row never keeps data from its
			// earlier position.
			imageLoader.displayImage(list.get(position).getUserAvatars(), viewHolder.image, options);
			viewHolder.name.setText(list.get(position).getNickName());
			viewHolder.content.setText(list.get(position).getCommentContent());
			viewHolder.time.setText(list.get(position).getCreateTime());
			
			return convertView;
		}
		
	}

}
