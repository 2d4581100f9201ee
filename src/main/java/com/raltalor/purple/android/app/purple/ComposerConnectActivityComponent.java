package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.purple.connect.composer.ComposerApiFactory;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerConnectActivity;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerConnectFragment;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 16}, d1 = {"\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bg\u0018\u00002\u00020\u0001:\u0001\nJ\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u0007H&J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\tH&\u00a8\u0006\u000b"}, d2 = {"Lcom/raltalor/purple/android/app/purple/ComposerConnectActivityComponent;", "", "inject", "", "composerConnectActivity", "Lcom/raltalor/purple/android/app/purple/connect/composer/ComposerConnectActivity;", "composerConnectBaseFragment", "Lcom/raltalor/purple/android/app/purple/connect/composer/ComposerConnectBaseFragment;", "composerConnectFragment", "Lcom/raltalor/purple/android/app/purple/connect/composer/ComposerConnectFragment;", "Builder", "app-purple_release"})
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
