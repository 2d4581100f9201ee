package com.raltalor.purple.android.presenter.storytelling.sharing;

import com.raltalor.purple.android.app.config.AppConfig;
import com.raltalor.purple.android.app.config.ConfigurationManager;
import com.raltalor.purple.android.app.config.ReleaseMode;
import com.raltalor.purple.android.app.config.ShareConfig;
import com.raltalor.purple.android.commons.bundle.SharingProperties;
import com.raltalor.purple.android.kiosk.purple.model.ContentIdKt;

import java.util.Arrays;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.Regex;

@Metadata(d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0007\u0018\0 \u000f2\u00020\u0001:\u0001\u000fB\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0007\u001a\u00020\u0006J*\u0010\b\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\u00062\b\u0010\n\u001a\u0004\u0018\u00010\u00062\b\u0010\u000b\u001a\u0004\u0018\u00010\f2\u0006\u0010\u0007\u001a\u00020\u0006J4\u0010\b\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\u00062\b\u0010\n\u001a\u0004\u0018\u00010\u00062\b\u0010\r\u001a\u0004\u0018\u00010\u00062\b\u0010\u000e\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0007\u001a\u00020\u0006R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010", d2 = {"Lcom/raltalor/purple/android/presenter/storytelling/sharing/SharingManager;", "", "configurationManager", "Lcom/raltalor/purple/android/app/config/ConfigurationManager;", "(Lcom/raltalor/purple/android/app/config/ConfigurationManager;)V", "getIssueShareText", "", "contentId", "getPageShareText", "pageId", "pageAlias", "sharingProperties", "Lcom/raltalor/purple/android/commons/bundle/SharingProperties;", "sharingText", "externalUrl", "Companion", "app-purple_release"}, mv = {1, 1, 16})
public final class ContentUrlFactory {
    private final ConfigurationManager configurationManager;

    static {
        new Companion(null);
    }

    public ContentUrlFactory(ConfigurationManager configurationManager) {
        Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
        this.configurationManager = configurationManager;
    }

    public final String getIssueShareText(String contentId) {
        Intrinsics.checkParameterIsNotNull(contentId, "contentId");
        AppConfig appConfig = this.configurationManager.getConfig();
        ShareConfig shareConfig = appConfig != null ? appConfig.getShareConfig() : null;
        Builder create = Builder.Companion.create(appConfig != null ? appConfig.getBaseUrl() : null);
        String appId = this.configurationManager.getAppId();
        Intrinsics.checkExpressionValueIsNotNull(appId, "configurationManager.appId");
        create.setAppId(appId);
        create.setPublicationId(ContentIdKt.publicationIdOf(contentId));
        create.setTestMode(this.configurationManager.getReleaseMode() == ReleaseMode.TEST);
        String build = create.build();
        if (shareConfig == null) {
            return null;
        }
        String issueUrl = shareConfig.getIssueUrl();
        if (issueUrl == null) {
            return null;
        }
        // Puts the built link in place of the {issueUrl} placeholder
        return new Regex("\\{issueUrl\\}").replace(issueUrl, build);
    }

    public final String getPageShareText(String pageId, String pageAlias, SharingProperties sharingProperties, String contentId) {
        Intrinsics.checkParameterIsNotNull(pageId, "pageId");
        Intrinsics.checkParameterIsNotNull(contentId, "contentId");
        String externalUrl = null;
        String text = sharingProperties != null ? sharingProperties.getText() : null;
        if (sharingProperties != null) {
            externalUrl = sharingProperties.getExternalUrl();
        }
        return buildSharingText(pageId, pageAlias, text, externalUrl, contentId);
    }

    public final String buildSharingText(String pageId, String pageAlias, String sharingText, String externalUrl, String contentId) {
        Intrinsics.checkParameterIsNotNull(pageId, "pageId");
        Intrinsics.checkParameterIsNotNull(contentId, "contentId");
        if (externalUrl == null || externalUrl.length() == 0) {
            AppConfig appConfig = this.configurationManager.getConfig();
            // The page alias is preferred; the page id is used when no alias is set
            String pageIdentifier = pageAlias != null && pageAlias.length() != 0 ? pageAlias : pageId;
            Builder create = Builder.Companion.create(appConfig != null ? appConfig.getBaseUrl() : null);
            String appId = this.configurationManager.getAppId();
            Intrinsics.checkExpressionValueIsNotNull(appId, "configurationManager.appId");
            create.setAppId(appId);
            create.setPublicationId(ContentIdKt.publicationIdOf(contentId));
            create.setTestMode(this.configurationManager.getReleaseMode() == ReleaseMode.TEST);
            create.setPageIdentifier(pageIdentifier);
            externalUrl = create.build();
        }
        if (sharingText != null) {
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
            externalUrl = String.format("%s %s", Arrays.copyOf(new Object[]{sharingText, externalUrl}, 2));
            Intrinsics.checkExpressionValueIsNotNull(externalUrl, "java.lang.String.format(format, *args)");
        }
        return externalUrl;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
