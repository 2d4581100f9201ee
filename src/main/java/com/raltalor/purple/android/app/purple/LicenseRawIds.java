/*
 * Lists forty-nine raw-resource id constants spread over 2131755008 to 2131755058 in alphabetical
 * name order: license texts in _full and _summary pairs, the licenses_ lists, and a few default
 * templates and configs. The values 2131755036 and 2131755045 belong to no constant here.
 */
package com.raltalor.purple.android.app.purple;

/**
 * Integer ids for the raw resources that hold license texts, license lists and default
 * configuration templates.
 */
public final class LicenseRawIds {

    /**
     * Lowest id in the class; app_menu_default is also first alphabetically.
     */
    public static final int app_menu_default = 2131755008;

    /**
     * Each _summary id here equals its _full id plus one, e.g. asl_20_full 2131755009 and
     * asl_20_summary 2131755010. The class only stores these values and never computes one from
     * another.
     */
    public static final int asl_20_full = 2131755009;

    public static final int asl_20_summary = 2131755010;

    public static final int bsd2_full = 2131755011;

    public static final int bsd2_summary = 2131755012;

    public static final int bsd3_full = 2131755013;

    public static final int bsd3_summary = 2131755014;

    public static final int ccand_30_full = 2131755015;

    public static final int ccand_30_summary = 2131755016;

    public static final int ccby_30_full = 2131755017;

    public static final int ccby_30_summary = 2131755018;

    public static final int ccbysa_30_full = 2131755019;

    public static final int ccbysa_30_summary = 2131755020;

    public static final int epl_v10_full = 2131755021;

    public static final int epl_v10_summary = 2131755022;

    /**
     * event_listener and event_listener_interceptor are not license texts; in alphabetical name
     * order they sit between epl_v10_summary and feedback_email_config_default.
     */
    public static final int event_listener = 2131755023;

    public static final int event_listener_interceptor = 2131755024;

    public static final int feedback_email_config_default = 2131755025;

    public static final int gpl_20_full = 2131755026;

    public static final int gpl_20_summary = 2131755027;

    public static final int gpl_30_full = 2131755028;

    public static final int gpl_30_summary = 2131755029;

    public static final int isc_full = 2131755030;

    public static final int isc_summary = 2131755031;

    public static final int lgpl_21_full = 2131755032;

    public static final int lgpl_21_summary = 2131755033;

    public static final int lgpl_3_full = 2131755034;

    public static final int lgpl_3_summary = 2131755035;

    /**
     * The ids are not contiguous here or before mit_full, so none of them should be derived by
     * adding offsets.
     */
    public static final int licenses_app_base = 2131755037;

    /**
     * The eight licenses_ ids, 2131755037 to 2131755044, run consecutively.
     */
    public static final int licenses_app_purple = 2131755038;

    public static final int licenses_content_manager = 2131755039;

    public static final int licenses_kiosk_base = 2131755040;

    public static final int licenses_kiosk_purple_api = 2131755041;

    public static final int licenses_presenter_base = 2131755042;

    public static final int licenses_purple_commons = 2131755043;

    public static final int licenses_storytelling_engine = 2131755044;

    /**
     * mit_full resumes at 2131755046, one past 2131755045, which no constant here holds.
     */
    public static final int mit_full = 2131755046;

    public static final int mit_summary = 2131755047;

    public static final int mpl_11_full = 2131755048;

    public static final int mpl_11_summary = 2131755049;

    public static final int mpl_20_full = 2131755050;

    public static final int mpl_20_summary = 2131755051;

    public static final int notices = 2131755052;

    public static final int purple_app_js_interface = 2131755053;

    public static final int sil_ofl_11_full = 2131755054;

    public static final int sil_ofl_11_summary = 2131755055;

    /**
     * Default feedback email templates and the tracking config are kept in this same id table as
     * the license texts.
     */
    public static final int template_default_feedback_email_body = 2131755056;

    public static final int template_default_feedback_email_subject = 2131755057;

    /**
     * Highest id, 2131755058; the fifty-one values from 2131755008 up, minus the two skipped ones,
     * give the forty-nine constants.
     */
    public static final int tracking_config_default = 2131755058;

    /**
     * Private constructor on a final class, so nothing instantiates or extends it and every id is
     * read statically.
     */
    private LicenseRawIds() {
        // private constructor
    }
}
