/*
 * Turns integer error codes into readable Chinese messages through two lookups: one for connection
 * results and one for device login results. The codes are public int constants grouped by sign and
 * size. Each lookup is a switch over those constants that assigns one message and returns it. A
 * code with no matching case falls through, so null is returned and callers must handle null. The
 * codes -10, -2 and -20 are answered by both lookups. -10 and -2 give the same text in each, while
 * -20 gives different wording.
 */
package com.telrano.kandianbao.activity;

/**
 * 根据错误码转化成错误信息
 */

public class ErrorCodeToStr {

    /** -1 非法gid -2 设备离线 -3 公司专用sdk对应gid验证失败 -10 登录时,请求没有包含任何数据,登录失败 **/
    public final static int GLNK_CONN_OK = 0;

    /**
     * The small negative codes cover failures while logging in to a device. By their messages, the
     * large negatives (-4xxx, -5xxx) and the positive 5xxx to 7xxx codes cover server lookup,
     * network and timeout failures.
     */
    public final static int GLNK_CONN_GID_NOAUTH = -1; // 非法gid
    public final static int GLNK_CONN_DEV_OFFLINE = -2; // 设备离线
    public final static int GLNK_CONN_COMPANLYID_INVALID = -3; // 公司专用sdk对应gid验证失败
    public final static int GLNK_CONN_LOGIN_FAILED = -10; // 登录时,请求没有包含任何数据,登录失败
    public final static int GLNK_CONN_AUTH_FAILED = -20; // 认证失败

    /**
     * -5000 and -5001 map to the same message, so a caller holding only the text cannot tell which
     * one occurred.
     */
    public final static int GLNK_CONN_NO_FWDSVR = -5000; // 无转发服务器
    public final static int GLNK_CONN_NO_UDPFWDSVR = -5001; // 无转发服务器
    /**
     * These codes carry no inline notes; their meaning is given only by the messages in
     * getConnErrStrByErrcode: a GID deployment error, two domain-name errors and a name-resolution
     * timeout.
     */
    public final static int GLNK_CONN_LBS_ERR = -5299;
    public final static int GLNK_CONN_LBS_NXDOMAIN = -5300;
    public final static int GLNK_CONN_GOO_NXDOMAIN = -5303;
    public final static int GLNK_CONN_TO_DOMAIN = -5304;

    public final static int GLNK_CONN_NO_NETWORK = -5400;

    /**
     * -4000 maps to a general system connection error; the -41xx codes below map to more specific
     * network failures.
     */
    public final static int GLNK_CONN_SYS_ERRNO = -4000;
    public final static int GLNK_CONN_NET_UNREACH = -4101;

    public final static int GLNK_CONN_TIMEDOUT = -4110;
    public final static int GLNK_CONN_REFUSED = -4111;
    public final static int GLNK_CONN_HOST_UNREACH = -4113;

    /**
     * The positive connection codes map to open and connect errors, timeouts and disconnection
     * messages.
     */
    public final static int GLNK_CONN_OPEN_ERR = 5001;
    public final static int GLNK_CONN_ERR = 5002;
    public final static int GLNK_CONN_LAN_TIMEOUT = 5110;
    public final static int GLNK_CONN_CLOSE_TOOFAST = 5530;
    public final static int GLNK_CONN_READ_TIMEOUT = 5540;
    public final static int GLNK_CONN_DISCONNECTED = 5550; // 连接被断开/连接断开

    public final static int GLNK_CONN_FWD_TIMEOUT = 6110;

    public final static int GLNK_CONN_DS_TIMEOUT = 7110;
    /**
     * These two repeat the values of GLNK_CONN_DEV_OFFLINE and GLNK_CONN_AUTH_FAILED. Java rejects
     * duplicate case values in one switch, so -2 and -20 are matched only through the GLNK_ names.
     */
    public final static int CONN_DEV_OFFLINE = -2;
    public final static int CONN_AUTH_FAILED = -20;
    /**
     * 7111 is handled only by the connection lookup, not by getAuthErrStrByErrcode.
     */
    public final static int CONN_SEE_NO_AUTH = 7111; // web未授权观看


    /**
     * 连接错误码转字符串
     */
    public static String getConnErrStrByErrcode(int ferrcode) {
        // Stays null unless a case matches. Example: getConnErrStrByErrcode(1) returns null,
        // because 1 is not a connection code.
        String errMsg = null;
        switch (ferrcode) {
            case GLNK_CONN_OK:
                errMsg = "连接已断开";
                break;
            case GLNK_CONN_GID_NOAUTH:
                errMsg = "非法gid";
                break;
            case GLNK_CONN_DEV_OFFLINE:
                errMsg = "设备离线";
                break;
            case GLNK_CONN_COMPANLYID_INVALID:
                errMsg = "gid验证失败(公司专用sdk)";
                break;
            case GLNK_CONN_LOGIN_FAILED:
                errMsg = "无登录信息返回,登录失败";
                break;
            case GLNK_CONN_AUTH_FAILED:
                errMsg = "登录设备验证失败";
                break;
            case GLNK_CONN_NO_FWDSVR:
                errMsg = "无转发服务器";
                break;
            case GLNK_CONN_NO_UDPFWDSVR:
                errMsg = "无转发服务器";
                break;
            case GLNK_CONN_LBS_ERR:
                errMsg = "GID部署出错";
                break;
            case GLNK_CONN_LBS_NXDOMAIN:
                errMsg = "lbs服务器域名错误";
                break;
            case GLNK_CONN_GOO_NXDOMAIN:
                errMsg = "goo服务器域名错误";
                break;
            case GLNK_CONN_TO_DOMAIN:
                errMsg = "域名解析超时";
                break;

            case GLNK_CONN_NO_NETWORK:
                errMsg = "无可用网络";
                break;
            case GLNK_CONN_SYS_ERRNO:
                errMsg = "系统连接错误";
                break;
            case GLNK_CONN_NET_UNREACH:
                errMsg = "客户端网络未启用";
                break;
            // Worked case: getConnErrStrByErrcode(-4110) matches GLNK_CONN_TIMEDOUT and returns
            // 连接超时.
            case GLNK_CONN_TIMEDOUT:
                errMsg = "连接超时";
                break;
            case GLNK_CONN_REFUSED:
                errMsg = "IP地址或端口错误";
                break;
            case GLNK_CONN_HOST_UNREACH:
                errMsg = "客户端在纯内网";
                break;
            case GLNK_CONN_OPEN_ERR:
                errMsg ="打开连接出错";
                break;
            case GLNK_CONN_ERR:
                errMsg ="连接时出错";
                break;
            case GLNK_CONN_LAN_TIMEOUT:
                errMsg = "内网连接超时";
                break;
            case GLNK_CONN_CLOSE_TOOFAST:
                errMsg = "客户端登录成功后，连接马上被断开";
                break;
            case GLNK_CONN_READ_TIMEOUT:
                errMsg = "读取超时";
                break;
            case GLNK_CONN_DISCONNECTED:
                errMsg = "连接被断开";
                break;
            case GLNK_CONN_FWD_TIMEOUT:
                errMsg = "转发连接超时";
                break;
            case GLNK_CONN_DS_TIMEOUT:
                errMsg = "分发连接超时";
                break;
            case CONN_SEE_NO_AUTH:
                errMsg = "web未授权观看";
                break;
        }
        // The single exit returns whatever the switch set, which is null for any code not listed.
        return errMsg;
    }



	/**
     * 认证密码错误码
     */
    public final static int GLNK_AUTH_SUCC = 1;						//登录成功
    /**
     * Login results use the positive codes 1 to 25, except 3, which has no constant. So
     * getAuthErrStrByErrcode(3) returns null.
     */
    public final static int GLNK_AUTH_USER_PWD_ERROR = 2;			//用户名或密码错
    public final static int GLNK_AUTH_PDA_VERSION_ERROR  	= 4;	//处理器版本不一致
    public final static int GLNK_AUTH_MAX_USER_ERROR     	= 5;	//超过最大用户数
    public final static int GLNK_AUTH_DEVICE_OFFLINE     	= 6;	//设备已经离线
    public final static int GLNK_AUTH_DEVICE_HAS_EXIST   	= 7;	//设备已经存在
    public final static int GLNK_AUTH_DEVICE_OVERLOAD		= 8;	//设备性能超载(设备忙)
    public final static int GLNK_AUTH_INVALID_CHANNLE    	= 9;	//设备不支持的通道
    public final static int GLNK_AUTH_PROTOCOL_ERROR   		= 10;	//协议解析出错
    /**
     * Shares the value -10 with GLNK_CONN_LOGIN_FAILED, and both lookups return the same text for
     * it.
     */
    public final static int GLNK_AUTH_LOGIN_FAILED     		= -10;	//登录失败
    public final static int GLNK_AUTH_NOT_START_ENCODE 		= 11;	//未开始编码（printf错误:没有录像数据）
    public final static int GLNK_AUTH_TASK_DISPOSE_ERROR 	= 12;	//任务处理过程出错
    public final static int GLNK_AUTH_CONFIG_ERROR		 	= 13;	//配置失败
    public final static int GLNK_AUTH_NOT_SUPPORT_TALK    	= 14;	//不支持双向语音
    public final static int GLNK_AUTH_TIME_ERROR       		= 15;	//搜索时间跨天
    public final static int GLNK_AUTH_OVER_INDEX_ERROR 		= 16;	//索引超出范围
    public final static int GLNK_AUTH_MEMORY_ERROR     		= 17;	//内存分配失败

    public final static int GLNK_AUTH_QUERY_ERROR   		= 18;	//搜索失败
    public final static int GLNK_AUTH_NO_USER_ERROR 		= 19;	//没有此用户
    public final static int GLNK_AUTH_NOW_EXITING    		= 20;	//用户正在退出
    public final static int GLNK_AUTH_GET_DATA_FAIL  		= 21;	//获取相关参数失败
    public final static int GLNK_AUTH_RIGHT_ERROR    		= 22;	//验证权限失败
    public final static int GLNK_AUTH_OPEN_LOCK_PWD_ERROR	= 23;	//开锁验证失败
    public final static int GLNK_AUTH_NO_VIDEO          	= 24;	//当前通道无视频
    public final static int GLNK_AUTH_WIFI_CONFIG_FAILED	= 25;	//wifi配置失败

    /**
     * 2561 lies outside the 1 to 25 range but is handled by the same lookup.
     */
    public final static int GLNK_AUTH_ERR_PROTOCAL          = 2561;//  登录协议不对

    /**
     * 错误码对应错误信息
     */
    public static String getAuthErrStrByErrcode(int errcode){
        // null unless one of the cases below matches.
        String errMsg = null;
        switch(errcode) {
            // The success code 1 also gets a message, so a non-null result does not by itself mean
            // a failure.
            case GLNK_AUTH_SUCC:
                errMsg="登录设备成功";
                break;
            case GLNK_AUTH_USER_PWD_ERROR:
                errMsg="用户名或密码错";
                break;
            case GLNK_AUTH_PDA_VERSION_ERROR:
                errMsg="版本不一致";
                break;
            case GLNK_AUTH_MAX_USER_ERROR:
                errMsg="超过最大用户数";
                break;
            case GLNK_AUTH_DEVICE_OFFLINE:
                errMsg="设备已经离线";
                break;
            case GLNK_AUTH_DEVICE_HAS_EXIST:
                errMsg="设备已经存在";
                break;
            case GLNK_AUTH_DEVICE_OVERLOAD :
                errMsg="设备性能超载(设备忙)";
                break;
            case GLNK_AUTH_INVALID_CHANNLE :
                errMsg="设备不支持的通道";
                break;
            case GLNK_AUTH_PROTOCOL_ERROR:
                errMsg="协议解析出错";
                break;
            case GLNK_AUTH_NOT_START_ENCODE:
                errMsg="未开始编码";
                break;
            case GLNK_AUTH_TASK_DISPOSE_ERROR :
                errMsg="任务处理过程出错";
                break;
            case GLNK_AUTH_CONFIG_ERROR:
                errMsg="配置失败";
                break;
            case GLNK_AUTH_NOT_SUPPORT_TALK:
                errMsg="不支持双向语音";
                break;
            case GLNK_AUTH_TIME_ERROR:
                errMsg="搜索时间跨天";
                break;
            case GLNK_AUTH_OVER_INDEX_ERROR:
                errMsg="索引超出范围";
                break;
            case GLNK_AUTH_MEMORY_ERROR:
                errMsg="内存分配失败";
                break;
            case GLNK_AUTH_QUERY_ERROR:
                errMsg="搜索失败";
                break;
            case GLNK_AUTH_NO_USER_ERROR:
                errMsg="没有此用户";
                break;
            case GLNK_AUTH_NOW_EXITING:
                errMsg="用户正在退出";
                break;
            case GLNK_AUTH_GET_DATA_FAIL:
                errMsg="获取相关参数失败";
                break;
            case GLNK_AUTH_RIGHT_ERROR  :
                errMsg="验证权限失败";
                break;
            case GLNK_AUTH_OPEN_LOCK_PWD_ERROR:
                errMsg="开锁验证失败";
                break;
            case GLNK_AUTH_NO_VIDEO:
                errMsg="当前通道无视频";
                break;
            case GLNK_AUTH_WIFI_CONFIG_FAILED:
                errMsg="wifi配置失败";
                break;
            case GLNK_AUTH_ERR_PROTOCAL:
                errMsg="登录协议不对";
                break;
            // Matched by value -10, so a connection-side GLNK_CONN_LOGIN_FAILED passed here gives
            // this same text.
            case GLNK_AUTH_LOGIN_FAILED:
                errMsg="无登录信息返回,登录失败";
                break;
            // Connection constants are reused here so this lookup also answers -2 and -20.
            // getAuthErrStrByErrcode(-20) returns 认证失败, while getConnErrStrByErrcode(-20) returns
            // 登录设备验证失败.
            case GLNK_CONN_DEV_OFFLINE:
                errMsg="设备离线";
                break;
            case GLNK_CONN_AUTH_FAILED:
                errMsg="认证失败";
                break;
        }

        // Returns null for any code the switch does not list, including connection-only codes such
        // as -4110.
        return errMsg;
    }
}
