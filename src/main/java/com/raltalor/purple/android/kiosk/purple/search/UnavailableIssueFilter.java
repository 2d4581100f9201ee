/*
 * Predicate that keeps search-result issues whose attached publication IssueUtils.isChannelIssue
 * rejects; it is the exact negation of AvailableIssueFilter.
 */
package com.raltalor.purple.android.kiosk.purple.search;

import com.raltalor.purple.android.kiosk.purple.IssueUtils;
import com.raltalor.purple.android.kiosk.purple.model.network.Issue;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class UnavailableIssueFilter extends Lambda<Boolean> implements Function1<Issue, Boolean> {

  public static final UnavailableIssueFilter INSTANCE = new UnavailableIssueFilter();

  UnavailableIssueFilter() {
    super(1);
  }

  public final boolean isUnavailable(Issue it) {
    // Reads the publication set by IssueResultMatcher, so it is only applied to issues that
    // already passed that matcher.
    return !IssueUtils.isChannelIssue(it.getPublication());
  }

  @Override
  public Boolean invoke(Issue it) {
    return isUnavailable(it);
  }
}
