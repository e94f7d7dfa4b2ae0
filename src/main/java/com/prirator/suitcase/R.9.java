package com.prirator.suitcase;

public final class R {

    public static final class anim {
        public static final int activity_sliding_in=0x7f010000;
        public static final int activity_sliding_out=0x7f010001;
        public static final int dialog_base_progress=0x7f010002;
        public static final int head_in=0x7f010003;
        public static final int head_out=0x7f010004;
        public static final int insurance_recommand_webview_refresh_anim=0x7f010005;
        public static final int load=0x7f010006;
        public static final int main_page_pop_bg=0x7f010007;
        public static final int out_activity_sliding_in=0x7f010008;
        public static final int out_activity_sliding_out=0x7f010009;
        public static final int push_left_in=0x7f01000a;
        public static final int push_left_out=0x7f01000b;
        public static final int round_loading=0x7f01000c;
        public static final int search_anim_in=0x7f01000d;
        public static final int search_anim_out=0x7f01000e;
        public static final int shake_animation=0x7f01000f;
        public static final int slide_in_from_bottom=0x7f010010;
        public static final int slide_in_from_top=0x7f010011;
        public static final int slide_out_to_bottom=0x7f010012;
        public static final int slide_out_to_top=0x7f010013;
        public static final int translate_fun_move=0x7f010014;
        public static final int translate_page_recording=0x7f010015;
        public static final int translate_page_rotate=0x7f010016;
        public static final int travelassis_fun_move=0x7f010017;
        public static final int umeng_fb_audio_play_anim=0x7f010018;
        public static final int umeng_fb_dialog_enter_anim=0x7f010019;
        public static final int umeng_fb_dialog_exit_anim=0x7f01001a;
        public static final int xyz_anim_enter=0x7f01001b;
        public static final int xyz_anim_exit=0x7f01001c;
        public static final int xyz_anim_exit2=0x7f01001d;
    }
    public static final class array {
        public static final int id_type=0x7f020000;
        public static final int main_grid_items=0x7f020001;
        public static final int umeng_fb_contact_key_array=0x7f020002;
        public static final int umeng_fb_contact_type_array=0x7f020003;
        public static final int umeng_fb_tabs_title=0x7f020004;
    }

}
