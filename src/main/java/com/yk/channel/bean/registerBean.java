/*
 * Maps a registration response: an access token, the encoded user info u_info and an is_reg flag.
 * These sit in dataX rather than the data field the other beans use, with plain getters and
 * setters.
 */
package com.yk.channel.bean;

public class registerBean  extends BaseBean{

    public DataBean dataX;

    public DataBean getDataX() {
        return dataX;
    }

    public void setDataX(DataBean dataX) {
        this.dataX = dataX;
    }

    public static class DataBean {

        public String access_token;
        public String u_info;
        /**
         * A Boolean wrapper, so it is null when unset, unlike the primitive flags in the other
         * beans; unboxing a null value would throw NullPointerException.
         */
        public Boolean is_reg;


        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getU_info() {
            return u_info;
        }

        public void setU_info(String u_info) {
            this.u_info = u_info;
        }

        public Boolean getIs_reg() {
            return is_reg;
        }

        public void setIs_reg(Boolean is_reg) {
            this.is_reg = is_reg;
        }
    }
}
