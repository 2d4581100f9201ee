/*
 * Predicate that links a network search-result issue to its catalog entity and keeps the issue
 * only when such a link exists; the search view model builds one for each catalog it combines with
 * the search response.
 */
package com.raltalor.purple.android.kiosk.purple.search;

import com.raltalor.purple.android.kiosk.purple.IssueUtils;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.network.Issue;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IssueResultMatcher extends Lambda<Boolean> implements Function1<Issue, Boolean> {

  IssueResultMatcher(Catalog catalog) {
    super(1);
    this.catalog = catalog;
  }

  public final boolean matches(Issue issueSearchResult) {
    IssueBase issueBase = IssueUtils.findItemByIdentifier(this.catalog, issueSearchResult.getIssueId());
    // A hit of any other IssueBase kind is ignored; setting the publication here is a side effect
    // that the available and unavailable filters read afterwards.
    if (issueBase instanceof com.raltalor.purple.android.kiosk.purple.model.entities.Issue) {
      issueSearchResult.setPublication((com.raltalor.purple.android.kiosk.purple.model.entities.Issue) issueBase);
    }
    // A publication set on an earlier call still counts, so an issue matched once stays matched
    // even if this lookup misses.
    return issueSearchResult.getPublication() != null;
  }

  @Override
  public Boolean invoke(Issue issueSearchResult) {
    return matches(issueSearchResult);
  }

  final Catalog catalog;
}
