/*
 * Response of an ID-card check: BaseBean's fields plus auth state, age, adult flag, sex, ID number
 * and real name.
 */
package com.yk.channel.bean;

public class CheckIdCardBean extends BaseBean{
    public DataBean data;

    public static class DataBean {
        public boolean is_auth;
        public int age;
        public boolean is_adult;
        public int sex;
        public String id_number;
        public String real_name;
    }
}
