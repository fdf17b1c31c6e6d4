/*
 * Asks a scheduling server over TCP where each device can be reached and records the answers on
 * the device objects. Callers connect first, then call sendQueryInfo, which sends one
 * open-connection request per device, then run recvConnectData. recvConnectData buffers the reply
 * bytes, cuts them into length-prefixed packets, updates each matching EyeDeviceInfo and reports
 * it to the listener.
 */
package com.sydefen.comm;

import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

/**
 * schedule
 * 查询
 * 关闭socket
 *服务器连接
 */
public class ServerSocket {
	
	
	private static final String TAG=ServerSocket.class.getSimpleName();

	//服务器的地址信息
	private String host;
	private int port;
	private int serverIndex;
	private Socket mSocket = null;
	private InputStream mInput ;
	private OutputStream mOutput ;
	
	private ServerSeatchCallBack mListener ;
	/**
	 * result is 1 on success and 0 when the device is offline. It is -2 when the server reports no
	 * device or no authority, and the device is then re-queried through LBSConnect. Any other code
	 * gives -1.
	 */
	public interface ServerSeatchCallBack {
		public void OnSearchCallBack(EyeDeviceInfo deviceInfo, int result);
	}
	
	public int serverIndex(){
		return this.serverIndex;
	}

	public ServerSocket(String host, int port, int serverIndex,ServerSeatchCallBack listener){
		this.host = host;
		this.port = port;
		this.serverIndex = serverIndex;
		this.mListener = listener;
	}

	/**
	 * 连接SCHEDULE
	 * @return
	 */
	public boolean connect(){
		
		try {
			mSocket = new Socket();
			InetSocketAddress socketAddress = new InetSocketAddress(host, port);
			// The connect and, through setSoTimeout, each read wait at most 10 seconds. A read
			// timeout ends recvConnectData.
			mSocket.connect(socketAddress, 10000);           // 10秒超时
			mSocket.setKeepAlive(true);                       //心跳
			mSocket.setSoTimeout(10000);
			mInput = mSocket.getInputStream();
			mOutput = mSocket.getOutputStream();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		
	}
	
	
	/**
	 * 发送查询的消息
	 * @param vDevices
	 */
	public void sendQueryInfo(final ArrayList<EyeDeviceInfo> vDevices) throws Exception{

		Log.d(TAG, "sendQueryInfo "+serverIndex+" "+host+" "+port);
		
		int sendNum = vDevices.size();
		
		for(int i=0;i<sendNum;i++){
			
			byte[] sendBytes ;
			
			// The global Distribution flag picks the request format. Devices whose request builder
			// returns null are skipped.
			if(GlobalUtil.Distribution){
				sendBytes = SydeFenPack.GooOpenConnRequest4(vDevices.get(i).getUID());
			}else{
				sendBytes = SydeFenPack.GooOpenConnRequest(vDevices.get(i).getUID());
			}
			
			if(null != sendBytes){
				mOutput.write(sendBytes, 0, sendBytes.length);
			}
				
			
		}
		
		// Flushed once after every request is written. mOutput comes from connect, which must have
		// succeeded first.
		mOutput.flush();
	}
	
	
	/**
	 * Shared by recvConnectData, initData and OnReceiveDataPackage. Bytes between the read and
	 * write indices have been received but not yet parsed.
	 */
	private int m_DataBufReadIndex;
	private int m_DataBufWriteIndex;
	private int MAXSIZE;
	private byte[] data_Buf;

	/**
	 * recv schedule 数据
	 * @param vDevices
	 */
	public void recvConnectData(ArrayList<EyeDeviceInfo> vDevices) throws IOException{
		
		Log.d(TAG, "recvConnectData  "+serverIndex+" "+host+" "+ port);
		
		byte[] recvBytes = new byte[4096];
		int recvSize = 0;
		EyeDeviceManager ins = EyeDeviceManager.getInstance();
		int vCount = 0;
		// Each call starts with zeroed indices and a fresh 8000-byte buffer, so bytes left over
		// from an earlier call are dropped.
		initData();
		try {
			
			// Reading stops at end of stream, once every device has answered, or on a
			// SocketTimeoutException after 10 silent seconds. Other IOExceptions propagate to the
			// caller.
			while((recvSize = mInput.read(recvBytes, 0, recvBytes.length)) != -1){
				try {
					OnReceiveDataPackage(recvBytes,recvSize);
					// 包头长度为4字节
					while(m_DataBufWriteIndex - m_DataBufReadIndex>=SydeFenPack._GooOpenConnResponse4.GetStructSize()+4)
					{
						SydeFenPack._GooPacketHeader unPacketHeader = SydeFenPack._GooPacketHeader.deserialize(data_Buf,m_DataBufReadIndex);
						// The limit is data_Buf.length - 4096 = 3904, so msgLength may be at most
						// 3900. A larger or negative length drops every buffered byte.
						if(unPacketHeader.msgLength < 0 || unPacketHeader.msgLength + 4 > data_Buf.length - recvBytes.length)
						{
							// 包长度异常，丢弃缓存数据
							m_DataBufReadIndex = 0;
							m_DataBufWriteIndex = 0;
							break;
						}
						// Waits for the 4-byte header plus msgLength bytes. For example, with 50
						// bytes buffered and msgLength 100, parsing pauses until the next read.
						if(m_DataBufWriteIndex - m_DataBufReadIndex < unPacketHeader.msgLength + 4)
						{
							// 等待接收完整的包
							break;
						}
		            	m_DataBufReadIndex += 4;
		            	
		            	// 打开连接的响应消息
		            	if(unPacketHeader.msgType == -24574){
							
							//反序列化信息
		        			SydeFenPack._GooOpenConnResponse4 un= SydeFenPack._GooOpenConnResponse4.deserialize(data_Buf,m_DataBufReadIndex);
							//解析IP PORT
							String deviceID = new String(un.deviceId);

							// The id bytes are NUL-padded, so the text is cut at the first NUL
							// character. The address below is trimmed the same way.
							int idx = deviceID.indexOf(0);

							if(-1!=idx)
								deviceID = deviceID.substring(0, idx);

							EyeDeviceInfo deviceInfo = ins.findDeviceByUID(deviceID);
							
							if(null==deviceInfo){
								// A response for a device the manager does not know is skipped and
								// does not count toward vCount.
								m_DataBufReadIndex += unPacketHeader.msgLength;
								continue;
							}

							String mIp = new String(un.address);

							idx = mIp.indexOf(0);

							if(-1!=idx)
								mIp = mIp.substring(0, idx);

							int mPort = un.port; 

							deviceInfo.setSydeFenIP(mIp);
							deviceInfo.setSydeFenPort(mPort);
							deviceInfo.setConnectMode(un.mode);

							int result = un.result;

							Log.i(TAG,deviceID+" recvConnectData "+" result "+result+" mode "+un.mode+" ip "+mIp+" port "+mPort);

							int nr = -2;
							if(un.result == SydeFenPack._GooResponseResult._RESPONSE_SUCCESS){
								
								nr = 1;
								// Only a device with no server yet (index 0) gets this server's
								// address saved. serverIndex is one-based, so 1 picks element 0.
								if(deviceInfo.getServerIndex() == 0){
									String server = GooHost.GSERVER_IP()[serverIndex - 1];
									deviceInfo.setServer(server);
									ins.saveStore(deviceInfo.getDeviceName());
								}
								deviceInfo.setServerIndex(serverIndex);
							}else if(result == SydeFenPack._GooResponseResult._RESPONSE_DEVICE_OFFLINE){
								nr = 0;
							}else if(result == SydeFenPack._GooResponseResult._RESPONSE_NODEVICE){
								
								deviceInfo.setServer(null);
								deviceInfo.setServerIndex(0);
								// LBS重新分配服务器												
								ins.saveStore(deviceInfo.getDeviceName());
								LBSConnect.getInstance(null).queryDevice(deviceInfo); 
							}else if(result == SydeFenPack._GooResponseResult._RESPONSE_DEVICE_NOT_AUTHORITY){
								
								deviceInfo.setServer(null);
								deviceInfo.setServerIndex(0);
								// LBS重新分配服务器
								ins.saveStore(deviceInfo.getDeviceName());
								LBSConnect.getInstance(null).queryDevice(deviceInfo); 
							}else{
								nr = -1;
							}
							//通知监听者
							if(null != mListener){
								
								mListener.OnSearchCallBack(deviceInfo, nr);
							}
							
							vCount++;

							if(vCount==vDevices.size()){
								//所有设备都已返回结果，结束接收
								Log.e("", "query over:"+vCount);
								return;
							}
		            	}
		            	// Messages of any other type are skipped by their body length.
		            	m_DataBufReadIndex += unPacketHeader.msgLength;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		
	}
	
	
	private void initData() {
		m_DataBufReadIndex = 0;
		m_DataBufWriteIndex = 0;
		MAXSIZE = 100;
		data_Buf = new byte[MAXSIZE*80];
	}

	private void OnReceiveDataPackage(byte[] recvBytes,int RecvSize) {
		// When appending would pass 3000 bytes, the unread bytes are first moved to the start. For
		// example, with read 2800, write 2900 and 200 new bytes, 3100 > 3000, so the 100 unread
		// bytes move to 0 and the new data lands at 100.
		if(m_DataBufWriteIndex + RecvSize > MAXSIZE*30)
		{
			int dateLen = m_DataBufWriteIndex - m_DataBufReadIndex;
			System.arraycopy(data_Buf, m_DataBufReadIndex, data_Buf, 0, dateLen);
			m_DataBufWriteIndex = 0;
			m_DataBufReadIndex = 0;
			m_DataBufWriteIndex += dateLen;
		}
		
		System.arraycopy(recvBytes, 0, data_Buf, m_DataBufWriteIndex, RecvSize);
		m_DataBufWriteIndex += RecvSize;
	}

	public void close(){
		
		// Each shutdown step has its own catch, so one failure does not skip the close. With the
		// streams cleared, sending again needs a new connect.
		mInput = null;
		mOutput = null;
		
		if(mSocket != null){
			try {
				mSocket.shutdownInput();
			} catch (Exception e) {
			}
			
			try {
				mSocket.shutdownOutput();
			} catch (Exception e) {
			}
						
			try {
				mSocket.close();
			} catch (Exception e) {
			}
		}
	}
	
	
}
