package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;

/**
 * The catalogue the kiosk shows at one moment.
 */
public final class CatalogState {

    private final Catalog currentCatalog;

    public CatalogState(Catalog currentCatalog) {
        this.currentCatalog = currentCatalog;
    }

    /**
     * The published catalogue, or null while none has been loaded yet.
     */
    public Catalog getCurrentCatalog() {
        return currentCatalog;
    }
}
