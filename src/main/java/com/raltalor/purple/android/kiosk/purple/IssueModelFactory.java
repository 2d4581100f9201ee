package com.raltalor.purple.android.kiosk.purple;

import c.b.d_2;
import c.b.g_2;

import com.raltalor.purple.android.app.metadata.MetadataManager;
import com.raltalor.purple.android.kiosk.KioskContext;

import f.a.a_2;

/**
 * Supplies a MetadataManager from KioskModule.provideActionUrlManager for the KioskContext.
 */
public final class IssueModelFactory implements d_2<MetadataManager> {

  private final a_2<KioskContext> issueProvider;

  public IssueModelFactory(a_2<KioskContext> issueProvider) {  
    this.issueProvider = issueProvider;
  }

  public static IssueModelFactory create(a_2<KioskContext> issueProvider) {  
    return new IssueModelFactory(issueProvider);
  }

  public static MetadataManager newInstance(a_2<KioskContext> issueProvider) {
    return provideItemModel(issueProvider.get());
  }

  public static MetadataManager provideItemModel(KioskContext issue) {
    MetadataManager metadataManager = KioskModule.provideActionUrlManager(issue);
    // A null from the module fails here instead of being passed to consumers.
    g_2.a(metadataManager, "Cannot return null from a non-@Nullable @Provides method");
    return metadataManager;
  }

  @Override
  public MetadataManager get() {
    return newInstance(issueProvider);
  }
}
