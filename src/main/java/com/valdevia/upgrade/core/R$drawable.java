/*
 * Holds integer resource IDs for drawables, one public static final int per name, for calling code
 * to pass wherever the Android platform expects a drawable resource ID. The class has no behavior
 * and no state beyond these constants, and the final modifier plus a private constructor leave
 * only static access. Every value shares the high bits 0x7f08, and the low 16 bits rise in the
 * same order as the field names sort, so an ID picks out one drawable but its size or position
 * means nothing to callers.
 */
package com.valdevia.upgrade.core;

/**
 * Each field is a constant variable initialized with a literal, so the Java compiler copies its
 * value into every class that reads it. Editing a number here therefore changes nothing in callers
 * that were already compiled until they are rebuilt too, and two fields must never share a value
 * or one lookup would silently return the other drawable.
 */
public final class R$drawable
{
	/* Drawable */
	public final static int abc_ab_share_pack_mtrl_alpha = 0x7f080002;
	public final static int abc_action_bar_item_background_material = 0x7f080003;
	public final static int abc_btn_borderless_material = 0x7f080004;
	public final static int abc_btn_check_material = 0x7f080005;
	public final static int abc_btn_check_material_anim = 0x7f080006;
	public final static int abc_btn_check_to_on_mtrl_000 = 0x7f080007;
	public final static int abc_btn_check_to_on_mtrl_015 = 0x7f080008;
	public final static int abc_btn_colored_material = 0x7f080009;
	public final static int abc_btn_default_mtrl_shape = 0x7f08000a;
	public final static int abc_btn_radio_material = 0x7f08000b;
	public final static int abc_btn_radio_material_anim = 0x7f08000c;
	public final static int abc_btn_radio_to_on_mtrl_000 = 0x7f08000d;
	public final static int abc_btn_radio_to_on_mtrl_015 = 0x7f08000e;
	/**
	 * The entry indices keep rising by one through this run, from 0x000f here to 0x0057 at
	 * abc_vector_test, but callers should still name each field rather than step from one ID to
	 * the next.
	 */
	public final static int abc_btn_switch_to_on_mtrl_00001 = 0x7f08000f;
	public final static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080010;
	public final static int abc_cab_background_internal_bg = 0x7f080011;
	public final static int abc_cab_background_top_material = 0x7f080012;
	public final static int abc_cab_background_top_mtrl_alpha = 0x7f080013;
	public final static int abc_control_background_material = 0x7f080014;
	public final static int abc_dialog_material_background = 0x7f080015;
	public final static int abc_edit_text_material = 0x7f080016;
	public final static int abc_ic_ab_back_material = 0x7f080017;
	public final static int abc_ic_arrow_drop_right_black_24dp = 0x7f080018;
	public final static int abc_ic_clear_material = 0x7f080019;
	public final static int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001a;
	public final static int abc_ic_go_search_api_material = 0x7f08001b;
	public final static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001c;
	public final static int abc_ic_menu_cut_mtrl_alpha = 0x7f08001d;
	public final static int abc_ic_menu_overflow_material = 0x7f08001e;
	public final static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08001f;
	public final static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080020;
	public final static int abc_ic_menu_share_mtrl_alpha = 0x7f080021;
	public final static int abc_ic_search_api_material = 0x7f080022;
	public final static int abc_ic_star_black_16dp = 0x7f080023;
	public final static int abc_ic_star_black_36dp = 0x7f080024;
	public final static int abc_ic_star_black_48dp = 0x7f080025;
	public final static int abc_ic_star_half_black_16dp = 0x7f080026;
	public final static int abc_ic_star_half_black_36dp = 0x7f080027;
	public final static int abc_ic_star_half_black_48dp = 0x7f080028;
	public final static int abc_ic_voice_search_api_material = 0x7f080029;
	public final static int abc_item_background_holo_dark = 0x7f08002a;
	public final static int abc_item_background_holo_light = 0x7f08002b;
	public final static int abc_list_divider_material = 0x7f08002c;
	public final static int abc_list_divider_mtrl_alpha = 0x7f08002d;
	public final static int abc_list_focused_holo = 0x7f08002e;
	public final static int abc_list_longpressed_holo = 0x7f08002f;
	public final static int abc_list_pressed_holo_dark = 0x7f080030;
	public final static int abc_list_pressed_holo_light = 0x7f080031;
	public final static int abc_list_selector_background_transition_holo_dark = 0x7f080032;
	public final static int abc_list_selector_background_transition_holo_light = 0x7f080033;
	public final static int abc_list_selector_disabled_holo_dark = 0x7f080034;
	public final static int abc_list_selector_disabled_holo_light = 0x7f080035;
	public final static int abc_list_selector_holo_dark = 0x7f080036;
	public final static int abc_list_selector_holo_light = 0x7f080037;
	public final static int abc_menu_hardkey_panel_mtrl_mult = 0x7f080038;
	public final static int abc_popup_background_mtrl_mult = 0x7f080039;
	public final static int abc_ratingbar_indicator_material = 0x7f08003a;
	public final static int abc_ratingbar_material = 0x7f08003b;
	public final static int abc_ratingbar_small_material = 0x7f08003c;
	public final static int abc_scrubber_control_off_mtrl_alpha = 0x7f08003d;
	public final static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003e;
	public final static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003f;
	public final static int abc_scrubber_primary_mtrl_alpha = 0x7f080040;
	public final static int abc_scrubber_track_mtrl_alpha = 0x7f080041;
	public final static int abc_seekbar_thumb_material = 0x7f080042;
	public final static int abc_seekbar_tick_mark_material = 0x7f080043;
	public final static int abc_seekbar_track_material = 0x7f080044;
	public final static int abc_spinner_mtrl_am_alpha = 0x7f080045;
	public final static int abc_spinner_textfield_background_material = 0x7f080046;
	public final static int abc_switch_thumb_material = 0x7f080047;
	public final static int abc_switch_track_mtrl_alpha = 0x7f080048;
	public final static int abc_tab_indicator_material = 0x7f080049;
	public final static int abc_tab_indicator_mtrl_alpha = 0x7f08004a;
	public final static int abc_text_cursor_material = 0x7f08004b;
	public final static int abc_text_select_handle_left_mtrl_dark = 0x7f08004c;
	public final static int abc_text_select_handle_left_mtrl_light = 0x7f08004d;
	public final static int abc_text_select_handle_middle_mtrl_dark = 0x7f08004e;
	public final static int abc_text_select_handle_middle_mtrl_light = 0x7f08004f;
	public final static int abc_text_select_handle_right_mtrl_dark = 0x7f080050;
	public final static int abc_text_select_handle_right_mtrl_light = 0x7f080051;
	public final static int abc_textfield_activated_mtrl_alpha = 0x7f080052;
	public final static int abc_textfield_default_mtrl_alpha = 0x7f080053;
	public final static int abc_textfield_search_activated_mtrl_alpha = 0x7f080054;
	public final static int abc_textfield_search_default_mtrl_alpha = 0x7f080055;
	public final static int abc_textfield_search_material = 0x7f080056;
	public final static int abc_vector_test = 0x7f080057;
	/**
	 * The index jumps from 0x0057 on the line above to 0x005e here, so the six values 0x0058
	 * through 0x005d belong to no field in this class. Any code that walks IDs by adding 1 would
	 * land on values that match nothing listed.
	 */
	public final static int ajx3_common_loading = 0x7f08005e;
	public final static int ajx3_common_progressbar = 0x7f08005f;
	public final static int ajx3_pull_to_refresh_arrow = 0x7f080060;
	public final static int ajx3_pull_to_refresh_progress = 0x7f080061;
	public final static int ajx3_title_background = 0x7f080062;
	/**
	 * ajx3_ names get lower IDs than ajx_ names because IDs follow character order, and '3' (0x33)
	 * sorts before '_' (0x5f). So 0x7f080062 for ajx3_title_background comes just before
	 * 0x7f080066 here.
	 */
	public final static int ajx_btn_bg = 0x7f080066;
	public final static int ajx_input_cursor_default = 0x7f080067;
	public final static int ajx_radio_btn_style = 0x7f080068;
	public final static int ajx_radio_checked = 0x7f080069;
	public final static int ajx_radio_unchecked = 0x7f08006a;
	/**
	 * The entry index leaps from 0x006a to 0x0216 at this line, another sign that an ID's numeric
	 * distance from its neighbor says nothing about how many drawables lie between them.
	 */
	public final static int btn_checkbox_checked_mtrl = 0x7f080216;
	public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080217;
	public final static int btn_checkbox_unchecked_mtrl = 0x7f080218;
	public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080219;
	/**
	 * Indices 0x021a and 0x021b are skipped between the unchecked-checkbox animation and this
	 * entry, so this run of four radio IDs starts at 0x021c, not 0x021a.
	 */
	public final static int btn_radio_off_mtrl = 0x7f08021c;
	public final static int btn_radio_off_to_on_mtrl_animation = 0x7f08021d;
	public final static int btn_radio_on_mtrl = 0x7f08021e;
	public final static int btn_radio_on_to_off_mtrl_animation = 0x7f08021f;
	/**
	 * The two gradient IDs, 0x0371 and 0x0372, are adjacent, but nothing in the class ties one to
	 * the other; each is looked up on its own.
	 */
	public final static int gradient_coverer_darker = 0x7f080371;
	public final static int gradient_coverer_lighter = 0x7f080372;
	public final static int guide_pos_points = 0x7f08037e;
	public final static int guide_pos_points_hl = 0x7f08037f;
	/**
	 * After guide_pos_points_hl at 0x037f the index resumes at 0x097a. Within the notification run
	 * that begins here, values climb by one except that 0x0981 is skipped before
	 * notification_icon_background.
	 */
	public final static int notification_action_background = 0x7f08097a;
	public final static int notification_bg = 0x7f08097b;
	public final static int notification_bg_low = 0x7f08097c;
	public final static int notification_bg_low_normal = 0x7f08097d;
	public final static int notification_bg_low_pressed = 0x7f08097e;
	public final static int notification_bg_normal = 0x7f08097f;
	public final static int notification_bg_normal_pressed = 0x7f080980;
	public final static int notification_icon_background = 0x7f080982;
	public final static int notification_template_icon_bg = 0x7f080983;
	public final static int notification_template_icon_low_bg = 0x7f080984;
	public final static int notification_tile_bg = 0x7f080985;
	public final static int notify_panel_notification_icon_bg = 0x7f080986;
	/**
	 * The five qrcode entries run contiguously from 0x09c4 to 0x09c8 and keep to the alphabetical
	 * order of their names, with err_frame first because 'e' sorts before 'f'.
	 */
	public final static int qrcode_scan_err_frame = 0x7f0809c4;
	public final static int qrcode_scan_frame = 0x7f0809c5;
	public final static int qrcode_scan_frame_new = 0x7f0809c6;
	public final static int qrcode_scan_line = 0x7f0809c7;
	public final static int qrcode_scan_line_new = 0x7f0809c8;
	/**
	 * Sorting by name places notify_ just after notification_ and before qrcode_ and taxi_, which
	 * is why notify_panel_notification_icon_bg holds 0x0986 and this entry the higher 0x0aa2.
	 */
	public final static int taxi_start_point_move = 0x7f080aa2;
	public final static int taxi_start_point_select_tip_call_taxi = 0x7f080aa3;
	public final static int taxi_start_point_select_tip_call_taxi_dark = 0x7f080aa4;
	public final static int taxi_start_point_tip_circle_bg = 0x7f080aa5;
	public final static int taxi_start_point_tip_circle_bg_drak = 0x7f080aa6;
	public final static int taxi_tip_shadow_scaled = 0x7f080aa7;
	/**
	 * The index skips 0x0aa8 between taxi_tip_shadow_scaled and this entry, and then jumps from
	 * 0x0aa9 to 0x0ab4 at toast_bg_default, so neither neighbor can be reached by arithmetic from
	 * this value.
	 */
	public final static int timepicker_item = 0x7f080aa9;
	public final static int toast_bg_default = 0x7f080ab4;
	public final static int tooltip_frame_dark = 0x7f080ab9;
	public final static int tooltip_frame_light = 0x7f080aba;
	/**
	 * The vp_ entries form one unbroken run from 0x0ad6 up to 0x0af7, 34 consecutive indices for
	 * the 34 fields through vp_volume, again in name order.
	 */
	public final static int vp_bottom_controller_bg = 0x7f080ad6;
	public final static int vp_bottom_controller_seek_progress_drawable = 0x7f080ad7;
	public final static int vp_bottom_controller_seek_thumb = 0x7f080ad8;
	public final static int vp_brightness = 0x7f080ad9;
	public final static int vp_error_text_bg = 0x7f080ada;
	public final static int vp_fast_back = 0x7f080adb;
	public final static int vp_fast_forward = 0x7f080adc;
	public final static int vp_fullscreen = 0x7f080add;
	public final static int vp_fullscreen_attr_progress_bg = 0x7f080ade;
	public final static int vp_fullscreen_attr_progress_vertical = 0x7f080adf;
	public final static int vp_fullscreen_back = 0x7f080ae0;
	public final static int vp_fullscreen_back_normal = 0x7f080ae1;
	public final static int vp_fullscreen_back_pressed = 0x7f080ae2;
	public final static int vp_fullscreen_lock = 0x7f080ae3;
	public final static int vp_fullscreen_unlocked = 0x7f080ae4;
	public final static int vp_loading = 0x7f080ae5;
	public final static int vp_loading_selector = 0x7f080ae6;
	public final static int vp_minimize = 0x7f080ae7;
	/**
	 * The normal, pressed and selector entries for pause, play and replay each sit in consecutive
	 * slots, but each must still be referenced by its own field.
	 */
	public final static int vp_pause_normal = 0x7f080ae8;
	public final static int vp_pause_pressed = 0x7f080ae9;
	public final static int vp_pause_selector = 0x7f080aea;
	public final static int vp_play_normal = 0x7f080aeb;
	public final static int vp_play_pressed = 0x7f080aec;
	public final static int vp_play_selector = 0x7f080aed;
	public final static int vp_replay_normal = 0x7f080aee;
	public final static int vp_replay_pressed = 0x7f080aef;
	public final static int vp_replay_selector = 0x7f080af0;
	public final static int vp_seek_thumb_normal = 0x7f080af1;
	public final static int vp_seek_thumb_pressed = 0x7f080af2;
	public final static int vp_small_window_back_normal = 0x7f080af3;
	public final static int vp_small_window_back_pressed = 0x7f080af4;
	public final static int vp_small_window_back_selector = 0x7f080af5;
	public final static int vp_video_header_view_bg = 0x7f080af6;
	public final static int vp_volume = 0x7f080af7;
	
	/**
	 * A private, empty constructor means no instance of this class can be created from outside it,
	 * and since every member is static, an instance would hold nothing anyway.
	 */
	private R$drawable(){}
}
