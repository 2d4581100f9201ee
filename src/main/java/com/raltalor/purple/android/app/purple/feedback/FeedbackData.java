/*
 * Carries the three recipient address lists of the feedback email and builds them from a JSON
 * object. The companion's fromJson reads the "to", "cc" and "bcc" arrays of the given object
 * through addresses, which turns each array into a list by way of JsonArrayKtKt.asSequence. The
 * instance keeps the lists exactly as given. It compares, hashes and prints them by value, so two
 * instances holding equal lists are equal.
 */
package com.raltalor.purple.android.app.purple.feedback;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The recipients of the feedback email: the "to", "cc" and "bcc" address lists of the
 * "recipients" object in the feedback email config.
 */
public final class FeedbackData {
    public static final Companion Companion = new Companion(null);
    private final List<String> receivers;
    private final List<String> ccReceivers;
    private final List<String> bccReceivers;

    public FeedbackData(List<String> receivers, List<String> ccReceivers, List<String> bccReceivers) {
        this.receivers = receivers;
        this.ccReceivers = ccReceivers;
        this.bccReceivers = bccReceivers;
    }

    public final List<String> getReceivers() {
        return receivers;
    }

    public final List<String> getCcReceivers() {
        return ccReceivers;
    }

    public final List<String> getBccReceivers() {
        return bccReceivers;
    }

    @Override
    public String toString() {
        return "FeedbackData(receivers=" + receivers + ", ccReceivers=" + ccReceivers + ", bccReceivers=" + bccReceivers + ")";
    }

    @Override
    public int hashCode() {
        // Combines the three list hashes with the factor 31, in the same order that equals
        // compares them, so equal instances hash alike; because each list's own hashCode is used,
        // the result depends on element order.
        return (receivers.hashCode() * 31 + ccReceivers.hashCode()) * 31 + bccReceivers.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FeedbackData)) {
            return false;
        }
        FeedbackData other = (FeedbackData) obj;
        // Intrinsics.areEqual is a null-tolerant equals, and the lists compare element by element
        // in order, so ["a","b"] and ["b","a"] make different instances.
        return Intrinsics.areEqual(receivers, other.receivers) && Intrinsics.areEqual(ccReceivers, other.ccReceivers)
                && Intrinsics.areEqual(bccReceivers, other.bccReceivers);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A missing recipients object or a missing list gives empty lists.
         */
        public final FeedbackData fromJson(JSONObject json) {
            return new FeedbackData(addresses(json, "to"), addresses(json, "cc"), addresses(json, "bcc"));
        }

        private static List<String> addresses(JSONObject json, String key) {
            // optJSONArray gives null both for a missing key and for a value that is not an array,
            // so both cases end in an empty list, as does a null object.
            JSONArray array = json != null ? json.optJSONArray(key) : null;
            if (array == null) {
                return Collections.emptyList();
            }
            return SequencesKt.toList(JsonArrayKtKt.asSequence(array));
        }
    }
}
