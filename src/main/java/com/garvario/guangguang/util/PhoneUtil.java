/*
 * Looks up information for a phone number by sending a form POST to a web service on
 * IConstants.SERVER. It returns the response body with all markup tags removed.
 */
package com.garvario.guangguang.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import com.garvario.guangguang.module.statics.IConstants;

public class PhoneUtil {
	/**
	 * 通过HTTP查询手机号码归属地信息
	 * 
	 * @param phone
	 *            手机号码
	 * @return
	 */
	public static String getBasicInfo(String phone) {
		String res = "";
		String URL = IConstants.SERVER + "/WebServices/MobileCodeWS.asmx/getMobileCodeInfo";
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(URL);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobileCode", phone));
		// The form always sends userId as an empty value.
		params.add(new BasicNameValuePair("userId", ""));
		try {
			HttpEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			post.setEntity(entity);
			// This blocks until the server replies. Any failure is printed and gives "".
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String body = EntityUtils.toString(response.getEntity());
				if (body != null && !"".equals(body)) {
					// Strips every tag and keeps only the text, so "<string>abc</string>" becomes
					// "abc". A non-200 status or an empty body gives "".
					return body.replaceAll("<[^>]+>", "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each call makes its own client, so its connections are shut down on every path,
			// including on errors.
			client.getConnectionManager().shutdown();
		}
		return res;
	}
}
