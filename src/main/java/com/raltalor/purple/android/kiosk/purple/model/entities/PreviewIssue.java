/*
 * Room entity for a preview of an issue, stored in preview_issues and tied to its parent issue by
 * issue_id. Its own id is a random UUID unless it is loaded from a ContentValues. The parent Issue
 * object is kept only in memory. It must be attached with setIssue before getIssuePath or
 * getDisplayName2 is called, since both read from it.
 */
package com.raltalor.purple.android.kiosk.purple.model.entities;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.raltalor.purple.android.kiosk.purple.model.ContentIdKt;

import java.util.UUID;

/**
 * The CASCADE foreign key means deleting a row in the issues table also deletes its preview rows.
 * A non-null issue_id must match an existing issue id when the row is written.
 */
@Entity(tableName = "preview_issues", foreignKeys = {
        @ForeignKey(entity = Issue.class, parentColumns = "id", childColumns = "issue_id", onDelete = ForeignKey.CASCADE)
})
public class PreviewIssue extends IssueBase {
    @PrimaryKey
    @ColumnInfo(name = "id", typeAffinity = ColumnInfo.TEXT)
    @NonNull
    private String id;

    @ColumnInfo(name = "issue_id", typeAffinity = ColumnInfo.TEXT, index = true)
    private String issueId;

    // Not persisted, so a preview read from the database has a null issue until the caller sets
    // it.
    @Ignore
    private Issue issue;


    public PreviewIssue() {
        super();
        this.id = UUID.randomUUID().toString();
    }

    public Issue getIssue() {
        return issue;
    }

    public String getIssueId() {
        return issueId;
    }

    // A missing "id" or "issue_id" key leaves that field null, because ContentValues.getAsString
    // returns null for an absent key.
    public PreviewIssue(ContentValues values) {
        super(values);
        this.id = values.getAsString("id");
        this.issueId = values.getAsString("issue_id");
    }

    @Override
    public void putValues(ContentValues values) {
        super.putValues(values);
        values.put("id", this.id);
        values.put("issue_id", this.issueId);
    }

    // Compares only the persisted fields after the superclass check; the in-memory issue object
    // plays no part.
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || PreviewIssue.class != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        PreviewIssue that = (PreviewIssue) o;

        if (id != null ? !id.equals(that.id) : that.id != null) {
            return false;
        }
        return issueId != null ? issueId.equals(that.issueId) : that.issueId == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (issueId != null ? issueId.hashCode() : 0);
        return result;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setIssue(Issue issue) {
        this.issue = issue;
    }

    // Built from the parent issue's publication id and this preview's own id, so previews of the
    // same publication differ only in the second part.
    @Override
    public String getIssuePath() {
        return ContentIdKt.combineIds(issue.getPublicationId(), id);
    }

    @Override
    public String getDisplayName2() {
        return getIssue().getDisplayName2();
    }

    @Override
    public String getIdentifier() {
        return id;
    }
}
