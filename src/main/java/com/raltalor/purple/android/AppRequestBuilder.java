/*
 * Wraps Glide's request builder so that each chained option call comes back typed as
 * AppRequestBuilder. Callers can then keep using the app's own methods, such as
 * applyDefaultOptions and cloneRequest, after any built-in option. Each override forwards to the
 * parent and either casts its result or returns this instance, leaving the option's meaning as the
 * parent defines it. Builders come only from the package-private constructors, and the
 * four-argument one is what AppRequestManager.as calls.
 */
package com.raltalor.purple.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * The casts in the overrides below hold only while the parent returns this builder or a copy of
 * it, because only then is the runtime class still AppRequestBuilder. A parent method that
 * returned a plain RequestBuilder would make the cast throw ClassCastException.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Creates a builder for transcodeClass from the state of an existing builder. It is
     * package-private, so only code in this package can create builders this way.
     */
    AppRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Makes the same copy as clone, but under a name that is not an override. Callers can branch a
     * chain from here without going through clone.
     */
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> cloneRequest() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * AppRequestManager.as calls this constructor with its own Glide instance, itself and its
     * context, so each builder made there is of this class.
     */
    AppRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
                          @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> fitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> centerInside() {
        return (AppRequestBuilder<TranscodeType>) super.centerInside();
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> circleCrop() {
        return (AppRequestBuilder<TranscodeType>) super.circleCrop();
    }

    /**
     * Both the Drawable overload and the resource-id overload need overriding. Overriding only one
     * would leave the other returning the parent type and would stop a chain from reaching the
     * app's own methods.
     */
    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> placeholder(@DrawableRes int drawableRes) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(drawableRes);
    }

    /**
     * Narrows the return type so that a copied builder can be chained without a cast at the call
     * site.
     */
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> skipMemoryCache(boolean diskCacheable) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(diskCacheable);
    }

    /**
     * Like placeholder and error, fallback has its Drawable and resource-id overloads overridden
     * in pairs for the same typing reason.
     */
    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> fallback(@Nullable Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.fallback(drawable);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> fallback(@DrawableRes int drawableRes) {
        return (AppRequestBuilder<TranscodeType>) super.fallback(drawableRes);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> dontAnimate() {
        return (AppRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> listener(@Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0D,to = 1.0D) float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> error(@Nullable Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.error(drawable);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> error(@DrawableRes int drawableRes) {
        return (AppRequestBuilder<TranscodeType>) super.error(drawableRes);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean value) {
        return (AppRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(value);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> override(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> signature(@NonNull com.bumptech.glide.load.Key signature) {
        return (AppRequestBuilder<TranscodeType>) super.signature(signature);
    }

    /**
     * The method is generic over Y, so the value's type must match the option's type. For example,
     * an Option<Boolean> accepts only a Boolean.
     */
    @Override
    @CheckResult
    public <Y> @NonNull
    AppRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    @CheckResult
    public @NonNull	AppRequestBuilder<TranscodeType> decode(@NonNull Class<?> clazz) {
        return (AppRequestBuilder<TranscodeType>) super.decode(clazz);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> format(@NonNull DecodeFormat decodeFormat) {
        return (AppRequestBuilder<TranscodeType>) super.format(decodeFormat);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    /**
     * Copies the options that were set on other into this builder. The cast keeps the result typed
     * for further chaining.
     */
    @Override
    @CheckResult
    public @NonNull	AppRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> other) {
        return (AppRequestBuilder<TranscodeType>) super.apply(other);
    }

    /**
     * Ignores the parent's return value and hands back this same builder, so the chain continues
     * on this instance. The listener may be null.
     */
    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> addListener(@Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        super.addListener(requestListener);
        return this;
    }

    /**
     * Follows the same pattern as addListener: the model, which may be null, is passed to the
     * parent and this builder is returned.
     */
    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> load(@Nullable Object model) {
        super.load(model);
        return this;
    }

    /**
     * Needed alongside load(Object) because the parent's String overload would otherwise return
     * the parent type to callers that pass a String.
     */
    @Override
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> load(@Nullable String string) {
        super.load(string);
        return this;
    }

    /**
     * Applies the app's default options. The request manager's default options went into this
     * builder when it was made and the app adds none of its own, so the builder stays as it is.
     */
    @CheckResult
    public @NonNull
    AppRequestBuilder<TranscodeType> applyDefaultOptions() {
        return this;
    }
}
