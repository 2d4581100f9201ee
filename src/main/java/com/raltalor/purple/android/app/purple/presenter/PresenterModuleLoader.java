/*
 * Builds a registry of presenter modules once, in the constructor, by instantiating each class
 * name the config lists through the application's class loader and keying each instance by its app
 * name. Later lookups only read that map, and the current id comes straight from the config
 * without checking that such a module was loaded.
 */
package com.raltalor.purple.android.app.purple.presenter;

import android.app.Application;

import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.ui.AppBootstrap;
import com.raltalor.purple.android.ui.PageSource;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads all presenter modules listed in the app config at startup.
 */
public class PresenterModuleLoader implements PageSource {

    private static final Logger LOG = LoggerFactory.getLogger(PresenterModuleLoader.class);

    private final Application application;

    private final AppConfig config;

    /**
     * Keyed by getAppName; a second module reporting the same name replaces the first.
     */
    private final Map<String, AppBootstrap> presenters;

    public PresenterModuleLoader(Application application, AppConfig config) {
        this.application = application;
        this.config = config;
        this.presenters = new HashMap<>();
        loadPresenters();
    }

    private void loadPresenters() {
        for (String presenterClass : config.getTemplatePresenters()) {
            try {
                long startTime = System.currentTimeMillis();
                ClassLoader loader = application.getClassLoader();
                Class<?> clazz = loader.loadClass(presenterClass);
                Class<? extends AppBootstrap> presenterClazz = clazz.asSubclass(AppBootstrap.class);
                // Each class must be an AppBootstrap subtype with a public constructor taking an
                // Application, otherwise asSubclass or getConstructor throws and the class is
                // skipped.
                Constructor<? extends AppBootstrap> ctor = presenterClazz.getConstructor(Application.class);
                AppBootstrap presenter = ctor.newInstance((Object) this.application);
                presenter.init();
                final String id = presenter.getAppName();
                long duration = System.currentTimeMillis() - startTime;
                LOG.warn("Created presenter module: {} with versions: {} in {}ms", id, presenter.getConfigValues(), duration);
                this.presenters.put(id, presenter);
            } catch (Exception e) {
                // Any Exception, including one thrown from the module's constructor or init, is
                // logged and the loop continues with the next class; Errors are not caught here.
                LOG.warn("Failed to load presenter {}: {}", presenterClass, e);
            }
        }
    }

    @Override
    public AppBootstrap getPage(String id) {
        return this.presenters.get(id);
    }

    @Override
    public List<AppBootstrap> getPages() {
        // Returns a fresh modifiable list in HashMap order, so callers can change it without
        // touching the registry.
        return new ArrayList<>(Collections.unmodifiableCollection(this.presenters.values()));
    }

    @Override
    public String getCurrentId() {
        return this.config.getDefaultTemplatePresenter();
    }
}
