/*
 * Real-name record with the same fields as CheckIdCardBean's data, declared in its own nested
 * type, plus a setter for data.
 */
package com.yk.channel.bean;

public class RealNameInfoBean extends BaseBean {

    public DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public boolean is_auth;
        public int age;
        public boolean is_adult;
        public int sex;
        public String id_number;
        public String real_name;

    }
}
