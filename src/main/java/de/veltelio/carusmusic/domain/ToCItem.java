package de.veltelio.carusmusic.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"nr", "name_translations", "name_lang1", "name_lang2", "record_type", "opus_part"})
@Generated
public class ToCItem {

    @JsonProperty("nr")
    private String nr;
    @JsonProperty("name_lang1")
    private String nameLang1;
    @JsonProperty("name_lang2")
    private String nameLang2;
    @JsonProperty("record_type")
    private String recordType;
    @JsonProperty("opus_part")
    private long opusPartId;
    @JsonProperty("name_translations")
    private List<Language> names = new ArrayList<Language>();

    @JsonProperty("name_lang1")
    public String getNameLang1() {
        return nameLang1;
    }

    @JsonProperty("name_lang2")
    public String getNameLang2() {
        return nameLang2;
    }

    @JsonProperty("name_translations")
    public List<Language> getNames() {
        return names;
    }

    @JsonProperty("nr")
    public String getNr() {
        return nr;
    }

    @JsonProperty("opus_part")
    public long getOpusPartId() {
        return opusPartId;
    }

    @JsonProperty("record_type")
    public String getRecordType() {
        return recordType;
    }

    @JsonProperty("name_lang1")
    public void setNameLang1(String nameLang1) {
        this.nameLang1 = nameLang1;
    }

    @JsonProperty("name_lang2")
    public void setNameLang2(String nameLang2) {
        this.nameLang2 = nameLang2;
    }

    @JsonProperty("name_translations")
    public void setNames(List<Language> names) {
        this.names = names;
    }

    @JsonProperty("nr")
    public void setNr(String nr) {
        this.nr = nr;
    }

    @JsonProperty("opus_part")
    public void setOpusPartId(long opusPartId) {
        this.opusPartId = opusPartId;
    }

    @JsonProperty("record_type")
    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

}
