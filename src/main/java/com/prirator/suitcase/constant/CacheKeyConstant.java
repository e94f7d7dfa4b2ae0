/*
 * Holds string keys in two nested groups, one for in-memory entries and one for a preference
 * entry; a lookup matches only the exact string value.
 */
package com.prirator.suitcase.constant;

public class CacheKeyConstant {
	
	public static final class  MemoryKey {
		public static final String TOTAL_MONEYS = "total_moneys";
		public static final String CURRENT_VIEWSPOTS = "current_viewspots";
		public static final String SELECTED_CITIES = "selected_cities";
		public static final String SELECTED_LANGUAGE = "selected_language";
		public static final String TOTAL_LANGUAGES = "total_languages";
		public static final String INFORMATIONS = "informations";
		/**
		 * Its value alone contains an uppercase letter, so a retyped all-lowercase literal would
		 * not match it.
		 */
		public static final String TRANSLATE_ITEMS = "translate_Items";
	}
	
	public static final class SharedPreferenceKey {
        public static final String UMENG_TOKEN = "umeng_token";
	}
}
