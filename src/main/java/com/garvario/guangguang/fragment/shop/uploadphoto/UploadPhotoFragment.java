/*
 * Shows the screen where a user gives a shop photo a title and a category, then uploads it.
 * onCreate reads the user ID, login token and the shopID argument. onCreateView inflates the
 * layout, binds the views and wires the listeners. The upload button calls showLoading, which
 * builds an UploadPhotoAction, an UploadPhotoModule and an UploadPhotoPresistence task and runs
 * the task while a dialog is shown. The task reports back through showLoaded. The preview bitmap
 * is a static field of UpLoadPhotoChoiceActivity, which this fragment displays and later recycles.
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

public class UploadPhotoFragment extends BaseFragment {

	Button back;
	EditText photoTitle;
	Button upLoad;
	String shopID;

	ScrollView softkey_scrollview;

	Spinner sp;
	ProgressDialog pd;

	ImageView updatePicture;

	/**
	 * This default of "1" is sent when the spinner has not reported a selection. It is the same
	 * value that the first category gives at position 0.
	 */
	String GalleryID = "1";

	/**
	 * Spinner positions start at 0, so -2 matches no row, and no row is highlighted until
	 * onItemSelected runs.
	 */
	int choiced = -2;

	String userID;
	String loginToken;

	/**
	 * 要上传的图片
	 */
	Bitmap upLoadBitmap;
	UploadPhotoAction uploadPhotoAction;
	UploadPhotoModule uploadPhotoModule;
	UploadPhotoPresistence uploadPhotoPresistence;

	String[] photo_classifications = { "商场外观", "内部环境", "楼层图", "店铺", "活动", "真人秀" };

	View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharePrefenceUtil su = new SharePrefenceUtil(getActivity(),
				IConstants.SP_USER);

		userID = su.getUserID();
		loginToken = su.getUserLoginToken();
		// getArguments() must carry a "shopID" entry. Without arguments, this call throws before
		// the view is built.
		shopID = this.getArguments().getString("shopID");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.shop_photo_upload, container, false);
		findView();
		setOnClick();

		return view;
	}

	@Override
	public void findView() {

		back = (Button) view.findViewById(R.id.back_shop_photo_upload);
		photoTitle = (EditText) view.findViewById(R.id.photo_title);
		upLoad = (Button) view.findViewById(R.id.photo_update);

		updatePicture = (ImageView) view.findViewById(R.id.upLoad_choice);
		softkey_scrollview = (ScrollView) view
				.findViewById(R.id.softkey_scrollview);

		sp = (Spinner) view.findViewById(R.id.choice_photo_classificaton);

		// The static bitmap must be set before this view is created. After onDestroy sets it to
		// null, a new instance of this fragment shows no preview.
		updatePicture
				.setImageBitmap(UpLoadPhotoChoiceActivity.shopUpLoadPicture);

	}

	@Override
	public void setOnClick() {

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				getFragmentManager().popBackStack();
			}
		});
		upLoad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showLoading();
			}
		});

		photoTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The view is scrolled to the cursor offset plus two line heights. The scroll is
				// posted so it runs after the current focus or click event has been handled.
				final int y = photoTitle.getLineHeight();
				if (hasFocus) {

					softkey_scrollview.post(new Runnable() {

						@Override
						public void run() {
							softkey_scrollview.smoothScrollTo(0, photoTitle
									.getSelectionStart()
									+ y * 2);

						}
					});

				}
			}
		});

		photoTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final int y = photoTitle.getLineHeight();
				softkey_scrollview.post(new Runnable() {

					@Override
					public void run() {
						softkey_scrollview.smoothScrollTo(0, photoTitle
								.getSelectionStart()
								+ y * 2);

					}
				});

			}
		});

		photoTitle.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;
			private boolean isEdit = true;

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

				/*
				 * 得到光标开始和结束位置 ,超过最大数后记录光标位置
				 */

				selectionStart = photoTitle.getSelectionStart();
				selectionEnd = photoTitle.getSelectionEnd();
				// 如果超过20位则不允许输入
				if (temp.length() > 20) {
					// This runs when the text is longer than 20 characters. For example, typing a
					// 21st character with the cursor at 21 deletes the range from 20 to 21, which
					// brings the text back to 20 characters.
					Toast.makeText(getActivity(),
							getResources().getString(R.string.beyond_limit),
							Toast.LENGTH_SHORT).show();

					s.delete(selectionStart - 1, selectionEnd);

					// setText moves the cursor, so the position saved before the deletion is put
					// back afterward.
					int temSelection = selectionStart;
					photoTitle.setText(s);
					photoTitle.setSelection(temSelection);

				}

			}

		});

		PhotoChoiceAdapter adapter = new PhotoChoiceAdapter(getActivity(),
				photo_classifications);
		sp.setAdapter(adapter);

		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The gallery ID is the 1-based position in photo_classifications. For example,
				// position 2 gives "3".
				GalleryID = position + 1 + "";
				// The adapter reads choiced when it draws its rows, so this also decides which row
				// in the dropdown is highlighted.
				choiced = position;

				TextView tv = (TextView) view.findViewById(R.id.tv_photo_choice);

				tv.setTextColor(getResources().getColor(
						R.color.photo_item_choice));

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void showLoading() {
		// The title and category are read when the button is tapped. Editing them after that point
		// does not change a request that has already been sent.
		uploadPhotoAction = new UploadPhotoAction(userID, loginToken, shopID,
				GalleryID, photoTitle.getText().toString());

		uploadPhotoModule = new UploadPhotoModule();
		uploadPhotoPresistence = new UploadPhotoPresistence(this);

		/**
		 * 提交任务
		 */
		((ManagerActivity) getActivity())
				.addCurrentTask(uploadPhotoPresistence);
		// The action and module must be set before execute, because the task uses them when it
		// runs.
		uploadPhotoPresistence.setActitons(uploadPhotoAction);
		uploadPhotoPresistence.setModule(uploadPhotoModule);
		uploadPhotoPresistence.execute();
		// Cancelling the dialog cancels the running task and leaves the screen, so a late result
		// does not come back to a screen the user has abandoned.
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
		// A result under the key "0" means the module was parsed. Any other result goes to
		// showErrorTip.
		if (map.containsKey("0")) {
			if (uploadPhotoModule.isUploadSuccess) {

				// This static flag is set only after a successful upload, so other code can find
				// out that a photo was added.
				IConstants.isShopUpLoadPhoto = true;

				getFragmentManager().popBackStack();
				Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT)
						.show();
			} else {
				// On failure, the Message text from the server is shown as it was sent.
				Toast.makeText(getActivity(), uploadPhotoModule.message,
						Toast.LENGTH_SHORT).show();
			}
		} else {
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

		// The bitmap is shared through a static field, so it is recycled and set to null here to
		// free its memory when the fragment goes away.
		if (UpLoadPhotoChoiceActivity.shopUpLoadPicture != null) {
			UpLoadPhotoChoiceActivity.shopUpLoadPicture.recycle();
			UpLoadPhotoChoiceActivity.shopUpLoadPicture = null;
		}
		super.onDestroy();
	}

	/**
	 * This adapter shows the category names and marks the row at choiced with the highlight color
	 * and a visible check image.
	 */
	class PhotoChoiceAdapter extends BaseAdapter {

		LayoutInflater inflater;
		String[] str;

		public PhotoChoiceAdapter(Context context, String[] str) {
			inflater = LayoutInflater.from(context);

			this.str = str;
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
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.photo_choice_tv, null);
			}

			TextView tv = (TextView) convertView
					.findViewById(R.id.tv_photo_choice);

			ImageView im = (ImageView) convertView
					.findViewById(R.id.im_choice);

			// Rows are reused through convertView, so both branches set the color and the
			// visibility, so that an old highlight does not carry over.
			if (position == choiced) {
				tv.setTextColor(getResources().getColor(
						R.color.photo_item_choice));
				im.setVisibility(View.VISIBLE);
			} else {
				tv.setTextColor(getResources().getColor(
						R.color.photo_item_nochoice));
				im.setVisibility(View.GONE);
			}

			tv.setText(str[position]);

			return convertView;
		}

	}

}
