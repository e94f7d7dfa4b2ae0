/*
 * Lists the stored product plan types with numeric codes and answers, by code, whether a type can
 * be bought directly or can open the product detail screen. Both checks scan a freshly built
 * whitelist.
 */
package com.prirator.xyzInsurance.model.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品保存的时候的planType
 */
public enum PlanType {
    PlanTypeYiJianXian(0), PlanTypeHuoYunXian(1), PlanTypeCheXian(2), PlanTypeTuanXian(3), PlanTypeJiaCaiXian(4), PlanTypeJianKangXian(5), PlanTypeChanZeXian(6), PlanTypeLiCaiXian(
            7);

    private int type;

    PlanType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 可以进行直接购买的产品类型
     */
    public static List<PlanType> canBuyTypes() {
        // PlanTypeLiCaiXian can open the detail screen but is not in this buy list.
        List<PlanType> list = new ArrayList<>();
        list.add(PlanTypeYiJianXian);
        list.add(PlanTypeJianKangXian);
        list.add(PlanTypeJiaCaiXian);
        return list;
    }

    /**
     * 判断当前产品类型是否可以进行直接购买
     */
    public static boolean canBuyWithPlanType(int type) {
        for (PlanType planType : PlanType.canBuyTypes()) {
            if (planType.getType() == type) {
                return true;
            }
        }
        return false;
    }
    /**
     * 可以进入产品详情界面的产品类型
     */
    public static List<PlanType> canViewDetailTypes() {
        List<PlanType> list = new ArrayList<>();
        list.add(PlanTypeYiJianXian);
        list.add(PlanTypeJianKangXian);
        list.add(PlanTypeJiaCaiXian);
        list.add(PlanTypeLiCaiXian);
        return list;
    }

    /**
     * 判断当前产品类型是否可以进产品详情界面
     */
    public static boolean canViewOrderDetailWithPlanType(int type) {
        // Example: code 7 returns true here, while canBuyWithPlanType(7) returns false.
        for (PlanType planType : PlanType.canViewDetailTypes()) {
            if (planType.getType() == type) {
                return true;
            }
        }
        return false;
    }

    public boolean equals(String type) {
        // Integer.valueOf throws for null or non-numeric text. The boxed result is unboxed for ==,
        // so values compare numerically: "05" equals PlanTypeJianKangXian.
        return Integer.valueOf(type) == this.type;
    }
}
