/*
 * Describes one selectable language: a display name, icon, country and langCode, plus codes for
 * several speech and translation services, and a selection flag. Getters and setters are plain
 * except getNuanceLangCodeTTS, which falls back to nuanceLangCode. The two isHave methods report
 * whether a Baidu or Nuance code is present, and LanguageList.findLanguage matches on langCode or
 * the Baidu code.
 */
package com.prirator.suitcase.bean.share;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;
import com.prirator.suitcase.common.util.StringUtils;

@ValueObject
public class Language {
	/**
	 * Defaults to "", while every other String field starts null.
	 */
	@FieldProp
	private String country = "";
	@FieldProp
	private String languageName;
	@FieldProp
	private String icon;
	@FieldProp
	private String langCode;
	@FieldProp
	private String baiduLangCode;
	@FieldProp
	private String xunfeiLangCodeVoice;
	@FieldProp
	private String nuanceLangCodeVoice;
	@FieldProp
	private String nuanceLangCodeTTS;
	@FieldProp
	private String lingyunLangCodeVoice;
	@FieldProp
	private String nuanceLangCode;
	@FieldProp(hide=true)
	private boolean isSelected;
	
	public String getXunfeiLangCodeVoice() {
        return xunfeiLangCodeVoice;
    }
    public void setXunfeiLangCodeVoice(String xunfeiLangCodeVoice) {
        this.xunfeiLangCodeVoice = xunfeiLangCodeVoice;
    }
    public String getLingyunLangCodeVoice() {
		return lingyunLangCodeVoice;
	}
	public void setLingyunLangCodeVoice(String lingyunLangCodeVoice) {
		this.lingyunLangCodeVoice = lingyunLangCodeVoice;
	}
	/**
	 * Falls back to nuanceLangCode when StringUtils.isNull reports the TTS code empty, so a
	 * language with only a Nuance code still yields a TTS code. The result is still null if both
	 * are unset.
	 */
	public String getNuanceLangCodeTTS() {
		if(StringUtils.isNull(nuanceLangCodeTTS)) {
			return nuanceLangCode;
		} else {
			return nuanceLangCodeTTS;
		}
	}
	public void setNuanceLangCodeTTS(String nuanceLangCodeTTS) {
		this.nuanceLangCodeTTS = nuanceLangCodeTTS;
	}
	public String getNuanceLangCodeVoice() {
		return nuanceLangCodeVoice;
	}
	public void setNuanceLangCodeVoice(String nuanceLangCodeVoice) {
		this.nuanceLangCodeVoice = nuanceLangCodeVoice;
	}
	public String getBaiduLangCode() {
		return baiduLangCode;
	}
	public void setBaiduLangCode(String baiduLangCode) {
		this.baiduLangCode = baiduLangCode;
	}
	public String getNuanceLangCode() {
		return nuanceLangCode;
	}
	public void setNuanceLangCode(String nuanceLangCode) {
		this.nuanceLangCode = nuanceLangCode;
	}
	/**
	 * True only for a non-null, non-empty code; a code made of spaces still counts as present.
	 */
	public boolean isHaveBaiduLangCode() {
		if(baiduLangCode == null || "".equals(baiduLangCode)) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * Same rule applied to nuanceLangCode; nuanceLangCodeTTS is not consulted.
	 */
	public boolean isHaveNuanceLangCode() {
		if(nuanceLangCode == null || "".equals(nuanceLangCode)) {
			return false;
		} else {
			return true;
		}
	}
	public String getLanguageName() {
		return languageName;
	}
	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getLangCode() {
		return langCode;
	}
	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	
}
