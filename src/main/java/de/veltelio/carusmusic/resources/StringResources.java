/*
 * Holds a fixed table of named int constants and no behaviour. The class is final and has a
 * private constructor, so callers only read its values statically and never create or extend it.
 * Each value is a compile-time constant, so javac copies the number into every class that reads
 * it, and editing a number here changes those classes only once they are recompiled. Values rise
 * strictly in declaration order from 2131820544 to 2131821267 with no repeats, although some
 * integers in that span are skipped. There is no shared mutable state and no required call order.
 */
package de.veltelio.carusmusic.resources;

/**
 * Because every field is a static final int initialised with a literal, each one can serve as a
 * case label in a switch or as an annotation argument. Since no two fields share a value, a switch
 * with one case per field compiles without a duplicate-label error. A new field takes the next
 * integer after the highest one, 2131821267 + 1 = 2131821268, or one of the skipped integers noted
 * below, and stays distinct within this class either way. This class does not check numbers used
 * anywhere else.
 */
public final class StringResources {

    /**
     * Private and empty, so no code outside the class can call new on it. Reflection with
     * setAccessible could still build an instance, but that instance would carry nothing, because
     * every field below is static and belongs to the class rather than to objects.
     */
    private StringResources(){}

    
    /**
     * Java identifiers are case-sensitive, so this capitalised Cancel and the lower-case cancel
     * further down are two separate fields. They hold 2131820544 and 2131820646, so reading one
     * where the other was meant silently yields a different key and raises no error. This is also
     * the lowest value in the class and the first number of the rising sequence.
     */
    public final static int Cancel = 2131820544;
    
    /**
     * From here through abc_toolbar_collapse_description, thirty-nine fields take 2131820545 to
     * 2131820583 with no gap, one number per field. Within such a run, a field's value minus
     * 2131820545 equals its position in the run. For example, abc_capital_off is the sixth field
     * and holds 2131820545 + 5 = 2131820551.
     */
    public final static int abc_action_bar_home_description = 2131820545;
    
    public final static int abc_action_bar_up_description = 2131820546;
    
    public final static int abc_action_menu_overflow_description = 2131820547;
    
    public final static int abc_action_mode_done = 2131820548;
    
    public final static int abc_activity_chooser_view_see_all = 2131820549;
    
    public final static int abc_activitychooserview_choose_application = 2131820550;
    
    public final static int abc_capital_off = 2131820551;
    
    public final static int abc_capital_on = 2131820552;
    
    public final static int abc_font_family_body_1_material = 2131820553;
    
    public final static int abc_font_family_body_2_material = 2131820554;
    
    public final static int abc_font_family_button_material = 2131820555;
    
    public final static int abc_font_family_caption_material = 2131820556;
    
    public final static int abc_font_family_display_1_material = 2131820557;
    
    public final static int abc_font_family_display_2_material = 2131820558;
    
    public final static int abc_font_family_display_3_material = 2131820559;
    
    public final static int abc_font_family_display_4_material = 2131820560;
    
    public final static int abc_font_family_headline_material = 2131820561;
    
    public final static int abc_font_family_menu_material = 2131820562;
    
    public final static int abc_font_family_subhead_material = 2131820563;
    
    public final static int abc_font_family_title_material = 2131820564;
    
    public final static int abc_menu_alt_shortcut_label = 2131820565;
    
    public final static int abc_menu_ctrl_shortcut_label = 2131820566;
    
    public final static int abc_menu_delete_shortcut_label = 2131820567;
    
    public final static int abc_menu_enter_shortcut_label = 2131820568;
    
    public final static int abc_menu_function_shortcut_label = 2131820569;
    
    public final static int abc_menu_meta_shortcut_label = 2131820570;
    
    public final static int abc_menu_shift_shortcut_label = 2131820571;
    
    public final static int abc_menu_space_shortcut_label = 2131820572;
    
    public final static int abc_menu_sym_shortcut_label = 2131820573;
    
    public final static int abc_prepend_shortcut_label = 2131820574;
    
    public final static int abc_search_hint = 2131820575;
    
    public final static int abc_searchview_description_clear = 2131820576;
    
    public final static int abc_searchview_description_query = 2131820577;
    
    public final static int abc_searchview_description_search = 2131820578;
    
    public final static int abc_searchview_description_submit = 2131820579;
    
    public final static int abc_searchview_description_voice = 2131820580;
    
    public final static int abc_shareactionprovider_share_with = 2131820581;
    
    public final static int abc_shareactionprovider_share_with_application = 2131820582;
    
    public final static int abc_toolbar_collapse_description = 2131820583;
    
    /**
     * These five fields run unbroken from 2131820584 to 2131820588 and continue straight on from
     * the run above, 2131820583 + 1 = 2131820584. Adding 1 to any value here therefore lands on
     * the next declared field, not on a related setting.
     */
    public final static int action_imprint = 2131820584;
    
    public final static int action_licenses = 2131820585;
    
    public final static int action_privacy = 2131820586;
    
    public final static int action_settings = 2131820587;
    
    public final static int action_support = 2131820588;
    
    public final static int activate = 2131820589;
    
    public final static int activity_imprint_support_text = 2131820590;
    
    public final static int activity_imprint_support_title = 2131820591;
    
    public final static int all_issues = 2131820592;
    
    /**
     * After this field the sequence breaks for the first time. This field holds 2131820593 and
     * app_force_update holds 2131820595, so no field in the class has 2131820594.
     */
    public final static int app_access_denied_message = 2131820593;
    
    /**
     * The value 2131820595 follows 2131820593 directly above, so a lookup of 2131820594 against
     * these fields matches nothing. The following fields then run on, one per number, up to
     * 2131820613.
     */
    public final static int app_force_update = 2131820595;
    
    public final static int app_force_update_message_android = 2131820596;
    
    /**
     * The field holds only the int 2131820597 and no text. Its name describes no value that this
     * class stores, and the number tells nothing beyond its place in the sequence.
     */
    public final static int app_id = 2131820597;
    
    public final static int app_info = 2131820598;
    
    /**
     * Although the name mentions a url, the field stores the int 2131820599, not an address.
     * Nothing in this class parses, checks or builds any address.
     */
    public final static int app_initial_screen_url = 2131820599;
    
    public final static int app_menu_current_issue = 2131820600;
    
    public final static int app_name = 2131820601;
    
    public final static int app_onboarding_url = 2131820602;
    
    public final static int app_orientation_phone = 2131820603;
    
    public final static int app_orientation_tablet = 2131820604;
    
    public final static int app_push_notification_channel = 2131820605;
    
    public final static int app_rating_dialog_negative_button_android = 2131820606;
    
    public final static int app_rating_dialog_neutral_button_android = 2131820607;
    
    public final static int app_rating_dialog_positive_button_android = 2131820608;
    
    public final static int app_rating_dialog_title_android = 2131820609;
    
    public final static int app_state_retry = 2131820610;
    
    public final static int app_status_locale_changed_android = 2131820611;
    
    public final static int app_status_offline_android = 2131820612;
    
    public final static int app_status_request_failed_android = 2131820613;
    
    /**
     * The value 2131820615 follows 2131820613 on the line above, so 2131820614 is skipped. This is
     * the second gap in the sequence, and neither neighbour's number depends on the missing
     * integer.
     */
    public final static int app_template_kiosk = 2131820615;
    
    public final static int app_template_presenter_default = 2131820616;
    
    public final static int app_type = 2131820617;
    
    public final static int app_unsuitable_android = 2131820618;
    
    /**
     * Like every field here, it holds a sequence number, 2131820619, rather than a version string.
     * Comparing two of these fields with < or > orders them by declaration, not by any version, so
     * a numeric comparison says nothing about which version is newer.
     */
    public final static int app_version = 2131820619;
    
    public final static int app_version_title = 2131820620;
    
    public final static int appbar_scrolling_view_behavior = 2131820621;
    
    /**
     * Both this field and base_url hold ints, 2131820622 and 2131820624. 2131820623 sits between
     * them and belongs to no field here, so two names that differ only by a prefix still differ by
     * 2 in value, not by 1.
     */
    public final static int base_backend_url = 2131820622;
    
    public final static int base_url = 2131820624;
    
    public final static int billing_service = 2131820625;
    
    public final static int bonjour_service_bind_error = 2131820626;
    
    public final static int bookmark_added = 2131820627;
    
    public final static int bookmark_deleted = 2131820628;
    
    public final static int bookmarks = 2131820629;
    
    public final static int bookmarks_add_tooltip_android = 2131820630;
    
    /**
     * Several names in the class end in a cancel wording, for example this one,
     * bookmarks_delete_cancel_button, entitlement_cancel and settings_cancel. Each has its own
     * value, here 2131820631, so code that tells them apart by value can rely on every one being
     * distinct.
     */
    public final static int bookmarks_delete_all_cancel_button = 2131820631;
    
    public final static int bookmarks_delete_all_delete_button = 2131820632;
    
    public final static int bookmarks_delete_all_message = 2131820633;
    
    public final static int bookmarks_delete_all_title = 2131820634;
    
    public final static int bookmarks_delete_cancel_button = 2131820635;
    
    public final static int bookmarks_delete_delete_button = 2131820636;
    
    /**
     * The value 2131820638 follows 2131820636 held by bookmarks_delete_delete_button, so
     * 2131820637 is skipped. The delete-related fields around it therefore do not form one
     * unbroken block of numbers.
     */
    public final static int bookmarks_delete_title = 2131820638;
    
    public final static int bookmarks_delete_tooltip_android = 2131820639;
    
    public final static int bookmarks_empty = 2131820640;
    
    public final static int bookmarks_menu_delete = 2131820641;
    
    public final static int bottom_bar_coach = 2131820642;
    
    public final static int bottom_bar_slow = 2131820643;
    
    public final static int bottom_sheet_behavior = 2131820644;
    
    /**
     * This lower-case cancel holds 2131820646. It follows bottom_sheet_behavior at 2131820644,
     * which leaves 2131820645 unassigned. It is a different field from the capitalised Cancel at
     * 2131820544; the two values differ by 102.
     */
    public final static int cancel = 2131820646;
    
    /**
     * From here, the values keep rising by one even though the names leave alphabetical order:
     * this field holds 2131820647 yet sits between cancel and channel_article_not_found_message. A
     * search for a value should therefore follow declaration order and not assume the alphabetical
     * place of a name.
     */
    public final static int veltelio_support_mail = 2131820647;
    
    public final static int veltelio_support_url = 2131820648;
    
    public final static int veltelio_url = 2131820649;
    
    /**
     * Alphabetical order resumes here, and the numbers carry on without a break, 2131820650
     * onward. The preceding out-of-order fields took 2131820647 to 2131820649, so the run stays
     * continuous across the change.
     */
    public final static int channel_article_not_found_message = 2131820650;
    
    public final static int channel_article_not_found_title = 2131820651;
    
    public final static int channel_article_transition = 2131820652;
    
    public final static int channel_empty = 2131820653;
    
    public final static int channel_presenter_scm_version = 2131820654;
    
    public final static int channel_presenter_version = 2131820655;
    
    public final static int character_counter_content_description = 2131820656;
    
    /**
     * The name mentions a pattern, but the field is an int, 2131820657. It cannot be handed to a
     * regex or a format method as a pattern itself; only the number is stored here.
     */
    public final static int character_counter_pattern = 2131820657;
    
    public final static int checking = 2131820658;
    
    public final static int close = 2131820659;
    
    public final static int com_crashlytics_android_build_id = 2131820660;
    
    public final static int coming_soon = 2131820661;
    
    public final static int common_google_play_services_enable_button = 2131820662;
    
    public final static int common_google_play_services_enable_text = 2131820663;
    
    public final static int common_google_play_services_enable_title = 2131820664;
    
    public final static int common_google_play_services_install_button = 2131820665;
    
    public final static int common_google_play_services_install_text = 2131820666;
    
    public final static int common_google_play_services_install_title = 2131820667;
    
    public final static int common_google_play_services_notification_channel_name = 2131820668;
    
    public final static int common_google_play_services_notification_ticker = 2131820669;
    
    public final static int common_google_play_services_unknown_issue = 2131820670;
    
    public final static int common_google_play_services_unsupported_text = 2131820671;
    
    public final static int common_google_play_services_update_button = 2131820672;
    
    public final static int common_google_play_services_update_text = 2131820673;
    
    public final static int common_google_play_services_update_title = 2131820674;
    
    public final static int common_google_play_services_updating_text = 2131820675;
    
    public final static int common_google_play_services_wear_update_text = 2131820676;
    
    public final static int common_open_on_phone = 2131820677;
    
    public final static int common_signin_button_text = 2131820678;
    
    public final static int common_signin_button_text_long = 2131820679;
    
    public final static int composer_connect_error = 2131820680;
    
    /**
     * The value 2131820683 follows composer_connect_error at 2131820680 on the line above, so two
     * integers, 2131820681 and 2131820682, are skipped. This is the first gap wider than one
     * number.
     */
    public final static int composer_connect_title = 2131820683;
    
    public final static int composer_connect_wifi_hint = 2131820684;
    
    /**
     * The value 2131820687 comes after 2131820684, which skips 2131820685 and 2131820686. The
     * three composer fields around it are therefore spread over 2131820680 to 2131820687 rather
     * than packed together.
     */
    public final static int composer_no_connection_message = 2131820687;
    
    /**
     * The value 2131820689 follows 2131820687 on the line above, so 2131820688 is skipped. The
     * next field, coupons, resumes single steps with 2131820690.
     */
    public final static int connection = 2131820689;
    
    public final static int coupons = 2131820690;
    
    /**
     * This field holds 2131820692 after coupons at 2131820690, so 2131820691 is skipped. From
     * here, the delete_ and device_ fields run unbroken through 2131820721.
     */
    public final static int delete = 2131820692;
    
    public final static int delete_issue_message_android = 2131820693;
    
    public final static int delete_issue_question = 2131820694;
    
    public final static int delete_issue_title = 2131820695;
    
    public final static int delete_preview_message_android = 2131820696;
    
    public final static int delete_preview_title = 2131820697;
    
    public final static int delete_subscription_code = 2131820698;
    
    public final static int device_id_title = 2131820699;
    
    public final static int device_model = 2131820700;
    
    public final static int device_title = 2131820701;
    
    public final static int dialog_billing_unavailable_message_android = 2131820702;
    
    public final static int dialog_billing_unavailable_ok_android = 2131820703;
    
    public final static int dialog_billing_unavailable_title_android = 2131820704;
    
    public final static int dialog_cannot_open_paid_issue_cancel = 2131820705;
    
    public final static int dialog_cannot_open_paid_issue_message = 2131820706;
    
    public final static int dialog_cannot_open_paid_issue_purchase = 2131820707;
    
    public final static int dialog_cannot_open_paid_issue_title = 2131820708;
    
    public final static int dialog_default_storage_missing_goto_settings_android = 2131820709;
    
    public final static int dialog_default_storage_missing_message_android = 2131820710;
    
    public final static int dialog_default_storage_missing_ok_android = 2131820711;
    
    public final static int dialog_default_storage_missing_title_android = 2131820712;
    
    public final static int dialog_dial_error_message = 2131820713;
    
    public final static int dialog_download_not_enough_space_message_android = 2131820714;
    
    public final static int dialog_download_not_enough_space_title = 2131820715;
    
    public final static int dialog_download_unknown_error_message = 2131820716;
    
    public final static int dialog_external_storage_found_goto_settings_android = 2131820717;
    
    public final static int dialog_external_storage_found_message_android = 2131820718;
    
    public final static int dialog_external_storage_found_no_android = 2131820719;
    
    public final static int dialog_external_storage_found_title_android = 2131820720;
    
    public final static int dialog_extraction_error_message = 2131820721;
    
    /**
     * The value 2131820723 follows dialog_extraction_error_message at 2131820721, so 2131820722
     * matches no field. Subtracting neighbouring values is a quick way to spot such gaps: here
     * 2131820723 - 2131820721 = 2.
     */
    public final static int dialog_extraction_not_enough_space_message = 2131820723;
    
    public final static int dialog_extraction_not_enough_space_title = 2131820724;
    
    public final static int dialog_file_invalid_message = 2131820725;
    
    public final static int dialog_issue_not_found_title = 2131820726;
    
    public final static int dialog_loading_content_message_android = 2131820727;
    
    public final static int dialog_loading_content_title = 2131820728;
    
    public final static int dialog_new_article_version_available_message = 2131820729;
    
    public final static int dialog_new_article_version_available_title = 2131820730;
    
    public final static int dialog_new_article_version_available_update = 2131820731;
    
    public final static int dialog_new_article_version_available_view_old = 2131820732;
    
    public final static int dialog_new_version_available_message = 2131820733;
    
    public final static int dialog_new_version_available_title = 2131820734;
    
    public final static int dialog_new_version_available_update = 2131820735;
    
    public final static int dialog_new_version_available_view_old = 2131820736;
    
    public final static int dialog_offline_message = 2131820737;
    
    public final static int dialog_offline_title = 2131820738;
    
    public final static int dialog_read_permission_expired_message = 2131820739;
    
    public final static int dialog_subscription_code_invalid_message = 2131820740;
    
    public final static int dialog_subscription_code_invalid_title = 2131820741;
    
    /**
     * This field holds 2131820743. The field above holds 2131820741, so 2131820742 is skipped.
     * From here the sequence runs unbroken for a long stretch, up to 2131820828.
     */
    public final static int done = 2131820743;
    
    public final static int download = 2131820744;
    
    public final static int download_failed = 2131820745;
    
    public final static int download_progress_dialog_default_status_android = 2131820746;
    
    public final static int download_progress_dialog_download_speed_android = 2131820747;
    
    public final static int download_progress_dialog_remaining_time_android = 2131820748;
    
    public final static int download_progress_dialog_status_connecting_android = 2131820749;
    
    public final static int download_progress_dialog_status_failed_android = 2131820750;
    
    public final static int download_progress_dialog_status_in_progress_android = 2131820751;
    
    public final static int download_progress_dialog_status_is_queued_android = 2131820752;
    
    public final static int download_progress_dialog_status_post_processing_android = 2131820753;
    
    public final static int download_suggestion_message = 2131820754;
    
    public final static int download_text = 2131820755;
    
    public final static int download_title = 2131820756;
    
    public final static int downloading = 2131820757;
    
    public final static int drawer_navigation_close = 2131820758;
    
    public final static int drawer_navigation_open = 2131820759;
    
    /**
     * The name suggests a time, but the field is a plain int in the same sequence as its
     * neighbours, 2131820760 following edit at 2131820761 minus one. Treating it as a timestamp
     * would give a number that bears no relation to any time.
     */
    public final static int dynamic_resources_last_modified = 2131820760;
    
    public final static int edit = 2131820761;
    
    public final static int entitlement_auto_logout_description = 2131820762;
    
    public final static int entitlement_cancel = 2131820763;
    
    public final static int entitlement_error_authentication_error = 2131820764;
    
    public final static int entitlement_error_dialog_message_connection = 2131820765;
    
    public final static int entitlement_error_dialog_title = 2131820766;
    
    public final static int entitlement_error_installation_limit_exceeded = 2131820767;
    
    public final static int entitlement_error_parameter = 2131820768;
    
    public final static int entitlement_error_system = 2131820769;
    
    public final static int entitlement_error_unknown = 2131820770;
    
    public final static int entitlement_error_user_deactivated = 2131820771;
    
    public final static int entitlement_error_wrong_credentials = 2131820772;
    
    public final static int entitlement_error_wrong_password = 2131820773;
    
    public final static int entitlement_info = 2131820774;
    
    public final static int entitlement_logged_in_description = 2131820775;
    
    public final static int entitlement_login = 2131820776;
    
    public final static int entitlement_login_description = 2131820777;
    
    public final static int entitlement_logout = 2131820778;
    
    public final static int entitlement_logout_dialog_cancel = 2131820779;
    
    public final static int entitlement_logout_dialog_message = 2131820780;
    
    public final static int entitlement_logout_dialog_ok = 2131820781;
    
    public final static int entitlement_logout_dialog_title = 2131820782;
    
    public final static int entitlement_name = 2131820783;
    
    public final static int entitlement_password = 2131820784;
    
    public final static int entitlement_recover_password = 2131820785;
    
    public final static int entitlement_register = 2131820786;
    
    public final static int entitlement_title = 2131820787;
    
    public final static int error_tap_to_retry = 2131820788;
    
    /**
     * Thirty-five consecutive fields from here through exo_track_unknown take 2131820789 to
     * 2131820823, one per line, and the run continues unbroken through 2131820828 a few lines
     * further down. Inserting a field in the middle of such a run would need an unused number;
     * reusing one of these would create a duplicate.
     */
    public final static int exo_controls_fastforward_description = 2131820789;
    
    public final static int exo_controls_fullscreen_description = 2131820790;
    
    public final static int exo_controls_next_description = 2131820791;
    
    public final static int exo_controls_pause_description = 2131820792;
    
    public final static int exo_controls_play_description = 2131820793;
    
    public final static int exo_controls_previous_description = 2131820794;
    
    public final static int exo_controls_repeat_all_description = 2131820795;
    
    public final static int exo_controls_repeat_off_description = 2131820796;
    
    public final static int exo_controls_repeat_one_description = 2131820797;
    
    public final static int exo_controls_rewind_description = 2131820798;
    
    public final static int exo_controls_shuffle_description = 2131820799;
    
    public final static int exo_controls_stop_description = 2131820800;
    
    public final static int exo_download_completed = 2131820801;
    
    public final static int exo_download_description = 2131820802;
    
    public final static int exo_download_downloading = 2131820803;
    
    public final static int exo_download_failed = 2131820804;
    
    public final static int exo_download_notification_channel_name = 2131820805;
    
    public final static int exo_download_removing = 2131820806;
    
    public final static int exo_item_list = 2131820807;
    
    public final static int exo_media_action_repeat_all_description = 2131820808;
    
    public final static int exo_media_action_repeat_off_description = 2131820809;
    
    public final static int exo_media_action_repeat_one_description = 2131820810;
    
    public final static int exo_track_bitrate = 2131820811;
    
    public final static int exo_track_mono = 2131820812;
    
    public final static int exo_track_resolution = 2131820813;
    
    public final static int exo_track_selection_auto = 2131820814;
    
    public final static int exo_track_selection_none = 2131820815;
    
    public final static int exo_track_selection_title_audio = 2131820816;
    
    public final static int exo_track_selection_title_text = 2131820817;
    
    public final static int exo_track_selection_title_video = 2131820818;
    
    public final static int exo_track_stereo = 2131820819;
    
    public final static int exo_track_surround = 2131820820;
    
    public final static int exo_track_surround_5_point_1 = 2131820821;
    
    public final static int exo_track_surround_7_point_1 = 2131820822;
    
    public final static int exo_track_unknown = 2131820823;
    
    public final static int expand_button_title = 2131820824;
    
    public final static int extracting = 2131820825;
    
    public final static int fab_transformation_scrim_behavior = 2131820826;
    
    public final static int fab_transformation_sheet_behavior = 2131820827;
    
    public final static int fcm_fallback_notification_channel_label = 2131820828;
    
    /**
     * The value 2131820837 follows 2131820828 on the line above, so eight integers, 2131820829 to
     * 2131820836, have no field here. This is one of the wider gaps; lookups for any of those
     * eight numbers match nothing in this class.
     */
    public final static int hide_bottom_view_on_scroll_behavior = 2131820837;
    
    public final static int hint = 2131820838;
    
    public final static int hockeyapp_crash_dialog_app_name_fallback = 2131820839;
    
    public final static int hockeyapp_crash_dialog_message = 2131820840;
    
    public final static int hockeyapp_crash_dialog_negative_button = 2131820841;
    
    public final static int hockeyapp_crash_dialog_neutral_button = 2131820842;
    
    public final static int hockeyapp_crash_dialog_positive_button = 2131820843;
    
    public final static int hockeyapp_crash_dialog_title = 2131820844;
    
    public final static int hockeyapp_dialog_error_message = 2131820845;
    
    public final static int hockeyapp_dialog_error_title = 2131820846;
    
    public final static int hockeyapp_dialog_positive_button = 2131820847;
    
    public final static int hockeyapp_download_failed_dialog_message = 2131820848;
    
    public final static int hockeyapp_download_failed_dialog_negative_button = 2131820849;
    
    public final static int hockeyapp_download_failed_dialog_positive_button = 2131820850;
    
    public final static int hockeyapp_download_failed_dialog_title = 2131820851;
    
    public final static int hockeyapp_error_install_form_unknown_sources_disabled = 2131820852;
    
    public final static int hockeyapp_error_no_external_storage_permission = 2131820853;
    
    public final static int hockeyapp_error_no_network_message = 2131820854;
    
    public final static int hockeyapp_expiry_info_text = 2131820855;
    
    public final static int hockeyapp_expiry_info_title = 2131820856;
    
    public final static int hockeyapp_feedback_attach_file = 2131820857;
    
    public final static int hockeyapp_feedback_attach_picture = 2131820858;
    
    public final static int hockeyapp_feedback_attachment_added = 2131820859;
    
    public final static int hockeyapp_feedback_attachment_button_text = 2131820860;
    
    public final static int hockeyapp_feedback_attachment_error = 2131820861;
    
    public final static int hockeyapp_feedback_attachment_loading = 2131820862;
    
    public final static int hockeyapp_feedback_attachment_remove_description = 2131820863;
    
    public final static int hockeyapp_feedback_attachment_removed = 2131820864;
    
    public final static int hockeyapp_feedback_email_hint = 2131820865;
    
    public final static int hockeyapp_feedback_email_hint_required = 2131820866;
    
    public final static int hockeyapp_feedback_fetching_feedback_text = 2131820867;
    
    public final static int hockeyapp_feedback_last_updated_text = 2131820868;
    
    public final static int hockeyapp_feedback_max_attachments_allowed = 2131820869;
    
    public final static int hockeyapp_feedback_message_hint = 2131820870;
    
    public final static int hockeyapp_feedback_message_hint_required = 2131820871;
    
    public final static int hockeyapp_feedback_name_hint = 2131820872;
    
    public final static int hockeyapp_feedback_name_hint_required = 2131820873;
    
    public final static int hockeyapp_feedback_new_answer_notification_message = 2131820874;
    
    public final static int hockeyapp_feedback_notification_channel = 2131820875;
    
    public final static int hockeyapp_feedback_notification_title = 2131820876;
    
    public final static int hockeyapp_feedback_refresh_button_text = 2131820877;
    
    public final static int hockeyapp_feedback_response_button_text = 2131820878;
    
    public final static int hockeyapp_feedback_screenshot_fail = 2131820879;
    
    public final static int hockeyapp_feedback_screenshot_notification_message = 2131820880;
    
    public final static int hockeyapp_feedback_select_file = 2131820881;
    
    public final static int hockeyapp_feedback_select_picture = 2131820882;
    
    public final static int hockeyapp_feedback_send_button_text = 2131820883;
    
    public final static int hockeyapp_feedback_send_generic_error = 2131820884;
    
    public final static int hockeyapp_feedback_send_network_error = 2131820885;
    
    public final static int hockeyapp_feedback_sending_feedback_text = 2131820886;
    
    public final static int hockeyapp_feedback_sent_toast = 2131820887;
    
    public final static int hockeyapp_feedback_subject_hint = 2131820888;
    
    public final static int hockeyapp_feedback_subject_hint_required = 2131820889;
    
    public final static int hockeyapp_feedback_title = 2131820890;
    
    public final static int hockeyapp_feedback_validate_email_empty = 2131820891;
    
    public final static int hockeyapp_feedback_validate_email_error = 2131820892;
    
    public final static int hockeyapp_feedback_validate_name_error = 2131820893;
    
    public final static int hockeyapp_feedback_validate_subject_error = 2131820894;
    
    public final static int hockeyapp_feedback_validate_text_error = 2131820895;
    
    public final static int hockeyapp_login_email_hint_required = 2131820896;
    
    public final static int hockeyapp_login_headline_text = 2131820897;
    
    public final static int hockeyapp_login_headline_text_email_only = 2131820898;
    
    public final static int hockeyapp_login_login_button_text = 2131820899;
    
    public final static int hockeyapp_login_missing_credentials_toast = 2131820900;
    
    public final static int hockeyapp_login_password_hint_required = 2131820901;
    
    public final static int hockeyapp_paint_dialog_message = 2131820902;
    
    public final static int hockeyapp_paint_dialog_negative_button = 2131820903;
    
    public final static int hockeyapp_paint_dialog_neutral_button = 2131820904;
    
    public final static int hockeyapp_paint_dialog_positive_button = 2131820905;
    
    public final static int hockeyapp_paint_indicator_toast = 2131820906;
    
    public final static int hockeyapp_paint_menu_clear = 2131820907;
    
    public final static int hockeyapp_paint_menu_save = 2131820908;
    
    public final static int hockeyapp_paint_menu_undo = 2131820909;
    
    public final static int hockeyapp_update_already_installed = 2131820910;
    
    public final static int hockeyapp_update_button = 2131820911;
    
    public final static int hockeyapp_update_dialog_message = 2131820912;
    
    public final static int hockeyapp_update_dialog_negative_button = 2131820913;
    
    public final static int hockeyapp_update_dialog_positive_button = 2131820914;
    
    public final static int hockeyapp_update_dialog_title = 2131820915;
    
    public final static int hockeyapp_update_loading = 2131820916;
    
    public final static int hockeyapp_update_mandatory_toast = 2131820917;
    
    public final static int hockeyapp_update_newest_version = 2131820918;
    
    public final static int hockeyapp_update_no_info = 2131820919;
    
    public final static int hockeyapp_update_restore = 2131820920;
    
    public final static int hockeyapp_update_title = 2131820921;
    
    public final static int hockeyapp_update_unknown_size = 2131820922;
    
    public final static int hockeyapp_update_version = 2131820923;
    
    public final static int hockeyapp_update_version_details_label = 2131820924;
    
    public final static int inapp_browser_back = 2131820925;
    
    public final static int inapp_browser_forward = 2131820926;
    
    public final static int inapp_browser_load_failed_error = 2131820927;
    
    public final static int inapp_browser_open_external = 2131820928;
    
    public final static int inapp_browser_reload = 2131820929;
    
    public final static int install = 2131820930;
    
    public final static int issue = 2131820931;
    
    public final static int issue_update = 2131820932;
    
    public final static int issues_empty = 2131820933;
    
    public final static int kiosk = 2131820934;
    
    public final static int kiosk_entitlement_custom_ui_login_url = 2131820935;
    
    public final static int kiosk_entitlement_login_link_more = 2131820936;
    
    public final static int kiosk_entitlement_login_link_recovery = 2131820937;
    
    public final static int kiosk_entitlement_login_link_register = 2131820938;
    
    public final static int kiosk_entitlement_login_password_field_type = 2131820939;
    
    public final static int kiosk_entitlement_login_text_field_type = 2131820940;
    
    public final static int kiosk_issue_cell_subscribe = 2131820941;
    
    /**
     * The name ends in template, but the field is the int 2131820942 and not a format string.
     * Passing the field itself to String.format as a format would fail to compile, because the
     * method expects a String, not an int.
     */
    public final static int kiosk_issue_coming_soon_description_template = 2131820942;
    
    public final static int kiosk_issue_description_template = 2131820943;
    
    public final static int kiosk_issue_not_found_message = 2131820944;
    
    public final static int kiosk_issue_not_found_title = 2131820945;
    
    public final static int kiosk_issue_title_template = 2131820946;
    
    public final static int kiosk_load_failed = 2131820947;
    
    public final static int kiosk_presenter_scm_version = 2131820948;
    
    public final static int kiosk_presenter_version = 2131820949;
    
    public final static int kiosk_preview_type = 2131820950;
    
    /**
     * The value 2131820952 follows kiosk_preview_type at 2131820950, so 2131820951 is skipped.
     * After this point the values run on by ones until kiosk_xml_download_failed_message at
     * 2131820958.
     */
    public final static int kiosk_refreshed_message = 2131820952;
    
    public final static int kiosk_search_error_offline = 2131820953;
    
    public final static int kiosk_search_issue_not_available_download = 2131820954;
    
    public final static int kiosk_search_issue_not_available_purchase = 2131820955;
    
    public final static int kiosk_search_issue_not_available_title = 2131820956;
    
    public final static int kiosk_subscription_custom_ui_url = 2131820957;
    
    public final static int kiosk_xml_download_failed_message = 2131820958;
    
    /**
     * This field holds 2131820960 after 2131820958 on the line above, skipping 2131820959. The
     * three library_ fields then take 2131820960 to 2131820962 in a row.
     */
    public final static int library_no_connection = 2131820960;
    
    public final static int library_no_connection_available_opus = 2131820961;
    
    public final static int library_no_connection_no_opus = 2131820962;
    
    public final static int loading = 2131820963;
    
    public final static int made_with_purple = 2131820964;
    
    /**
     * The value 2131821006 follows made_with_purple at 2131820964, so forty-one integers,
     * 2131820965 to 2131821005, have no field. This is the widest gap in the class; the other gaps
     * span at most eight numbers.
     */
    public final static int manufacturer = 2131821006;
    
    public final static int max_page_exceeded = 2131821007;
    
    public final static int missing_fonts_dialog_message_android = 2131821008;
    
    public final static int mode = 2131821009;
    
    public final static int mtrl_chip_close_icon_content_description = 2131821010;
    
    public final static int my_issues = 2131821011;
    
    public final static int new_issues_available_msgbar_text = 2131821012;
    
    public final static int newsfeed = 2131821013;
    
    public final static int no = 2131821014;
    
    public final static int no_issues_available = 2131821015;
    
    public final static int no_publications_available = 2131821016;
    
    /**
     * The value 2131821018 follows no_publications_available at 2131821016, skipping 2131821017.
     * The notice and notification fields then run unbroken to 2131821033.
     */
    public final static int no_valid_page_query = 2131821018;
    
    public final static int notesheet_container = 2131821019;
    
    public final static int notices_close = 2131821020;
    
    public final static int notices_default_style = 2131821021;
    
    public final static int notices_style = 2131821022;
    
    public final static int notices_title = 2131821023;
    
    public final static int notification_channels_audio_android = 2131821024;
    
    public final static int notification_channels_downloads_android = 2131821025;
    
    public final static int notification_channels_push_android = 2131821026;
    
    public final static int notification_download_complete_text_android = 2131821027;
    
    public final static int notification_download_download_speed_android = 2131821028;
    
    public final static int notification_download_failed_short_android = 2131821029;
    
    public final static int notification_download_post_processing_android = 2131821030;
    
    public final static int notification_download_post_processing_speed_android = 2131821031;
    
    public final static int notification_download_remaining_time_android = 2131821032;
    
    public final static int notification_download_running_text_android = 2131821033;
    
    public final static int ok = 2131821037;
    
    public final static int open = 2131821038;
    
    public final static int open_issue = 2131821039;
    
    public final static int open_source_licenses = 2131821040;
    
    public final static int os_version = 2131821041;
    
    /**
     * This field holds 2131821043 after os_version at 2131821041, so 2131821042 is skipped. The
     * page, password and path fields that follow continue in single steps.
     */
    public final static int page_number_toast = 2131821043;
    
    public final static int page_search_hint = 2131821044;
    
    public final static int password_toggle_content_description = 2131821045;
    
    public final static int path_password_eye = 2131821046;
    
    public final static int path_password_eye_mask_strike_through = 2131821047;
    
    public final static int path_password_eye_mask_visible = 2131821048;
    
    public final static int path_password_strike_through = 2131821049;
    
    public final static int pause = 2131821050;
    
    /**
     * Eighteen fields from here through pay_me_response_user_canceled hold 2131821051 to
     * 2131821068 with no gap. A response field's value minus 2131821051 is its position in this
     * block; for example, pay_me_response_ok is the eleventh and holds 2131821051 + 10 =
     * 2131821061.
     */
    public final static int pay_me_response_bad_response = 2131821051;
    
    public final static int pay_me_response_billing_unavailable = 2131821052;
    
    public final static int pay_me_response_developer_error = 2131821053;
    
    public final static int pay_me_response_disposed = 2131821054;
    
    public final static int pay_me_response_error = 2131821055;
    
    public final static int pay_me_response_invalid_consumption = 2131821056;
    
    public final static int pay_me_response_item_already_owned = 2131821057;
    
    public final static int pay_me_response_item_not_owned = 2131821058;
    
    public final static int pay_me_response_item_unavailable = 2131821059;
    
    public final static int pay_me_response_missing_token = 2131821060;
    
    public final static int pay_me_response_ok = 2131821061;
    
    public final static int pay_me_response_remote_exception = 2131821062;
    
    public final static int pay_me_response_send_intent_failed = 2131821063;
    
    public final static int pay_me_response_signature_verification_failed = 2131821064;
    
    public final static int pay_me_response_subscriptions_not_available = 2131821065;
    
    public final static int pay_me_response_unknown_error = 2131821066;
    
    public final static int pay_me_response_unknown_purchase_response = 2131821067;
    
    public final static int pay_me_response_user_canceled = 2131821068;
    
    public final static int permission_rationale_title_android = 2131821069;
    
    public final static int platform = 2131821070;
    
    /**
     * Twenty-two fields starting here, through pref_tracking_enabled, take 2131821071 to
     * 2131821092 consecutively. Each holds an int and not a stored preference value, so reading
     * one returns the same number every time, whatever a user has chosen.
     */
    public final static int pref_app_onboarding_shown = 2131821071;
    
    public final static int pref_category_general = 2131821072;
    
    public final static int pref_category_storage = 2131821073;
    
    /**
     * Despite the name, the value is just the next number in the sequence, 2131821074. Adding 1
     * gives 2131821075, which is the field below, so arithmetic on these values moves between
     * fields rather than changing any volume.
     */
    public final static int pref_default_midi_volume = 2131821074;
    
    public final static int pref_default_mp3_volume = 2131821075;
    
    public final static int pref_device_id = 2131821076;
    
    public final static int pref_header_debug = 2131821077;
    
    public final static int pref_header_music = 2131821078;
    
    public final static int pref_kiosk_channel_feed_tutorial_finished = 2131821079;
    
    public final static int pref_kiosk_selected_category_identifier = 2131821080;
    
    public final static int pref_kiosk_selected_category_tags = 2131821081;
    
    public final static int pref_last_single_issue_kiosk_check = 2131821082;
    
    public final static int pref_screen_storage_delete = 2131821083;
    
    public final static int pref_screen_storage_move = 2131821084;
    
    public final static int pref_settings_default_storage = 2131821085;
    
    public final static int pref_storage_delete = 2131821086;
    
    public final static int pref_storage_missing_path_warning_shown = 2131821087;
    
    public final static int pref_storage_move = 2131821088;
    
    public final static int pref_title_midi_volume = 2131821089;
    
    public final static int pref_title_mp3_volume = 2131821090;
    
    public final static int pref_title_voice_type = 2131821091;
    
    public final static int pref_tracking_enabled = 2131821092;
    
    public final static int presenter_content_fit_strategy = 2131821093;
    
    public final static int presenter_multiple_page_share_button_text = 2131821094;
    
    public final static int preview = 2131821095;
    
    public final static int preview_downloaded = 2131821096;
    
    public final static int progress_dialog_open = 2131821097;
    
    /**
     * The value 2131821099 follows progress_dialog_open at 2131821097, so 2131821098 is skipped.
     * The purchase_ fields then run unbroken to 2131821107.
     */
    public final static int purchase = 2131821099;
    
    public final static int purchase_issue = 2131821100;
    
    public final static int purchase_issue_error_message = 2131821101;
    
    public final static int purchase_issue_error_message_android = 2131821102;
    
    /**
     * This field and the one below hold 2131821103 and 2131821104. They differ by one like any
     * neighbours and carry no length of time, so the numbers cannot be compared to tell a week
     * from a year.
     */
    public final static int purchase_subscription_one_week = 2131821103;
    
    public final static int purchase_subscription_one_year = 2131821104;
    
    public final static int purchase_suggestion_message = 2131821105;
    
    public final static int purchase_text = 2131821106;
    
    public final static int purchase_title = 2131821107;
    
    public final static int purple_common_progress_default_message = 2131821108;
    
    public final static int purple_common_progress_default_title = 2131821109;
    
    public final static int purple_kiosk_scm_version = 2131821110;
    
    public final static int purple_kiosk_version = 2131821111;
    
    public final static int purple_manager_website = 2131821112;
    
    public final static int purplekit_scm_version = 2131821113;
    
    public final static int purplekit_version = 2131821114;
    
    public final static int purplemanager_connect_sign_up_url = 2131821115;
    
    public final static int queued = 2131821116;
    
    public final static int recommendation = 2131821117;
    
    public final static int refresh_kiosk_failed_message = 2131821118;
    
    public final static int remove_preview = 2131821119;
    
    public final static int reporting_hockey_api_key = 2131821120;
    
    public final static int resume = 2131821121;
    
    public final static int retry = 2131821122;
    
    public final static int save = 2131821123;
    
    public final static int search = 2131821124;
    
    public final static int search_error_unknown = 2131821125;
    
    public final static int search_for = 2131821126;
    
    public final static int search_menu_title = 2131821127;
    
    public final static int search_message = 2131821128;
    
    public final static int search_result_empty = 2131821129;
    
    public final static int search_results_for_android = 2131821130;
    
    public final static int send_feedback_android = 2131821131;
    
    /**
     * This field holds 2131821134 after send_feedback_android at 2131821131, so two integers,
     * 2131821132 and 2131821133, are skipped. The settings_ fields that follow run by ones up to
     * 2131821159.
     */
    public final static int settings = 2131821134;
    
    public final static int settings_activate_cursor_dialog_title = 2131821135;
    
    public final static int settings_activate_cursor_message = 2131821136;
    
    /**
     * It is one more cancel-like name alongside Cancel, cancel and entitlement_cancel, with its
     * own value, 2131821137. Swapping one of these names for another changes the key that callers
     * receive, even though the names read alike.
     */
    public final static int settings_cancel = 2131821137;
    
    public final static int settings_cursor_label = 2131821138;
    
    public final static int settings_deactivate_cursor_dialog_title = 2131821139;
    
    public final static int settings_deactivate_cursor_message = 2131821140;
    
    public final static int settings_dialog_delete_cancel_android = 2131821141;
    
    public final static int settings_dialog_delete_delete_android = 2131821142;
    
    public final static int settings_dialog_delete_message_android = 2131821143;
    
    public final static int settings_dialog_delete_progress_message_android = 2131821144;
    
    public final static int settings_dialog_delete_progress_title_android = 2131821145;
    
    public final static int settings_dialog_delete_title_android = 2131821146;
    
    public final static int settings_dialog_move_cancel_android = 2131821147;
    
    public final static int settings_dialog_move_message_android = 2131821148;
    
    public final static int settings_dialog_move_move_android = 2131821149;
    
    public final static int settings_dialog_move_notenoughspace_message_android = 2131821150;
    
    public final static int settings_dialog_move_notenoughspace_ok_android = 2131821151;
    
    public final static int settings_dialog_move_notenoughspace_title_android = 2131821152;
    
    public final static int settings_dialog_move_progress_message_android = 2131821153;
    
    public final static int settings_dialog_move_progress_title_android = 2131821154;
    
    public final static int settings_dialog_move_title_android = 2131821155;
    
    public final static int settings_language_dialog_title = 2131821156;
    
    public final static int settings_language_label = 2131821157;
    
    public final static int settings_ok = 2131821158;
    
    public final static int settings_section_general = 2131821159;
    
    /**
     * The value 2131821161 follows settings_section_general at 2131821159, so 2131821160 is
     * skipped. From here, the storage-related settings fields continue by ones through 2131821177.
     */
    public final static int settings_section_storage_android = 2131821161;
    
    /**
     * The storage-management fields from here to settings_storage_management_move_title_android
     * hold 2131821162 to 2131821173, twelve numbers in a row. Delete entries come before move
     * entries in both the names and the values.
     */
    public final static int settings_storage_management_delete_delete_android = 2131821162;
    
    public final static int settings_storage_management_delete_source_description_android = 2131821163;
    
    public final static int settings_storage_management_delete_source_title_android = 2131821164;
    
    public final static int settings_storage_management_delete_summary_android = 2131821165;
    
    public final static int settings_storage_management_delete_title_android = 2131821166;
    
    public final static int settings_storage_management_move_destination_description_android = 2131821167;
    
    public final static int settings_storage_management_move_destination_title_android = 2131821168;
    
    public final static int settings_storage_management_move_move_android = 2131821169;
    
    public final static int settings_storage_management_move_source_description_android = 2131821170;
    
    public final static int settings_storage_management_move_source_title_android = 2131821171;
    
    public final static int settings_storage_management_move_summary_android = 2131821172;
    
    public final static int settings_storage_management_move_title_android = 2131821173;
    
    public final static int settings_storage_selection_title_android = 2131821174;
    
    public final static int settings_storage_type_external_android = 2131821175;
    
    public final static int settings_storage_type_external_unavailable_android = 2131821176;
    
    public final static int settings_storage_type_internal_android = 2131821177;
    
    public final static int settings_tracking_description = 2131821178;
    
    public final static int settings_tracking_title = 2131821179;
    
    public final static int settings_voice_dialog_title = 2131821180;
    
    public final static int settings_voice_label = 2131821181;
    
    /**
     * The name ends in template, but the value is the int 2131821182. It sits directly after
     * settings_voice_label at 2131821181 and holds no placeholder text of its own.
     */
    public final static int settings_voice_option_template = 2131821182;
    
    public final static int share = 2131821183;
    
    public final static int side_menu_impress = 2131821184;
    
    public final static int side_menu_kiosk = 2131821185;
    
    public final static int side_menu_licenses = 2131821186;
    
    public final static int side_menu_opus_info = 2131821187;
    
    public final static int side_menu_privacy = 2131821188;
    
    public final static int side_menu_record_info = 2131821189;
    
    public final static int side_menu_settings = 2131821190;
    
    public final static int side_menu_support = 2131821191;
    
    public final static int side_menu_support_request = 2131821192;
    
    public final static int side_menu_toc = 2131821193;
    
    public final static int single_issue_download_failed_message = 2131821194;
    
    public final static int single_issue_download_failed_title = 2131821195;
    
    public final static int single_issue_download_message = 2131821196;
    
    public final static int single_issue_download_title = 2131821197;
    
    public final static int single_issue_downloading_message = 2131821198;
    
    public final static int single_issue_downloading_title = 2131821199;
    
    public final static int single_issue_no_content_message = 2131821200;
    
    public final static int single_issue_no_content_title = 2131821201;
    
    public final static int single_issue_no_wifi_message = 2131821202;
    
    public final static int single_issue_no_wifi_title = 2131821203;
    
    public final static int single_issue_offline_message = 2131821204;
    
    public final static int single_issue_offline_title = 2131821205;
    
    public final static int single_issue_skip_update = 2131821206;
    
    public final static int single_issue_update = 2131821207;
    
    public final static int single_issue_update_message = 2131821208;
    
    public final static int single_issue_update_title = 2131821209;
    
    public final static int status_bar_notification_info_overflow = 2131821210;
    
    public final static int stop = 2131821211;
    
    public final static int storytelling_error_message = 2131821212;
    
    public final static int storytelling_presenter_mode = 2131821213;
    
    public final static int storytelling_scm_version = 2131821214;
    
    public final static int storytelling_version = 2131821215;
    
    public final static int subscription_active = 2131821216;
    
    public final static int subscription_code = 2131821217;
    
    public final static int subscription_code_duplicate = 2131821218;
    
    public final static int subscription_code_message = 2131821219;
    
    public final static int subscription_code_placeholder = 2131821220;
    
    public final static int subscription_code_unexpected_server_error_android = 2131821221;
    
    public final static int subscriptions = 2131821222;
    
    public final static int summary_collapsed_preference_list = 2131821223;
    
    public final static int table_of_contents = 2131821224;
    
    public final static int tap_to_download = 2131821225;
    
    public final static int tap_to_open = 2131821226;
    
    public final static int test_app_message_android = 2131821227;
    
    public final static int text_activity_imprint = 2131821228;
    
    public final static int title_activity_imprint = 2131821229;
    
    public final static int title_activity_settings = 2131821230;
    
    public final static int to_library = 2131821231;
    
    /**
     * The value 2131821238 follows to_library at 2131821231, so six integers, 2131821232 to
     * 2131821237, have no field. The three tracking_ fields then take 2131821238 to 2131821240.
     */
    public final static int tracking_google_analytics_id = 2131821238;
    
    public final static int tracking_googleanalytics_scm_version = 2131821239;
    
    public final static int tracking_googleanalytics_version = 2131821240;
    
    /**
     * This field holds 2131821242 after 2131821240 on the line above, skipping 2131821241. The
     * five transition_name_ fields then occupy 2131821242 to 2131821246 in a row.
     */
    public final static int transition_name_issue_control = 2131821242;
    
    public final static int transition_name_issue_pages = 2131821243;
    
    public final static int transition_name_issue_thumb_with_id = 2131821244;
    
    public final static int transition_name_issue_title = 2131821245;
    
    public final static int transition_name_issue_toc = 2131821246;
    
    public final static int try_issue = 2131821247;
    
    public final static int ui_orientation = 2131821248;
    
    public final static int update_available = 2131821249;
    
    public final static int update_kiosk = 2131821250;
    
    public final static int used_components = 2131821251;
    
    public final static int v7_preference_off = 2131821252;
    
    public final static int v7_preference_on = 2131821253;
    
    public final static int version_information = 2131821254;
    
    public final static int version_title = 2131821255;
    
    public final static int video_loading_error_message_android = 2131821256;
    
    /**
     * The five voice_label_ fields take 2131821257 to 2131821261 consecutively, so a voice label's
     * value minus 2131821257 gives its index among the five: 0 here, 4 for voice_label_tenore.
     * Only declaration order sets that index, which is alphabetical here.
     */
    public final static int voice_label_alto = 2131821257;
    
    public final static int voice_label_baritone = 2131821258;
    
    public final static int voice_label_basso = 2131821259;
    
    public final static int voice_label_soprano = 2131821260;
    
    public final static int voice_label_tenore = 2131821261;
    
    /**
     * This is the last and highest value, 2131821267. It follows voice_label_tenore at 2131821261,
     * skipping five integers, 2131821262 to 2131821266. It sits 15662380 below Integer.MAX_VALUE,
     * 2147483647, so adding further fields one number at a time cannot overflow int for a long
     * way.
     */
    public final static int yes = 2131821267;
    

}
