/*
 * Sets the content manager field on a move-content preference. The constructor ignores its
 * provider, so only the static method does any injecting.
 */
package com.raltalor.purple.android.app.purple.settings;

import com.raltalor.purple.android.content.ContentManager;

import javax.inject.Provider;

public final class MoveContentPreferenceMembersInjector
{
    public MoveContentPreferenceMembersInjector(Provider<ContentManager> contentManagerProvider) {}
    
    public static void injectContentManager(MoveContentPreference preference, ContentManager contentManager)
    {
        preference.contentManager = contentManager;
    }
}
