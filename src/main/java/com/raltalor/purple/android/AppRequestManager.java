/*
 * Glide request manager that makes each builder it creates an AppRequestBuilder and stores its
 * default options as AppRequestOptions. New builders are built in as, and the casts in asBitmap,
 * asDrawable and load depend on the parent creating its builders through that method.
 * setRequestOptions converts plain options before they are stored.
 */
package com.raltalor.purple.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager extends RequestManager {
    public AppRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Plain RequestOptions are copied into a new AppRequestOptions through apply, so the
        // stored defaults are of the app type in both branches. Options already of that type are
        // stored as given.
        if (requestOptions instanceof AppRequestOptions)
            super.setRequestOptions(requestOptions);
        else
            super.setRequestOptions(new AppRequestOptions().apply(requestOptions));
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    @CheckResult
    public @NonNull
    <ResourceType> AppRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public @NonNull
    synchronized AppRequestManager applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Returns this manager instead of the parent's return value, so the result stays typed as
        // AppRequestManager.
        super.applyDefaultRequestOptions(requestOptions);
        return this;
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<Drawable> load(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) super.load(string);
    }
}
