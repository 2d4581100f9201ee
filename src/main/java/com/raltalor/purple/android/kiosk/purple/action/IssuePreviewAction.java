/*
 * Kiosk action that opens the preview screen for one issue. It keeps only the issue's id, so the
 * action can travel inside a Parcel. launch gets the context from the launcher, builds the preview
 * intent from the id, and passes the intent back to the same launcher to start. In the Parcel, the
 * base class's parent action comes first and the id follows.
 */
package com.raltalor.purple.android.kiosk.purple.action;

import android.content.Context;
import android.os.Parcel;

import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.preview.KioskIssuePreviewActivity;

public class IssuePreviewAction extends KioskAction {

    /**
     * Rebuilds instances through the Parcel constructor, which reads fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<IssuePreviewAction> CREATOR = new Creator<IssuePreviewAction>() {
        @Override
        public IssuePreviewAction createFromParcel(Parcel in) {
            return new IssuePreviewAction(in);
        }

        @Override
        public IssuePreviewAction[] newArray(int size) {
            return new IssuePreviewAction[size];
        }
    };
    private final String issueId;

    public IssuePreviewAction(final Issue issue) {
        this(issue, null);
    }

    /**
     * The issue must be non-null; only its id is kept, so later changes to the Issue object do not
     * affect this action.
     */
    public IssuePreviewAction(final Issue issue, final KioskAction parentAction) {
        super(parentAction);
        this.issueId = issue.getIssueId();
    }

    protected IssuePreviewAction(final Parcel in) {
        // The parent is read first, as writeToParcel writes it; reading the id first would shift
        // every field.
        super(in);
        this.issueId = in.readString();
    }

    @Override
    public void launch(final IntentLauncher intentLauncher) {
        Context context = intentLauncher.getContext();
        intentLauncher.startActivity(KioskIssuePreviewActivity.createIntent(context, this.issueId));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses an exact class match, so a subclass instance never equals this one. Only the id is
        // compared; two actions with different parents but the same id are equal.
        if (o != null && IssuePreviewAction.class == o.getClass()) {
            IssuePreviewAction that = (IssuePreviewAction) o;
            return this.issueId != null ? this.issueId.equals(that.issueId) : that.issueId == null;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.issueId != null ? this.issueId.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.issueId);
    }
}
