/*
 * Holds the outcome of one categories load: a parsed document, an error, or neither when the file
 * is absent. Equality, hashing and toString cover both fields, and every constructor ends up
 * storing the two values as given.
 */
package com.raltalor.purple.android.kiosk.purple.categories;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CategoriesResult {
    private final CategoriesDocument categories;
    private final Throwable error;

    public CategoriesResult(CategoriesDocument categories, Throwable error) {
        this.categories = categories;
        this.error = error;
    }

    public final CategoriesDocument getCategories() {
        return categories;
    }

    public final Throwable getError() {
        return error;
    }

    // Bits set in defaultsMask replace the matching arguments with null.
    public CategoriesResult(CategoriesDocument categories, Throwable error, int defaultsMask,
            DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? null : categories, (defaultsMask & 2) != 0 ? null : error);
    }

    public CategoriesResult() {
        // Mask 3 sets both bits, so a result built with no arguments has a null document and a
        // null error.
        this(null, null, 3, null);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CategoriesResult) {
                CategoriesResult other = (CategoriesResult) o;
                // CategoriesDocument does not override equals, so two results match only when they
                // hold the same document instance as well as equal errors.
                if (Intrinsics.areEqual(categories, other.categories) && Intrinsics.areEqual(error, other.error)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the two field hashes as categories times 31 plus error, with 0 for null. For
        // example, two null fields give 0, and a document with hash h and no error gives 31h.
        int result = (categories != null ? categories.hashCode() : 0) * 31;
        return result + (error != null ? error.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CategoriesResult(categories=" + categories + ", error=" + error + ")";
    }
}
