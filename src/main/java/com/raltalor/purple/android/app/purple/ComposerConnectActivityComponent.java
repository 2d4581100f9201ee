package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.purple.connect.composer.ComposerApiFactory;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerConnectActivity;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerConnectFragment;


public interface ComposerConnectActivityComponent {
    
    /**
     * Injects the dependencies to the composerConnectActivity.
     */
    void inject(ComposerConnectActivity composerConnectActivity);
    
    /**
     * Injects the dependencies to the composerConnectFragment.
     */
    void inject(ComposerConnectFragment composerConnectFragment);
    
    /**
     * Builds a new instance of the composerConnectActivity component
     */
    interface Builder {
        
        Builder setModule(ComposerApiFactory composerConnectModule);
        
        ComposerConnectActivityComponent build();
    }
}
