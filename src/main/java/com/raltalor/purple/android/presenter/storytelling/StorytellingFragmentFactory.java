package com.raltalor.purple.android.presenter.storytelling;

import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.commons.bundle.ContentBundle;
import com.raltalor.purple.android.kiosk.purple.model.TocStyle;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;

/**
 * Creates the fragments of the storytelling reader: the page fragment for one content, the content
 * fragment that loads one issue, and the reader (pager) fragment for a loaded bundle.
 */
public interface StorytellingFragmentFactory {

    /**
     * The fragment that shows one page of a bundle.
     */
    StorytellingFragment createStorytellingFragment(com.raltalor.purple.storytellingengine.android.StorytellingFragment.FragmentArguments arguments);

    /**
     * The fragment that loads an issue and then shows its reader.
     */
    StorytellingContentFragment<?, ?> createTocFragment(IssueBase issue);

    /**
     * The reader for a loaded bundle.
     */
    Fragment createFragment(String contentId,
                            int contentVersion,
                            String contentAlias,
                            String contentName,
                            ContentBundle contentBundle,
                            boolean disableTocButton,
                            TocStyle tocStyle,
                            boolean tocPageLabelsEnabled,
                            boolean preview,
                            boolean forceContentSharingEnabled);
}
