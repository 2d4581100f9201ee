// Stand-in for the kiosk/content backend: POST search over the issue titles and the page texts of the content folder.
package kioskserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers the app's SearchParameters (phrase, fuzzy, sortPages, findAll, issueIds,
 * publicationIds) with an IssuesResponse ({"issues": [{issueId, publicationId, pages: [{pageIndex,
 * pageNumber, pageLabel, pageTitle, excerpt}]}]}). The phrase is split into words, compared
 * without case; fuzzy also ignores accents. findAll: a text must hold every word, else one word
 * is enough. An issue is listed when its title text or one of its pages matches; sortPages orders
 * its pages by how often the words occur, else they keep their order. A page's text is its part's
 * name, the table-of-contents names of that part and its page label.
 */
final class Search {

    private final ContentFolder content;

    private final Gson gson = new Gson();

    Search(ContentFolder content) {
        this.content = content;
    }

    String answer(String requestJson) throws IOException {
        JsonObject request = new JsonParser().parse(requestJson).getAsJsonObject();
        boolean fuzzy = flag(request, "fuzzy");
        boolean sortPages = flag(request, "sortPages");
        boolean findAll = flag(request, "findAll");
        List<String> issueIds = strings(request, "issueIds");
        List<String> publicationIds = strings(request, "publicationIds");
        List<String> words = new ArrayList<>();
        JsonElement phrase = request.get("phrase");
        for (String word : fold(phrase != null && !phrase.isJsonNull() ? phrase.getAsString() : "", fuzzy).split("\\s+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        List<Object> issues = new ArrayList<>();
        if (!words.isEmpty()) {
            for (ContentFolder.Entry issue : content.allIssues()) {
                if (!issueIds.isEmpty() && !issueIds.contains(issue.id)
                        || !publicationIds.isEmpty() && !publicationIds.contains(issue.publicationId)) {
                    continue;
                }
                List<Map<String, Object>> pages = new ArrayList<>();
                List<Integer> hits = new ArrayList<>();
                for (ContentFolder.PageText page : content.pages(new File(issue.dir, ContentFolder.PACKAGE))) {
                    int count = hits(fold(page.text, fuzzy), words, findAll);
                    if (count > 0) {
                        pages.add(page(page));
                        hits.add(count);
                    }
                }
                if (pages.isEmpty() && hits(fold(content.titleText(issue), fuzzy), words, findAll) == 0) {
                    continue;
                }
                if (sortPages) {
                    List<Integer> order = new ArrayList<>();
                    for (int i = 0; i < pages.size(); i++) {
                        order.add(i);
                    }
                    order.sort(Comparator.comparingInt((Integer i) -> -hits.get(i)).thenComparingInt(i -> i));
                    List<Map<String, Object>> sorted = new ArrayList<>();
                    for (int i : order) {
                        sorted.add(pages.get(i));
                    }
                    pages = sorted;
                }
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("issueId", issue.id);
                result.put("publicationId", issue.publicationId);
                result.put("pages", pages);
                issues.add(result);
            }
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("issues", issues);
        return gson.toJson(response);
    }

    private static Map<String, Object> page(ContentFolder.PageText page) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("pageIndex", page.index);
        result.put("pageNumber", page.label.matches("\\d+") ? Integer.parseInt(page.label) : page.index + 1);
        result.put("pageLabel", page.label);
        result.put("pageTitle", page.title);
        String excerpt = page.text.replaceAll("\\s+", " ").trim();
        result.put("excerpt", excerpt.length() > 120 ? excerpt.substring(0, 120) : excerpt);
        return result;
    }

    /** How often the words occur in the text; 0 when it does not match. */
    private static int hits(String text, List<String> words, boolean findAll) {
        int total = 0;
        for (String word : words) {
            int count = 0;
            for (int at = text.indexOf(word); at >= 0; at = text.indexOf(word, at + word.length())) {
                count++;
            }
            if (count == 0 && findAll) {
                return 0;
            }
            total += count;
        }
        return total;
    }

    private static String fold(String text, boolean fuzzy) {
        String lower = text.toLowerCase(Locale.ROOT);
        return fuzzy ? Normalizer.normalize(lower, Normalizer.Form.NFD).replaceAll("\\p{M}", "") : lower;
    }

    private static boolean flag(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    private static List<String> strings(JsonObject request, String name) {
        List<String> values = new ArrayList<>();
        JsonElement value = request.get(name);
        if (value != null && value.isJsonArray()) {
            for (JsonElement element : (JsonArray) value) {
                values.add(element.getAsString());
            }
        }
        return values;
    }
}
