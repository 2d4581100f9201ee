package com.raltalor.purple.android.presenter.storytelling;

import com.raltalor.purple.android.app.metadata.MetadataManager;
import com.raltalor.purple.android.presenter.storytelling.sharing.MultiPageShareDialogFragment;
import com.raltalor.purple.storytellingengine.android.StorytellingConfig;

import de.psdev.asyncotto.EventBus;

import kotlin.Metadata;

@Metadata(d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bg\u0018\u00002\u00020\u0001:\u0001\u0010J\b\u0010\u0002\u001a\u00020\u0003H'J\u0010\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H&J\u0010\u0010\u0004\u001a\u00020\u00052\u0006\u0010\b\u001a\u00020\tH&J\u0010\u0010\u0004\u001a\u00020\u00052\u0006\u0010\n\u001a\u00020\u000bH&J\b\u0010\f\u001a\u00020\rH&J\b\u0010\u000e\u001a\u00020\u000fH&\u00a8\u0006\u0011", d2 = {"Lcom/raltalor/purple/android/presenter/storytelling/IssuePagerFragmentComponent;",
        "", "eventBus", "Lde/psdev/asyncotto/EventBus;", "inject", "", "issuePagerFragment",
        "Lcom/raltalor/purple/android/presenter/storytelling/IssuePagerFragment;", "presenterStorytellingFragment",
        "Lcom/raltalor/purple/android/presenter/storytelling/PresenterStorytellingFragment;",
        "multiPageShareDialogFragment",
        "Lcom/raltalor/purple/android/presenter/storytelling/sharing/MultiPageShareDialogFragment;", "metadataManager",
        "Lcom/raltalor/purple/android/app/metadata/MetadataManager;", "storytellingConfig",
        "Lcom/raltalor/purple/storytellingengine/android/StorytellingConfig;", "Builder", "app-purple_release"}, mv = {1,
        1, 16})
public interface IssuePagerFragmentComponent {
    void inject(PresenterHost presenterHost);

    void inject(MultiPageShareDialogFragment multiPageShareDialogFragment);

    EventBus eventBus();

    MetadataManager metadataManager();

    StorytellingConfig storytellingConfig();

    public static abstract interface Builder
    {
        IssuePagerFragmentComponent build();
        Builder setModule(StorytellingModule fragmentModule);
    }
}
