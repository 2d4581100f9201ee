/*
 * Maps string names to int ids as public constants, read by the rest of the code through these
 * fields. Most fields get their value in their declaration and so are compile-time constants.
 * cancel and the two purple_common_progress fields are blank finals assigned in the static block.
 * Reading a constant field does not make the class initialise, but reading one of the three blank
 * finals does, and their values come from that block. Along the declaration order, which is
 * alphabetical, the values only grow, so no two names share an id.
 */
package com.raltalor.purple.android.di;

/**
 * Integer ids, one per string name; code reads them through these fields.
 */
public final class StringResources {
    /**
     * The abc_ ids run without gaps, each one more than the one before, from 2131820545 up to
     * 2131820583.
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
     * From here on the values still rise with the names but leave gaps: app_type is 2131820617,
     * well past the last abc_ id.
     */
    public static final int app_type = 2131820617;
    /**
     * Blank final: its value is set in the static block below, not here.
     */
    public static final int cancel;
    /**
     * Like every field with an initializer, this is a constant, so its value is copied into the
     * code that uses it. Callers built against an older value keep that value until they are
     * compiled again.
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
    /**
     * A blank final like cancel: it must be assigned exactly once, in the static block, or the
     * class does not compile.
     */
    public static final int purple_common_progress_default_message;
    /**
     * It is also not a constant, so a switch cannot use it as a case label, and a caller always
     * reads the current value when it runs.
     */
    public static final int purple_common_progress_default_title;
    public static final int retry = 2131821122;
    public static final int save = 2131821123;
    public static final int search_menu_title = 2131821127;
    public static final int status_bar_notification_info_overflow = 2131821210;
    public static final int stop = 2131821211;

    static {
        // Values set here are not compile-time constants, so callers read them at run time and
        // cannot use them as switch case labels. The fields with initializers are constants and
        // get copied into callers at compile time.
        cancel = 2131820646;
        // The order of these assignments does not matter, because none of the three reads another.
        purple_common_progress_default_message = 2131821108;
        // 2131821109 is one more than the message id and stays below retry's 2131821122, which
        // keeps the values rising in name order.
        purple_common_progress_default_title = 2131821109;
    }

    /**
     * Never instantiated; holds only static ids.
     */
    private StringResources() {
    }
}
