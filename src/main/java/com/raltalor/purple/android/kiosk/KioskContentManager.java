package com.raltalor.purple.android.kiosk;

/**
 * The kiosk's issue content manager under the name the content readers use; it is the
 * {@link ContentManager} the kiosk binds (IssueManager).
 */
public interface KioskContentManager extends ContentManager {
}
