/*
 * Storytelling presenter in channel mode, identified by a fixed app name. Its config values are
 * those of the base class plus one entry. That entry shows the channel presenter version followed
 * by its source control version in brackets.
 */
package com.raltalor.purple.android.presenter.storytelling.channels;

import android.app.Application;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.presenter.storytelling.PresenterMode;
import com.raltalor.purple.android.presenter.storytelling.StorytellingContentPresenter;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChannelContentPresenter extends StorytellingContentPresenter {

    private static final Logger LOG = LoggerFactory.getLogger(ChannelContentPresenter.class);

    public ChannelContentPresenter(Application application) {
        super(application);
    }

    @Override
    public Map<String, String> getConfigValues() {
        // Copies the base map before adding, so this method leaves the base result unchanged. An
        // existing key of the same name is replaced.
        Map<String, String> tmp = new HashMap<>(super.getConfigValues());
        tmp.put("Presenter (Channels)", String.format("%s (%s)",
                application.getString(PurpleResourceIds.channel_presenter_version),
                application.getString(PurpleResourceIds.channel_presenter_scm_version)));
        return tmp;
    }

    @Override
    protected PresenterMode getPresenterMode() {
        return PresenterMode.CHANNEL;
    }

    @Override
    public String getAppName() {
        return "ChannelContentPresenter";
    }
}
