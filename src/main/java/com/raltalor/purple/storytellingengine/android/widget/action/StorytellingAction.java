/*
 * Base of all widget actions: it stores the name of the event that triggers the action, "tap"
 * unless set, and reports whether the action finishes at once. Subclasses add their own data and
 * override isInstant when they run over time.
 */
package com.raltalor.purple.storytellingengine.android.widget.action;

/**
 * Something a widget does when an event happens to it ("tap" when it is tapped, "show" when its
 * scene is shown). Actions the engine cannot run itself go to the page listener.
 */
public abstract class StorytellingAction {

    public static final String EVENT_TAP = "tap";
    public static final String EVENT_SHOW = "show";

    private String event = EVENT_TAP;

    protected StorytellingAction() {
    }

    public String getEvent() {
        return event;
    }

    /**
     * Any string is accepted, including null and names other than the two constants.
     */
    public void setEvent(String event) {
        this.event = event;
    }

    /**
     * Instant actions finish at once; timed ones (animations) run for a while.
     */
    public boolean isInstant() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only the runtime class and the event, and a null event matches only another
        // null event. Using getClass rather than instanceof keeps a subclass from equaling its
        // parent class.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final StorytellingAction that = (StorytellingAction) o;
        return event != null ? event.equals(that.event) : that.event == null;
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, so equal actions share a hash; a null event hashes to 0.
        return event != null ? event.hashCode() : 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{event='" + event + "'}";
    }
}
