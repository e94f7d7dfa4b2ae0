/*
 * Groups the module's constants into nested classes: Handler message codes, a shared-preference
 * key, table and column names for translation records, and language codes with the supported
 * translation directions. The Database names are the ones TranslateItem uses in its annotations,
 * so renaming a column here changes the schema that class maps to.
 */
package com.prirator.suitcase.business.translate.constant;

/**
 * Each entry in translate_page_baidu_support_orient is written "source-target", and every pair
 * appears in both directions, for example "zh-en" and "en-zh": 28 entries in all, forming 14
 * pairs. Each pair includes zh or en. The fields in Data are static but not final, so any code can
 * reassign them.
 */
public class Constants {

    /**
     * 处理代码
     */
    public static final class HandlerCode {

        // 翻译失败 1
        public static final int TRANSLATE_PAGE_TRANSLATE_FAIL = 1;

        // 隐藏浮框 2
        public static final int TRANSLATE_PAGE_FLOAT_DISAPPEAR = 2;
    }

    /**
     * 共享参数key
     * 
     */
    public static final class SharedPreferenceKey {

        // 语言重新选择参数
        public static final String REMATCH = "language_rematch";
    }

    /**
     * 数据库常量
     * 
     */
    public static final class Database {

        // 翻译记录表表名
        public static final String TB_TRANSLATEITEM = "TB_TranslateItem";
        // 翻译记录表中原文列名
        public static final String TRANSLATEITEM_SRCTXT = "sourceTxt";
        // 翻译记录表中原文语言列名
        public static final String TRANSLATEITEM_SRCLANG = "sourceLang";
        // 翻译记录表中译文列名
        public static final String TRANSLATEITEM_TRANSTXT = "translationTxt";
        // 翻译记录表中译文语言列名
        public static final String TRANSLATEITEM_TRANSLANG = "translationLang";
        // 翻译记录表中译音路径列名
        public static final String TRANSLATEITEM_AUDIOPATH = "audioPath";
        // 翻译记录表中key列名
        public static final String TRANSLATEITEM_KEY = "key";
    }

    /**
     * 数据常量
     * 
     */
    public static final class Data {

        // 汉语语言对照表百度关键字
        public static String CHI_BAIDU_LANG_CODE = "zh";
        // 粤语语言对照表百度关键字
        public static String YUE_BAIDU_LANG_CODE = "yue";
        // 汉语语言对照表键值
        public static String CHI_LANG_CODE = "zh-CN";
        // 粤语语言对照表键值
        public static String YUE_LANG_CODE = "zh-HK";
        // 翻译时支持语言方向
        public static String[] translate_page_baidu_support_orient = new String[] { "zh-en", "en-zh", "zh-yue",
                "yue-zh", "zh-jp", "jp-zh", "zh-kor", "kor-zh", "zh-fra", "fra-zh", "zh-spa", "spa-zh", "zh-th",
                "th-zh", "zh-ara", "ara-zh", "zh-ru", "ru-zh", "en-jp", "jp-en", "en-th", "th-en", "en-ara", "ara-en",
                "en-spa", "spa-en", "en-pt", "pt-en" };
    }
}
