/*
 * Holds a flat table of named int constants and nothing else. No method reads or writes them, and
 * the class cannot be instantiated, so code reaches the fields only as static references. Each
 * value is a compile-time constant, so callers can use these names as switch case labels, and
 * javac copies each literal into every class that reads it. From action0 through zoom the values
 * rise in step with the alphabetical names. The block after zoom is appended out of that order and
 * fills numbers the main run skips. No state is shared and no call order applies.
 */
package de.veltelio.carusmusic.resources;

/**
 * Ids of Android view elements
 */
public final class ViewIds {
    /**
     * Private and empty, so other classes cannot construct the type. Together with final on the
     * class, this leaves the type only as a namespace for the static fields below.
     */
    private ViewIds() { }

    /**
     * Each field has public static final and a literal initializer, which makes it a constant
     * variable. So javac writes 2131361798 directly into any class that reads action0. Changing a
     * value here has no effect on such classes until they are recompiled as well.
     */
    public static final int action0 = 2131361798;
    /**
     * From action0 to zoom each value is larger than the one before, mostly by one. A new entry
     * slotted in alphabetically needs a number no other field holds, and that includes the
     * unsorted block after zoom.
     */
    public static final int action_back = 2131361799;
    public static final int action_bar = 2131361800;
    public static final int action_bar_activity_content = 2131361801;
    public static final int action_bar_container = 2131361802;
    public static final int action_bar_root = 2131361803;
    public static final int action_bar_spinner = 2131361804;
    public static final int action_bar_subtitle = 2131361805;
    public static final int action_bar_title = 2131361806;
    public static final int action_clear_bookmarks = 2131361807;
    public static final int action_container = 2131361808;
    public static final int action_context_bar = 2131361809;
    public static final int action_divider = 2131361810;
    public static final int action_forward = 2131361811;
    public static final int action_image = 2131361812;
    public static final int action_imprint = 2131361813;
    public static final int action_menu_divider = 2131361814;
    public static final int action_menu_presenter = 2131361815;
    public static final int action_mode_bar = 2131361816;
    public static final int action_mode_bar_stub = 2131361817;
    public static final int action_mode_close_button = 2131361818;
    public static final int action_open_external = 2131361819;
    public static final int action_privacy = 2131361820;
    public static final int action_reload = 2131361821;
    public static final int action_settings = 2131361822;
    public static final int action_spinner_publications = 2131361823;
    public static final int action_support = 2131361824;
    public static final int action_text = 2131361825;
    public static final int actions = 2131361826;
    public static final int activity_chooser_view_content = 2131361827;
    public static final int add = 2131361828;
    public static final int adjust_height = 2131361829;
    public static final int adjust_width = 2131361830;
    public static final int alertTitle = 2131361831;
    /**
     * The step from alertTitle at 2131361831 to always at 2131361833 skips 2131361832. No field in
     * the class holds that number, so a gap in the sorted run does not by itself mean an end-block
     * field fills it.
     */
    public static final int always = 2131361833;
    public static final int androidVersionInfo = 2131361834;
    public static final int any_channel_article = 2131361835;
    public static final int app_menu = 2131361836;
    public static final int async = 2131361837;
    public static final int auto = 2131361838;
    /**
     * auto is 2131361838 and beginning is 2131361840, so 2131361839 is skipped. No field anywhere
     * in the class uses it.
     */
    public static final int beginning = 2131361840;
    public static final int blocking = 2131361841;
    public static final int bottom = 2131361842;
    public static final int browser_actions_header_text = 2131361843;
    public static final int browser_actions_menu_item_icon = 2131361844;
    public static final int browser_actions_menu_item_text = 2131361845;
    public static final int browser_actions_menu_items = 2131361846;
    public static final int browser_actions_menu_view = 2131361847;
    public static final int btn_add_subscription_code = 2131361848;
    public static final int btn_cancel = 2131361849;
    public static final int btn_cancel_download = 2131361850;
    public static final int btn_close_popup = 2131361851;
    public static final int btn_confirm_download = 2131361852;
    public static final int btn_delete_content = 2131361853;
    public static final int btn_delete_issue = 2131361854;
    public static final int btn_delete_subscription_code = 2131361855;
    public static final int btn_entitlement_login_cancel = 2131361856;
    public static final int btn_entitlement_login_logout = 2131361857;
    public static final int btn_issue_control = 2131361858;
    public static final int btn_issue_subscribe = 2131361859;
    public static final int btn_move_content = 2131361860;
    public static final int btn_proceed = 2131361861;
    public static final int btn_remove_bookmark = 2131361862;
    public static final int btn_retry = 2131361863;
    public static final int btn_select_category = 2131361864;
    public static final int btn_share = 2131361865;
    public static final int btn_share_bookmark = 2131361866;
    public static final int btn_skip_update = 2131361867;
    public static final int btn_subscription_purchase = 2131361868;
    public static final int btn_tutorial_start_begin = 2131361869;
    public static final int buttonPanel = 2131361870;
    public static final int button_add_response = 2131361871;
    public static final int button_attachment = 2131361872;
    public static final int button_login = 2131361873;
    public static final int button_refresh = 2131361874;
    public static final int button_send = 2131361875;
    public static final int button_update = 2131361876;
    public static final int calligraphy_tag_id = 2131361877;
    public static final int cancel_action = 2131361878;
    public static final int center = 2131361879;
    /**
     * center stops at 2131361879, and channel_next_button resumes at 2131361883. No field holds
     * 2131361880 through 2131361882.
     */
    public static final int channel_next_button = 2131361883;
    public static final int channel_page_indicator = 2131361884;
    public static final int channel_prev_button = 2131361885;
    public static final int checkbox = 2131361886;
    public static final int chronometer = 2131361887;
    public static final int clickRemove = 2131361888;
    /**
     * clickRemove is 2131361888 and collapseActionView is 2131361892. Of the three numbers between
     * them, only 2131361891 is used, by coachButton near the end of the class. 2131361889 and
     * 2131361890 stay unused.
     */
    public static final int collapseActionView = 2131361892;
    /**
     * container, declared near the end, holds 2131361893, which sits between collapseActionView at
     * 2131361892 and container_buttons here. A search by value must cover the whole class, not
     * just the sorted run.
     */
    public static final int container_buttons = 2131361894;
    public static final int container_content = 2131361895;
    public static final int container_download = 2131361896;
    public static final int container_download_ui = 2131361897;
    public static final int container_entitlement = 2131361898;
    public static final int container_entitlement_form = 2131361899;
    public static final int container_entitlement_fragment = 2131361900;
    public static final int container_entitlement_links = 2131361901;
    public static final int container_excluded_page = 2131361902;
    public static final int container_fragment = 2131361903;
    public static final int container_gallery_title = 2131361904;
    public static final int container_inapp_browser = 2131361905;
    public static final int container_issue_info = 2131361906;
    public static final int container_issue_thumb = 2131361907;
    public static final int container_list = 2131361908;
    public static final int container_no_issues = 2131361909;
    public static final int container_overlay_fragment = 2131361910;
    public static final int container_page_info = 2131361911;
    public static final int container_page_section_title = 2131361912;
    public static final int container_payment_options = 2131361913;
    public static final int container_popup = 2131361914;
    public static final int container_print_code_box = 2131361915;
    public static final int container_progress = 2131361916;
    public static final int container_promo = 2131361917;
    public static final int container_promo_storytelling = 2131361918;
    public static final int container_ratio = 2131361919;
    public static final int container_retry = 2131361920;
    public static final int container_scrim_inset = 2131361921;
    public static final int container_settings = 2131361922;
    public static final int container_storytelling = 2131361923;
    public static final int container_subscription_codes = 2131361924;
    public static final int container_subscription_codes_form = 2131361925;
    public static final int container_subscription_codes_fragment = 2131361926;
    public static final int container_subscription_codes_list = 2131361927;
    public static final int container_subscriptions = 2131361928;
    public static final int container_subscriptions_fragment = 2131361929;
    public static final int container_thumbnail = 2131361930;
    public static final int container_web_fragment = 2131361931;
    public static final int content = 2131361932;
    public static final int contentPanel = 2131361933;
    public static final int convert_to_wav = 2131361934;
    public static final int coordinator = 2131361935;
    public static final int currentTimeText = 2131361936;
    public static final int custom = 2131361937;
    public static final int customPanel = 2131361938;
    public static final int dark = 2131361939;
    public static final int debugBufferSize = 2131361940;
    public static final int decor_content_parent = 2131361941;
    public static final int default_activity_button = 2131361942;
    public static final int delete_preview_view = 2131361943;
    public static final int delete_preview_view_text = 2131361944;
    public static final int design_bottom_sheet = 2131361945;
    public static final int design_menu_item_action_area = 2131361946;
    public static final int design_menu_item_action_area_stub = 2131361947;
    public static final int design_menu_item_text = 2131361948;
    public static final int design_navigation_view = 2131361949;
    /**
     * design_navigation_view ends at 2131361949, and disableHome starts at 2131361952. No field
     * holds 2131361950 or 2131361951.
     */
    public static final int disableHome = 2131361952;
    public static final int drawer = 2131361953;
    public static final int edit_midi = 2131361954;
    public static final int edit_password = 2131361955;
    public static final int edit_query = 2131361956;
    public static final int edit_search_field = 2131361957;
    public static final int edit_subscription_code = 2131361958;
    public static final int edit_username = 2131361959;
    public static final int end = 2131361960;
    public static final int endTimeText = 2131361961;
    public static final int end_padder = 2131361962;
    /**
     * end_padder is 2131361962 and exo_artwork is 2131361966, so 2131361963 through 2131361965 are
     * held by no field.
     */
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
    public static final int extractButton = 2131361989;
    public static final int fill = 2131361990;
    /**
     * fill is 2131361990 and filled is 2131361993. The two numbers between them are unused here.
     * The names differ by one suffix but are separate constants with separate values.
     */
    public static final int filled = 2131361993;
    public static final int fit = 2131361994;
    public static final int fixed = 2131361995;
    public static final int fixed_height = 2131361996;
    public static final int fixed_width = 2131361997;
    public static final int flingRemove = 2131361998;
    public static final int forever = 2131361999;
    public static final int fragLand = 2131362000;
    public static final int fragPort = 2131362001;
    /**
     * fragPort is 2131362001 and fullscreen is 2131362004. The two values between them belong to
     * fragmentPlayerControls (2131362002) and fragmentSheetOfMusic (2131362003), both declared
     * after zoom.
     */
    public static final int fullscreen = 2131362004;
    public static final int fullscreen_imageview = 2131362005;
    public static final int fullscreen_videoview = 2131362006;
    public static final int ghost_view = 2131362007;
    public static final int glide_custom_view_target_tag = 2131362008;
    public static final int gone = 2131362009;
    public static final int grid_issues = 2131362010;
    public static final int group_divider = 2131362011;
    public static final int group_no_bookmarks = 2131362012;
    public static final int group_selection = 2131362013;
    public static final int guideline_middle = 2131362015;
    /**
     * guideline_middle is 2131362015 and home is 2131362017. hideablePlayerView from the end block
     * takes 2131362016. 2131362014 is held by no field.
     */
    public static final int home = 2131362017;
    /**
     * home, homeAsUp and showHome are three separate constants, 2131362017, 2131362018 and
     * 2131362212. Passing one where another is expected gives a different int.
     */
    public static final int homeAsUp = 2131362018;
    public static final int icon = 2131362019;
    public static final int icon_frame = 2131362020;
    public static final int icon_group = 2131362021;
    public static final int icon_only = 2131362022;
    public static final int ifRoom = 2131362023;
    public static final int image = 2131362024;
    /**
     * imageView, declared near the end, holds 2131362025, the number skipped between image at
     * 2131362024 and image_thumb at 2131362026.
     */
    public static final int image_thumb = 2131362026;
    public static final int img_actionbar_logo = 2131362027;
    public static final int img_article_gradient = 2131362028;
    public static final int img_article_thumbnail = 2131362029;
    public static final int img_composer_connect = 2131362030;
    public static final int img_entitlement_icon = 2131362031;
    public static final int img_icon = 2131362032;
    public static final int img_issue_ribbon = 2131362033;
    public static final int img_issue_thumb = 2131362034;
    public static final int img_logo = 2131362035;
    public static final int img_no_bookmarks = 2131362036;
    public static final int img_page_thumb = 2131362037;
    public static final int img_spinner_item_publication_image = 2131362038;
    public static final int img_splash = 2131362039;
    public static final int img_subscription_codes_icon = 2131362040;
    public static final int img_subscription_icon = 2131362041;
    public static final int img_thumbnail = 2131362042;
    public static final int indicator_gallery_thumbnails = 2131362043;
    public static final int info = 2131362044;
    /**
     * info is 2131362044 and input_email is 2131362046. infoWebView in the end block holds the
     * 2131362045 between them.
     */
    public static final int input_email = 2131362046;
    public static final int input_message = 2131362047;
    public static final int input_name = 2131362048;
    public static final int input_password = 2131362049;
    public static final int input_subject = 2131362050;
    public static final int instrumentButton = 2131362051;
    public static final int instrumentLabel = 2131362052;
    public static final int invisible = 2131362053;
    public static final int italic = 2131362054;
    public static final int item_touch_helper_previous_elevation = 2131362055;
    public static final int kiosk_issue_info = 2131362056;
    public static final int label_author = 2131362057;
    public static final int label_date = 2131362058;
    public static final int label_last_updated = 2131362059;
    public static final int label_message = 2131362060;
    public static final int label_text = 2131362061;
    public static final int label_title = 2131362062;
    public static final int label_version = 2131362063;
    public static final int labeled = 2131362064;
    public static final int largeLabel = 2131362065;
    public static final int layout_appbar = 2131362066;
    public static final int left = 2131362067;
    public static final int left_side_panel_button = 2131362068;
    public static final int light = 2131362069;
    public static final int line1 = 2131362070;
    public static final int line3 = 2131362071;
    public static final int listMode = 2131362072;
    public static final int list_attachments = 2131362073;
    public static final int list_feedback_messages = 2131362074;
    public static final int list_item = 2131362075;
    public static final int list_pages = 2131362076;
    public static final int list_toc = 2131362077;
    public static final int masked = 2131362078;
    public static final int media_actions = 2131362079;
    public static final int mediacontroller_progress = 2131362080;
    /**
     * mediacontroller_progress is 2131362080 and menu_add_bookmark is 2131362082. menuButton in
     * the end block takes 2131362081.
     */
    public static final int menu_add_bookmark = 2131362082;
    public static final int menu_open_toc = 2131362083;
    public static final int menu_share = 2131362084;
    public static final int message = 2131362085;
    public static final int middle = 2131362086;
    public static final int midiInfoBufferSize = 2131362087;
    public static final int midiInfoHz = 2131362088;
    public static final int midiSeekBar = 2131362089;
    public static final int midi_filepath = 2131362090;
    public static final int mini = 2131362091;
    public static final int mp3SeekBar = 2131362092;
    public static final int mp3_filepath = 2131362093;
    public static final int mtrl_child_content_container = 2131362094;
    public static final int mtrl_internal_children_alpha_tag = 2131362095;
    public static final int multiply = 2131362096;
    public static final int name = 2131362097;
    public static final int navigation_header_container = 2131362098;
    public static final int navigation_view = 2131362099;
    public static final int never = 2131362100;
    /**
     * never is 2131362100 and none is 2131362102. nextPart from the end block holds 2131362101.
     */
    public static final int none = 2131362102;
    public static final int normal = 2131362103;
    public static final int notice_copyright = 2131362104;
    public static final int notice_name = 2131362105;
    public static final int notice_url = 2131362106;
    public static final int notification_background = 2131362107;
    public static final int notification_main_column = 2131362108;
    public static final int notification_main_column_container = 2131362109;
    public static final int offset_minus_midi = 2131362110;
    public static final int offset_minus_mp3 = 2131362111;
    public static final int offset_plus_midi = 2131362112;
    public static final int offset_plus_mp3 = 2131362113;
    public static final int onDown = 2131362114;
    public static final int onLongPress = 2131362115;
    public static final int onMove = 2131362116;
    /**
     * onMove is 2131362116 and open_midi is 2131362118. No field in the class holds 2131362117.
     */
    public static final int open_midi = 2131362118;
    public static final int open_mp3 = 2131362119;
    /**
     * open_mp3 is 2131362119 and outline is 2131362122. The two values between them are
     * opusInterpreter (2131362120) and opusTitle (2131362121). The end block declares these two in
     * the reverse of their numeric order.
     */
    public static final int outline = 2131362122;
    public static final int overlay_loading = 2131362123;
    public static final int overlay_selection = 2131362124;
    public static final int overlay_selection_check = 2131362125;
    public static final int packed = 2131362126;
    /**
     * packed is 2131362126 and pager_channels is 2131362130. pageSearchClearButton,
     * pageSearchContainer and pageSearchView fill 2131362127 to 2131362129, and the end block
     * declares them in the reverse order, pageSearchView first.
     */
    public static final int pager_channels = 2131362130;
    public static final int pager_gallery_previews = 2131362131;
    public static final int pager_gallery_thumbnails = 2131362132;
    public static final int pager_issues = 2131362133;
    public static final int pager_storytelling_pages = 2131362134;
    public static final int parallax = 2131362135;
    public static final int parent = 2131362136;
    public static final int parentPanel = 2131362137;
    public static final int parent_matrix = 2131362138;
    /**
     * pauseMusic from the end block holds 2131362139, between parent_matrix at 2131362138 and
     * pause_midi at 2131362140.
     */
    public static final int pause_midi = 2131362140;
    public static final int pause_mp3_mediaplayer = 2131362141;
    public static final int percent = 2131362142;
    public static final int pin = 2131362143;
    public static final int placeholder_page_info = 2131362144;
    /**
     * play, playControl, playMusic, playPauseButton, play_midi and play_midi_and_mp3 are six
     * distinct constants at 2131362145 through 2131362150. They are all consecutive, even though
     * playMusic is declared far below.
     */
    public static final int play = 2131362145;
    public static final int playControl = 2131362146;
    public static final int playPauseButton = 2131362148;
    public static final int play_midi = 2131362149;
    public static final int play_midi_and_mp3 = 2131362150;
    public static final int play_mp3_mediaplayer = 2131362151;
    /**
     * play_mp3_mediaplayer is 2131362151 and preview_available_indicator is 2131362154. The two
     * values between them belong to playerIndicator (2131362152) and pointerView (2131362153),
     * both declared after zoom.
     */
    public static final int preview_available_indicator = 2131362154;
    public static final int preview_issue_info_placeholder = 2131362155;
    /**
     * preview_issue_info_placeholder is 2131362155 and process_midi is 2131362157. previousPart
     * from the end block holds 2131362156.
     */
    public static final int process_midi = 2131362157;
    public static final int progress = 2131362158;
    public static final int progress_circular = 2131362159;
    public static final int progress_download = 2131362160;
    public static final int progress_downloading = 2131362161;
    public static final int progress_horizontal = 2131362162;
    public static final int progress_inapp_browser = 2131362163;
    public static final int progress_issue_loading = 2131362164;
    public static final int progress_loading = 2131362165;
    public static final int progress_page_loading = 2131362166;
    public static final int progress_pages_loading = 2131362167;
    public static final int progress_search = 2131362168;
    public static final int progress_start = 2131362169;
    public static final int purple_appmenu_item_text = 2131362170;
    public static final int radio = 2131362171;
    public static final int recycler_appmenu = 2131362172;
    public static final int recycler_bookmarks = 2131362173;
    public static final int recycler_composer = 2131362174;
    public static final int recycler_issue_preview = 2131362175;
    public static final int recycler_notices = 2131362176;
    public static final int recycler_search_results = 2131362177;
    public static final int recycler_view = 2131362178;
    public static final int recylcer_channel_articles = 2131362179;
    public static final int right = 2131362180;
    public static final int right_icon = 2131362181;
    public static final int right_side = 2131362182;
    public static final int save_image_matrix = 2131362183;
    public static final int save_non_transition_alpha = 2131362184;
    public static final int save_scale_type = 2131362185;
    public static final int screen = 2131362186;
    /**
     * screen is 2131362186 and scrollIndicatorDown is 2131362188. No field holds 2131362187.
     */
    public static final int scrollIndicatorDown = 2131362188;
    public static final int scrollIndicatorUp = 2131362189;
    public static final int scrollView = 2131362190;
    public static final int scrollable = 2131362191;
    public static final int scroller_purchase_options = 2131362192;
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
     * seekBar (2131362203) and seekbar (2131362206) differ only in letter case. Java identifiers
     * are case-sensitive, so they are separate constants, and using one for the other yields a
     * different number. Any two constants in a switch must differ, because a switch with two equal
     * case values does not compile. The values in this class are pairwise distinct, so any subset
     * of them can share one switch.
     */
    public static final int seekBar = 2131362203;
    public static final int seekToButton = 2131362204;
    public static final int seekToField = 2131362205;
    /**
     * seekbar and seekbar_value are adjacent values, 2131362206 and 2131362207, but they are
     * separate constants. A match on one never matches the other.
     */
    public static final int seekbar = 2131362206;
    public static final int seekbar_value = 2131362207;
    public static final int select_dialog_listview = 2131362208;
    public static final int selected = 2131362209;
    public static final int shortcut = 2131362210;
    public static final int showCustom = 2131362211;
    public static final int showHome = 2131362212;
    public static final int showTitle = 2131362213;
    public static final int showcase_button = 2131362214;
    public static final int showcase_sub_text = 2131362215;
    public static final int showcase_title_text = 2131362216;
    /**
     * showcase_title_text is 2131362216 and smallLabel is 2131362233. Each of the sixteen numbers
     * from 2131362217 to 2131362232 is held by exactly one end-block field: the sideMenu entries,
     * side_menu_scroll_view and slowButton.
     */
    public static final int smallLabel = 2131362233;
    public static final int snackbar_action = 2131362234;
    public static final int snackbar_text = 2131362235;
    /**
     * snackbar_text is 2131362235 and spacer is 2131362238. No field holds 2131362236 or
     * 2131362237.
     */
    public static final int spacer = 2131362238;
    public static final int spinner = 2131362239;
    public static final int spinner_categories = 2131362240;
    public static final int spinner_destination = 2131362241;
    public static final int spinner_publications = 2131362242;
    public static final int spinner_source = 2131362243;
    public static final int split_action_bar = 2131362244;
    public static final int spread = 2131362245;
    public static final int spread_inside = 2131362246;
    public static final int src_atop = 2131362247;
    public static final int src_in = 2131362248;
    public static final int src_over = 2131362249;
    public static final int standard = 2131362250;
    public static final int start = 2131362251;
    public static final int status_bar_latest_event_content = 2131362252;
    public static final int stretch = 2131362253;
    public static final int submenuarrow = 2131362254;
    public static final int submit_area = 2131362255;
    public static final int subscription_scrollview = 2131362256;
    public static final int surface_view = 2131362257;
    public static final int swipeRefreshLayout = 2131362258;
    public static final int switchWidget = 2131362259;
    public static final int tabMode = 2131362260;
    public static final int tag_transition_group = 2131362261;
    public static final int tag_unhandled_key_event_manager = 2131362262;
    public static final int tag_unhandled_key_listeners = 2131362263;
    /**
     * text, text1 and text2 are consecutive values, 2131362264 to 2131362266. text_label and
     * txt_title further down are further distinct constants despite the similar names.
     */
    public static final int text = 2131362264;
    public static final int text1 = 2131362265;
    public static final int text2 = 2131362266;
    public static final int textSpacerNoButtons = 2131362267;
    public static final int textSpacerNoTitle = 2131362268;
    /**
     * textSpacerNoTitle is 2131362268 and textView2 is 2131362270. No field holds 2131362269.
     */
    public static final int textView2 = 2131362270;
    public static final int text_headline = 2131362271;
    public static final int text_input_password_toggle = 2131362272;
    public static final int text_label = 2131362273;
    public static final int textinput_counter = 2131362274;
    public static final int textinput_error = 2131362275;
    public static final int textinput_helper_text = 2131362276;
    public static final int texture_view = 2131362277;
    public static final int thumb = 2131362278;
    public static final int time = 2131362279;
    public static final int time_current = 2131362280;
    public static final int title = 2131362281;
    public static final int titleDividerNoCustom = 2131362282;
    public static final int title_template = 2131362283;
    /**
     * title_template is 2131362283 and toolbar is 2131362287. tocItemName, tocItemNr and
     * tocItemType fill 2131362284 to 2131362286 from the end block.
     */
    public static final int toolbar = 2131362287;
    public static final int toolbar_inapp_browser_bottom = 2131362288;
    public static final int toolbar_inapp_browser_top = 2131362289;
    public static final int top = 2131362290;
    public static final int topPanel = 2131362291;
    public static final int touch_outside = 2131362292;
    public static final int trackName = 2131362293;
    public static final int transition_current_scene = 2131362294;
    public static final int transition_layout_save = 2131362295;
    public static final int transition_position = 2131362296;
    public static final int transition_scene_layoutid_cache = 2131362297;
    public static final int transition_transform = 2131362298;
    public static final int triangle = 2131362299;
    public static final int twowayview_item_click_support = 2131362300;
    public static final int twowayview_item_selection_support = 2131362301;
    public static final int txt_actionbar_title = 2131362302;
    public static final int txt_article_headline = 2131362303;
    public static final int txt_article_title = 2131362304;
    public static final int txt_category_description = 2131362305;
    public static final int txt_composer_wifi_hint = 2131362306;
    public static final int txt_date = 2131362307;
    public static final int txt_destination_description = 2131362308;
    public static final int txt_destination_title = 2131362309;
    public static final int txt_download_progress_bytes = 2131362310;
    public static final int txt_download_progress_remaining = 2131362311;
    public static final int txt_empty_search_result_view = 2131362312;
    public static final int txt_entitlement_description = 2131362313;
    public static final int txt_entitlement_link_more = 2131362314;
    public static final int txt_entitlement_link_recovery = 2131362315;
    public static final int txt_entitlement_link_register = 2131362316;
    public static final int txt_entitlement_title = 2131362317;
    public static final int txt_entitlement_username = 2131362318;
    public static final int txt_error_message = 2131362319;
    public static final int txt_excerpt = 2131362320;
    public static final int txt_issue_description = 2131362321;
    public static final int txt_issue_pages_and_size = 2131362322;
    public static final int txt_issue_publication_name = 2131362323;
    public static final int txt_issue_ribbon = 2131362324;
    public static final int txt_issue_title = 2131362325;
    public static final int txt_made_with_purple = 2131362326;
    public static final int txt_message = 2131362327;
    public static final int txt_no_articles = 2131362328;
    public static final int txt_no_bookmarks = 2131362329;
    public static final int txt_no_issues = 2131362330;
    public static final int txt_page_label = 2131362331;
    public static final int txt_page_number = 2131362332;
    public static final int txt_page_section = 2131362333;
    public static final int txt_page_title = 2131362334;
    public static final int txt_popup_content = 2131362335;
    public static final int txt_popup_title = 2131362336;
    public static final int txt_preview = 2131362337;
    public static final int txt_preview_download_state = 2131362338;
    public static final int txt_progress_label = 2131362339;
    public static final int txt_section = 2131362340;
    public static final int txt_source_description = 2131362341;
    public static final int txt_source_title = 2131362342;
    public static final int txt_spinner_item_publication_text = 2131362343;
    public static final int txt_subscription_code = 2131362344;
    public static final int txt_subscription_codes_description = 2131362345;
    public static final int txt_subscription_codes_title = 2131362346;
    public static final int txt_subscription_description = 2131362347;
    public static final int txt_subscription_title = 2131362348;
    public static final int txt_title = 2131362349;
    public static final int txt_tutorial_start_message = 2131362350;
    public static final int txt_tutorial_start_title = 2131362351;
    public static final int txt_versions = 2131362352;
    public static final int underline = 2131362353;
    public static final int uniform = 2131362354;
    public static final int unlabeled = 2131362355;
    public static final int up = 2131362356;
    public static final int useAllCpuCores = 2131362357;
    public static final int useLogo = 2131362358;
    public static final int view_header = 2131362359;
    public static final int view_issue_info = 2131362360;
    public static final int view_offset_helper = 2131362361;
    public static final int visible = 2131362362;
    public static final int web_update_details = 2131362363;
    public static final int webview = 2131362364;
    /**
     * webview is 2131362364 and wide is 2131362366. werkteilName in the end block holds the
     * 2131362365 between them.
     */
    public static final int wide = 2131362366;
    public static final int withText = 2131362367;
    public static final int wrap = 2131362368;
    public static final int wrap_content = 2131362369;
    public static final int wrapper_attachments = 2131362370;
    public static final int wrapper_feedback = 2131362371;
    public static final int wrapper_feedback_scroll = 2131362372;
    public static final int wrapper_messages = 2131362373;
    public static final int wrapper_messages_buttons = 2131362374;
    /**
     * The largest value in the class, 2131362375. It is 16121272 below Integer.MAX_VALUE
     * (2147483647), so adding more than that to it in int arithmetic wraps to a negative number.
     * Every value here is positive.
     */
    public static final int zoom = 2131362375;

    /**
     * From here to the end, declarations follow neither name nor value order. pointerView is
     * 2131362153, while the next field, hideablePlayerView, drops back to 2131362016.
     */
    public static final int pointerView = 2131362153;

    public static final int hideablePlayerView = 2131362016;

    public static final int playerIndicator = 2131362152;

    /**
     * coachButton at 2131361891 is the smallest value in the unsorted block. It lands in the skip
     * between clickRemove and collapseActionView.
     */
    public static final int coachButton = 2131361891;

    /**
     * container is a separate constant from every container_ field above. It holds 2131361893, one
     * below container_buttons at 2131361894.
     */
    public static final int container = 2131361893;

    public static final int menuButton = 2131362081;

    public static final int nextPart = 2131362101;

    public static final int previousPart = 2131362156;

    public static final int sideMenuBtnSettingsCursor = 2131362222;

    public static final int sideMenuBtnTocScrollContainer = 2131362229;

    public static final int pauseMusic = 2131362139;

    public static final int playMusic = 2131362147;

    /**
     * fragmentPlayerControls and fragmentSheetOfMusic are consecutive, 2131362002 and 2131362003.
     * They sit just after fragPort in value, not next to it in the source.
     */
    public static final int fragmentPlayerControls = 2131362002;

    public static final int fragmentSheetOfMusic = 2131362003;

    public static final int infoWebView = 2131362045;

    /**
     * opusTitle is declared before opusInterpreter, but its value 2131362121 is one higher than
     * opusInterpreter's 2131362120.
     */
    public static final int opusTitle = 2131362121;

    public static final int opusInterpreter = 2131362120;

    public static final int werkteilName = 2131362365;

    /**
     * tocItemNr, tocItemName and tocItemType are declared in that order, but their values run
     * tocItemName 2131362284, tocItemNr 2131362285, tocItemType 2131362286.
     */
    public static final int tocItemNr = 2131362285;

    public static final int tocItemName = 2131362284;

    public static final int tocItemType = 2131362286;

    public static final int imageView = 2131362025;

    /**
     * slowButton holds 2131362232, the top of the run of end-block values that fills the space
     * before smallLabel at 2131362233.
     */
    public static final int slowButton = 2131362232;

    public static final int sideMenuLinearContainer = 2131362230;

    /**
     * side_menu_scroll_view uses underscores while its neighbours use camel case. It must be
     * referenced exactly as spelled, and its value 2131362231 is one above
     * sideMenuLinearContainer.
     */
    public static final int side_menu_scroll_view = 2131362231;

    /**
     * sideMenuBtnInfo through sideMenuBtnSettings take 2131362217 to 2131362220 in declaration
     * order. After that the sideMenuBtnSettings entries are declared out of numeric order.
     */
    public static final int sideMenuBtnInfo = 2131362217;

    public static final int sideMenuBtnKiosk = 2131362218;

    public static final int sideMenuBtnRecordInfo = 2131362219;

    public static final int sideMenuBtnSettings = 2131362220;

    /**
     * sideMenuBtnSettingsVoice is 2131362225, declared before sideMenuBtnSettingsLanguage at
     * 2131362223 and sideMenuBtnSettingsLinearContainer at 2131362224.
     */
    public static final int sideMenuBtnSettingsVoice = 2131362225;

    public static final int sideMenuBtnSettingsLanguage = 2131362223;

    public static final int sideMenuBtnSettingsLinearContainer = 2131362224;

    public static final int sideMenuBtnToc = 2131362226;

    public static final int sideMenuBtnTocContainer = 2131362227;

    public static final int sideMenuBtnTocLinearContainer = 2131362228;

    /**
     * sideMenuBtnSettingsContainer holds 2131362221, which lies between sideMenuBtnSettings at
     * 2131362220 and sideMenuBtnSettingsCursor at 2131362222, even though it is declared last
     * among the sideMenu fields.
     */
    public static final int sideMenuBtnSettingsContainer = 2131362221;

    /**
     * pageSearchView, pageSearchContainer and pageSearchClearButton are declared with falling
     * values, 2131362129, 2131362128 and 2131362127. Together they fill the skip between packed
     * and pager_channels.
     */
    public static final int pageSearchView = 2131362129;

    public static final int pageSearchContainer = 2131362128;

    public static final int pageSearchClearButton = 2131362127;
}
