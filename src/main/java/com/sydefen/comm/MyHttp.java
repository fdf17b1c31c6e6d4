/*
 * Talks to the HTTP server named by GlobalUtil.userURL and handles the values exchanged with it.
 * startPost runs HttpPost on an AsyncTask worker thread. The response body, or an empty string on
 * error or a non-200 status, is handed to the callback on the main thread. Static helpers encrypt
 * values (RC4 then Base64), decrypt them, and pull named fields out of JSON replies. Input
 * validators return 0 for valid input and a distinct negative code for each kind of failure.
 */
package com.sydefen.comm;

import android.os.AsyncTask;

import com.video.h264.Base64;
import com.video.h264.GlobalUtil;
import com.video.h264.RC4Test;

import common.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http类
 * 
 */
public class MyHttp {
	private static final String RC4_KEY  = "RC4_KEY_PLACEHOLDER";
	private MyHttpCallBack mListener = null; //回调
	private String postChar          = ""; //POST提交的字符串
	private String Suffix            = ""; //连接尾部
	
	/**
	 * Only stores the arguments; nothing is sent until startPost.
	 */
	public MyHttp(MyHttpCallBack callBack, String suffix, String post_char) {
		mListener  = callBack;
		Suffix     = suffix;
		postChar   = post_char;
	}
	
	public void startPost() {
		// A new task is created on every call, because an AsyncTask instance can execute only
		// once.
		HttpTask task = new HttpTask();
		task.execute(Suffix, postChar);
	}
	
	private String HttpPost(String suffix, String params_str) {
		// Unlike HttpGet, the URL is not stripped of whitespace. The body is sent as the post
		// string's bytes in the platform charset.
		String URL = "http://" + GlobalUtil.userURL + suffix; //URL
		String result = "";

		// URL地址解析
		URL url;
		HttpURLConnection conn = null;
		try {
			Log.e("", "post url:" + URL + "");
			Log.e("", "post char:" + params_str + "");
			url = new URL(URL);
			// 要提交的POST字符
			byte[] buffer = params_str.getBytes();
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);// 设置请求超时时间 10秒
			conn.setReadTimeout(10000);// 设置读取时间 10秒
			conn.setDoInput(true); // 设置可读取
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");// 设置提交方式为POST
			conn.setUseCaches(false);
			OutputStream out = conn.getOutputStream();
			out.write(buffer);
			out.close();

			int code = conn.getResponseCode();// 获取http请求的返回码
			Log.e("", "http res:" + code);
			// Any other status leaves result as the empty string, which is also what the caller
			// gets after an IOException.
			if (code == 200) {
				InputStream input = conn.getInputStream();

				// 对返回结果进行解析
				result = dealResponseResult(input);
				input.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on both success and failure, so the connection is always released.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	// 对服务器返回的结果进行解析
	public static String dealResponseResult(InputStream inputStream) {
		String resultData = "";
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int len = 0;
		try {
			while ((len = inputStream.read(data)) != -1) {
				byteArrayOutputStream.write(data, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		resultData = new String(byteArrayOutputStream.toByteArray());
		return resultData;
	}

	/**
	 * Whitespace is stripped from the URL, and an HttpPost request with no body is sent. Timeouts
	 * are 15 s to connect and 10 s per read. Non-200, protocol and I/O errors return null. An
	 * IllegalArgumentException falls through and returns the empty result.
	 */
	private String HttpGet(String suffix) {
		String URL = ("http://" + GlobalUtil.userURL + suffix);
		URL = replaceBlank(URL); //替换换行,空格等
		
		Log.e("", "request http url:" + URL);
		String result = "";
		try {
			HttpPost httpRequest = new HttpPost(URL);				
			BasicHttpParams httpParameters = new BasicHttpParams();		
			HttpConnectionParams.setConnectionTimeout(httpParameters, 15 * 1000);			
			HttpConnectionParams.setSoTimeout(httpParameters, 10 * 1000);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);			
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
				Log.e("", "http response succ:" + result);
			}else {
				return null;
			}
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		// Carriage returns are removed, so CRLF line endings become plain LF.
		result = result.replace("\r", "");
		return result;
	}
	
	/** 
	 * 字符串的拆分 
	 * @param oldString 原始字符串
	 * @param ch 分隔符
	 * @return 字符串数组
	 */  
	public static String[] split(String oldString, String ch) {  
	  // Splits on a literal substring, not a regex, and keeps empty pieces. split("a,,b", ",")
	  // gives [a, "", b], and a trailing separator adds a final "".
	  if (oldString == null || ch == null) return null;  
	      
	  List<String> results = new ArrayList<String>();  
	  while(true) {  
	    int pos = oldString.indexOf(ch);  
	    if (pos == -1) {  
	      results.add(oldString);  
	      break;  
	    }  
	    results.add(oldString.substring(0, pos));  
	    oldString = oldString.substring(pos + ch.length());  
	  }  
	  return results.toArray(new String[0]);  
	}  
	
	/**
	 * 去除字符串中的空白字符
	 * @param str
	 * @return
	 */
	private static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// \s already covers \r and \n, so every whitespace character is removed.
			Pattern p = Pattern.compile("\\s|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * 过滤非法参数
	 * @param str
	 * @return
	 */
	private static String StringFilter(String str) {
		// 清除掉所有特殊字符
		String regEx = "[`~!@#$%^&*()+|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_-]";
		// Removes every listed ASCII and full-width punctuation mark, then trims the ends.
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}
	
	/**
	 * RC4加密，base64转码
	 * @param str
	 * @return
	 */
	public static String encryption(String str) {
		// Null input and any exception during encoding both yield "", so callers cannot tell the
		// two apart.
		if (str == null)return "";
		try {
			return new String(Base64.encode(RC4Test.RC4(str.getBytes(), RC4_KEY)));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * 检查是否存在非法字符
	 * @param str
	 * @param st_len --[最小长度, 最大长度]
	 * @return
	 */
	public static int symbolsVerification(String str, int[] st_len) {
		// Characters are checked before length, so a string that fails both returns -1. st_len
		// must hold at least two entries; space and '.' count as illegal here.
		for (int i = 0; i < str.length(); i++)
			if ("~`!\\/@#$%^*()_-+={[}]\"|:;,。，、？；：‘“、|｝】｛【+=——-）（*&……%￥#@！~·. ".indexOf(str.charAt(i)) >= 0)
				return -1;
		//错误：非法字符
		
		if (str.length() < st_len[0] || str.length() > st_len[1])//-2：指定字符长度非法
			return -2;
		return 0;
	}
	
	/**
	 * IP地址验证
	 * @param str
	 * @param st_len --[最小长度, 最大长度]
	 * @return
	 */
	public static int symbolsVerification_ip(String str, int[] st_len) {
		for (int i = 0; i < str.length(); i++)
			if ("~`!\\/@#$%^*()_-+={[}]\"|:;,。，、？；：‘“、|｝】｛【+=——-）（*&……%￥#@！~·".indexOf(str.charAt(i)) >= 0)
				return -1;
		//错误：非法字符
		
		if (str.length() < st_len[0] || str.length() > st_len[1])//-2：指定字符长度非法
			return -2;
		return 0;
	}
	
	public static int portVerification(String str) {
		int len_min = 1, len_max = 10;
		// Length is checked before digits, and the numeric value is not limited: "99999" returns
		// 0, "" returns -1 and "8a" returns -2.
		if (str.length() < len_min || str.length() > len_max)
			return -1;
		if (!str.matches("[0-9]+"))
			return -2;
		return 0;
	}
	
	/**
	 * 检查空格
	 * @param str
	 * @param st_len --[最小长度, 最大长度]
	 * @return
	 */
	public static int spaceVerification(String str, int[] st_len) {
		// Only the ASCII space counts; tabs and other whitespace pass.
		for (int i = 0; i < str.length(); i++)
			if (" ".indexOf(str.charAt(i)) >= 0)
				return -1;
		//错误：非法字符
		
		if (str.length() < st_len[0] || str.length() > st_len[1])//-2：指定字符长度非法
			return -2;
		return 0;
	}
	
	/**
	 * 邮箱验证
	 * @param str
	 * @return
	 */
	public static int mailBoxVerification(String str) {
		if (str.length() == 0)//-1：邮箱为空
			return -1;
		if (!isEmail(str))//-2：非法邮箱
			return -2;
		return 0;
	}
	
	/**
	 * UID验证
	 * @param str
	 * @return
	 */
	public static int accountVerification(String str) {
		// Exactly ten digits: "12345" returns -1, "12345abcde" returns -2.
		if (str.length() != 10)//-1：长度非法
			return -1;
		if (!str.matches("[0-9]+"))//-2：存在非法字符
			return -2;
		return 0;
	}
		
	/**
	 * 匹配邮箱
	 * @param email
	 * @return
	 */
	private static boolean isEmail(String email) {

		// matches() requires the whole string to fit, and the final part must be two or three
		// lowercase letters.
		Pattern p = Pattern.compile("\\w+@(\\w+.)+[a-z]{2,3}");

		Matcher m = p.matcher(email);

		return m.matches();

	}
		
	public static void parseJSON(String[] JSON_FIELDS) {
		
	}
	
	public static String[] parseJSONDecryption(String result, String[] decryption_fields) {
		//去掉utf-8的BOM格式，否则会解析错误
		if(result != null && result.startsWith("\ufeff")) { //判断是否是BOM格式
		    result = result.substring(1);
		}
		
		// One slot per requested field, in the same order. A missing field or failed decryption
		// leaves that slot null, and a parse failure leaves every slot null.
		String[] return_value = new String[decryption_fields.length];
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(result);
			
			for (int i = 0; i < decryption_fields.length; i++ ) {
				try {
					return_value[i] = decryption(jsonObj.getString(decryption_fields[i]));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("", "Decryption value:" + Arrays.toString(return_value));
		return return_value;
		
	}
	
	/**
	 * Values are returned as raw strings without decryption. A non-array input returns null. A
	 * missing field leaves that cell null, and a non-object element ends the loop, leaving later
	 * rows null.
	 */
	public static String[][] parseJSONArray(String result, String[] decryption_fields) {
		int list_size = 0;
		JSONArray jsonArray;
		String[][] return_value = null;

		jsonArray = null;
		try {
			jsonArray = new JSONArray(result);
			list_size = jsonArray.length();
			return_value = new String[list_size][decryption_fields.length];
			for (int i = 0; i < list_size; i++) {
				JSONObject obj = (JSONObject) jsonArray.opt(i);
				for (int k = 0; k < decryption_fields.length; k++) {
					try {
						return_value[i][k] = obj.getString(decryption_fields[k]);
					} catch (JSONException e) {
						e.printStackTrace();
						continue;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.e("", "Decryption value:" + Arrays.toString(return_value));
		return return_value;
	}
	
	//Base64解码，RC4解密
	public static String decryption(String str_base64) throws UnsupportedEncodingException {
		// Reverses encryption: Base64-decodes, then RC4-decrypts with the same key. Null or empty
		// input gives "".
		if (str_base64 == null || str_base64.length() <= 0) return "";
		return new String(common.util.RC4Test.RC4(Base64.decode(str_base64.getBytes()), RC4_KEY));
	}
	
	public interface MyHttpCallBack {
		void onGetHttpResult(String result);
	}
	 
	/**
	 * params[0] is the URL suffix and params[1] the POST body. doInBackground runs off the main
	 * thread; onPostExecute runs on it.
	 */
	class HttpTask extends AsyncTask<String, Integer, String> {
 
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
 
		}
		
		@Override
		protected String doInBackground(String... params) {
			return HttpPost(params[0], params[1]);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("", "result:" + result);
			// mListener must be non-null, since the result, possibly empty, is always delivered.
			mListener.onGetHttpResult(result);
		}
	}
}
