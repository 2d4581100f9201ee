package com.raltalor.purple.android.kiosk.purple;

import c.b.d_2;
import c.b.g_2;

import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.kiosk.KioskContext;

import f.a.a_2;

/**
 * Supplies a FontLoader from KioskModule for the KioskContext; null is rejected.
 */
public final class IssueItemFactory implements d_2<FontLoader> {

  private final a_2<KioskContext> issueProvider;

  public IssueItemFactory(a_2<KioskContext> issueProvider) {  
    this.issueProvider = issueProvider;
  }

  public static IssueItemFactory create(a_2<KioskContext> issueProvider) {  
    return new IssueItemFactory(issueProvider);
  }

  public static FontLoader newInstance(a_2<KioskContext> issueProvider) {
    return provideItem(issueProvider.get());
  }

  public static FontLoader provideItem(KioskContext issue) {
    FontLoader fontLoader = KioskModule.provideAppState(issue);
    // Throws with this message if the module returned null.
    g_2.a(fontLoader, "Cannot return null from a non-@Nullable @Provides method");
    return fontLoader;
  }

  @Override
  public FontLoader get() {
    return newInstance(issueProvider);
  }
}
