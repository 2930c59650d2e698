/*
 * Real-name config response: whether entry is allowed, whether auth is needed, a delay and a
 * message.
 */
package com.yk.channel.bean;

public class RealNameConfigBean  extends BaseBean{


    public DataBean data;

    public static class DataBean {
        public boolean enter_game;
        public boolean need_auth;
        public int delay;
        public String msg;

    }
}
