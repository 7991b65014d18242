/*
 * Maps each named string to a fixed int identifier, in the pattern of an Android string resource
 * table, so that code can look text up by id instead of holding the text. Every member is a public
 * static final int constant, and the class carries no state or logic of its own.
 */
package com.valdevia.share.core;

/**
 * Being final, the class cannot be subclassed, so each constant is reached only by its name on
 * this class.
 */
public final class R$string {
    /**
     * Each value here is a compile-time constant, so the Java compiler copies the number into
     * every class that uses it; changing a value without recompiling those callers leaves them
     * with the old number.
     */
    public static final int abc_action_bar_home_description = 2131689475;
    public static final int abc_action_bar_up_description = 2131689476;
    public static final int abc_action_menu_overflow_description = 2131689477;
    public static final int abc_action_mode_done = 2131689478;
    public static final int abc_activity_chooser_view_see_all = 2131689479;
    public static final int abc_activitychooserview_choose_application = 2131689480;
    public static final int abc_capital_off = 2131689481;
    public static final int abc_capital_on = 2131689482;
    public static final int abc_menu_alt_shortcut_label = 2131689483;
    public static final int abc_menu_ctrl_shortcut_label = 2131689484;
    public static final int abc_menu_delete_shortcut_label = 2131689485;
    public static final int abc_menu_enter_shortcut_label = 2131689486;
    public static final int abc_menu_function_shortcut_label = 2131689487;
    public static final int abc_menu_meta_shortcut_label = 2131689488;
    public static final int abc_menu_shift_shortcut_label = 2131689489;
    public static final int abc_menu_space_shortcut_label = 2131689490;
    public static final int abc_menu_sym_shortcut_label = 2131689491;
    public static final int abc_prepend_shortcut_label = 2131689492;
    public static final int abc_search_hint = 2131689493;
    public static final int abc_searchview_description_clear = 2131689494;
    public static final int abc_searchview_description_query = 2131689495;
    public static final int abc_searchview_description_search = 2131689496;
    public static final int abc_searchview_description_submit = 2131689497;
    public static final int abc_searchview_description_voice = 2131689498;
    public static final int abc_shareactionprovider_share_with = 2131689499;
    public static final int abc_shareactionprovider_share_with_application = 2131689500;
    public static final int abc_toolbar_collapse_description = 2131689501;
    /**
     * The values are not consecutive, for example 2131689501 is followed by 2131689565, so no code
     * may derive one id from a neighbour by adding or subtracting.
     */
    public static final int app_name = 2131689565;
    public static final int cancel = 2131689594;
    public static final int copy_link_share_get_content_failed = 2131689616;
    public static final int copy_link_share_get_content_success = 2131689617;
    public static final int email_share_get_content_failed = 2131689658;
    public static final int search_menu_title = 2131690216;
    public static final int share_base_request_content = 2131690225;
    public static final int share_check_dingding_version = 2131690226;
    public static final int share_check_wechat_version = 2131690227;
    public static final int share_dialog_car = 2131690229;
    public static final int share_dialog_car_other = 2131690230;
    public static final int share_dialog_dingding = 2131690231;
    public static final int share_dialog_email = 2131690232;
    public static final int share_dialog_gengduo = 2131690233;
    public static final int share_dialog_lianjie = 2131690234;
    public static final int share_dialog_qq = 2131690235;
    public static final int share_dialog_qq_zone = 2131690236;
    public static final int share_dialog_sms = 2131690237;
    public static final int share_dialog_weibo = 2131690238;
    public static final int share_dialog_wx = 2131690239;
    public static final int share_dialog_wx_circle = 2131690240;
    public static final int share_image_too_large = 2131690241;
    public static final int share_network_error_tips = 2131690242;
    public static final int share_pls_install_dingding = 2131690243;
    public static final int share_pls_install_wechat = 2131690244;
    public static final int share_qq_nocontent = 2131690245;
    public static final int share_wx_nocontent = 2131690247;
    public static final int status_bar_notification_info_overflow = 2131690264;
    public static final int v4_share = 2131690293;
    /**
     * These two values are lower than the ones just above them; declaration order carries no
     * meaning, and only the exact value matters for each name.
     */
    public static final int puberr = 2131690174;
    public static final int pubok = 2131690175;

    /**
     * The private constructor stops any instance from being made, because callers need only the
     * static constants.
     */
    private R$string() {
    }
}
