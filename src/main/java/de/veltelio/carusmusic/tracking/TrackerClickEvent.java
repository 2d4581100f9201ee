/*
 * Fixed click events, each pairing an analytics category (the UI area: player bar, navigation bar
 * or library action bar) with an action name. trackClick sends the two as the event category and
 * action, and uses the action as the label when no parameters are given.
 */
package de.veltelio.carusmusic.tracking;

public enum TrackerClickEvent {

    PLAY("player_bar", "play"),
    PAUSE("player_bar", "pause"),
    COACH_ON("player_bar", "coach_on"),
    COACH_OFF("player_bar", "coach_off"),
    SLOW_MODE_ON("player_bar", "slow_mode_on"),
    SLOW_MODE_OFF("player_bar", "slow_mode_off"),
    PLAYERBAR_HIDE("player_bar", "player_bar_hide"),
    PLAYERBAR_SHOW("player_bar", "player_bar_show"),
    MENU("player_bar", "menu"),
    NEXT_PART("player_bar", "next"),
    PREVIOUS_PART("player_bar", "previous"),

    TOC_SHOW("navigation_bar", "show_toc"),
    TOC_HIDE("navigation_bar", "hide_toc"),
    SEARCH_PAGE("navigation_bar", "search_page"),
    RECORD_INFO("navigation_bar", "record_info"),
    OPUS_INFO("navigation_bar", "opus_info"),
    SETTINGS("navigation_bar", "settings"),
    SETTINGS_CURSOR("navigation_bar", "settings_cursor"),
    SETTINGS_VOICE("navigation_bar", "settings_voice"),
    SUPPORT("navigation_bar", "support"),
    KIOSK("navigation_bar", "kiosk"),

    SUPPORT_REQUEST("library_action_bar", "support_request"),
    PRIVACY("library_action_bar", "privacy"),
    IMPRINT("library_action_bar", "imprint"),
    LICENSES("library_action_bar","licenses");

    /**
     * Package-private, so only classes in this package, such as the tracker, read them.
     */
    final String category;
    final String action;

    TrackerClickEvent(String category, String action) {
        this.category = category;
        this.action = action;
    }
}
