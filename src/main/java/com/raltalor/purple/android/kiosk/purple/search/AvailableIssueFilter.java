/*
 * Predicate over network search-result issues that keeps those whose attached publication
 * IssueUtils.isChannelIssue accepts; the shared INSTANCE is the search view model's
 * available-issue filter.
 */
package com.raltalor.purple.android.kiosk.purple.search;

import com.raltalor.purple.android.kiosk.purple.IssueUtils;
import com.raltalor.purple.android.kiosk.purple.model.network.Issue;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AvailableIssueFilter extends Lambda<Boolean> implements Function1<Issue, Boolean> {

  public static final AvailableIssueFilter INSTANCE = new AvailableIssueFilter();

  AvailableIssueFilter() {
    super(1);
  }

  public final boolean isAvailable(Issue it) {
    // Reads the publication set by IssueResultMatcher, so it is only applied to issues that
    // already passed that matcher.
    return IssueUtils.isChannelIssue(it.getPublication());
  }

  @Override
  public Boolean invoke(Issue it) {
    return isAvailable(it);
  }
}
