/*
 * Holds the int IDs of Android boolean resources under readable names; a caller passes one to
 * Resources.getBoolean to read the flag the build configured. Some IDs are set inline as
 * compile-time constants, while the rest are blank finals filled in by the static block when the
 * class initializes. The class holds IDs only, never the flag values.
 */
package com.raltalor.purple.android.app.purple;

public final class FeatureFlags {

	/**
	 * Private and empty, so the class serves only as a namespace for constants and is never
	 * instantiated.
	 */
	private FeatureFlags() {

	}

	// R.bool
	public static final int abc_action_bar_embed_tabs = 2131034112;
	/**
	 * Inline-initialized fields are compile-time constants: javac copies their values into
	 * callers, so changing one here needs callers recompiled, and they can serve as switch case
	 * labels or annotation values.
	 */
	public static final int abc_allow_stacked_button_bar = 2131034113;
	public static final int abc_config_actionMenuItemAllCaps = 2131034114;
	/**
	 * Declared without a value, this field and the other blank finals are not constant
	 * expressions: callers read them at run time after class initialization, and they cannot be
	 * used as case labels. Each must be assigned exactly once in the static block, or compilation
	 * fails.
	 */
	public static final int app_onboarding_enabled;
	public static final int app_overlay_actionbar;
	public static final int app_push_enabled;
	public static final int app_rating_enabled;
	public static final int app_share_enabled;
	public static final int composer_connect_enabled;
	/**
	 * IDs ascend with the declarations but are not contiguous, so no ID may be computed from
	 * another by offset; for example, no field here holds 2131034120 or 2131034121.
	 */
	public static final int config_materialPreferenceIconSpaceReserved = 2131034123;
	public static final int debug_build;
	public static final int default_circle_indicator_centered = 2131034125;
	public static final int default_circle_indicator_snap = 2131034126;
	public static final int default_line_indicator_centered = 2131034127;
	public static final int default_title_indicator_selected_bold = 2131034128;
	public static final int default_underline_indicator_fades = 2131034129;
	public static final int feedback_email_enabled;
	public static final int kiosk_all_issues_tab_enabled;
	public static final int kiosk_allow_renew_read_permission;
	public static final int kiosk_always_open_kiosk_preview;
	public static final int kiosk_categories_enabled;
	public static final int kiosk_channels_enabled;
	public static final int kiosk_coupons_enabled;
	public static final int kiosk_direct_purchase_with_other_options_enabled;
	public static final int kiosk_entitlement_app_start_forced_login_enabled;
	public static final int kiosk_entitlement_app_start_login_enabled;
	public static final int kiosk_entitlement_custom_ui_enabled;
	public static final int kiosk_entitlement_enabled;
	public static final int kiosk_entitlement_login_description_enabled;
	public static final int kiosk_entitlement_login_link_more_enabled;
	public static final int kiosk_entitlement_login_link_recovery_enabled;
	public static final int kiosk_entitlement_login_link_register_enabled;
	public static final int kiosk_entitlement_login_logo_enabled;
	public static final int kiosk_external_storage_enabled;
	public static final int kiosk_help_overlays_enabled;
	public static final int kiosk_issue_content_extraction_enabled;
	public static final int kiosk_kiosk_enabled;
	public static final int kiosk_my_issues_tab_enabled;
	public static final int kiosk_open_preview_directly;
	public static final int kiosk_publication_tabs_enabled;
	public static final int kiosk_search_enabled;
	public static final int kiosk_search_filter_by_context;
	public static final int kiosk_search_find_all_enabled;
	public static final int kiosk_search_fuzzy_enabled;
	public static final int kiosk_search_page_results_enabled;
	public static final int kiosk_search_sort_pages_enabled;
	public static final int kiosk_subscription_custom_ui_enabled;
	public static final int kiosk_subscriptions_entitlement_hidden;
	public static final int kiosk_teaser_subscription_button_enabled;
	public static final int kiosk_top_teaser_enabled;
	public static final int lazy_resource_loading_enabled;
	public static final int mtrl_btn_textappearance_all_caps = 2131034167;
	public static final int presenter_bookmark_custom_icon_enabled;
	public static final int presenter_bookmark_icon_enabled;
	public static final int presenter_bookmarks_enabled;
	public static final int presenter_content_share_custom_icon_enabled;
	public static final int presenter_content_share_enabled;
	public static final int presenter_content_share_icon_enabled;
	public static final int presenter_menu_custom_icon_enabled;
	public static final int presenter_menu_enabled;
	public static final int presenter_multiple_page_share_enabled;
	public static final int presenter_toc_custom_icon_enabled;
	public static final int presenter_toc_enabled;
	public static final int print_subscription_enabled;
	public static final int purplemanager_connect_enabled;
	public static final int reporting_crashlytics_enabled;
	public static final int reporting_hockey_enabled;
	/**
	 * From here to the end, each flag is initialized inline, so all six are compile-time
	 * constants.
	 */
	public static final int scripting_engine_enabled = 2131034185;
	public static final int tracking_adjust_enabled = 2131034186;
	public static final int tracking_appboy_enabled = 2131034188;
	public static final int tracking_facebook_enabled = 2131034189;
	public static final int tracking_flurry_enabled = 2131034191;
	public static final int tracking_google_analytics_enabled = 2131034192;

	static {
		// These assignments run once, in textual order, when the class is first initialized;
		// reading one of these fields triggers that initialization, whereas reading an inline
		// constant does not.
		app_onboarding_enabled = 2131034115;
		app_overlay_actionbar = 2131034116;
		app_push_enabled = 2131034117;
		app_rating_enabled = 2131034118;
		app_share_enabled = 2131034119;
		composer_connect_enabled = 2131034122;
		// debug_build is a resource ID like the others, so whether the build is a debug build is
		// known only after the resource is read.
		debug_build = 2131034124;
		feedback_email_enabled = 2131034130;
		kiosk_all_issues_tab_enabled = 2131034131;
		kiosk_allow_renew_read_permission = 2131034132;
		kiosk_always_open_kiosk_preview = 2131034133;
		kiosk_categories_enabled = 2131034134;
		kiosk_channels_enabled = 2131034135;
		kiosk_coupons_enabled = 2131034136;
		// The value skips 2131034137, which no field here holds, another case where neighbouring
		// IDs differ by more than one.
		kiosk_direct_purchase_with_other_options_enabled = 2131034138;
		kiosk_entitlement_app_start_forced_login_enabled = 2131034139;
		kiosk_entitlement_app_start_login_enabled = 2131034140;
		kiosk_entitlement_custom_ui_enabled = 2131034141;
		kiosk_entitlement_enabled = 2131034142;
		kiosk_entitlement_login_description_enabled = 2131034143;
		kiosk_entitlement_login_link_more_enabled = 2131034144;
		kiosk_entitlement_login_link_recovery_enabled = 2131034145;
		kiosk_entitlement_login_link_register_enabled = 2131034146;
		kiosk_entitlement_login_logo_enabled = 2131034147;
		kiosk_external_storage_enabled = 2131034148;
		kiosk_help_overlays_enabled = 2131034149;
		kiosk_issue_content_extraction_enabled = 2131034150;
		kiosk_kiosk_enabled = 2131034151;
		kiosk_my_issues_tab_enabled = 2131034152;
		kiosk_open_preview_directly = 2131034153;
		kiosk_publication_tabs_enabled = 2131034154;
		kiosk_search_enabled = 2131034155;
		kiosk_search_filter_by_context = 2131034156;
		kiosk_search_find_all_enabled = 2131034157;
		kiosk_search_fuzzy_enabled = 2131034158;
		// The value skips 2131034159 after kiosk_search_fuzzy_enabled, so the search flags are not
		// a contiguous block either.
		kiosk_search_page_results_enabled = 2131034160;
		kiosk_search_sort_pages_enabled = 2131034161;
		kiosk_subscription_custom_ui_enabled = 2131034162;
		kiosk_subscriptions_entitlement_hidden = 2131034163;
		kiosk_teaser_subscription_button_enabled = 2131034164;
		kiosk_top_teaser_enabled = 2131034165;
		lazy_resource_loading_enabled = 2131034166;
		// Presenter flags start at 2131034170, after the inline mtrl_btn_textappearance_all_caps
		// at 2131034167, with 2131034168 and 2131034169 held by no field here.
		presenter_bookmark_custom_icon_enabled = 2131034170;
		presenter_bookmark_icon_enabled = 2131034171;
		presenter_bookmarks_enabled = 2131034172;
		presenter_content_share_custom_icon_enabled = 2131034173;
		presenter_content_share_enabled = 2131034174;
		presenter_content_share_icon_enabled = 2131034175;
		presenter_menu_custom_icon_enabled = 2131034176;
		presenter_menu_enabled = 2131034177;
		presenter_multiple_page_share_enabled = 2131034178;
		presenter_toc_custom_icon_enabled = 2131034179;
		presenter_toc_enabled = 2131034180;
		print_subscription_enabled = 2131034181;
		purplemanager_connect_enabled = 2131034182;
		reporting_crashlytics_enabled = 2131034183;
		reporting_hockey_enabled = 2131034184;
	}

}
