package de.veltelio.carusmusic.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@Generated
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "name",
        "voices"
})
public class Coach {

    @JsonProperty("name")
    private String name;
    @JsonProperty("voices")
    private List<CoachVoice> voices = new ArrayList<CoachVoice>();

    // The first voice is the fallback when no later voice matches choir and index
    public String getCoachFile(String voice, int choir, int voiceNr) {
        String file = "";

        for(int i = 0; i < voices.size(); i++) {
            CoachVoice coachVoice = voices.get(i);
            if (i == 0) {
                file = coachVoice.getCoachFile();
            } else {
                boolean right = coachVoice.getChoirIndex() == choir && coachVoice.getVoiceIndex() == voiceNr;
                if (right) {
                    return coachVoice.getCoachFile();
                }
            }
        }
        return file;
    }

    public String getSlowFile(String voice, int choir, int voiceNr) {
        String file = "";

        for(int i = 0; i < voices.size(); i++) {
            CoachVoice coachVoice = voices.get(i);
            if (i == 0) {
                file = coachVoice.getSlowFile();
            } else {
                boolean right = coachVoice.getChoirIndex() == choir && coachVoice.getVoiceIndex() == voiceNr;
                if (right) {
                    return coachVoice.getSlowFile();
                }
            }
        }
        return file;
    }

    @JsonProperty("voices")
    public List<CoachVoice> getCoachVoices() {
        return voices;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("voices")
    public void setCoachVoices(List<CoachVoice> voices) {
        this.voices = voices;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

}
