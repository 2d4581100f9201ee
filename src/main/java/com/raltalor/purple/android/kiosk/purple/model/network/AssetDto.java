/*
 * Maps an asset XML element onto VersionedFileDto with one optional assetId attribute; with strict
 * off, unknown content is skipped. Equality and hashing use only the asset id, without the
 * inherited fields.
 */
package com.raltalor.purple.android.kiosk.purple.model.network;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "asset", strict = false)
public class AssetDto extends VersionedFileDto {

    public static final String ASSET_ID = "assetId";

    @Attribute(name = ASSET_ID, required = false)
    protected String mAssetId;

    public String getAssetId() {
        return mAssetId;
    }

    public void setAssetId(String assetId) {
        this.mAssetId = assetId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AssetDto assetDto = (AssetDto) o;

        return mAssetId != null ? mAssetId.equals(assetDto.mAssetId) : assetDto.mAssetId == null;

    }

    @Override
    public int hashCode() {
        return mAssetId != null ? mAssetId.hashCode() : 0;
    }
}
