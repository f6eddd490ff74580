package xyz.belnenix.cloudpos.pub.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.Arrays;
import java.util.Comparator;

import xyz.belnenix.cloudposlib.util.Math;

/**
 * Turns emoji between their on-screen form (an ImageSpan of a MsgFaceUtils face) and their message
 * form (the face's code text, such as "[1f60a]").
 */
public class ParseEmojiMsgUtil {

	/**
	 * The message text of an input: every face ImageSpan is replaced by its code, other text stays.
	 */
	public static String convertToMsg(final Editable text) {
		StringBuilder sb = new StringBuilder(text.toString());
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		// From the last span back, so earlier offsets stay valid while replacing.
		Arrays.sort(spans, new Comparator<ImageSpan>() {
			@Override
			public int compare(ImageSpan a, ImageSpan b) {
				return text.getSpanStart(b) - text.getSpanStart(a);
			}
		});
		for (ImageSpan span : spans) {
			String code = span.getSource();
			if (indexOfFace(code) >= 0) {
				sb.replace(text.getSpanStart(span), text.getSpanEnd(span), code);
			}
		}
		return sb.toString();
	}

	/**
	 * The on-screen form of a message: each face code in it is drawn as its face image.
	 */
	public static SpannableString getExpressionString(Context context, String msg) {
		SpannableString spannable = new SpannableString(msg);
		int start = msg.indexOf('[');
		while (start >= 0) {
			int end = msg.indexOf(']', start);
			if (end < 0) {
				break;
			}
			int index = indexOfFace(msg.substring(start, end + 1));
			if (index >= 0) {
				spannable.setSpan(getFaceSpan(context, index), start, end + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = msg.indexOf('[', end + 1);
			} else {
				start = msg.indexOf('[', start + 1);
			}
		}
		return spannable;
	}

	/**
	 * The span of face index, 20dp square, with its code as source.
	 */
	public static ImageSpan getFaceSpan(Context context, int index) {
		Drawable drawable = context.getResources().getDrawable(MsgFaceUtils.faceImgs[index]);
		int size = Math.dip2px(context, 20);
		drawable.setBounds(0, 0, size, size);
		return new ImageSpan(drawable, MsgFaceUtils.faceImgNames[index], ImageSpan.ALIGN_BOTTOM);
	}

	private static int indexOfFace(String code) {
		for (int i = 0; i < MsgFaceUtils.faceImgNames.length; i++) {
			if (MsgFaceUtils.faceImgNames[i].equals(code)) {
				return i;
			}
		}
		return -1;
	}
}
