/*
 * Asks a lookup server over TCP which host each device UID belongs to, and records the answer on
 * the device. A query opens the socket with connectServer and sends one framed, RC4-encrypted
 * request per device with sendQueryInfo. It then reads the framed reply in receivce, decodes it in
 * resolve and tears the socket down with close. A frame is a 4-byte total length followed by an
 * encrypted command, category and payload; all the byte converters here use little-endian order.
 * The socket and its streams are instance fields shared by these steps, so a single query sequence
 * at a time uses them.
 */
package com.sydefen.comm;

import android.content.Context;

import com.video.h264.GlobalUtil;
import com.video.h264.RC4Test;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public class LBSConnect {
		
	private static final String TAG = "LBSConnect";
	
	private static String LBSserver = GlobalUtil.LBSserver;	
	private final int LIBPort         = 48500;
	private final String RC4Key       = "RC4_KEY_PLACEHOLDER";
	private static LBSConnect mInstance = null;
	private Socket mSocket = null;
	private InputStream mInput;
	private OutputStream mOutput;

	private LBSConnect(){
		
	}
	
	/**
	 * Created on the first call; every later call returns that same instance.
	 */
	public static LBSConnect getInstance(Context mContext){
		if(mInstance != null)
			return mInstance;
		mInstance = new LBSConnect();
		return mInstance;
	}
	
	/**
	 * Reloads the stored devices and keeps those with a non-empty UID. It returns before
	 * connecting if none are left; otherwise every query shares one connection.
	 */
	public void queryAllDevice(){
	
		EyeDeviceManager instance = EyeDeviceManager.getInstance();
		
		instance.loadStoreAll();
		
		LinkedList<EyeDeviceInfo> devList = instance.findAllAtList();
		ArrayList<EyeDeviceInfo> searchList = new ArrayList<EyeDeviceInfo>();
		
		if (devList != null && !devList.isEmpty()) {
			for (int i = 0; i < devList.size(); i++) {
				EyeDeviceInfo tmep = devList.get(i);
				if (tmep.getUID() != null && !tmep.getUID().equals(""))
				    searchList.add(tmep);
			}
		}

		Log.d(TAG, "LBS queryAllDevice uidList " + searchList.size());

		if (searchList.size() == 0)
			return;

		if (!connectServer(  )){
			// close releases whatever part of the socket was opened before the failure.
			close();
			return;
		}
		Log.d(TAG, "LBS connectServer success");
		

		for (int i = 0; i < searchList.size(); i++) {
			EyeDeviceInfo deviceInfo = searchList.get(i);
			// Each reply is read before the next request is sent, so replies pair with requests in
			// order. A failed send skips the read for that device.
			if(sendQueryInfo(deviceInfo )){
				receivce(deviceInfo );
			}
		}

		close();

	}
	
	/**
	 * Handles one device. The connection is opened before the UID is checked, and close runs
	 * either way.
	 */
	public void queryDevice(EyeDeviceInfo deviceInfo) {
		Log.e("LBSConnect", "queryDevice");
		if (!connectServer()){
			close();
			return;
		}
		String uid = deviceInfo.getUID();
		if (uid != null && uid.length() > 0)
			if (sendQueryInfo(deviceInfo))
				receivce(deviceInfo );
		close();
	}
	
	private boolean connectServer() {
	
		try {

			mSocket = new Socket();
			InetSocketAddress remoteAddr = new InetSocketAddress(LBSserver, LIBPort);
			// Connect and read timeouts are both 10 seconds, so a reply slower than that ends the
			// read with an exception.
			mSocket.connect(remoteAddr, 10000);
			mSocket.setKeepAlive(true);
			mSocket.setSoTimeout(10000);

			mInput = mSocket.getInputStream();
			mOutput = mSocket.getOutputStream();

			return true;
		} catch (Exception e ) {
			e.printStackTrace();
			return false;
		}
	
	}
		
	/**
	 * Each shutdown step has its own try, so a failure in one still lets the socket close.
	 */
	private void close(){
		mInput = null;
		mOutput = null;
		if(mSocket != null) {
			try {
				mSocket.shutdownInput();
			} catch (Exception e ) {
			}
			
			try {
				mSocket.shutdownOutput();
			} catch (Exception e ) {
			}
			
			try {
				mSocket.close();
			} catch (Exception e) {
			}
		}
	
	}
	
	private boolean sendQueryInfo(EyeDeviceInfo deviceInfo ) {
	
			
		// 拼写包数据
		ByteArrayOutputStream byteOuts = new ByteArrayOutputStream();
		DataOutputStream dataOuts = new DataOutputStream(byteOuts);
		
		// Inner command: a 2-byte length covering type plus UID, type 1, then the UID in the
		// platform charset. A 10-byte UID gives cmdLen 12.
		byte[] UID = deviceInfo.getUID().getBytes();
		
		byte[] cmdType = short2bytes((short)1);		
		byte[] cmdLen = short2bytes((short)(UID.length + cmdType.length));

		try {
			dataOuts.write(cmdLen);
			dataOuts.write(cmdType);
			dataOuts.write(UID);
			byteOuts.close();
			dataOuts.close();
		} catch (IOException e) {
			
			return false;
		}		

		byte[] cmdData = byteOuts.toByteArray();

				
		byte[] category = short2bytes((short)0);
		byte[] cmd = short2bytes((short)3);
		// The length counts its own 4 bytes plus cmd, category and inner data, using plaintext
		// sizes. With 14 inner bytes: 2+2+14+4 = 22.
		byte[] total_len = int2bytes(cmd.length + category.length + cmdData.length + Integer.SIZE/8);
		
		// 加密
		byteOuts = new ByteArrayOutputStream();
		dataOuts = new DataOutputStream(byteOuts);
		
		try {
			dataOuts.write(cmd);
			dataOuts.write(category);
			dataOuts.write(cmdData);
			byteOuts.close();
			dataOuts.close();
		} catch (IOException e) {
			
			return false;
		}	
		 
		
		byte[] enclyR = byteOuts.toByteArray();
		byte[] encly = RC4Test.RC4(enclyR, RC4Key);

		byteOuts = new ByteArrayOutputStream();
		dataOuts = new DataOutputStream(byteOuts);
		
		try {
			// The length goes in front of the ciphertext unencrypted, so the reader can find where
			// the frame ends.
			dataOuts.write(total_len);
			dataOuts.write(encly);
			byteOuts.close();
			dataOuts.close();
		} catch (IOException e) {
			
			return false;
		}	
		 
		 
		// 发送包
		int total;
		 
		byte[] sendData;
		sendData = byteOuts.toByteArray();
		total = sendData.length;

		try {

			mOutput.write(sendData, 0, total);
			mOutput.flush();

			return true;

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return false;
	}
		
	private boolean receivce(EyeDeviceInfo deviceInfo ) {
		byte[] data = new byte[1024];
		int size=0;
		
		try {
			// Reads exactly the 4-byte length first, then loops in chunks of up to 1024 bytes
			// until the buffer holds total_len bytes, counting the header. It returns false if the
			// stream ends early.
			new DataInputStream(mInput).readFully(data, 0, 4);
			int total_len = bytes2int(data);
			ByteArrayOutputStream packet = new ByteArrayOutputStream();
			packet.write(data, 0, 4);
			while (packet.size() < total_len) {
				size = mInput.read(data, 0, Math.min(data.length, total_len - packet.size()));
				if(-1 ==size) {
					return false;
				}
				packet.write(data, 0, size);
			}
			// The whole frame, length prefix included, is passed on; resolve checks the prefix
			// again.
			return resolve(packet.toByteArray(), packet.size(), deviceInfo );
						
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private boolean resolve(byte[] data,int size, EyeDeviceInfo deviceInfo ) throws IOException{
	
		
		// 解析包数据
		ByteArrayInputStream byteIns = new ByteArrayInputStream(data,0,size);
		DataInputStream dataIns = new DataInputStream(byteIns);	
		byte[] caLen;
		int total_len = 0;
		caLen=new byte[4];		
		int tmp = dataIns.read(caLen, 0, caLen.length);
		total_len = bytes2int(caLen);
		// 12 is the smallest frame: a 4-byte length plus four 2-byte fields. A length larger than
		// the bytes received is also rejected.
		if (total_len < 12 || total_len > size)
			return false;
		
		caLen=new byte[total_len -4];		
		tmp = dataIns.read(caLen, 0, caLen.length);
		
		byte[] data1;
		
		// Only the bytes after the length prefix are decrypted, with the same key used for
		// sending.
		data1 = RC4Test.RC4(caLen, RC4Key);
		
		byteIns.close();
		dataIns.close();
		
		byteIns = new ByteArrayInputStream(data1,0,total_len -4);
		dataIns = new DataInputStream(byteIns );
		byte[] cmd;
		byte[] category;
		
		cmd = new byte[2];		
		tmp = dataIns.read(cmd, 0, cmd.length);
		short wCmd = bytes2short(cmd);

		category = new byte[2];		
		tmp = dataIns.read(category, 0, category.length);
		short wCategory = bytes2short(category);
		
		cmd = new byte[2];		
		tmp = dataIns.read(cmd, 0, cmd.length);
		int wRes = bytes2short(cmd);
				
		cmd = new byte[2];		
		tmp = dataIns.read(cmd, 0, cmd.length);
		int wDateLen = bytes2short(cmd);
		
		String umSepull="";
		   
		// Everything after the 12 header bytes is the payload, read as a string in the platform
		// charset.
		cmd = new byte[total_len-12];		
		tmp = dataIns.read(cmd, 0, cmd.length);
		umSepull=new String(cmd);
    
		byteIns.close();
		dataIns.close();
		
			if(umSepull!=null && umSepull.length()>0)
			{
				char split = ':';
				// The payload is split on ':'. It is accepted only if the first part equals this
				// device's UID and the next two parts are non-empty. Example: "U1:hostA:x" for UID
				// U1 sets server hostA.
				String[] serverInfo = umSepull.split(String.valueOf(split));
			      
			    Log.i(TAG, "serverInfo:" + Arrays.toString(serverInfo));
				if(serverInfo.length >= 3 && serverInfo[0].equals(deviceInfo.getUID()) && serverInfo[1].length() > 0 && serverInfo[2].length() > 0){
					deviceInfo.setServer(serverInfo[1]);
					EyeDeviceManager.getInstance().saveStore(deviceInfo.getDeviceName());
					
					// GooHost returns a zero-based index; adding one matches the one-based indexes
					// that GooHost.addServer stores.
					deviceInfo.setServerIndex(GooHost.addNewServer(serverInfo[1]) + 1);
				}
			}
		
		return false;
	}
	
	/**
	 * b[0] is the lowest byte. {0x16,0,0,0} gives 22.
	 */
	private int bytes2int(byte[] b) {  
		 
		int mask=0xff;  
		int temp=0;  
		int res=0;  
		for (int i=0;i<4;i++){  
			res<<=8;  
			temp=b[3-i]&mask;  
			res|=temp;  
		}  
		return res;  
	}
	/**
	 * Inverse of bytes2int: 22 becomes {0x16,0,0,0}.
	 */
	private byte[] int2bytes(int num) {   
		byte[] b=new byte[4];   	
		for (int i=0;i<4;i++){ 
			b[3-i]=(byte)(num>>>(24-i*8));  
		}  
		return b;  
	}
	
	/**
	 * b[0] is the low byte and b[1] the high byte. {0x01,0x02} gives 0x0201 = 513.
	 */
	private short bytes2short(byte[] b) { 
		short mask = 0xff;
		short temp = 0;
		short res = 0;
		for (int i = 0; i < 2; i++) {
			res <<= 8;
			temp = (short) (b[1 - i] & mask);
			res |= temp;
		}
		return res;
	}
	
	/**
	 * Low byte first: 3 becomes {0x03,0x00}.
	 */
	private byte[] short2bytes(short s) { 
		byte[] targets = new byte[2];
		targets[1] = (byte) ((0xff00 & s) >> 8);
		targets[0] = (byte) (0xff & s);
		return targets;
	}
	
}
