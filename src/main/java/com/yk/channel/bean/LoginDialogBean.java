package com.yk.channel.bean;

/**
 * The login tip page: state 0 shows nothing, interval is in minutes, back 0 ignores the back key.
 */
public class LoginDialogBean extends BaseBean {

    public DataBean dataX;

    public static class DataBean {
        public String url;
        public int state;
        public int interval;
        public int back;
    }
}
