/*
 * Holds a flat table of named int constants and nothing else: no state, no logic, no way to create
 * an instance. Other code reads these fields by name and passes the number on wherever an
 * identifier is expected. Because each field is a compile-time constant, its number is copied into
 * every class that uses it when that class is compiled. Changing a value here therefore has no
 * effect on code that was compiled earlier until that code is rebuilt.
 */
package com.raltalor.purple.android.app.purple;

/**
 * Marked final and given only a private constructor, so it can be neither extended nor
 * instantiated, and every member is reached statically. Callers must compare these ids with == or
 * use them in switch labels. That works because each field is a constant expression of type int.
 */
public final class PurpleResourceIds {

    /**
     * Private and empty, so this class can never be instantiated from outside, even by a subclass,
     * because the class is final. There is nothing to set up, since every field is a static
     * constant.
     */
    private PurpleResourceIds() {
    }

    /**
     * From here the fields run in alphabetical order by name, and their values rise with that
     * order. The values are not contiguous, so no code should derive one id from another by
     * arithmetic.
     */
    public static final int all_issues = 2131820592;

    public static final int app_access_denied_message = 2131820593;

    /**
     * Worked gap: app_access_denied_message above is 2131820593 and this field is 2131820595.
     * Adding 1 to the earlier id gives 2131820594, which no field in this class holds.
     */
    public static final int app_force_update = 2131820595;

    public static final int app_force_update_message_android = 2131820596;

    public static final int app_id = 2131820597;

    public static final int app_info = 2131820598;

    public static final int app_initial_screen_url = 2131820599;

    public static final int app_menu_current_issue = 2131820600;

    public static final int app_name = 2131820601;

    public static final int app_onboarding_url = 2131820602;

    public static final int app_orientation_phone = 2131820603;

    public static final int app_orientation_tablet = 2131820604;

    public static final int app_push_notification_channel = 2131820605;

    public static final int app_rating_dialog_negative_button_android = 2131820606;

    public static final int app_rating_dialog_neutral_button_android = 2131820607;

    public static final int app_rating_dialog_positive_button_android = 2131820608;

    public static final int app_rating_dialog_title_android = 2131820609;

    public static final int app_state_retry = 2131820610;

    public static final int app_status_locale_changed_android = 2131820611;

    public static final int app_status_offline_android = 2131820612;

    public static final int app_status_request_failed_android = 2131820613;

    public static final int app_template_kiosk = 2131820615;

    public static final int app_template_presenter_default = 2131820616;

    public static final int app_type = 2131820617;

    public static final int app_unsuitable_android = 2131820618;

    public static final int app_version = 2131820619;

    public static final int app_version_title = 2131820620;

    public static final int appbar_scrolling_view_behavior = 2131820621;

    public static final int base_backend_url = 2131820622;

    /**
     * Another gap: base_backend_url is 2131820622 and this is 2131820624, so 2131820623 has no
     * name here. A lookup keyed on a computed neighbour would find nothing.
     */
    public static final int base_url = 2131820624;

    public static final int billing_service = 2131820625;

    public static final int bonjour_service_bind_error = 2131820626;

    public static final int bookmark_added = 2131820627;

    public static final int bookmark_deleted = 2131820628;

    public static final int bookmarks = 2131820629;

    public static final int bookmarks_add_tooltip_android = 2131820630;

    public static final int bookmarks_delete_all_cancel_button = 2131820631;

    public static final int bookmarks_delete_all_delete_button = 2131820632;

    public static final int bookmarks_delete_all_message = 2131820633;

    public static final int bookmarks_delete_all_title = 2131820634;

    public static final int bookmarks_delete_cancel_button = 2131820635;

    public static final int bookmarks_delete_delete_button = 2131820636;

    public static final int bookmarks_delete_title = 2131820638;

    public static final int bookmarks_delete_tooltip_android = 2131820639;

    public static final int bookmarks_empty = 2131820640;

    public static final int bookmarks_menu_delete = 2131820641;

    public static final int bottom_sheet_behavior = 2131820644;

    public static final int cancel = 2131820646;

    public static final int channel_article_not_found_message = 2131820650;

    public static final int channel_article_not_found_title = 2131820651;

    public static final int channel_article_transition = 2131820652;

    public static final int channel_empty = 2131820653;

    public static final int channel_presenter_scm_version = 2131820654;

    public static final int channel_presenter_version = 2131820655;

    public static final int character_counter_content_description = 2131820656;

    public static final int character_counter_pattern = 2131820657;

    public static final int close = 2131820659;

    /**
     * Like every field here, this one is a bare int with no type tag. The compiler cannot stop one
     * id being passed where a different kind of id is expected, so the caller must choose the
     * right field.
     */
    public static final int com_crashlytics_android_build_id = 2131820660;

    public static final int coming_soon = 2131820661;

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

    public static final int composer_connect_error = 2131820680;

    public static final int composer_connect_title = 2131820683;

    public static final int composer_connect_wifi_hint = 2131820684;

    public static final int composer_no_connection_message = 2131820687;

    public static final int connection = 2131820689;

    public static final int delete = 2131820692;

    public static final int delete_issue_message_android = 2131820693;

    public static final int delete_issue_title = 2131820695;

    public static final int delete_preview_message_android = 2131820696;

    public static final int delete_preview_title = 2131820697;

    public static final int delete_subscription_code = 2131820698;

    public static final int device_id_title = 2131820699;

    public static final int device_model = 2131820700;

    public static final int device_title = 2131820701;

    public static final int dialog_billing_unavailable_message_android = 2131820702;

    public static final int dialog_billing_unavailable_ok_android = 2131820703;

    public static final int dialog_billing_unavailable_title_android = 2131820704;

    public static final int dialog_cannot_open_paid_issue_cancel = 2131820705;

    public static final int dialog_cannot_open_paid_issue_message = 2131820706;

    public static final int dialog_cannot_open_paid_issue_purchase = 2131820707;

    public static final int dialog_cannot_open_paid_issue_title = 2131820708;

    public static final int dialog_default_storage_missing_goto_settings_android = 2131820709;

    public static final int dialog_default_storage_missing_message_android = 2131820710;

    public static final int dialog_default_storage_missing_ok_android = 2131820711;

    public static final int dialog_default_storage_missing_title_android = 2131820712;

    public static final int dialog_dial_error_message = 2131820713;

    public static final int dialog_download_not_enough_space_message_android = 2131820714;

    public static final int dialog_download_not_enough_space_title = 2131820715;

    public static final int dialog_download_unknown_error_message = 2131820716;

    public static final int dialog_external_storage_found_goto_settings_android = 2131820717;

    public static final int dialog_external_storage_found_message_android = 2131820718;

    public static final int dialog_external_storage_found_no_android = 2131820719;

    public static final int dialog_external_storage_found_title_android = 2131820720;

    public static final int dialog_extraction_error_message = 2131820721;

    public static final int dialog_extraction_not_enough_space_message = 2131820723;

    public static final int dialog_extraction_not_enough_space_title = 2131820724;

    public static final int dialog_file_invalid_message = 2131820725;

    public static final int dialog_issue_not_found_title = 2131820726;

    public static final int dialog_loading_content_message_android = 2131820727;

    public static final int dialog_loading_content_title = 2131820728;

    public static final int dialog_new_article_version_available_message = 2131820729;

    public static final int dialog_new_article_version_available_title = 2131820730;

    public static final int dialog_new_article_version_available_update = 2131820731;

    public static final int dialog_new_article_version_available_view_old = 2131820732;

    public static final int dialog_new_version_available_message = 2131820733;

    public static final int dialog_new_version_available_title = 2131820734;

    public static final int dialog_new_version_available_update = 2131820735;

    public static final int dialog_new_version_available_view_old = 2131820736;

    public static final int dialog_offline_message = 2131820737;

    public static final int dialog_offline_title = 2131820738;

    public static final int dialog_read_permission_expired_message = 2131820739;

    public static final int dialog_subscription_code_invalid_message = 2131820740;

    public static final int dialog_subscription_code_invalid_title = 2131820741;

    public static final int done = 2131820743;

    public static final int download = 2131820744;

    public static final int download_failed = 2131820745;

    public static final int download_progress_dialog_default_status_android = 2131820746;

    public static final int download_progress_dialog_download_speed_android = 2131820747;

    public static final int download_progress_dialog_remaining_time_android = 2131820748;

    public static final int download_progress_dialog_status_connecting_android = 2131820749;

    public static final int download_progress_dialog_status_failed_android = 2131820750;

    public static final int download_progress_dialog_status_in_progress_android = 2131820751;

    public static final int download_progress_dialog_status_is_queued_android = 2131820752;

    public static final int download_progress_dialog_status_post_processing_android = 2131820753;

    public static final int download_suggestion_message = 2131820754;

    public static final int downloading = 2131820757;

    public static final int dynamic_resources_last_modified = 2131820760;

    public static final int edit = 2131820761;

    public static final int entitlement_auto_logout_description = 2131820762;

    public static final int entitlement_cancel = 2131820763;

    public static final int entitlement_error_authentication_error = 2131820764;

    public static final int entitlement_error_dialog_message_connection = 2131820765;

    public static final int entitlement_error_dialog_title = 2131820766;

    public static final int entitlement_error_installation_limit_exceeded = 2131820767;

    public static final int entitlement_error_parameter = 2131820768;

    public static final int entitlement_error_system = 2131820769;

    public static final int entitlement_error_unknown = 2131820770;

    public static final int entitlement_error_user_deactivated = 2131820771;

    public static final int entitlement_error_wrong_credentials = 2131820772;

    public static final int entitlement_error_wrong_password = 2131820773;

    public static final int entitlement_info = 2131820774;

    public static final int entitlement_logged_in_description = 2131820775;

    public static final int entitlement_login = 2131820776;

    public static final int entitlement_login_description = 2131820777;

    public static final int entitlement_logout = 2131820778;

    public static final int entitlement_logout_dialog_cancel = 2131820779;

    public static final int entitlement_logout_dialog_message = 2131820780;

    public static final int entitlement_logout_dialog_ok = 2131820781;

    public static final int entitlement_logout_dialog_title = 2131820782;

    public static final int entitlement_name = 2131820783;

    public static final int entitlement_password = 2131820784;

    public static final int entitlement_recover_password = 2131820785;

    public static final int entitlement_register = 2131820786;

    public static final int entitlement_title = 2131820787;

    public static final int error_tap_to_retry = 2131820788;

    public static final int exo_controls_fastforward_description = 2131820789;

    public static final int exo_controls_fullscreen_description = 2131820790;

    public static final int exo_controls_next_description = 2131820791;

    public static final int exo_controls_pause_description = 2131820792;

    public static final int exo_controls_play_description = 2131820793;

    public static final int exo_controls_previous_description = 2131820794;

    public static final int exo_controls_repeat_all_description = 2131820795;

    public static final int exo_controls_repeat_off_description = 2131820796;

    public static final int exo_controls_repeat_one_description = 2131820797;

    public static final int exo_controls_rewind_description = 2131820798;

    public static final int exo_controls_shuffle_description = 2131820799;

    public static final int exo_controls_stop_description = 2131820800;

    public static final int exo_download_completed = 2131820801;

    public static final int exo_download_description = 2131820802;

    public static final int exo_download_downloading = 2131820803;

    public static final int exo_download_failed = 2131820804;

    public static final int exo_download_notification_channel_name = 2131820805;

    public static final int exo_download_removing = 2131820806;

    public static final int exo_item_list = 2131820807;

    public static final int exo_media_action_repeat_all_description = 2131820808;

    public static final int exo_media_action_repeat_off_description = 2131820809;

    public static final int exo_media_action_repeat_one_description = 2131820810;

    public static final int exo_track_bitrate = 2131820811;

    public static final int exo_track_mono = 2131820812;

    public static final int exo_track_resolution = 2131820813;

    public static final int exo_track_selection_auto = 2131820814;

    public static final int exo_track_selection_none = 2131820815;

    public static final int exo_track_selection_title_audio = 2131820816;

    public static final int exo_track_selection_title_text = 2131820817;

    public static final int exo_track_selection_title_video = 2131820818;

    public static final int exo_track_stereo = 2131820819;

    public static final int exo_track_surround = 2131820820;

    public static final int exo_track_surround_5_point_1 = 2131820821;

    public static final int exo_track_surround_7_point_1 = 2131820822;

    public static final int exo_track_unknown = 2131820823;

    public static final int expand_button_title = 2131820824;

    public static final int extracting = 2131820825;

    public static final int fab_transformation_scrim_behavior = 2131820826;

    public static final int fab_transformation_sheet_behavior = 2131820827;

    public static final int fcm_fallback_notification_channel_label = 2131820828;

    public static final int hide_bottom_view_on_scroll_behavior = 2131820837;

    public static final int hint = 2131820838;

    public static final int hockeyapp_crash_dialog_app_name_fallback = 2131820839;

    public static final int hockeyapp_crash_dialog_message = 2131820840;

    public static final int hockeyapp_crash_dialog_negative_button = 2131820841;

    public static final int hockeyapp_crash_dialog_neutral_button = 2131820842;

    public static final int hockeyapp_crash_dialog_positive_button = 2131820843;

    public static final int hockeyapp_crash_dialog_title = 2131820844;

    public static final int hockeyapp_dialog_error_message = 2131820845;

    public static final int hockeyapp_dialog_error_title = 2131820846;

    public static final int hockeyapp_dialog_positive_button = 2131820847;

    public static final int hockeyapp_download_failed_dialog_message = 2131820848;

    public static final int hockeyapp_download_failed_dialog_negative_button = 2131820849;

    public static final int hockeyapp_download_failed_dialog_positive_button = 2131820850;

    public static final int hockeyapp_download_failed_dialog_title = 2131820851;

    public static final int hockeyapp_error_install_form_unknown_sources_disabled = 2131820852;

    public static final int hockeyapp_error_no_external_storage_permission = 2131820853;

    public static final int hockeyapp_error_no_network_message = 2131820854;

    public static final int hockeyapp_expiry_info_text = 2131820855;

    public static final int hockeyapp_expiry_info_title = 2131820856;

    public static final int hockeyapp_feedback_attach_file = 2131820857;

    public static final int hockeyapp_feedback_attach_picture = 2131820858;

    public static final int hockeyapp_feedback_attachment_added = 2131820859;

    public static final int hockeyapp_feedback_attachment_button_text = 2131820860;

    public static final int hockeyapp_feedback_attachment_error = 2131820861;

    public static final int hockeyapp_feedback_attachment_loading = 2131820862;

    public static final int hockeyapp_feedback_attachment_remove_description = 2131820863;

    public static final int hockeyapp_feedback_attachment_removed = 2131820864;

    public static final int hockeyapp_feedback_email_hint = 2131820865;

    public static final int hockeyapp_feedback_email_hint_required = 2131820866;

    public static final int hockeyapp_feedback_fetching_feedback_text = 2131820867;

    public static final int hockeyapp_feedback_last_updated_text = 2131820868;

    public static final int hockeyapp_feedback_max_attachments_allowed = 2131820869;

    public static final int hockeyapp_feedback_message_hint = 2131820870;

    public static final int hockeyapp_feedback_message_hint_required = 2131820871;

    public static final int hockeyapp_feedback_name_hint = 2131820872;

    public static final int hockeyapp_feedback_name_hint_required = 2131820873;

    public static final int hockeyapp_feedback_new_answer_notification_message = 2131820874;

    public static final int hockeyapp_feedback_notification_channel = 2131820875;

    public static final int hockeyapp_feedback_notification_title = 2131820876;

    public static final int hockeyapp_feedback_refresh_button_text = 2131820877;

    public static final int hockeyapp_feedback_response_button_text = 2131820878;

    public static final int hockeyapp_feedback_screenshot_fail = 2131820879;

    public static final int hockeyapp_feedback_screenshot_notification_message = 2131820880;

    public static final int hockeyapp_feedback_select_file = 2131820881;

    public static final int hockeyapp_feedback_select_picture = 2131820882;

    public static final int hockeyapp_feedback_send_button_text = 2131820883;

    public static final int hockeyapp_feedback_send_generic_error = 2131820884;

    public static final int hockeyapp_feedback_send_network_error = 2131820885;

    public static final int hockeyapp_feedback_sending_feedback_text = 2131820886;

    public static final int hockeyapp_feedback_sent_toast = 2131820887;

    public static final int hockeyapp_feedback_subject_hint = 2131820888;

    public static final int hockeyapp_feedback_subject_hint_required = 2131820889;

    public static final int hockeyapp_feedback_title = 2131820890;

    public static final int hockeyapp_feedback_validate_email_empty = 2131820891;

    public static final int hockeyapp_feedback_validate_email_error = 2131820892;

    public static final int hockeyapp_feedback_validate_name_error = 2131820893;

    public static final int hockeyapp_feedback_validate_subject_error = 2131820894;

    public static final int hockeyapp_feedback_validate_text_error = 2131820895;

    public static final int hockeyapp_login_email_hint_required = 2131820896;

    public static final int hockeyapp_login_headline_text = 2131820897;

    public static final int hockeyapp_login_headline_text_email_only = 2131820898;

    public static final int hockeyapp_login_login_button_text = 2131820899;

    public static final int hockeyapp_login_missing_credentials_toast = 2131820900;

    public static final int hockeyapp_login_password_hint_required = 2131820901;

    public static final int hockeyapp_paint_dialog_message = 2131820902;

    public static final int hockeyapp_paint_dialog_negative_button = 2131820903;

    public static final int hockeyapp_paint_dialog_neutral_button = 2131820904;

    public static final int hockeyapp_paint_dialog_positive_button = 2131820905;

    public static final int hockeyapp_paint_indicator_toast = 2131820906;

    public static final int hockeyapp_paint_menu_clear = 2131820907;

    public static final int hockeyapp_paint_menu_save = 2131820908;

    public static final int hockeyapp_paint_menu_undo = 2131820909;

    public static final int hockeyapp_update_already_installed = 2131820910;

    public static final int hockeyapp_update_button = 2131820911;

    public static final int hockeyapp_update_dialog_message = 2131820912;

    public static final int hockeyapp_update_dialog_negative_button = 2131820913;

    public static final int hockeyapp_update_dialog_positive_button = 2131820914;

    public static final int hockeyapp_update_dialog_title = 2131820915;

    public static final int hockeyapp_update_loading = 2131820916;

    public static final int hockeyapp_update_mandatory_toast = 2131820917;

    public static final int hockeyapp_update_newest_version = 2131820918;

    public static final int hockeyapp_update_no_info = 2131820919;

    public static final int hockeyapp_update_restore = 2131820920;

    public static final int hockeyapp_update_title = 2131820921;

    public static final int hockeyapp_update_unknown_size = 2131820922;

    public static final int hockeyapp_update_version = 2131820923;

    public static final int hockeyapp_update_version_details_label = 2131820924;

    public static final int inapp_browser_back = 2131820925;

    public static final int inapp_browser_forward = 2131820926;

    public static final int inapp_browser_load_failed_error = 2131820927;

    public static final int inapp_browser_open_external = 2131820928;

    public static final int inapp_browser_reload = 2131820929;

    public static final int install = 2131820930;

    public static final int issue = 2131820931;

    public static final int issue_update = 2131820932;

    public static final int issues_empty = 2131820933;

    public static final int kiosk = 2131820934;

    public static final int kiosk_entitlement_custom_ui_login_url = 2131820935;

    public static final int kiosk_entitlement_login_link_more = 2131820936;

    public static final int kiosk_entitlement_login_link_recovery = 2131820937;

    public static final int kiosk_entitlement_login_link_register = 2131820938;

    public static final int kiosk_entitlement_login_password_field_type = 2131820939;

    public static final int kiosk_entitlement_login_text_field_type = 2131820940;

    public static final int kiosk_issue_cell_subscribe = 2131820941;

    public static final int kiosk_issue_coming_soon_description_template = 2131820942;

    public static final int kiosk_issue_description_template = 2131820943;

    public static final int kiosk_issue_not_found_message = 2131820944;

    public static final int kiosk_issue_not_found_title = 2131820945;

    public static final int kiosk_issue_title_template = 2131820946;

    public static final int kiosk_load_failed = 2131820947;

    public static final int kiosk_presenter_scm_version = 2131820948;

    public static final int kiosk_presenter_version = 2131820949;

    public static final int kiosk_preview_type = 2131820950;

    public static final int kiosk_search_error_offline = 2131820953;

    public static final int kiosk_search_issue_not_available_download = 2131820954;

    public static final int kiosk_search_issue_not_available_purchase = 2131820955;

    public static final int kiosk_search_issue_not_available_title = 2131820956;

    public static final int kiosk_subscription_custom_ui_url = 2131820957;

    public static final int loading = 2131820963;

    public static final int made_with_purple = 2131820964;

    /**
     * The value jumps here from 2131820964 on the line before to 2131821006. The numbers follow
     * name order but leave large unused ranges, which is another reason not to rely on counting
     * between ids.
     */
    public static final int manufacturer = 2131821006;

    public static final int missing_fonts_dialog_message_android = 2131821008;

    public static final int mode = 2131821009;

    public static final int mtrl_chip_close_icon_content_description = 2131821010;

    public static final int my_issues = 2131821011;

    public static final int newsfeed = 2131821013;

    public static final int notices_close = 2131821020;

    public static final int notices_default_style = 2131821021;

    public static final int notices_style = 2131821022;

    public static final int notices_title = 2131821023;

    public static final int notification_channels_audio_android = 2131821024;

    public static final int notification_channels_downloads_android = 2131821025;

    public static final int notification_channels_push_android = 2131821026;

    public static final int notification_download_complete_text_android = 2131821027;

    public static final int notification_download_download_speed_android = 2131821028;

    public static final int notification_download_failed_short_android = 2131821029;

    public static final int notification_download_post_processing_android = 2131821030;

    public static final int notification_download_post_processing_speed_android = 2131821031;

    public static final int notification_download_remaining_time_android = 2131821032;

    public static final int notification_download_running_text_android = 2131821033;

    public static final int ok = 2131821037;

    public static final int open = 2131821038;

    public static final int open_issue = 2131821039;

    public static final int open_source_licenses = 2131821040;

    public static final int os_version = 2131821041;

    public static final int password_toggle_content_description = 2131821045;

    public static final int path_password_eye = 2131821046;

    public static final int path_password_eye_mask_strike_through = 2131821047;

    public static final int path_password_eye_mask_visible = 2131821048;

    public static final int path_password_strike_through = 2131821049;

    public static final int pause = 2131821050;

    public static final int permission_rationale_title_android = 2131821069;

    public static final int platform = 2131821070;

    public static final int pref_app_onboarding_shown = 2131821071;

    public static final int pref_category_general = 2131821072;

    public static final int pref_category_storage = 2131821073;

    public static final int pref_device_id = 2131821076;

    public static final int pref_kiosk_channel_feed_tutorial_finished = 2131821079;

    public static final int pref_kiosk_selected_category_identifier = 2131821080;

    public static final int pref_kiosk_selected_category_tags = 2131821081;

    public static final int pref_last_single_issue_kiosk_check = 2131821082;

    public static final int pref_screen_storage_delete = 2131821083;

    public static final int pref_screen_storage_move = 2131821084;

    public static final int pref_settings_default_storage = 2131821085;

    public static final int pref_storage_delete = 2131821086;

    public static final int pref_storage_missing_path_warning_shown = 2131821087;

    public static final int pref_storage_move = 2131821088;

    public static final int pref_tracking_enabled = 2131821092;

    public static final int presenter_content_fit_strategy = 2131821093;

    public static final int presenter_multiple_page_share_button_text = 2131821094;

    public static final int preview = 2131821095;

    public static final int preview_downloaded = 2131821096;

    public static final int purchase = 2131821099;

    public static final int purchase_issue_error_message_android = 2131821102;

    public static final int purchase_subscription_one_week = 2131821103;

    public static final int purchase_subscription_one_year = 2131821104;

    public static final int purchase_suggestion_message = 2131821105;

    public static final int purple_common_progress_default_message = 2131821108;

    public static final int purple_common_progress_default_title = 2131821109;

    public static final int purple_kiosk_scm_version = 2131821110;

    public static final int purple_kiosk_version = 2131821111;

    public static final int purple_manager_website = 2131821112;

    public static final int purplekit_scm_version = 2131821113;

    public static final int purplekit_version = 2131821114;

    public static final int purplemanager_connect_sign_up_url = 2131821115;

    public static final int queued = 2131821116;

    public static final int recommendation = 2131821117;

    public static final int remove_preview = 2131821119;

    public static final int reporting_hockey_api_key = 2131821120;

    public static final int resume = 2131821121;

    public static final int retry = 2131821122;

    public static final int save = 2131821123;

    public static final int search = 2131821124;

    public static final int search_error_unknown = 2131821125;

    public static final int search_for = 2131821126;

    public static final int search_menu_title = 2131821127;

    public static final int search_message = 2131821128;

    public static final int search_result_empty = 2131821129;

    public static final int search_results_for_android = 2131821130;

    public static final int send_feedback_android = 2131821131;

    public static final int settings = 2131821134;

    public static final int settings_dialog_delete_cancel_android = 2131821141;

    public static final int settings_dialog_delete_delete_android = 2131821142;

    public static final int settings_dialog_delete_message_android = 2131821143;

    public static final int settings_dialog_delete_progress_message_android = 2131821144;

    public static final int settings_dialog_delete_progress_title_android = 2131821145;

    public static final int settings_dialog_delete_title_android = 2131821146;

    public static final int settings_dialog_move_cancel_android = 2131821147;

    public static final int settings_dialog_move_message_android = 2131821148;

    public static final int settings_dialog_move_move_android = 2131821149;

    public static final int settings_dialog_move_notenoughspace_message_android = 2131821150;

    public static final int settings_dialog_move_notenoughspace_ok_android = 2131821151;

    public static final int settings_dialog_move_notenoughspace_title_android = 2131821152;

    public static final int settings_dialog_move_progress_message_android = 2131821153;

    public static final int settings_dialog_move_progress_title_android = 2131821154;

    public static final int settings_dialog_move_title_android = 2131821155;

    public static final int settings_section_general = 2131821159;

    public static final int settings_section_storage_android = 2131821161;

    public static final int settings_storage_management_delete_delete_android = 2131821162;

    public static final int settings_storage_management_delete_source_description_android = 2131821163;

    public static final int settings_storage_management_delete_source_title_android = 2131821164;

    public static final int settings_storage_management_delete_summary_android = 2131821165;

    public static final int settings_storage_management_delete_title_android = 2131821166;

    public static final int settings_storage_management_move_destination_description_android = 2131821167;

    public static final int settings_storage_management_move_destination_title_android = 2131821168;

    public static final int settings_storage_management_move_move_android = 2131821169;

    public static final int settings_storage_management_move_source_description_android = 2131821170;

    public static final int settings_storage_management_move_source_title_android = 2131821171;

    public static final int settings_storage_management_move_summary_android = 2131821172;

    public static final int settings_storage_management_move_title_android = 2131821173;

    public static final int settings_storage_selection_title_android = 2131821174;

    public static final int settings_storage_type_external_android = 2131821175;

    public static final int settings_storage_type_external_unavailable_android = 2131821176;

    public static final int settings_storage_type_internal_android = 2131821177;

    public static final int settings_tracking_description = 2131821178;

    public static final int settings_tracking_title = 2131821179;

    public static final int share = 2131821183;

    public static final int single_issue_download_failed_message = 2131821194;

    public static final int single_issue_download_failed_title = 2131821195;

    public static final int single_issue_download_message = 2131821196;

    public static final int single_issue_download_title = 2131821197;

    public static final int single_issue_downloading_message = 2131821198;

    public static final int single_issue_downloading_title = 2131821199;

    public static final int single_issue_no_content_message = 2131821200;

    public static final int single_issue_no_content_title = 2131821201;

    public static final int single_issue_no_wifi_message = 2131821202;

    public static final int single_issue_no_wifi_title = 2131821203;

    public static final int single_issue_offline_message = 2131821204;

    public static final int single_issue_offline_title = 2131821205;

    public static final int single_issue_skip_update = 2131821206;

    public static final int single_issue_update = 2131821207;

    public static final int single_issue_update_message = 2131821208;

    public static final int single_issue_update_title = 2131821209;

    public static final int status_bar_notification_info_overflow = 2131821210;

    public static final int stop = 2131821211;

    public static final int storytelling_error_message = 2131821212;

    public static final int storytelling_presenter_mode = 2131821213;

    public static final int storytelling_scm_version = 2131821214;

    public static final int storytelling_version = 2131821215;

    public static final int subscription_active = 2131821216;

    public static final int subscription_code = 2131821217;

    public static final int subscription_code_duplicate = 2131821218;

    public static final int subscription_code_message = 2131821219;

    public static final int subscription_code_placeholder = 2131821220;

    public static final int subscription_code_unexpected_server_error_android = 2131821221;

    public static final int subscriptions = 2131821222;

    public static final int summary_collapsed_preference_list = 2131821223;

    public static final int table_of_contents = 2131821224;

    public static final int tap_to_download = 2131821225;

    public static final int tap_to_open = 2131821226;

    public static final int test_app_message_android = 2131821227;

    public static final int transition_name_issue_control = 2131821242;

    public static final int transition_name_issue_pages = 2131821243;

    public static final int transition_name_issue_thumb_with_id = 2131821244;

    public static final int transition_name_issue_title = 2131821245;

    public static final int transition_name_issue_toc = 2131821246;

    public static final int ui_orientation = 2131821248;

    public static final int update_available = 2131821249;

    public static final int update_kiosk = 2131821250;

    public static final int v7_preference_off = 2131821252;

    public static final int v7_preference_on = 2131821253;

    public static final int version_information = 2131821254;

    public static final int version_title = 2131821255;

    public static final int video_loading_error_message_android = 2131821256;

    /**
     * The alphabetical run ends above. From here a second group starts with smaller values,
     * 2131820545 up to 2131820583, which are all below the first field's 2131820592. Code that
     * assumes the whole class is sorted by value, such as a binary search over the fields in
     * declaration order, would go wrong here.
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
     * Last field, declared after the second group. Its value, 2131820589, lies above that group's
     * highest value, 2131820583, and below the first field's 2131820592. It therefore sorts
     * between the two groups by value even though it is declared last.
     */
    public static final int activate = 2131820589;
}
