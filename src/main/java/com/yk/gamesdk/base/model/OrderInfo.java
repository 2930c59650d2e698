package com.yk.gamesdk.base.model;

/**
 * An order as the game fills it; fields are public, as in RoleInfo, so Unity can set them too.
 * price is in whole units: the channel is charged price * 100.
 */
public class OrderInfo {
    public String cpOrderId;
    public String extraParams;
    public int price;
    public String goodsName;
    public String goodsDesc;

    @Override
    public String toString() {
        return "OrderInfo{" +
                "cpOrderId='" + cpOrderId + '\'' +
                ", extraParams='" + extraParams + '\'' +
                ", price=" + price +
                ", goodsName='" + goodsName + '\'' +
                ", goodsDesc='" + goodsDesc + '\'' +
                '}';
    }
}
