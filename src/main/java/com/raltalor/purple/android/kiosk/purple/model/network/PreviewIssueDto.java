/*
 * Maps the preview element that IssueDto nests inside an issue, adding an optional nodeId
 * attribute to the AbstractIssueDto fields. Equality and hashing take in the base class fields
 * through super, then the node id.
 */
package com.raltalor.purple.android.kiosk.purple.model.network;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "preview", strict = false)
public class PreviewIssueDto extends AbstractIssueDto {

    public static final String NODE_ID = "nodeId";

    @Attribute(name = NODE_ID, required = false)
    private String mNodeId;

    public String getNodeId() {
        return mNodeId;
    }

    public void setNodeId(String nodeId) {
        this.mNodeId = nodeId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        PreviewIssueDto that = (PreviewIssueDto) o;

        return mNodeId != null ? mNodeId.equals(that.mNodeId) : that.mNodeId == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (mNodeId != null ? mNodeId.hashCode() : 0);
        return result;
    }
}
