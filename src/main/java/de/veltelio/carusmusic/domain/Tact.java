package de.veltelio.carusmusic.domain;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"id", "beat", "x"})
@Generated
public class Tact {

    @JsonProperty("x")
    private float x;
    @JsonProperty("beat")
    private int nr;
    @JsonProperty("id")
    private long mtlId;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("id")
    public long getMtlId() {
        return mtlId;
    }

    @JsonProperty("beat")
    public int getNr() {
        return nr;
    }

    @JsonProperty("x")
    public float getX() {
        return x;
    }

    @JsonProperty("id")
    public void setMtlId(long mtlId) {
        this.mtlId = mtlId;
    }

    @JsonProperty("beat")
    public void setNr(int nr) {
        this.nr = nr;
    }

    @JsonProperty("x")
    public void setX(float x) {
        this.x = x;
    }

}
