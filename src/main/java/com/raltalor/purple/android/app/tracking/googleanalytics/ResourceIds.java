/*
 * Holds a flat table of named int constants and nothing else, read statically as ResourceIds.ok.
 * Values rise strictly from field to field, so no two names share a value and each value maps back
 * to a single name. Most steps are one, but some are larger: abc_toolbar_collapse_description is
 * 2131820583 and the next field, app_type, is 2131820617, a jump of 34.
 */
package com.raltalor.purple.android.app.tracking.googleanalytics;

public final class ResourceIds {
    /**
     * Private and empty, so no other class can create an instance; nothing inside creates one
     * either.
     */
    private ResourceIds() {
    }

    /**
     * Each field given its value in its declaration is a constant variable. Java copies its number
     * into every class that reads it, so a change here reaches those classes only when they are
     * rebuilt, and the field can serve as a switch case label.
     */
    public static final int abc_action_bar_home_description = 2131820545;

    public static final int abc_action_bar_up_description = 2131820546;

    public static final int abc_action_menu_overflow_description = 2131820547;

    public static final int abc_action_mode_done = 2131820548;

    public static final int abc_activity_chooser_view_see_all = 2131820549;

    public static final int abc_activitychooserview_choose_application = 2131820550;

    public static final int abc_capital_off = 2131820551;

    public static final int abc_capital_on = 2131820552;

    public static final int abc_font_family_body_1_material = 2131820553;

    public static final int abc_font_family_body_2_material = 2131820554;

    public static final int abc_font_family_button_material = 2131820555;

    public static final int abc_font_family_caption_material = 2131820556;

    public static final int abc_font_family_display_1_material = 2131820557;

    public static final int abc_font_family_display_2_material = 2131820558;

    public static final int abc_font_family_display_3_material = 2131820559;

    public static final int abc_font_family_display_4_material = 2131820560;

    public static final int abc_font_family_headline_material = 2131820561;

    public static final int abc_font_family_menu_material = 2131820562;

    public static final int abc_font_family_subhead_material = 2131820563;

    public static final int abc_font_family_title_material = 2131820564;

    public static final int abc_menu_alt_shortcut_label = 2131820565;

    public static final int abc_menu_ctrl_shortcut_label = 2131820566;

    public static final int abc_menu_delete_shortcut_label = 2131820567;

    public static final int abc_menu_enter_shortcut_label = 2131820568;

    public static final int abc_menu_function_shortcut_label = 2131820569;

    public static final int abc_menu_meta_shortcut_label = 2131820570;

    public static final int abc_menu_shift_shortcut_label = 2131820571;

    public static final int abc_menu_space_shortcut_label = 2131820572;

    public static final int abc_menu_sym_shortcut_label = 2131820573;

    public static final int abc_prepend_shortcut_label = 2131820574;

    public static final int abc_search_hint = 2131820575;

    public static final int abc_searchview_description_clear = 2131820576;

    public static final int abc_searchview_description_query = 2131820577;

    public static final int abc_searchview_description_search = 2131820578;

    public static final int abc_searchview_description_submit = 2131820579;

    public static final int abc_searchview_description_voice = 2131820580;

    public static final int abc_shareactionprovider_share_with = 2131820581;

    public static final int abc_shareactionprovider_share_with_application = 2131820582;

    public static final int abc_toolbar_collapse_description = 2131820583;

    /**
     * The abc_ run before this is contiguous, 2131820545 through 2131820583 with a step of one,
     * giving 39 names; app_type breaks that run.
     */
    public static final int app_type = 2131820617;

    public static final int cancel = 2131820646;

    /**
     * A second contiguous run starts here: the common_ fields go from 2131820662 to 2131820679,
     * one apart each, giving 18 names.
     */
    public static final int common_google_play_services_enable_button = 2131820662;

    public static final int common_google_play_services_enable_text = 2131820663;

    public static final int common_google_play_services_enable_title = 2131820664;

    public static final int common_google_play_services_install_button = 2131820665;

    public static final int common_google_play_services_install_text = 2131820666;

    public static final int common_google_play_services_install_title = 2131820667;

    public static final int common_google_play_services_notification_channel_name = 2131820668;

    public static final int common_google_play_services_notification_ticker = 2131820669;

    public static final int common_google_play_services_unknown_issue = 2131820670;

    public static final int common_google_play_services_unsupported_text = 2131820671;

    public static final int common_google_play_services_update_button = 2131820672;

    public static final int common_google_play_services_update_text = 2131820673;

    public static final int common_google_play_services_update_title = 2131820674;

    public static final int common_google_play_services_updating_text = 2131820675;

    public static final int common_google_play_services_wear_update_text = 2131820676;

    public static final int common_open_on_phone = 2131820677;

    public static final int common_signin_button_text = 2131820678;

    public static final int common_signin_button_text_long = 2131820679;

    /**
     * After the common_ run the steps widen again: delete at 2131820692 is 13 above
     * common_signin_button_text_long.
     */
    public static final int delete = 2131820692;

    public static final int done = 2131820743;

    public static final int download = 2131820744;

    public static final int edit = 2131820761;

    public static final int hint = 2131820838;

    public static final int kiosk = 2131820934;

    public static final int loading = 2131820963;

    public static final int newsfeed = 2131821013;

    public static final int notices_close = 2131821020;

    public static final int notices_default_style = 2131821021;

    public static final int notices_title = 2131821023;

    public static final int ok = 2131821037;

    public static final int pause = 2131821050;

    /**
     * The pref_ fields are not contiguous: 2131821071 to 2131821073, then 2131821083 to
     * 2131821088, then pref_tracking_enabled at 2131821092.
     */
    public static final int pref_app_onboarding_shown = 2131821071;

    public static final int pref_category_general = 2131821072;

    public static final int pref_category_storage = 2131821073;

    public static final int pref_screen_storage_delete = 2131821083;

    public static final int pref_screen_storage_move = 2131821084;

    public static final int pref_settings_default_storage = 2131821085;

    public static final int pref_storage_delete = 2131821086;

    public static final int pref_storage_missing_path_warning_shown = 2131821087;

    public static final int pref_storage_move = 2131821088;

    public static final int pref_tracking_enabled = 2131821092;

    public static final int purchase = 2131821099;

    public static final int retry = 2131821122;

    public static final int save = 2131821123;

    public static final int search_menu_title = 2131821127;

    /**
     * This field and stop, at 2131821210 and 2131821211, are the last adjacent pair among the
     * fields given values in their declarations.
     */
    public static final int status_bar_notification_info_overflow = 2131821210;

    public static final int stop = 2131821211;

    /**
     * Declared without a value, so these three are blank finals set in the static block below.
     * They are not constant variables, so other classes read them at run time, which first
     * initializes ResourceIds, instead of holding a copied number, and they cannot be switch case
     * labels.
     */
    public static final int tracking_google_analytics_id;

    public static final int tracking_googleanalytics_scm_version;

    public static final int tracking_googleanalytics_version;

    static {
        // Each blank final must be assigned exactly once before the static block ends, and
        // removing any of these assignments fails compilation. The three values continue the
        // ascending order at 2131821238, 2131821239 and 2131821240.
        tracking_google_analytics_id = 2131821238;
        tracking_googleanalytics_scm_version = 2131821239;
        tracking_googleanalytics_version = 2131821240;
    }
}
