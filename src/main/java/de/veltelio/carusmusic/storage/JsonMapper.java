/*
 * Converts CoachVoice and Language objects to and from JSON with Jackson, and finds a JSON file in
 * an asset folder. Each method builds its own ObjectMapper that ignores unknown properties, so
 * extra fields in the input are skipped instead of failing. A parse failure is logged and yields
 * null, and a serialization failure yields an empty string, so callers must check results instead
 * of catching exceptions.
 */
package de.veltelio.carusmusic.storage;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.veltelio.carusmusic.domain.CoachVoice;
import de.veltelio.carusmusic.domain.Language;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonMapper {
    private static final Logger logger = LoggerFactory.getLogger(JsonMapper.class);

    @Nullable
    public static CoachVoice parseCoachVoice(String json){
        CoachVoice out;

        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        try {
            // Malformed JSON throws Jackson's processing exception, a subclass of IOException, so
            // it is caught here as well.
            out = mapper.readValue(json, CoachVoice.class);
        } catch (IOException e) {
            out = null;
            logger.error("CoachVoice JSON couldn't be parsed, illegal format?");
        }

        return out;
    }

    @Nullable
    public static Language parseLanguage(String json){
        Language out;

        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        try {
            out = mapper.readValue(json, Language.class);
        } catch (IOException e) {
            out = null;
            logger.error("Language JSON couldn't be parsed, illegal format?");
        }

        return out;
    }

    public static String toJson(CoachVoice coachVoice){
        String out;

        ObjectMapper mapper = new ObjectMapper();
        // The unknown-properties setting only affects reading and has no effect on writing.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        try {
            out = mapper.writeValueAsString(coachVoice);
        } catch (IOException e) {
            out = "";
            logger.error("CoachVoice JSON couldn't be stringified!");
        }

        return out;
    }

    public static String toJson(Language language){
        String out;

        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        try {
            out = mapper.writeValueAsString(language);
        } catch (IOException e) {
            out = "";
            logger.error("Language JSON couldn't be stringified!");
        }

        return out;
    }

    public static File findJsonFile(File assetFolder){
        File[] json = assetFolder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // The extension match ignores case, so data.JSON also qualifies.
                return FilenameUtils.getExtension(name).equalsIgnoreCase("json");
            }
        });

        // listFiles returns null for a missing folder or one that is not a directory, and null is
        // returned then and when no JSON file exists. With several matches the first one from
        // listFiles is taken, and listFiles guarantees no order.
        return json != null && json.length > 0 ? json[0] : null;
    }

}
