/*
 * Holds a fixed set of search options that Gson maps to a JSON object with the keys phrase, fuzzy,
 * sortPages, findAll, issueIds and publicationIds. The plain constructor stores its arguments as
 * given. The masked constructor can put empty lists in place of the two id lists, and
 * copyWithDefaults builds a new instance that keeps chosen fields of an existing one. equals,
 * hashCode and toString cover all six fields.
 */
package com.raltalor.purple.android.kiosk.purple.service;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class SearchParameters {
    @SerializedName("phrase")
    private final String phrase;
    @SerializedName("fuzzy")
    private final boolean fuzzy;
    @SerializedName("sortPages")
    private final boolean sortPages;
    @SerializedName("findAll")
    private final boolean findAll;
    @SerializedName("issueIds")
    private final List<String> issueIds;
    @SerializedName("publicationIds")
    private final List<String> publicationIds;

    public SearchParameters(String phrase, boolean fuzzy, boolean sortPages, boolean findAll,
            List<String> issueIds, List<String> publicationIds) {
        this.phrase = phrase;
        this.fuzzy = fuzzy;
        this.sortPages = sortPages;
        this.findAll = findAll;
        this.issueIds = issueIds;
        this.publicationIds = publicationIds;
    }

    // Bits set in defaultsMask replace the matching list arguments with empty lists.
    public SearchParameters(String phrase, boolean fuzzy, boolean sortPages, boolean findAll,
            List<String> issueIds, List<String> publicationIds, int defaultsMask,
            DefaultConstructorMarker marker) {
        // Only bits 0x10 and 0x20 are read here. For example, mask 0x30 gives empty issueIds and
        // publicationIds, while the phrase and the three flags pass through unchanged.
        this(phrase, fuzzy, sortPages, findAll,
                (defaultsMask & 0x10) != 0 ? CollectionsKt.<String>emptyList() : issueIds,
                (defaultsMask & 0x20) != 0 ? CollectionsKt.<String>emptyList() : publicationIds);
    }

    // Bits set in defaultsMask keep the matching values of the original instead of the arguments.
    public static SearchParameters copyWithDefaults(SearchParameters original, String phrase, boolean fuzzy,
            boolean sortPages, boolean findAll, List<String> issueIds, List<String> publicationIds,
            int defaultsMask, Object marker) {
        // The bits 1, 2, 4, 8, 0x10 and 0x20 stand for phrase, fuzzy, sortPages, findAll, issueIds
        // and publicationIds in that order. For example, mask 0x3E takes only the new phrase and
        // keeps the other five values from original, and mask 0x3F gives a copy equal to original.
        return original.copy(
                (defaultsMask & 1) != 0 ? original.phrase : phrase,
                (defaultsMask & 2) != 0 ? original.fuzzy : fuzzy,
                (defaultsMask & 4) != 0 ? original.sortPages : sortPages,
                (defaultsMask & 8) != 0 ? original.findAll : findAll,
                (defaultsMask & 0x10) != 0 ? original.issueIds : issueIds,
                (defaultsMask & 0x20) != 0 ? original.publicationIds : publicationIds);
    }

    /**
     * Builds a new instance from the six arguments alone and reads nothing from this one.
     */
    public final SearchParameters copy(String phrase, boolean fuzzy, boolean sortPages, boolean findAll,
            List<String> issueIds, List<String> publicationIds) {
        return new SearchParameters(phrase, fuzzy, sortPages, findAll, issueIds, publicationIds);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SearchParameters) {
                SearchParameters other = (SearchParameters) o;
                // The lists are compared with their own equals, so two lists holding the same
                // elements in the same order count as equal even when they are different List
                // types.
                if (Intrinsics.areEqual(phrase, other.phrase) && fuzzy == other.fuzzy
                        && sortPages == other.sortPages && findAll == other.findAll
                        && Intrinsics.areEqual(issueIds, other.issueIds)
                        && Intrinsics.areEqual(publicationIds, other.publicationIds)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order, multiplying by 31 after each one. Null counts as
        // 0, false as 0 and true as 1. For example, a null phrase, three false flags and two empty
        // lists, whose hash is 1 each, give (1 × 31) + 1 = 32.
        int result = (phrase != null ? phrase.hashCode() : 0) * 31;
        result = (result + (fuzzy ? 1 : 0)) * 31;
        result = (result + (sortPages ? 1 : 0)) * 31;
        result = (result + (findAll ? 1 : 0)) * 31;
        result = (result + (issueIds != null ? issueIds.hashCode() : 0)) * 31;
        return result + (publicationIds != null ? publicationIds.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SearchParameters(phrase=" + phrase + ", fuzzy=" + fuzzy + ", sortPages=" + sortPages
                + ", findAll=" + findAll + ", issueIds=" + issueIds + ", publicationIds=" + publicationIds + ")";
    }
}
