/*
 * Maps the init response. common holds an encoded device string and an update notice, and url
 * holds endpoint strings grouped by API area plus a page URL. SDKManager.setInitBean decodes
 * common.device with the game key and parses it into Device, so that field must be present for
 * setInitBean to succeed.
 */
package com.yk.channel.bean;

public class InitBean extends BaseBean{

    public DataBean data;

    public static class DataBean {
        public CommonBean common;
        public UrlBean url;

        public static class CommonBean {
            /**
             * Encoded text, not plain JSON; the parsed form is read through SDKManager.getDevice
             * once setInitBean has run.
             */
            public String device;
            public UpdateBean update;

            public static class UpdateBean {
                public String state;
                public String desc;
                public String url;
            }
        }

        public static class UrlBean {
            public ApiBean api;
            public PageBean page;

            public static class ApiBean {
                public String login;
                public BindBean bind;
                public LogBean log;
                public OrderBean order;

                public static class BindBean {
                    public String id;
                    public String idConf;
                }

                public static class LogBean {
                    public String role;
                }

                public static class OrderBean {
                    public String create;
                    public String query;
                    public String notify;
                }
            }

            public static class PageBean {
                public String id;
            }
        }
    }
}
