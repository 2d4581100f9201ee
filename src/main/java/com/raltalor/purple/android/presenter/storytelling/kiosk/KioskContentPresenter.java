/*
 * Kiosk version of the storytelling presenter app: it reports KIOSK mode and a fixed app name, and
 * adds a kiosk version entry to the inherited configuration values.
 */
package com.raltalor.purple.android.presenter.storytelling.kiosk;

import android.app.Application;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.presenter.storytelling.PresenterMode;
import com.raltalor.purple.android.presenter.storytelling.StorytellingContentPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Kiosk specific content presenter app.
 */
public class KioskContentPresenter extends StorytellingContentPresenter {

    public KioskContentPresenter(final Application application) {
        super(application);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> getConfigValues() {
        // Copies the inherited values into a new map, so adding the kiosk entry leaves the
        // parent's map unchanged.
        final Map<String, String> configValues = new HashMap<>(super.getConfigValues());
        // With a version resource V and an SCM resource S, the entry reads "V (S)".
        configValues.put("Presenter (Kiosk)", String.format("%s (%s)", application.getString(PurpleResourceIds.kiosk_presenter_version), application.getString(PurpleResourceIds.kiosk_presenter_scm_version)));
        return configValues;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected PresenterMode getPresenterMode() {
        return PresenterMode.KIOSK;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAppName() {
        return "KioskContentPresenter";
    }

}
