/*
 * Holds one lazily parsed Opus, read from the JSON file in the app's music directory, and answers
 * lookups over it: localized texts, parts, pages, accolades, audio file lists and neighbouring
 * parts. The shared instance comes from getInstance, and init must run before anything reaches the
 * directory or the preferences, because the context and the preference store are set only there.
 * Lookups such as findPartById and getParts call loadOpus first, which parses once and indexes
 * parts by id. The title and info getters, getLanguages and getAudioFiles read the cached opus
 * directly, so a load must already have happened. rebuildMusicData flattens pages, accolades and
 * tacts into MusicDataFlattened rows, and the tact searches later query those rows through
 * notesLookup.
 */
package de.veltelio.carusmusic.data;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.veltelio.carusmusic.VeltelioApplication;
import de.veltelio.carusmusic.database.DatabaseHelper;
import de.veltelio.carusmusic.database.MusicDataFlattened;
import de.veltelio.carusmusic.database.NotesLookup;
import de.veltelio.carusmusic.domain.Accolades;
import de.veltelio.carusmusic.domain.Audio;
import de.veltelio.carusmusic.domain.Coach;
import de.veltelio.carusmusic.domain.CoachVoice;
import de.veltelio.carusmusic.domain.Language;
import de.veltelio.carusmusic.domain.Opus;
import de.veltelio.carusmusic.domain.OpusPart;
import de.veltelio.carusmusic.domain.Page;
import de.veltelio.carusmusic.domain.Sequence;
import de.veltelio.carusmusic.domain.Tact;
import de.veltelio.carusmusic.domain.ToCItem;
import de.veltelio.carusmusic.playback.PlaybackState;
import de.veltelio.carusmusic.preferences.PreferenceStore;
import de.veltelio.carusmusic.preferences.SharedPreferencesStore;
import de.veltelio.carusmusic.storage.JsonMapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.LocaleUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpusRepository {
    private static final Logger LOG = LoggerFactory.getLogger(OpusRepository.class);
    /**
     * Set by getInstance on its first call and returned by every later call.
     */
    private static OpusRepository instance = null;
    /**
     * Answers the tact and page queries against the flattened rows that rebuildMusicData stores.
     */
    private NotesLookup notesLookup;

    private PreferenceStore preferences;
    private Opus opus;
    private Language language;
    private Context context;

    /**
     * Maps part id to part; it is filled by loadOpus and reset by clearCache, and getNextPart and
     * getPreviousPart use it before falling back to list order.
     */
    private Map<Long, OpusPart> partsById;

    public static OpusRepository getInstance() {
        if (instance == null) {
            synchronized (OpusRepository.class) {
                if (instance == null) {
                    instance = new OpusRepository();
                }
            }
        }
        return instance;
    }

    public OpusRepository() {
        notesLookup = VeltelioApplication.initAppComponent();
    }

    /**
     * Must be called before getVeltelioMusicDir or any preference access, since both context and
     * preferences stay null until then.
     */
    public void init(Context context) {
        this.context = context;
        preferences = new SharedPreferencesStore(context);
    }

    /**
     * Creates the directory, with any missing parents, on first use, so callers can write into the
     * returned directory right away.
     */
    public File getVeltelioMusicDir() {
        File dir = new File(context.getFilesDir(), "/carusmusic/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public void saveDecryptedContentId(String contentId) {
        preferences.setString("decryptedContentId", contentId);
    }

    /**
     * Returns an empty string when no id has been saved yet.
     */
    public String getDecryptedContentId() {
        return preferences.getString("decryptedContentId", "");

    }

    /**
     * Drops the parsed opus and its index so the next loadOpus re-reads the JSON file, for example
     * after new content has been unpacked.
     */
    public void clearCache() {
        opus = null;
        language = null;
        partsById = null;
    }


    public String getTitle() {
        return getLocalizedTitle(opus.getOpusTitles());
    }

    /**
     * Uses the language the user saved for this opus, or else the system locale, and lets
     * pickLocalizedText choose among the items.
     */
    private String getLocalizedTitle(List<Language> items) {
        // The preference key is per opus, built from its CV value, so each opus keeps its own
        // language choice.
        String languageSelectedForOpus = String.format("languageSelectedForOpus%s", opus.getOpusCV());
        String languageJson = preferences.getString(languageSelectedForOpus, "");
        Language preferredLanguage;
        // An empty string means no language has been saved for this opus.
        if (!languageJson.isEmpty()) {
            preferredLanguage = JsonMapper.parseLanguage(languageJson);
        } else {
            //find the system default language
            preferredLanguage = new Language();
            Locale systemLocale = Locale.getDefault();
            // Rebuilds the key from the system locale parts; German in Germany gives "de_DE", and
            // a locale without a country gives just "de".
            preferredLanguage.setLangKey(new Locale(systemLocale.getLanguage(), systemLocale.getCountry(), systemLocale.getVariant()).toString());
        }
        return pickLocalizedText(items, preferredLanguage);
    }

    /**
     * Chooses by priority: an exact key match (ignoring case) wins at once, then the first item
     * with the same base language, then the first item in the opus's current language, else "".
     * Example: preferred "de_AT" with items "en", "de_DE" and current language "en" gives the text
     * of "de_DE". LocaleUtils.toLocale throws IllegalArgumentException for a key it cannot parse.
     */
    private String pickLocalizedText(List<Language> items, Language preferredLanguage) {
        Language pickFallback = null;
        Language catchedFallback = null;
        if (preferredLanguage != null) {
            String basePreferredLanguage = LocaleUtils.toLocale(preferredLanguage.getLangKey()).getLanguage();
            for (Language item : items) {
                if (item.getLangKey().equalsIgnoreCase(preferredLanguage.getLangKey())) {
                    return item.getText();
                }
                if (pickFallback == null && LocaleUtils.toLocale(item.getLangKey()).getLanguage().equalsIgnoreCase(basePreferredLanguage)) {
                    pickFallback = item;
                } else {
                    // Reached only for items that are not taken as the base-language match, so an
                    // item can fill at most one of the two fallbacks.
                    if (catchedFallback == null && getCurrentLanguage() != null && item.getLangKey().equalsIgnoreCase(getCurrentLanguage().getLangKey())) {
                        catchedFallback = item;
                    }
                }
            }
        }
        if (pickFallback != null)
            return pickFallback.getText();
        if (catchedFallback != null)
            return catchedFallback.getText();
        // Also reached when preferredLanguage is null, for example from getToCItemName when the
        // opus has no default language.
        return "";
    }

    public String getOpusInfo() {
        return getLocalizedTitle(opus.getOpusInfoOpus());
    }

    public String getRecordingInfo() {
        return getLocalizedTitle(opus.getOpusInfoRecording());
    }

    public String getInterpreter() {
        return getLocalizedTitle(opus.getOpusInterpreter());
    }

    public List<Language> getLanguages() {
        return opus.getLanguages();
    }

    /**
     * Returns null when no JSON file is found in the music directory or when reading or mapping
     * fails; failures are only printed.
     */
    private Opus parseOpus() {
        File file = JsonMapper.findJsonFile(getVeltelioMusicDir());
        if (file != null) {
            try (Reader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)), 8092)) {
                JsonFactory jsf = new JsonFactory();
                JsonParser jsonParser = jsf.createParser(reader);
                ObjectMapper objectMapper = new ObjectMapper();
                // Unknown JSON properties are ignored, so extra fields in the file don't stop
                // parsing.
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                return objectMapper.readValue(jsonParser, Opus.class);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public Opus getOpus() {
        loadOpus();
        return opus;
    }

    /**
     * Parses only while opus is null. A failed parse leaves it null, so the next call tries again.
     */
    private void loadOpus() {
        if (opus == null) {
            long s = System.currentTimeMillis();
            opus = parseOpus();
            long e = System.currentTimeMillis();
            long time_in_parsing = (e - s);
            LOG.debug("opus part parsing took {}ms", time_in_parsing);
            if (opus != null) {
                List<OpusPart> parts = opus.getWerkteile();
                // Part ids are the keys; if two parts share an id, the later one replaces the
                // earlier.
                partsById = new Hashtable<>(parts.size());
                for (OpusPart part : parts) {
                    partsById.put(part.getId(), part);
                }
                // The current language starts as the opus's own language and is null when none is
                // flagged.
                language = findDefaultLanguage(opus);
            }
        }
    }

    /**
     * Returns the first language flagged as the opus language, or null.
     */
    private Language findDefaultLanguage(Opus opus) {
        for (Language language : opus.getLanguages()) {
            if (language.isOpusLanguage())
                return language;
        }
        return null;
    }

    public Language getCurrentLanguage() {
        return language;
    }


    public List<ToCItem> getToCItems(String locale) {
        loadOpus();
        return opus.getToCItems();
    }

    /**
     * Label follows the saved or system language, while getToCItemName below uses only the opus's
     * current language.
     */
    public String getToCItemLabel(ToCItem item) {
        return getLocalizedTitle(item.getNames());
    }

    public String getToCItemName(ToCItem item) {
        return pickLocalizedText(item.getNames(), getCurrentLanguage());
    }

    public List<OpusPart> getParts(String locale) {
        loadOpus();
        return opus.getWerkteile();
    }

    /**
     * Scans the list in order and returns the first part with the id, or null; it does not use
     * partsById.
     */
    public OpusPart findPartById(long partId) {
        loadOpus();
        List<OpusPart> parts = opus.getWerkteile();
        Iterator<OpusPart> it;
        if (parts != null && !parts.isEmpty()) {
            for (it = parts.listIterator(); it.hasNext(); ) {
                OpusPart part = it.next();
                if (part.getId() == partId) {
                    return part;
                }
            }
        }
        return null;
    }

    /**
     * Only the first audio entry of each part is checked; a part qualifies when that entry has a
     * non-empty mp3 source.
     */
    public OpusPart findFirstPartWithAudio() {
        loadOpus();
        List<OpusPart> parts = opus.getWerkteile();
        if (parts != null) {
            for (Iterator<OpusPart> it = parts.listIterator(); it.hasNext(); ) {
                OpusPart part = it.next();
                List<Audio> audioList = part.getAudio();
                if (audioList != null && !audioList.isEmpty()) {
                    Audio audio = audioList.get(0);
                    if (audio != null && audio.getSrcMp3() != null && !audio.getSrcMp3().isEmpty()) {
                        return part;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A part qualifies only when it has pages and its first page is not a preview.
     */
    public OpusPart findFirstPartWithPages() {
        loadOpus();
        List<OpusPart> parts = opus.getWerkteile();
        if (parts != null) {
            for (Iterator<OpusPart> it = parts.listIterator(); it.hasNext(); ) {
                OpusPart part = it.next();
                List<Page> pages = part.getPages();
                if (pages != null && !pages.isEmpty() && !pages.get(0).isPreview()) {
                    return part;
                }
            }
        }
        return null;
    }

    /**
     * Matches page numbers ignoring case, skips pages without a number, and returns the first part
     * that has a matching page.
     */
    public OpusPart findPartByPageNumber(String pageNumber) {
        loadOpus();
        List<OpusPart> parts = opus.getWerkteile();
        if (parts != null) {
            for (Iterator<OpusPart> it = parts.listIterator(); it.hasNext(); ) {
                OpusPart part = it.next();
                List<Page> pages = part.getPages();
                if (pages != null && !pages.isEmpty()) {
                    for (Iterator<Page> pit = pages.listIterator(); pit.hasNext(); ) {
                        Page page = pit.next();
                        String pageNr = page.getPageNumber();
                        if (pageNr != null && pageNr.equalsIgnoreCase(pageNumber))
                            return part;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Expects every page of the part to carry a page number; the comparison ignores case.
     */
    public Page findPage(OpusPart part, String pageNumber) {
        loadOpus();
        List<Page> pages = part.getPages();
        if (pages != null && !pages.isEmpty()) {
            for (Iterator<Page> it = pages.listIterator(); it.hasNext(); ) {
                Page page = it.next();
                if (page.getPageNumber().equalsIgnoreCase(pageNumber)) {
                    return page;
                }
            }
        }
        return null;
    }

    /**
     * Locates the part and page of musicData, then the accolade after the one whose id equals
     * musicData.akkoladeId.
     */
    public Accolades findAccolade(MusicDataFlattened musicData) {
        OpusPart part = findPartById(musicData.werkteilId);
        if (part != null) {
            Page page = findPage(part, musicData.pageNumber);
            if (page != null) {
                List<Accolades> items = page.getAccolades();
                if (items != null && !items.isEmpty()) {
                    // returns the accolade that follows the one of the given music data
                    for (Iterator<Accolades> it = items.listIterator(); it.hasNext(); ) {
                        Accolades item = it.next();
                        // Accolade ids are parsed as integers, so a non-numeric id throws
                        // NumberFormatException. With ids "1", "2", "3" and akkoladeId 2 the
                        // result is accolade "3"; with akkoladeId 3 there is no next one and the
                        // method returns null.
                        if (Integer.parseInt(item.getId()) == musicData.akkoladeId && it.hasNext()) {
                            return it.next();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * partId is used as a position in the parts list, not matched against part ids. The list holds
     * the first audio's mp3 first, then the coach file and slow file of each voice of the first
     * coach whose name equals selectedVo, ignoring case. Example: mp3 "a.mp3" and one voice with
     * "c1" and "s1" gives ["a.mp3", "c1", "s1"].
     */
    public List<String> getAudioFiles(int partId, String selectedVo) {
        List<String> audioFiles = new ArrayList<>(5);
        List<Audio> audios = opus.getWerkteile().get(partId).getAudio();
        if (audios != null && !audios.isEmpty()) {
            Audio audio = audios.get(0);
            //add optional mp3 version
            String srcMp3 = audio.getSrcMp3();
            // Besides null and empty values, the literal text "null" (any case) is treated as
            // missing.
            if (srcMp3 != null && !srcMp3.isEmpty() && !srcMp3.equalsIgnoreCase("null")) {
                audioFiles.add(srcMp3);
            }
            List<Coach> coaches = audio.getCoaches();
            if (coaches != null && !coaches.isEmpty()) {
                for (Coach coach : coaches) {
                    if (coach.getName().equalsIgnoreCase(selectedVo)) {
                        List<CoachVoice> voices = coach.getCoachVoices();
                        for (CoachVoice voice : voices) {
                            String coachFileName = voice.getCoachFile();
                            if (coachFileName != null && !coachFileName.isEmpty() && !coachFileName.equalsIgnoreCase("null")) {
                                audioFiles.add(coachFileName);
                            }
                            String slowFileName = voice.getSlowFile();
                            if (slowFileName != null && !slowFileName.isEmpty() && !slowFileName.equalsIgnoreCase("null")) {
                                audioFiles.add(slowFileName);
                            }
                        }
                        // Only the first coach with a matching name contributes files.
                        break;
                    }
                }
            }
        }
        return audioFiles;
    }

    /**
     * Falls back to the first part when no part has the id, so the result is null only when there
     * are no parts.
     */
    public OpusPart findPart(String locale, long partId) {
        List<OpusPart> parts = getParts(locale);
        if (parts != null && !parts.isEmpty()) {
            for (OpusPart part : parts) {
                if (part.getId() == partId)
                    return part;
            }
            return parts.get(0);
        }
        return null;
    }

    /**
     * Follows the current part's nextId through partsById first; when that part or its successor
     * isn't indexed, takes the part after the current one in list order, and returns null when the
     * current part is last or absent.
     */
    @Nullable
    public OpusPart getNextPart(String locale, long currentPartId) {
        List<OpusPart> parts = getParts(locale);
        long nextPartId = 0;
        if (partsById != null) {
            OpusPart currentPart = partsById.get(currentPartId);
            if (currentPart != null) {
                nextPartId = currentPart.getNextId();
                OpusPart nextPart = partsById.get(nextPartId);
                if (nextPart != null)
                    return nextPart;
            }
        }
        // A negative nextId skips the list fallback. Example: nextId -1 is not in the map, so the
        // method returns null even if a later part exists. nextPartId stays 0 when the current
        // part isn't indexed, so the fallback runs.
        if (parts != null && nextPartId >= 0) {
            int size = parts.size();
            for (int i = 0; i < size; i++) {
                OpusPart item = parts.get(i);
                if (item.getId() == currentPartId) {
                    if (i + 1 < size) {
                        return parts.get(i + 1);
                    }
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Mirrors getNextPart using prevId and the part before the current one in list order.
     */
    @Nullable
    public OpusPart getPreviousPart(String locale, long currentPartId) {
        List<OpusPart> parts = getParts(locale);
        // Despite its name, this holds the current part's previous id.
        long nextPartId = 0;
        if (partsById != null) {
            OpusPart currentPart = partsById.get(currentPartId);
            if (currentPart != null) {
                nextPartId = currentPart.getPrevId();
                OpusPart nextPart = partsById.get(nextPartId);
                if (nextPart != null)
                    return nextPart;
            }
        }
        if (parts != null && nextPartId >= 0) {
            int size = parts.size();
            for (int i = 0; i < size; i++) {
                OpusPart item = parts.get(i);
                if (item.getId() == currentPartId) {
                    if (i - 1 >= 0) {
                        return parts.get(i - 1);
                    }
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Returns the start time of the first sequence of the part's first audio, or 0 when the part,
     * audio or sequences are missing.
     */
    public float findPartStartMs(long currentPartId) {
        OpusPart part = findPartById(currentPartId);
        if (part != null) {
            List<Audio> audios = part.getAudio();
            if (audios != null && !audios.isEmpty()) {
                List<Sequence> sequences = audios.get(0).getSequence();
                if (sequences != null && !sequences.isEmpty()) {
                    return sequences.get(0).getStartMs();
                }
            }
        }
        return 0;
    }

    /**
     * True only when the first audio entry has an mp3 source that is non-empty and not the literal
     * "null".
     */
    public boolean hasAudio(OpusPart opusPart) {
        String audioSrcMp3 = "";
        if (opusPart != null) {
            List<Audio> audios = opusPart.getAudio();
            if (audios != null && !audios.isEmpty()) {
                audioSrcMp3 = audios.get(0).getSrcMp3();
            }
        }
        return audioSrcMp3 != null && !audioSrcMp3.isEmpty() && !audioSrcMp3.equalsIgnoreCase("null");
    }

    /**
     * findAccolade yields the accolade after the one in tuple, and its first tact is the answer.
     * If there is no next accolade or it has no tact, the search moves to the next page, and
     * canBackStep allows it to continue into the next part.
     */
    public MusicDataFlattened findNearestTact(MusicDataFlattened tuple, boolean canBackStep) {
        Accolades accolade = findAccolade(tuple);
        MusicDataFlattened nearestTact = null;
        if (accolade != null) {
            int akkoladeId = Integer.valueOf(accolade.getId());
            //find the first tact for accolade on this page
            nearestTact = notesLookup.getFirstTactForAccolade(tuple.werkteilId, akkoladeId);
        }
        if (nearestTact == null) {
            nearestTact = findTactForNextPage(tuple, canBackStep);
        }

        return nearestTact;
    }

    public MusicDataFlattened findTactForNextPage(MusicDataFlattened tuple, boolean performBackStep) {
        String nextPageNumber;
        int ix = tuple.pageIndex;
        MusicDataFlattened nextTact = null;
        // A negative pageIndex skips the next-page lookup; otherwise the page index one higher is
        // queried within the same part.
        if (ix >= 0) {
            ix += 1;
            nextTact = notesLookup.getFirstTactForPageIndex(tuple.werkteilId, ix);
        }
        if (nextTact == null && performBackStep) {
            // The opus id from PlaybackState is passed where getNextPart expects a locale. The
            // first tact is then taken from the first page of the next part.
            OpusPart part = getNextPart(PlaybackState.getInstance().getOpusId(), tuple.werkteilId);
            if (part != null) {
                List<Page> pages = part.getPages();
                if (pages != null && !pages.isEmpty()) {
                    nextPageNumber = pages.get(0).getPageNumber();
                    nextTact = notesLookup.getFirstTactForPage(part.getId(), nextPageNumber);
                }
            }
        }
        return nextTact;
    }

    /**
     * Returns the page index of the first stored row with this page number, or -1 when there is
     * none.
     */
    public int getPageIndex(String pageNumber) {
        int pageIndex = -1;
        List<MusicDataFlattened> matchingItems = notesLookup.getMusicDataByPageOnly(pageNumber);
        if (!matchingItems.isEmpty()) {
            pageIndex = matchingItems.get(0).pageIndex;
        }

        return pageIndex;
    }

    /**
     * Turns every part's pages, accolades and tacts into MusicDataFlattened rows, one batch per
     * part, and stores them. Tact rows are written only if the part's first audio has a sequence
     * entry for them, and they get that entry's start time.
     */
    public void rebuildMusicData() {
        RuntimeExceptionDao<MusicDataFlattened, ?> dao = VeltelioApplication.initCrashlytics().getMusicDataDaoRt();
        // Leaves existing data alone, so rows are built only when the table is empty, for example
        // after clearMusicData.
        if (dao.countOf() > 0) {
            return;
        }
        loadOpus();
        dao.delete(dao.queryForAll());
        System.currentTimeMillis();
        List<OpusPart> parts = opus.getWerkteile();
        Iterator<OpusPart> partsIt;
        if (parts != null) {
            // The total page count sizes the page-number map so it doesn't need to grow while
            // pages are added.
            int lPages = 0;
            for (partsIt = parts.listIterator(); partsIt.hasNext(); ) {
                OpusPart part = partsIt.next();
                List<Page> prePages = part.getPages();
                if (prePages != null) {
                    lPages += prePages.size();
                }
            }

            Map<String, Integer> cachedPathWithPageIndex = new HashMap<>(lPages);
            // The page index runs on across all parts instead of restarting per part, which makes
            // it an index over the whole document.
            int currentPageIndex = 0;

            //attach pageIndex to each page
            for (partsIt = parts.listIterator(); partsIt.hasNext(); ) {
                final OpusPart part = partsIt.next();
                SparseArray<MusicDataFlattened> tactsById = new SparseArray<>();

                int partPagesCount = 0;
                int defaultListSize = 5;
                final ArrayList<MusicDataFlattened> pageFlattened = new ArrayList<>(defaultListSize);
                List<Page> pages = part.getPages();
                if (pages != null) {
                    int size = pages.size();
                    for (int iPage = 0; iPage < size; iPage++) {
                        Page item = pages.get(iPage);
                        String pageNumber = item.getPageNumber();
                        //make sure the page number is unique
                        if (cachedPathWithPageIndex.containsKey(pageNumber) && !pageNumber.isEmpty()) {
                            currentPageIndex--;
                        } else {
                            // Empty page numbers become "-1", "-2" and so on, counted per part,
                            // and each such page always gets a fresh index.
                            if (pageNumber.isEmpty()) {
                                partPagesCount++;
                                pageNumber = String.valueOf(-partPagesCount);
                            }
                            //build a lookup map of unique page numbers to their index in this document
                            cachedPathWithPageIndex.put(pageNumber, currentPageIndex);
                        }
                        pageFlattened.ensureCapacity(pageFlattened.size() + defaultListSize);
                        List<Accolades> accolades = item.getAccolades();
                        // A page without accolades still gets one row, so it can be shown and
                        // found by index.
                        if (accolades == null || accolades.isEmpty()) {
                            MusicDataFlattened one = new MusicDataFlattened();
                            one.setWerkteilId(part.getId());
                            one.assignPage(
                                    pageNumber,
                                    currentPageIndex,
                                    item.getImage(),
                                    item.getWidth(),
                                    item.getHeight()
                            );
                            pageFlattened.add(one);
                        } else {
                            for (Accolades akkolade : accolades) {
                                List<Tact> tacts = akkolade.getTacts();
                                final int lt = tacts != null ? tacts.size() : 0;
                                if (lt > 0) {
                                    for (int k = 0; k < lt; k++) {
                                        Tact tact = tacts.get(k);
                                        MusicDataFlattened multi = new MusicDataFlattened();
                                        multi.setMtlId(tact.getMtlId());
                                        multi.setWerkteilId(part.getId());
                                        multi.assignPage(
                                                pageNumber,
                                                currentPageIndex,
                                                item.getImage(),
                                                item.getWidth(),
                                                item.getHeight()
                                        );
                                        multi.assignAkkolade(
                                                akkolade.getId(),
                                                akkolade.getLeft(),
                                                akkolade.getTop(),
                                                akkolade.getWidth(),
                                                akkolade.getHeight(),
                                                akkolade.getScrollPoint()
                                        );
                                        // A tact's width runs to the next tact's x, and the last
                                        // tact's width runs to the accolade's width. Example:
                                        // tacts at x 10 and 40 in an accolade 100 wide get widths
                                        // 30 and 60.
                                        float w;
                                        if (k < lt - 1) {
                                            w = tacts.get(k + 1).getX() - tact.getX();
                                        } else if (k == lt - 1) {
                                            w = akkolade.getWidth() - tact.getX();
                                        } else {
                                            // The loop bounds keep k below lt, so this branch is
                                            // not reached.
                                            throw new RuntimeException("This should not happen!");
                                        }
                                        multi.assignTact(
                                                tact.getNr(),
                                                tact.getX(),
                                                w
                                        );
                                        // Tact rows go into this lookup keyed by mtlId instead of
                                        // into pageFlattened. A later tact with the same key
                                        // replaces the earlier one.
                                        tactsById.append((int) tact.getMtlId(), multi);
                                    }
                                } else {
                                    MusicDataFlattened multi = new MusicDataFlattened();
                                    multi.setWerkteilId(part.getId());
                                    multi.assignPage(
                                            pageNumber,
                                            currentPageIndex,
                                            item.getImage(),
                                            item.getWidth(),
                                            item.getHeight()
                                    );
                                    multi.assignAkkolade(
                                            akkolade.getId(),
                                            akkolade.getLeft(),
                                            akkolade.getTop(),
                                            akkolade.getWidth(),
                                            akkolade.getHeight(),
                                            akkolade.getScrollPoint()
                                    );
                                    pageFlattened.add(multi);
                                }
                            }
                        }
                        currentPageIndex++;
                    }
                }

                List<Sequence> sequences;
                List<Audio> audios = part.getAudio();
                if (audios != null && !audios.isEmpty()) {
                    sequences = audios.get(0).getSequence();
                } else {
                    sequences = new ArrayList<>(defaultListSize);
                }
                // Each part's inserts run as one batch through the DAO, with tact rows first and
                // then page and accolade rows.
                dao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() {
                        if (sequences != null) {
                            //save tacts in database
                            int initialSize = sequences.size();
                            List<Long> storedMtlIds = new ArrayList<Long>(initialSize);
                            for (Sequence seq : sequences) {
                                // Only tacts that a sequence entry refers to are stored; tacts
                                // without one are dropped.
                                MusicDataFlattened item = tactsById.get((int) seq.getMtlId());
                                if (item != null) {
                                    long mtlId = item.mtlId;
                                    // When several sequence entries share an mtlId, the first one
                                    // sets the start time and the row is created only once.
                                    if (!storedMtlIds.contains(mtlId)) {
                                        item.setAudioStartMs((long) seq.getStartMs());
                                        dao.create(item);
                                        storedMtlIds.add(mtlId);
                                    }
                                }
                            }
                        }
                        for (MusicDataFlattened item : pageFlattened) {
                            if (item != null) {
                                dao.create(item);
                            }
                        }
                        return null;
                    }
                });
            }
        }
    }

    /**
     * Deletes the whole database through the helper, but only when music data rows exist, so
     * rebuildMusicData will rebuild afterwards.
     */
    public void clearMusicData() {
        DatabaseHelper helper = VeltelioApplication.initCrashlytics();
        RuntimeExceptionDao<MusicDataFlattened, ?> musicDataDao = helper.getMusicDataDaoRt();
        if (musicDataDao.countOf() <= 0) {
            return;
        }
        helper.deleteDatabase();
    }
}
