package com.telrano.kandianbao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the VIP list (VIPALL), read by Gson. A row travels to VipInfoActivity as a
 * Serializable extra.
 */
public class VipBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private String vipName;
        private String shopName;
        private String brandName;
        private int sex;
        private String birthDay;
        private String phoneNum;

        public String getVipName() {
            return vipName;
        }

        public String getShopName() {
            return shopName;
        }

        public String getBrandName() {
            return brandName;
        }

        /** 0 man, 1 woman. */
        public int getSex() {
            return sex;
        }

        public String getBirthDay() {
            return birthDay;
        }

        public String getPhoneNum() {
            return phoneNum;
        }
    }
}
