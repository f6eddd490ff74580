/*
 * Shows the chosen photo for a brand gallery, lets the user pick a category, and takes a title of
 * at most 20 characters before uploading. Pressing upload builds a BrandUploadPhotoAction from the
 * stored user ID and token, the brandID argument, the current category number and the title. It
 * runs that action through UploadPhotoPresistence with a fresh BrandUploadPhotoModule while the
 * loading dialog is shown. showLoaded sets IConstants.isUpLoadBrandPhoto from the result and
 * leaves the screen on success. The preview bitmap is a static held by
 * BrandUpLoadPhotoChoiceActivity and is recycled when this fragment is destroyed.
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.guangguang.BrandUpLoadPhotoChoiceActivity;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.HashMap;

public class BrandUploadPhotoFragment extends BaseFragment{

	UploadPhotoPresistence uploadPhotoPresistence;
	BrandUploadPhotoAction uploadPhotoAction;
	BrandUploadPhotoModule uploadPhotoModule;
	View view;
	Bitmap upLoadBitmap;
	EditText photoTitle;
	ImageView updatePicture;

	Button upLoad,back;
	String photo_classifications[]={"店面","产品","活动","其他"};
	String tag;
	ProgressDialog pd;
	Spinner sp;
	String userID,loginToken,brandID;
	ScrollView softkey_scrollview;
	/**
	 * 1-based category number sent with the upload. The default "1" is the first spinner label, so
	 * an upload before any selection event sends the first category.
	 */
	String GalleryID="1";
	/**
	 * Spinner position that gets highlighted. -2 matches no row, so nothing is highlighted until a
	 * selection arrives.
	 */
	int choiced=-2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharePrefenceUtil su = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
		userID = su.getUserID();
		loginToken = su.getUserLoginToken();
		// The arguments Bundle must carry a "brandID" string. With no Bundle, getArguments()
		// returns null and this line throws.
		brandID= getArguments().getString("brandID");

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
		TextView ka_title = (TextView) view.findViewById(R.id.ka_title);
		ka_title.setText(getResources().getString(R.string.brand_photo_album));
		photoTitle = (EditText) view.findViewById(R.id.photo_title);
		upLoad = (Button) view.findViewById(R.id.photo_update);
		updatePicture= (ImageView) view.findViewById(R.id.upLoad_choice);
		softkey_scrollview = (ScrollView) view.findViewById(R.id.softkey_scrollview);
		sp=(Spinner) view.findViewById(R.id.choice_photo_classificaton);
		// Displays the static bitmap set by BrandUpLoadPhotoChoiceActivity; a null bitmap leaves
		// the view empty.
		updatePicture.setImageBitmap(BrandUpLoadPhotoChoiceActivity.brandUpLoadPicture);
		
	}

	@Override
	public void setOnClick() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BrandUploadPhotoFragment.this.getFragmentManager().popBackStack();		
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
					// Posting defers the scroll until the current focus change has been handled.
					// The target y adds two line heights to the cursor's character index.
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
				// temp is the text reference saved in beforeTextChanged. When its length exceeds
				// 20, the character before the cursor is deleted: with 21 characters and the
				// cursor at 21, the range 20..21 is removed, leaving 20.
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
		
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,photo_classifications);
		PhotoChoiceAdapter ada=new PhotoChoiceAdapter(getActivity(), photo_classifications);
		sp.setAdapter(ada);
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Positions map to category numbers by adding one: position 0 sends "1" and
				// position 3 sends "4".
				GalleryID=(position+1)+"";
				
				choiced=position;
				// Only the row view passed in is recolored here. Other rows pick up choiced when
				// the adapter next builds them.
				TextView tv=(TextView)view.findViewById(R.id.tv_photo_choice);
				tv.setTextColor(getResources().getColor(R.color.photo_item_choice));
			}
				
			public void onNothingSelected(AdapterView<?> parent) {
			}

			
		});
	}
	
	/**
	 * Spinner adapter over the category labels. The row at choiced gets the selected color with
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
				// Rows are reused through convertView, so each call must set both the text color
				// and the image visibility.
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
		// Every press builds a new action, module and task, so the title and category are read at
		// that moment. The task is registered with ManagerActivity before execute starts it.
		uploadPhotoAction=new BrandUploadPhotoAction(userID, loginToken, brandID, GalleryID, photoTitle.getText().toString());	
		uploadPhotoModule=new BrandUploadPhotoModule();
		uploadPhotoPresistence = new UploadPhotoPresistence(this);
		((ManagerActivity)getActivity()).addCurrentTask(uploadPhotoPresistence);
		uploadPhotoPresistence.setActitons(uploadPhotoAction);
		uploadPhotoPresistence.setModule(uploadPhotoModule);
		uploadPhotoPresistence.execute();
		// Cancelling the dialog cancels the running task, leaves the screen and clears the upload
		// flag.
		dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (uploadPhotoPresistence != null) {
					uploadPhotoPresistence.cancel(true);					
				}
				getFragmentManager().popBackStack();
				IConstants.isUpLoadBrandPhoto = false;
			}
		});
		dataLoadDialog.show();
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> map) {
		dataLoadDialog.dismiss();
		// Only a map containing key "0" reaches the success-or-failure check; any other map goes
		// to showErrorTip.
		if (map.containsKey("0")) {
			// The outcome comes from the Status parsed by the module, not from the map value.
			if (uploadPhotoModule.isUploadSuccess) {
				IConstants.isUpLoadBrandPhoto = true;
				getFragmentManager().popBackStack();		
				Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
			}else {
				IConstants.isUpLoadBrandPhoto = false;
				Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
			}
			
		}else {
			IConstants.isUpLoadBrandPhoto = false;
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
		// The shared bitmap is recycled and nulled together, so later readers find null instead of
		// a recycled bitmap.
		if (BrandUpLoadPhotoChoiceActivity.brandUpLoadPicture!=null) {
			BrandUpLoadPhotoChoiceActivity.brandUpLoadPicture.recycle();
			BrandUpLoadPhotoChoiceActivity.brandUpLoadPicture=null;	
		}

		super.onDestroy();
	}
}
