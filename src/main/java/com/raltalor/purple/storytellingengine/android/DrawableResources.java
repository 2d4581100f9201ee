/*
 * Maps drawable names to fixed int ids, held as public static final fields; nothing here computes
 * or checks them, and callers read them by name. Most values are assigned inline and so are
 * compile-time constants that javac copies into each caller, so a changed value reaches a caller
 * only once that caller is recompiled. Four fields are assigned in the static initializer instead
 * and are read from the field at run time. Within each group the values rise in declaration order,
 * and every name has its own distinct value.
 */
package com.raltalor.purple.storytellingengine.android;

/**
 * Integer resource ids for drawables; each value is matched against the app's resource table, so
 * values must stay in sync with it.
 */
public final class DrawableResources {

    /**
     * First of an unbroken run: 2131230726 through 2131230765 covers the 40 fields down to
     * abc_item_background_holo_light, each one above the last.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_btn_check_material = 2131230729;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
    public static final int abc_btn_colored_material = 2131230732;
    public static final int abc_btn_default_mtrl_shape = 2131230733;
    public static final int abc_btn_radio_material = 2131230734;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
    public static final int abc_cab_background_internal_bg = 2131230739;
    public static final int abc_cab_background_top_material = 2131230740;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
    public static final int abc_control_background_material = 2131230742;
    public static final int abc_dialog_material_background = 2131230743;
    public static final int abc_edit_text_material = 2131230744;
    public static final int abc_ic_ab_back_material = 2131230745;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
    public static final int abc_ic_clear_material = 2131230747;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
    public static final int abc_ic_go_search_api_material = 2131230749;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
    public static final int abc_ic_menu_overflow_material = 2131230752;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
    public static final int abc_ic_search_api_material = 2131230756;
    public static final int abc_ic_star_black_16dp = 2131230757;
    public static final int abc_ic_star_black_36dp = 2131230758;
    public static final int abc_ic_star_black_48dp = 2131230759;
    public static final int abc_ic_star_half_black_16dp = 2131230760;
    public static final int abc_ic_star_half_black_36dp = 2131230761;
    public static final int abc_ic_star_half_black_48dp = 2131230762;
    public static final int abc_ic_voice_search_api_material = 2131230763;
    public static final int abc_item_background_holo_dark = 2131230764;
    /**
     * Last of the first run; the next field skips 2131230766.
     */
    public static final int abc_item_background_holo_light = 2131230765;
    /**
     * Ids are not strictly consecutive; gaps such as the one before this entry are expected.
     */
    public static final int abc_list_divider_mtrl_alpha = 2131230767;
    public static final int abc_list_focused_holo = 2131230768;
    public static final int abc_list_longpressed_holo = 2131230769;
    public static final int abc_list_pressed_holo_dark = 2131230770;
    public static final int abc_list_pressed_holo_light = 2131230771;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230772;
    public static final int abc_list_selector_background_transition_holo_light = 2131230773;
    public static final int abc_list_selector_disabled_holo_dark = 2131230774;
    public static final int abc_list_selector_disabled_holo_light = 2131230775;
    public static final int abc_list_selector_holo_dark = 2131230776;
    public static final int abc_list_selector_holo_light = 2131230777;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;
    public static final int abc_popup_background_mtrl_mult = 2131230779;
    public static final int abc_ratingbar_indicator_material = 2131230780;
    public static final int abc_ratingbar_material = 2131230781;
    public static final int abc_ratingbar_small_material = 2131230782;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230787;
    public static final int abc_seekbar_thumb_material = 2131230788;
    public static final int abc_seekbar_tick_mark_material = 2131230789;
    public static final int abc_seekbar_track_material = 2131230790;
    public static final int abc_spinner_mtrl_am_alpha = 2131230791;
    public static final int abc_spinner_textfield_background_material = 2131230792;
    public static final int abc_switch_thumb_material = 2131230793;
    public static final int abc_switch_track_mtrl_alpha = 2131230794;
    public static final int abc_tab_indicator_material = 2131230795;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
    public static final int abc_text_cursor_material = 2131230797;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230799;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230803;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230804;
    public static final int abc_textfield_default_mtrl_alpha = 2131230805;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;
    public static final int abc_textfield_search_material = 2131230808;
    /**
     * Ends the second run, 2131230767 to 2131230809, which is 43 fields one apart; the next group
     * starts 128 higher.
     */
    public static final int abc_vector_test = 2131230809;
    /**
     * A separate, higher range follows; ids from different groups must not be assumed adjacent.
     */
    public static final int exo_controls_fastforward = 2131230937;
    public static final int exo_controls_fullscreen_enter = 2131230938;
    public static final int exo_controls_fullscreen_exit = 2131230939;
    public static final int exo_controls_next = 2131230940;
    public static final int exo_controls_pause = 2131230941;
    public static final int exo_controls_play = 2131230942;
    public static final int exo_controls_previous = 2131230943;
    public static final int exo_controls_repeat_all = 2131230944;
    public static final int exo_controls_repeat_off = 2131230945;
    public static final int exo_controls_repeat_one = 2131230946;
    public static final int exo_controls_rewind = 2131230947;
    public static final int exo_controls_shuffle = 2131230948;
    public static final int exo_edit_mode_logo = 2131230949;
    public static final int exo_icon_fastforward = 2131230950;
    public static final int exo_icon_next = 2131230951;
    public static final int exo_icon_pause = 2131230952;
    public static final int exo_icon_play = 2131230953;
    public static final int exo_icon_previous = 2131230954;
    public static final int exo_icon_rewind = 2131230955;
    /**
     * Ends a run of 20 fields from exo_controls_fastforward; 2131230957 to 2131230959 are not used
     * here, so the next field resumes at 2131230960.
     */
    public static final int exo_icon_stop = 2131230956;
    public static final int exo_notification_fastforward = 2131230960;
    public static final int exo_notification_next = 2131230961;
    public static final int exo_notification_pause = 2131230962;
    public static final int exo_notification_play = 2131230963;
    public static final int exo_notification_previous = 2131230964;
    public static final int exo_notification_rewind = 2131230965;
    public static final int exo_notification_small_icon = 2131230966;
    /**
     * Closes 2131230960 to 2131230967, eight fields one apart.
     */
    public static final int exo_notification_stop = 2131230967;
    /**
     * These four are assigned in the static block below rather than inline, so they are not
     * compile-time constants and are read at run time instead of being inlined into callers.
     */
    public static final int ic_enter_fullscreen;
    /**
     * Its value, 2131231014, is two above ic_enter_fullscreen's, so these four fields do not form
     * one run.
     */
    public static final int ic_exit_fullscreen;
    public static final int ic_st_video_pause;
    public static final int ic_st_video_play;
    /**
     * Inline constants resume here; this run of twelve, 2131231072 to 2131231083, lies above all
     * four values set in the static block.
     */
    public static final int notification_action_background = 2131231072;
    public static final int notification_bg = 2131231073;
    public static final int notification_bg_low = 2131231074;
    public static final int notification_bg_low_normal = 2131231075;
    public static final int notification_bg_low_pressed = 2131231076;
    public static final int notification_bg_normal = 2131231077;
    public static final int notification_bg_normal_pressed = 2131231078;
    public static final int notification_icon_background = 2131231079;
    public static final int notification_template_icon_bg = 2131231080;
    public static final int notification_template_icon_low_bg = 2131231081;
    public static final int notification_tile_bg = 2131231082;
    public static final int notify_panel_notification_icon_bg = 2131231083;
    /**
     * The two tooltip fields, 2131231108 and 2131231109, are the highest values in the table and
     * start 25 above the end of the previous run.
     */
    public static final int tooltip_frame_dark = 2131231108;
    public static final int tooltip_frame_light = 2131231109;

    static {
        // Each blank final field above must be assigned exactly once here or the class does not
        // compile; the block runs once at class initialization, before any caller can read the
        // values.
        ic_enter_fullscreen = 2131231012;
        ic_exit_fullscreen = 2131231014;
        // The pause and play values are adjacent, 2131231053 and 2131231054, while the two
        // fullscreen values above are 2131231012 and 2131231014.
        ic_st_video_pause = 2131231053;
        ic_st_video_play = 2131231054;
    }

    /**
     * Holds constants only and is never instantiated.
     */
    private DrawableResources() {

    }
}
