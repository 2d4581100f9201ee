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
        "midi_file",
        "channels",
        "offset"
})
public class Midi {

    @JsonProperty("midi_file")
    private String midiFile;
    @JsonProperty("offset")
    private long offset;
    @JsonProperty("channels")
    private List<String> channels = new ArrayList<String>();
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("channels")
    public List<String> getChannels() {
        return channels;
    }

    @JsonProperty("midi_file")
    public String getMidiFile() {
        return midiFile;
    }

    @JsonProperty("offset")
    public long getOffset() {
        return offset;
    }

    @JsonProperty("channels")
    public void setChannels(List<String> channels) {
        this.channels = channels;
    }

    @JsonProperty("midi_file")
    public void setMidiFile(String midiFile) {
        this.midiFile = midiFile;
    }

    @JsonProperty("offset")
    public void setOffset(long offset) {
        this.offset = offset;
    }

}
