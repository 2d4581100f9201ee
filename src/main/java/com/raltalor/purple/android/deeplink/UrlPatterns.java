package com.raltalor.purple.android.deeplink;

import java.util.regex.Pattern;

public interface UrlPatterns {

    Pattern tocOpenPattern = Pattern.compile("purple://content/toc/open.*");
    Pattern kioskOpenPattern = Pattern.compile("purple://kiosk/open.*");
    Pattern feedOpenPattern = Pattern.compile("purple://kiosk/feed/open.*");

    Pattern categoryChooserPattern = Pattern.compile("purple://kiosk/category/chooser/open.*");

    Pattern subscriptionsOpenPattern = Pattern.compile("purple://kiosk/subscriptions/open.*");
    Pattern onboardingStartPattern = Pattern.compile("purple://app/onboarding/app_start/open.*");
    Pattern settingsOpenPattern = Pattern.compile("purple://app/settings/open.*");
    Pattern infoOpenPattern = Pattern.compile("purple://app/info/open.*");

    Pattern issueOpenPattern = Pattern.compile("purple://kiosk/issue/(.*)/open.*");
    Pattern issuePageOpenPattern = Pattern.compile("purple://kiosk/issue/(.*)/page/(.*)/open.*");
    Pattern issueByExternalIdPattern = Pattern.compile("purple://kiosk/issue/by_external_id/(.*)/open.*");
    Pattern bookmarksOpenPattern = Pattern.compile("purple://app/bookmarks/open.*");

    Pattern issuePreviewPattern = Pattern.compile("purple://kiosk/issue/(.*)/preview.*");
    Pattern issuePurchasePattern = Pattern.compile("purple://kiosk/issue/(.*)/purchase.*");
    Pattern feedbackMailPattern = Pattern.compile("purple://app/feedback/mail/open.*");
    Pattern productsPurchasePattern = Pattern.compile("purple://kiosk/products/(.*)/purchase.*");

    /**
     * Also matches alias and index page URIs, capturing alias/x or index/n, which aliasPattern and
     * indexPattern can then split.
     */
    Pattern contentPagePattern = Pattern.compile("purple://content/page/(.*)/open.*");
    Pattern pageAliasPattern = Pattern.compile("purple://content/page/alias/(.*)/open.*");
    Pattern pageIndexPattern = Pattern.compile("purple://content/page/index/(.*)/open.*");
    Pattern pageAliasSharePattern = Pattern.compile("purple://content/page/alias/(.*)/share.*");
    /**
     * Also accepts every share_app_or_issue_or_page URI, so the longer pattern must be checked
     * before this one when they need telling apart.
     */
    Pattern shareAppOrIssuePattern = Pattern.compile("purple://app/share_app_or_issue.*");
    Pattern shareAppOrIssueOrPagePattern = Pattern.compile("purple://app/share_app_or_issue_or_page.*");

    Pattern composerConnectPattern = Pattern.compile("purple://app/composer/connect/open.*");
    Pattern managerConnectPattern = Pattern.compile("purple://app/manager/connect/open.*");

    /**
     * Has no trailing .* because the group already captures everything after dynamic/.
     */
    Pattern resourceDynamicPattern = Pattern.compile("purple://app/resource/dynamic/(.*)");
    Pattern menuOpenPattern = Pattern.compile("purple://app/menu/open.*");
    Pattern menuClosePattern = Pattern.compile("purple://app/menu/close.*");
    Pattern menuTogglePattern = Pattern.compile("purple://app/menu/toggle.*");
    Pattern loginOpenPattern = Pattern.compile("purple://kiosk/entitlement/login/open.*");
    Pattern loginPerformPattern = Pattern.compile("purple://kiosk/entitlement/login/perform.*");
    Pattern logoutPerformPattern = Pattern.compile("purple://kiosk/entitlement/logout/perform.*");
    Pattern bookmarkAddPattern = Pattern.compile("purple://content/bookmark/add.*");

    Pattern homeOpenPattern = Pattern.compile("purple://app/home/open.*");
    Pattern publicationOpenPattern = Pattern.compile("purple://kiosk/publication/(.*)/open.*");
    Pattern externalUrlPattern = Pattern.compile("purple://app/open/external/url/(.*).*");
    Pattern oauthStartPattern = Pattern.compile("purple://kiosk/entitlement/login/oauth/start(.*).*");
    /**
     * Without a trailing .* this matches only the exact URI, with no query.
     */
    Pattern oauthCancelPattern = Pattern.compile("purple://kiosk/entitlement/login/oauth/cancel");

    Pattern aliasPattern = Pattern.compile("alias/(.+)");
    Pattern indexPattern = Pattern.compile("index/(\\d+)");
    Pattern httpUrlPattern = Pattern.compile("https?://.+");
    Pattern telPattern = Pattern.compile("tel:.+");
}
