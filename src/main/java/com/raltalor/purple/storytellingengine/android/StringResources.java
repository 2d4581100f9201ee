/*
 * Collects named int constants in a class that is never instantiated. Nearly all are initialized
 * where declared, so javac inlines their values into the classes that read them.
 * exo_controls_pause_description, exo_controls_play_description and
 * video_loading_error_message_android are blank finals filled in by the static block. Their values
 * are read from this class when the program runs, and reading one of them initializes
 * StringResources.
 */
package com.raltalor.purple.storytellingengine.android;

public final class StringResources {
    /**
     * An inlined constant: other classes keep this number in their own compiled code, so a change
     * here takes effect only once they are recompiled.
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
    public static final int abc_search_hint = 2131820575;
    public static final int abc_searchview_description_clear = 2131820576;
    public static final int abc_searchview_description_query = 2131820577;
    public static final int abc_searchview_description_search = 2131820578;
    public static final int abc_searchview_description_submit = 2131820579;
    public static final int abc_searchview_description_voice = 2131820580;
    public static final int abc_shareactionprovider_share_with = 2131820581;
    public static final int abc_shareactionprovider_share_with_application = 2131820582;
    public static final int abc_toolbar_collapse_description = 2131820583;
    public static final int exo_controls_fastforward_description = 2131820789;
    public static final int exo_controls_fullscreen_description = 2131820790;
    public static final int exo_controls_next_description = 2131820791;
    /**
     * Blank final with no initializer here; the static block supplies its value, so it cannot be
     * used as a switch case label.
     */
    public static final int exo_controls_pause_description;
    /**
     * Handled like the pause description above; the two are assigned one after the other in the
     * static block.
     */
    public static final int exo_controls_play_description;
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
    public static final int search_menu_title = 2131821127;
    public static final int status_bar_notification_info_overflow = 2131821210;
    public static final int storytelling_scm_version = 2131821214;
    public static final int storytelling_version = 2131821215;
    /**
     * The last blank final of the class, assigned in the static block like the two exo_controls
     * descriptions.
     */
    public static final int video_loading_error_message_android;

    static {
        // Each of the three blank finals is assigned exactly once here; Java rejects the class if
        // one is missed or assigned twice.
        exo_controls_pause_description = 2131820792;
        exo_controls_play_description = 2131820793;
        video_loading_error_message_android = 2131821256;
    }

    /**
     * No code in the class calls this private constructor, so StringResources is never
     * instantiated and every access is static.
     */
    private StringResources() {
    }
}
