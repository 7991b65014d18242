/*
 * Holds a fixed table of names, each mapped to an int through a public static final field of a
 * final class whose only constructor is private. Callers read the values statically; nothing is
 * mutable and there are no methods, so there is no shared state and no call order. Each field is a
 * compile-time constant, so the Java compiler copies its number into every class that reads it,
 * and a changed value reaches a caller only after that caller is recompiled. Declaration order
 * does not follow numeric order, so no value can be inferred from a field's position.
 */
package com.valdevia.security.core;

/**
 * Being final and constant-only, the class can be referenced in switch case labels, since each
 * field is a constant expression of type int.
 */
public final class R$drawable {

    /**
     * Within this family the variants sit next to each other: play uses 2131233515 for normal,
     * 2131233516 for pressed and 2131233517 for selector. Pause follows the same pattern with
     * 2131233512, 2131233513 and 2131233514, even though pressed is declared before normal.
     */
    public static final int vp_play_pressed = 2131233516;
    public static final int vp_play_normal = 2131233515;
    public static final int vp_play_selector = 2131233517;
    public static final int vp_pause_pressed = 2131233513;
    public static final int vp_pause_normal = 2131233512;
    public static final int vp_pause_selector = 2131233514;
    /**
     * Replay is the only triple here declared in its numeric order, 2131233518 through 2131233520.
     */
    public static final int vp_replay_normal = 2131233518;
    public static final int vp_replay_pressed = 2131233519;
    public static final int vp_replay_selector = 2131233520;
    /**
     * The 34 constants whose names start with vp_ take every value from 2131233494 to 2131233527
     * exactly once. So a new one cannot reuse a number in that run without clashing.
     */
    public static final int vp_loading = 2131233509;
    public static final int vp_loading_selector = 2131233510;
    public static final int vp_error_text_bg = 2131233498;
    public static final int vp_fullscreen = 2131233501;
    public static final int vp_minimize = 2131233511;

    /**
     * These two are adjacent, 2131233499 then 2131233500, and sit between vp_error_text_bg
     * (2131233498) and vp_fullscreen (2131233501).
     */
    public static final int vp_fast_back = 2131233499;
    public static final int vp_fast_forward = 2131233500;

    /**
     * Unlike the play triple, the unsuffixed vp_fullscreen_back (2131233504) is lower than its
     * normal (2131233505) and pressed (2131233506) forms. Code must not compute one variant by
     * adding an offset to another.
     */
    public static final int vp_fullscreen_back_normal = 2131233505;
    public static final int vp_fullscreen_back_pressed = 2131233506;
    public static final int vp_fullscreen_back = 2131233504;

    /**
     * vp_volume at 2131233527 is the highest value in the vp_ run, and vp_bottom_controller_bg at
     * 2131233494 is the lowest, yet they are declared a few lines apart.
     */
    public static final int vp_fullscreen_unlocked = 2131233508;
    public static final int vp_volume = 2131233527;
    public static final int vp_brightness = 2131233497;
    public static final int vp_bottom_controller_bg = 2131233494;

    public static final int vp_fullscreen_lock = 2131233507;
    public static final int vp_small_window_back_normal = 2131233523;
    public static final int vp_small_window_back_pressed = 2131233524;
    public static final int vp_small_window_back_selector = 2131233525;

    /**
     * Declared vertical-first, but progress_bg holds the lower number (2131233502 against
     * 2131233503).
     */
    public static final int vp_fullscreen_attr_progress_vertical = 2131233503;
    public static final int vp_fullscreen_attr_progress_bg = 2131233502;

    /**
     * The controller's own thumb (2131233496) is far from the separate normal/pressed thumb pair
     * (2131233521 and 2131233522). Nothing ties their values together.
     */
    public static final int vp_bottom_controller_seek_thumb = 2131233496;
    public static final int vp_seek_thumb_normal = 2131233521;

    public static final int vp_seek_thumb_pressed = 2131233522;

    public static final int vp_video_header_view_bg = 2131233526;
    public static final int vp_bottom_controller_seek_progress_drawable = 2131233495;


    /**
     * The numeric suffixes in these names do not track the values. 00001 maps to 2131230735 and
     * 00012 to 2131230736, consecutive numbers despite suffixes eleven apart.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230735;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230736;
    /**
     * From abc_ic_ab_back_material onward the values rise by one per line up to abc_vector_test at
     * 2131230807. This run carries on directly from abc_edit_text_material (2131230742) declared
     * near the end of the class.
     */
    public static final int abc_ic_ab_back_material = 2131230743;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230744;
    public static final int abc_ic_clear_material = 2131230745;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230746;
    public static final int abc_ic_go_search_api_material = 2131230747;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230748;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230749;
    public static final int abc_ic_menu_overflow_material = 2131230750;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230751;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230752;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230753;
    public static final int abc_ic_search_api_material = 2131230754;
    public static final int abc_ic_star_black_16dp = 2131230755;
    public static final int abc_ic_star_black_36dp = 2131230756;
    public static final int abc_ic_star_black_48dp = 2131230757;
    public static final int abc_ic_star_half_black_16dp = 2131230758;
    public static final int abc_ic_star_half_black_36dp = 2131230759;
    public static final int abc_ic_star_half_black_48dp = 2131230760;
    public static final int abc_ic_voice_search_api_material = 2131230761;
    public static final int abc_item_background_holo_dark = 2131230762;
    public static final int abc_item_background_holo_light = 2131230763;
    public static final int abc_list_divider_material = 2131230764;
    public static final int abc_list_divider_mtrl_alpha = 2131230765;
    public static final int abc_list_focused_holo = 2131230766;
    public static final int abc_list_longpressed_holo = 2131230767;
    public static final int abc_list_pressed_holo_dark = 2131230768;
    public static final int abc_list_pressed_holo_light = 2131230769;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230770;
    public static final int abc_list_selector_background_transition_holo_light = 2131230771;
    public static final int abc_list_selector_disabled_holo_dark = 2131230772;
    public static final int abc_list_selector_disabled_holo_light = 2131230773;
    public static final int abc_list_selector_holo_dark = 2131230774;
    public static final int abc_list_selector_holo_light = 2131230775;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230776;
    public static final int abc_popup_background_mtrl_mult = 2131230777;
    public static final int abc_ratingbar_indicator_material = 2131230778;
    public static final int abc_ratingbar_material = 2131230779;
    public static final int abc_ratingbar_small_material = 2131230780;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230781;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230782;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230783;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230784;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230785;
    public static final int abc_seekbar_thumb_material = 2131230786;
    public static final int abc_seekbar_tick_mark_material = 2131230787;
    public static final int abc_seekbar_track_material = 2131230788;
    public static final int abc_spinner_mtrl_am_alpha = 2131230789;
    public static final int abc_spinner_textfield_background_material = 2131230790;
    public static final int abc_switch_thumb_material = 2131230791;
    public static final int abc_switch_track_mtrl_alpha = 2131230792;
    public static final int abc_tab_indicator_material = 2131230793;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230794;
    public static final int abc_text_cursor_material = 2131230795;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230796;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230797;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230798;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230799;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230800;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230801;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230802;
    public static final int abc_textfield_default_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230804;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230805;
    public static final int abc_textfield_search_material = 2131230806;
    public static final int abc_vector_test = 2131230807;
    /**
     * The checkbox group runs 2131231254 to 2131231257 and the radio group 2131231260 to
     * 2131231263. Each is in declared order with static and animated entries interleaved.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231254;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231255;
    public static final int btn_checkbox_unchecked_mtrl = 2131231256;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231257;
    public static final int btn_radio_off_mtrl = 2131231260;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231261;
    public static final int btn_radio_on_mtrl = 2131231262;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231263;
    /**
     * These two fill slots inside the later abc_btn block. 2131230726 lies between
     * abc_btn_check_material (2131230725) and abc_btn_check_to_on_mtrl_000 (2131230727), and
     * 2131230732 between abc_btn_radio_material and abc_btn_radio_to_on_mtrl_000.
     */
    public static final int abc_btn_check_material_anim = 2131230726;
    public static final int abc_btn_radio_material_anim = 2131230732;

    public static final int gradient_coverer_darker = 2131231601;
    public static final int gradient_coverer_lighter = 2131231602;
    public static final int guide_pos_points = 2131231614;
    public static final int guide_pos_points_hl = 2131231615;

    /**
     * The ajx3_ entries are consecutive in declared order, 2131230814 through 2131230818.
     */
    public static final int ajx3_common_loading = 2131230814;
    public static final int ajx3_common_progressbar = 2131230815;
    public static final int ajx3_pull_to_refresh_arrow = 2131230816;
    public static final int ajx3_pull_to_refresh_progress = 2131230817;
    public static final int ajx3_title_background = 2131230818;

    public static final int ajx_input_cursor_default = 2131230823;

    /**
     * ajx_btn_bg is declared last of its group but holds the lowest value, 2131230822, one below
     * ajx_input_cursor_default.
     */
    public static final int ajx_radio_btn_style = 2131230824;
    public static final int ajx_radio_checked = 2131230825;
    public static final int ajx_radio_unchecked = 2131230826;
    public static final int ajx_btn_bg = 2131230822;

    /**
     * Dark and light variants are adjacent numbers, for example 2131233445 and 2131233446 for the
     * circle background, so they differ by one only because of their names' order.
     */
    public static final int taxi_start_point_move = 2131233442;
    public static final int taxi_start_point_select_tip_call_taxi = 2131233443;
    public static final int taxi_start_point_select_tip_call_taxi_dark = 2131233444;
    public static final int taxi_start_point_tip_circle_bg = 2131233445;
    public static final int taxi_start_point_tip_circle_bg_drak = 2131233446;
    public static final int taxi_tip_shadow_scaled = 2131233447;
    public static final int tooltip_frame_dark = 2131233465;
    public static final int tooltip_frame_light = 2131233466;
    /**
     * notification_action_background is declared after the other notification entries yet has the
     * lowest value, 2131233146. notify_panel_notification_icon_bg ends the range at 2131233158.
     */
    public static final int notification_bg = 2131233147;
    public static final int notification_bg_low = 2131233148;
    public static final int notification_bg_low_normal = 2131233149;
    public static final int notification_bg_low_pressed = 2131233150;
    public static final int notification_bg_normal = 2131233151;
    public static final int notification_bg_normal_pressed = 2131233152;
    public static final int notification_icon_background = 2131233154;
    public static final int notification_template_icon_bg = 2131233155;
    public static final int notification_template_icon_low_bg = 2131233156;
    public static final int notification_tile_bg = 2131233157;
    public static final int notification_action_background = 2131233146;
    public static final int notify_panel_notification_icon_bg = 2131233158;
    public static final int toast_bg_default = 2131233460;
    /**
     * qrcode_scan_frame_new (2131233222) is declared before qrcode_scan_err_frame (2131233220).
     * The _new line variant (2131233224) is one above the plain line (2131233223), so "new" does
     * not mean a lower or higher number by rule.
     */
    public static final int qrcode_scan_frame_new = 2131233222;
    public static final int qrcode_scan_err_frame = 2131233220;
    public static final int qrcode_scan_frame = 2131233221;
    public static final int qrcode_scan_line_new = 2131233224;
    public static final int qrcode_scan_line = 2131233223;

    /**
     * This block supplies the abc values below 2131230743, from 2131230722 up to
     * abc_edit_text_material at 2131230742. Together with the earlier abc list, the run is
     * continuous.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230722;
    public static final int abc_action_bar_item_background_material = 2131230723;
    public static final int abc_btn_borderless_material = 2131230724;
    public static final int abc_btn_check_material = 2131230725;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230727;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230728;
    public static final int abc_btn_colored_material = 2131230729;
    public static final int abc_btn_default_mtrl_shape = 2131230730;
    public static final int abc_btn_radio_material = 2131230731;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230733;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230734;
    public static final int abc_cab_background_internal_bg = 2131230737;
    public static final int abc_cab_background_top_material = 2131230738;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230739;
    public static final int abc_control_background_material = 2131230740;
    public static final int abc_dialog_material_background = 2131230741;
    public static final int abc_edit_text_material = 2131230742;
    /**
     * timepicker_item at 2131233449 is grouped with the abc entries by position only; its value
     * lies among the taxi_ and toast numbers.
     */
    public static final int timepicker_item = 2131233449;

    /**
     * The empty private constructor keeps any outside code from creating instances. Combined with
     * the final modifier, the class serves only as a namespace for the constants.
     */
    private R$drawable() {

    }
}
