/*
 * String resource IDs held as int constants. Each is annotated @StringRes so lint checks them
 * where a string resource ID is expected, for example in the Res methods of PreferenceStore. Most
 * values are compile-time constants, which are copied into calling code when it compiles. A
 * changed value therefore reaches a caller only after that caller is recompiled.
 * pref_tracking_enabled is the exception, since it is set in the static initializer.
 */
package com.raltalor.purple.android.app;

import androidx.annotation.StringRes;

/**
 * String resource IDs.
 */
public final class ResourceIds {

    /**
     * The private constructor and the final class together rule out both instances and subclasses.
     * The class only serves as a namespace.
     */
    private ResourceIds() {
        // no instances
    }

    /**
     * Across the abc_ group, through abc_toolbar_collapse_description, the values rise by exactly
     * one per entry in declaration order. Each value is written out, and nothing derives it from
     * its neighbour. A new entry therefore needs its own literal.
     */
    @StringRes
    public static final int abc_action_bar_home_description = 2131820545;
    @StringRes
    public static final int abc_action_bar_up_description = 2131820546;
    @StringRes
    public static final int abc_action_menu_overflow_description = 2131820547;
    @StringRes
    public static final int abc_action_mode_done = 2131820548;
    @StringRes
    public static final int abc_activity_chooser_view_see_all = 2131820549;
    @StringRes
    public static final int abc_activitychooserview_choose_application = 2131820550;
    @StringRes
    public static final int abc_capital_off = 2131820551;
    @StringRes
    public static final int abc_capital_on = 2131820552;
    @StringRes
    public static final int abc_font_family_body_1_material = 2131820553;
    @StringRes
    public static final int abc_font_family_body_2_material = 2131820554;
    @StringRes
    public static final int abc_font_family_button_material = 2131820555;
    @StringRes
    public static final int abc_font_family_caption_material = 2131820556;
    @StringRes
    public static final int abc_font_family_display_1_material = 2131820557;
    @StringRes
    public static final int abc_font_family_display_2_material = 2131820558;
    @StringRes
    public static final int abc_font_family_display_3_material = 2131820559;
    @StringRes
    public static final int abc_font_family_display_4_material = 2131820560;
    @StringRes
    public static final int abc_font_family_headline_material = 2131820561;
    @StringRes
    public static final int abc_font_family_menu_material = 2131820562;
    @StringRes
    public static final int abc_font_family_subhead_material = 2131820563;
    @StringRes
    public static final int abc_font_family_title_material = 2131820564;
    @StringRes
    public static final int abc_menu_alt_shortcut_label = 2131820565;
    @StringRes
    public static final int abc_menu_ctrl_shortcut_label = 2131820566;
    @StringRes
    public static final int abc_menu_delete_shortcut_label = 2131820567;
    @StringRes
    public static final int abc_menu_enter_shortcut_label = 2131820568;
    @StringRes
    public static final int abc_menu_function_shortcut_label = 2131820569;
    @StringRes
    public static final int abc_menu_meta_shortcut_label = 2131820570;
    @StringRes
    public static final int abc_menu_shift_shortcut_label = 2131820571;
    @StringRes
    public static final int abc_menu_space_shortcut_label = 2131820572;
    @StringRes
    public static final int abc_menu_sym_shortcut_label = 2131820573;
    @StringRes
    public static final int abc_prepend_shortcut_label = 2131820574;
    @StringRes
    public static final int abc_search_hint = 2131820575;
    @StringRes
    public static final int abc_searchview_description_clear = 2131820576;
    @StringRes
    public static final int abc_searchview_description_query = 2131820577;
    @StringRes
    public static final int abc_searchview_description_search = 2131820578;
    @StringRes
    public static final int abc_searchview_description_submit = 2131820579;
    @StringRes
    public static final int abc_searchview_description_voice = 2131820580;
    @StringRes
    public static final int abc_shareactionprovider_share_with = 2131820581;
    @StringRes
    public static final int abc_shareactionprovider_share_with_application = 2131820582;
    @StringRes
    public static final int abc_toolbar_collapse_description = 2131820583;
    /**
     * From here on the values still rise in declaration order, but with gaps. Throughout the
     * class, declaration order follows the alphabetical order of the names.
     */
    @StringRes
    public static final int app_type = 2131820617;
    @StringRes
    public static final int cancel = 2131820646;
    @StringRes
    public static final int delete = 2131820692;
    @StringRes
    public static final int done = 2131820743;
    @StringRes
    public static final int download = 2131820744;
    @StringRes
    public static final int edit = 2131820761;
    @StringRes
    public static final int hint = 2131820838;
    @StringRes
    public static final int kiosk = 2131820934;
    @StringRes
    public static final int loading = 2131820963;
    @StringRes
    public static final int newsfeed = 2131821013;
    @StringRes
    public static final int notices_close = 2131821020;
    @StringRes
    public static final int notices_default_style = 2131821021;
    @StringRes
    public static final int notices_title = 2131821023;
    @StringRes
    public static final int ok = 2131821037;
    @StringRes
    public static final int pause = 2131821050;
    /**
     * The pref_ entries are string resource IDs of the kind that the Res getters and setters of
     * PreferenceStore accept.
     */
    @StringRes
    public static final int pref_app_onboarding_shown = 2131821071;
    @StringRes
    public static final int pref_category_general = 2131821072;
    @StringRes
    public static final int pref_category_storage = 2131821073;
    @StringRes
    public static final int pref_screen_storage_delete = 2131821083;
    @StringRes
    public static final int pref_screen_storage_move = 2131821084;
    @StringRes
    public static final int pref_settings_default_storage = 2131821085;
    @StringRes
    public static final int pref_storage_delete = 2131821086;
    @StringRes
    public static final int pref_storage_missing_path_warning_shown = 2131821087;
    @StringRes
    public static final int pref_storage_move = 2131821088;
    /**
     * This is a blank final that is assigned only in the static block, so it is not a compile-time
     * constant. Callers read it at run time and the value is not copied into their code. It cannot
     * serve as a switch case label or an annotation argument. Reading it triggers initialization
     * of ResourceIds.
     */
    @StringRes
    public static final int pref_tracking_enabled;
    @StringRes
    public static final int purchase = 2131821099;
    @StringRes
    public static final int retry = 2131821122;
    @StringRes
    public static final int save = 2131821123;
    @StringRes
    public static final int search_menu_title = 2131821127;
    @StringRes
    public static final int status_bar_notification_info_overflow = 2131821210;
    @StringRes
    public static final int stop = 2131821211;

    static {
        // Java requires a blank static final to be assigned exactly once, before class
        // initialization finishes. Without this line the class does not compile.
        pref_tracking_enabled = 2131821092;
    }

}
