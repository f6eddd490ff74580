/*
 * Builds a seven-column GridView and adds it as a child of toolView, so toolView must be a
 * ViewGroup or the cast throws. The adapter draws one cell per entry of MsgFaceUtils.faceImgs,
 * then one delete cell at the end. A click is routed by its position: the last index goes to
 * onFaceDeleted, and any other index goes to onFaceSelected with the spanned code from getFace.
 */
package xyz.belnenix.cloudpos.pub.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import xyz.belnenix.cloudposlib.util.Math;

/**
 * Fills the emoji panel with a grid of the MsgFaceUtils faces and a delete key as the last cell.
 * A tap reports the face, as a SpannableString of its code drawn as the image, or the delete.
 */
public class SelectFaceHelper {
	private static final int COLUMNS = 7;

	private Context context;
	/**
	 * Stays null until setFaceOpreateListener is called, and clicks before that are dropped.
	 */
	private OnFaceOprateListener mFaceOprateListener;

	public SelectFaceHelper(Context context, View toolView) {
		this.context = context;
		GridView gridView = new GridView(context);
		gridView.setNumColumns(COLUMNS);
		gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		int space = Math.dip2px(context, 8);
		gridView.setPadding(space, space, space, space);
		gridView.setVerticalSpacing(space);
		gridView.setAdapter(new FaceAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mFaceOprateListener == null) {
					return;
				}
				// The delete cell sits one past the faces; with 20 faces, positions 0 to 19 are
				// faces and position 20 is delete.
				if (position == MsgFaceUtils.faceImgs.length) {
					mFaceOprateListener.onFaceDeleted();
				} else {
					mFaceOprateListener.onFaceSelected(getFace(position));
				}
			}
		});
		((ViewGroup) toolView).addView(gridView);
	}

	public void setFaceOpreateListener(OnFaceOprateListener listener) {
		this.mFaceOprateListener = listener;
	}

	/**
	 * The face's code, such as "[1f60a]", with the face image spanned over it.
	 */
	private SpannableString getFace(int index) {
		// The grid position also indexes faceImgNames, so that array needs at least as many
		// entries as faceImgs.
		SpannableString spannable = new SpannableString(MsgFaceUtils.faceImgNames[index]);
		// The span covers the whole code, so the text shows as one image, and EXCLUSIVE_EXCLUSIVE
		// keeps text typed next to it out of the span.
		spannable.setSpan(ParseEmojiMsgUtil.getFaceSpan(context, index), 0, spannable.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	public interface OnFaceOprateListener {
		void onFaceSelected(SpannableString spanEmojiStr);

		void onFaceDeleted();
	}

	private class FaceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The faces, then the delete key.
			return MsgFaceUtils.faceImgs.length + 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv;
			// Recycled cells are reused as they are; only new cells get the fixed square size from
			// Math.dip2px(context, 30).
			if (convertView == null) {
				int size = Math.dip2px(context, 30);
				iv = new ImageView(context);
				iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			} else {
				iv = (ImageView) convertView;
			}
			// The image is set on every call because a recycled cell may still show another face
			// or the delete icon.
			if (position == MsgFaceUtils.faceImgs.length) {
				iv.setImageResource(android.R.drawable.ic_input_delete);
			} else {
				iv.setImageResource(MsgFaceUtils.faceImgs[position]);
			}
			return iv;
		}
	}
}
