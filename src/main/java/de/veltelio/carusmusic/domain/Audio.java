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
        "file",
        "offset",
        "slowfactor",
        "sequence",
        "coaches"
})
public class Audio {

    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("file")
    private String file;
    @JsonProperty("offset")
    private long offset;
    @JsonProperty("slowfactor")
    private float slowFactor;
    @JsonProperty("coaches")
    private List<Coach> coaches;
    @JsonProperty("sequence")
    private List<Sequence> sequence = new ArrayList<Sequence>();
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public String getCoachFile(String coachName, String voiceName, int choir, int voice) {
        if (coaches == null) {
            return "";
        }
        for (int i = 0; i < coaches.size(); i++) {
            Coach coach = coaches.get(i);
            if (coach.getName().equalsIgnoreCase(coachName)) {
                return coach.getCoachFile(voiceName, choir, voice);
            }
        }
        return "";
    }

    public String getCoachSlowFile(String coachName, String voiceName, int choir, int voice) {
        if (coaches == null) {
            return "";
        }
        for (int i = 0; i < coaches.size(); i++) {
            Coach coach = coaches.get(i);
            if (coach.getName().equalsIgnoreCase(coachName)) {
                return coach.getSlowFile(voiceName, choir, voice);
            }
        }
        return "";
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("coaches")
    public List<Coach> getCoaches() {
        return coaches;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("offset")
    public long getOffset() {
        return offset;
    }

    @JsonProperty("sequence")
    public List<Sequence> getSequence() {
        return sequence;
    }

    @JsonProperty("slowfactor")
    public float getSlowFactor() {
        return slowFactor;
    }

    @JsonProperty("file")
    public String getSrcMp3() {
        return file;
    }

    @JsonProperty("coaches")
    public void setCoaches(List<Coach> coaches) {
        this.coaches = coaches;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("offset")
    public void setOffset(long offset) {
        this.offset = offset;
    }

    @JsonProperty("sequence")
    public void setSequence(List<Sequence> sequence) {
        this.sequence = sequence;
    }

    @JsonProperty("slowfactor")
    public void setSlowFactor(float slowFactor) {
        this.slowFactor = slowFactor;
    }

    @JsonProperty("file")
    public void setSrcMp3(String src_mp3) {
        this.file = src_mp3;
    }

}
