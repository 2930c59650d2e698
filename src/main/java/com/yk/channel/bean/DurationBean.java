/*
 * Response whose data object carries the single flag enter_game, beside BaseBean's fields.
 */
package com.yk.channel.bean;

public class DurationBean extends BaseBean{
    public DataBean data;

    public static class DataBean {
        public boolean enter_game;
    }
}
