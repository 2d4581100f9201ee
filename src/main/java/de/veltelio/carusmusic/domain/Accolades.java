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
        "left",
        "top",
        "width",
        "height",
        "scrollpoint",
        "pageswitchoffset",
        "pagenumber",
        "measures",
        "voices"
})
public class Accolades {

    @JsonProperty("id")
    private String id;
    @JsonProperty("left")
    private float left;
    @JsonProperty("top")
    private float top;
    @JsonProperty("width")
    private float width;
    @JsonProperty("height")
    private float height;
    @JsonProperty("scrollpoint")
    private float scrollPoint;
    @JsonProperty("pageswitchoffset")
    private float pageSwitchOffset;
    @JsonProperty("pagenumber")
    private String pageNumber;
    @JsonProperty("measures")
    private List<Tact> tacts = new ArrayList<Tact>();
    @JsonProperty("voices")
    private List<Voice> voices = new ArrayList<Voice>();
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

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

    @JsonProperty("left")
    public float getLeft() {
        return left;
    }

    @JsonProperty("pagenumber")
    public String getPagenumber() {
        return pageNumber;
    }

    @JsonProperty("pageswitchoffset")
    public float getPageswitchoffset() {
        return pageSwitchOffset;
    }

    @JsonProperty("scrollpoint")
    public float getScrollPoint() {
        return scrollPoint;
    }

    @JsonProperty("measures")
    public List<Tact> getTacts() {
        return tacts;
    }

    @JsonProperty("top")
    public float getTop() {
        return top;
    }

    @JsonProperty("voices")
    public List<Voice> getVoices() {
        return voices;
    }

    @JsonProperty("width")
    public float getWidth() {
        return width;
    }

    @JsonProperty("height")
    public void setHeight(float height) {
        this.height = height;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("left")
    public void setLeft(float left) {
        this.left = left;
    }

    @JsonProperty("pagenumber")
    public void setPagenumber(String pagenumber) {
        this.pageNumber = pagenumber;
    }

    @JsonProperty("pageswitchoffset")
    public void setPageswitchoffset(float pageswitchoffset) {
        this.pageSwitchOffset = pageswitchoffset;
    }

    @JsonProperty("scrollpoint")
    public void setScrollPoint(float scrollPoint) {
        this.scrollPoint = scrollPoint;
    }

    @JsonProperty("measures")
    public void setTacts(List<Tact> tacts) {
        this.tacts = tacts;
    }

    @JsonProperty("top")
    public void setTop(float top) {
        this.top = top;
    }

    @JsonProperty("voices")
    public void setVoices(List<Voice> voices) {
        this.voices = voices;
    }

    @JsonProperty("width")
    public void setWidth(float width) {
        this.width = width;
    }

}
