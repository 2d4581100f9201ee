package com.raltalor.purple.android.app.purple.connect;

import com.raltalor.purple.android.content.ContentPackage;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\u0003\u0003\u0004\u0005B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u0082\u0001\u0003\u0006\u0007\b\u00a8\u0006\t", d2 = {"Lcom/raltalor/purple/android/app/purple/connect/DownloadDialogState;", "", "()V", "Downloading", "Error", "Idle", "Lcom/raltalor/purple/android/app/purple/connect/DownloadDialogState$Idle;", "Lcom/raltalor/purple/android/app/purple/connect/DownloadDialogState$Downloading;", "Lcom/raltalor/purple/android/app/purple/connect/DownloadDialogState$Error;", "app-purple_release"}, mv = {1, 1, 16})
public abstract class DownloadDialogState {

    public static final class Error extends DownloadDialogState {
        private final String errorMessage;

        public Error(String errorMessage) {
            super(null);
            Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
            this.errorMessage = errorMessage;
        }

        public final String getErrorMessage() {
            return this.errorMessage;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Error) {
                    Error error = (Error) obj;
                    if (Intrinsics.areEqual((Object) this.errorMessage, (Object) error.errorMessage)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String str = this.errorMessage;
            if (str != null) {
                return str.hashCode();
            }
            return 0;
        }

        @Override
        public String toString() {
            return "Error(errorMessage=" + this.errorMessage + ")";
        }
    }

    private DownloadDialogState() {
    }

    public DownloadDialogState(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Idle extends DownloadDialogState {
        public static final Idle INSTANCE = new Idle();

        private Idle() {
            super(null);
        }
    }

    public static final class Downloading extends DownloadDialogState {
        private final ContentPackage contentPackage;

        public Downloading(ContentPackage contentPackage) {
            super(null);
            Intrinsics.checkParameterIsNotNull(contentPackage, "contentPackage");
            this.contentPackage = contentPackage;
        }

        public final ContentPackage getContentPackage() {
            return this.contentPackage;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Downloading) {
                    Downloading downloading = (Downloading) obj;
                    if (Intrinsics.areEqual(this.contentPackage, downloading.contentPackage)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            ContentPackage contentPackage2 = this.contentPackage;
            if (contentPackage2 != null) {
                return contentPackage2.hashCode();
            }
            return 0;
        }

        @Override
        public String toString() {
            return "Downloading(contentPackage=" + this.contentPackage + ")";
        }
    }
}
