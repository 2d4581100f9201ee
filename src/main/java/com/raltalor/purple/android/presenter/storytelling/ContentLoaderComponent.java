package com.raltalor.purple.android.presenter.storytelling;

import com.raltalor.purple.android.presenter.storytelling.channels.ChannelArticleFragment;
import com.raltalor.purple.android.presenter.storytelling.kiosk.KioskContentFragment;

import kotlin.Metadata;

@Metadata(d1 = {"\u0000$\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\bg\u0018\u00002\u00020\u0001:\u0001\nJ\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u0007H&J\b\u0010\b\u001a\u00020\tH&\u00a8\u0006\u000b"}, d2 = {"Lcom/raltalor/purple/android/presenter/storytelling/ContentLoaderComponent;", "", "inject", "", "channelArticleContentLoaderFragment", "Lcom/raltalor/purple/android/presenter/storytelling/channels/ChannelArticleContentLoaderFragment;", "kioskIssueContentLoaderFragment", "Lcom/raltalor/purple/android/presenter/storytelling/kiosk/KioskIssueContentLoaderFragment;", "issuePagerFragmentComponentBuilder", "Lcom/raltalor/purple/android/presenter/storytelling/IssuePagerFragmentComponent$Builder;", "Builder", "app-purple_release"}, mv = {1, 1, 16})
public interface ContentLoaderComponent {
    IssuePagerFragmentComponent.Builder issuePagerFragmentComponentBuilder();

    void inject(ChannelArticleFragment channelArticleContentLoaderFragment);

    void inject(KioskContentFragment kioskIssueContentLoaderFragment);

    public interface Builder {
        ContentLoaderComponent build();

        Builder presenterBuilder(StorytellingPresenterBuilder storytellingPresenterBuilder);
    }
}
