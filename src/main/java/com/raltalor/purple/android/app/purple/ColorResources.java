/*
 * Holds compile-time integer ids for colour resources so code can refer to them by constant name.
 * Each constant is a fixed number that the resource table must assign to the colour of the same
 * name. The values run consecutively and follow the alphabetical order of the names rather than
 * any grouping by screen or feature.
 */
package com.raltalor.purple.android.app.purple;

/**
 * Colour resource ids (R.color), pinned to these values in res/values/public.xml.
 */
public final class ColorResources {

    /**
     * A private constructor keeps callers from creating instances; only the static fields are ever
     * used.
     */
    private ColorResources() {
        // holder of constants
    }

    /**
     * The ids start at 2131099648 and rise by one per entry in alphabetical order of name, so
     * app_actionbar_background_color is the first value and app_actionbar_icon_color is
     * 2131099649.
     */
    public static final int app_actionbar_background_color = 2131099648;
    public static final int app_actionbar_icon_color = 2131099649;
    public static final int app_menu_item_icon = 2131099650;
    public static final int app_menu_search_field_hint_text_color = 2131099651;
    public static final int app_menu_search_field_text_color = 2131099652;
    public static final int app_menu_search_icon_color = 2131099653;
    public static final int app_push_notification_accent_color_android = 2131099654;
    /**
     * Because numbering follows the alphabet, a new colour named between two existing ones cannot
     * simply reuse a neighbour's number plus one; its id must come from the resource table, and
     * the later entries must still match theirs.
     */
    public static final int black = 2131099655;
    public static final int btn_delete_issue_icon = 2131099656;
    public static final int btn_kiosk_content_available_text_color = 2131099657;
    public static final int btn_kiosk_text_color = 2131099658;
    public static final int btn_popup_close = 2131099659;
    public static final int kiosk_channel_article_pager_background_color = 2131099660;
    public static final int kiosk_channel_article_pager_snackbar_background_color = 2131099661;
    public static final int kiosk_channel_article_pager_snackbar_text_color = 2131099662;
    public static final int kiosk_channel_feed_article_info_background_color = 2131099663;
    public static final int kiosk_channel_feed_article_info_headline_color = 2131099664;
    public static final int kiosk_channel_feed_article_info_title_color = 2131099665;
    public static final int kiosk_channel_feed_page_arrow_color = 2131099666;
    public static final int kiosk_channel_feed_top_article_info_background_color = 2131099667;
    public static final int kiosk_channel_feed_top_article_info_headline_color = 2131099668;
    public static final int kiosk_channel_feed_top_article_info_title_color = 2131099669;
    public static final int kiosk_entitlement_icon_foreground_color = 2131099670;
    public static final int kiosk_no_connection_overlay_background_color = 2131099671;
    public static final int kiosk_no_connection_overlay_text_color = 2131099672;
    public static final int kiosk_progress_color = 2131099673;
    public static final int kiosk_promo_background_color = 2131099674;
    public static final int kiosk_ribbon_coming_soon_background_color = 2131099675;
    public static final int kiosk_ribbon_coming_soon_text_color = 2131099676;
    public static final int kiosk_ribbon_update_background_color = 2131099677;
    public static final int kiosk_ribbon_update_text_color = 2131099678;
    public static final int kiosk_spinner_item_dropdown_publication_icon_normal_color = 2131099679;
    public static final int kiosk_spinner_item_dropdown_publication_icon_selected_color = 2131099680;
    public static final int kiosk_spinner_item_publication_arrow_color = 2131099681;
    public static final int kiosk_subscription_codes_icon_foreground_color = 2131099682;
    public static final int kiosk_subscription_icon_background_color = 2131099683;
    public static final int kiosk_subscription_icon_foreground_color = 2131099684;
    /**
     * The presenter colours sit between kiosk and splash entries only because of alphabetical
     * order; the numbering continues without gaps through them.
     */
    public static final int presenter_background_color = 2131099685;
    public static final int presenter_progress_color = 2131099686;
    public static final int purple = 2131099687;
    public static final int splash_background_color = 2131099688;
    /**
     * The last entry is 2131099689, so the block spans 42 consecutive ids from 2131099648.
     */
    public static final int white = 2131099689;
}
