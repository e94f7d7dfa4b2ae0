/*
 * Parses the language.json asset once into a static instance and publishes the list to CacheUtils
 * under "total_languages", and findLanguage searches that list. init must run before findLanguage,
 * and clearLanguageList makes the next init parse again.
 */
package com.prirator.suitcase.bean.share;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.SCJsonParser;

import java.util.ArrayList;

@ValueObject
public class LanguageList{
	@FieldProp(type="list")
	ArrayList<Language> languages;
	@FieldProp(hide=true)
	private static LanguageList languageList;
	
	private LanguageList() {
	}

	public static void init() {
		// Reloads when there is no instance or the last parse left languages null, so a failed
		// parse is retried on the next init. A parse failure is printed and swallowed, and the
		// list is cached only when it has at least one entry.
		if(languageList == null || languageList.languages == null) {
			languageList = new LanguageList();
			try {
				SCJsonParser.parseAssets(languageList, "language.json");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(languageList.languages != null && languageList.languages.size() > 0)  {
					CacheUtils.getInstance().addData("total_languages", languageList.languages);
            }
		}
	}
	public static void clearLanguageList() {
		languageList = null;
	}
	/**
	 * Linear scan for the entry whose langCode or Baidu code equals langCode. It reads
	 * languageList.languages directly, so init must have succeeded first, and langCode must be
	 * non-null.
	 */
	public static Language findLanguage(String langCode) {
		Language language = null;
		int langLen = languageList.languages.size();
		for(int i = 0; i < langLen; ++i) {
			language = languageList.languages.get(i);
			if(langCode.equals(language.getLangCode()) || langCode.equals(language.getBaiduLangCode())) {
				break;
			}
		}
		return language;
	}
}
