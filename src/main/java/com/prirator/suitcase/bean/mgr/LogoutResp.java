/*
 * Holds the logout reply, a return code and a description, both kept as strings through keyName
 * mapping.
 */
package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;

@ResponseObject(needFetchKeyName = true)
public class LogoutResp {
	public String getReturn() {
		return Return;
	}
	public void setReturn(String ret) {
		this.Return = ret;
	}
	public String getDescription() {
		return desc;
	}
	public void setDescription(String description) {
		this.desc = description;
	}

    /**
     * return is a Java keyword, so the field is named Return; getReturn yields a String here,
     * while LoginResp reads the same key as an int.
     */
    @FieldProp(keyName = "return")
    private String Return;
    
    @FieldProp(keyName = "desc")
    private String desc;
}
