package com.raltalor.purple.android.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeepLinkMapper {

    /**
     * Exact-string lookups; a hit ends resolution before any regex is tried.
     */
    private static final Map<String, String> actionUris = new HashMap<>();

    /**
     * Keys are regexes with one capture group; each value is a template whose literal (.*)
     * receives the captured text.
     */
    private static final Map<String, String> patternUris = new HashMap<>();

    static {
        actionUris.put("pkapp:action/openKiosk", "purple://kiosk/open");
        actionUris.put("pkapp:action/openSubscriptions", "purple://kiosk/subscriptions/open");
        actionUris.put("pkapp:action/openComposerConnect", "purple://app/composer/connect/open");
        actionUris.put("pkapp:action/openPurpleManagerConnect", "purple://app/manager/connect/open");
        actionUris.put("pkapp:action/openChannelFeed", "purple://kiosk/feed/open");
        actionUris.put("pkapp:action/openBookmarks", "purple://app/bookmarks/open");
        actionUris.put("pkapp:action/openFeedback", "purple://app/feedback/mail/open");
        actionUris.put("pkapp:action/changeKioskCategory", "purple://kiosk/category/chooser/open");
        actionUris.put("pkapp:action/openAppInformation", "purple://app/info/open");
        actionUris.put("pkapp:action/openSettings", "purple://app/settings/open");
        actionUris.put("pkapp:action/openTOC", "purple://content/toc/open");
        actionUris.put("purple://app/share_app_or_issue_or_content", "purple://app/share_app_or_issue_or_page");

        patternUris.put("pkapp:action/openIssueByID/(.*)", "purple://kiosk/issue/(.*)/open.*");
        patternUris.put("pkapp:action/openIssueDetailByID/(.*)", "purple://kiosk/issue/(.*)/preview");
        patternUris.put("pkapp:action/showDynamicContent/(.*)", "purple://app/resource/dynamic/(.*)");
        patternUris.put("pkapp:action/purchase/(.*)", "purple://kiosk/products/(.*)/purchase");
        patternUris.put("pkapp:action/shareContentPage/(.*)", "purple://content/page/alias/(.*)/share");
        patternUris.put("pkapp:navigate/alias/(.*)", "purple://content/page/alias/(.*)/open");
        patternUris.put("pkapp:navigate/index/(.*)", "purple://content/page/index/(.*)/open");
    }

    private DeepLinkMapper() {
        // private default constructor to hide implicit one
    }

    public static String resolveUri(final String uri) {
        if (uri == null) {
            return null;
        }

        final String mappedUri = actionUris.get(uri);
        if (mappedUri != null) {
            return mappedUri;
        }

        for (final Map.Entry<String, String> entry : patternUris.entrySet()) {
            final Pattern pattern = Pattern.compile(entry.getKey());
            final Matcher matcher = pattern.matcher(uri);
            if (matcher.matches()) {
                return entry.getValue().replace("(.*)", matcher.group(1));
            }
        }

        if (Pattern.compile("pkitem://purple/(.*)").matcher(uri).matches()) {
            String mappedIssueId;
            String mappedPageId = null;
            final Uri itemUri = Uri.parse(uri);
            List<String> pathSegments = itemUri.getPathSegments();
            int segmentsCount = pathSegments.size();
            if (segmentsCount > 0) {
                mappedIssueId = pathSegments.get(0);
            } else {
                return uri;
            }
            if (!TextUtils.isEmpty(mappedIssueId)) {
                // A .. issue segment stands for the current issue.
                if ("..".equalsIgnoreCase(mappedIssueId)) {
                    mappedIssueId = "current";
                }
            }
            final String fragment = itemUri.getFragment();
            final String query = itemUri.getQuery();

            String pageUri;
            if (segmentsCount > 1) {
                mappedPageId = pathSegments.get(1);
                // replaceFirst reads its first argument as a regex, so the placeholder is quoted
                // to be matched literally; the first call fills the issue slot and the second the
                // page slot.
                final String quotedGroupMatcher = Pattern.quote("(.*)");
                pageUri = "purple://kiosk/issue/(.*)/page/(.*)/open.*".replaceFirst(quotedGroupMatcher, mappedIssueId).replaceFirst(quotedGroupMatcher, mappedPageId);
            } else {
                pageUri = "purple://kiosk/issue/(.*)/open.*".replace("(.*)", mappedIssueId);
            }
            pageUri = pageUri.replace(".*", "");

            if (!TextUtils.isEmpty(query)) {
                pageUri += "?" + query;
            }
            if (!TextUtils.isEmpty(fragment)) {
                pageUri += "#" + fragment;
            }
            return pageUri;
        }

        return uri;
    }
}
