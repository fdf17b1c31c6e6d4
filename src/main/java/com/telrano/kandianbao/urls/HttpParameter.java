/*
 * Keeps the server endpoint URLs as public static strings, each one except SERVICE built by
 * appending a fixed path to HOST. Java runs the field initializers once, when the class loads, so
 * they use whatever HOST holds at that moment, and assigning HOST later changes none of them.
 * init() rebuilds every HOST-derived field from the current HOST with the same paths. The working
 * order is therefore: assign HOST, call init(), then read the URLs. Since the fields are plain
 * mutable statics, any code can reassign them and readers see the latest write.
 */
package com.telrano.kandianbao.urls;

public class HttpParameter {

  /**
   * Prefix for every derived URL below; assigning it has no effect on them until init() runs.
   */
  public static String HOST = "";
  /**
   * A complete URL of its own, not built from HOST, so init() leaves it unchanged.
   */
  public static String SERVICE = "http://203.0.113.10:8080/abdWebService/Service/service/getService.json";

  /**
   * Like every derived field, this value is fixed at class load from HOST and is refreshed only by
   * init().
   */
  public static String LOGIN = HOST + "/Service/user/login.json";


  public static String HOMEPAGE = HOST + "/Service/Report/main.json";//首页

  public static String ROUNDPAGE = HOST + "/Service/Tour/getShopAverage.json";//巡店列表

  public static String GETDEVICES = HOST + "/Service/Shops/getShopDevice.json";// 获取监控设备列表

  public static String GETSCOREITEM = HOST + "/Service/Tour/getScoreRules.json";// 获取评分项列表



  public static String SAVESCORE = HOST + "/Service/Tour/saveScore.json";// 报存评分结果

 public static String GETTOKEN = HOST + "/Service/Tour/getTourDeviceToken.json";// 巡店获取设备令牌

  public static String SHOPDATA = HOST + "/Service/Report/multidata.json";//获取门店相关数据

  public static String GETSHOP = HOST + "/Service/Shops/getAreaShop.json";// 获得上级区域以及门店列表

  public  static String GUSHU = HOST + "/customer/Report/main.json";//顾树首页

  public static String GUSHUDATA=HOST + "/customer/Report/multidata.json";//顾树地图

  public static String YIJIAN = HOST + "/Service/Helper/addSuggest.json";//添加意见反馈

  public static String KNOWLEDGE = HOST + "/Service/Helper/knowledge.json";//获取百科知识

  public static String GUANZHUTIJIAO=HOST+"/Service/Shops/concernshop.json";//关注提交
  public static String GUANZHUQUXIAO=HOST+"/Service/Shops/delconcernshop.json";//取消关注
  public static String GUANZHUCHAXUN=HOST+"/Service/Shops/concernshoplist.json";//查询关注

  public static String RANK=HOST+"/Service/Tour/getScoreAll.json";//所有分数项 列表展示

  public static String ALLPRESETS=HOST+"/Service/Tour/getPreSets.json";//顾树获取预设路线列表

  public static String ALLPRESETS2=HOST+"/Service/Report/getPreSets.json";//巡店获取预设路线列表

  public static String ADDPRESET=HOST+"/Service/Report/addPreset.json";//新增预设路线

  public static String DELPRESET=HOST+"/Service/Report/deletePreset.json";//删除预设路线

  public static String NEWGUKE=HOST+"/Service/getfaceService.json";//新增看板接口（年龄、性别、面部表情）

  public static String VIPHOME=HOST+"/Service/VIPHome.json";//VIP顾客分析首页

  public static String VIPSHOP=HOST+"/Service/queryShop.json";//VIP顾客分析门店列表

  public static String VIPCHARTS=HOST+"/Service/queryCharts.json";//VIP顾客分析首图表

  public static String VIPRESULTS=HOST+"/Service/queryTimeDetail.json";//查询具体时点 时点顾客列表，VIP顾客

  public static String VIPDETAIL=HOST+"/Service/queryCustomerDetail.json";//查询顾客详情，VIP顾客

  /**
   * This path and several later ones (GETFTP, VIPSAVE, the KEEPER entries, SCOREIMAGE,
   * SCOREUPLOADIMAGE) have no .json suffix, so the paths cannot be rebuilt by adding one suffix to
   * every name.
   */
  public static String VIPALL=HOST+"/Service/getAllVIPS";//获取所有VIP顾客信息

  public static String GETFTP=HOST+"/Service/getFTPService";//获取FTP服务器

  public static String VIPSAVE=HOST+"/Service/addNewVIP";//VIP提交

  public static String KEEPERSALL=HOST+"/Service/getAllCustom";//获取所有管家信息

  public static String KEEPERSAVE=HOST+"/Service/addCustomInfo";//Keeper提交

  public static String KEEPERDELETE=HOST+"/Service/delCustom";//Keeper取消关注

  public static String HEATHOME=HOST+"/Service/heatShopHome.json";//热点门店首页接口

  public static String HEATSTAR=HOST+"/Service/heatShopConcern.json";//关注热点门店

  public static String HEATUNSTAR=HOST+"/Service/delHeatShopConcern.json";//取消关注热点门店

  public static String FILEEVENT=HOST+"/Service/queryVideoCheckItem.json";//查询视频事件

  public static String SCOREIMAGE=HOST+"/Service/Tour/getImageById";//图片请求

  public static String SCOREUPLOADIMAGE=HOST+"/Service/Tour/addVideoImage";//评分项上传图片

  /**
   * Overwrites each HOST-derived field in place, so strings already read from these fields
   * elsewhere keep the old prefix. A new endpoint needs both a field initializer and a matching
   * line here, or it keeps its class-load value after HOST changes.
   */
  public static void init(){

    LOGIN = HOST + "/Service/user/login.json";

    HOMEPAGE = HOST + "/Service/Report/main.json";//首页

    ROUNDPAGE = HOST + "/Service/Tour/getShopAverage.json";//巡店列表

    GETDEVICES = HOST + "/Service/Shops/getShopDevice.json";// 获取监控设备列表

    GETSCOREITEM = HOST + "/Service/Tour/getScoreRules.json";// 获取评分项列表

    SAVESCORE = HOST + "/Service/Tour/saveScore.json";// 报存评分结果

    GETTOKEN = HOST + "/Service/Tour/getTourDeviceToken.json";// 巡店获取设备令牌

    SHOPDATA = HOST + "/Service/Report/multidata.json";//获取门店相关数据

    GETSHOP = HOST + "/Service/Shops/getAreaShop.json";// 获得上级区域以及门店列表

    GUSHU = HOST + "/customer/Report/main.json";//顾树首页

    GUSHUDATA=HOST + "/customer/Report/multidata.json";//顾树地图

    YIJIAN = HOST + "/Service/Helper/addSuggest.json";//添加意见反馈

    KNOWLEDGE = HOST + "/Service/Helper/knowledge.json";//获取百科知识

    GUANZHUTIJIAO=HOST+"/Service/Shops/concernshop.json";//关注提交
    GUANZHUQUXIAO=HOST+"/Service/Shops/delconcernshop.json";//取消关注
    GUANZHUCHAXUN=HOST+"/Service/Shops/concernshoplist.json";//查询关注

    RANK=HOST+"/Service/Tour/getScoreAll.json";//所有分数项 列表展示

    ALLPRESETS=HOST+"/Service/Tour/getPreSets.json";//顾树获取预设路线列表

    ALLPRESETS2=HOST+"/Service/Report/getPreSets.json";//巡店获取预设路线列表

    ADDPRESET=HOST+"/Service/Report/addPreset.json";//新增预设路线

    DELPRESET=HOST+"/Service/Report/deletePreset.json";//删除预设路线

    NEWGUKE=HOST+"/Service/getfaceService.json";//新增看板接口（年龄、性别、面部表情）

    VIPHOME=HOST+"/Service/VIPHome.json";//VIP顾客分析首页

    VIPSHOP=HOST+"/Service/queryShop.json";//VIP顾客分析门店列表

    VIPCHARTS=HOST+"/Service/queryCharts.json";//VIP顾客分析首图表

    VIPRESULTS=HOST+"/Service/queryTimeDetail.json";//查询具体时点 时点顾客列表，VIP顾客

    VIPDETAIL=HOST+"/Service/queryCustomerDetail.json";//查询顾客详情，VIP顾客

    VIPALL=HOST+"/Service/getAllVIPS";//获取所有VIP顾客信息

    GETFTP=HOST+"/Service/getFTPService";//获取FTP服务器

    VIPSAVE=HOST+"/Service/addNewVIP";//VIP提交

    KEEPERSALL=HOST+"/Service/getAllCustom";//获取所有管家信息

    KEEPERSAVE=HOST+"/Service/addCustomInfo";//Keeper提交

    KEEPERDELETE=HOST+"/Service/delCustom";//Keeper取消关注

    HEATHOME=HOST+"/Service/heatShopHome.json";//热点门店首页接口

    HEATSTAR=HOST+"/Service/heatShopConcern.json";//关注热点门店

    HEATUNSTAR=HOST+"/Service/delHeatShopConcern.json";//取消关注热点门店

    FILEEVENT=HOST+"/Service/queryVideoCheckItem.json";//查询视频事件

    SCOREIMAGE=HOST+"/Service/Tour/getImageById";//图片请求

    SCOREUPLOADIMAGE=HOST+"/Service/Tour/addVideoImage";//评分项上传图片

  }

}
