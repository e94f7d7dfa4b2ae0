/*
 * Stores which advert messages were read as TB_AdverReadedInfo rows, each holding a message id and
 * a time string. Table and column names sit in the nested Database class and are used by the
 * annotations.
 */
package com.prirator.suitcase.bean.db;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

/**
 * 已阅读广告数据结构
 */
@ValueObject(tbName = ReadedAdvertItem.Database.TB_ADVERREADEDINFO)
public class ReadedAdvertItem extends Module {
    /**
     * 所有阅读更新消息的最后时间
     */
    public static final String ALL_READED_ADVERT_MSG_LASTTIME = "allReadedAdvertMsgLastTime";
    /**
     * 已阅读消息
     */
    @FieldProp(keyName = ReadedAdvertItem.Database.INFO_ID)
    public String infoId;
    /**
     * 已更新消息时间
     */
    @FieldProp(keyName = ReadedAdvertItem.Database.INFO_TIME)
    public String infoTime;

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getInfoTime() {
        return infoTime;
    }

    public void setInfoTime(String infoTime) {
        this.infoTime = infoTime;
    }

    /**
     * The annotations above may only reference these fields because they are compile-time
     * constants, as Java requires for annotation values.
     */
    public static final class Database {
        public static final String TB_ADVERREADEDINFO = "TB_AdverReadedInfo";
        public static final String INFO_ID = "infoId";
        public static final String INFO_TIME = "infoTime";
    }
}
