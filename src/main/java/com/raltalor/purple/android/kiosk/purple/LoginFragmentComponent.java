package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.entitlement.LoginMode;
import com.raltalor.purple.android.kiosk.purple.entitlement.HtmlEntitlementLoginFragment;

import kotlin.Metadata;

@Metadata(d1 = {"\u0000\u0018\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\bg\u0018\u00002\u00020\u0001:\u0001\u0006J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0007"}, d2 = {"Lcom/raltalor/purple/android/kiosk/purple/KioskHtmlEntitlementLoginFragmentComponent;", "", "inject", "", "htmlEntitlementLoginFragment", "Lcom/raltalor/purple/android/kiosk/purple/entitlement/HtmlEntitlementLoginFragment;", "Builder", "app-purple_release"}, mv = {1, 1, 16})
public abstract interface LoginFragmentComponent {
    
    public abstract void inject(HtmlEntitlementLoginFragment htmlEntitlementLoginFragment);
    
    public static abstract interface LoginFragmentComponentBuilder {
        
        public abstract LoginFragmentComponentBuilder loginMode(LoginMode loginMode);
        
        public abstract LoginFragmentComponentBuilder fragment(HtmlEntitlementLoginFragment htmlEntitlementLoginFragment);
        
        public abstract LoginFragmentComponent build();
    }
}
