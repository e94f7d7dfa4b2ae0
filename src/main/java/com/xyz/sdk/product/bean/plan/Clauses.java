/*
 * Serializable record of a clause's id, display name and attachment URL, with plain unchecked
 * accessors.
 */
package com.xyz.sdk.product.bean.plan;

import java.io.Serializable;

public class Clauses implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable while the field set stays unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String clauseId;
	private String name;
	private String attachUrl;

	public String getClauseId() {
		return clauseId;
	}

	public String getName() {
		return name;
	}

	public String getAttachUrl() {
		return attachUrl;
	}

	public void setClauseId(String clauseId) {
		this.clauseId = clauseId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAttachUrl(String attachUrl) {
		this.attachUrl = attachUrl;
	}

}
