/*
 * Top-level mapping of the kiosk XML document. It holds a sequence of publication elements read as
 * PublicationDto and an optional promoContent element. Both parts are optional, and unknown
 * content is skipped because strict is off.
 */
package com.raltalor.purple.android.kiosk.purple.model.network;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "kiosk", strict = false)
public class KioskDto {

    public static final String PUBLICATION = "publication";

    public static final String PROMO_CONTENT = "promoContent";

    /**
     * inline means the publication elements sit directly under kiosk with no wrapper element, so
     * three publication children give three list entries. Starts empty.
     */
    @ElementList(inline = true, name = PUBLICATION, required = false, type = PublicationDto.class)
    private List<PublicationDto> mPublications = new ArrayList<>();

    @Element(name = PROMO_CONTENT, required = false)
    private PromoContentDto mPromoContent;

    /**
     * Returns the live list, not a copy.
     */
    public List<PublicationDto> getPublications() {
        return mPublications;
    }

    public void setPublications(List<PublicationDto> publications) {
        this.mPublications = publications;
    }

    public PromoContentDto getPromoContent() {
        return mPromoContent;
    }

    public void setPromoContent(PromoContentDto promoContent) {
        this.mPromoContent = promoContent;
    }

    /**
     * Compares the publication lists in order, then the promo content, and accepts null on either
     * side.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        KioskDto kioskDto = (KioskDto) o;

        if (mPublications != null ? !mPublications.equals(kioskDto.mPublications) : kioskDto.mPublications != null)
            return false;
        return mPromoContent != null ? mPromoContent.equals(kioskDto.mPromoContent) : kioskDto.mPromoContent == null;

    }

    @Override
    public int hashCode() {
        int result = mPublications != null ? mPublications.hashCode() : 0;
        result = 31 * result + (mPromoContent != null ? mPromoContent.hashCode() : 0);
        return result;
    }
}
