/*
 * Shows the form for publishing a shop information item: a type spinner, start and end dates
 * picked in a shared DatePicker dialog, a title, a detail text and an image chosen in the
 * EditerUpload activity. onCreateView inflates the layout, then findView (which also builds the
 * date dialog), then setOnClick, so every view exists before a listener is attached. Pressing
 * upload runs showLoading, which builds an EditeAction, EditeModule and EditePresistence and
 * starts the task; showLoaded then reports the outcome. The image travels through EditerUpload's
 * static fields: onResume shows editeUploadBitmap, showLoading reads isNative and editUri, and
 * onDestroy recycles the bitmap.
 */
package com.garvario.guangguang.fragment.shopinfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.guangguang.EditerUpload;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.user.UserRegistModule;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.User;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.io.File;
import java.util.HashMap;

import org.apache.http.entity.mime.content.FileBody;

/**
 * 编辑
 */
public class PhotoEditFragment extends BaseFragment implements View.OnClickListener{
	
	ImageView upload_image_choice;
	Button upload;
	Spinner info_type;
	TextView start_time;
	TextView end_time;
	EditText title;
	EditText info_detail;
	ImageView back;
	
	AlertDialog.Builder builder;  
    Dialog dialog;
	View datepick ;
	DatePicker dp;
	/**
	 * Tells the dialog's confirm button which field to fill. Each date field's click handler sets
	 * it just before showing the dialog.
	 */
	boolean isStartTime=true;
	boolean isNew = true;
	ProgressDialog pd;
	User user;
	View view=null;
	UserRegistModule.DetailInfo info;
	EditeAction editeAction;
	EditePresistence editePresistence;
	EditeModule editeModule;
	String shopID;
	String editImagePath;
	/**
	 * Matches Type[0], so an untouched spinner still sends a valid type; onItemSelected overwrites
	 * it.
	 */
	String infoType="1";//默认为新品信息
	/**
	 * Stays null until a date is confirmed, and is passed to EditeAction as-is.
	 */
	String start_time_str;
	String end_time_str;
	
	/**
	 * typeLabelIds and Type are parallel: spinner position i shows typeLabelIds[i] and sends
	 * Type[i]. The adapter's fixed count of 2 must match both lengths.
	 */
	int[] typeLabelIds={R.string.new_product_info,R.string.stores_preferential};
	String[] Type={"1","2"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with arguments containing "shopID"; otherwise
		// getArguments() returns null and this line throws.
		shopID=this.getArguments().getString("shopID");
		pd=new ProgressDialog(getActivity());
		pd.setMessage("正在上传。。。");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Kept in a field because findView looks up every child through it.
		view=inflater.inflate(R.layout.upload_new_cheap, container, false);
		findView();
		setOnClick();
		return view;
	}


	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upload_new_cheap_back:
			FragmentManager fm=getFragmentManager();
			fm.popBackStack();
			break;
			
		case R.id.upload_image:
			// The chosen image comes back through EditerUpload's static fields, read in onResume
			// and showLoading rather than through an activity result.
			Intent intent=new Intent(getActivity(),EditerUpload.class);
			startActivity(intent);
			break;
			
		case R.id.start_time:
			isStartTime=true;
			// Both date fields share one dialog; isStartTime decides which text the confirm button
			// writes.
			dialog.show();
			break;
			
		case R.id.end_time:
			isStartTime=false;
			dialog.show();
			break;
			
			case R.id.photo_update:
				// The upload starts right away and uses whatever the form holds at this moment.
				showLoading();
				break;

		default:
			break;
		}
	}
	
	/**
	 * Only the position matters to the spinner here, which is why getItem and getItemId return
	 * placeholders. Rows reuse convertView and just reset the label text.
	 */
	BaseAdapter ba=new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=LayoutInflater.from(getActivity()).inflate(R.layout.editer_upload_spinner_item, null);
			}
			TextView tv=(TextView) convertView.findViewById(R.id.editer_upload_spinner_item);
			tv.setText(getString(typeLabelIds[position]));
			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public int getCount() {
			return 2;
		}
	};
	
	/**
	 * Called from findView, so a fresh dialog bound to the current DatePicker is built each time
	 * the view is created.
	 */
	private void setDialog(){
		 builder = new AlertDialog.Builder(getActivity());  
		 
	     datepick = LayoutInflater.from(getActivity()).inflate(R.layout.update_user_info_datapicker, null);  
	     dp = (DatePicker) datepick.findViewById(R.id.datePicker1);
	     builder.setView(datepick);
	     builder.setTitle("选择日期");
	     builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
             @Override  
             public void onClick(DialogInterface dialog, int which) {  
                 if(isStartTime){
                	 dialog.cancel();
            	 	// DatePicker months are zero-based, hence the +1. The parts are not
            	 	// zero-padded, so month index 1 with day 5 gives text ending in "-2-5".
            	 	start_time_str=dp.getYear()+"-"+(dp.getMonth()+1)+"-"+dp.getDayOfMonth();
            	 	start_time.setText(start_time_str);
                 }else{
                	 dialog.cancel();
             		end_time_str=dp.getYear()+"-"+(dp.getMonth()+1)+"-"+dp.getDayOfMonth();
             		end_time.setText(end_time_str);
                 }
             }  
         });  
         builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
             @Override  
             public void onClick(DialogInterface dialog, int which) {  
                 dialog.cancel();  
             }  
         });  
          
         dialog = builder.create();  
	}
	
	@Override
	public void findView() {
		back=(ImageView) view.findViewById(R.id.upload_new_cheap_back);
		upload=(Button) view.findViewById(R.id.photo_update);
		upload_image_choice=(ImageView) view.findViewById(R.id.upload_image);
		info_type=(Spinner) view.findViewById(R.id.info_type);
		start_time=(TextView) view.findViewById(R.id.start_time);
		end_time=(TextView) view.findViewById(R.id.end_time);
		title=(EditText) view.findViewById(R.id.title);
		info_detail=(EditText) view.findViewById(R.id.info_detail);
		// The dialog must exist before the date fields can be clicked, so it is built together
		// with the views.
		setDialog();
	}
	
	@Override
	public void setOnClick() {
		upload_image_choice.setOnClickListener(this);
		info_type.setAdapter(ba);
		info_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Type holds the wire value for the same position that typeLabelIds labels.
				infoType=Type[position];
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		start_time.setOnClickListener(this);
		end_time.setOnClickListener(this);
		back.setOnClickListener(this);
		upload.setOnClickListener(this);
	}


	@Override
	public void showLoading() {
		// The user id and login token come from the SP_USER preferences, not from the User field.
		SharePrefenceUtil su=new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
		editeAction=new EditeAction(su.getUserID(),shopID,su.getUserLoginToken(),infoType,
				title.getText().toString(),start_time_str, end_time_str, 
				info_detail.getText().toString());
		// For a native pick, the cut-image body is replaced with the file behind editUri.
		// Otherwise the fixed editCut.jpg path set in the EditeAction constructor is sent.
		if(EditerUpload.isNative){
			editeAction.editeCutFileBody=new FileBody(fileFromUri(EditerUpload.editUri));
		}
		editeModule=new EditeModule();
		editePresistence=new EditePresistence(this);
		((ManagerActivity)getActivity()).addCurrentTask(editePresistence);
		// The action and the module must be attached before execute, because the task reads them
		// when it runs.
		editePresistence.setActitons(editeAction);
		editePresistence.setModule(editeModule);
		editePresistence.execute();
		// Cancelling the loading dialog cancels the running task and also leaves this screen.
		dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(editePresistence!=null){
					editePresistence.cancel(true);
				}
				getFragmentManager().popBackStack();
			}
		});
		dataLoadDialog.show();
	}
	
	
	@Override
	public void showLoaded(HashMap<String, AbsModule> map) {
		dataLoadDialog.dismiss();
		// Only a map containing key "0" is read as a server reply; any other map goes to
		// showErrorTip.
		if(map.containsKey("0")){
			if(editeModule.isEditeSuccess){
				Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
				// On success the fragment pops itself and returns to the previous screen; on
				// failure it stays so the user can retry.
				getFragmentManager().popBackStack();
			}else{
				Toast.makeText(getActivity(), editeModule.message, Toast.LENGTH_SHORT).show();
			}
		}else{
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
	public void onResume() {
		// Runs on every return from EditerUpload, so the preview shows the latest bitmap it left
		// behind.
		if(EditerUpload.editeUploadBitmap!=null)
			upload_image_choice.setImageBitmap(EditerUpload.editeUploadBitmap);
		super.onResume();
	}
	@Override
	public void onDestroy() {
		// The bitmap is static and shared, so it is recycled and nulled here to keep a later
		// fragment from showing a recycled image.
		if(EditerUpload.editeUploadBitmap!=null){
			EditerUpload.editeUploadBitmap.recycle();
			EditerUpload.editeUploadBitmap=null;
		}
		super.onDestroy();
	}
	
	/**
	 * Resolves a content URI to a file path through the MediaStore DATA column. The query must
	 * return at least one row, or reading the first row fails.
	 */
	private File fileFromUri(Uri uri){
		String[] proj = { MediaStore.Images.Media.DATA };  
        Cursor actualimagecursor =  getActivity().managedQuery(uri,proj,null,null,null);  
        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);     
        actualimagecursor.moveToFirst();     	
        String img_path = actualimagecursor.getString(actual_image_column_index);
        return new File(img_path);
	}
}
