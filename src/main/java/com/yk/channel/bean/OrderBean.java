/*
 * Maps an order-creation response. data carries the order number, a device string and
 * partner_data, a set of payment fields. partner_data includes a nested reqParam block with its
 * own notify URL, signature, amount and app fields.
 */
package com.yk.channel.bean;

public class OrderBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public String my_order_no;
        public String device;
        public PartnerDataBean partner_data;

        public static class PartnerDataBean {
            public String notifyUrl;
            public String accountId;
            public String developerPayload;
            public String signType;
            public String cpOrderId;
            public String sign;
            public String accessKey;
            public String transNo;
            public int priceType;
            public int reservedInfo;
            public String amount;
            public String productId;
            /**
             * reqParam has its own notifyUrl, a signature and orderAmount at its level, filled
             * independently of partner_data's notifyUrl, sign and amount.
             */
            public ReqParam reqParam;

            public static class ReqParam {
                public String cpOrderNumber;
                public String notifyUrl;
                public String signature;
                public String orderAmount;
                public String cpId;
                public String orderDesc;
                public String signMethod;
                public String appId;
                public String orderTime;
                public String orderTitle;
                public String version;
            }

        }
    }
}
