/*
 * Holds everything known about one device: the SydeFen connection parameters (gateway, local and
 * peer addresses and ports, server, hole mode, net mode, connect mode) and the stored settings
 * (name, host, port, credentials, channels, alarms, version, UID, server). The class only stores
 * values and hands them back through paired setters and getters. EyeDeviceManager creates
 * instances by name, fills them from the database or from preferences, and writes them back
 * through the getters. Only the name constructor gives the string settings non-null empty values.
 */
package common.device;

import android.util.Log;

import com.sydefen.comm.SydeFenPack;

import java.io.Serializable;

/**
 * Per-device record: address and login fields for the SydeFen path plus the stored device
 * settings. Java serialization writes every non-transient field, so each field's value must be
 * serializable or null when the object is written.
 */
public class EyeDeviceInfo implements Serializable {

    /**
     * Used only by the log line in setServerIndex.
     */
    private static final String TAG = "EyeDeviceInfo";
    /****************************************************************/
    private   SydeFenPack    sydeFenPack    = null; // GooLink类
    /**
     * Stays null until setNetMode is called.
     */
    private   SydeFenPack.NetMode     netMode   ; //登录模式
    //UDP网关ip地址或域名
    private   String        udpPacketIp     ;
    //UDP网关端口
    private   int           udpPacketPort   ;
    //本地外网IP
    private   String        localextIp      ;
    //本地外网端口
    private   int           localextPort    ;
    //设备外网ip地址
    private   String        peerextIp       ;
    //设备内网ip地址
    private   String        peerintIp       ;
    /**
     * External and internal peer ports, paired with peerextIp and peerintIp above.
     */
    private   int           peerextPort     ;
    private   int           peerintPort     ;
    //设备内网 udp连接端口
    private   int           peerintUdpPort  ;
    //GooLink服务器ip地址或域名
    protected String        sydeFenIp       ;
    //GooLink服务器端口
    protected int           sydeFenPort     ;
    /**
     * Read back through getholeMode, with a lower-case h.
     */
    private   int           holeMode        ;
    private boolean wlanSearch;
    /****************************************************************/
    
    protected int    connMode ;
    private   String mName;             // 设备名称
    private   String mHost;             // 设备地址
    private   int    mPort;             // 端口号
    private   String mUser;             // 用户名
    private   String mPassword;         // 密码
    private   String mLockPassword;     // 本地密码
    /**
     * The name constructor does not set this, so it starts at 0; neither saveStore nor
     * setToSettings persists it.
     */
    private   byte   mDefaultChan ;     // 默认通道
    /**
     * A byte, so a stored count above 127 wraps to a negative value; genListData casts it to int
     * and then builds no child rows.
     */
    private   byte   mChanTotal;        // 通道总数
    private   int    mAlarmOpen;        // 是否报警标志
    private   int    mAlarmCount;       // 报警个数
    private   String mDeviceID;         // 设备信息
    private   int    mVeri;             // TCP校验
    private   int    mVersion ;         // 版本
    
    /**
     * Starts empty rather than null, so findByUID can call equals on a fresh device without a null
     * check.
     */
    private String uid = "";
    /**
     * -1 is the value loadStoreAll gives every device it reads from the database.
     */
    private int    status = -1;
    /**
     * Set only while migrating old database rows; the newer table stores the server string
     * instead.
     */
    private int    serverIndex = 0;
    
    /**
     * Null for both constructors until setServer is called; saveStore writes it as-is.
     */
    private String   server;


    /**
     * Leaves every String field null except uid, unlike the name constructor.
     */
    public EyeDeviceInfo() {
    }
    
    /**
     * Sets every string setting to an empty string, so calls like getHost().equals in
     * EyeDeviceManager do not hit null; a null deviceName throws from new String, which
     * createDeviceInfo turns into a null result.
     */
    public EyeDeviceInfo(String deviceName) {
     
        mName         = new String(deviceName);
        mHost         = new String("");
        mPort         = 0;
        mUser         = new String("");
        mPassword     = new String("");
        mLockPassword = new String("");
        mChanTotal    = 0;
        mAlarmOpen    = 0;
        mAlarmCount   = 0;
        mDeviceID     = new String("");
        mVeri         = 0;
        mVersion      = 0;
    }
    
    public void setHoleMode(int mode) {
    	holeMode = mode;
    }
    public int getholeMode() {
    	return holeMode;
    }
    
    public void setSydeFenPack(SydeFenPack link) {
    	sydeFenPack = link;
    }
    
    public SydeFenPack getSydeFenPack() {
    	return sydeFenPack;
    }
    
    public void setNetMode(SydeFenPack.NetMode mode) {
    	netMode = mode;
    }
    
    public SydeFenPack.NetMode getNetMode() {
    	return netMode;
    }
    
    public void setUdpPacketIp(String packetIp) {
    	udpPacketIp = packetIp;
    }
    public String getUdpPacketIp() {
    	return udpPacketIp;
    }
    public void setUdpPacketPort(int packetPort) {
    	udpPacketPort = packetPort;
    }
    public int getUdpPacketPort() {
    	return udpPacketPort;
    }
    public void setLocalextIp(String extIp) {
    	localextIp = extIp;
    }
    public String getLocalextIp() {
    	return localextIp;
    }
    public void setLocalextPort(int localextPort) {
    	this.localextPort =  localextPort;
    }
    public int getLocalextPort() {
    	return localextPort;
    }
  
    public void setPeerextIp(String peerextIp) {
    	this.peerextIp = peerextIp;
    }
    public String getPeerextIp() {
    	return peerextIp;
    }
    public void setPeerintIp(String peerintIp) {
    	this.peerintIp = peerintIp;
    }
    public String getPeerintIp() {
    	return peerintIp;
    }
    public void setPeerextPort(int peerextPort) {
    	this.peerextPort = peerextPort;
    }
    public int getPeerextPort() {
    	return peerextPort;
    }
    public void setPeerintPort(int peerintPort) {
    	this.peerintPort = peerintPort;
    }
    public int getPeerintPort() {
    	return peerintPort;
    }
    public void setPeerintUdpPort(int peerintUdpPort) {
    	this.peerintUdpPort = peerintUdpPort;
    }
    public int getPeerintUdpPort() {
    	return peerintUdpPort;
    }
    public void setSydeFenIP(String sydeFenIP) {
    	this.sydeFenIp = sydeFenIP;
    }
    public String getSydeFenIp() {
    	return sydeFenIp;
    }
    public void setSydeFenPort(int sydeFenPort) {
    	this.sydeFenPort = sydeFenPort;
    }
    public int getSydeFenPort() {
    	return sydeFenPort;
    }
    
    public String getUID() {
        return uid;
    }
    
    public void setUID(String uid) {
        this.uid = uid;
    }
    
    public int getStatus() {
        return status;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }

    public int getServerIndex() {
        return serverIndex;
    }
    
    public void setServerIndex(int index) {
        this.serverIndex = index;
        // Logs whatever server is set at that moment; shiftDataBase calls this before setServer,
        // so for a new device it logs null.
        Log.i(TAG, uid + " ServerIndex " + index + " server " + server);
    }
    
    public String getServer() {
        return server;
    }
    
    public void setServer(String server) {
        this.server = server;
    }
    
    public void setConnectMode(int mode) {
    	this.connMode = mode;
    }
    public int getConnectMode() {
    	return connMode;
    }
    
    public String getDeviceName() {
        return mName;
    }
    
    public String getHost() {
        return mHost;
    }
    
    /**
     * Returns the same field as getHost.
     */
    public String getHost2() {
        return mHost;
    }
    
    /**
     * A non-null host is copied into a new String; null is stored as null, and then isSameDevice's
     * getHost().equals would throw for this device.
     */
    public void setHost(String host) {
        if (host != null) {
            mHost = new String(host);
        } else {
            mHost = null;
        }
    }
    
    public int getPort() {
        return mPort;
    }
    
    public void setPort(int port) {
        mPort = port;
    }
    
    public String getUser() {
        return mUser;
    }
    
    public void setUser(String user) {
        if (user != null) {
            mUser = new String(user);
        } else {
            mUser = null;
        }
    }
    
    public String getPassword() {
        return mPassword;
    }
    
    public void setPassword(String password) {
        if (password != null) {
            mPassword = new String(password);
        } else {
            mPassword = null;
        }
    }
    
    public String getLockPassword() {
        return mLockPassword;
    }
    
    public void setLockPassword(String password) {
        if (password != null) {
            mLockPassword = new String(password);
        } else {
            mLockPassword = null;
        }
    }
    
    public byte getChanDefault() {
        return mDefaultChan;
    }
    
    public void setChanDefault(byte chanConnectDefault) {
        mDefaultChan = chanConnectDefault;
    }
    
    public byte getChanTotal() {
        return mChanTotal;
    }
    
    public void setChanTotal(byte chanTotal) {
        mChanTotal = chanTotal;
    }
    
    public int getAlarmCount() {
        return mAlarmCount;
    }
    
    public void setAlarmCount(int alarmCount) {
        mAlarmCount = alarmCount;
    }
    
    /**
     * Returns mDeviceID, the value that is stored in column 8 of the device table.
     */
    public String getDeviceInfo() {
        return mDeviceID;
    }
    
    public void setDeviceInfo(String deviceID) {
        if (deviceID != null) {
            mDeviceID = new String(deviceID);
        } else {
            mDeviceID = null;
        }
    }
    
    /**
     * Stored in column 9 of the device table by saveStore.
     */
    public void setVeri(int tcpVeri) {
        mVeri = tcpVeri;
    }
    
    public int getVeri() {
        return mVeri;
    }
    
    public void setVersion(int version) {
        mVersion = version;
    }
    
    public int getVersion() {
        return mVersion;
    }
    
}
