/*
 * Groups fixed values for the account feature into nested holder classes: operation codes and
 * Intent extra keys, parallel arrays of resource IDs that give each expense category its icons,
 * label, background and color, the table and column names for account items, and the string forms
 * of true and false. Nothing here holds state apart from the arrays, and callers read the fields
 * directly.
 */
package com.prirator.suitcase.business.account.constant;

import com.prirator.suitcase.R;

public class Constants
{

    /**
     * Operation codes for an account item; the three values are distinct, so a receiver can switch
     * on whichever one it is handed.
     */
    public static final class Constant
    {

        public static final int ACCOUNTITEM_ADD = 0;

        public static final int ACCOUNTITEM_UPDATE = 1;

        public static final int ACCOUNTITEM_DELETE = 2;
    }

    /**
     * Keys for Intent extras; sender and receiver must use the same constant, because a lookup
     * under a different key finds nothing and returns null or the supplied default.
     */
    public static final class IntentKey
    {

        public static final String ACCOUNTITEM_OPERATE_TYPE = "operateType";

        public static final String ACCOUNTITEM_ISEDITABLE = "isEditable";

        public static final String ACCOUNTITEM_CALLBACK = "accountitem_callback";

        public static final String ACCOUNT_TO_EDIT_DAYASSIS = "account_to_edit_daysis";

        public static final String ACCOUNT_TO_DAYASSIS_UPDATE_DATES = "account_to_daysis_update_dates";
    }

    /**
     * Resource ID tables for the expense categories. Every array here holds ten entries, so any
     * index from 0 to 9 is valid in each; adding a category means extending every array, or a
     * lookup with the new index throws ArrayIndexOutOfBoundsException on the arrays left short.
     */
    public static final class Data
    {

        /**
         * Unlike the other arrays, this reference is not final, so it can be reassigned at
         * runtime.
         */
        public static int[] account_page_items_img = new int[] {
                R.mipmap.account_page_eat_mark_normal, R.mipmap.account_page_transport_mark_normal,
                R.mipmap.account_page_shopping_mark_normal, R.mipmap.account_page_amuse_mark_normal,
                R.mipmap.account_page_snack_mark_normal, R.mipmap.account_page_hotel_mark_normal,
                R.mipmap.account_page_ticket_mark_normal, R.mipmap.account_page_medi_mark_normal,
                R.mipmap.account_page_insure_mark_normal, R.mipmap.account_page_gener_mark_normal };

        public static final int[] account_page_items_txt = {
                R.string.account_page_eat_mark_normal_txt,
                R.string.account_page_transport_mark_normal_txt,
                R.string.account_page_shopping_mark_normal_txt,
                R.string.account_page_amuse_mark_normal_txt,
                R.string.account_page_cosmetic_mark_normal_txt,
                R.string.account_page_hotel_mark_normal_txt,
                R.string.account_page_ticket_mark_normal_txt,
                R.string.account_page_medi_mark_normal_txt,
                R.string.account_page_insure_mark_normal_txt,
                R.string.account_page_others_mark_normal_txt };

        /**
         * Boxed Integer elements, unlike the int[] arrays above, so two entries must be compared
         * with equals rather than ==.
         */
        public static final Integer[] account_page_items_griditem_img = new Integer[] {
                R.drawable.account_page_items_griditem_eat_bg,
                R.drawable.account_page_items_griditem_transport_bg,
                R.drawable.account_page_items_griditem_shopping_bg,
                R.drawable.account_page_items_griditem_amuse_bg,
                R.drawable.account_page_items_griditem_cosmetic_bg,
                R.drawable.account_page_items_griditem_hotel_bg,
                R.drawable.account_page_items_griditem_ticket_bg,
                R.drawable.account_page_items_griditem_medi_bg,
                R.drawable.account_page_items_griditem_insure_bg,
                R.drawable.account_page_items_griditem_others_bg };

        public static final Integer[] account_page_items_griditem_img_normal = new Integer[] {
                R.mipmap.account_page_griditem_eat_normal, R.mipmap.account_page_griditem_transport_normal,
                R.mipmap.account_page_griditem_shopping_normal, R.mipmap.account_page_griditem_amuse_normal,
                R.mipmap.account_page_griditem_snack_normal, R.mipmap.account_page_griditem_hotel_normal,
                R.mipmap.account_page_griditem_ticket_normal, R.mipmap.account_page_griditem_medi_normal,
                R.mipmap.account_page_griditem_insure_normal, R.mipmap.account_page_griditem_gener_normal };

        /**
         * Pressed-state counterparts of the normal grid icons above, in ten positions like every
         * other array here.
         */
        public static final Integer[] account_page_items_griditem_img_pressed = new Integer[] {
                R.mipmap.account_page_griditem_eat_pressed, R.mipmap.account_page_griditem_transport_pressed,
                R.mipmap.account_page_griditem_shopping_pressed, R.mipmap.account_page_griditem_amuse_pressed,
                R.mipmap.account_page_griditem_snack_pressed, R.mipmap.account_page_griditem_hotel_pressed,
                R.mipmap.account_page_griditem_ticket_pressed, R.mipmap.account_page_griditem_medi_pressed,
                R.mipmap.account_page_griditem_insure_pressed, R.mipmap.account_page_griditem_gener_pressed };

        /**
         * These are R.color IDs, not color values; each must be resolved through the resources to
         * get an ARGB int before it can be drawn.
         */
        public static final Integer[] account_page_items_griditem_color = new Integer[] {
                R.color.account_page_griditem_eat_pressed,
                R.color.account_page_griditem_transport_pressed,
                R.color.account_page_griditem_shopping_pressed,
                R.color.account_page_griditem_amuse_pressed,
                R.color.account_page_griditem_snack_pressed, R.color.account_page_griditem_hotel_pressed,
                R.color.account_page_griditem_ticket_pressed, R.color.account_page_griditem_medi_pressed,
                R.color.account_page_griditem_insure_pressed, R.color.account_page_griditem_gener_pressed };
    }

    /**
     * Table and column names for stored account items; the table definition and every query must
     * use these same strings or they will not match.
     */
    public static final class Database
    {
        public final static String TB_ACCOUNTITEM = "TB_AccountItem";

        public final static String ACCOUNTINDEX = "accountindex";

        public final static String ACCOUNTITEM_ACCOUNTTYPE = "accountType";

        public final static String ACCOUNTITEM_REMARK = "remark";

        public final static String ACCOUNTITEM_MEMBER = "member";

        public final static String ACCOUNTITEM_MONEY = "money";

        public final static String ACCOUNTITEM_MONEYNAME = "moneyName";

        public final static String ACCOUNTITEM_MONEYMARK = "moneyMark";

        public final static String ACCOUNTITEM_DATE = "date";

        public final static String ACCOUNTITEM_PIC_STATUS = "picstatus";

        public final static String ACCOUNTITEM_PIC_INFO = "picinfo";
    }

    /**
     * Booleans written as the strings "1" and "0"; compare them with equals, not ==.
     */
    public static final class BOOLEAN
    {
        public final static String TRUE = "1";

        public final static String FALSE = "0";
    }
}
