/*
 * Defines named integer identifiers as public static final int constants, one per toggle name,
 * with no state or behaviour beyond those fixed values. The values climb with the alphabetical
 * order of the names, from 2131034112 upward mostly in steps of one, so every name maps to a
 * distinct integer that callers reach through the class name.
 */
package de.veltelio.carusmusic.resources;

/**
 * Declaring the class final and giving it only a private constructor makes it a pure holder of
 * constants that cannot be subclassed or instantiated from outside.
 */
public final class FeatureToggles {
    /**
     * Each field is a compile-time constant, so javac copies its value into every class that reads
     * it; changing a number here reaches those classes only after they are recompiled too. Being
     * constant expressions, these names can also serve as switch case labels.
     */
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_allow_stacked_button_bar = 2131034113;
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;
    public static final int app_onboarding_enabled = 2131034115;
    public static final int app_overlay_actionbar = 2131034116;
    public static final int app_push_enabled = 2131034117;
    public static final int app_rating_enabled = 2131034118;
    public static final int app_share_enabled = 2131034119;
    public static final int bookmarking_enabled = 2131034120;
    /**
     * The value 2131034121 is skipped, so the numbers are not contiguous; an identifier cannot be
     * found by adding an offset to a neighbour's value.
     */
    public static final int composer_connect_enabled = 2131034122;
    public static final int config_materialPreferenceIconSpaceReserved = 2131034123;
    public static final int debug_build = 2131034124;
    public static final int default_circle_indicator_centered = 2131034125;
    public static final int default_circle_indicator_snap = 2131034126;
    public static final int default_line_indicator_centered = 2131034127;
    public static final int default_title_indicator_selected_bold = 2131034128;
    public static final int default_underline_indicator_fades = 2131034129;
    public static final int feedback_email_enabled = 2131034130;
    public static final int kiosk_all_issues_tab_enabled = 2131034131;
    public static final int kiosk_allow_renew_read_permission = 2131034132;
    public static final int kiosk_always_open_kiosk_preview = 2131034133;
    public static final int kiosk_categories_enabled = 2131034134;
    public static final int kiosk_channels_enabled = 2131034135;
    public static final int kiosk_coupons_enabled = 2131034136;
    /**
     * Another skip occurs here, from 2131034136 to 2131034138, so the position of a name in this
     * list does not match its distance from the first value.
     */
    public static final int kiosk_direct_purchase_with_other_options_enabled = 2131034138;
    public static final int kiosk_entitlement_app_start_forced_login_enabled = 2131034139;
    public static final int kiosk_entitlement_app_start_login_enabled = 2131034140;
    public static final int kiosk_entitlement_custom_ui_enabled = 2131034141;
    public static final int kiosk_entitlement_enabled = 2131034142;
    public static final int kiosk_entitlement_login_description_enabled = 2131034143;
    public static final int kiosk_entitlement_login_link_more_enabled = 2131034144;
    public static final int kiosk_entitlement_login_link_recovery_enabled = 2131034145;
    public static final int kiosk_entitlement_login_link_register_enabled = 2131034146;
    public static final int kiosk_entitlement_login_logo_enabled = 2131034147;
    public static final int kiosk_external_storage_enabled = 2131034148;
    public static final int kiosk_help_overlays_enabled = 2131034149;
    public static final int kiosk_issue_content_extraction_enabled = 2131034150;
    public static final int kiosk_kiosk_enabled = 2131034151;
    public static final int kiosk_my_issues_tab_enabled = 2131034152;
    public static final int kiosk_open_preview_directly = 2131034153;
    public static final int kiosk_publication_tabs_enabled = 2131034154;
    public static final int kiosk_search_enabled = 2131034155;
    public static final int kiosk_search_filter_by_context = 2131034156;
    public static final int kiosk_search_find_all_enabled = 2131034157;
    public static final int kiosk_search_fuzzy_enabled = 2131034158;
    /**
     * From 2131034158 the next value is 2131034160. When adding a name, the new value must differ
     * from every existing one, since code that compares or switches on these ints would otherwise
     * treat two toggles as the same.
     */
    public static final int kiosk_search_page_results_enabled = 2131034160;
    public static final int kiosk_search_sort_pages_enabled = 2131034161;
    public static final int kiosk_subscription_custom_ui_enabled = 2131034162;
    public static final int kiosk_subscriptions_entitlement_hidden = 2131034163;
    public static final int kiosk_teaser_subscription_button_enabled = 2131034164;
    public static final int kiosk_top_teaser_enabled = 2131034165;
    public static final int lazy_resource_loading_enabled = 2131034166;
    public static final int mtrl_btn_textappearance_all_caps = 2131034167;
    /**
     * After 2131034167 the sequence resumes at 2131034169.
     */
    public static final int portrait_only = 2131034169;
    public static final int presenter_bookmark_custom_icon_enabled = 2131034170;
    public static final int presenter_bookmark_icon_enabled = 2131034171;
    public static final int presenter_bookmarks_enabled = 2131034172;
    public static final int presenter_content_share_custom_icon_enabled = 2131034173;
    public static final int presenter_content_share_enabled = 2131034174;
    public static final int presenter_content_share_icon_enabled = 2131034175;
    public static final int presenter_menu_custom_icon_enabled = 2131034176;
    public static final int presenter_menu_enabled = 2131034177;
    public static final int presenter_multiple_page_share_enabled = 2131034178;
    public static final int presenter_toc_custom_icon_enabled = 2131034179;
    public static final int presenter_toc_enabled = 2131034180;
    public static final int print_subscription_enabled = 2131034181;
    public static final int purplemanager_connect_enabled = 2131034182;
    /**
     * Each field holds a fixed number, not a boolean, so whether a feature is switched on cannot
     * be read from the constant alone.
     */
    public static final int reporting_crashlytics_enabled = 2131034183;
    public static final int reporting_hockey_enabled = 2131034184;
    public static final int scripting_engine_enabled = 2131034185;
    public static final int tracking_adjust_enabled = 2131034186;
    /**
     * The values 2131034187 and, below, 2131034190 are also skipped.
     */
    public static final int tracking_appboy_enabled = 2131034188;
    public static final int tracking_facebook_enabled = 2131034189;
    public static final int tracking_flurry_enabled = 2131034191;
    public static final int tracking_google_analytics_enabled = 2131034192;

    /**
     * The empty private constructor replaces Java's implicit public default constructor, so no
     * instance can be created outside this class.
     */
    private FeatureToggles() {
    }
}
