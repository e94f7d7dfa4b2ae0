package com.prirator.suitcase.business.translate.util;

import android.content.Context;

/**
 * 灵云系统初始化: the one-time system step before the Lingyun (HCI cloud) TTS player is used. It
 * makes sure the account information (capability keys) is loaded; init returns 0 when the system
 * is ready, another code when it is not.
 */
public class HciCloudSysHelper {

    /** 初始化成功 */
    public static final int HCI_ERR_NONE = 0;

    /** 灵云账号信息加载失败 */
    public static final int HCI_ERR_ACCOUNT_INFO = 1;

    private static HciCloudSysHelper instance;

    private boolean isInit = false;

    private HciCloudSysHelper() {
    }

    public static synchronized HciCloudSysHelper getInstance() {
        if (instance == null) {
            instance = new HciCloudSysHelper();
        }
        return instance;
    }

    /**
     * 初始化灵云系统; a second call after success returns 0 at once.
     * @return 0 on success, else an error code
     */
    public synchronized int init(Context context) {
        if (isInit) {
            return HCI_ERR_NONE;
        }
        if (!AccountInfo.getInstance().loadAccountInfo(context.getApplicationContext())) {
            return HCI_ERR_ACCOUNT_INFO;
        }
        isInit = true;
        return HCI_ERR_NONE;
    }
}
