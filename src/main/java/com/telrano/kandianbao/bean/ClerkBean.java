package com.telrano.kandianbao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the clerk list (KEEPERSALL), read by Gson. A row travels to ClerkInfoActivity as a
 * Serializable extra; its photo on the FTP side is named phoneNum_shopId_vipId.jpg.
 */
public class ClerkBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private int vipId;
        private String vipName;
        private String phoneNum;
        private int shopId;
        private String shopName;
        private int sex;
        private String birthDay;

        public int getVipId() {
            return vipId;
        }

        public String getVipName() {
            return vipName;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public int getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        /** 0 man, 1 woman. */
        public int getSex() {
            return sex;
        }

        public String getBirthDay() {
            return birthDay;
        }
    }
}
