/*
 * Static setters that write dependencies straight into the dialog fragment's public fields, whose
 * getters throw while those fields are still null. The fragment injects itself in onAttach before
 * calling super.
 */
package com.raltalor.purple.android.presenter.storytelling.sharing;

import com.raltalor.purple.android.cache.KioskFileCache;
import com.raltalor.purple.android.presenter.storytelling.StorytellingParams;

import javax.inject.Provider;

public final class MultiPageShareDialogFragmentMembersInjector {
    public MultiPageShareDialogFragmentMembersInjector(Provider<StorytellingParams> issuePagerConfigurationProvider, Provider<ContentUrlFactory> sharingManagerProvider, Provider<KioskFileCache> purpleContentProviderProvider) {
    }

    /**
     * onCreate reads this field directly and throws if it is still null, so injection must come
     * first.
     */
    public static void injectIssuePagerConfiguration(MultiPageShareDialogFragment multiPageShareDialogFragment, StorytellingParams storytellingConfig) {
        multiPageShareDialogFragment.issuePagerConfiguration = storytellingConfig;
    }

    public static void injectSharingManager(MultiPageShareDialogFragment multiPageShareDialogFragment, ContentUrlFactory contentUrlFactory) {
        multiPageShareDialogFragment.sharingManager = contentUrlFactory;
    }

    /**
     * The page adapter reads this value through the getter when it is first created.
     */
    public static void injectPurpleContentProvider(MultiPageShareDialogFragment multiPageShareDialogFragment, KioskFileCache kioskFileCache) {
        multiPageShareDialogFragment.purpleContentProvider = kioskFileCache;
    }
}
