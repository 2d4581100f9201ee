/*
 * Named integer identifiers, most of them in _full and _summary pairs, kept as constants in a
 * holder class that cannot be instantiated. Constants set by a literal are inlined by the compiler
 * into the classes that use them, so a changed value only takes effect there once those classes
 * are recompiled.
 */
package com.raltalor.purple.android.di;

public final class LicenseResources {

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
    public static final int licenses_app_base = 2131755037;
    public static final int licenses_kiosk_base = 2131755040;
    public static final int licenses_kiosk_purple_api = 2131755041;
    public static final int licenses_presenter_base = 2131755042;
    public static final int licenses_purple_commons = 2131755043;
    public static final int mit_full = 2131755046;
    public static final int mit_summary = 2131755047;
    public static final int mpl_11_full = 2131755048;
    public static final int mpl_11_summary = 2131755049;
    public static final int mpl_20_full = 2131755050;
    public static final int mpl_20_summary = 2131755051;
    public static final int notices = 2131755052;
    public static final int purple_app_js_interface;
    public static final int sil_ofl_11_full = 2131755054;
    public static final int sil_ofl_11_summary = 2131755055;

    static {
        // purple_app_js_interface is assigned in the static block rather than at its declaration,
        // so it is read at run time instead of being inlined into callers and cannot be used as a
        // switch case label.
        purple_app_js_interface = 2131755053;
    }

    /**
     * Private so that only the static fields are used.
     */
    private LicenseResources() {}
}
