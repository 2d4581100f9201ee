/*
 * Component contract that injects a ChannelFragment; its Builder takes a ChannelPresenterFactory
 * as the fragment module before build returns the component.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.purple.channel.ChannelPresenterFactory;
import com.raltalor.purple.android.kiosk.purple.channel.ChannelFragment;

public interface KioskChannelFragmentComponent {

    void inject(ChannelFragment kioskChannelFragment);

    interface Builder {

        /**
         * Returns the builder so the call can be chained into build.
         */
        Builder fragmentModule(ChannelPresenterFactory channelFragmentModule);

        KioskChannelFragmentComponent build();
    }
}
