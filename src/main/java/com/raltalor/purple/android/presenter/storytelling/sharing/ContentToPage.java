/*
 * Kotlin function that turns one Content entry into a SharePage by copying its id, alias, page
 * label, page index, sharing properties and thumbnail URL. The dialog fragment maps its filtered
 * contents through one instance, built with the page id taken from its arguments.
 */
package com.raltalor.purple.android.presenter.storytelling.sharing;

import com.raltalor.purple.android.commons.bundle.Content;
import com.raltalor.purple.android.commons.bundle.SharingProperties;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ContentToPage extends Lambda<SharePage> implements Function1<Content, SharePage> {
    final String $pageId;

    ContentToPage(String str) {
        super(1);
        this.$pageId = str;
    }

    @Override
    public final SharePage invoke(Content content) {
        Intrinsics.checkExpressionValueIsNotNull(content, "it");
        String id = content.getId();
        Intrinsics.checkExpressionValueIsNotNull(id, "it.id");
        String alias = content.getAlias();
        String pageLabel = content.getPageLabel();
        Intrinsics.checkExpressionValueIsNotNull(pageLabel, "it.pageLabel");
        int pageIndex = content.getPageIndex();
        SharingProperties sharing = content.getSharing();
        String thumbnailUrl = content.getThumbnailUrl();
        // The final flag is true only for the entry whose id equals the captured page id. With a
        // null captured id it is false for every entry, since each id is checked non-null first.
        return new SharePage(id, alias, pageLabel, pageIndex, sharing, thumbnailUrl, Intrinsics.areEqual((Object) content.getId(), (Object) this.$pageId));
    }
}
