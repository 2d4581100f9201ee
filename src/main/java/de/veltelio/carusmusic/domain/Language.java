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
        "lang_key",
        "text",
        "opus_language"
})
public class Language {

    @JsonProperty("lang_key")
    private String langKey;
    @JsonProperty("text")
    private String text;
    @JsonProperty("opus_language")
    private boolean opusLanguage;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("opus_language")
    public boolean isOpusLanguage() {
        return opusLanguage;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("lang_key")
    public String getLangKey() {
        return langKey;
    }

    @JsonProperty("text")
    public String getText() {
        return text;
    }

    @JsonProperty("lang_key")
    public void setLangKey(String langKey) {
        this.langKey = langKey;
    }

    @JsonProperty("opus_language")
    public void setOpusLanguage(boolean opusLanguage) {
        this.opusLanguage = opusLanguage;
    }

    @JsonProperty("text")
    public void setText(String text) {
        this.text = text;
    }

}
