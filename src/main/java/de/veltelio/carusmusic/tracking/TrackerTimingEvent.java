/*
 * Player timing events, each giving the category and variable name that trackTiming sends with a
 * measured value.
 */
package de.veltelio.carusmusic.tracking;

public enum TrackerTimingEvent {

    PLAY("player_timing", "play_timing"),
    COACH("player_timing", "coach_timing"),
    SLOW("player_timing", "slow_timing");

    public String category;
    public String action;

    TrackerTimingEvent(String category, String action) {
        this.category = category;
        this.action = action;
    }

}
