package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
    mv = { 1, 1, 16 },
    d1 = {"\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\u0003\u0007\b\tB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0012\u0010\u0003\u001a\u00020\u0004X\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006\u0082\u0001\u0003\n\u000b\f\u00a8\u0006\r"},
    d2 = {"Lcom/raltalor/purple/android/kiosk/purple/IssueFilter;", "", "()V", "id", "", "getId", "()Ljava/lang/String;", "AllIssues", "MyIssues", "PublicationIssues", "Lcom/raltalor/purple/android/kiosk/purple/IssueFilter$AllIssues;", "Lcom/raltalor/purple/android/kiosk/purple/IssueFilter$MyIssues;", "Lcom/raltalor/purple/android/kiosk/purple/IssueFilter$PublicationIssues;", "app-purple_release"}
)
public abstract class IssueFilter {

    public abstract String getId();

    private IssueFilter() {}

    public IssueFilter(DefaultConstructorMarker marker) {
        this();
    }

    public static final class PublicationIssues extends IssueFilter {

        private final String publicationId;

        private final Publication publication;

        @Override
        public String getId() {
            return this.publicationId;
        }

        public PublicationIssues(String publicationId, Publication publication) {
            super(null);
            this.publicationId = publicationId;
            this.publication = publication;
        }

        public final String getPublicationId() {
            return this.publicationId;
        }

        public final Publication getPublication() {
            return this.publication;
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof PublicationIssues) {
                    PublicationIssues pub = (PublicationIssues) other;
                    if (Intrinsics.areEqual(this.publicationId, pub.publicationId) && Intrinsics.areEqual(this.publication, pub.publication)) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            String id = this.publicationId;
            int result = (id != null ? id.hashCode() : 0) * 31;
            Publication pub = this.publication;
            return result + (pub != null ? pub.hashCode() : 0);
        }

        public String toString() {
            return "PublicationIssues(publicationId=" + this.publicationId + ", publication=" + this.publication + ")";
        }
    }

    public static final class AllIssues extends IssueFilter {

        public static final AllIssues INSTANCE = new AllIssues();

        @Override
        public String getId() {
            return "AllIssues";
        }

        private AllIssues() {
            super(null);
        }
    }

    public static final class MyIssues extends IssueFilter {

        public static final MyIssues INSTANCE = new MyIssues();

        @Override
        public String getId() {
            return "MyIssues";
        }

        private MyIssues() {
            super(null);
        }
    }
}
