/*
 * Holds one action url for the app to handle; the url is fixed at construction.
 */
package com.raltalor.purple.storytellingengine.android.widget.action;

/**
 * Hands an action url (purple://..., or one the host app knows) to the app.
 */
public class ActionUrlEventAction extends StorytellingAction {

    private final String actionUrl;

    public ActionUrlEventAction(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    /**
     * Returns the same value as getActionUrl.
     */
    public String getUrl() {
        return actionUrl;
    }

    @Override
    public String toString() {
        return "ActionUrlEventAction{url='" + actionUrl + "'}";
    }
}
