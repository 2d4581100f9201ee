package com.raltalor.purple.android.kiosk;

/**
 * The kiosk's issue content manager under the name its implementation and some screens use; it is
 * the {@link ContentManager} the kiosk binds (IssueManager).
 */
public interface IssueContentManager extends KioskContentManager {
}
