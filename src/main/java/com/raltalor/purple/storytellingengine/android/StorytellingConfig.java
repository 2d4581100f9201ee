/*
 * Builds and holds the settings of a storytelling engine. Builder collects values through chained
 * setters, starting from defaults set in its constructor, and build copies them into the private
 * Impl, which serves them through the abstract getters. build throws IllegalStateException unless
 * a cache provider was set; no other setting is checked. The widget map and the raw resource and
 * resource loader lists are copied on build and on toBuilder and returned as read-only views. As a
 * result, a built config's collections change neither with its builder nor through its getters.
 * Both listeners are held behind weak references, so the config never keeps them alive.
 */
package com.raltalor.purple.storytellingengine.android;

import androidx.annotation.IdRes;
import androidx.annotation.RawRes;

import bookmarks.storage.android.api.core.BookmarkManager;

import com.raltalor.purple.storytellingengine.android.interceptor.RequestInterceptor;
import com.raltalor.purple.storytellingengine.android.layout.ContentFitStrategy;
import com.raltalor.purple.storytellingengine.android.cache.FileCacheProvider;
import com.raltalor.purple.storytellingengine.android.source.ContentSource;
import com.raltalor.purple.storytellingengine.android.source.DefaultContentSource;
import com.raltalor.purple.storytellingengine.android.resource.ResourceLoader;
import com.raltalor.purple.storytellingengine.android.util.ContentFitStrategies;
import com.raltalor.purple.storytellingengine.android.widget.webview.JavascriptInterfaceFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Every getter below is implemented once, in Impl. toBuilder and Builder.build convert between a
 * config and an editable Builder in either direction.
 */
public abstract class StorytellingConfig {

    /**
     * Impl is private, so its setters, public or package-private, can be called only from within
     * StorytellingConfig. Once build returns it, outside code can read its fields but not reassign
     * them.
     */
    private static final class Impl extends StorytellingConfig {
        /**
         * Copied from the Builder and by default a random UUID string. It is compared in equals,
         * so two configs built with default ids differ even when every other setting matches.
         */
        private String id;
        /**
         * Weak, so the config does not keep the listener reachable. The caller must hold its own
         * strong reference, or listener() starts returning null once the listener has been
         * collected.
         */
        private WeakReference<StorytellingEngineListener> listenerRef;
        private WeakReference<StoryPageListener> pageListenerRef;
        /**
         * Null unless Builder.setInterceptor was called; no default is supplied.
         */
        private RequestInterceptor interceptor;
        private ContentSource source;
        private FileSizeFormatter formatter;
        private FileCacheProvider cacheProvider;
        private String stylesheetName;
        /**
         * Set through Builder.setPreloadEnabled; the Builder has no setter named setPreload.
         */
        private boolean preload;
        private boolean keepAlive;
        private CustomWidgetParser widgetParser;
        private boolean strictMode;
        @IdRes
        private int containerId;
        /**
         * Keyed by the name passed to addWidget; a second widget under the same name replaces the
         * first.
         */
        private Map<String, JavascriptInterfaceFactory> widgets;
        private List<Integer> rawResources;
        /**
         * debugMode and every field below it are copied by build and toBuilder but take no part in
         * equals or hashCode.
         */
        private boolean debugMode;
        private ContentFitStrategy contentFitStrategy;
        private boolean lazyResourceLoadingEnabled;
        private boolean enabled;
        private boolean cachingEnabled;
        /**
         * Null unless Builder.setScriptEngine was called, since the Builder constructor leaves it
         * unset.
         */
        private BookmarkManager scriptEngine;
        /**
         * Kept in the order of the addResourceLoader calls.
         */
        private List<ResourceLoader> resourceLoaders;

        Impl() {
        }

        /**
         * Along with setDebugMode, the only public Impl setter, and the only one that returns
         * this; build ignores the return value.
         */
        public Impl setSource(ContentSource source) {
            this.source = source;
            return this;
        }

        /**
         * Returns the content source
         *
         * @return source
         */
        @Override
        public ContentSource source() {
            // May be null if Builder.setSource(null) was called; the Builder default is a new
            // DefaultContentSource.
            return this.source;
        }

        /**
         * Returns the cache provider
         *
         * @return cache provider
         */
        @Override
        public FileCacheProvider cacheProvider() {
            // Never null for a config made by build, since build throws IllegalStateException
            // first when no cache provider is set.
            return this.cacheProvider;
        }

        /**
         * Returns the {@link CustomWidgetParser}
         *
         * @return parser
         */
        @Override
        public CustomWidgetParser widgetParser() {
            return this.widgetParser;
        }

        /**
         * Returns the id of the parent view container
         *
         * @return id
         */
        @Override
        @IdRes
        public int containerId() {
            // android.R.id.content unless Builder.setContainerId chose another id.
            return this.containerId;
        }

        /**
         * Equality covers fifteen fields. These are the flags keepAlive, preload and strictMode,
         * then containerId, then eleven references compared with their own equals, where a null
         * matches only a null. debugMode, contentFitStrategy, lazyResourceLoadingEnabled, enabled,
         * cachingEnabled, scriptEngine and resourceLoaders are ignored, so configs that differ
         * only in those are equal. hashCode must keep using the same fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Uses getClass rather than instanceof, so an object of any other class, including
            // another StorytellingConfig subclass, is never equal to an Impl.
            if (o == null || getClass() != o.getClass()) return false;

            Impl that = (Impl) o;

            if (this.keepAlive != that.keepAlive) return false;
            if (this.preload != that.preload) return false;
            if (this.strictMode != that.strictMode) return false;
            if (this.containerId != that.containerId) return false;
            // Example: two configs from new Builder() with identical settings fail here, because
            // each no-arg Builder draws its own UUID.
            if (this.id != null ? !this.id.equals(that.id) : that.id != null) return false;
            if (this.cacheProvider != null ? !this.cacheProvider.equals(that.cacheProvider) : that.cacheProvider != null)
                return false;
            if (this.stylesheetName != null ? !this.stylesheetName.equals(that.stylesheetName) : that.stylesheetName != null)
                return false;
            if (this.source != null ? !this.source.equals(that.source) : that.source != null)
                return false;
            // WeakReference keeps Object's identity equals, so this passes only when both configs
            // share one reference object or both are null. A config rebuilt through toBuilder
            // shares it. Calling setListener twice with the same listener creates two references
            // that compare unequal.
            if (this.listenerRef != null ? !this.listenerRef.equals(that.listenerRef) : that.listenerRef != null)
                return false;
            if (this.pageListenerRef != null ? !this.pageListenerRef.equals(that.pageListenerRef) : that.pageListenerRef != null)
                return false;
            if (this.interceptor != null ? !this.interceptor.equals(that.interceptor) : that.interceptor != null)
                return false;
            if (this.formatter != null ? !this.formatter.equals(that.formatter) : that.formatter != null)
                return false;
            if (this.widgetParser != null ? !this.widgetParser.equals(that.widgetParser) : that.widgetParser != null)
                return false;
            // HashMap equality: same keys, each mapped to an equal JavascriptInterfaceFactory,
            // whatever the insertion order.
            if (this.widgets != null ? !this.widgets.equals(that.widgets) : that.widgets != null)
                return false;
            // List equality depends on order: raw resources [a, b] and [b, a] make two configs
            // unequal.
            return this.rawResources != null ? this.rawResources.equals(that.rawResources) : that.rawResources == null;
        }

        /**
         * Returns the id of the config
         *
         * @return id
         */
        @Override
        public String id() {
            // A random UUID string when the no-arg Builder was used; otherwise whatever was passed
            // in, null included.
            return this.id;
        }

        /**
         * Returns the widgets map
         *
         * @return widgets map
         */
        @Override
        public Map<String, JavascriptInterfaceFactory> widgets() {
            // Read-only view, not a copy. setWidgets keeps its own copy of the builder's map, so
            // widgets added to that builder after build() do not appear here.
            return Collections.unmodifiableMap(this.widgets);
        }

        /**
         * Returns the raw resources list
         *
         * @return raw resources
         */
        @Override
        public List<Integer> rawResources() {
            // Read-only view of the copy made in setRawResources; add or remove on it throws
            // UnsupportedOperationException.
            return Collections.unmodifiableList(this.rawResources);
        }

        @Override
        public int hashCode() {
            // Combines the same fifteen fields as equals. Each step multiplies the running result
            // by 31 and adds the next field's hash, with 1 or 0 for a flag and containerId added
            // as is. Example: with every reference null, every flag false and containerId 5, the
            // result stays 0 until containerId makes it 5. The two null fields after it then give
            // 5 * 31 * 31 = 4805.
            int result = this.id != null ? this.id.hashCode() : 0;
            result = 31 * result + (this.cacheProvider != null ? this.cacheProvider.hashCode() : 0);
            result = 31 * result + (this.stylesheetName != null ? this.stylesheetName.hashCode() : 0);
            result = 31 * result + (this.source != null ? this.source.hashCode() : 0);
            result = 31 * result + (this.keepAlive ? 1 : 0);
            // Hashes the WeakReference object itself, not the listener, matching the identity
            // comparison in equals.
            result = 31 * result + (this.listenerRef != null ? this.listenerRef.hashCode() : 0);
            result = 31 * result + (this.pageListenerRef != null ? this.pageListenerRef.hashCode() : 0);
            result = 31 * result + (this.interceptor != null ? this.interceptor.hashCode() : 0);
            result = 31 * result + (this.formatter != null ? this.formatter.hashCode() : 0);
            result = 31 * result + (this.preload ? 1 : 0);
            result = 31 * result + (this.widgetParser != null ? this.widgetParser.hashCode() : 0);
            result = 31 * result + (this.strictMode ? 1 : 0);
            result = 31 * result + (this.containerId);
            result = 31 * result + (this.widgets != null ? this.widgets.hashCode() : 0);
            result = 31 * result + (this.rawResources != null ? this.rawResources.hashCode() : 0);
            return result;
        }

        /**
         * Returns the listener
         *
         * @return listener
         */
        @Override
        public StorytellingEngineListener listener() {
            // Returns null once the listener has been garbage collected, or if setListener was
            // never called.
            return this.listenerRef != null ? this.listenerRef.get() : null;
        }

        /**
         * Returns the interceptor
         *
         * @return interceptor
         */
        @Override
        public RequestInterceptor interceptor() {
            return this.interceptor;
        }

        /**
         * Returns the page listener
         *
         * @return listener
         */
        @Override
        public StoryPageListener pageListener() {
            // Returns null once the page listener has been collected, or if setPageListener was
            // never called.
            return this.pageListenerRef != null ? this.pageListenerRef.get() : null;
        }

        /**
         * Returns the stylesheet to be apply
         *
         * @return stylesheet name
         */
        @Override
        public String stylesheetName() {
            // Returns "text.css" unless Builder.setStylesheetName replaced it.
            return this.stylesheetName;
        }

        @Override
        public FileSizeFormatter formatter() {
            // Each Builder creates its own FileSizeFormatter by default, so configs from different
            // Builders hold different formatter objects, which equals compares with their own
            // equals.
            return this.formatter;
        }

        @Override
        public boolean strictMode() {
            return this.strictMode;
        }

        @Override
        public boolean preload() {
            // Set by Builder.setPreloadEnabled; false by default, since the Builder constructor
            // never assigns it.
            return this.preload;
        }

        @Override
        public boolean debugMode() {
            // False by default; ignored by equals and hashCode.
            return this.debugMode;
        }

        @Override
        public boolean keepAlive() {
            // False unless Builder.setKeepAlive(true) was called.
            return this.keepAlive;
        }

        void setId(String id) {
            this.id = id;
        }

        void setStylesheetName(String stylesheetName) {
            this.stylesheetName = stylesheetName;
        }

        public void setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
        }

        void setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
        }

        void setCacheProvider(FileCacheProvider cacheProvider) {
            this.cacheProvider = cacheProvider;
        }

        void setPageListenerRef(WeakReference<StoryPageListener> pageListenerRef) {
            this.pageListenerRef = pageListenerRef;
        }

        void setListenerRef(WeakReference<StorytellingEngineListener> listenerRef) {
            this.listenerRef = listenerRef;
        }

        void setPreload(boolean preload) {
            this.preload = preload;
        }

        void setInterceptor(RequestInterceptor interceptor) {
            this.interceptor = interceptor;
        }

        void setFormatter(FileSizeFormatter fileSizeFormatter) {
            this.formatter = fileSizeFormatter;
        }

        void setWidgetParser(CustomWidgetParser widgetParser) {
            this.widgetParser = widgetParser;
        }

        void setStrictMode(boolean strictMode) {
            this.strictMode = strictMode;
        }

        void setContainerId(@IdRes int containerId) {
            this.containerId = containerId;
        }

        void setWidgets(Map<String, JavascriptInterfaceFactory> widgets) {
            // Copies the map so that later addWidget calls on the builder leave this config
            // unchanged.
            this.widgets = new HashMap<>(widgets);
        }

        /**
         * Copies the list and keeps its order and duplicates: adding the same raw resource twice
         * leaves it in the list twice.
         */
        void setRawResources(List<Integer> rawResources) {
            this.rawResources = new ArrayList<>(rawResources);
        }

        @Override
        public ContentFitStrategy contentFitStrategy() {
            // ContentFitStrategies.WIDTH unless the Builder set another strategy.
            return this.contentFitStrategy;
        }

        @Override
        public boolean lazyResourceLoadingEnabled() {
            return this.lazyResourceLoadingEnabled;
        }

        @Override
        public boolean enabled() {
            // True by default, as set in the Builder constructor.
            return this.enabled;
        }

        @Override
        public boolean cachingEnabled() {
            // Also true by default.
            return this.cachingEnabled;
        }

        @Override
        public BookmarkManager scriptEngine() {
            return this.scriptEngine;
        }

        @Override
        public List<ResourceLoader> resourceLoaders() {
            // Read-only view of the list copied in setResourceLoaders, in the order the loaders
            // were added.
            return Collections.unmodifiableList(this.resourceLoaders);
        }

        void setContentFitStrategy(ContentFitStrategy contentFitStrategy) {
            this.contentFitStrategy = contentFitStrategy;
        }

        void setLazyResourceLoadingEnabled(boolean lazyResourceLoadingEnabled) {
            this.lazyResourceLoadingEnabled = lazyResourceLoadingEnabled;
        }

        void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        void setCachingEnabled(boolean cachingEnabled) {
            this.cachingEnabled = cachingEnabled;
        }

        void setScriptEngine(BookmarkManager scriptEngine) {
            this.scriptEngine = scriptEngine;
        }

        void setResourceLoaders(List<ResourceLoader> resourceLoaders) {
            // Copied so that addResourceLoader calls made on the Builder after build do not reach
            // this config.
            this.resourceLoaders = new ArrayList<>(resourceLoaders);
        }

        /**
         * Returning a new {@link Builder} with the properties of the current {@link StorytellingConfig}
         *
         * @return builder
         */
        @Override
        public Builder toBuilder() {
            // Builder(this.id) first fills in the constructor defaults, and all 22 fields are then
            // overwritten below. The returned Builder therefore starts as an exact copy of this
            // config, and calling build on it yields a config equal to this one.
            Builder builder = new Builder(this.id);
            builder.id = this.id;
            builder.cacheProvider = this.cacheProvider;
            builder.stylesheetName = this.stylesheetName;
            builder.source = this.source;
            builder.keepAlive = this.keepAlive;
            // The same WeakReference objects are shared rather than wrapped again, which keeps the
            // rebuilt config equal to this one under equals.
            builder.listenerRef = this.listenerRef;
            builder.pageListenerRef = this.pageListenerRef;
            builder.interceptor = this.interceptor;
            builder.formatter = this.formatter;
            builder.preload = this.preload;
            builder.widgetParser = this.widgetParser;
            builder.strictMode = this.strictMode;
            builder.containerId = this.containerId;
            // Fresh collections, so addWidget, addRawResource or addResourceLoader on the returned
            // Builder leave this config unchanged.
            builder.widgets = new HashMap<>(this.widgets);
            builder.rawResources = new ArrayList<>(this.rawResources);
            builder.debugMode = this.debugMode;
            builder.contentFitStrategy = this.contentFitStrategy;
            builder.lazyResourceLoadingEnabled = this.lazyResourceLoadingEnabled;
            builder.enabled = this.enabled;
            builder.cachingEnabled = this.cachingEnabled;
            builder.scriptEngine = this.scriptEngine;
            builder.resourceLoaders = new ArrayList<>(this.resourceLoaders);
            return builder;
        }
    }

    public abstract Builder toBuilder();

    /**
     * Each abstract getter here is a plain read in Impl of a field that build copied in.
     */
    public abstract ContentSource source();

    public abstract FileCacheProvider cacheProvider();

    public abstract boolean preload();

    public abstract CustomWidgetParser widgetParser();

    @IdRes
    public abstract int containerId();

    public abstract Map<String, JavascriptInterfaceFactory> widgets();

    public abstract List<Integer> rawResources();

    public abstract String id();

    public abstract StorytellingEngineListener listener();

    public abstract RequestInterceptor interceptor();

    public abstract StoryPageListener pageListener();

    public abstract String stylesheetName();

    public abstract FileSizeFormatter formatter();

    public abstract boolean strictMode();

    public abstract boolean keepAlive();

    public abstract boolean debugMode();

    /**
     * How the stage is scaled into its view.
     */
    public abstract ContentFitStrategy contentFitStrategy();

    /**
     * When true, images and web pages of a scene are loaded only when the scene is started.
     */
    public abstract boolean lazyResourceLoadingEnabled();

    /**
     * When false, taps on the content run no actions.
     */
    public abstract boolean enabled();

    /**
     * When false, parsed stylesheets are not kept between loads.
     */
    public abstract boolean cachingEnabled();

    /**
     * The engine that runs the content's script; may be null.
     */
    public abstract BookmarkManager scriptEngine();

    /**
     * Loaders asked, in order, for fonts the content names.
     */
    public abstract List<ResourceLoader> resourceLoaders();

    /**
     * Mutable and reusable. Each build call takes fresh copies of the collections, so one Builder
     * can produce several configs, and later changes to it affect only configs built afterwards.
     * Its fields are package-private so that Impl.toBuilder can write them directly.
     */
    public static final class Builder {
        String id;
        WeakReference<StorytellingEngineListener> listenerRef;
        WeakReference<StoryPageListener> pageListenerRef;
        RequestInterceptor interceptor;
        FileCacheProvider cacheProvider;
        ContentSource source;
        FileSizeFormatter formatter;
        String stylesheetName;
        boolean preload;
        boolean keepAlive;
        CustomWidgetParser widgetParser;
        boolean strictMode;
        @IdRes
        int containerId;
        Map<String, JavascriptInterfaceFactory> widgets;
        List<Integer> rawResources;
        boolean debugMode;
        ContentFitStrategy contentFitStrategy;
        boolean lazyResourceLoadingEnabled;
        boolean enabled;
        boolean cachingEnabled;
        BookmarkManager scriptEngine;
        List<ResourceLoader> resourceLoaders;

        /**
         * Constructor that generates a new unique ID for the config
         */
        public Builder() {
            // Each no-arg Builder draws its own random UUID string and leaves the remaining
            // defaults to Builder(String).
            this(UUID.randomUUID().toString());
        }

        /**
         * Sets defaults for every field except cacheProvider, the two listener references,
         * interceptor, preload, strictMode and scriptEngine. Of those, the flags stay false and
         * the references null, and build rejects a null cacheProvider.
         */
        public Builder(String id) {
            this.id = id;
            this.source = new DefaultContentSource();
            this.stylesheetName = "text.css";
            this.keepAlive = false;
            this.formatter = new FileSizeFormatter();
            this.widgetParser = new CustomWidgetParser();
            // Defaults to the platform's content view id, the root container of an activity's
            // content.
            this.containerId = android.R.id.content;
            this.widgets = new HashMap<>();
            this.rawResources = new ArrayList<>();
            this.debugMode = false;
            this.contentFitStrategy = ContentFitStrategies.WIDTH;
            this.lazyResourceLoadingEnabled = false;
            this.enabled = true;
            this.cachingEnabled = true;
            this.resourceLoaders = new ArrayList<>();
        }

        /**
         * Set the ID of the config
         *
         * @param id
         */
        public Builder setId(String id) {
            // Accepts null; equals and hashCode treat a null id as matching only another null id.
            this.id = id;
            return this;
        }

        /**
         * Set the stylesheet name
         *
         * @param stylesheetName stylesheet name
         */
        public Builder setStylesheetName(String stylesheetName) {
            this.stylesheetName = stylesheetName;
            return this;
        }

        /**
         * Set the content provider
         *
         * @param cacheProvider cache provider
         */
        public Builder setCacheProvider(FileCacheProvider cacheProvider) {
            this.cacheProvider = cacheProvider;
            return this;
        }

        /**
         * Set the keep-alive flag
         *
         * @param keepAlive keep alive
         */
        public Builder setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }

        /**
         * Set the content source
         *
         * @param source
         */
        public Builder setSource(ContentSource source) {
            this.source = source;
            return this;
        }

        /**
         * Set the id of the parent view container
         *
         * @param containerId
         */
        public Builder setContainerId(@IdRes int containerId) {
            this.containerId = containerId;
            return this;
        }

        /**
         * Check if a cache provider is set, it not an {@link IllegalStateException} is thrown
         *
         * @throws IllegalStateException
         */
        private void checkCacheProvider() {
            // The only validation build performs; every other field may be null or left at its
            // default when building.
            if (this.cacheProvider == null) {
                throw new IllegalStateException("No content provider specified");
            }
        }

        /**
         * Set the {@link StorytellingEngineListener}
         *
         * @param listener
         */
        public Builder setListener(StorytellingEngineListener listener) {
            // Wraps the listener in a new WeakReference on every call. Passing null stores a
            // reference whose get returns null, so listener() returns null.
            this.listenerRef = new WeakReference<>(listener);
            return this;
        }

        /**
         * Set the {@link StoryPageListener}
         *
         * @param listener
         */
        public Builder setPageListener(StoryPageListener listener) {
            // Same weak wrapping as setListener, so the caller must keep the page listener
            // reachable itself.
            this.pageListenerRef = new WeakReference<>(listener);
            return this;
        }

        /**
         * Set the request interceptor
         *
         * @param interceptor
         */
        public Builder setInterceptor(RequestInterceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        /**
         * Add a webwidget
         *
         * @param name
         * @param widget
         */
        public Builder addWidget(String name, JavascriptInterfaceFactory widget) {
            // HashMap.put replaces the factory of a name already present, and it accepts a null
            // name or factory.
            this.widgets.put(name, widget);
            return this;
        }

        /**
         * Add a raw resource
         *
         * @param rawResource raw resource
         */
        public Builder addRawResource(@RawRes int rawResource) {
            // The int is boxed to an Integer and appended, so order and repeats are kept.
            this.rawResources.add(rawResource);
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        /**
         * Named setPreloadEnabled, but it writes the preload field that preload() returns.
         */
        public Builder setPreloadEnabled(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder setContentFitStrategy(ContentFitStrategy contentFitStrategy) {
            this.contentFitStrategy = contentFitStrategy;
            return this;
        }

        public Builder setLazyResourceLoadingEnabled(boolean lazyResourceLoadingEnabled) {
            this.lazyResourceLoadingEnabled = lazyResourceLoadingEnabled;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setCachingEnabled(boolean cachingEnabled) {
            this.cachingEnabled = cachingEnabled;
            return this;
        }

        /**
         * Has no default: without this call, scriptEngine() returns null.
         */
        public Builder setScriptEngine(BookmarkManager scriptEngine) {
            this.scriptEngine = scriptEngine;
            return this;
        }

        /**
         * Appends, so loaders keep the order of these calls; the same loader may be added more
         * than once.
         */
        public Builder addResourceLoader(ResourceLoader resourceLoader) {
            this.resourceLoaders.add(resourceLoader);
            return this;
        }

        /**
         * Build and returns a {@link StorytellingConfig}
         *
         * @return config
         * @throws IllegalStateException
         */
        public StorytellingConfig build() {
            // Runs before any Impl is created, so a missing cache provider throws
            // IllegalStateException and leaves this Builder untouched.
            checkCacheProvider();
            Impl impl = new Impl();
            impl.setId(this.id);
            impl.setCacheProvider(this.cacheProvider);
            impl.setStylesheetName(this.stylesheetName);
            impl.setSource(this.source);
            impl.setKeepAlive(this.keepAlive);
            // Shares the WeakReference objects, so every config built from this Builder compares
            // equal on the listener fields until setListener or setPageListener is called again.
            impl.setListenerRef(this.listenerRef);
            impl.setPageListenerRef(this.pageListenerRef);
            impl.setInterceptor(this.interceptor);
            impl.setFormatter(this.formatter);
            impl.setPreload(this.preload);
            impl.setWidgetParser(this.widgetParser);
            impl.setStrictMode(this.strictMode);
            impl.setContainerId(this.containerId);
            // setWidgets, setRawResources and setResourceLoaders each copy their collection, so
            // configs built from one Builder never share a collection.
            impl.setWidgets(this.widgets);
            impl.setRawResources(this.rawResources);
            impl.setDebugMode(this.debugMode);
            impl.setContentFitStrategy(this.contentFitStrategy);
            impl.setLazyResourceLoadingEnabled(this.lazyResourceLoadingEnabled);
            impl.setEnabled(this.enabled);
            impl.setCachingEnabled(this.cachingEnabled);
            impl.setScriptEngine(this.scriptEngine);
            impl.setResourceLoaders(this.resourceLoaders);
            return impl;
        }
    }
}
