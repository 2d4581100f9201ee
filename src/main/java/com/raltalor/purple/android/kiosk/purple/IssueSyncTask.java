/*
 * Tidies the page repository once a sync has finished. Every stored page entry has an issue id and
 * a publication id derived from its local path, and a lookup in the publications table follows.
 * When the issue id is empty or no publication row is found, the issue or preview issue is looked
 * up; if found, the entry takes that issue's path as its file name and is removed, otherwise
 * containsPage is called on it. All queries go through the inherited transactionRunner, and a
 * failure on one entry is logged without stopping the loop.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.text.TextUtils;

import com.raltalor.purple.android.app.pages.PageEntry;
import com.raltalor.purple.android.app.pages.PageRepository;
import com.raltalor.purple.android.kiosk.database.KioskDataSource;
import com.raltalor.purple.android.kiosk.purple.model.ContentIdKt;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.PreviewIssue;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IssueSyncTask extends AcceptAllFilter {
  private static final Logger LOG = LoggerFactory.getLogger(IssueSyncTask.class);

  private final PageRepository publicationRepository;

  public IssueSyncTask(KioskDataSource database, PageRepository publicationRepository) {
    super(database);
    this.publicationRepository = publicationRepository;
  }

  @Override
  protected void onSyncFinished() {
    // The base completion work runs first; the cleanup below comes after it.
    super.onSyncFinished();

    // Blocks the calling thread until the repository emits its first list; if the stream completes
    // without a value, the empty default makes the loop do nothing.
    List<PageEntry> publications =
        (List<PageEntry>) (List) publicationRepository.getAllPages().first(Collections.emptyList()).blockingGet();

    for (PageEntry entry : publications) {
      try {
        final String localPath = entry.getLocalPath();
        final String issueId = ContentIdKt.issueIdOf(localPath);
        final String publicationId = ContentIdKt.publicationIdOf(localPath);
        final Publication publication = transactionRunner.queryAndMap((resolver) -> resolver.query(
            selectWhereQuery("publications", "id"), new String[]{issueId}), Publication::new);

        // TextUtils.isEmpty is true for both null and "", so a path that yields no issue id takes
        // this branch too.
        if (TextUtils.isEmpty(issueId) || publication == null) {
          IssueBase issue = selectAllQuery(issueId);
          if (issue != null) {
            // The file name is set before removal so that removePage receives the entry already
            // pointing at the issue's path.
            entry.setPageFileName(issue.getIssuePath());
            publicationRepository.removePage(entry);
          } else {
            publicationRepository.containsPage(entry);
          }
        }
      } catch (Exception e) {
        // Catching per entry keeps one failing lookup from skipping the remaining pages.
        LOG.error("Error: {}", e.getMessage(), e);
      }
    }
  }

  // Looks up an issue by id, falling back to a preview issue linked to its issue.
  private <T extends IssueBase> T selectAllQuery(String issueId) {
    try {
      // Regular issues are checked first; a preview row is only looked for when no issue row
      // matches.
      Issue issue = transactionRunner.queryAndMap((resolver) -> resolver.query(
          selectWhereQuery("issues", "id"), new String[]{issueId}), Issue::new);
      if (issue != null) {
        return (T) issue;
      }

      PreviewIssue previewIssue = transactionRunner.queryAndMap((resolver) -> resolver.query(
          selectWhereQuery("preview_issues", "id"), new String[]{issueId}), PreviewIssue::new);
      if (previewIssue != null) {
        // The linked issue is looked up by the preview's own issue id and may be null when that
        // issue row is missing.
        previewIssue.setIssue(transactionRunner.queryAndMap((resolver) -> resolver.query(
            selectWhereQuery("issues", "id"), new String[]{previewIssue.getIssueId()}), Issue::new));
      }
      // Null when neither table has a matching row.
      return (T) previewIssue;
    } catch (Exception e) {
      // Any query or mapping failure is logged and reported as not found, so the caller falls
      // through to its else branch.
      LOG.warn("Error: {}", e.getMessage(), e);
      return null;
    }
  }

  /**
   * Only the table and column come from this class's constants; the id is bound through the ?
   * placeholder. For example, ("issues", "id") gives "SELECT * FROM issues WHERE id = ?".
   */
  private static String selectWhereQuery(String tableName, String columnId) {
    return String.format("SELECT * FROM %s WHERE %s = ?", tableName, columnId);
  }
}
