/*
 * Lists the product order types with their numeric codes and decides, by code, which ones can open
 * the order detail screen and which can be bought again. Each check builds a fresh whitelist and
 * scans it for a matching getType(). Because of that, setType on a constant changes which codes
 * those checks accept for the whole process.
 */
package com.prirator.xyzInsurance.model.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品过来的OrderType
 */
public enum OrderType {
    OrderTypeYiJianXian(0), OrderTypeHuoYunXian(1), OrderTypeCheXian(2), OrderTypeTuanXian(3), OrderTypeJiaCaiXian(4), OrderTypeJianKangXian(
            5), OrderTypeChanZeXian(6), OrderTypeLiCaiXian(7), OrderTypeGouWuChe(10), OrderTypeDiffTouBaoType(11);

    private int type;

    OrderType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getTypeStringValue() {
        return String.valueOf(type);
    }

    public boolean equal(String type) {
        // Exact string match of the decimal code: "5" matches OrderTypeJianKangXian, but "05" or "
        // 5" do not.
        return getTypeStringValue().equals(type);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 可以进入订单详情界面的产品类型
     */
    public static List<OrderType> canViewDetailTypes() {
        // A new list on every call, so callers may modify it without affecting later checks.
        List<OrderType> list = new ArrayList<>();
        list.add(OrderTypeYiJianXian);
        list.add(OrderTypeJianKangXian);
        list.add(OrderTypeJiaCaiXian);
        list.add(OrderTypeGouWuChe);
        list.add(OrderTypeDiffTouBaoType);
        list.add(OrderTypeLiCaiXian);
        return list;
    }

    /**
     * 可以进行再次购买的产品类型
     */
    public static List<OrderType> canRebuyTypes() {
        List<OrderType> list = new ArrayList<>();
        list.add(OrderTypeYiJianXian);
        list.add(OrderTypeJianKangXian);
        list.add(OrderTypeJiaCaiXian);
        list.add(OrderTypeDiffTouBaoType);
        return list;
    }

    /**
     * 判断产品类型是否可以进订单详情
     */
    public static boolean canViewOrderDetailWithOrderType(int type) {
        // Example: code 11 returns true. Code 1 (OrderTypeHuoYunXian) and codes such as 8 or 9,
        // which no constant uses, return false.
        for (OrderType orderType : OrderType.canViewDetailTypes()) {
            if (orderType.getType() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断产品类型是否可以再次购买
     */
    public static boolean canRebuyWithOrderType(int type) {
        for (OrderType orderType : OrderType.canRebuyTypes()) {
            if (orderType.getType() == type) {
                return true;
            }
        }
        return false;
    }

}
