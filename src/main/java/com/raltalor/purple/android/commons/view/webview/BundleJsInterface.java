/*
 * Serializes a ContentBundle's pages and navigation into JSON array strings that page JavaScript
 * can read once an instance is registered with a WebView. getPages walks the contents of the
 * bundle's index, and getToc walks the nodes that BundleUtils.getNavigation returns; contentToJson
 * or nodeToJson builds each element. Localized fields go through BundleUtils.localize before they
 * are written, and optional strings go through JsonObjectUtils.putNullableString. The only state
 * kept is the bundle passed to the constructor.
 */
package com.raltalor.purple.android.commons.view.webview;

import android.webkit.JavascriptInterface;

import com.raltalor.purple.android.commons.bundle.Content;
import com.raltalor.purple.android.commons.bundle.ContentBundle;
import com.raltalor.purple.android.commons.bundle.BundleUtils;
import com.raltalor.purple.android.commons.bundle.Navigation;
import com.raltalor.purple.android.commons.bundle.NavigationNode;
import com.raltalor.purple.android.commons.bundle.SharingProperties;
import com.raltalor.purple.android.kiosk.purple.model.JsonObjectUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exposes the table of contents and the pages of a {@link ContentBundle} to JavaScript:
 * <ul>
 * <li>getToc()</li>
 * <li>getPages()</li>
 * </ul>
 * <p>
 * Instances of this class have to be added to a WebView via {@code addJavascriptInterface}, so its content
 * can access the methods of the bundle.
 * </p>
 */
public class BundleJsInterface {

    private final ContentBundle bundle;

    public BundleJsInterface(ContentBundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Builds one page object. sharingEnabled is written in both branches below, true only when
     * getSharing returns non-null; otherwise sharingText and sharingURL are passed to
     * putNullableString as null.
     */
    private static JSONObject contentToJson(Content content) {
        JSONObject json = new JSONObject();
        try {
            JsonObjectUtils.putNullableString(json, "id", content.getId());
            json.put("pageIndex", content.getPageIndex());
            json.put("pageNumber", content.getPageNumber());
            JsonObjectUtils.putNullableString(json, "pageLabel", content.getPageLabel());
            // title comes from the localized titles and shortTitle from the localized sections,
            // unlike nodeToJson, which takes shortTitle straight from the node.
            JsonObjectUtils.putNullableString(json, "title", BundleUtils.localize(content.getTitles()));
            JsonObjectUtils.putNullableString(json, "shortTitle", BundleUtils.localize(content.getSections()));
            JsonObjectUtils.putNullableString(json, "alias", content.getAlias());
            // The key showPurchaseSuggestion carries the isPreviewContent flag.
            json.put("showPurchaseSuggestion", content.isPreviewContent());
            json.put("placeholder", content.isPlaceholder());
            json.put("excludeFromPaging", content.isExcludeFromPaging());
            JsonObjectUtils.putNullableString(json, "thumbnailURL", content.getThumbnailUrl());
            SharingProperties sharing = content.getSharing();
            if (sharing != null) {
                json.put("sharingEnabled", true);
                JsonObjectUtils.putNullableString(json, "sharingText", sharing.getText());
                JsonObjectUtils.putNullableString(json, "sharingURL", sharing.getExternalUrl());
            } else {
                json.put("sharingEnabled", false);
                JsonObjectUtils.putNullableString(json, "sharingText", (String) null);
                JsonObjectUtils.putNullableString(json, "sharingURL", (String) null);
            }
            JsonObjectUtils.putNullableString(json, "customData", content.getCustomData());
        } catch (JSONException e) {
            // The checked JSONException from put is rethrown unchecked, so getPages fails as a
            // whole rather than skipping the page.
            throw new IllegalStateException("Could not convert Content to JSON");
        }
        return json;
    }

    /**
     * Builds one table-of-contents entry using only putNullableString, which throws no checked
     * exception, so no try block is needed here.
     */
    private static JSONObject nodeToJson(NavigationNode node) {
        JSONObject json = new JSONObject();
        JsonObjectUtils.putNullableString(json, "pageId", node.getPageId());
        JsonObjectUtils.putNullableString(json, "pageAlias", node.getPageAlias());
        JsonObjectUtils.putNullableString(json, "title", BundleUtils.localize(node.getTitles()));
        JsonObjectUtils.putNullableString(json, "section", BundleUtils.localize(node.getSections()));
        JsonObjectUtils.putNullableString(json, "shortTitle", node.getShortTitle());
        JsonObjectUtils.putNullableString(json, "teaser", BundleUtils.localize(node.getDescriptions()));
        JsonObjectUtils.putNullableString(json, "thumbnailURL", node.getIconUrl());
        return json;
    }

    @JavascriptInterface
    public String getPages() {
        // Pages are emitted in the order of the index's content list; an empty list yields the
        // string [].
        List<Content> contents = bundle.getIndex().getContents();
        JSONArray json = new JSONArray();
        for (Content content : contents) {
            json.put(contentToJson(content));
        }
        return json.toString();
    }

    @JavascriptInterface
    public String getToc() {
        // A bundle without navigation yields an empty array rather than null, so scripts can parse
        // the result in either case.
        Navigation navigation = BundleUtils.getNavigation(bundle);
        if (navigation != null) {
            List<NavigationNode> nodes = navigation.getNavigationNodes();
            JSONArray jsonArray = new JSONArray();
            for (NavigationNode node : nodes) {
                jsonArray.put(nodeToJson(node));
            }
            return jsonArray.toString();
        } else {
            return new JSONArray().toString();
        }
    }
}
