package com.telrano.kandianbao.bean;

/**
 * Reply of the FTP lookup (GETFTP), read by Gson: the account, the address ("host" or
 * "host:port"), the port as text and the picture folder.
 */
public class FtpBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String userName;
        private String password;
        private String ip;
        private String port;
        private String path;

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
        }

        public String getIp() {
            return ip;
        }

        public String getPort() {
            return port;
        }

        public String getPath() {
            return path;
        }
    }
}
