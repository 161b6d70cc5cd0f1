/*
 * Posts a status update or a photo to a Facebook account for the given credentials, using static
 * methods that share one HTTP client and one set of session fields. Each public post method first
 * calls logIn, which opens a new client, submits the credentials and scrapes the post_form_id and
 * fb_dtsg tokens out of the returned HTML. The post then sends those tokens back with its own
 * form. Failures are kept as text in a shared error field: callers read it with errorMessage, test
 * the tokens with isError and reset the message with clearMessage.
 */
package com.selronix.driving.uk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class FacebookClient {
	/**
	 * Replaced by each logIn; the post methods reuse it, so the cookies that DefaultHttpClient
	 * keeps from the login request go out with the post.
	 */
	private static HttpClient httpclient;
	private static HttpPost httppost;
	/**
	 * Created by logIn and refilled by setStatus, so setStatus depends on logIn having run first.
	 */
	private static List<NameValuePair> params;
	private static HttpResponse response;
	private static Bitmap bitmap;
	/**
	 * Scraped from the login response; reset to empty at the start of every login, so it stays
	 * empty if that login fails.
	 */
	private static String postFormId = "";
	private static String userID = "";
	private static String fbDtsg = "";
	/**
	 * Holds the toString of the last recorded exception, or an empty string when none has been
	 * recorded since clearMessage.
	 */
	private static String error = "";

	/**
	 * Sends the status as a URL-encoded UTF-8 form carrying the two tokens from the login just
	 * made; if that login recorded an error, the tokens are empty and the post still runs.
	 */
	public static void setStatus(String status,String userName,String password) {
		logIn(userName,password);
		httppost = new HttpPost(Constants.FACEBOOK_STATUS_URL);
		try {
			// The list still holds the login fields, including email and password, so clearing it
			// keeps them out of the status form.
			params.clear();
			params.add(new BasicNameValuePair("fb_dtsg", fbDtsg));
			params.add(new BasicNameValuePair("post_form_id", postFormId));
			params.add(new BasicNameValuePair("charset_test","€,´,€,´,水,Д,Є"));
			params.add(new BasicNameValuePair("status", status));
			params.add(new BasicNameValuePair("target", ""));
			params.add(new BasicNameValuePair("ch", ""));
			params.add(new BasicNameValuePair("[]", ""));
			params.add(new BasicNameValuePair("text_[]", "1"));
			params.add(new BasicNameValuePair("at", ""));
			params.add(new BasicNameValuePair("npn", ""));
			params.add(new BasicNameValuePair("npd", ""));
			params.add(new BasicNameValuePair("file1", ""));
			// A form entity keeps every pair in order, so npn and npd are each sent twice.
			params.add(new BasicNameValuePair("npn", ""));
			params.add(new BasicNameValuePair("npd", ""));
			httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			// The response is stored but not read; a network failure is recorded as the error.
			response = httpclient.execute(httppost);
		} catch (IOException e) {
			// Only IOException is caught here; a runtime exception raised while posting leaves the
			// method.
			error = e.toString();
		}
	}
	/**
	 * Decodes the image file, re-encodes it as JPEG and uploads it as a multipart form with the
	 * tokens, the return addresses, the caption and the bytes as file1.
	 */
	public static void postImage(String imagePath,String caption,String userName,String password) {
		logIn(userName,password);
		try {
			// decodeFile returns null for a file it can't decode; compress on a null bitmap then
			// throws NullPointerException, which the catch below records as the error.
			bitmap = BitmapFactory.decodeFile(imagePath);
		}catch(Exception e) {}

		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Recompresses to JPEG at quality 75 whatever the source format; the whole encoded
			// image is held in memory before sending.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
			byte[] data = bos.toByteArray();
			ByteArrayBody bab = new ByteArrayBody(data, "temp.jpg");
			httppost = new HttpPost(Constants.FACEBOOK_UPLOAD_URL);
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("fb_dtsg", new StringBody(fbDtsg));
			reqEntity.addPart("post_form_id", new StringBody(postFormId));
			reqEntity.addPart("charset_test", new StringBody("€,´,€,´,水,Д,Є"));
			reqEntity.addPart("return_uri", new StringBody(
					"https://touch.facebook.com/home.php?stype=phs&sk=live"));
			reqEntity
					.addPart(
							"return_uri_error",
							new StringBody(
									"https://touch.facebook.com/home.php?stype=phe&sk=live"));
			reqEntity.addPart("id", new StringBody(userID));
			reqEntity.addPart("target", new StringBody(""));
			reqEntity.addPart("file1", bab);
			// Only the caption is given UTF-8 explicitly; the other text parts use StringBody's
			// default charset.
			reqEntity.addPart("caption", new StringBody(caption, Charset.forName(HTTP.UTF_8)));

			httppost.setEntity(reqEntity);
			response = httpclient.execute(httppost);
		} catch (Exception e) {
			error = e.toString();
		}
	}

	
	/**
	 * Replaces the shared client on every call, so each status or photo post starts a new session;
	 * the last one's connections are shut and its tokens cleared. The local httppost hides the
	 * static field.
	 */
	private static void logIn(String userName,String password) {
		if (httpclient != null)
			httpclient.getConnectionManager().shutdown();
		httpclient = new DefaultHttpClient();
		postFormId = "";
		fbDtsg = "";
		HttpPost httppost = new HttpPost(Constants.FACEBOOK_LOGIN_URL);
		try {
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("lsd", ""));
			params.add(new BasicNameValuePair("post_form_id", ""));
			params.add(new BasicNameValuePair("charset_test","€,´,€,´,水,Д,Є"));
			params.add(new BasicNameValuePair("version", "1"));
			params.add(new BasicNameValuePair("ajax", "1"));
			params.add(new BasicNameValuePair("width", "1400"));
			params.add(new BasicNameValuePair("pxr", "1"));
			params.add(new BasicNameValuePair("gps", "1"));
			params.add(new BasicNameValuePair("email", userName));
			params.add(new BasicNameValuePair("pass", password));
			params.add(new BasicNameValuePair("login.x", "48"));

			httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			// Reads the whole response body into one string, which is then scanned for the two
			// hidden-field values.
			String responseString = EntityUtils.toString(resEntity);
			// #########POST FORM ID################//
			int postFormIdBEG = responseString.indexOf("\"",
					responseString.indexOf("value",
							responseString.indexOf("post_form_id"))) + 1;
			// Each token is found by searching for its name, then the next "value", then the next
			// quote. For value="abc" after the name, BEG points at a and END at the closing quote,
			// so substring gives abc. If a marker is missing, indexOf gives -1 and the search
			// restarts from the page start; a StringIndexOutOfBoundsException from substring is
			// not an IOException and leaves this method.
			int postFormIdEND = responseString.indexOf("\"", postFormIdBEG);
			postFormId = responseString.substring(postFormIdBEG, postFormIdEND);

			// ########FB DTSG######################//
			int fbDtsgBEG = responseString.indexOf("\"",
					responseString.indexOf("value",
							responseString.indexOf("fb_dtsg"))) + 1;
			int fbDtsgEND = responseString.indexOf("\"", fbDtsgBEG);
			// Same scan as for post_form_id, starting from the fb_dtsg name.
			fbDtsg = responseString.substring(fbDtsgBEG, fbDtsgEND);
		} catch (IOException e) {
			// Only IOException is recorded here. The message stays until clearMessage is called.
			error = e.toString();
		}
	}
	public static String errorMessage() {
		return error;
	}
	
	public static void clearMessage() {
		error ="";
	}
	
	/**
	 * String.matches treats fbDtsg as a regular expression that must match the whole of
	 * postFormId. After a failed login both are empty, and "" matches "", so this returns true;
	 * two differing tokens with no regex characters give false.
	 */
	public static boolean isError() {
		return postFormId.matches(fbDtsg);
	}
}
