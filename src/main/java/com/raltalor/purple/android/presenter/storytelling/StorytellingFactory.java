/*
 * Decides which fragment to create for storytelling pages, tables of contents and content hosts.
 * createTocFragment branches on the issue's runtime type: a regular issue gets a channel or kiosk
 * fragment depending on IssueUtils.isChannelIssue, and a preview always gets a kiosk fragment
 * configured with the settings of the issue it previews. The other two methods only pass their
 * arguments on to static newInstance factories.
 */
package com.raltalor.purple.android.presenter.storytelling;

import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.commons.bundle.ContentBundle;
import com.raltalor.purple.android.kiosk.purple.IssueUtils;
import com.raltalor.purple.android.kiosk.purple.model.TocStyle;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.PreviewIssue;
import com.raltalor.purple.android.kiosk.purple.model.entities.TocSettingsEntity;
import com.raltalor.purple.android.presenter.storytelling.channels.ChannelArticleFragment;
import com.raltalor.purple.android.presenter.storytelling.kiosk.KioskContentFragment;

/**
 * An implementation of {@link StorytellingFragmentFactory} which creates {@link Fragment}s based on an issue.
 */
public class StorytellingFactory implements StorytellingFragmentFactory {

    @Override
    public StorytellingFragment createStorytellingFragment(final com.raltalor.purple.storytellingengine.android.StorytellingFragment.FragmentArguments fragmentArguments) {
        // The argument type is the engine's FragmentArguments, passed unchanged to the local
        // StorytellingFragment.
        return StorytellingFragment.newInstance(fragmentArguments);
    }

    @Override
    public StorytellingContentFragment<?, ?> createTocFragment(IssueBase issue) {
        final StorytellingContentFragment<?, ?> contentFragment;
        if (issue instanceof Issue) {
            Issue currentIssue = (Issue) issue;
            // TOC settings come from the issue's publication, not the issue itself.
            TocSettingsEntity tocSettings = currentIssue.getPublication().getTocSettings();
            if (IssueUtils.isChannelIssue(currentIssue)) {
                contentFragment = ChannelArticleFragment.newInstance(currentIssue, tocSettings);
            } else {
                contentFragment = KioskContentFragment.newInstance(currentIssue, tocSettings);
            }
        } else if (issue instanceof PreviewIssue) {
            // A preview has no publication settings of its own here, so they are taken from its
            // origin issue, while the preview itself is what the fragment shows.
            final Issue originIssue = ((PreviewIssue) issue).getIssue();
            contentFragment = KioskContentFragment.newInstance(issue, originIssue.getPublication().getTocSettings());
        } else {
            // A null issue also ends up here, since instanceof is false for null, and the message
            // then reads "got null".
            throw new IllegalArgumentException(String.format("Only Issues and PreviewIssues are supported, got %s", issue));
        }
        return contentFragment;
    }

    @Override
    public Fragment createFragment(final String contentId,
                                   int contentVersion,
                                   final String contentName, final String contentAlias,
                                   final ContentBundle contentBundle,
                                   boolean preview,
                                   final TocStyle tocStyle,
                                   final boolean pageLabelsEnabled,
                                   final boolean forceContentSharingEnabled,
                                   final boolean setTocInitiallyVisible) {
        // Every option is forwarded unchanged to PresenterHost.newInstance, which owns how they
        // are stored.
        return PresenterHost.newInstance(contentId, contentVersion, contentName, contentAlias, contentBundle, preview, tocStyle, pageLabelsEnabled, forceContentSharingEnabled, setTocInitiallyVisible);
    }

}
