/*
 * Holds named int constants for string lookups with no behaviour of its own, and no two fields
 * share a value. Each field is a static final int set from a literal, so the compiler copies the
 * number into any code that reads it, and a changed value reaches that code only once it is
 * recompiled.
 */
package com.valdevia.push.core;

/**
 * String resources
 */
public final class R$string {

    /**
     * Sits apart from the other hms_ fields, but its value lies between hms_is_spoof and
     * hms_spoof_hints.
     */
    public static final int hms_push_channel = 2131689826;

    /**
     * From here through abc_toolbar_collapse_description the values run 2131689475 to 2131689501,
     * one step per field for 27 fields.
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
     * These four values follow no run, so a new field's value cannot be found by counting from its
     * neighbour.
     */
    public static final int search_menu_title = 2131690216;
    public static final int status_bar_notification_info_overflow = 2131690264;
    public static final int app_name = 2131689565;
    public static final int push_cat_body = 2131690177;

    /**
     * One above push_cat_body, 2131690178 against 2131690177.
     */
    public static final int push_cat_head = 2131690178;
    public static final int sure = 2131690270;
    public static final int hms_apk_not_installed_hints = 2131689821;
    /**
     * The title field comes before the message field here but carries the higher value, 2131689823
     * against 2131689822.
     */
    public static final int hms_bindfaildlg_title = 2131689823;
    public static final int hms_bindfaildlg_message = 2131689822;
    public static final int hms_confirm = 2131689824;
    public static final int hms_is_spoof = 2131689825;
    public static final int hms_spoof_hints = 2131689827;
    public static final int system_default_channel = 2131690274;
    public static final int security_public_key = 2131690218;


    /**
     * The private constructor blocks instances, so callers reach the fields only through the class
     * name.
     */
    private R$string() {}

}
