/*
 * Talks to comment endpoints over Apache HttpClient. Each request method posts a JSON string,
 * checks for HTTP 200 on the shared response field, reads the body as UTF-8 with getContent and
 * passes it to the private parser for its reply type. Shop and brand comments send the JSON as a
 * form field. The picture upload first saves the bitmap as a JPEG on external storage and sends
 * that file as multipart. DaZhongParJson is static and parses a string the caller already fetched.
 */
package com.garvario.guangguang.module.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.garvario.guangguang.shareclass.BrandCommentary;
import com.garvario.guangguang.shareclass.BrandCommentaryResult;
import com.garvario.guangguang.shareclass.DaZhongBean;
import com.garvario.guangguang.shareclass.DaZhongDetailBean;
import com.garvario.guangguang.shareclass.ShopCommentary;
import com.garvario.guangguang.shareclass.ShopCommentaryResult;
import com.garvario.guangguang.shareclass.UpLoadHead;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Each request posts JsonString to the given URL (getUploadImage as a multipart part next to the
 * picture) and turns the JSON reply into result beans. Parse errors are swallowed, so callers get back an empty or partly
 * filled result and never an exception.
 */
public class ShopCommentUtil {
	private Context context;
	
	public ShopCommentUtil(Context context) {
		this.context = context;
	}

	/**
	 * Used only by getUploadImage; the comment methods declare locals of the same names instead.
	 */
	private HttpClient httpClient;
	private HttpPost httpPost;
	/**
	 * Last reply, shared by every request method. The two comment methods set it to null before
	 * posting, so a failed post is seen as no reply.
	 */
	HttpResponse response;
	/**
	 * Created anew by each getUploadImage call and filled in place by parserUpLoadImage, so that
	 * parser must only run after getUploadImage has set it.
	 */
	UpLoadHead upLoadHead;
	private static final String TAG = "ShopCommentUtil";
	
	private void parse(String s) {
		JSONTokener jsonTokener = new JSONTokener(s);
		JSONObject person = null;
		try {
			person = (JSONObject) jsonTokener.nextValue();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 上传头像pic
	 * 
	 */
	public UpLoadHead getUploadImage(String url, String quJSONString, Bitmap bitmap) {
				// Returns the parsed reply once a 200 reply has been read. Every other outcome
				// returns the new, empty UpLoadHead built below.
				Log.i("上传头像", url);
				Log.i("上传头像", quJSONString);
				upLoadHead = new UpLoadHead();
				// Makes the GuangGuang/comment folder on external storage so the JPEG written
				// below has a directory to go in.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File tempFile = new File(Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/GuangGuang/comment/");
					if (!tempFile.exists()) {
						tempFile.mkdirs();
					}
				}
				try {
					
					httpPost = new HttpPost(url);
					OutputStream output = null;
					// If the file can't be opened, output stays null and compress and close are
					// skipped, while the upload below still points at the same path.
					try {
						output = new FileOutputStream(Environment
								.getExternalStorageDirectory().getAbsolutePath()
								+ "/GuangGuang/comment/image.jpg");
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					if (bitmap != null && output != null) {
						// Quality 100 is the top of the 0 to 100 JPEG scale.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
					}
					if (output != null) {
						output.close();
					}
					// The concatenated name resolves to the same image.jpg written just above.
					FileBody fileBody = new FileBody(new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/GuangGuang/comment/image" + ".jpg"));
					
					httpClient = new DefaultHttpClient();
					// JsonString (UTF-8) and the picture go as parts, as in IOHttpTask.
					MultipartEntity reqEntity = new MultipartEntity(
							HttpMultipartMode.BROWSER_COMPATIBLE);
					reqEntity.addPart("JsonString",
							new StringBody(quJSONString, Charset.forName(HTTP.UTF_8)));
					reqEntity.addPart("Picture", fileBody);
					httpPost.setEntity(reqEntity);
					response = httpClient.execute(httpPost);
					Log.i(TAG,
							String.valueOf(response.getStatusLine().getStatusCode()));
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (response != null
						&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					try {
						String result = getContent(url, response);
						Log.i(TAG, result);
						parse(result);
						// parserUpLoadImage fills and returns the same upLoadHead field, so any
						// fields it set before a missing key stay set.
						return parserUpLoadImage(result);
					} catch (Exception e) {
						
					}
				}
				return upLoadHead;
	}

	/**
	 * 
	 * 商家店铺所有评论
	 * 
	 */
	public ShopCommentaryResult getShopCommentInfo(String url,String quJSONString) {

		// Stays the empty result when the post fails or the status isn't 200.
		ShopCommentaryResult commentResult = new ShopCommentaryResult();
		HttpClient httpClient = new DefaultHttpClient();
		response = null;
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> parmlist = new ArrayList<NameValuePair>();
		parmlist.add(new BasicNameValuePair("JsonString", quJSONString));
		try {
			// Sends the JSON as one form field, URL-encoded as UTF-8; for example {"a":1} goes out
			// as JsonString=%7B%22a%22%3A1%7D.
			httpPost.setEntity(new UrlEncodedFormEntity(parmlist, HTTP.UTF_8));
			response = httpClient.execute(httpPost);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (response != null
				&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				String result = getContent(url, response);
				Log.i(TAG, String.valueOf(result));
				commentResult = parseAllCommentInfo(result);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Runs after both a success and a caught IOException, releasing this call's own client;
		// the result object is returned either way.
		httpClient.getConnectionManager().shutdown();
		return commentResult;
	}

	/**
	 * 
	 * 解析商家评论信息
	 * 
	 */
	private ShopCommentaryResult parseAllCommentInfo(String str) {
		// Expects {"Result":{"ListInfo":[...],"DetailInfo":{"RefreshTime":...,"DataCount":...}}}.
		// RefreshTime and DataCount are stored before the loop and the list only after it, so a
		// bad entry leaves the counts set but no list at all.
		JSONTokener jsonTokener = new JSONTokener(str);
		JSONObject person = null;
		JSONObject stut = null;
		JSONArray ListInfo = null;
		JSONObject time = null;
		String lastTime = null;
		String dataCount = null;
		ShopCommentaryResult comment = new ShopCommentaryResult();
		List<ShopCommentary> list = new ArrayList<ShopCommentary>();
		try {
			person = (JSONObject) jsonTokener.nextValue();
			stut = (JSONObject) person.get("Result");
			ListInfo = stut.getJSONArray("ListInfo");
			time = stut.getJSONObject("DetailInfo");
			lastTime = time.getString("RefreshTime");
			dataCount = time.getString("DataCount");
			ShopCommentary commentinfo = null;
			comment.setRefreshTime(lastTime);
			comment.setDataCount(dataCount);
			// Each element is cast to JSONObject. A non-object element throws ClassCastException,
			// which the catch below absorbs just like a missing key.
			for (int i = 0; i < ListInfo.length(); i++) {
				JSONObject jsonObj = (JSONObject) ListInfo.opt(i);
				commentinfo = new ShopCommentary();
				// getString throws when a key is absent and turns numbers into text. So one entry
				// missing, say, UserAvatars drops the whole list, not just that entry.
				commentinfo.setCommentContent(jsonObj.getString("CommentContent"));
				commentinfo.setNickName(jsonObj.getString("NickName"));
				commentinfo.setCreateTime(jsonObj.getString("CreateTime"));
				commentinfo.setPictrueUrl(jsonObj.getString("PictureUrl"));
				commentinfo.setUserAvatars(jsonObj.getString("UserAvatars"));
				
				list.add(commentinfo);
			}
			comment.setShopCommentList(list);
		} catch (Exception e) {
		}
		return comment;
	}

	/**
	 * 
	 * 解析上传头像pic的结果
	 * 
	 */
	private UpLoadHead parserUpLoadImage(String str) {
		// Reads the five profile fields from Result.DetailInfo, then Result.Message last. Fields
		// are set one by one, so a missing key keeps the earlier ones, and Message is set only
		// when all five were found.
		JSONTokener jsonTokener = new JSONTokener(str);
		JSONObject person = null;
		JSONObject stut = null;
		JSONObject detail = null;
		try {
			person = (JSONObject) jsonTokener.nextValue();
			if (person == null) {
				return upLoadHead;
			}
			stut = (JSONObject) person.get("Result");
			detail = stut.getJSONObject("DetailInfo");
			upLoadHead.setPictureUrl(detail.getString("PictureUrl"));
			upLoadHead.setGrade(detail.getString("Grade"));
			upLoadHead.setGradeTitle(detail.getString("GradeTitle"));
			upLoadHead.setNickName(detail.getString("NickName"));
			upLoadHead.setUserID(detail.getString("UserID"));

			upLoadHead.setMessage(stut.getString("Message"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return upLoadHead;
	}

	/**
	 * 
	 * 品牌所有评论
	 * 
	 */
	public BrandCommentaryResult getBrandCommentInfo(String url, String quJSONString) {
		
		Log.i("品牌评论", url);
		Log.i("品牌评论", quJSONString);
		// Follows the same post, status check and shutdown steps as getShopCommentInfo, but builds
		// brand beans.
		BrandCommentaryResult commentResult = new BrandCommentaryResult();
		HttpClient httpClient = new DefaultHttpClient();
		response = null;
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> parmlist = new ArrayList<NameValuePair>();
		parmlist.add(new BasicNameValuePair("JsonString", quJSONString));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(parmlist, HTTP.UTF_8));
			response = httpClient.execute(httpPost);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (response != null
				&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				String result = getContent(url, response);
				Log.i("品牌评论", result);
				commentResult = parseBrandAllCommentInfo(result);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		httpClient.getConnectionManager().shutdown();
		
		return commentResult;
	}

	/**
	 * 
	 * 解析品牌所有评论
	 * 
	 */
	private BrandCommentaryResult parseBrandAllCommentInfo(String str) {
		// Same JSON layout and the same partial-fill behaviour as parseAllCommentInfo; only the
		// bean types differ.
		JSONTokener jsonTokener = new JSONTokener(str);
		JSONObject person = null;
		JSONObject stut = null;
		JSONArray ListInfo = null;
		JSONObject time = null;
		String lastTime = null;
		String dataCount = null;
		BrandCommentaryResult comment = new BrandCommentaryResult();
		List<BrandCommentary> list = new ArrayList<BrandCommentary>();
		try {
			person = (JSONObject) jsonTokener.nextValue();
			stut = (JSONObject) person.get("Result");
			ListInfo = stut.getJSONArray("ListInfo");
			time = stut.getJSONObject("DetailInfo");
			lastTime = time.getString("RefreshTime");
			dataCount = time.getString("DataCount");
			BrandCommentary commentinfo = null;
			comment.setRefreshTime(lastTime);
			comment.setDataCount(dataCount);
			for (int i = 0; i < ListInfo.length(); i++) {
				JSONObject jsonObj = (JSONObject) ListInfo.opt(i);
				commentinfo = new BrandCommentary();
				commentinfo.setCommentContent(jsonObj.getString("CommentContent"));
				commentinfo.setNickName(jsonObj.getString("NickName"));
				commentinfo.setCreateTime(jsonObj.getString("CreateTime"));
				commentinfo.setPictrueUrl(jsonObj.getString("PictureUrl"));
				commentinfo.setUserAvatars(jsonObj.getString("UserAvatars"));
				
				list.add(commentinfo);
			}
			comment.setBrandCommentList(list);
		} catch (Exception e) {
		}
		return comment;
	}
	
	/**
	 * 
	 * 解析大众点评信息
	 * 
	 */
	public static DaZhongBean DaZhongParJson(String requestResult) {
		// Expects a top-level reviews array of objects. Any failure returns the bean with no list
		// set, even if earlier entries parsed.
		JSONTokener jsonTokener = new JSONTokener(requestResult);
		JSONObject person = null;
		JSONArray ListInfo = null;
		DaZhongBean comment = new DaZhongBean();
		List<DaZhongDetailBean> list = new ArrayList<DaZhongDetailBean>();
		try {
			person = (JSONObject) jsonTokener.nextValue();
			ListInfo = person.getJSONArray("reviews");
			DaZhongDetailBean commentinfo = null;
			for (int i = 0; i < ListInfo.length(); i++) {
				JSONObject jsonObj = (JSONObject) ListInfo.opt(i);
				commentinfo = new DaZhongDetailBean();
				// review_id is read as text and then parsed to long, so both "123" and 123 give
				// 123L. Non-numeric text throws NumberFormatException, and the whole list is lost.
				commentinfo.setReview_id(Long.parseLong(jsonObj.getString("review_id")));
				commentinfo.setUser_nickname(jsonObj.getString("user_nickname"));
				commentinfo.setText_excerpt(jsonObj.getString("text_excerpt"));
				commentinfo.setReview_url(jsonObj.getString("review_url"));
				commentinfo.setCreated_time(jsonObj.getString("created_time"));
				commentinfo.setRating_s_img_url(jsonObj.getString("rating_s_img_url"));
				commentinfo.setReview_rating(jsonObj.getString("review_rating"));
				
				list.add(commentinfo);
			}
			comment.setDaZhongDetaillist(list);
		} catch (Exception e) {
		}
		return comment;
	}

	private String getContent(String _url, HttpResponse response) {
		// Returns null when there is no response or no entity. It also returns null after an
		// IOException, since result is only set once the loop finishes.
		if (response == null) {
			return null;
		}
		String result = null;

		StringBuffer sb = new StringBuffer();
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			BufferedReader bufferedReader = null;
			try {
				bufferedReader = new BufferedReader(new InputStreamReader(
						entity.getContent(), "UTF-8"));

				String line = null;
				// readLine drops line breaks and nothing puts them back. A body of the three lines
				// {, "a":1 and } comes back as {"a":1}, which still parses as JSON.
				while ((line = bufferedReader.readLine()) != null) {
					sb.append(line);
				}
				result = sb.toString();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
