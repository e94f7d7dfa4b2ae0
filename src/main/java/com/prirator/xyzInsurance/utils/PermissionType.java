/*
 * Lists the permission kinds PermissionTip can request, each with the Chinese label printed in its
 * tip dialog.
 */
package com.prirator.xyzInsurance.utils;

public enum PermissionType {
    CALENDAR("日历权限"), CAMERA("相机权限"),
    CONTACTS("读取/修改联系人权限"), LOCATION("定位权限"),
    MICROPHONE("录音权限"),PHONE("读取手机信息权限"),
    SENSORS("传感器权限"), SMS("读取短信权限"), STORAGE("读写手机存储权限");

    PermissionType(String desc){
        this.desc=desc;
    }

    private String desc;

    public String getDesc() {
        return desc;
    }
}
