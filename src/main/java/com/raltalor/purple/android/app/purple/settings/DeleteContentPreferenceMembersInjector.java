/*
 * Sets the content manager field on a delete-content preference. The constructor ignores its
 * provider, so only the static method does any injecting.
 */
package com.raltalor.purple.android.app.purple.settings;

import com.raltalor.purple.android.content.ContentManager;

import javax.inject.Provider;

public final class DeleteContentPreferenceMembersInjector
{
    public DeleteContentPreferenceMembersInjector(Provider<ContentManager> contentManagerProvider) {}
    
    public static void injectContentManager(DeleteContentPreference preference, ContentManager contentManager)
    {
        preference.contentManager = contentManager;
    }
}
