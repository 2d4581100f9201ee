/*
 * Holds the feedback email recipients parsed from a JSON string. fromJson reads the object under
 * the "recipients" key and hands it to FeedbackData's parser, wrapping the result. The static
 * fromJson delegates to the companion, and equality, hashing and toString all follow the single
 * recipients value.
 */
package com.raltalor.purple.android.app.purple.feedback;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackEmailConfig {
    public static final Companion Companion = new Companion(null);
    private static String recipientsKey = "recipients";
    private final FeedbackData recipients;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final FeedbackEmailConfig fromJson(String str) {
            Intrinsics.checkParameterIsNotNull(str, "json");
            try {
                // Malformed JSON makes the JSONObject constructor throw, while a missing or
                // non-object "recipients" entry gives null from optJSONObject, which is passed on
                // as is.
                JSONObject recipients = new JSONObject(str).optJSONObject(getRecipientsKey());
                return new FeedbackEmailConfig(FeedbackData.Companion.fromJson(recipients));
            } catch (JSONException e) {
                // sneakyThrow never returns; the throw only satisfies the compiler, and the
                // original JSONException reaches the caller unwrapped.
                throw sneakyThrow(e);
            }
        }

        // Lets the checked JSON exception pass on without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    static {
        recipientsKey = "recipients";
    }

    public FeedbackEmailConfig(FeedbackData feedbackData) {
        // Null is rejected with an exception, so recipients is non-null in any constructed
        // instance.
        Intrinsics.checkParameterIsNotNull(feedbackData, "recipients");
        this.recipients = feedbackData;
    }

    /**
     * Static form of {@link Companion#fromJson}, as Kotlin callers reach the companion.
     */
    public static final FeedbackEmailConfig fromJson(String json) {
        return Companion.fromJson(json);
    }

    public static final String getRecipientsKey() {
        return recipientsKey;
    }

    public final FeedbackData getRecipients() {
        return this.recipients;
    }

    @Override
    public String toString() {
        return "FeedbackEmailConfig(recipients=" + this.recipients + ")";
    }

    @Override
    public int hashCode() {
        FeedbackData feedbackData = this.recipients;
        if (feedbackData != null) {
            return feedbackData.hashCode();
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Identical references are equal at once; otherwise the other object must be a
        // FeedbackEmailConfig whose recipients compare equal.
        if (this != obj) {
            return (obj instanceof FeedbackEmailConfig) && Intrinsics.areEqual(this.recipients, ((FeedbackEmailConfig) obj).recipients);
        }
        return true;
    }
}
