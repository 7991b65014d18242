/*
 * Holds integer identifiers for drawable resources, one public static final int per drawable name,
 * which other code passes to Android resource lookups instead of the names. The class has no state
 * and no behavior. Each field has a constant initializer, so the Java compiler copies its value
 * into every class that reads it, and a changed value reaches only callers that are recompiled.
 * Every value here starts with the upper half 0x7f08, and the lower half tells the entries apart.
 * All of the values are distinct, so matching an identifier against one of these constants is an
 * exact integer comparison, not a range test.
 */
package com.valdevia.face.pt.core;

/**
 * Declared final with only a private constructor, so the class can be neither subclassed nor
 * instantiated from outside; it serves purely as a namespace for the static constants below.
 */
public final class R$drawable {
    /**
     * Empty and private because no member reads instance state; every field is static and is
     * reached through the class name.
     */
    private R$drawable() {
    }

    /**
     * Within a run of declarations, values rise in the same text order as the names. For example,
     * gradient_coverer_darker gets 0x7f080371 and gradient_coverer_lighter gets 0x7f080372,
     * because "d" sorts before "l".
     */
    public static final int gradient_coverer_darker = 0x7f080371;
    public static final int gradient_coverer_lighter = 0x7f080372;
    /**
     * The plain name and its _hl variant sit on neighbouring values, 0x7f08037e and 0x7f08037f.
     * The gap from the previous entry (0x372 to 0x37e) shows that the values are not packed
     * consecutively across the whole class.
     */
    public static final int guide_pos_points = 0x7f08037e;
    public static final int guide_pos_points_hl = 0x7f08037f;
    public static final int notification_action_background = 0x7f08097a;
    public static final int notification_bg = 0x7f08097b;
    /**
     * A shorter name sorts ahead of any longer name it is a prefix of, so notification_bg_low
     * (0x97c) comes before notification_bg_low_normal (0x97d) and notification_bg_low_pressed
     * (0x97e). Then notification_bg_normal (0x97f) follows, since "l" precedes "n".
     */
    public static final int notification_bg_low = 0x7f08097c;
    public static final int notification_bg_low_normal = 0x7f08097d;
    public static final int notification_bg_low_pressed = 0x7f08097e;
    public static final int notification_bg_normal = 0x7f08097f;
    public static final int notification_bg_normal_pressed = 0x7f080980;
    public static final int notification_icon_background = 0x7f080982;
    public static final int notification_template_icon_bg = 0x7f080983;
    public static final int notification_template_icon_low_bg = 0x7f080984;
    public static final int notification_tile_bg = 0x7f080985;
    public static final int notify_panel_notification_icon_bg = 0x7f080986;
    /**
     * The scan-frame entries run without a break from 0x7f0809c4 to 0x7f0809c8. Each _new name
     * sits right after its base name because the base is a prefix of it.
     */
    public static final int qrcode_scan_err_frame = 0x7f0809c4;
    public static final int qrcode_scan_frame = 0x7f0809c5;
    public static final int qrcode_scan_frame_new = 0x7f0809c6;
    public static final int qrcode_scan_line = 0x7f0809c7;
    public static final int qrcode_scan_line_new = 0x7f0809c8;
    public static final int rp_backcardhk = 0x7f0809e9;
    public static final int rp_backcardpic = 0x7f0809ea;
    public static final int rp_backward = 0x7f0809eb;
    public static final int rp_face_biometrics_dialog_shape = 0x7f0809ec;
    public static final int rp_face_border_white = 0x7f0809ed;
    public static final int rp_face_button_corner = 0x7f0809ee;
    public static final int rp_face_confirm_shape_corner = 0x7f0809ef;
    public static final int rp_face_guide_banner = 0x7f0809f0;
    /**
     * Numbered frames sort as text, not as numbers. blink1 is 0x9f1, blink10 is 0x9f2 and blink2
     * is 0x9f3, with blink9 last at 0x9fa. Code that steps through frames by adding 1 to an
     * identifier would therefore visit frame 10 right after frame 1.
     */
    public static final int rp_face_guide_blink1 = 0x7f0809f1;
    public static final int rp_face_guide_blink10 = 0x7f0809f2;
    public static final int rp_face_guide_blink2 = 0x7f0809f3;
    public static final int rp_face_guide_blink3 = 0x7f0809f4;
    public static final int rp_face_guide_blink4 = 0x7f0809f5;
    public static final int rp_face_guide_blink5 = 0x7f0809f6;
    public static final int rp_face_guide_blink6 = 0x7f0809f7;
    public static final int rp_face_guide_blink7 = 0x7f0809f8;
    public static final int rp_face_guide_blink8 = 0x7f0809f9;
    public static final int rp_face_guide_blink9 = 0x7f0809fa;
    /**
     * blink_anim lands one past the last numbered frame, at 0x9fb, because "_" sorts after every
     * digit. The name suggests the sequence the frames above belong to, but nothing in this class
     * links them.
     */
    public static final int rp_face_guide_blink_anim = 0x7f0809fb;
    /**
     * The mouth frames run from 1 to 13 over 0x9fc to 0xa08, again in text order: mouth1, mouth10
     * through mouth13, then mouth2 through mouth9. The frame number therefore never equals the
     * offset from the first entry, except for frame 1.
     */
    public static final int rp_face_guide_mouth1 = 0x7f0809fc;
    public static final int rp_face_guide_mouth10 = 0x7f0809fd;
    public static final int rp_face_guide_mouth11 = 0x7f0809fe;
    public static final int rp_face_guide_mouth12 = 0x7f0809ff;
    public static final int rp_face_guide_mouth13 = 0x7f080a00;
    public static final int rp_face_guide_mouth2 = 0x7f080a01;
    public static final int rp_face_guide_mouth3 = 0x7f080a02;
    public static final int rp_face_guide_mouth4 = 0x7f080a03;
    public static final int rp_face_guide_mouth5 = 0x7f080a04;
    public static final int rp_face_guide_mouth6 = 0x7f080a05;
    public static final int rp_face_guide_mouth7 = 0x7f080a06;
    public static final int rp_face_guide_mouth8 = 0x7f080a07;
    public static final int rp_face_guide_mouth9 = 0x7f080a08;
    public static final int rp_face_guide_mouth_anim = 0x7f080a09;
    /**
     * The pitch set repeats the thirteen-frame layout of the mouth set, covering 0xa0a to 0xa16.
     * pitch_anim follows at 0xa17, so each guide set plus its _anim entry fills one contiguous
     * block.
     */
    public static final int rp_face_guide_pitch1 = 0x7f080a0a;
    public static final int rp_face_guide_pitch10 = 0x7f080a0b;
    public static final int rp_face_guide_pitch11 = 0x7f080a0c;
    public static final int rp_face_guide_pitch12 = 0x7f080a0d;
    public static final int rp_face_guide_pitch13 = 0x7f080a0e;
    public static final int rp_face_guide_pitch2 = 0x7f080a0f;
    public static final int rp_face_guide_pitch3 = 0x7f080a10;
    public static final int rp_face_guide_pitch4 = 0x7f080a11;
    public static final int rp_face_guide_pitch5 = 0x7f080a12;
    public static final int rp_face_guide_pitch6 = 0x7f080a13;
    public static final int rp_face_guide_pitch7 = 0x7f080a14;
    public static final int rp_face_guide_pitch8 = 0x7f080a15;
    public static final int rp_face_guide_pitch9 = 0x7f080a16;
    public static final int rp_face_guide_pitch_anim = 0x7f080a17;
    /**
     * The yaw set has sixteen numbered frames instead of thirteen, covering 0xa18 to 0xa27, with
     * yaw_anim at 0xa28. A loop written for the thirteen-frame sets would miss three of these
     * frames.
     */
    public static final int rp_face_guide_yaw1 = 0x7f080a18;
    public static final int rp_face_guide_yaw10 = 0x7f080a19;
    public static final int rp_face_guide_yaw11 = 0x7f080a1a;
    public static final int rp_face_guide_yaw12 = 0x7f080a1b;
    public static final int rp_face_guide_yaw13 = 0x7f080a1c;
    public static final int rp_face_guide_yaw14 = 0x7f080a1d;
    public static final int rp_face_guide_yaw15 = 0x7f080a1e;
    public static final int rp_face_guide_yaw16 = 0x7f080a1f;
    public static final int rp_face_guide_yaw2 = 0x7f080a20;
    public static final int rp_face_guide_yaw3 = 0x7f080a21;
    public static final int rp_face_guide_yaw4 = 0x7f080a22;
    public static final int rp_face_guide_yaw5 = 0x7f080a23;
    public static final int rp_face_guide_yaw6 = 0x7f080a24;
    public static final int rp_face_guide_yaw7 = 0x7f080a25;
    public static final int rp_face_guide_yaw8 = 0x7f080a26;
    public static final int rp_face_guide_yaw9 = 0x7f080a27;
    public static final int rp_face_guide_yaw_anim = 0x7f080a28;
    /**
     * The progress-style entry is immediately followed by its _bg variant at 0xa2a, the same
     * prefix rule as the notification names above.
     */
    public static final int rp_face_init_progress_style = 0x7f080a29;
    public static final int rp_face_init_progress_style_bg = 0x7f080a2a;
    public static final int rp_face_introduction = 0x7f080a2b;
    public static final int rp_face_nav_button_back = 0x7f080a2c;
    public static final int rp_face_nav_dialog_button_shape = 0x7f080a2d;
    public static final int rp_face_nav_dialog_shape = 0x7f080a2e;
    public static final int rp_face_privacy_logo = 0x7f080a2f;
    public static final int rp_face_result_icon_fail = 0x7f080a30;
    public static final int rp_face_result_icon_ok = 0x7f080a31;
    public static final int rp_face_step_progress_bar = 0x7f080a32;
    public static final int rp_face_title_bar_text_back_color = 0x7f080a33;
    public static final int rp_face_top_back = 0x7f080a34;
    /**
     * Names outside the rp_face_ prefix are interleaved by plain text order. rp_frontcardpic
     * (0xa35) follows rp_face_top_back (0xa34) because "a" precedes "r" at the fourth character.
     */
    public static final int rp_frontcardpic = 0x7f080a35;
    public static final int rp_hkpassport_bg = 0x7f080a36;
    public static final int rp_ic_close = 0x7f080a37;
    public static final int rp_network_fail = 0x7f080a38;
    public static final int rp_paizhao = 0x7f080a39;
    public static final int rp_passport_bg = 0x7f080a3a;
    /**
     * rpsdk_face_win_bg (0xa3b) comes after every rp_ entry because "_" sorts before "s". It
     * closes the contiguous run that began at rp_backcardhk (0x9e9).
     */
    public static final int rpsdk_face_win_bg = 0x7f080a3b;
    /**
     * The taxi entries form another contiguous block, 0xaa2 to 0xaa7. Each _dark or _drak variant
     * sits just after the name it extends; both spellings are kept as they stand.
     */
    public static final int taxi_start_point_move = 0x7f080aa2;
    public static final int taxi_start_point_select_tip_call_taxi = 0x7f080aa3;
    public static final int taxi_start_point_select_tip_call_taxi_dark = 0x7f080aa4;
    public static final int taxi_start_point_tip_circle_bg = 0x7f080aa5;
    public static final int taxi_start_point_tip_circle_bg_drak = 0x7f080aa6;
    public static final int taxi_tip_shadow_scaled = 0x7f080aa7;
    /**
     * Values jump between single entries here: timepicker_item is 0xaa9 and toast_bg_default is
     * 0xab4. The gaps are not a count of anything in this class.
     */
    public static final int timepicker_item = 0x7f080aa9;
    public static final int toast_bg_default = 0x7f080ab4;
    public static final int tooltip_frame_dark = 0x7f080ab9;
    public static final int tooltip_frame_light = 0x7f080aba;
    /**
     * The vp_ entries fill one unbroken run from 0xad6 to 0xaf7, the largest values in the class.
     * Each normal, pressed and selector triple occupies three consecutive values in that text
     * order.
     */
    public static final int vp_bottom_controller_bg = 0x7f080ad6;
    public static final int vp_bottom_controller_seek_progress_drawable = 0x7f080ad7;
    public static final int vp_bottom_controller_seek_thumb = 0x7f080ad8;
    public static final int vp_brightness = 0x7f080ad9;
    public static final int vp_error_text_bg = 0x7f080ada;
    public static final int vp_fast_back = 0x7f080adb;
    public static final int vp_fast_forward = 0x7f080adc;
    public static final int vp_fullscreen = 0x7f080add;
    public static final int vp_fullscreen_attr_progress_bg = 0x7f080ade;
    public static final int vp_fullscreen_attr_progress_vertical = 0x7f080adf;
    public static final int vp_fullscreen_back = 0x7f080ae0;
    public static final int vp_fullscreen_back_normal = 0x7f080ae1;
    public static final int vp_fullscreen_back_pressed = 0x7f080ae2;
    public static final int vp_fullscreen_lock = 0x7f080ae3;
    public static final int vp_fullscreen_unlocked = 0x7f080ae4;
    public static final int vp_loading = 0x7f080ae5;
    public static final int vp_loading_selector = 0x7f080ae6;
    public static final int vp_minimize = 0x7f080ae7;
    /**
     * Within each triple, _normal precedes _pressed, which precedes _selector. For example,
     * vp_pause_normal is 0xae8, vp_pause_pressed is 0xae9 and vp_pause_selector is 0xaea.
     */
    public static final int vp_pause_normal = 0x7f080ae8;
    public static final int vp_pause_pressed = 0x7f080ae9;
    public static final int vp_pause_selector = 0x7f080aea;
    public static final int vp_play_normal = 0x7f080aeb;
    public static final int vp_play_pressed = 0x7f080aec;
    public static final int vp_play_selector = 0x7f080aed;
    public static final int vp_replay_normal = 0x7f080aee;
    public static final int vp_replay_pressed = 0x7f080aef;
    public static final int vp_replay_selector = 0x7f080af0;
    public static final int vp_seek_thumb_normal = 0x7f080af1;
    public static final int vp_seek_thumb_pressed = 0x7f080af2;
    public static final int vp_small_window_back_normal = 0x7f080af3;
    public static final int vp_small_window_back_pressed = 0x7f080af4;
    public static final int vp_small_window_back_selector = 0x7f080af5;
    public static final int vp_video_header_view_bg = 0x7f080af6;
    public static final int vp_volume = 0x7f080af7;
    /**
     * Declaration order restarts at 0x7f080002, below every value above, so field order in this
     * class does not follow numeric order. Code that maps a value back to a name must check all
     * fields rather than stop at the first larger value.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080002;
    public static final int abc_action_bar_item_background_material = 0x7f080003;
    public static final int abc_btn_borderless_material = 0x7f080004;
    public static final int abc_btn_check_material = 0x7f080005;
    public static final int abc_btn_check_material_anim = 0x7f080006;
    /**
     * Zero-padded suffixes keep text order and numeric order in agreement. For example, _mtrl_000
     * is 0x007 and _mtrl_015 is 0x008, unlike the unpadded frame numbers of the face guide sets.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080007;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080008;
    public static final int abc_btn_colored_material = 0x7f080009;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000a;
    public static final int abc_btn_radio_material = 0x7f08000b;
    public static final int abc_btn_radio_material_anim = 0x7f08000c;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000d;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08000e;
    /**
     * The switch frames use five-digit padding, _00001 at 0x00f and _00012 at 0x010. Their order
     * therefore holds for any frame number up to 99999.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08000f;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080010;
    public static final int abc_cab_background_internal_bg = 0x7f080011;
    public static final int abc_cab_background_top_material = 0x7f080012;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080013;
    public static final int abc_control_background_material = 0x7f080014;
    public static final int abc_dialog_material_background = 0x7f080015;
    public static final int abc_edit_text_material = 0x7f080016;
    public static final int abc_ic_ab_back_material = 0x7f080017;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080018;
    public static final int abc_ic_clear_material = 0x7f080019;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001a;
    public static final int abc_ic_go_search_api_material = 0x7f08001b;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001c;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001d;
    public static final int abc_ic_menu_overflow_material = 0x7f08001e;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08001f;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080020;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080021;
    public static final int abc_ic_search_api_material = 0x7f080022;
    public static final int abc_ic_star_black_16dp = 0x7f080023;
    public static final int abc_ic_star_black_36dp = 0x7f080024;
    public static final int abc_ic_star_black_48dp = 0x7f080025;
    public static final int abc_ic_star_half_black_16dp = 0x7f080026;
    public static final int abc_ic_star_half_black_36dp = 0x7f080027;
    public static final int abc_ic_star_half_black_48dp = 0x7f080028;
    public static final int abc_ic_voice_search_api_material = 0x7f080029;
    public static final int abc_item_background_holo_dark = 0x7f08002a;
    public static final int abc_item_background_holo_light = 0x7f08002b;
    public static final int abc_list_divider_material = 0x7f08002c;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08002d;
    public static final int abc_list_focused_holo = 0x7f08002e;
    public static final int abc_list_longpressed_holo = 0x7f08002f;
    public static final int abc_list_pressed_holo_dark = 0x7f080030;
    public static final int abc_list_pressed_holo_light = 0x7f080031;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080032;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080033;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080034;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080035;
    public static final int abc_list_selector_holo_dark = 0x7f080036;
    public static final int abc_list_selector_holo_light = 0x7f080037;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080038;
    public static final int abc_popup_background_mtrl_mult = 0x7f080039;
    public static final int abc_ratingbar_indicator_material = 0x7f08003a;
    public static final int abc_ratingbar_material = 0x7f08003b;
    public static final int abc_ratingbar_small_material = 0x7f08003c;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003d;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003e;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003f;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080040;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080041;
    public static final int abc_seekbar_thumb_material = 0x7f080042;
    public static final int abc_seekbar_tick_mark_material = 0x7f080043;
    public static final int abc_seekbar_track_material = 0x7f080044;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080045;
    public static final int abc_spinner_textfield_background_material = 0x7f080046;
    public static final int abc_switch_thumb_material = 0x7f080047;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080048;
    public static final int abc_tab_indicator_material = 0x7f080049;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004a;
    public static final int abc_text_cursor_material = 0x7f08004b;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004c;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004d;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f08004e;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f08004f;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080050;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080051;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080052;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080053;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080054;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080055;
    public static final int abc_textfield_search_material = 0x7f080056;
    /**
     * abc_vector_test, at 0x057, is the last abc_ entry; the next value used is 0x05e.
     */
    public static final int abc_vector_test = 0x7f080057;
    /**
     * The ajx3_ names sort before the ajx_ names because "3" precedes "_" in character order. That
     * is why the ajx3 entries take 0x05e to 0x062 and the ajx entries follow at 0x066 to 0x06a.
     */
    public static final int ajx3_common_loading = 0x7f08005e;
    public static final int ajx3_common_progressbar = 0x7f08005f;
    public static final int ajx3_pull_to_refresh_arrow = 0x7f080060;
    public static final int ajx3_pull_to_refresh_progress = 0x7f080061;
    public static final int ajx3_title_background = 0x7f080062;
    public static final int ajx_btn_bg = 0x7f080066;
    public static final int ajx_input_cursor_default = 0x7f080067;
    public static final int ajx_radio_btn_style = 0x7f080068;
    public static final int ajx_radio_checked = 0x7f080069;
    public static final int ajx_radio_unchecked = 0x7f08006a;
    /**
     * The btn_checkbox_ entries take four consecutive values from 0x216. The _animation names
     * follow the static states they start from, so checked_to_unchecked sits directly after
     * checked.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080216;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080217;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080218;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080219;
    /**
     * The radio entries follow the checkbox layout from 0x21c to 0x21f. off and off_to_on come
     * before on and on_to_off, because "f" sorts before "n" after "o".
     */
    public static final int btn_radio_off_mtrl = 0x7f08021c;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08021d;
    public static final int btn_radio_on_mtrl = 0x7f08021e;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08021f;

}
