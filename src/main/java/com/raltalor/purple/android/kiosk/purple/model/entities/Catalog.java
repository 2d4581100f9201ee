/*
 * Holds a catalog's list of publications together with an optional promo content, as a plain
 * container whose equality and hash both depend on just those two values.
 */
package com.raltalor.purple.android.kiosk.purple.model.entities;

import java.util.ArrayList;
import java.util.List;

public class Catalog {
    /**
     * Starts as an empty list, so a new catalog returns an empty list rather than null until
     * setPublications replaces it; the setter keeps the caller's list reference, so later changes
     * to that list show through here.
     */
    private List<Publication> publications = new ArrayList<Publication>();
    private PromoContent promoContent;

    public void setPublications(List<Publication> publications) {
        this.publications = publications;
    }

    public List<Publication> getPublications() {
        return publications;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Catalog.class != o.getClass()) {
            return false;
        }

        Catalog catalog = (Catalog) o;

        if (publications != null ? !publications.equals(catalog.publications) : catalog.publications != null) {
            return false;
        }
        return promoContent != null ? promoContent.equals(catalog.promoContent) : catalog.promoContent == null;
    }

    @Override
    public int hashCode() {
        // A null field counts as 0, so a catalog whose publications and promo content are both
        // null hashes to 0. Equal catalogs give equal hashes because both methods read the same
        // two fields.
        int result = publications != null ? publications.hashCode() : 0;
        result = 31 * result + (promoContent != null ? promoContent.hashCode() : 0);
        return result;
    }


    public PromoContent getPromoContent() {
        return promoContent;
    }

    public void setPromoContent(PromoContent promoContent) {
        this.promoContent = promoContent;
    }
}
