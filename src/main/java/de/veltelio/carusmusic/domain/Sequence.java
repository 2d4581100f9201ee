package de.veltelio.carusmusic.domain;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"id", "start", "measure_id"})
@Generated
public class Sequence {

    @JsonProperty("id")
    private String taktNr;

    @JsonProperty("measure_id")
    private long mtlId;

    @JsonProperty("start")
    private float startMs;

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("measure_id")
    public long getMtlId() {
        return mtlId;
    }

    @JsonProperty("start")
    public float getStartMs() {
        return startMs;
    }

    @JsonProperty("id")
    public String getTaktnr() {
        return taktNr;
    }

    @JsonProperty("measure_id")
    public void setMtlId(long mtlId) {
        this.mtlId = mtlId;
    }

    @JsonProperty("start")
    public void setStartMs(float startMs) {
        this.startMs = startMs;
    }

    @JsonProperty("id")
    public void setTaktnr(String taktNr) {
        this.taktNr = taktNr;
    }

}
