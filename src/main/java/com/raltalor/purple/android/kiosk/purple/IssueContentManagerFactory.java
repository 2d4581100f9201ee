/*
 * A Dagger factory that yields the ContentManager by asking its IssueManager provider on each
 * get() call and handing back that same IssueManager object, cast to ContentManager. Nothing is
 * cached here, so reuse depends on the provider passed in.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.purple.service.IssueManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IssueContentManagerFactory implements Factory<ContentManager> {
    private final Provider<IssueManager> issueManagerProvider;

    public IssueContentManagerFactory(Provider<IssueManager> provider) {
        this.issueManagerProvider = provider;
    }

    public static IssueContentManagerFactory create(Provider<IssueManager> provider) {
        return new IssueContentManagerFactory(provider);
    }

    public static ContentManager provideInstance(Provider<IssueManager> provider) {
        return proxyProvideIssueContentManager(provider.get());
    }

    public static ContentManager proxyProvideIssueContentManager(IssueManager issueManager) {
        ApiModule.provideIssueContentManager(issueManager);
        // A null issueManager fails here with a NullPointerException carrying this message; an
        // object that is not a ContentManager fails the cast below with a ClassCastException.
        Preconditions.checkNotNull(issueManager, "Cannot return null from a non-@Nullable @Provides method");
        return (ContentManager) issueManager;
    }

    @Override
    public ContentManager get() {
        return provideInstance(this.issueManagerProvider);
    }
}
