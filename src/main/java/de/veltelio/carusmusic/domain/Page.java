package de.veltelio.carusmusic.domain;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Generated
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "image",
        "width",
        "height",
        "pagenumber",
        "preview",
        "accolades"
})
public class Page {

    @JsonProperty("id")
    private String id;
    @JsonProperty("image")
    private String image;
    @JsonProperty("width")
    private float width;
    @JsonProperty("height")
    private float height;
    @JsonProperty("pagenumber")
    private String pageNumber;
    @JsonProperty("preview")
    private boolean preview;
    @JsonProperty("accolades")
    private List<Accolades> accolades = new ArrayList<Accolades>();
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("preview")
    public boolean isPreview() {
        return preview;
    }

    @JsonProperty("accolades")
    public List<Accolades> getAccolades() {
        return accolades;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("height")
    public float getHeight() {
        return height;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("image")
    public String getImage() {
        return image;
    }

    @JsonProperty("pagenumber")
    public String getPageNumber() {
        return pageNumber;
    }

    @JsonProperty("width")
    public float getWidth() {
        return width;
    }

    @JsonProperty("accolades")
    public void setAccolades(List<Accolades> accolades) {
        this.accolades = accolades;
    }

    @JsonProperty("height")
    public void setHeight(float height) {
        this.height = height;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("image")
    public void setImage(String image) {
        this.image = image;
    }

    @JsonProperty("pagenumber")
    public void setPageNumber(String pagenumber) {
        this.pageNumber = pagenumber;
    }

    @JsonProperty("preview")
    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    @JsonProperty("width")
    public void setWidth(float width) {
        this.width = width;
    }

}
