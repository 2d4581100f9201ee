/*
 * Holder with final fields that passes what the channel feed loads together as one value: the
 * publication list, the layout for each orientation and the optional tutorial.
 */
package com.raltalor.purple.android.kiosk.purple.channel;

import com.google.common.base.Optional;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;
import com.raltalor.purple.android.kiosk.purple.tutorial.TutorialConfig;

import java.util.List;

/**
 * What the channel feed needs to show its pages: the channel publications, the channel layout and
 * the optional tutorial.
 */
public final class ChannelConfiguration {

    /**
     * Stored as given, without a copy, so changes the caller makes to this list show through
     * getPublications.
     */
    private final List<Publication> publications;
    private final OrientationChannelConfig channelConfig;
    private final Optional<TutorialConfig> tutorialConfig;

    /**
     * Takes the three values as they are; nothing is checked or copied.
     */
    public ChannelConfiguration(List<Publication> publications, OrientationChannelConfig channelConfig, Optional<TutorialConfig> tutorialConfig) {
        this.publications = publications;
        this.channelConfig = channelConfig;
        this.tutorialConfig = tutorialConfig;
    }

    public List<Publication> getPublications() {
        return publications;
    }

    public OrientationChannelConfig getChannelConfig() {
        return channelConfig;
    }

    public Optional<TutorialConfig> getTutorialConfig() {
        return tutorialConfig;
    }
}
