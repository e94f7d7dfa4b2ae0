/*
 * Groups the strategy feature's shared values into nested classes: base URL strings, the "1"/"0"
 * flag strings stored in the beans, a handler message code, the country ids Manager uses to group
 * cities, intent extra keys, and the table and column names that the bean annotations read. Data
 * pairs string and image resource arrays by index, and its static initializer builds the city and
 * country grid item lists from them when the class first loads.
 */
package com.prirator.suitcase.business.strategy.constant;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.strategy.activity.StrategyWebViewActivity;
import com.prirator.suitcase.business.strategy.bean.StrategyPageGridItem;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    /**
     * 攻略相关地址
     */
    public static final class URL {

        public static final String STRATEGY_PAGE_COVER_HOST = "http://www.cover.example";

        public static final String STRATEGY_PAGE_READ_CONTENT_URL =
                "http://www.travelguide.example/suitcase/2-";

        public static final String STRATEGY_PAGE_SHARE_CONTENT_URL =
                "http://www.travelguide.example/suitcase/1-";

    }

    /**
     * Flags are stored as strings; AreaDetail.isCity() and ContentDetail.isCollect() compare
     * against TRUE, so only "1" reads as true.
     */
    public static final class BOOLEAN {
        public static final String TRUE = "1";
        public static final String FALSE = "0";
    }

    public static final class HANDLER_WHAT {
        /**
         * Value for a Handler message's what field when content is collected.
         */
        public static final int CONTENT_COLLECT = 0x01; // 收藏
    }

    /**
     * Manager.getAreas drops cities with CHINA_COUNTRYID and gives each city with one of the other
     * three ids its own area.
     */
    public static final int CHINA_COUNTRYID = 101;
    public static final int HONGKONG_COUNTRYID = 116;
    public static final int MACOW_COUNTRYID = 117;
    public static final int SINGAPORE_COUNTRYID = 102;

    /**
     * Shared static reference; nothing in this class assigns it, so it stays null until set from
     * elsewhere.
     */
    public static StrategyWebViewActivity webviewActivity;

    /**
     * 攻略页面相关数据
     */
    public static final class Data {
        /**
         * Each txt array is read in step with the img array of the same prefix, so index i in both
         * must describe the same grid item: 4 pairs for a city, 8 for a country.
         */
        public static final int[] strategy_page_city_listview_txt = new int[] {
                R.string.strategy_page_grid_item_feature,
                R.string.strategy_page_grid_item_local_transport,
                R.string.strategy_page_grid_item_shopping, R.string.strategy_page_grid_item_spot };

        public static final int[] strategy_page_city_listview_img = new int[] {
                R.mipmap.strategy_page_grid_item_feature,
                R.mipmap.strategy_page_grid_item_local_transport,
                R.mipmap.strategy_page_grid_item_shopping, R.mipmap.strategy_page_grid_item_spot };

        public static final int[] strategy_page_country_listview_txt = new int[] {
                R.string.strategy_page_grid_item_know_local, R.string.strategy_page_grid_item_visa,
                R.string.strategy_page_grid_item_embassy,
                R.string.strategy_page_grid_item_feature,
                R.string.strategy_page_grid_item_local_transport,
                R.string.strategy_page_grid_item_shopping, R.string.strategy_page_grid_item_spot,
                R.string.strategy_page_grid_item_information };

        public static final int[] strategy_page_country_listview_img = new int[] {
                R.mipmap.strategy_page_grid_item_know_local,
                R.mipmap.strategy_page_grid_item_visa,
                R.mipmap.strategy_page_grid_item_embassy,
                R.mipmap.strategy_page_grid_item_feature,
                R.mipmap.strategy_page_grid_item_local_transport,
                R.mipmap.strategy_page_grid_item_shopping, R.mipmap.strategy_page_grid_item_spot,
                R.mipmap.strategy_page_grid_item_information };

        /**
         * Filled once by the static block below; the loops run to the txt length and index img
         * with the same i, so an img array shorter than its txt array would throw
         * ArrayIndexOutOfBoundsException while the class loads.
         */
        public static final List<StrategyPageGridItem> strategy_page_city_grid_data =
                new ArrayList<StrategyPageGridItem>();
        public static final List<StrategyPageGridItem> strategy_page_country_grid_data;
        static {

            for (int i = 0; i < strategy_page_city_listview_txt.length; i++) {
                strategy_page_city_grid_data.add(new StrategyPageGridItem(
                        strategy_page_city_listview_img[i], strategy_page_city_listview_txt[i]));
            }

            strategy_page_country_grid_data = new ArrayList<StrategyPageGridItem>();
            for (int i = 0; i < strategy_page_country_listview_txt.length; i++) {
                strategy_page_country_grid_data
                        .add(new StrategyPageGridItem(strategy_page_country_listview_img[i],
                                strategy_page_country_listview_txt[i]));
            }
        }
    }

    /**
     * 攻略页面跳转相关KEY
     */
    public static final class IntentKey {
        /**
         * Intent extra keys for opening strategy item screens; sender and receiver must use the
         * same constant.
         */
        public static final String STRATEGY_TO_STRATEGY_ITEM_TITLE = "title";
        public static final String STRATEGY_TO_STRATEGY_ITEM_AREAID = "areaId";
        public static final String STRATEGY_TO_STRATEGY_ITEM_COLUMNID = "columnId";
        public static final String STRATEGY_TO_STRATEGY_ITEM_COLUMNNAME = "columnName";
        public static final String STRATEGY_TO_STRATEGY_ITEM_CONTENTID = "contentId";
        public static final String STRATEGY_TO_STRATEGY_ITEM_URL  = "url";
    }

    /**
     * 数据库相关
     */
    public static final class Database {
        public static final String TB_AREA_DETAIL = "TB_AreaDetail"; // 表名

        public static final String TB_COLUMN_DETAIL = "TB_ColumnDetail"; // 表名栏目

        public static final String TB_CONTENT_DETAIL = "TB_ContentDetail"; // 表名内容

        public static final String STRATEGY_AREAID = "areaId";

        public static final String STRATEGY_AREANAME = "areaName";

        public static final String STRATEGY_AREAIMAGE = "areaImage";

        public static final String STRATEGY_AREATYPE = "areaType";

        public static final String STRATEGY_LOCPIC = "localPicture";// 本地图片的url

        public static final String STRATEGY_ISCITY = "isCity";// 是否是城市

        public static final String STRATEGY_COLUMNNAME = "columnName";

        public static final String STRATEGY_COLUMNID = "columnId";

        public static final String STRATEGY_CONTENTTITLE = "contentTitle";

        public static final String STRATEGY_CONTENTTEXT = "contentText";

        public static final String STRATEGY_ISCOLLECT = "isCollect";

        public static final String STRATEGY_CONTENTCOVER = "contentCover";

        public static final String STRATEGY_CONTENTSYNOPSIS = "contentSynopsic";

        public static final String STRATEGY_CONTENTID = "contentId";

        public static final String STRATEGY_UPDATETIME = "updateTime";

    }


}
