/*
 * Reacts to connectivity-change broadcasts by clearing the cached address in GlobalUtil.LocalHost
 * and, when Wi-Fi is connected, starting a background thread that fetches a web page and takes the
 * first bracketed IPv4 address from it. getAddress runs the same path on demand by building the
 * broadcast intent itself and calling onReceive directly. The static isRegister flag and LocalHost
 * are shared across instances, while mThread keeps this instance from starting a second lookup
 * while one is still running. An optional static ConnectChange listener is told before each lookup
 * starts.
 */
package com.obvaLia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;

import com.sydefen.comm.UpdataStatus;
import com.video.h264.GlobalUtil;

import common.util.Log;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ConnectionChangeReceiver extends BroadcastReceiver {  
	private static final String TAG = ConnectionChangeReceiver.class.getSimpleName();
	/**
	 * Compared in onReceive; getAddress puts it on its own intent so that the direct call passes
	 * the same check.
	 */
	private static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	private Thread mThread;
	/**
	 * Static, so it holds across receiver instances; it becomes true once a lookup thread
	 * finishes, whether or not an address was found.
	 */
	private  static boolean isRegister = false;
	
	public void getAddress(Context context){
		// Forces a lookup only before the first lookup thread has finished, or while no address is
		// cached.
		if(!isRegister || GlobalUtil.LocalHost == null || GlobalUtil.LocalHost.equals("")){
			Intent intent = new Intent();
			intent.setAction(ACTION);
			onReceive(context, intent);
		}
	}
	 
    @Override  
    public void onReceive(Context context, Intent intent) {  
    	if(intent.getAction().equals(ACTION)){
    		
    		Log.e(TAG, "网络状态改变");
    		
    		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        	
            State wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            
            // Cleared first so readers see no address while a lookup runs, and it stays null when
            // Wi-Fi is not connected.
            GlobalUtil.LocalHost =null;
        	UpdataStatus.ConnectionChange();
        	
            if(State.CONNECTED == wifiState){   
                //无线网络连接成功
            	if(mThread == null || !mThread.isAlive()){
            		if(connectListener != null){
            			connectListener.scanResultsAvailable();
            		}
            		mThread = new Thread() {
            			@Override
            			public void run() {
            				// Allows at most ten attempts: after the tenth failure countFlag
            				// reaches 0 and the loop breaks. A successful response with no address
            				// found still counts as a failure, because LocalHost stays null.
            				int countFlag = 10;
            				while(!getLocalHost() || GlobalUtil.LocalHost==null || GlobalUtil.LocalHost.equals("")) {
            					countFlag--;
            					Log.e("", "reConnect:"+countFlag);
            					if(countFlag<=0) break;
            				}
            				isRegister = true;
            			} 
            		};
                  try{
                	  mThread.start();
                  }catch(Exception e){
                	  
                  }
            	}
            }else{
            	GlobalUtil.LocalHost = null;
            }
    	}
    }  
    
    /**
     * 获取本机地址
     */
    private   static boolean getLocalHost(){ 
    	
    	HttpClient httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 10*1000);//连接超时
		HttpConnectionParams.setSoTimeout(params, 10*1000);//读取超时
		// Built from the first client's parameters so both 10 s timeouts apply; the first client
		// is shut down without being used.
		DefaultHttpClient	mHttpClientEx = new DefaultHttpClient(params);
		httpClient.getConnectionManager().shutdown();
		HttpGet httpGet = null;
		httpGet = new HttpGet("http://www.ip138.com/ips1388.asp");
		HttpResponse response = null;
		try {
		response = mHttpClientEx.execute(httpGet);
		} catch (ClientProtocolException e) {
			Log.e(TAG, "getLocalHost ClientProtocolException");
			mHttpClientEx.getConnectionManager().shutdown();
			return false;
		} catch (IOException e) {
			Log.e(TAG, "getLocalHost IOException");
			mHttpClientEx.getConnectionManager().shutdown();
			return false;
		}
		if (200 == response.getStatusLine().getStatusCode()) {
			try {

				String result = EntityUtils.toString(response.getEntity());

				String ip = null;
				String temp = null;

				// scan each [...] block until one holds a valid IP
				int end = 1;
				while(true){
					int start = result.indexOf("[", end);
					end = result.indexOf("]", start + 1);
					if(end > start){
						temp = result.substring(start+1, end);
					}
					if(start == -1 || end == -1)
						break;
					if(isIPAdress(temp)){
						ip = temp;
						break;
					}
				}
				
				GlobalUtil.LocalHost = ip;
				Log.e("","本机地址:"+GlobalUtil.LocalHost);
				return true;
			}catch (ParseException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}catch (Exception e) {
				return false;
			}finally {
				// Runs on every exit from the try, so the connection is shut down both on success
				// and after each caught exception.
				mHttpClientEx.getConnectionManager().shutdown();
			}
		}else{
			mHttpClientEx.getConnectionManager().shutdown();
			return false;
		}
	}
    
    /***
	 * 判断是否为合法IP
	 */
	public static boolean isIPAdress(String ipAddress) {

		String ip3 = "\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*]";
		String ip4 = "\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*]";
		String regex3 = "^((" + ip3 + ")\\.){3}(" + ip4 + ")$";
		Pattern patternIP3 = Pattern.compile(regex3);

		Matcher mc3 = patternIP3.matcher(ipAddress);
		if (mc3.matches()) {
			return true;
		} else {
			return false;
		}

	}
	
	/**
	 * Callback invoked from onReceive just before a new lookup thread starts, on the thread that
	 * called onReceive.
	 */
	public interface ConnectChange{
		   void scanResultsAvailable();
		 }
	
	 public static ConnectChange connectListener; 
}
