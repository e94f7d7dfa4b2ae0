package com.prirator.suitcase.business.usercenter.mode;

import com.prirator.suitcase.bean.db.TravelAssistantItem;

/** 
 * <p>Title: YouJiModeIF.java</p> 
 */
public interface YouJiModeIF {

    /**
     * 在线发布
     * @param item  参数
     */
    void edit(TravelAssistantItem item);
    /**
     * 编辑游记
     * @param item 游记参数
     */
    void editTitle(TravelAssistantItem item);
    /**
     * 展示位图
     * @param item 参数
     */
    void setCover(TravelAssistantItem item);
    /**
     * 游记隐私
     * @param item 游记参数
     */
    void setPrivate(TravelAssistantItem item);
    /**
     * 删除
     * @param item 游记参数
     */
    void del(TravelAssistantItem item);
}
