/*
 * Base bootstrap for a storytelling presenter app: init() builds a dependency component from the
 * application and the subclass's PresenterMode, then injects this instance into it. The built
 * component is shared through getStorytellingComponent(). License notices are gathered once from
 * three raw resources and cached, and config values report the storytelling engine version.
 * Subclasses decide only the mode.
 */
package com.raltalor.purple.android.presenter.storytelling;

import android.app.Application;
import android.content.res.Resources;

import com.google.common.collect.Lists;
import com.google.common.collect.Iterables;
import com.raltalor.purple.android.app.purple.LicenseRawIds;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.ui.AppBootstrap;
import com.raltalor.purple.android.ui.BaseFragment;

import de.psdev.licensesdialog.model.Notice;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class StorytellingContentPresenter extends AppBootstrap implements StorytellingComponentProvider {

    private static final Logger LOGGER = LoggerFactory.getLogger(StorytellingContentPresenter.class);

    /**
     * Null until init() has run; getStorytellingComponent() returns it as is.
     */
    protected StorytellingContentPresenterComponent presenterComponent;

    private Collection<Notice> licenses;

    protected StorytellingContentPresenter(Application application) {
        super(application);
    }

    @Override
    public StorytellingContentPresenterComponent getStorytellingComponent() {
        return presenterComponent;
    }

    @Override
    public Collection<Notice> getNotices() {
        // Built on the first call and reused after that; the concatenation keeps presenter base,
        // engine, then app notices, in that order.
        if (licenses == null) {
            Resources resources = application.getResources();
            licenses = Lists.newArrayList(Iterables.concat(
                    AppBootstrap.loadNotices(resources, LicenseRawIds.licenses_presenter_base),
                    AppBootstrap.loadNotices(resources, LicenseRawIds.licenses_storytelling_engine),
                    AppBootstrap.loadNotices(resources, LicenseRawIds.licenses_app_purple)));
        }
        // Callers get a read-only view over the cached list, so they cannot change it.
        return Collections.unmodifiableCollection(licenses);
    }

    @Override
    public Class<? extends BaseFragment> getBaseFragmentClass() {
        return MultiIssueFragment.class;
    }

    @Override
    public Map<String, String> getConfigValues() {
        // A fresh map on each call with a single entry, whose value is the engine version followed
        // by the SCM version in parentheses.
        Map<String, String> configValues = new HashMap<>();
        // storytelling engine
        configValues.put("Engine (Storytelling)", String.format("%s (%s)",
                application.getString(PurpleResourceIds.storytelling_version),
                application.getString(PurpleResourceIds.storytelling_scm_version)));
        return configValues;
    }

    @Override
    public void init() {
        initComponent();
    }

    protected void initComponent() {
        StorytellingContentPresenterComponent.Builder componentBuilder = StorytellingComponent.builder();
        componentBuilder.application(application);
        // The mode is read from the subclass here, so getPresenterMode() must work before init()
        // finishes.
        componentBuilder.presenterMode(getPresenterMode());
        presenterComponent = componentBuilder
                .build();
        presenterComponent.inject(this);
    }

    protected abstract PresenterMode getPresenterMode();
}
