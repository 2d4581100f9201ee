/*
 * Extends the display data mapping with an optional "productId" attribute read from a nested
 * "product" element. Equality and hashing add that id to the inherited fields.
 */
package com.raltalor.purple.android.kiosk.purple.model.network;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Path;

public abstract class ProductDto extends DisplayDataDto {

    public static final String PRODUCT    = "product";
    public static final String PRODUCT_ID = "productId";

    /**
     * Optional, so the id is null when the product element or its attribute is absent.
     */
    @Attribute(name = PRODUCT_ID, required = false)
    @Path(PRODUCT)
    protected String           mProductId;

    protected ProductDto() {
        // empty on purpose
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Defers to the parent class for the six display data fields before comparing the product
        // id.
        if (!super.equals(o)) {
            return false;
        }

        final ProductDto that = (ProductDto) o;

        return mProductId != null ? mProductId.equals(that.mProductId) : that.mProductId == null;
    }

    public String getProductId() {
        return mProductId;
    }

    @Override
    public int hashCode() {
        // Folds the product id into the parent's hash with the same multiplier of 31.
        final int result = super.hashCode();
        return 31 * result + (mProductId != null ? mProductId.hashCode() : 0);
    }

    public void setProductId(final String productId) {
        mProductId = productId;
    }

}
