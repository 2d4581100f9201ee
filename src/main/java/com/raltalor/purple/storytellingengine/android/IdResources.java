/*
 * Groups named int constants in a class that cannot be instantiated, so code reads them as
 * IdResources.name. Most get their value in the declaration and are therefore constant
 * expressions. The twelve blank finals, such as fullscreen, seekBar and endTimeText, get their
 * values in the static block instead. Because of that split, some constants are fixed into calling
 * code when it is compiled, while the others are read from this class when the program runs.
 */
package com.raltalor.purple.storytellingengine.android;

public final class IdResources {
    /**
     * A constant initialized in its declaration is copied by javac into each class that reads it,
     * so a new value here reaches other classes only after they are recompiled as well.
     */
    public static final int action0 = 2131361798;
    public static final int action_bar = 2131361800;
    public static final int action_bar_activity_content = 2131361801;
    public static final int action_bar_container = 2131361802;
    public static final int action_bar_root = 2131361803;
    public static final int action_bar_spinner = 2131361804;
    public static final int action_bar_subtitle = 2131361805;
    public static final int action_bar_title = 2131361806;
    public static final int action_container = 2131361808;
    public static final int action_context_bar = 2131361809;
    public static final int action_divider = 2131361810;
    public static final int action_image = 2131361812;
    public static final int action_menu_divider = 2131361814;
    public static final int action_menu_presenter = 2131361815;
    public static final int action_mode_bar = 2131361816;
    public static final int action_mode_bar_stub = 2131361817;
    public static final int action_mode_close_button = 2131361818;
    public static final int action_text = 2131361825;
    public static final int actions = 2131361826;
    public static final int activity_chooser_view_content = 2131361827;
    public static final int add = 2131361828;
    public static final int alertTitle = 2131361831;
    public static final int async = 2131361837;
    public static final int blocking = 2131361841;
    public static final int bottom = 2131361842;
    public static final int buttonPanel = 2131361870;
    public static final int cancel_action = 2131361878;
    public static final int checkbox = 2131361886;
    public static final int chronometer = 2131361887;
    public static final int container_gallery_title = 2131361904;
    public static final int container_storytelling = 2131361923;
    public static final int contentPanel = 2131361933;
    public static final int custom = 2131361937;
    public static final int customPanel = 2131361938;
    public static final int decor_content_parent = 2131361941;
    public static final int default_activity_button = 2131361942;
    public static final int edit_query = 2131361956;
    public static final int end = 2131361960;
    public static final int end_padder = 2131361962;
    public static final int exo_artwork = 2131361966;
    public static final int exo_buffering = 2131361967;
    public static final int exo_content_frame = 2131361968;
    public static final int exo_controller = 2131361969;
    public static final int exo_controller_placeholder = 2131361970;
    public static final int exo_duration = 2131361971;
    public static final int exo_error_message = 2131361972;
    public static final int exo_ffwd = 2131361973;
    public static final int exo_next = 2131361974;
    public static final int exo_overlay = 2131361975;
    public static final int exo_pause = 2131361976;
    public static final int exo_play = 2131361977;
    public static final int exo_position = 2131361978;
    public static final int exo_prev = 2131361979;
    public static final int exo_progress = 2131361980;
    public static final int exo_repeat_toggle = 2131361981;
    public static final int exo_rew = 2131361982;
    public static final int exo_shuffle = 2131361983;
    public static final int exo_shutter = 2131361984;
    public static final int exo_subtitles = 2131361985;
    public static final int exo_track_selection_view = 2131361986;
    public static final int expand_activities_button = 2131361987;
    public static final int expanded_menu = 2131361988;
    public static final int fill = 2131361990;
    public static final int fit = 2131361994;
    public static final int fixed_height = 2131361996;
    public static final int fixed_width = 2131361997;
    public static final int forever = 2131361999;
    /**
     * Blank final: it has no initializer here, so its value comes from the static block below. It
     * is therefore not a constant expression and cannot serve as a case label in a switch
     * statement.
     */
    public static final int fullscreen;
    public static final int fullscreen_imageview;
    public static final int fullscreen_videoview;
    public static final int home = 2131362017;
    public static final int icon = 2131362019;
    public static final int icon_group = 2131362021;
    public static final int image = 2131362024;
    public static final int indicator_gallery_thumbnails = 2131362043;
    public static final int info = 2131362044;
    public static final int italic = 2131362054;
    public static final int left = 2131362067;
    public static final int line1 = 2131362070;
    public static final int line3 = 2131362071;
    public static final int listMode = 2131362072;
    public static final int list_item = 2131362075;
    /**
     * Also a blank final set in the static block. Each such field must be assigned there exactly
     * once, or the class does not compile.
     */
    public static final int mediacontroller_progress;
    public static final int media_actions = 2131362079;
    public static final int message = 2131362085;
    public static final int multiply = 2131362096;
    public static final int none = 2131362102;
    public static final int normal = 2131362103;
    public static final int notification_background = 2131362107;
    public static final int notification_main_column = 2131362108;
    public static final int notification_main_column_container = 2131362109;
    public static final int pager_gallery_previews = 2131362131;
    public static final int pager_gallery_thumbnails = 2131362132;
    public static final int parentPanel = 2131362137;
    /**
     * play and playPauseButton are read from this class when the program runs, so a new value
     * assigned in the static block reaches callers without recompiling them.
     */
    public static final int play;
    public static final int playPauseButton;
    public static final int progress_circular = 2131362159;
    public static final int progress_horizontal = 2131362162;
    /**
     * Set in the static block, unlike its neighbours progress_circular and progress_horizontal,
     * which are inlined constants.
     */
    public static final int progress_page_loading;
    public static final int radio = 2131362171;
    public static final int right = 2131362180;
    public static final int right_icon = 2131362181;
    public static final int right_side = 2131362182;
    public static final int screen = 2131362186;
    public static final int scrollIndicatorDown = 2131362188;
    public static final int scrollIndicatorUp = 2131362189;
    public static final int scrollView = 2131362190;
    public static final int search_badge = 2131362193;
    public static final int search_bar = 2131362194;
    public static final int search_button = 2131362195;
    public static final int search_close_btn = 2131362196;
    public static final int search_edit_frame = 2131362197;
    public static final int search_go_btn = 2131362198;
    public static final int search_mag_icon = 2131362199;
    public static final int search_plate = 2131362200;
    public static final int search_src_text = 2131362201;
    public static final int search_voice_btn = 2131362202;
    /**
     * Blank final. Reading seekBar from another class initializes IdResources first, which runs
     * the static block. Reading an inlined constant does not do this.
     */
    public static final int seekBar;
    public static final int select_dialog_listview = 2131362208;
    public static final int shortcut = 2131362210;
    public static final int spacer = 2131362238;
    public static final int split_action_bar = 2131362244;
    public static final int src_atop = 2131362247;
    public static final int src_in = 2131362248;
    public static final int src_over = 2131362249;
    public static final int start = 2131362251;
    public static final int status_bar_latest_event_content = 2131362252;
    public static final int submenuarrow = 2131362254;
    public static final int submit_area = 2131362255;
    public static final int surface_view = 2131362257;
    public static final int tabMode = 2131362260;
    public static final int tag_transition_group = 2131362261;
    public static final int text = 2131362264;
    public static final int text2 = 2131362266;
    public static final int textSpacerNoButtons = 2131362267;
    public static final int textSpacerNoTitle = 2131362268;
    public static final int texture_view = 2131362277;
    public static final int thumb = 2131362278;
    /**
     * time and time_current follow the same pattern as seekBar: their values exist only once the
     * static block has run.
     */
    public static final int time;
    public static final int time_current;
    public static final int title = 2131362281;
    public static final int titleDividerNoCustom = 2131362282;
    public static final int title_template = 2131362283;
    public static final int top = 2131362290;
    public static final int topPanel = 2131362291;
    public static final int uniform = 2131362354;
    public static final int up = 2131362356;
    public static final int wrap_content = 2131362369;
    public static final int zoom = 2131362375;
    /**
     * Declared after the initialized constants but assigned first in the static block. The order
     * of the assignments there changes no value, since none of them reads another field.
     */
    public static final int currentTimeText;
    public static final int endTimeText;

    static {
        // Each blank final above is assigned here exactly once. A new blank final needs its own
        // assignment added here as well.
        currentTimeText = 2131361936;
        endTimeText = 2131361961;
        fullscreen = 2131362004;
        fullscreen_imageview = 2131362005;
        fullscreen_videoview = 2131362006;
        mediacontroller_progress = 2131362080;
        play = 2131362145;
        playPauseButton = 2131362148;
        progress_page_loading = 2131362166;
        seekBar = 2131362203;
        time = 2131362279;
        time_current = 2131362280;
    }

    /**
     * No code in the class calls this private constructor, so no instance is ever created; every
     * member is static.
     */
    private IdResources() {
    }
}
