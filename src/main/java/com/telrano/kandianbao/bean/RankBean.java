package com.telrano.kandianbao.bean;

import java.util.List;

/**
 * Reply of RANK, read by Gson: every shop's average score total over the asked period, in the
 * asked order, with its move since the period before (ranking 0 same, 1 up, 2 down).
 */
public class RankBean {

    private boolean status;
    private ResultBean result;

    public boolean isStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<ScoresBean> scores;
        /** Set instead of scores when the request fails. */
        private String message;

        public List<ScoresBean> getScores() {
            return scores;
        }

        @Override
        public String toString() {
            return message == null ? "" : message;
        }

        public static class ScoresBean {

            private int shop_id;
            private String shop_name;
            private String shop_keeper;
            private String contact;
            private String total;
            private int ranking;

            public int getShop_id() {
                return shop_id;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getShop_keeper() {
                return shop_keeper;
            }

            public String getContact() {
                return contact;
            }

            /** The average total as integer text. */
            public String getTotal() {
                return total;
            }

            public int getRanking() {
                return ranking;
            }
        }
    }
}
