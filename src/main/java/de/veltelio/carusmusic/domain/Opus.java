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
        "cv",
        "json_version",
        "languages",
        "title_translations",
        "interpreter_translations",
        "info_recording_translations",
        "info_opus_translations",
        "title_lang1",
        "title_lang2",
        "interpreter_lang1",
        "interpreter_lang2",
        "info_recording_lang1",
        "info_recording_lang2",
        "info_opus_lang1",
        "info_opus_lang2",
        "opus_parts",
        "toc"
})
public class Opus {

    @JsonProperty("cv")
    private String cv;
    @JsonProperty("json_version")
    private float jsonVersion;
    @JsonProperty("title_lang1")
    private String titleLang1;
    @JsonProperty("title_lang2")
    private String titleLang2;
    @JsonProperty("interpreter_lang1")
    private String interpreterLang1;
    @JsonProperty("interpreter_lang2")
    private String interpreterLang2;
    @JsonProperty("info_recording_lang1")
    private String infoRecordingLang1;
    @JsonProperty("info_recording_lang2")
    private String infoRecordingLang2;
    @JsonProperty("info_opus_lang1")
    private String infoOpusLang1;
    @JsonProperty("info_opus_lang2")
    private String infoOpusLang2;
    @JsonProperty("languages")
    private List<Language> languages = new ArrayList<Language>();
    @JsonProperty("title_translations")
    private List<Language> titleTranslations = new ArrayList<Language>();
    @JsonProperty("interpreter_translations")
    private List<Language> interpreterTranslations = new ArrayList<Language>();
    @JsonProperty("info_recording_translations")
    private List<Language> infoRecordingTranslations = new ArrayList<Language>();
    @JsonProperty("info_opus_translations")
    private List<Language> infoOpusTranslations = new ArrayList<Language>();
    @JsonProperty("opus_parts")
    private List<OpusPart> opusParts = new ArrayList<OpusPart>();
    @JsonProperty("toc")
    private List<ToCItem> toc = new ArrayList<ToCItem>();
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("languages")
    public List<Language> getLanguages() {
        return languages;
    }

    @JsonProperty("cv")
    public String getOpusCV() {
        return cv;
    }

    @JsonProperty("info_opus_translations")
    public List<Language> getOpusInfoOpus() {
        return infoOpusTranslations;
    }

    @JsonProperty("info_opus_lang1")
    public String getOpusInfoOpusLang1() {
        return infoOpusLang1;
    }

    @JsonProperty("info_opus_lang2")
    public String getOpusInfoOpusLang2() {
        return infoOpusLang2;
    }

    @JsonProperty("info_recording_translations")
    public List<Language> getOpusInfoRecording() {
        return infoRecordingTranslations;
    }

    @JsonProperty("info_recording_lang1")
    public String getOpusInfoRecordingLang1() {
        return infoRecordingLang1;
    }

    @JsonProperty("info_recording_lang2")
    public String getOpusInfoRecordingLang2() {
        return infoRecordingLang2;
    }

    @JsonProperty("interpreter_translations")
    public List<Language> getOpusInterpreter() {
        return interpreterTranslations;
    }

    @JsonProperty("interpreter_lang1")
    public String getOpusInterpreterLang1() {
        return interpreterLang1;
    }

    @JsonProperty("interpreter_lang2")
    public String getOpusInterpreterLang2() {
        return interpreterLang2;
    }

    @JsonProperty("json_version")
    public float getOpusJsonVersion() {
        return jsonVersion;
    }

    @JsonProperty("title_lang1")
    public String getOpusTitleLang1() {
        return titleLang1;
    }

    @JsonProperty("title_lang2")
    public String getOpusTitleLang2() {
        return titleLang2;
    }

    @JsonProperty("title_translations")
    public List<Language> getOpusTitles() {
        return titleTranslations;
    }

    @JsonProperty("toc")
    public List<ToCItem> getToCItems() {
        return toc;
    }

    @JsonProperty("opus_parts")
    public List<OpusPart> getWerkteile() {
        return opusParts;
    }

    @JsonProperty("languages")
    public void setLanguages(List<Language> languages) {
        this.languages = languages;
    }

    @JsonProperty("cv")
    public void setOpusCV(String cv) {
        this.cv = cv;
    }

    @JsonProperty("info_opus_translations")
    public void setOpusInfoOpus(List<Language> infoOpusTranslations) {
        this.infoOpusTranslations = infoOpusTranslations;
    }

    @JsonProperty("info_opus_lang1")
    public void setOpusInfoOpusLang1(String infoOpusLang1) {
        this.infoOpusLang1 = infoOpusLang1;
    }

    @JsonProperty("info_opus_lang2")
    public void setOpusInfoOpusLang2(String infoOpusLang2) {
        this.infoOpusLang2 = infoOpusLang2;
    }

    @JsonProperty("info_recording_translations")
    public void setOpusInfoRecording(List<Language> infoRecordingTranslations) {
        this.infoRecordingTranslations = infoRecordingTranslations;
    }

    @JsonProperty("info_recording_lang1")
    public void setOpusInfoRecordingLang1(String infoRecordingLang1) {
        this.infoRecordingLang1 = infoRecordingLang1;
    }

    @JsonProperty("info_recording_lang2")
    public void setOpusInfoRecordingLang2(String infoRecordingLang2) {
        this.infoRecordingLang2 = infoRecordingLang2;
    }

    @JsonProperty("interpreter_translations")
    public void setOpusInterpreter(List<Language> interpreterTranslations) {
        this.interpreterTranslations = interpreterTranslations;
    }

    @JsonProperty("interpreter_lang1")
    public void setOpusInterpreterLang1(String interpreterLang1) {
        this.interpreterLang1 = interpreterLang1;
    }

    @JsonProperty("interpreter_lang2")
    public void setOpusInterpreterLang2(String interpreterLang2) {
        this.interpreterLang2 = interpreterLang2;
    }

    @JsonProperty("json_version")
    public void setOpusJsonVersion(float jsonVersion) {
        this.jsonVersion = jsonVersion;
    }

    @JsonProperty("opus_parts")
    public void setOpusPart(List<OpusPart> opusParts) {
        this.opusParts = opusParts;
    }

    @JsonProperty("title_lang1")
    public void setOpusTitleLang1(String titleLang1) {
        this.titleLang1 = titleLang1;
    }

    @JsonProperty("title_lang2")
    public void setOpusTitleLang2(String titleLang2) {
        this.titleLang2 = titleLang2;
    }

    @JsonProperty("title_translations")
    public void setOpusTitles(List<Language> titleTranslations) {
        this.titleTranslations = titleTranslations;
    }

    @JsonProperty("toc")
    public void setToCItems(List<ToCItem> toc) {
        this.toc = toc;
    }

}
