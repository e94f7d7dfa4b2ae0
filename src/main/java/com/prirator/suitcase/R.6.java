package com.prirator.suitcase;

public final class R {

	public static final class id {
		public static final int account_add_page_account_type_area =0x7f08000d;
		public static final int account_add_page_account_type_img=0x7f08000e;
		public static final int account_add_page_below_area=0x7f08000f;
		public static final int account_add_page_blank=0x7f080010;
		public static final int account_add_page_btn=0x7f080011;
		public static final int account_add_page_btn_txt=0x7f080012;
		public static final int account_add_page_date=0x7f080013;
		public static final int account_add_page_equation=0x7f080014;
		public static final int account_add_page_money=0x7f080015;

		public static final int account_add_page_money_area=0x7f080016;
		public static final int account_add_page_money_date_area=0x7f080017;
		public static final int account_add_page_money_date_right_arrow=0x7f080018;
		public static final int account_add_page_money_date_right_blank=0x7f080019;
		public static final int account_add_page_money_ll=0x7f08001a;
		public static final int account_add_page_money_mark=0x7f08001b;

		public static final int account_add_page_money_mark_area=0x7f08001c;
		public static final int account_add_page_money_mark_right_arrow=0x7f08001d;
		public static final int account_add_page_money_mark_right_blank=0x7f08001e;
		public static final int account_add_page_money_symbol=0x7f08001f;
		public static final int account_add_page_pic_item=0x7f080020;
		public static final int account_add_page_pics_father_layout=0x7f080021;

		public static final int account_add_page_relation=0x7f080022;
		public static final int account_add_page_relation_layout=0x7f080023;
		public static final int account_add_page_relation_right_arrow=0x7f080024;
		public static final int account_add_page_relation_right_blank=0x7f080025;
		public static final int account_add_page_relation_txt=0x7f080026;
		public static final int account_add_page_remark=0x7f080027;

		public static final int account_add_page_remark_area=0x7f080028;
		public static final int account_add_page_scrollLayout=0x7f080029;
		public static final int account_add_page_top=0x7f08002a;
		public static final int account_page_add_btn=0x7f08002b;
		public static final int account_page_add_zone=0x7f08002c;
		public static final int account_page_after_txt=0x7f08002d;

		public static final int account_page_before_txt=0x7f08002e;
		public static final int account_page_calc_area=0x7f08002f;
		public static final int account_page_calc_gridview=0x7f080030;
		public static final int account_page_calc_item_img=0x7f080031;
		public static final int account_page_category_mark=0x7f080032;
		public static final int account_page_category_money=0x7f080033;

		public static final int account_page_category_symbol=0x7f080034;
		public static final int account_page_category_txt=0x7f080035;
		public static final int account_page_color_line=0x7f080036;
		public static final int account_page_filter_btn=0x7f080037;
		public static final int account_page_info_remark=0x7f080038;
		public static final int account_page_item_img=0x7f080039;

		public static final int account_page_item_pic_IV=0x7f08003a;

		public static final int account_page_item_txt=0x7f08003b;
		public static final int account_page_itempics_gridview=0x7f08003c;
		public static final int account_page_items_gridview=0x7f08003d;
		public static final int account_page_listview_blank=0x7f08003e;
		public static final int account_page_listview_bottom_border=0x7f08003f;
		public static final int account_page_listview_divider=0x7f080040;

		public static final int account_page_listview_top_border=0x7f080041;
		public static final int account_page_main_item_after_txt=0x7f080042;
		public static final int account_page_main_item_before_txt=0x7f080043;
		public static final int account_page_main_items_listview=0x7f080044;
		public static final int account_page_money=0x7f080045;
		public static final int account_page_money1=0x7f080046;

		public static final int account_page_money2=0x7f080047;
		public static final int account_page_money_account=0x7f080048;
		public static final int account_page_money_choice=0x7f080049;
		public static final int account_page_money_img=0x7f08004a;
		public static final int account_page_money_listview=0x7f08004b;
		public static final int account_page_money_mark=0x7f08004c;

		public static final int account_page_money_name=0x7f08004d;
		public static final int account_page_money_symbol=0x7f08004e;
		public static final int account_page_money_symbol1=0x7f08004f;
		public static final int account_page_money_txt=0x7f080050;
		public static final int account_page_money_zone1=0x7f080051;
		public static final int account_page_money_zone2=0x7f080052;

		public static final int account_page_person=0x7f080053;
		public static final int account_page_pic_mark=0x7f080054;
		public static final int account_page_pointView=0x7f080055;
		public static final int account_page_record=0x7f080056;
		public static final int account_page_remark_edittext=0x7f080057;
		public static final int account_page_remark_zone=0x7f080058;

		public static final int account_page_second_items_gridview=0x7f080059;
		public static final int account_page_select_calendar=0x7f08005a;
		public static final int account_page_shadow=0x7f08005b;
		public static final int account_page_sum=0x7f08005c;
		public static final int account_page_timeinfo_view=0x7f08005d;
		public static final int accountaddpic_popumenu_1=0x7f08005e;

		public static final int accountaddpic_popumenu_2=0x7f08005f;
		public static final int accountaddpic_popumenu_3=0x7f080060;
		public static final int action_container=0x7f080061;
		public static final int action_divider=0x7f080062;
		public static final int action_image=0x7f080063;
		public static final int action_text=0x7f080064;

		public static final int actions=0x7f080065;
		public static final int ad_image=0x7f080066;
		public static final int add_account_right_list_view=0x7f080067;
		public static final int add_hotel_btn=0x7f080068;
		public static final int add_viewpoint_btn=0x7f080069;
		public static final int advertisement_bottom_content_tv=0x7f08006a;

		public static final int advertisement_bottom_iv=0x7f08006b;
		public static final int advertisement_bottom_title_tv=0x7f08006c;
		public static final int advertisement_bottom_tv=0x7f08006d;
		public static final int advertisement_center_iv=0x7f08006e;
		public static final int advertisement_list=0x7f08006f;
		public static final int advertisement_list_item_iv=0x7f080070;

		public static final int advertisement_list_item_tv=0x7f080071;
		public static final int advertisement_list_item_user_icon=0x7f080072;
		public static final int advertisement_list_item_view=0x7f080073;
		public static final int advertisement_netlost_iv=0x7f080074;
		public static final int advertisement_pager=0x7f080075;
		public static final int advise_suitcase_feedback_content_et=0x7f080076;

		public static final int advise_suitcase_feedback_content_ll=0x7f080077;
		public static final int advise_suitcase_feedback_email_et=0x7f080078;
		public static final int advise_suitcase_title_ll=0x7f080079;
		public static final int all=0x7f08007a;
		public static final int area_child_image=0x7f08007b;
		public static final int area_child_select_checkbox=0x7f08007c;

		public static final int area_child_title=0x7f08007d;
		public static final int area_group_title=0x7f08007e;
		public static final int area_name=0x7f08007f;
		public static final int area_select_list=0x7f080080;
		public static final int arrow=0x7f080081;
		public static final int async=0x7f080082;

		public static final int auto_get=0x7f080083;
		public static final int bd_fb_bottom_layout=0x7f080084;
		public static final int bd_fb_btn_back=0x7f080085;
		public static final int bd_fb_btn_send=0x7f080086;
		public static final int bd_fb_et_sendmessage=0x7f080087;
		public static final int bd_fb_listview=0x7f080088;

		public static final int bd_fb_title=0x7f080089;
		public static final int bd_fb_top_layout=0x7f08008a;
		public static final int bd_fb_userhead=0x7f08008b;
		public static final int big_head_page_iv=0x7f08008c;
		public static final int blocking=0x7f08008d;
		public static final int both=0x7f08008e;

		public static final int bottom=0x7f08008f;
		public static final int btAttentionStatus=0x7f080090;
		public static final int btBaiDuNavigation=0x7f080091;
		public static final int btBrowsedNum=0x7f080092;
		public static final int btCommentNum=0x7f080093;
		public static final int btCommentSend=0x7f080094;

		public static final int btGaoDeNavigation=0x7f080095;
		public static final int btSearch=0x7f080096;
		public static final int btZanNum=0x7f080097;
		public static final int bt_bttv_layout=0x7f080098;
		public static final int bt_call_phone=0x7f080099;
		public static final int bt_click_insured_selecte=0x7f08009a;

		public static final int bt_commit=0x7f08009b;
		public static final int bt_destination_ok=0x7f08009c;
		public static final int bt_destination_search=0x7f08009d;
		public static final int bt_immediate_insurance=0x7f08009e;
		public static final int bt_orderinsure_applicant=0x7f08009f;
		public static final int bt_pay_submit=0x7f0800a0;

		public static final int bt_publictitle_right=0x7f0800a1;
		public static final int bt_title_click=0x7f0800a2;
		public static final int bt_watch_insurance_clauses=0x7f0800a3;
		public static final int btnGalleryOk=0x7f0800a4;
		public static final int btnGalleryPreview=0x7f0800a5;
		public static final int btnMapPageChoice=0x7f0800a6;

		public static final int btn_agree=0x7f0800a7;
		public static final int btn_conceal_agree=0x7f0800a8;
		public static final int btn_listeningStop=0x7f0800a9;
		public static final int calendar_grid=0x7f0800aa;
		public static final int calendar_month_next=0x7f0800ab;
		public static final int calendar_month_previous=0x7f0800ac;

		public static final int calendar_view=0x7f0800ad;
		public static final int cancel=0x7f0800ae;
		public static final int cancle_button=0x7f0800af;
		public static final int cb_agree=0x7f0800b0;
		public static final int center=0x7f0800b1;
		public static final int center_horizontal=0x7f0800b2;

		public static final int center_vertical=0x7f0800b3;
		public static final int checkbox_register=0x7f0800b4;
		public static final int chronometer=0x7f0800b5;
		public static final int citychoice_inter_listview=0x7f0800b6;
		public static final int citychoice_inter_txt=0x7f0800b7;
		public static final int citychoice_international=0x7f0800b8;

		public static final int citychoice_listview_associate=0x7f0800b9;
		public static final int citychoice_native=0x7f0800ba;
		public static final int citychoice_native_txt=0x7f0800bb;
		public static final int citychoice_page_current_locate=0x7f0800bc;
		public static final int citychoice_page_current_locate_child=0x7f0800bd;
		public static final int citychoice_page_current_locate_group=0x7f0800be;

		public static final int citychoice_page_edittext_associate=0x7f0800bf;
		public static final int citychoice_page_gridview_item_txt=0x7f0800c0;
		public static final int citychoice_page_hot_city=0x7f0800c1;
		public static final int citychoice_page_hot_city_gridview=0x7f0800c2;
		public static final int citychoice_page_hot_city_gridview_international=0x7f0800c3;
		public static final int citychoice_page_hot_city_group=0x7f0800c4;

		public static final int citychoice_page_hot_city_group_international=0x7f0800c5;
		public static final int citychoice_page_hot_city_international=0x7f0800c6;
		public static final int citychoice_page_inter_or_native=0x7f0800c7;
		public static final int citychoice_page_letter_index=0x7f0800c8;
		public static final int citychoice_page_letter_index_gridview=0x7f0800c9;
		public static final int citychoice_page_letter_index_group=0x7f0800ca;

		public static final int citychoice_page_listview_child=0x7f0800cb;
		public static final int citychoice_page_listview_child_line=0x7f0800cc;
		public static final int citychoice_page_listview_child_txt=0x7f0800cd;
		public static final int citychoice_page_listview_group=0x7f0800ce;
		public static final int citychoice_page_listview_group_txt=0x7f0800cf;
		public static final int citychoice_page_search_associate=0x7f0800d0;

		public static final int citychoice_page_search_btn=0x7f0800d1;
		public static final int citychoice_page_search_btn_associate=0x7f0800d2;
		public static final int citychoice_page_search_img=0x7f0800d3;
		public static final int citychoice_page_search_img_associate=0x7f0800d4;
		public static final int citychoice_page_search_input=0x7f0800d5;
		public static final int citychoice_page_search_input_associate=0x7f0800d6;

		public static final int citychoice_page_selected_mark=0x7f0800d7;
		public static final int citychoice_page_top_search_id=0x7f0800d8;
		public static final int citychoice_page_top_search_id_associate=0x7f0800d9;
		public static final int clause_list=0x7f0800da;
		public static final int clickRemove=0x7f0800db;
		public static final int click_remove=0x7f0800dc;

		public static final int clip_horizontal=0x7f0800dd;
		public static final int clip_vertical=0x7f0800de;
		public static final int clipview=0x7f0800df;
		public static final int conditionView=0x7f0800e0;
		public static final int contair=0x7f0800e1;
		public static final int copermedia_page_mediaicon_IV=0x7f0800e2;

		public static final int copermedia_page_medianame_TV=0x7f0800e3;
		public static final int country_filt_button=0x7f0800e4;
		public static final int ctvName=0x7f0800e5;
		public static final int delete_txt=0x7f0800e6;
		public static final int description=0x7f0800e7;
		public static final int detail_viewspot_listitem_left_icon=0x7f0800e8;

		public static final int detail_viewspot_listitem_right_txt=0x7f0800e9;
		public static final int detail_viewspot_listitem_txt=0x7f0800ea;
		public static final int dialog_rotate_icon=0x7f0800eb;
		public static final int dialog_toast=0x7f0800ec;
		public static final int disabled=0x7f0800ed;
		public static final int display_photo=0x7f0800ee;

		public static final int divide=0x7f0800ef;
		public static final int drag_handle=0x7f0800f0;
		public static final int drawer_layout=0x7f0800f1;
		public static final int edit=0x7f0800f2;
		public static final int el_scene=0x7f0800f3;
		public static final int elv_dialog_job_list=0x7f0800f4;

		public static final int emergency_rescue_child_item_content_tv=0x7f0800f5;
		public static final int emergency_rescue_child_item_divide_view=0x7f0800f6;
		public static final int emergency_rescue_child_item_layout_ll=0x7f0800f7;
		public static final int emergency_rescue_child_item_tag_id=0x7f0800f8;
		public static final int emergency_rescue_child_item_tell_ib=0x7f0800f9;
		public static final int emergency_rescue_child_item_title_tv=0x7f0800fa;

		public static final int emergency_rescue_child_item_view=0x7f0800fb;
		public static final int emergency_rescue_coutry_phone_nums=0x7f0800fc;
		public static final int emergency_rescue_info_el=0x7f0800fd;
		public static final int emergency_rescue_item_country_name=0x7f0800fe;
		public static final int emergency_rescue_item_image=0x7f0800ff;
		public static final int emergency_rescue_no_destinations_dismiss_iv=0x7f080100;

		public static final int emergency_rescue_no_destinations_dismiss_ll=0x7f080101;
		public static final int emergency_rescue_no_destinations_ll=0x7f080102;
		public static final int emergency_rescue_no_destinations_rl=0x7f080103;
		public static final int emergency_rescue_no_destinations_setting_iv=0x7f080104;
		public static final int emergency_rescue_phone_call_layout=0x7f080105;
		public static final int end=0x7f080106;

		public static final int etAddViewSpotInput=0x7f080107;
		public static final int etCommentInput=0x7f080108;
		public static final int etEditImgDesc=0x7f080109;
		public static final int etTcViewSpotSearch=0x7f08010a;
		public static final int etVerificationText=0x7f08010b;
		public static final int et_applicant_content=0x7f08010c;

		public static final int exrate_history_des_abb_tv=0x7f08010d;
		public static final int exrate_history_des_img=0x7f08010e;
		public static final int exrate_history_exchange_iv=0x7f08010f;
		public static final int exrate_history_src_abb_tv=0x7f080110;
		public static final int exrate_history_src_img=0x7f080111;
		public static final int exrate_page_calc_area=0x7f080112;

		public static final int exrate_page_calc_gridview=0x7f080113;
		public static final int exrate_page_list=0x7f080114;
		public static final int exrate_page_money_list_item_abb=0x7f080115;
		public static final int exrate_page_money_list_item_equation=0x7f080116;
		public static final int exrate_page_money_list_item_flag=0x7f080117;
		public static final int exrate_page_money_list_item_flag_VLine=0x7f080118;

		public static final int exrate_page_money_list_item_flag_arrow=0x7f080119;
		public static final int exrate_page_money_list_item_history=0x7f08011a;
		public static final int exrate_page_money_list_item_money=0x7f08011b;
		public static final int exrate_page_money_list_item_name=0x7f08011c;
		public static final int exrate_page_money_list_item_view=0x7f08011d;
		public static final int exrate_page_top_abb=0x7f08011e;

		public static final int exrate_page_top_desmoney=0x7f08011f;
		public static final int exrate_page_top_moneyflag=0x7f080120;
		public static final int exrate_page_top_name=0x7f080121;
		public static final int fb_chatcontent=0x7f080122;
		public static final int fb_reply_item_view_line=0x7f080123;
		public static final int fb_reply_item_view_tag=0x7f080124;

		public static final int fb_sendtime=0x7f080125;
		public static final int fb_userhead=0x7f080126;
		public static final int fill=0x7f080127;
		public static final int fill_horizontal=0x7f080128;
		public static final int fill_vertical=0x7f080129;
		public static final int filter_by_time_b=0x7f08012a;

		public static final int filter_by_time_contentfl=0x7f08012b;
		public static final int filter_by_type_b=0x7f08012c;
		public static final int filter_by_type_contentfl=0x7f08012d;
		public static final int filter_bynone_b=0x7f08012e;
		public static final int filter_bytime_button_1=0x7f08012f;
		public static final int filter_bytime_button_2=0x7f080130;

		public static final int filter_bytime_buttons_ll=0x7f080131;
		public static final int find_and_ins_infos=0x7f080132;
		public static final int find_and_ins_ins=0x7f080133;
		public static final int find_and_ins_notes=0x7f080134;
		public static final int find_and_ins_page_fragment_center_cursor=0x7f080135;
		public static final int find_and_ins_vPager=0x7f080136;

		public static final int find_comment_admin=0x7f080137;
		public static final int find_comment_comment_text=0x7f080138;
		public static final int find_comment_comment_time=0x7f080139;
		public static final int find_comment_commenter_icon=0x7f08013a;
		public static final int find_comment_commenter_name=0x7f08013b;
		public static final int find_gallery_list=0x7f08013c;

		public static final int find_gallery_list_item_iv=0x7f08013d;
		public static final int find_gallery_list_item_tv=0x7f08013e;
		public static final int find_gallery_list_item_user_icon=0x7f08013f;
		public static final int find_gallery_list_item_view=0x7f080140;
		public static final int find_gallery_netlost_iv=0x7f080141;
		public static final int find_ins_webView=0x7f080142;

		public static final int find_list_comment_button=0x7f080143;
		public static final int find_list_look_button=0x7f080144;
		public static final int find_list_zan_button=0x7f080145;
		public static final int find_travel_route_button=0x7f080146;
		public static final int finishbutton_parent_rl=0x7f080147;
		public static final int flBannerLayout=0x7f080148;

		public static final int flFragmentContent=0x7f080149;
		public static final int flMapContent=0x7f08014a;
		public static final int flNoNetShow=0x7f08014b;
		public static final int fl_inner=0x7f08014c;
		public static final int fl_login_page_fragment_center_head=0x7f08014d;
		public static final int fl_mian_contair=0x7f08014e;

		public static final int fl_telescopic_content=0x7f08014f;
		public static final int fl_telescopic_title=0x7f080150;
		public static final int fl_weather_temperature=0x7f080151;
		public static final int flingRemove=0x7f080152;
		public static final int flip=0x7f080153;
		public static final int forever=0x7f080154;

		public static final int fragment_layout=0x7f080155;
		public static final int frameLayout1=0x7f080156;
		public static final int frameLayout_bottom=0x7f080157;
		public static final int frameLayout_pager=0x7f080158;
		public static final int frmQueue=0x7f080159;
		public static final int fullscreen=0x7f08015a;

		public static final int gallery_author=0x7f08015b;
		public static final int gallery_folder_icon=0x7f08015c;
		public static final int gallery_folder_listview=0x7f08015d;
		public static final int gallery_folder_name=0x7f08015e;
		public static final int gallery_name_input=0x7f08015f;
		public static final int gallery_page_fragmentfather=0x7f080160;

		public static final int gallery_power_txt=0x7f080161;
		public static final int gallery_share_bg=0x7f080162;
		public static final int gallery_share_bg_change_button=0x7f080163;
		public static final int gallery_share_pengyouquan=0x7f080164;
		public static final int gallery_share_power_pop_private=0x7f080165;
		public static final int gallery_share_power_pop_public=0x7f080166;

		public static final int gallery_share_sina=0x7f080167;
		public static final int gallery_share_sms=0x7f080168;
		public static final int gallery_share_wx=0x7f080169;
		public static final int gridGallery=0x7f08016a;
		public static final int gridview=0x7f08016b;
		public static final int gvImagesGroup=0x7f08016c;
		public static final int gvTravelLineCitys=0x7f08016d;

		public static final int head_contentLayout=0x7f08016e;
		public static final int home_dialog_tip=0x7f08016f;
		public static final int horizontal=0x7f080170;
		public static final int hotel_goto_map_button=0x7f080171;
		public static final int hotel_listview_associate=0x7f080172;
		public static final int hotel_page_add_line=0x7f080173;

		public static final int hotel_page_add_photo=0x7f080174;
		public static final int hotel_page_address_zone=0x7f080175;
		public static final int hotel_page_calc_area=0x7f080176;
		public static final int hotel_page_calc_gridview=0x7f080177;
		public static final int hotel_page_currency=0x7f080178;
		public static final int hotel_page_edittext_associate=0x7f080179;

		public static final int hotel_page_fragment_photo_bg=0x7f08017a;
		public static final int hotel_page_hotel_address=0x7f08017b;
		public static final int hotel_page_hotel_address_title=0x7f08017c;
		public static final int hotel_page_hotel_address_zone=0x7f08017d;
		public static final int hotel_page_hotel_call=0x7f08017e;
		public static final int hotel_page_hotel_currency=0x7f08017f;

		public static final int hotel_page_hotel_currency_area=0x7f080180;
		public static final int hotel_page_hotel_currency_title=0x7f080181;
		public static final int hotel_page_hotel_name=0x7f080182;
		public static final int hotel_page_hotel_name_title=0x7f080183;

		public static final int hotel_page_hotel_name_title1=0x7f080184;
		public static final int hotel_page_hotel_peoplenum_title=0x7f080185;
		public static final int hotel_page_hotel_phone=0x7f080186;
		public static final int hotel_page_hotel_phone1=0x7f080187;
		public static final int hotel_page_hotel_phone2=0x7f080188;
		public static final int hotel_page_hotel_phone_title=0x7f080189;
		public static final int hotel_page_hotel_photo_title=0x7f08018a;


		public static final int hotel_page_hotel_price=0x7f08018b;
		public static final int hotel_page_hotel_price_area=0x7f08018c;
		public static final int hotel_page_hotel_price_mark=0x7f08018d;

		public static final int hotel_page_hotel_price_moneymark=0x7f08018e;
		public static final int hotel_page_hotel_price_title=0x7f08018f;
		public static final int hotel_page_hotel_roomnum=0x7f080190;
		public static final int hotel_page_hotel_roomnum_title=0x7f080191;
		public static final int hotel_page_hotel_ticket_title=0x7f080192;

		public static final int hotel_page_loading_bg=0x7f080193;
		public static final int hotel_page_loading_rotate_icon=0x7f080194;
		public static final int hotel_page_peoplenum=0x7f080195;
		public static final int hotel_page_photo_gridview=0x7f080196;
		public static final int hotel_page_pointView=0x7f080197;

		public static final int hotel_page_price_zone=0x7f080198;
		public static final int hotel_page_roomnum=0x7f080199;
		public static final int hotel_page_search_btn_associate=0x7f08019a;
	}

}
