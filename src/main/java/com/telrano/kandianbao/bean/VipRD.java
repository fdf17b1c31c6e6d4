package com.telrano.kandianbao.bean;

import java.util.List;

/**
 * Reply of one visitor's visits (VIPDETAIL), read by Gson: one row per visit with its time and
 * shop, and the face sample URL when the server has one (null sends the app to the FTP side).
 */
public class VipRD {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<DatasBean> datas;

        public List<DatasBean> getDatas() {
            return datas;
        }

        public static class DatasBean {
            private String faceSample;
            private String name;
            private String time;
            private String shopName;

            public DatasBean() {
            }

            public String getFaceSample() {
                return faceSample;
            }

            public String getName() {
                return name;
            }

            public String getTime() {
                return time;
            }

            public String getShopName() {
                return shopName;
            }
        }
    }
}
