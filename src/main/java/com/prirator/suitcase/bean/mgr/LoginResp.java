/*
 * Maps login reply keys onto fields through each @FieldProp keyName, so a Java field may have a
 * name that differs from its JSON key, as resultCode does for return.
 */
package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;

@ResponseObject(needFetchKeyName = true)
public class LoginResp {
	public String getLoginid() {
		return loginid;
	}

	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNduid() {
		return nduid;
	}

	public void setNduid(String nduid) {
		this.nduid = nduid;
	}

    @FieldProp(keyName = "loginid")
    private String loginid;

    /**
     * return is a reserved word in Java, which is why keyName maps it onto resultCode; as an int,
     * it reads 0 if never set.
     */
    @FieldProp(keyName = "return")
    private int resultCode;
    
    @FieldProp(keyName = "desc")
    private String description;
    
    @FieldProp(keyName = "token")
    private String token;
    
    /**
     * sbc, domain, userid, heartime, imspwd and extSecInfo have no getters or setters in this
     * class.
     */
    @FieldProp(keyName = "sbc")
    private String sbc;
    
    /**
     * Shares keyName userid with the userid field below; of the two, only nduid has accessors.
     */
    @FieldProp(keyName = "userid")
    private String nduid;

	@FieldProp(keyName = "domain")
	private String domain;
    
    @FieldProp(keyName = "userid")
    private String userid;
    
    @FieldProp(keyName = "heartime")
    private String heartime;
    
    @FieldProp(keyName = "imspwd")
    private String imspwd;

    @FieldProp(keyName = "extSecInfo")
    private String extSecInfo;

}
