package de.veltelio.carusmusic.domain;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@Generated
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "choir",
        "index",
        "coach",
        "slow"
})
public class CoachVoice {

    @JsonProperty("id")
    private String id;
    @JsonProperty("choir")
    private int choir;
    @JsonProperty("index")
    private int index;
    @JsonProperty("coach")
    private String coach;
    @JsonProperty("slow")
    private String slow;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("choir")
    public int getChoirIndex() {
        return choir;
    }

    @JsonProperty("coach")
    public String getCoachFile() {
        return coach;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("slow")
    public String getSlowFile() {
        return slow;
    }

    @JsonProperty("index")
    public int getVoiceIndex() {
        return index;
    }

    @JsonProperty("choir")
    public void setChoirIndex(int choir) {
        this.choir = choir;
    }

    @JsonProperty("coach")
    public void setCoachFile(String coach) {
        this.coach = coach;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("slow")
    public void setSlowFile(String slow) {
        this.slow = slow;
    }

    @JsonProperty("index")
    public void setVoiceIndex(int index) {
        this.index = index;
    }

}
