// Stand-in for the kiosk/content backend: reads the content folder (catalogue, packages, covers, resources) for KioskServer.
package kioskserver;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raltalor.purple.android.kiosk.purple.model.DateTransform;
import com.raltalor.purple.android.kiosk.purple.model.SubscriptionPeriod;
import com.raltalor.purple.android.kiosk.purple.model.SubscriptionPeriodTransform;
import com.raltalor.purple.android.kiosk.purple.model.TocStyle;
import com.raltalor.purple.android.kiosk.purple.model.TocStyleTransform;
import com.raltalor.purple.android.kiosk.purple.model.network.AbstractIssueDto;
import com.raltalor.purple.android.kiosk.purple.model.network.ContentBundleDto;
import com.raltalor.purple.android.kiosk.purple.model.network.DisplayDataDto;
import com.raltalor.purple.android.kiosk.purple.model.network.IssueDto;
import com.raltalor.purple.android.kiosk.purple.model.network.KioskDto;
import com.raltalor.purple.android.kiosk.purple.model.network.PreviewIssueDto;
import com.raltalor.purple.android.kiosk.purple.model.network.PromoContentDto;
import com.raltalor.purple.android.kiosk.purple.model.network.PropertyDto;
import com.raltalor.purple.android.kiosk.purple.model.network.PublicationDto;

import de.veltelio.carusmusic.domain.Language;
import de.veltelio.carusmusic.domain.Opus;
import de.veltelio.carusmusic.domain.OpusPart;
import de.veltelio.carusmusic.domain.Page;
import de.veltelio.carusmusic.domain.ToCItem;
import de.veltelio.carusmusic.storage.JsonMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;

/**
 * The content folder as the server sees it (its layout is in {@link KioskServer}). Everything is
 * read from disk on each call, so changes to the folder show at the next request.
 */
final class ContentFolder {

    static final String PACKAGE = "package";

    static final String PREVIEW = "preview";

    /** Fixed entry time, so a folder always zips to the same bytes and its length stays true. */
    private static final long ZIP_TIME = 315532800000L;

    private final File root;

    ContentFolder(File root) {
        this.root = root;
    }

    Properties appProperties() throws IOException {
        return load(new File(root, "app.properties"));
    }

    File resourcesDir() {
        return new File(root, "resources");
    }

    /** A file below web/, or null when there is none or the path leaves that folder. */
    File webFile(String path) throws IOException {
        File web = new File(root, "web").getCanonicalFile();
        File file = new File(web, path).getCanonicalFile();
        return file.isFile() && file.toPath().startsWith(web.toPath()) ? file : null;
    }

    /** The folders holding a publication.properties, by their index, then name. */
    List<Entry> publications() throws IOException {
        return entries(root, "publication.properties", null);
    }

    List<Entry> issues(Entry publication) throws IOException {
        return entries(publication.dir, "issue.properties", publication.id);
    }

    List<Entry> allIssues() throws IOException {
        List<Entry> issues = new ArrayList<>();
        for (Entry publication : publications()) {
            issues.addAll(issues(publication));
        }
        return issues;
    }

    Entry promo() throws IOException {
        File dir = new File(root, "promo");
        File props = new File(dir, "promo.properties");
        return props.isFile() && new File(dir, PACKAGE).isDirectory() ? new Entry(dir, load(props), null) : null;
    }

    Entry publication(String id) throws IOException {
        return find(publications(), id);
    }

    Entry issue(String publicationId, String issueId) throws IOException {
        Entry publication = publication(publicationId);
        return publication != null ? find(issues(publication), issueId) : null;
    }

    /**
     * The catalogue: each publication with its issues (tags given: only issues whose tags
     * property holds one of them), each issue with its package and preview, and the promo; urls
     * start with {@code baseUrl}.
     */
    String kioskXml(String baseUrl, Collection<String> tags) throws Exception {
        KioskDto kiosk = new KioskDto();
        for (Entry publication : publications()) {
            PublicationDto pub = new PublicationDto();
            display(pub, publication, baseUrl + "cover/" + publication.id + ".png");
            pub.setPublicationId(publication.id);
            pub.setIndex(publication.integer("index", 0));
            pub.setVersion(publication.version());
            pub.setProperties(publication.properties());
            for (Entry issue : issues(publication)) {
                if (!tags.isEmpty() && !issue.hasTag(tags)) {
                    continue;
                }
                String issueUrl = baseUrl + "content/" + publication.id + "/" + issue.id + "/";
                IssueDto dto = new IssueDto();
                display(dto, issue, baseUrl + "cover/" + publication.id + "/" + issue.id + ".png");
                content(dto, issue, new File(issue.dir, PACKAGE), issueUrl + "v" + issue.version() + ".zip");
                dto.setIssueId(issue.id);
                dto.setPaidContent(Boolean.parseBoolean(issue.props.getProperty("paid")));
                dto.setProductId(issue.props.getProperty("productId"));
                dto.setFilteredByTags(!tags.isEmpty());
                dto.setProperties(issue.properties());
                File preview = new File(issue.dir, PREVIEW);
                if (preview.isDirectory()) {
                    PreviewIssueDto previewDto = new PreviewIssueDto();
                    display(previewDto, issue, dto.getThumbnailUrl());
                    content(previewDto, issue, preview, issueUrl + PREVIEW + "/v" + issue.version() + ".zip");
                    previewDto.setNodeId(issue.id + "-" + PREVIEW);
                    previewDto.getContentBundles().get(0).setContentBundleId(previewDto.getNodeId());
                    dto.setPreviewIssue(previewDto);
                }
                pub.getIssues().add(dto);
            }
            kiosk.getPublications().add(pub);
        }
        Entry promo = promo();
        if (promo != null) {
            PromoContentDto dto = new PromoContentDto();
            display(dto, promo, baseUrl + "cover/promo.png");
            content(dto, promo, new File(promo.dir, PACKAGE), baseUrl + "content/promo/v" + promo.version() + ".zip");
            kiosk.setPromoContent(dto);
        }
        StringWriter xml = new StringWriter();
        serializer().write(kiosk, xml);
        return xml.toString();
    }

    /** The same serializer setup as the app's kiosk API (ApiModule.provideSerializerWithConverters). */
    private static Persister serializer() {
        RegistryMatcher matcher = new RegistryMatcher();
        matcher.bind(Date.class, new DateTransform("yyyy-MM-dd'T'HH:mm:ssZZZZZ"));
        matcher.bind(SubscriptionPeriod.class, new SubscriptionPeriodTransform());
        matcher.bind(TocStyle.class, new TocStyleTransform());
        return new Persister(new AnnotationStrategy(), matcher);
    }

    private static void display(DisplayDataDto dto, Entry entry, String thumbnailUrl) {
        dto.setName(entry.props.getProperty("name", entry.id));
        dto.setDisplayName(entry.props.getProperty("displayName", dto.getName()));
        dto.setDisplayDescription(entry.props.getProperty("description"));
        dto.setLocale(entry.props.getProperty("locale"));
        dto.setThumbnailUrl(thumbnailUrl);
    }

    /** Version, date, size and pages of an issue, preview or promo, and its one content bundle. */
    private void content(AbstractIssueDto dto, Entry entry, File packageDir, String url) throws IOException {
        long length = zip(packageDir).length;
        // an opus counts its pages, a storytelling bundle its STXML files
        String[] stxml = packageDir.list((dir, name) -> name.endsWith(".stxml"));
        int pages = Math.max(pages(packageDir).size(), stxml != null ? stxml.length : 0);
        dto.setIndex(entry.integer("index", 0));
        dto.setVersion(entry.version());
        dto.setPubDate(entry.date("pubDate"));
        dto.setContentLength(length);
        dto.setNumberOfPages(pages);
        ContentBundleDto bundle = new ContentBundleDto();
        bundle.setContentBundleId(entry.id);
        bundle.setVersion(entry.version());
        bundle.setUrl(url);
        bundle.setContentLength(length);
        bundle.setNumberOfPages(pages);
        dto.setContentBundles(List.of(bundle));
    }

    /** The files below {@code dir} as a zip: sorted, stored, with a fixed time. */
    static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : files(dir, "")) {
                byte[] data = Files.readAllBytes(new File(dir, name).toPath());
                CRC32 crc = new CRC32();
                crc.update(data);
                ZipEntry entry = new ZipEntry(name);
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(data.length);
                entry.setCompressedSize(data.length);
                entry.setCrc(crc.getValue());
                entry.setTime(ZIP_TIME);
                zip.putNextEntry(entry);
                zip.write(data);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static List<String> files(File dir, String prefix) {
        List<String> names = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children == null) {
            return names;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                names.addAll(files(child, prefix + child.getName() + "/"));
            } else {
                names.add(prefix + child.getName());
            }
        }
        return names;
    }

    /** The newest change below {@code dir}, 0 when it holds no file. */
    static long lastModified(File dir) {
        long newest = 0;
        for (String name : files(dir, "")) {
            newest = Math.max(newest, new File(dir, name).lastModified());
        }
        return newest;
    }

    /**
     * The pages of the opus in a package, found and read as the app does (JsonMapper, Jackson on
     * the domain classes); empty when the package holds no readable opus JSON (an encrypted one,
     * "enc" in its name, is not read here).
     */
    List<PageText> pages(File packageDir) throws IOException {
        List<PageText> pages = new ArrayList<>();
        Opus opus = opus(packageDir);
        if (opus == null) {
            return pages;
        }
        for (OpusPart part : opus.getWerkteile()) {
            StringBuilder partText = new StringBuilder(String.valueOf(part.getName()));
            for (ToCItem item : opus.getToCItems()) {
                if (item.getOpusPartId() == part.getId()) {
                    partText.append('\n').append(texts(item.getNames()));
                }
            }
            for (Page page : part.getPages()) {
                String label = page.getPageNumber() != null ? page.getPageNumber() : "";
                pages.add(new PageText(pages.size(), label, part.getName(), partText + "\n" + label));
            }
        }
        return pages;
    }

    /** The words an issue is found by: its names and description, and the opus title and performers. */
    String titleText(Entry issue) throws IOException {
        StringBuilder text = new StringBuilder();
        for (String key : new String[] {"name", "displayName", "description"}) {
            text.append(issue.props.getProperty(key, "")).append('\n');
        }
        Opus opus = opus(new File(issue.dir, PACKAGE));
        if (opus != null) {
            text.append(texts(opus.getOpusTitles())).append('\n').append(texts(opus.getOpusInterpreter()));
        }
        return text.toString();
    }

    private static Opus opus(File packageDir) throws IOException {
        File json = packageDir.isDirectory() ? JsonMapper.findJsonFile(packageDir) : null;
        if (json == null || json.getName().contains("enc")) {
            return null;
        }
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try (Reader reader = new InputStreamReader(new FileInputStream(json), StandardCharsets.UTF_8)) {
            return mapper.readValue(reader, Opus.class);
        }
    }

    private static String texts(List<Language> languages) {
        StringBuilder text = new StringBuilder();
        if (languages != null) {
            for (Language language : languages) {
                text.append(language.getText()).append('\n');
            }
        }
        return text.toString();
    }

    private static List<Entry> entries(File dir, String propertiesName, String publicationId) throws IOException {
        List<Entry> entries = new ArrayList<>();
        File[] children = dir.listFiles(File::isDirectory);
        if (children != null) {
            for (File child : children) {
                File props = new File(child, propertiesName);
                if (props.isFile()) {
                    entries.add(new Entry(child, load(props), publicationId));
                }
            }
        }
        entries.sort(Comparator.comparingInt((Entry entry) -> entry.integer("index", 0)).thenComparing(entry -> entry.id));
        return entries;
    }

    private static Entry find(List<Entry> entries, String id) {
        for (Entry entry : entries) {
            if (entry.id.equals(id)) {
                return entry;
            }
        }
        return null;
    }

    private static Properties load(File file) throws IOException {
        Properties props = new Properties();
        if (file.isFile()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                props.load(reader);
            }
        }
        return props;
    }

    /** A publication, issue or promo folder and its properties. */
    static final class Entry {

        final File dir;

        final String id;

        final String publicationId;

        final Properties props;

        Entry(File dir, Properties props, String publicationId) {
            this.dir = dir;
            this.id = dir.getName();
            this.props = props;
            this.publicationId = publicationId;
        }

        int version() {
            return integer("version", 1);
        }

        int integer(String key, int fallback) {
            String value = props.getProperty(key);
            return value != null ? Integer.parseInt(value.trim()) : fallback;
        }

        Date date(String key) {
            String value = props.getProperty(key);
            if (value == null) {
                return null;
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(value.trim());
            } catch (ParseException e) {
                throw new IllegalArgumentException(dir + ": " + key + " is not a yyyy-MM-dd date: " + value, e);
            }
        }

        boolean hasTag(Collection<String> tags) {
            for (String tag : props.getProperty("tags", "").split(",")) {
                if (tags.contains(tag.trim())) {
                    return true;
                }
            }
            return false;
        }

        /** The {@code property.<NAME>=<value>} lines. */
        List<PropertyDto> properties() {
            List<PropertyDto> properties = new ArrayList<>();
            for (String key : new TreeSet<>(props.stringPropertyNames())) {
                if (key.startsWith("property.")) {
                    PropertyDto property = new PropertyDto();
                    property.setName(key.substring("property.".length()));
                    property.setValue(props.getProperty(key));
                    properties.add(property);
                }
            }
            return properties;
        }
    }

    /** One page of an opus: its index in the opus, its label, its part's name and the words it is found by. */
    static final class PageText {

        final int index;

        final String label;

        final String title;

        final String text;

        PageText(int index, String label, String title, String text) {
            this.index = index;
            this.label = label;
            this.title = title;
            this.text = text;
        }
    }
}
