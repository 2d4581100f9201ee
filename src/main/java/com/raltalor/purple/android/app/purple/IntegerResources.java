/*
 * Holds a fixed list of named int constants that code can refer to by name instead of by value.
 * The values run consecutively, each one greater than the one before. The class is final and its
 * only constructor is private, so it serves as a constant holder and is never instantiated.
 */
package com.raltalor.purple.android.app.purple;

public final class IntegerResources {

  /**
   * These are static final ints initialized with literals, so they are compile-time constants. The
   * Java compiler copies the values into every class that uses them, which means changing a value
   * here only takes effect in callers after they are recompiled.
   */
  public static final int abc_config_activityDefaultDur = 2131427328;
  public static final int abc_config_activityShortDur = 2131427329;
  public static final int app_bar_elevation_anim_duration = 2131427330;
  public static final int app_rating_initial_days = 2131427331;
  public static final int app_rating_initial_sessions = 2131427332;
  public static final int app_rating_repeating_days = 2131427333;
  public static final int app_rating_repeating_sessions = 2131427334;
  public static final int bottom_sheet_slide_duration = 2131427335;
  public static final int cancel_button_image_alpha = 2131427336;
  public static final int config_tooltipAnimTime = 2131427337;
  public static final int default_circle_indicator_orientation = 2131427338;
  public static final int default_title_indicator_footer_indicator_style = 2131427339;
  public static final int default_title_indicator_line_position = 2131427340;
  public static final int default_underline_indicator_fade_delay = 2131427341;
  public static final int default_underline_indicator_fade_length = 2131427342;
  public static final int design_snackbar_text_max_lines = 2131427343;
  public static final int design_tab_indicator_anim_duration_ms = 2131427344;
  public static final int fragment_channel_feed_top_article_aspect_x = 2131427345;
  public static final int fragment_channel_feed_top_article_aspect_y = 2131427346;
  public static final int fragment_kiosk_purchase_issue_info_aspectratio_x = 2131427347;
  public static final int fragment_kiosk_purchase_issue_info_aspectratio_y = 2131427348;
  public static final int google_play_services_version = 2131427349;
  public static final int hide_password_duration = 2131427350;
  public static final int inc_kiosk_issue_info_description_max_lines = 2131427351;
  public static final int inc_kiosk_subscription_description_max_lines = 2131427352;
  public static final int inc_kiosk_subscription_title_max_lines = 2131427353;
  public static final int kiosk_entitlement_login_password_max_length = 2131427354;
  public static final int kiosk_entitlement_login_text_max_length = 2131427355;
  public static final int kiosk_issue_description_max_line_count = 2131427356;
  public static final int kiosk_issue_description_min_line_count = 2131427357;
  public static final int kiosk_sync_max_age_minutes = 2131427358;
  public static final int list_item_toc_section_max_lines = 2131427359;
  public static final int list_item_toc_teaser_max_lines = 2131427360;
  public static final int list_item_toc_title_max_lines = 2131427361;
  public static final int mtrl_btn_anim_delay_ms = 2131427362;
  public static final int mtrl_btn_anim_duration_ms = 2131427363;
  public static final int mtrl_chip_anim_duration = 2131427364;
  public static final int mtrl_tab_indicator_anim_duration_ms = 2131427365;
  public static final int show_password_duration = 2131427366;
  /**
   * The list keeps consecutive values in alphabetical order of name. Inserting a new constant in
   * the middle would mean renumbering every constant after it.
   */
  public static final int status_bar_notification_info_maxnum = 2131427367;

  /**
   * A private constructor replaces the implicit public one, so no code outside this class can
   * create an instance. The lone semicolon is an empty statement.
   */
  private IntegerResources() { ; }

}
