package com.telrano.kandianbao.application;

/**
 * 应用状态标示
 */

public class AppStatusConstant {

    //强制结束应用
    public static final int STATUS_FORCE_KILLED = -1;
    //正常
    public static final int STATUS_NORMAL = 2;
    //处理消息
    public static final String KEY_HOME_ACTION = "key_home_action";
    //返回首页
    public static final int ACTION_BACK_TO_HOME = 0;
    //重启应用
    public static final int ACTION_RESTART_APP = 1;
}
