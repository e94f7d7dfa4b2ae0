/*
 * Represents a relationship to the insured as a code and a description, built from
 * "code:description" strings one at a time or as a list. Lookups go by description: a trimmed
 * match, a self check, or exact overload equality. compareTo uses those descriptions to sort self
 * first, then spouse, parents and children, with descriptions containing the "other" text last.
 */
package com.prirator.xyzInsurance.model.bean;

import com.prirator.xyzInsurance.utils.XYZUtils;

import java.io.Serializable;
import java.text.MessageFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

public class Relation implements Serializable, Comparable<Relation>{

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	
	
	public Relation() {
		super();
	}

	/**
	 * Splits on every colon, so null, "a" or "a:b:c" leave code and description null; "01:" also
	 * does, because split drops the trailing empty part.
	 */
	public Relation(String relation) {
		super();
		if (relation == null) {
			return ;
		}

		String[] relations = relation.split(":");
		if (relations.length != 2) {
			return ;
		}
		code = relations[0];
		description = relations[1];
	}

	public boolean isSelf() {
		if ("本人".equals(description)) {
			return true;
		}
		return false;
	}
	
	public boolean isSpouse() {
	    if ("配偶".equals(description)) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * 在List<Relation>的集合中根据description在查询出返回Relation，否则返回null
	 * 
	 * @param relationList
	 * @param description
	 * @return
	 */
	public static Relation getRelation(List<Relation> relationList, String description){
		// Both sides are trimmed, so a stored "本人 " matches a query of "本人".
		for(Relation findRelation : relationList) {
			if (findRelation.description.trim().equals(description.trim())) {
				return findRelation;
			}
		}
		return null;
	}

	/**
	 * 在List<Relation>的集合中根据判断是否为本人，返回Relation，否则返回null
	 * 
	 * @param relationList
	 * @return
	 */
	public static Relation getSelfRelation(List<Relation> relationList) {
		for(Relation findRelation : relationList) {
			if (findRelation.isSelf()) {
				return findRelation;
			}
		}
		return null;
	}



	public String getCode() {
		return code;
	}



	public void setCode(String code) {
		this.code = code;
	}



	public String getDescription() {
		return description;
	}



	public void setDescription(String description) {
		this.description = description;
	}



	/**
	 * An exact match with no trimming; a null own description always gives false.
	 */
	public boolean equals(Relation other) {
		if (description != null && description.equals(other.getDescription())) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean equals(String otherDescription) {
		if (description != null && description.equals(otherDescription)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Empty strings and text without a colon are skipped. Because {1} is the last argument it
	 * takes the rest of the string, so "a:b:c" yields code "a" and description "b:c", unlike the
	 * constructor.
	 */
	public static ArrayList<Relation> parse(ArrayList<String> stringList) {
		ArrayList<Relation> relationList = new ArrayList<Relation>();
		if (XYZUtils.isEmpty(stringList)) {
			return relationList;
		}
		Relation relation;
		for (String str : stringList) {
			if (XYZUtils.isEmpty(str)) {
				continue;
			}
			MessageFormat formatter = new MessageFormat("{0}:{1}");
			Object[] data = formatter.parse(str, new ParsePosition(0));
			if (data == null || data.length != 2) {
				continue;
			}
			relation = new Relation();
			relation.setCode(String.valueOf(data[0]));
			relation.setDescription(String.valueOf(data[1]));
			relationList.add(relation);
		}
		return relationList;
	}

	@Override
	public int compareTo(Relation relation) {
		// 排序：本人、配偶、父母、子女，其他排最后
		if (this.isSelf()) {
			return relation.isSelf() ? 0 : -1;
		}
		if (relation.isSelf()) {
			return 1;
		}
		if (this.isSpouse()) {
			return relation.isSpouse() ? 0 : -1;
		}
		if (relation.isSpouse()) {
			return 1;
		}
		// The literal argument binds to equals(String) at compile time, so this compares
		// descriptions rather than calling Object.equals.
		if (this.equals("父母")) {
			return relation.equals("父母") ? 0 : -1;
		}
		if (relation.equals("父母")) {
			return 1;
		}
		if (this.equals("子女")) {
			return relation.equals("子女") ? 0 : -1;
		}
		if (relation.equals("子女")) {
			return 1;
		}
		// Descriptions containing "其他" sort after every other one. Two relations of unranked kinds
		// compare as 0, so their relative order is left to the sort.
		if (this.description.contains("其他")) {
			return relation.getDescription().contains("其他") ? 0 : 1;
		}
		if (relation.getDescription().contains("其他")) {
			return -1;
		}
		return 0;
	}
}
