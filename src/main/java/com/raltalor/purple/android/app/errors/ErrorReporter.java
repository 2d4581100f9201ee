package com.raltalor.purple.android.app.errors;

import io.reactivex.Observable;

import java.util.Objects;

/**
 * Represents a reporter that can be used to report and inspect certain errors of an application.
 */
public interface ErrorReporter {

    /**
     * An observable that can be used to receive all errors reported by the reporter.
     */
    Observable<Error> getErrors();

    /**
     * Reports an error.
     */
    void reportError(Error error);

    /**
     * Value pairing the file an error belongs to with its throwable; either may be null.
     */
    final class Error {
        private final java.lang.String file;

        private final java.lang.Throwable throwable;

        public final java.lang.String getFile() {
            return file;
        }

        public Error(java.lang.String file, java.lang.Throwable throwable) {
            super();
            this.file = file;
            this.throwable = throwable;
        }

        @java.lang.Override
        public java.lang.String toString() {
            return "Error(file=" + file + ", throwable=" + throwable + ")";
        }

        @java.lang.Override
        public int hashCode() {
            // Null fields count as 0, so two errors with null file and throwable hash equally, in
            // line with equals.
            int result = (file != null ? file.hashCode() : 0) * 31;
            return result + (throwable != null ? throwable.hashCode() : 0);
        }

        @java.lang.Override
        public boolean equals(java.lang.Object other) {
            // Same instance is equal at once; otherwise both fields must match, with null equal to
            // null.
            if (this != other) {
                if (other instanceof Error) {
                    Error error = (Error) other;
                    if (Objects.equals(file, error.file) && Objects.equals(throwable, error.throwable)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
    }
}
