/*
 * Immutable value object around one image path. Its equality, hash and text come from that path
 * alone.
 */
package com.raltalor.purple.android.app.menu;

import java.util.Objects;

/**
 * An image in the header or footer of the app menu, named by its path in the app resources.
 */
public final class ImageNavigationItem {

    private final String imageUrl;

    public ImageNavigationItem(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals makes two items with null paths equal to each other.
        return this == o || (o instanceof ImageNavigationItem && Objects.equals(imageUrl, ((ImageNavigationItem) o).imageUrl));
    }

    @Override
    public int hashCode() {
        // A null path hashes to 0, which agrees with equals for two null paths.
        return imageUrl != null ? imageUrl.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ImageNavigationItem(imageUrl=" + imageUrl + ")";
    }
}
