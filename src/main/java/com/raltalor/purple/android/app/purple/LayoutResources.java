/*
 * Holds the app's layout ids as int constants: sixty-nine values one apart, from 2131558400
 * (activity_app_info) to 2131558468 (spinner_publications), in alphabetical order of their names,
 * so no two layouts share an id. Nothing here reads or computes them; callers look them up by
 * name.
 */
package com.raltalor.purple.android.app.purple;

/**
 * Layout resource ids (R.layout), pinned to these values in res/values/public.xml.
 */
public final class LayoutResources {

    /**
     * Private on a final class, so it is never instantiated or subclassed; members are reached
     * statically, e.g. LayoutResources.activity_main.
     */
    private LayoutResources() {
        // holder of constants
    }

    /**
     * Each static final int set from a literal is a compile-time constant, so other classes
     * compile the number itself in; a changed value reaches them only when they are recompiled.
     */
    public static final int activity_app_info = 2131558400;
    public static final int activity_app_menu_base = 2131558401;
    public static final int activity_composer_connect = 2131558402;
    public static final int activity_inapp_browser = 2131558403;
    public static final int activity_issue_preview = 2131558404;
    public static final int activity_main = 2131558405;
    public static final int activity_settings = 2131558406;
    public static final int activity_splash = 2131558407;
    public static final int activity_webview_dialog = 2131558408;
    /**
     * The only dialog_ entry, sitting between the nine activity_ ids (2131558400 to 2131558408)
     * and the fragment_ block.
     */
    public static final int dialog_multi_page_share = 2131558409;
    /**
     * The fragment_ ids are twenty-four in a row, 2131558410 through 2131558433, the largest group
     * in this class.
     */
    public static final int fragment_channel = 2131558410;
    public static final int fragment_channel_article_content_loader = 2131558411;
    public static final int fragment_download_no_progress_dialog = 2131558412;
    public static final int fragment_download_progress_dialog = 2131558413;
    public static final int fragment_kiosk_category_chooser = 2131558414;
    public static final int fragment_kiosk_channel_feed = 2131558415;
    public static final int fragment_kiosk_entitlement = 2131558416;
    public static final int fragment_kiosk_entitlement_app_start = 2131558417;
    public static final int fragment_kiosk_manage_subscriptions = 2131558418;
    public static final int fragment_kiosk_manage_subscriptions_html = 2131558419;
    public static final int fragment_kiosk_payment_options = 2131558420;
    public static final int fragment_kiosk_promo = 2131558421;
    public static final int fragment_kiosk_publication_issues = 2131558422;
    public static final int fragment_kiosk_purchase_issue = 2131558423;
    public static final int fragment_kiosk_purple = 2131558424;
    public static final int fragment_kiosk_subscription_codes = 2131558425;
    public static final int fragment_kiosk_subscriptions = 2131558426;
    public static final int fragment_loading_fragment_host = 2131558427;
    public static final int fragment_main = 2131558428;
    public static final int fragment_multi_issue_presenter = 2131558429;
    public static final int fragment_player = 2131558430;
    public static final int fragment_progress_dialog = 2131558431;
    public static final int fragment_single_issue = 2131558432;
    public static final int fragment_web = 2131558433;
    /**
     * The two inc_ ids, 2131558434 and 2131558435, follow the last fragment_ id directly.
     */
    public static final int inc_kiosk_subscription = 2131558434;
    public static final int inc_kiosk_subscription_code = 2131558435;
    /**
     * Five item_ ids, 2131558436 to 2131558440: four item_appmenu_ entries and item_license.
     */
    public static final int item_appmenu_separator = 2131558436;
    public static final int item_appmenu_statusbar_spacer = 2131558437;
    public static final int item_appmenu_text = 2131558438;
    public static final int item_appmenu_top_placeholder = 2131558439;
    public static final int item_license = 2131558440;
    /**
     * Thirteen list_item_ ids, 2131558441 to 2131558453.
     */
    public static final int list_item_channel_article = 2131558441;
    public static final int list_item_composer_connect = 2131558442;
    public static final int list_item_issue_preview_download_preview = 2131558443;
    public static final int list_item_issue_preview_issue_info_placeholder = 2131558444;
    public static final int list_item_issue_preview_issue_info_with_delete_preview_placeholder = 2131558445;
    public static final int list_item_issue_preview_toc_page = 2131558446;
    public static final int list_item_multi_page_share_page = 2131558447;
    public static final int list_item_storage = 2131558448;
    public static final int list_item_storage_dropdown = 2131558449;
    public static final int list_item_toc_large_active = 2131558450;
    public static final int list_item_toc_large_normal = 2131558451;
    public static final int list_item_toc_small_active = 2131558452;
    public static final int list_item_toc_small_normal = 2131558453;
    /**
     * From here the remaining fifteen ids, 2131558454 to 2131558468, belong to smaller groups such
     * as overlay_, preference_ and spinner_.
     */
    public static final int notesheet_page = 2131558454;
    public static final int opus_part = 2131558455;
    public static final int overlay = 2131558456;
    public static final int overlay_tutorial_footer = 2131558457;
    public static final int overlay_tutorial_header = 2131558458;
    public static final int page_search_view = 2131558459;
    public static final int popup_presenter_storytelling_toc = 2131558460;
    public static final int preference_move_storage_content = 2131558461;
    public static final int preference_storage_management = 2131558462;
    public static final int settings_storage_progress_dialog = 2131558463;
    public static final int settings_voice_item = 2131558464;
    public static final int spinner_item_category = 2131558465;
    public static final int spinner_item_dropdown_publication = 2131558466;
    public static final int spinner_item_publication = 2131558467;
    /**
     * Highest value in the class; 2131558468 minus 2131558400 gives 68, which matches sixty-nine
     * consecutive entries.
     */
    public static final int spinner_publications = 2131558468;
}
