/*
 * Option set for Glide requests in which each chained call returns AppRequestOptions instead of
 * the parent type, so a chain of options stays in the app type. Each override forwards to the
 * parent and casts the result, except lock, which returns this instance. AppRequestManager
 * converts plain RequestOptions into this type by creating an empty instance and calling apply on
 * it. Because the class is final, no subclass can change that conversion.
 */
package com.raltalor.purple.android;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The casts rely on each parent call returning this object or a copy of it. Implementing Cloneable
 * lets Object.clone make that copy, and the copy keeps the runtime class AppRequestOptions.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Locks these options against later changes. It returns this same instance rather than the
     * parent's result, which keeps the app type.
     */
    @Override
    public @NonNull
    AppRequestOptions lock() {
        super.lock();
        return this;
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    /**
     * Like fallback and error, placeholder is overridden for both the Drawable and the resource-id
     * overload. An overload left without an override would return the parent type.
     */
    @Override
    @CheckResult
    public @NonNull
    AppRequestOptions placeholder(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.placeholder(drawable);
    }

    /**
     * Narrows clone's return type. The copy keeps this class because cloning preserves the runtime
     * class.
     */
    @Override
    @CheckResult
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestOptions placeholder(@DrawableRes int drawableRes) {
        return (AppRequestOptions) super.placeholder(drawableRes);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestOptions skipMemoryCache(boolean diskCacheable) {
        return (AppRequestOptions) super.skipMemoryCache(diskCacheable);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestOptions fallback(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.fallback(drawable);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestOptions fallback(@DrawableRes int drawableRes) {
        return (AppRequestOptions) super.fallback(drawableRes);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0D,to = 1.0D) float value) {
        return (AppRequestOptions) super.sizeMultiplier(value);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestOptions priority(@NonNull Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestOptions error(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.error(drawable);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestOptions error(@DrawableRes int drawableRes) {
        return (AppRequestOptions) super.error(drawableRes);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestOptions onlyRetrieveFromCache(boolean value) {
        return (AppRequestOptions) super.onlyRetrieveFromCache(value);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestOptions signature(@NonNull Key signature) {
        return (AppRequestOptions) super.signature(signature);
    }

    /**
     * The method is generic over Y, so the value must match the option's type. For example, an
     * Option<Boolean> accepts only a Boolean.
     */
    @Override
    @CheckResult
    public <Y> @NonNull
    AppRequestOptions set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestOptions decode(@NonNull Class<?> decodeClass) {
        return (AppRequestOptions) super.decode(decodeClass);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestOptions format(@NonNull DecodeFormat format) {
        return (AppRequestOptions) super.format(format);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    /**
     * Merges the options set on other into this one. For example,
     * AppRequestManager.setRequestOptions calls it on a fresh instance, turning a plain
     * RequestOptions with centerCrop into an AppRequestOptions with centerCrop.
     */
    @Override
    @CheckResult
    public @NonNull
    AppRequestOptions apply(@NonNull BaseRequestOptions<?> other) {
        return (AppRequestOptions) super.apply(other);
    }

    /**
     * Marks the options so that later option calls may work on copies. Those copies still pass the
     * casts above, because cloning keeps the runtime class.
     */
    @Override
    @NonNull
    public AppRequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }
}
