package com.raltalor.purple.android.app.purple.feedback;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

@Metadata(d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\b\u0086\b\u0018\0 \u00102\u00020\u0001:\u0001\u0010B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\t\u0010\u0007\u001a\u00020\u0003H\u00c6\u0003J\u0013\u0010\b\u001a\u00020\u00002\b\b\u0002\u0010\u0002\u001a\u00020\u0003H\u00c6\u0001J\u0013\u0010\t\u001a\u00020\n2\b\u0010\u000b\u001a\u0004\u0018\u00010\u0001H\u00d6\u0003J\t\u0010\f\u001a\u00020\rH\u00d6\u0001J\t\u0010\u000e\u001a\u00020\u000fH\u00d6\u0001R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0011", d2 = {"Lcom/raltalor/purple/android/app/purple/feedback/FeedbackEmailConfig;",
        "", "recipients", "Lcom/raltalor/purple/android/app/purple/feedback/FeedbackEmailRecipients;",
        "(Lcom/raltalor/purple/android/app/purple/feedback/FeedbackEmailRecipients;)V", "getRecipients",
        "()Lcom/raltalor/purple/android/app/purple/feedback/FeedbackEmailRecipients;", "component1", "copy", "equals",
        "", "other", "hashCode", "", "toString", "", "Companion", "app-purple_release"}, mv = {1, 1, 16})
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
                JSONObject optJSONObject = new JSONObject(str).optJSONObject(getRecipientsKey());
                return new FeedbackEmailConfig(FeedbackData.Companion.fromJson(optJSONObject));
            } catch (JSONException e) {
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
        Intrinsics.checkParameterIsNotNull(feedbackData, "recipients");
        this.recipients = feedbackData;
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
        if (this != obj) {
            return (obj instanceof FeedbackEmailConfig) && Intrinsics.areEqual(this.recipients, ((FeedbackEmailConfig) obj).recipients);
        }
        return true;
    }
}
