/*
 * Named integer identifiers gathered as constants in a class that cannot be instantiated. Each
 * constant set by a literal is a compile-time constant, so the compiler copies its value into
 * every class that uses it. After a value here changes, those classes must be recompiled as well,
 * or they keep the old number.
 */
package com.raltalor.purple.android.di;

public final class IdResources {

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
    public static final int always = 2131361833;
    public static final int async = 2131361837;
    public static final int beginning = 2131361840;
    public static final int blocking = 2131361841;
    public static final int bottom = 2131361842;
    public static final int browser_actions_header_text = 2131361843;
    public static final int browser_actions_menu_item_icon = 2131361844;
    public static final int browser_actions_menu_item_text = 2131361845;
    public static final int browser_actions_menu_items = 2131361846;
    public static final int browser_actions_menu_view = 2131361847;
    public static final int buttonPanel = 2131361870;
    public static final int calligraphy_tag_id = 2131361877;
    public static final int cancel_action = 2131361878;
    public static final int checkbox = 2131361886;
    public static final int chronometer = 2131361887;
    public static final int collapseActionView = 2131361892;
    public static final int content = 2131361932;
    public static final int contentPanel = 2131361933;
    public static final int custom = 2131361937;
    public static final int customPanel = 2131361938;
    public static final int decor_content_parent = 2131361941;
    public static final int default_activity_button = 2131361942;
    public static final int disableHome = 2131361952;
    public static final int edit_query = 2131361956;
    public static final int end = 2131361960;
    public static final int end_padder = 2131361962;
    public static final int expand_activities_button = 2131361987;
    public static final int expanded_menu = 2131361988;
    public static final int forever = 2131361999;
    public static final int group_divider = 2131362011;
    public static final int home = 2131362017;
    public static final int homeAsUp = 2131362018;
    public static final int icon = 2131362019;
    public static final int icon_group = 2131362021;
    public static final int ifRoom = 2131362023;
    public static final int image = 2131362024;
    public static final int info = 2131362044;
    public static final int italic = 2131362054;
    public static final int item_touch_helper_previous_elevation = 2131362055;
    public static final int left = 2131362067;
    public static final int left_side_panel_button = 2131362068;
    public static final int line1 = 2131362070;
    public static final int line3 = 2131362071;
    public static final int listMode = 2131362072;
    public static final int list_item = 2131362075;
    public static final int media_actions = 2131362079;
    /**
     * message is declared without a value and assigned in the static block below, so unlike its
     * neighbours it is read from this class at run time, is not copied into callers and cannot be
     * used as a switch case label.
     */
    public static final int message;
    public static final int middle = 2131362086;
    public static final int multiply = 2131362096;
    public static final int never = 2131362100;
    public static final int none = 2131362102;
    public static final int normal = 2131362103;
    public static final int notification_background = 2131362107;
    public static final int notification_main_column = 2131362108;
    public static final int notification_main_column_container = 2131362109;
    public static final int parentPanel = 2131362137;
    public static final int progress = 2131362158;
    public static final int progress_circular = 2131362159;
    public static final int progress_horizontal = 2131362162;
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
    public static final int select_dialog_listview = 2131362208;
    public static final int shortcut = 2131362210;
    public static final int showCustom = 2131362211;
    public static final int showHome = 2131362212;
    public static final int showTitle = 2131362213;
    public static final int spacer = 2131362238;
    public static final int split_action_bar = 2131362244;
    public static final int src_atop = 2131362247;
    public static final int src_in = 2131362248;
    public static final int src_over = 2131362249;
    public static final int start = 2131362251;
    public static final int status_bar_latest_event_content = 2131362252;
    public static final int submenuarrow = 2131362254;
    public static final int submit_area = 2131362255;
    public static final int tabMode = 2131362260;
    public static final int tag_transition_group = 2131362261;
    public static final int tag_unhandled_key_event_manager = 2131362262;
    public static final int tag_unhandled_key_listeners = 2131362263;
    public static final int text = 2131362264;
    public static final int text2 = 2131362266;
    public static final int textSpacerNoButtons = 2131362267;
    public static final int textSpacerNoTitle = 2131362268;
    public static final int time = 2131362279;
    public static final int title = 2131362281;
    public static final int titleDividerNoCustom = 2131362282;
    public static final int title_template = 2131362283;
    public static final int top = 2131362290;
    public static final int topPanel = 2131362291;
    public static final int uniform = 2131362354;
    public static final int up = 2131362356;
    public static final int useLogo = 2131362358;
    public static final int withText = 2131362367;
    public static final int wrap_content = 2131362369;

    static {
        message = 2131362085;
    }

    /**
     * Private so the class serves only as a holder of its static fields.
     */
    private IdResources() {}
}
