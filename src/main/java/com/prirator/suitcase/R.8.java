package com.prirator.suitcase;

public final class R {
	public static final class dimen {
		/** 账单首页列表项中日期文本大小
		 */
		public static final int account_page_date_txt_size=0x7f060000;
		/** 列表项宽度
		 */
		public static final int account_page_items_width=0x7f060001;
		/** 界面左右边距
		 */
		public static final int account_page_left_right_space=0x7f060002;
		/** 账单首页列表项中的金额文本大小
		 */
		public static final int account_page_moneylist_big_txt_size=0x7f060003;
		/** 账单首页列表项中的货币及消费方式文本大小
		 */
		public static final int account_page_moneylist_small_txt_size=0x7f060004;
		/** 一条列表项中两个金额文本之间的间距
		 */
		public static final int account_page_moneylist_space=0x7f060005;
		/** 账单首页列表项中的金额符号文本大小
		 */
		public static final int account_page_moneylist_symbol_txt_size=0x7f060006;
		/** 账单首页中列表项之间的上边距
		 */
		public static final int account_page_moneylist_top_margin=0x7f060007;
		/** 时间文本与日期文本间距
		 */
		public static final int account_page_time_info_date_day_space=0x7f060008;
		/** 时间文本左边距
		 */
		public static final int account_page_time_info_left_margin=0x7f060009;
		/** 时间文本右边距
		 */
		public static final int account_page_time_info_right_margin=0x7f06000a;
		/** 账单首页列表项中的时间文本大小
		 */
		public static final int account_page_time_info_txt_size=0x7f06000b;
		/** 列表项中不足三位的金额后面的.00文本与货币符号文本垂直中心线的间距
		 */
		public static final int account_page_txt_point_space=0x7f06000c;
		/** Default screen margins, per the Android Design guidelines.
    */
		public static final int activity_horizontal_margin=0x7f06000d;
		public static final int activity_vertical_margin=0x7f06000e;
		/** 日历cell高度
		 */
		public static final int calendar_cell_height=0x7f06000f;
		/** 日历标题头与上次日历日期距离
		 */
		public static final int calendar_day_headers_paddingbottom=0x7f060010;
		/** 日历月份标题底边距
		 */
		public static final int calendar_month_title_bottommargin=0x7f060011;
		/** 日历月份顶边距
		 */
		public static final int calendar_month_topmargin=0x7f060012;
		/** 日历正文字体大小
		 */
		public static final int calendar_text_medium=0x7f060013;
		/** 日历日期标题字体大小
		 */
		public static final int calendar_text_small=0x7f060014;
		public static final int compat_button_inset_horizontal_material=0x7f060015;
		public static final int compat_button_inset_vertical_material=0x7f060016;
		public static final int compat_button_padding_horizontal_material=0x7f060017;
		public static final int compat_button_padding_vertical_material=0x7f060018;
		public static final int compat_control_corner_material=0x7f060019;
		public static final int compat_notification_large_icon_max_height=0x7f06001a;
		public static final int compat_notification_large_icon_max_width=0x7f06001b;
		public static final int fab_margin=0x7f06001c;
		/** 顶部左右padding
		 */
		public static final int header_footer_left_right_padding=0x7f06001d;
		/** 顶部上下Padding
		 */
		public static final int header_footer_top_bottom_padding=0x7f06001e;
		/** 头部高度
		 */
		public static final int header_height=0x7f06001f;
		public static final int home_tab_bar_height=0x7f060020;
		/** 指示器圆角大小
		 */
		public static final int indicator_corner_radius=0x7f060021;
		/** 指示器内部padding
		 */
		public static final int indicator_internal_padding=0x7f060022;
		/** 指示器右边padding
		 */
		public static final int indicator_right_padding=0x7f060023;
		/** 界面底部柱状图柱子高度
		 */
		public static final int member_bar_bar_height=0x7f060024;
		/** 界面底部柱状图底边距座标
		 */
		public static final int member_bar_height=0x7f060025;
		/** 界面两边空出的间距
		 */
		public static final int member_bar_space=0x7f060026;
		/** 界面底部文本高度
		 */
		public static final int member_bar_text_height=0x7f060027;
		/** 界面输入字一样大小，日期，底部条形图上下字大小
		 */
		public static final int member_text_size=0x7f060028;
		public static final int notification_action_icon_size=0x7f060029;
		public static final int notification_action_text_size=0x7f06002a;
		public static final int notification_big_circle_margin=0x7f06002b;
		public static final int notification_content_margin_start=0x7f06002c;
		public static final int notification_large_icon_height=0x7f06002d;
		public static final int notification_large_icon_width=0x7f06002e;
		public static final int notification_main_column_padding_top=0x7f06002f;
		public static final int notification_media_narrow_margin=0x7f060030;
		public static final int notification_right_icon_size=0x7f060031;
		public static final int notification_right_side_padding_top=0x7f060032;
		public static final int notification_small_icon_background_padding=0x7f060033;
		public static final int notification_small_icon_size_as_large=0x7f060034;
		public static final int notification_subtext_size=0x7f060035;
		public static final int notification_top_pad=0x7f060036;
		public static final int notification_top_pad_large_text=0x7f060037;
		/** 图片宽高
		 */
		public static final int photo_height=0x7f060038;
		public static final int photo_width=0x7f060039;
		public static final int shadow_width=0x7f06003a;
		/** 侧滑菜单的偏移量
		 */
		public static final int slidingmenu_offset=0x7f06003b;
		public static final int text_size_10=0x7f06003c;
		public static final int text_size_12=0x7f06003d;
		public static final int text_size_13=0x7f06003e;
		public static final int text_size_14=0x7f06003f;
		public static final int text_size_15=0x7f060040;
		public static final int text_size_16=0x7f060041;
		public static final int text_size_17=0x7f060042;
		public static final int text_size_20=0x7f060043;
		public static final int text_size_26=0x7f060044;
		public static final int text_size_49=0x7f060045;
		public static final int text_size_departline=0x7f060046;
		/** 翻译页面输出文本的大小
		 */
		public static final int translate_page_speech_dst_textsize=0x7f060047;
		/** 详情项目部分高度
		 */
		public static final int travelassistant_detailitem_listitem_citytxt_height=0x7f060048;
		/** 城市文本Padding
		 */
		public static final int travelassistant_detailitem_listitem_citytxt_padding=0x7f060049;
		public static final int travelassistant_detailitem_listitem_citytxt_txtsize=0x7f06004a;
		public static final int travelassistant_detailitem_listitem_line_height=0x7f06004b;
		public static final int travelassistant_detailitem_listitem_line_margin=0x7f06004c;
		public static final int travelassistant_detailitem_listitem_line_width=0x7f06004d;
		public static final int umeng_fb_item_content_size=0x7f06004e;
		public static final int umeng_fb_item_height=0x7f06004f;
		public static final int umeng_fb_item_line_height=0x7f060050;
		public static final int umeng_fb_item_time_size=0x7f060051;
		public static final int umeng_fb_normal_size=0x7f060052;
		public static final int umeng_fb_record_btn_text_size=0x7f060053;
		public static final int umeng_fb_spinner_padding_left=0x7f060054;
		/** 天气页面日期与天气图标的空白
		 */
		public static final int weather_page_day_icon_space=0x7f060055;
		/** 天气页面天气图标上边距
		 */
		public static final int weather_page_icon_line_space=0x7f060056;
		public static final int weather_page_left_right_space=0x7f060057;
		/** 天气页面折线图上边距
		 */
		public static final int weather_page_line_line_space=0x7f060058;
		public static final int weather_page_line_strline_space=0x7f060059;
		public static final int weather_page_refreshview_height=0x7f06005a;
		public static final int weather_page_small_icon=0x7f06005b;
		public static final int weather_page_strline_date_space=0x7f06005c;
		public static final int weather_page_top_bottom_space=0x7f06005d;
	}
	public static final class color {
		public static final int account_page_add_item_gray=0x7f050000;
		public static final int account_page_date_txt_color=0x7f050001;
		public static final int account_page_griditem_amuse_pressed=0x7f050002;
		public static final int account_page_griditem_eat_pressed=0x7f050003;
		public static final int account_page_griditem_gener_pressed=0x7f050004;
		public static final int account_page_griditem_hotel_pressed=0x7f050005;
		public static final int account_page_griditem_insure_pressed=0x7f050006;
		public static final int account_page_griditem_medi_pressed=0x7f050007;
		public static final int account_page_griditem_shopping_pressed=0x7f050008;
		public static final int account_page_griditem_snack_pressed=0x7f050009;
		public static final int account_page_griditem_ticket_pressed=0x7f05000a;
		public static final int account_page_griditem_transport_pressed=0x7f05000b;
		public static final int account_page_moneylist_txt_color=0x7f05000c;
		public static final int account_page_remark=0x7f05000d;
		public static final int account_page_time_info_txt_color=0x7f05000e;
		public static final int bg_color=0x7f05000f;
		public static final int bg_form_detail=0x7f050010;
		public static final int bg_light_blue=0x7f050011;
		public static final int black=0x7f050012;
		public static final int black_a2f=0x7f050013;
		public static final int bt_normal_sure_color=0x7f050014;
		public static final int calendar_active_month_bg=0x7f050015;
		public static final int calendar_bg=0x7f050016;
		public static final int calendar_divider=0x7f050017;
		public static final int calendar_highlighted_day_bg=0x7f050018;
		public static final int calendar_inactive_month_bg=0x7f050019;
		public static final int calendar_selected_day_bg=0x7f05001a;
		public static final int calendar_selected_range_bg=0x7f05001b;
		public static final int calendar_text_active=0x7f05001c;
		public static final int calendar_text_inactive=0x7f05001d;
		public static final int calendar_text_selected=0x7f05001e;
		public static final int calendar_text_unselectable=0x7f05001f;
		public static final int cccccc=0x7f050020;
		public static final int citychoice_listitem_pressed=0x7f050021;
		public static final int citychoice_search_hint=0x7f050022;
		public static final int citychoice_tab_txt_normal=0x7f050023;
		public static final int citychoice_tab_txt_pressed=0x7f050024;
		public static final int colorAccent=0x7f050025;
		public static final int colorPrimary=0x7f050026;
		public static final int colorPrimaryDark=0x7f050027;
		public static final int color_78C4AF=0x7f050028;
		public static final int color_b2000000=0x7f050029;
		public static final int color_ccffffff=0x7f05002a;
		public static final int color_e3e3e2=0x7f05002b;
		public static final int contents_text=0x7f05002c;
		public static final int dark_gray=0x7f05002d;
		public static final int delete_slide=0x7f05002e;
		public static final int dialog_bg=0x7f05002f;
		public static final int dimgrey=0x7f050030;
		public static final int div_line=0x7f050031;
		public static final int divider_line_color=0x7f050032;
		public static final int ec603d=0x7f050033;
		public static final int emergency_rescue_item_depart_line=0x7f050034;
		public static final int encode_view=0x7f050035;
		public static final int exrate_page_blue_color=0x7f050036;
		public static final int find_password=0x7f050037;
		public static final int general_bg=0x7f050038;
		public static final int get_more=0x7f050039;
		public static final int gray=0x7f05003a;
		public static final int gray_detail_item_bg=0x7f05003b;
		public static final int gray_no=0x7f05003c;
		public static final int gray_result=0x7f05003d;
		public static final int gray_ripple=0x7f05003e;
		public static final int gray_tv=0x7f05003f;
		public static final int gray_tv1=0x7f050040;
		public static final int gray_tv2=0x7f050041;
		public static final int gray_tv_base=0x7f050042;
		public static final int gray_white=0x7f050043;
		public static final int green=0x7f050044;
		public static final int greentv_base=0x7f050045;
		public static final int grgray=0x7f050046;
		public static final int header=0x7f050047;
		public static final int help_button_view=0x7f050048;
		public static final int help_view=0x7f050049;
		public static final int huizi=0x7f05004a;
		public static final int information_page_bold_line_bg=0x7f05004b;
		public static final int information_page_divider_line_bg=0x7f05004c;
		public static final int information_page_item_txt_color=0x7f05004d;
		public static final int insurance_form_default_value_color=0x7f05004e;
		public static final int insurance_management_item_title=0x7f05004f;
		public static final int item_selector=0x7f050050;
		public static final int jnyh=0x7f050051;
		public static final int job_gray=0x7f050052;
		public static final int juhuangse=0x7f050053;
		public static final int language_page_bg=0x7f050054;
		public static final int language_page_line_color=0x7f050055;
		public static final int light_blue=0x7f050056;
		public static final int light_depart_line=0x7f050057;
		public static final int light_gray_title=0x7f050058;
		public static final int login_hint_color=0x7f050059;
		public static final int login_user_info_store=0x7f05005a;
		public static final int login_xinlang=0x7f05005b;
		public static final int main_fragment_color=0x7f05005c;
		public static final int main_page_clock_city_txt=0x7f05005d;
		public static final int main_page_clock_date_txt=0x7f05005e;
		public static final int main_page_table_text_color=0x7f05005f;
		public static final int main_page_update_alert_bg_color=0x7f050060;
		public static final int map_page_line_color=0x7f050061;
		public static final int navice_guid_bg=0x7f050062;
		public static final int new_tel=0x7f050063;
		public static final int notification_action_color_filter=0x7f050064;
		public static final int notification_icon_bg_color=0x7f050065;
		public static final int orange=0x7f050066;
		public static final int orange_light=0x7f050067;
		public static final int piepic_bg_color=0x7f050068;
		public static final int pop_background=0x7f050069;
		public static final int possible_result_points=0x7f05006a;
		public static final int product_ljtb_n=0x7f05006b;
		public static final int product_ljtb_p=0x7f05006c;
		public static final int product_ljxq_n=0x7f05006d;
		public static final int product_ljxq_p=0x7f05006e;
		public static final int public_bg=0x7f05006f;
		public static final int public_title=0x7f050070;
		public static final int red=0x7f050071;
		public static final int result_image_border=0x7f050072;
		public static final int result_minor_text=0x7f050073;
		public static final int result_points=0x7f050074;
		public static final int result_text=0x7f050075;
		public static final int result_view=0x7f050076;
		public static final int rexian=0x7f050077;
		public static final int ripple_material_light=0x7f050078;
		public static final int sbc_header_text=0x7f050079;
		public static final int sbc_header_view=0x7f05007a;
		public static final int sbc_layout_view=0x7f05007b;
		public static final int sbc_list_item=0x7f05007c;
		public static final int sbc_page_number_text=0x7f05007d;
		public static final int sbc_snippet_text=0x7f05007e;
		public static final int secondary_text_default_material_light=0x7f05007f;
		public static final int seek_edit=0x7f050080;
		public static final int seek_title=0x7f050081;
		public static final int setting_page_backgroud_color=0x7f050082;
		public static final int setting_page_notify_setting_tx=0x7f050083;
		public static final int share_text=0x7f050084;
		public static final int share_view=0x7f050085;
		public static final int shopping_help_item2=0x7f050086;
		public static final int solid_color_red=0x7f050087;
		public static final int status_text=0x7f050088;
		public static final int status_view=0x7f050089;
		public static final int strategy_item_page_category_txt_bg=0x7f05008a;
		public static final int strategy_page_no_data_native=0x7f05008b;
		public static final int tb_munion_item_force=0x7f05008c;
		public static final int tcviewspot_detail_txt_color=0x7f05008d;
		/** 字体颜色
		 */
		public static final int text_color_52=0x7f05008e;
		public static final int text_color_78c4af=0x7f05008f;
		public static final int text_color_8e=0x7f050090;
		public static final int text_color_e9=0x7f050091;
		public static final int text_color_f9=0x7f050092;
		public static final int translate_page_bg=0x7f050093;
		public static final int translate_page_bottom_bg=0x7f050094;
		public static final int translate_page_lang_choice_pressed=0x7f050095;
		public static final int translate_page_line_color=0x7f050096;
		public static final int translate_page_talk_btn_bg=0x7f050097;
		public static final int translate_page_translating=0x7f050098;
		public static final int transparent=0x7f050099;
		public static final int transparent_background=0x7f05009a;
		public static final int transparent_white=0x7f05009b;
		public static final int travel_page_city_not_select_txt=0x7f05009c;
		public static final int travel_page_city_txt_normal=0x7f05009d;
		public static final int travel_page_start_travel_txt_disabled=0x7f05009e;
		public static final int travel_page_start_travel_txt_normal=0x7f05009f;
		public static final int travelassistant_page_detail_connline=0x7f0500a0;
		public static final int travelbill_page_label2_txt=0x7f0500a1;
		public static final int tv_coupon_list_item_price_enable=0x7f0500a2;
		public static final int tv_coupon_list_item_price_unenable=0x7f0500a3;
		public static final int tv_detail_insurance_state_blue=0x7f0500a4;
		public static final int tv_evaluation_color=0x7f0500a5;
		public static final int tv_font_color3=0x7f0500a6;
		public static final int tv_font_color6=0x7f0500a7;
		public static final int tv_font_color8=0x7f0500a8;
		public static final int tv_font_color_clickale=0x7f0500a9;
		public static final int tv_order_insure_health_selected=0x7f0500aa;
		public static final int tv_order_insure_health_unselect=0x7f0500ab;
		public static final int tv_productlist_color=0x7f0500ac;
		public static final int tv_viewspot_detail_img_show=0x7f0500ad;
		public static final int umeng_fb_audo_dialog_bg=0x7f0500ae;
		public static final int umeng_fb_background=0x7f0500af;
		public static final int umeng_fb_gray=0x7f0500b0;
		public static final int umeng_fb_lightblue=0x7f0500b1;
		public static final int umeng_fb_line=0x7f0500b2;
		public static final int umeng_fb_secondary_text_light=0x7f0500b3;
		public static final int umeng_fb_tab_bg_pressed=0x7f0500b4;
		public static final int umeng_fb_white=0x7f0500b5;
		public static final int user=0x7f0500b6;
		public static final int userinfo_tv_enable_seletor=0x7f0500b7;
		public static final int viewfinder_frame=0x7f0500b8;
		public static final int viewfinder_laser=0x7f0500b9;
		public static final int viewfinder_mask=0x7f0500ba;
		public static final int viewspot_detail_activity_textview_background=0x7f0500bb;
		public static final int weather_page_high_line_color=0x7f0500bc;
		public static final int weather_page_low_line_color=0x7f0500bd;
		public static final int weather_page_no_data_page_set_text_color=0x7f0500be;
		public static final int weather_page_refresh_head_title=0x7f0500bf;
		public static final int white=0x7f0500c0;
		public static final int window_bg_theme=0x7f0500c1;
		public static final int yellow=0x7f0500c2;
		public static final int yellow_tv=0x7f0500c3;
		public static final int yellow_tv_selected=0x7f0500c4;
	}
	public static final class bool {
		/**  Default Analytics Configuration.
    */
		public static final int ga_autoActivityTracking=0x7f040000;
		public static final int ga_reportUncaughtExceptions=0x7f040001;
	}
	public static final class attr {
		public static final int alpha=0x7f030000;
		public static final int behindOffset=0x7f030001;
		public static final int behindScrollScale=0x7f030002;
		public static final int behindWidth=0x7f030003;
		public static final int border_color=0x7f030004;
		public static final int border_width=0x7f030005;
		/**  城市名字体色 
        */
		public static final int cityTextColor=0x7f030006;
		/**  城市名字号 
        */
		public static final int cityTextSize=0x7f030007;
		public static final int click_remove_id=0x7f030008;
		public static final int collapsed_height=0x7f030009;
		public static final int coordinatorLayoutStyle=0x7f03000a;
		public static final int cursorColor=0x7f03000b;
		/**  日期字号 
        */
		public static final int dateSize=0x7f03000c;
		/**  日期字体色 
        */
		public static final int dateTextColor=0x7f03000d;
		public static final int debugDraw=0x7f03000e;
		/**  城市名与日期间距 
        */
		public static final int distancebetweencityanddate=0x7f03000f;
		/** 钟表下方距离城市顶端的间距
		 */
		public static final int distancebetweenclockandcity=0x7f030010;
		public static final int drag_enabled=0x7f030011;
		public static final int drag_handle_id=0x7f030012;
		public static final int drag_scroll_start=0x7f030013;
		public static final int drag_start_mode=0x7f030014;
		public static final int drop_animation_duration=0x7f030015;
		public static final int fadeDegree=0x7f030016;
		public static final int fadeEnabled=0x7f030017;
		public static final int firstRightClick=0x7f030018;
		/** 设置菜单图标
		 */
		public static final int firstRightSrc=0x7f030019;
		public static final int fling_handle_id=0x7f03001a;
		public static final int float_alpha=0x7f03001b;
		public static final int float_background_color=0x7f03001c;
		public static final int font=0x7f03001d;
		public static final int fontProviderAuthority=0x7f03001e;
		public static final int fontProviderCerts=0x7f03001f;
		public static final int fontProviderFetchStrategy=0x7f030020;
		public static final int fontProviderFetchTimeout=0x7f030021;
		public static final int fontProviderPackage=0x7f030022;
		public static final int fontProviderQuery=0x7f030023;
		public static final int fontStyle=0x7f030024;
		public static final int fontVariationSettings=0x7f030025;
		public static final int fontWeight=0x7f030026;
		/** need path to gif file
		 */
		public static final int gif_path=0x7f030027;
		public static final int horizontalSpacing=0x7f030028;
		/** 判断传进来的是Fragment 还是 Activity
		 */
		public static final int isFragmentName=0x7f030029;
		/**  CoordinatorLayout 
        */
		public static final int keylines=0x7f03002a;
		/**  CoordinatorLayout.LayoutParams 
        */
		public static final int layout_anchor=0x7f03002b;
		public static final int layout_anchorGravity=0x7f03002c;
		public static final int layout_behavior=0x7f03002d;
		public static final int layout_dodgeInsetEdges=0x7f03002e;
		public static final int layout_horizontalSpacing=0x7f03002f;
		public static final int layout_insetEdge=0x7f030030;
		public static final int layout_keyline=0x7f030031;
		public static final int layout_newLine=0x7f030032;
		public static final int layout_verticalSpacing=0x7f030033;
		public static final int leftBackShow=0x7f030034;
		/** 返回菜单图标
		 */
		public static final int leftBackSrc=0x7f030035;
		public static final int max=0x7f030036;
		public static final int max_drag_scroll_speed=0x7f030037;
		public static final int mode=0x7f030038;
		public static final int orientation=0x7f030039;
		public static final int pointNum=0x7f03003a;
		public static final int point_view_current_background=0x7f03003b;
		public static final int point_view_height=0x7f03003c;
		public static final int point_view_margin_bottom=0x7f03003d;
		public static final int point_view_margin_left=0x7f03003e;
		public static final int point_view_margin_right=0x7f03003f;
		public static final int point_view_normal_background=0x7f030040;
		public static final int point_view_width=0x7f030041;
		/**  PullToRefresh Library attr 
        */
		public static final int ptrAdapterViewBackground=0x7f030042;
		public static final int ptrAnimationStyle=0x7f030043;
		public static final int ptrDrawable=0x7f030044;
		public static final int ptrDrawableBottom=0x7f030045;
		public static final int ptrDrawableEnd=0x7f030046;
		public static final int ptrDrawableStart=0x7f030047;
		public static final int ptrDrawableTop=0x7f030048;
		public static final int ptrHeaderBackground=0x7f030049;
		public static final int ptrHeaderSubTextColor=0x7f03004a;
		public static final int ptrHeaderTextAppearance=0x7f03004b;
		public static final int ptrHeaderTextColor=0x7f03004c;
		public static final int ptrListViewExtrasEnabled=0x7f03004d;
		public static final int ptrMode=0x7f03004e;
		public static final int ptrOverScroll=0x7f03004f;
		public static final int ptrRefreshableViewBackground=0x7f030050;
		public static final int ptrRotateDrawableWhilePulling=0x7f030051;
		public static final int ptrScrollingWhileRefreshingEnabled=0x7f030052;
		public static final int ptrShowIndicator=0x7f030053;
		public static final int ptrSubHeaderTextAppearance=0x7f030054;
		public static final int remove_animation_duration=0x7f030055;
		public static final int remove_enabled=0x7f030056;
		public static final int remove_mode=0x7f030057;
		public static final int roundColor=0x7f030058;
		public static final int roundProgressColor=0x7f030059;
		public static final int roundWidth=0x7f03005a;
		public static final int secondRightClick=0x7f03005b;
		public static final int secondRightSrc=0x7f03005c;
		public static final int selectorDrawable=0x7f03005d;
		public static final int selectorEnabled=0x7f03005e;
		/**  shadow 
        */
		public static final int shadowDrawable=0x7f03005f;
		/** 阴影宽度
		 */
		public static final int shadowWidth=0x7f030060;
		/** 侧滑Page个数
		 */
		public static final int slidePageCount=0x7f030061;
		public static final int slide_shuffle_speed=0x7f030062;
		public static final int sort_enabled=0x7f030063;
		/** 设置点之间的距离
		 */
		public static final int spaceBetweenPoints=0x7f030064;
		/**  CalendarView 
        */
		public static final int state_current_month=0x7f030065;
		public static final int state_highlighted=0x7f030066;
		public static final int state_range_first=0x7f030067;
		public static final int state_range_last=0x7f030068;
		public static final int state_range_middle=0x7f030069;
		public static final int state_selectable=0x7f03006a;
		public static final int state_today=0x7f03006b;
		public static final int statusBarBackground=0x7f03006c;
		public static final int style=0x7f03006d;
		public static final int textColor=0x7f03006e;
		public static final int textIsDisplayable=0x7f03006f;
		public static final int textSize=0x7f030070;
		/** 自定义控件文本
		 */
		public static final int title=0x7f030071;
		public static final int touchModeAbove=0x7f030072;
		/**  SlidingMenu 
        */
		public static final int touchModeBehind=0x7f030073;
		public static final int track_drag_sort=0x7f030074;
		public static final int ttcIndex=0x7f030075;
		public static final int use_default_controller=0x7f030076;
		public static final int verticalSpacing=0x7f030077;
		/** 表面的View
		 */
		public static final int viewAbove=0x7f030078;
		/** 背后的View
		 */
		public static final int viewBehind=0x7f030079;
	}
}
