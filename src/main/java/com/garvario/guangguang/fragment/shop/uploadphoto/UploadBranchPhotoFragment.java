/*
 * Shows the photo picked in UpLoadPhotoChoiceActivity for a shop, collects a category and a title
 * limited to 20 characters, and uploads it. The upload button creates an UploadPhotoAction from
 * the saved user ID and login token, the shopID argument, the current category number and the
 * title. It hands that action, with a new UploadPhotoModule, to an UploadPhotoPresistence task
 * while the loading dialog runs. In showLoaded, success sets the static isUploadSuccess and leaves
 * the screen, and failure shows the server's message. The static preview bitmap is recycled when
 * the fragment is destroyed.
 */
package com.garvario.guangguang.fragment.shop.uploadphoto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.UpLoadPhotoChoiceActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.HashMap;

public class UploadBranchPhotoFragment extends BaseFragment{

	UploadPhotoPresistence uploadPhotoPresistence;
	UploadPhotoAction uploadPhotoAction;
	UploadPhotoModule uploadPhotoModule;
	View view;
	Bitmap upLoadBitmap;
	EditText photoTitle;
	/**
	 * Static, so it outlives this instance. This class only ever sets it to true, on a successful
	 * upload.
	 */
	public static boolean isUploadSuccess=false;
	Button upLoad,back;
	public int position;

	ProgressDialog pd;
	Spinner sp;
	ScrollView softkey_scrollview;
	String tag;
	String userID,loginToken,shopID;
	String photo_classifications[]={"店铺橱窗及外观","店铺内部","产品详情及促销","真人秀及其它"};
	ImageView updatePicture;
	/**
	 * 1-based category number sent with the upload; the default "1" is the first label.
	 */
	String GalleryID="1";
	/**
	 * -2 equals no spinner position, so no row is highlighted until a selection is reported.
	 */
	int choiced=-2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharePrefenceUtil su = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
		userID = su.getUserID();
		loginToken = su.getUserLoginToken();
		// Requires a "shopID" string in the arguments Bundle. With no Bundle, this call throws.
		shopID= getArguments().getString("shopID");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.shop_photo_upload, container,false);
		findView();
		setOnClick();
		
		
		return view;
	}

	@Override
	public void findView() {
		back = (Button) view.findViewById(R.id.back_shop_photo_upload);
		photoTitle = (EditText) view.findViewById(R.id.photo_title);
		upLoad = (Button) view.findViewById(R.id.photo_update);
		updatePicture= (ImageView) view.findViewById(R.id.upLoad_choice);
		softkey_scrollview = (ScrollView) view.findViewById(R.id.softkey_scrollview);
		sp=(Spinner) view.findViewById(R.id.choice_photo_classificaton);
		// Displays the static bitmap held by UpLoadPhotoChoiceActivity; if it is null, the view
		// stays empty.
		updatePicture.setImageBitmap(UpLoadPhotoChoiceActivity.shopUpLoadPicture);
		
	}

	@Override
	public void setOnClick() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UploadBranchPhotoFragment.this.getFragmentManager().popBackStack();		
			}
		});
	
		upLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	
				showLoading();
			
			}
		});
		
		photoTitle.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{
				final int y = photoTitle.getLineHeight();
				if (hasFocus)
				{
					// The scroll is posted so it runs after this focus change finishes. Its y
					// value adds two line heights to the cursor's character index.
					softkey_scrollview.post(new Runnable()
					{
						public void run()
						{
							softkey_scrollview.smoothScrollTo(0, photoTitle.getSelectionStart() + y * 2 );
						}
					});
				}
			}
		});
		photoTitle.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				final int y = photoTitle.getLineHeight();
				softkey_scrollview.post(new Runnable()
				{
					public void run()
					{
						softkey_scrollview.smoothScrollTo(0, photoTitle.getSelectionStart() + y * 2 );
					}
				});
				
				
			}
		});
			
		
		photoTitle.addTextChangedListener(new TextWatcher() {
			private boolean isEdit = true;
			private int selectionStart;
			private int selectionEnd;

			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The check reads temp, kept by beforeTextChanged. Past 20 characters, the
				// character just before the cursor is deleted: with 21 characters and the cursor
				// at 21, the range 20..21 goes, leaving 20.
				selectionStart = photoTitle.getSelectionStart();
				selectionEnd = photoTitle.getSelectionEnd();
				// 限制输入20字
				if (temp.length() > 20) {
					Toast.makeText(getActivity(), getResources().getString(R.string.beyond_limit), Toast.LENGTH_SHORT).show();
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					photoTitle.setText(s);
					photoTitle.setSelection(tempSelection);
				}
								
			}
		});
		
		PhotoChoiceAdapter adapter=new PhotoChoiceAdapter(getActivity(), photo_classifications);
		sp.setAdapter(adapter);
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
	
				// Position 0 sends "1" and position 3 sends "4". choiced drives the highlight in
				// PhotoChoiceAdapter.
				GalleryID=(position+1)+"";				
				choiced=position;
				// Only the view of the selected row is recolored here. Other rows read choiced
				// when they are next built.
				TextView tv=(TextView)view.findViewById(R.id.tv_photo_choice);
				tv.setTextColor(getResources().getColor(R.color.photo_item_choice));
			}
				
			public void onNothingSelected(AdapterView<?> parent) {
			}

			
		});
	
		
		
	}
	
	/**
	 * Builds spinner rows from the labels. The row at choiced gets the selected color with
	 * im_choice visible; every other row gets the plain color with the image gone.
	 */
	class PhotoChoiceAdapter extends BaseAdapter{

		LayoutInflater inflater;
		String[] str;
		public PhotoChoiceAdapter(Context context,String[] str)
		{
			inflater=LayoutInflater.from(context);
			this.str=str;
		}
		@Override
		public int getCount() {
			return str.length;
		}

		@Override
		public Object getItem(int position) {
			return str[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				// convertView is reused, so both the color and the visibility are set on every
				// call.
				convertView=inflater.inflate(R.layout.photo_choice_tv, null);
			}
			TextView tv=(TextView)convertView.findViewById(R.id.tv_photo_choice);
			ImageView im=(ImageView) convertView.findViewById(R.id.im_choice);
			if (position==choiced) {
				tv.setTextColor(getResources().getColor(R.color.photo_item_choice));
				im.setVisibility(View.VISIBLE);
			}else
			{
				tv.setTextColor(getResources().getColor(R.color.photo_item_nochoice));
				im.setVisibility(View.GONE);
			}
			

			tv.setText(str[position]);
			
			return convertView;
		}
		
	}
	
	@Override
	public void showLoading() {
		
		// Every press builds a fresh action, module and task, capturing the title and category at
		// that moment. The task is registered with ManagerActivity before execute starts it.
		uploadPhotoAction=new UploadPhotoAction(userID, loginToken, shopID, GalleryID, photoTitle.getText().toString());	
		uploadPhotoModule=new UploadPhotoModule();
		uploadPhotoPresistence = new UploadPhotoPresistence(this);
		((ManagerActivity)getActivity()).addCurrentTask(uploadPhotoPresistence);
		uploadPhotoPresistence.setActitons(uploadPhotoAction);
		uploadPhotoPresistence.setModule(uploadPhotoModule);
		uploadPhotoPresistence.execute();
		// Cancelling the dialog cancels the task and leaves the screen without changing
		// isUploadSuccess.
		dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (uploadPhotoPresistence != null) {
					uploadPhotoPresistence.cancel(true);					
				}
				getFragmentManager().popBackStack();						
			}
		});
		dataLoadDialog.show();
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> map) {
		dataLoadDialog.dismiss();
		// Only a map holding key "0" reaches the result check; any other map is reported through
		// showErrorTip.
		if (map.containsKey("0")) {
			
			if (uploadPhotoModule.isUploadSuccess) {
				isUploadSuccess = true;
				getFragmentManager().popBackStack();		
				Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
			}else {
				// On failure, the toast shows the message text the module stored from the reply.
				Toast.makeText(getActivity(), uploadPhotoModule.message, Toast.LENGTH_SHORT).show();
			}
			
		}else {
			showErrorTip(map);
		}
	}

	@Override
	public void showClick(HashMap<String, AbsModule> map) {
		
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {
		
	}
	@Override
	public void onDestroy() {
		// Recycled and nulled together, so no later reader gets a recycled bitmap.
		if (UpLoadPhotoChoiceActivity.shopUpLoadPicture!=null) {
			UpLoadPhotoChoiceActivity.shopUpLoadPicture.recycle();
			UpLoadPhotoChoiceActivity.shopUpLoadPicture=null;
		}
		super.onDestroy();
	}
}
