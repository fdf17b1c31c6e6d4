package com.telrano.kandianbao.bean;

import java.util.List;

/**
 * Reply of the visitors of one period (VIPRESULTS), read by Gson: one row per visitor with the
 * number of visits, the last visit time, the customer type ("1" ordinary, "2" member) and the
 * base name of the face picture on the FTP side.
 */
public class VipR {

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
            private String name;
            private String age;
            private String sex;
            private int number;
            private String time;
            private String customerType;
            private String image;

            public String getName() {
                return name;
            }

            public String getAge() {
                return age;
            }

            public String getSex() {
                return sex;
            }

            public int getNumber() {
                return number;
            }

            public String getTime() {
                return time;
            }

            public String getCustomerType() {
                return customerType;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
