/*
 * Holds fixed integer IDs for string resources, exposed as public static final int fields, so
 * callers can pass them where a resource ID is expected. The class cannot be instantiated, and
 * every field is read statically. Most fields are compile-time constants with their values written
 * inline. The pay_me_response group is declared without values and assigned in the static
 * initializer, so those values are set when the class is initialized rather than copied into
 * callers at compile time. Names run in alphabetical order and the values rise with them.
 */
package com.raltalor.purple.android.kiosk.purple.billing.google;

/**
 * IDs of string resources.
 */
public final class StringResourceIds {
    private StringResourceIds() {
        // private constructor to prevent instantiation
    }

    /**
     * The abc_ entries take consecutive values from 0x7f110001 to 0x7f110027, one apart in
     * declaration order; the entries after them keep the ascending order but leave gaps between
     * values.
     */
    public static final int abc_action_bar_home_description = 0x7f110001;
    public static final int abc_action_bar_up_description = 0x7f110002;
    public static final int abc_action_menu_overflow_description = 0x7f110003;
    public static final int abc_action_mode_done = 0x7f110004;
    public static final int abc_activity_chooser_view_see_all = 0x7f110005;
    public static final int abc_activitychooserview_choose_application = 0x7f110006;
    public static final int abc_capital_off = 0x7f110007;
    public static final int abc_capital_on = 0x7f110008;
    public static final int abc_font_family_body_1_material = 0x7f110009;
    public static final int abc_font_family_body_2_material = 0x7f11000a;
    public static final int abc_font_family_button_material = 0x7f11000b;
    public static final int abc_font_family_caption_material = 0x7f11000c;
    public static final int abc_font_family_display_1_material = 0x7f11000d;
    public static final int abc_font_family_display_2_material = 0x7f11000e;
    public static final int abc_font_family_display_3_material = 0x7f11000f;
    public static final int abc_font_family_display_4_material = 0x7f110010;
    public static final int abc_font_family_headline_material = 0x7f110011;
    public static final int abc_font_family_menu_material = 0x7f110012;
    public static final int abc_font_family_subhead_material = 0x7f110013;
    public static final int abc_font_family_title_material = 0x7f110014;
    public static final int abc_menu_alt_shortcut_label = 0x7f110015;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f110016;
    public static final int abc_menu_delete_shortcut_label = 0x7f110017;
    public static final int abc_menu_enter_shortcut_label = 0x7f110018;
    public static final int abc_menu_function_shortcut_label = 0x7f110019;
    public static final int abc_menu_meta_shortcut_label = 0x7f11001a;
    public static final int abc_menu_shift_shortcut_label = 0x7f11001b;
    public static final int abc_menu_space_shortcut_label = 0x7f11001c;
    public static final int abc_menu_sym_shortcut_label = 0x7f11001d;
    public static final int abc_prepend_shortcut_label = 0x7f11001e;
    public static final int abc_search_hint = 0x7f11001f;
    public static final int abc_searchview_description_clear = 0x7f110020;
    public static final int abc_searchview_description_query = 0x7f110021;
    public static final int abc_searchview_description_search = 0x7f110022;
    public static final int abc_searchview_description_submit = 0x7f110023;
    public static final int abc_searchview_description_voice = 0x7f110024;
    public static final int abc_shareactionprovider_share_with = 0x7f110025;
    public static final int abc_shareactionprovider_share_with_application = 0x7f110026;
    public static final int abc_toolbar_collapse_description = 0x7f110027;
    /**
     * Single-word and general entries such as cancel, ok and retry follow, still sorted by name
     * with rising values, e.g. done at 0x7f1100c7 is directly followed by download at 0x7f1100c8.
     */
    public static final int app_type = 0x7f110049;
    public static final int cancel = 0x7f110066;
    public static final int delete = 0x7f110094;
    public static final int done = 0x7f1100c7;
    public static final int download = 0x7f1100c8;
    public static final int edit = 0x7f1100d9;
    public static final int hint = 0x7f110126;
    public static final int kiosk = 0x7f110186;
    public static final int loading = 0x7f1101a3;
    public static final int newsfeed = 0x7f1101d5;
    public static final int notices_close = 0x7f1101dc;
    public static final int notices_default_style = 0x7f1101dd;
    public static final int notices_title = 0x7f1101df;
    public static final int ok = 0x7f1101ed;
    public static final int pause = 0x7f1101fa;
    /**
     * These are blank finals: Java requires each to be assigned exactly once in a static
     * initializer. Because they are not constant expressions, they cannot appear as case labels in
     * a switch, and other classes read them from this class at run time.
     */
    public static final int pay_me_response_bad_response;
    public static final int pay_me_response_billing_unavailable;
    public static final int pay_me_response_developer_error;
    public static final int pay_me_response_disposed;
    public static final int pay_me_response_error;
    public static final int pay_me_response_invalid_consumption;
    public static final int pay_me_response_item_already_owned;
    public static final int pay_me_response_item_not_owned;
    public static final int pay_me_response_item_unavailable;
    public static final int pay_me_response_missing_token;
    public static final int pay_me_response_ok;
    public static final int pay_me_response_remote_exception;
    public static final int pay_me_response_send_intent_failed;
    public static final int pay_me_response_signature_verification_failed;
    public static final int pay_me_response_subscriptions_not_available;
    public static final int pay_me_response_unknown_error;
    public static final int pay_me_response_unknown_purchase_response;
    public static final int pay_me_response_user_canceled;
    /**
     * The pref_ keys resume after the pay_me_response range, starting at 0x7f11020f, three above
     * the last value assigned in the static block.
     */
    public static final int pref_app_onboarding_shown = 0x7f11020f;
    public static final int pref_category_general = 0x7f110210;
    public static final int pref_category_storage = 0x7f110211;
    public static final int pref_screen_storage_delete = 0x7f11021b;
    public static final int pref_screen_storage_move = 0x7f11021c;
    public static final int pref_settings_default_storage = 0x7f11021d;
    public static final int pref_storage_delete = 0x7f11021e;
    public static final int pref_storage_missing_path_warning_shown = 0x7f11021f;
    public static final int pref_storage_move = 0x7f110220;
    public static final int pref_tracking_enabled = 0x7f110224;
    public static final int purchase = 0x7f11022b;
    public static final int purple_common_progress_default_message = 0x7f110234;
    public static final int purple_common_progress_default_title = 0x7f110235;
    public static final int retry = 0x7f110242;
    public static final int save = 0x7f110243;
    public static final int search_menu_title = 0x7f110247;
    public static final int status_bar_notification_info_overflow = 0x7f11029a;
    public static final int stop = 0x7f11029b;

    static {
        // Assigns the 18 pay_me_response values in declaration order, consecutive from 0x7f1101fb
        // to 0x7f11020c, filling the gap between pause at 0x7f1101fa and
        // pref_app_onboarding_shown; leaving any of them unassigned here would not compile.
        pay_me_response_bad_response = 0x7f1101fb;
        pay_me_response_billing_unavailable = 0x7f1101fc;
        pay_me_response_developer_error = 0x7f1101fd;
        pay_me_response_disposed = 0x7f1101fe;
        pay_me_response_error = 0x7f1101ff;
        pay_me_response_invalid_consumption = 0x7f110200;
        pay_me_response_item_already_owned = 0x7f110201;
        pay_me_response_item_not_owned = 0x7f110202;
        pay_me_response_item_unavailable = 0x7f110203;
        pay_me_response_missing_token = 0x7f110204;
        pay_me_response_ok = 0x7f110205;
        pay_me_response_remote_exception = 0x7f110206;
        pay_me_response_send_intent_failed = 0x7f110207;
        pay_me_response_signature_verification_failed = 0x7f110208;
        pay_me_response_subscriptions_not_available = 0x7f110209;
        pay_me_response_unknown_error = 0x7f11020a;
        pay_me_response_unknown_purchase_response = 0x7f11020b;
        pay_me_response_user_canceled = 0x7f11020c;
    }
}
