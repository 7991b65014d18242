/*
 * Holds the integer IDs of drawable resources, one public constant per drawable name, so code can
 * ask the Android resource system for an image or background by ID instead of by file. Callers
 * pass a constant to APIs such as Resources.getDrawable or View.setBackgroundResource, which look
 * the ID up in the app's packed resource table. Every member is a static final int with a literal
 * value, so the Java compiler copies each value into the classes that use it rather than reading
 * it from here at run time. No state changes and no call order matters; the class only supplies
 * numbers.
 */
package com.valdevia.xlog.core;

/**
 * The class is final and has only constants and a private constructor, so it is never subclassed
 * and, outside reflection, never instantiated; callers read fields through the class name alone.
 */
public final class R$drawable
{

    /**
     * Each value must equal the ID the packed resource table gives the drawable of the same name.
     * If a number here is edited without rebuilding that table, a lookup either fails with
     * Resources.NotFoundException or quietly returns a different drawable. Because the values are
     * compile-time constants inlined into callers, a changed value only reaches classes that are
     * recompiled after the change.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080002;
    public static final int abc_action_bar_item_background_material = 0x7f080003;
    public static final int abc_btn_borderless_material = 0x7f080004;
    public static final int abc_btn_check_material = 0x7f080005;
    public static final int abc_btn_check_material_anim = 0x7f080006;
    /**
     * The _000 and _015 constants, like other numbered suffixes below, are separate IDs with no
     * arithmetic link between them; code must name each constant it wants rather than derive one
     * ID from another.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080007;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080008;
    public static final int abc_btn_colored_material = 0x7f080009;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000a;
    public static final int abc_btn_radio_material = 0x7f08000b;
    public static final int abc_btn_radio_material_anim = 0x7f08000c;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000d;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08000e;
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
     * The values rise in the same order as the names but skip numbers, for example 0x7f080057 here
     * and 0x7f08005e on the next line, so nothing may walk the range by adding one or assume that
     * two adjacent fields differ by one.
     */
    public static final int abc_vector_test = 0x7f080057;
    /**
     * Names in this class are unique, so each drawable has exactly one ID; two names that look
     * alike, such as ajx3_common_loading and ajx3_common_progressbar, still resolve to two
     * separate resources.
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
     * The gap from 0x7f08006a to 0x7f080216 is wider still, another case where a loop over
     * consecutive IDs would hit numbers that this class does not name.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080216;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080217;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080218;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080219;
    public static final int btn_radio_off_mtrl = 0x7f08021c;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08021d;
    public static final int btn_radio_on_mtrl = 0x7f08021e;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08021f;
    /**
     * The darker and lighter variants are independent IDs; choosing between them is left to the
     * calling code, which must pass the matching constant itself.
     */
    public static final int gradient_coverer_darker = 0x7f080371;
    public static final int gradient_coverer_lighter = 0x7f080372;
    public static final int guide_pos_points = 0x7f08037e;
    public static final int guide_pos_points_hl = 0x7f08037f;
    /**
     * The notification_ family shares a prefix only; each constant still maps to its own entry and
     * none implies another.
     */
    public static final int notification_action_background = 0x7f08097a;
    public static final int notification_bg = 0x7f08097b;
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
     * A name ending in _new, such as qrcode_scan_frame_new, is a separate constant with its own
     * value, so replacing qrcode_scan_frame with it in a caller changes which resource is loaded.
     */
    public static final int qrcode_scan_err_frame = 0x7f0809c4;
    public static final int qrcode_scan_frame = 0x7f0809c5;
    public static final int qrcode_scan_frame_new = 0x7f0809c6;
    public static final int qrcode_scan_line = 0x7f0809c7;
    public static final int qrcode_scan_line_new = 0x7f0809c8;
    public static final int taxi_start_point_move = 0x7f080aa2;
    public static final int taxi_start_point_select_tip_call_taxi = 0x7f080aa3;
    public static final int taxi_start_point_select_tip_call_taxi_dark = 0x7f080aa4;
    public static final int taxi_start_point_tip_circle_bg = 0x7f080aa5;
    /**
     * Names are used exactly as spelled here; a caller must write
     * taxi_start_point_tip_circle_bg_drak to reach this value, and any other spelling will not
     * compile.
     */
    public static final int taxi_start_point_tip_circle_bg_drak = 0x7f080aa6;
    public static final int taxi_tip_shadow_scaled = 0x7f080aa7;
    public static final int timepicker_item = 0x7f080aa9;
    public static final int toast_bg_default = 0x7f080ab4;
    public static final int tooltip_frame_dark = 0x7f080ab9;
    public static final int tooltip_frame_light = 0x7f080aba;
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
     * The _normal, _pressed and _selector constants for a control are three distinct IDs; a caller
     * that sets one of them gets only that resource.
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
    /**
     * Constants are grouped by name prefix and sorted, with IDs still ascending within and across
     * groups, so a new entry added in name order keeps the same layout.
     */
    public static final int vp_video_header_view_bg = 0x7f080af6;
    public static final int vp_volume = 0x7f080af7;

    /**
     * The empty private constructor means the class has no instance state and only its static
     * constants are reachable.
     */
    private R$drawable()
    {
    }
}
