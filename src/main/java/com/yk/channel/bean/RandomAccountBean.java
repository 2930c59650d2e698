/*
 * Response holding a generated user name and password in its data object.
 */
package com.yk.channel.bean;

public class RandomAccountBean extends BaseBean{


    public DataBean data;

    public static class DataBean {
        public String uname;
        public String password;
    }
}
