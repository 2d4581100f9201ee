/*
 * Builds the channel list's article adapter from injected collaborators plus one flag read from
 * the owning fragment's arguments. The fragment is kept from construction, and its arguments are
 * read on every createPresenter call, so they must be set before the first call.
 */
package com.raltalor.purple.android.kiosk.purple.channel;

import android.os.Bundle;

import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.network.ApiUriBuilder;

import de.psdev.asyncotto.EventBus;

import com.raltalor.purple.android.kiosk.SubscriptionService;

public final class ChannelPresenterFactory {
    private final ChannelFragment fragment;

    public ChannelPresenterFactory(ChannelFragment kioskChannelFragment) {
        this.fragment = kioskChannelFragment;
    }

    public final ChannelArticleAdapter createPresenter(ApiUriBuilder purpleManagerRequestUrlBuilder, EventBus eventBus, FontLoader appResourcesManager, SubscriptionService kioskPurchasesManager, PlaceholderDrawableProvider channelPlaceholderDrawableManager) {
        // Throws IllegalStateException when the fragment has no arguments bundle, while a bundle
        // without the first-channel key yields false from getBoolean.
        Bundle arguments = this.fragment.getArguments();
        if (arguments == null) {
            throw new IllegalStateException("Required value was null.".toString());
        }
        return new ChannelArticleAdapter(purpleManagerRequestUrlBuilder, kioskPurchasesManager, eventBus, appResourcesManager, channelPlaceholderDrawableManager, arguments.getBoolean("ARGS_IS_FIRST_CHANNEL"));
    }
}
