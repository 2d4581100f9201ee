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
        "name",
        "prev",
        "next",
        "pages",
        "audio"
})
public class OpusPart {

    @JsonProperty("id")
    private long id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("prev")
    private long prev;
    @JsonProperty("next")
    private long next;
    @JsonProperty("pages")
    private List<Page> pages = new ArrayList<Page>();
    @JsonProperty("audio")
    private List<Audio> audio = new ArrayList<Audio>();
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("audio")
    public List<Audio> getAudio() {
        return audio;
    }

    @JsonProperty("id")
    public long getId() {
        return id;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("next")
    public long getNextId() {
        return next;
    }

    @JsonProperty("pages")
    public List<Page> getPages() {
        return pages;
    }

    @JsonProperty("prev")
    public long getPrevId() {
        return prev;
    }

    @JsonProperty("audio")
    public void setAudio(List<Audio> audio) {
        this.audio = audio;
    }

    @JsonProperty("id")
    public void setId(long id) {
        this.id = id;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("next")
    public void setNextId(long next) {
        this.next = next;
    }

    @JsonProperty("pages")
    public void setPage(List<Page> pages) {
        this.pages = pages;
    }

    @JsonProperty("prev")
    public void setPrevId(long prev) {
        this.prev = prev;
    }

}
