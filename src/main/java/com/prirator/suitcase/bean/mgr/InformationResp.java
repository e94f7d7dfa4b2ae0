package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.bean.db.CountryInfo;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;

import java.util.ArrayList;

/**
 * The information list by country: rstCode 1 on success, with the countries (each with its
 * information) in rstInfo.
 */
@ResponseObject
public class InformationResp {
	public int getRstCode() {
		return rstCode;
	}

	public void setRstCode(int rstCode) {
		this.rstCode = rstCode;
	}

	public ArrayList<CountryInfo> getRstInfo() {
		return rstInfo;
	}

	public void setRstInfo(ArrayList<CountryInfo> rstInfo) {
		this.rstInfo = rstInfo;
	}

	@FieldProp
	private int rstCode;

	/**
	 * Empty until a response fills it; the parser leaves it so for an empty array.
	 */
	@FieldProp(type = "list")
	private ArrayList<CountryInfo> rstInfo = new ArrayList<CountryInfo>();
}
