package com.raltalor.purple.android.kiosk.purple.search;

import com.raltalor.purple.android.kiosk.purple.model.network.Identifiable;

/**
 * A {@link com.raltalor.purple.android.kiosk.purple.model.network.Identifiable} for representing search results for
 * newsfeeds.
 * <p/>
 * It exposes the name of its class as its id.
 */
public final class NewsfeedSearchItem implements Identifiable {

    @Override
    public String getId() {
        // The id is a constant, so every instance has the same id.
        return NewsfeedSearchItem.class.getSimpleName();
    }

}
