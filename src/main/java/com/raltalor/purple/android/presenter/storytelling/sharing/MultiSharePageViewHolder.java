package com.raltalor.purple.android.presenter.storytelling.sharing;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.cache.KioskFileCache;
import com.raltalor.purple.android.commons.view.DynamicImageView;
import com.raltalor.purple.android.di.fragmentutil.LinkUtils;
import com.raltalor.purple.android.AppGlide;

import io.reactivex.subjects.BehaviorSubject;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = "\0n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u00012\b\u0012\u0004\u0012\u00020\u00030\u0002B-\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\b\u0010\u0006\u001a\u0004\u0018\u00010\u0007\u0012\f\u0010\b\u001a\b\u0012\u0004\u0012\u00020\n0\t\u0012\u0006\u0010\u000b\u001a\u00020\f\u00a2\u0006\u0002\u0010\rJ\u000e\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00020\u0017J4\u0010\u0018\u001a\u00020\u00192\b\u0010\u001a\u001a\u0004\u0018\u00010\u001b2\b\u0010\u001c\u001a\u0004\u0018\u00010\u001d2\u000e\u0010\u001e\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\u001f2\u0006\u0010 \u001a\u00020\u0019H\u0016J>\u0010!\u001a\u00020\u00192\b\u0010\"\u001a\u0004\u0018\u00010\u00032\b\u0010\u001c\u001a\u0004\u0018\u00010\u001d2\u000e\u0010\u001e\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\u001f2\b\u0010#\u001a\u0004\u0018\u00010$2\u0006\u0010 \u001a\u00020\u0019H\u0016R\u000e\u0010\u000e\u001a\u00020\u000fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0011X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\b\u001a\b\u0012\u0004\u0012\u00020\n0\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0013X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006%", d2 = {"Lcom/raltalor/purple/android/presenter/storytelling/sharing/MultiSharePageViewHolder;", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "Lcom/bumptech/glide/request/RequestListener;", "Landroid/graphics/drawable/Drawable;", "layoutInflater", "Landroid/view/LayoutInflater;", "parent", "Landroid/view/ViewGroup;", "selectionSubject", "Lio/reactivex/subjects/BehaviorSubject;", "", "purpleContentProvider", "Lcom/raltalor/purple/android/commons/content/PurpleContentProvider;", "(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Lio/reactivex/subjects/BehaviorSubject;Lcom/raltalor/purple/android/commons/content/PurpleContentProvider;)V", "pageLabel", "Landroid/widget/TextView;", "selection", "Landroidx/constraintlayout/widget/Group;", "thumb", "Landroid/widget/ImageView;", "display", "", "page", "Lcom/raltalor/purple/android/presenter/storytelling/sharing/MultiSharePage;", "onLoadFailed", "", "e", "Lcom/bumptech/glide/load/engine/GlideException;", "model", "", "target", "Lcom/bumptech/glide/request/target/Target;", "isFirstResource", "onResourceReady", "resource", "dataSource", "Lcom/bumptech/glide/load/DataSource;", "app-purple_release"}, mv = {1, 1, 16})
public final class MultiSharePageViewHolder extends RecyclerView.ViewHolder implements RequestListener<Drawable> {
    private final KioskFileCache contentProvider;
    private final ImageView imageThumb;
    private final TextView pageLabel;
    private final Group selectionGroup;
    private final BehaviorSubject<String> selectionSubject;

    // Runs the parameter checks before the item view is inflated for the super constructor
    private static View inflateItem(LayoutInflater layoutInflater, ViewGroup viewGroup, BehaviorSubject<String> behaviorSubject, KioskFileCache purpleContentProvider) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "layoutInflater");
        Intrinsics.checkParameterIsNotNull(behaviorSubject, "selectionSubject");
        Intrinsics.checkParameterIsNotNull(purpleContentProvider, "purpleContentProvider");
        return layoutInflater.inflate(LayoutResources.list_item_multi_page_share_page, viewGroup, false);
    }

    public final void bind(final SharePage sharePage) {
        Intrinsics.checkParameterIsNotNull(sharePage, "page");
        this.selectionGroup.setVisibility(sharePage.isSelected() ? 0 : 8);
        this.pageLabel.setText(sharePage.getPageLabel());
        this.pageLabel.setVisibility(View.GONE);
        this.imageThumb.setVisibility(View.INVISIBLE);
        String thumbnailUrl = sharePage.getThumbnailUrl();
        AppGlide.withView(this.imageThumb).load(thumbnailUrl != null ? new java.io.File(this.contentProvider.getDirectory(), LinkUtils.fileNameFor(thumbnailUrl)).getPath() : null).applyDefaultOptions().listener(this).into(this.imageThumb);
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                sharePage.setSelected(!sharePage.isSelected());
                selectionGroup.setVisibility(sharePage.isSelected() ? 0 : 8);
                selectionSubject.onNext(sharePage.getPageId());
            }
        });
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean z) {
        this.pageLabel.setVisibility(View.VISIBLE);
        this.imageThumb.setVisibility(View.INVISIBLE);
        return true;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
        this.pageLabel.setVisibility(View.GONE);
        this.imageThumb.setVisibility(View.VISIBLE);
        return false;
    }

    public MultiSharePageViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, BehaviorSubject<String> behaviorSubject, KioskFileCache purpleContentProvider) {
        super(inflateItem(layoutInflater, viewGroup, behaviorSubject, purpleContentProvider));
        this.selectionSubject = behaviorSubject;
        this.contentProvider = purpleContentProvider;
        View view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        DynamicImageView dynamicImageView = (DynamicImageView) view.findViewById(ViewIds.image_thumb);
        Intrinsics.checkExpressionValueIsNotNull(dynamicImageView, "itemView.image_thumb");
        this.imageThumb = dynamicImageView;
        View view2 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view2, "itemView");
        TextView textView = (TextView) view2.findViewById(ViewIds.text_label);
        Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.text_label");
        this.pageLabel = textView;
        View view3 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view3, "itemView");
        Group group = (Group) view3.findViewById(ViewIds.group_selection);
        Intrinsics.checkExpressionValueIsNotNull(group, "itemView.group_selection");
        this.selectionGroup = group;
    }
}
