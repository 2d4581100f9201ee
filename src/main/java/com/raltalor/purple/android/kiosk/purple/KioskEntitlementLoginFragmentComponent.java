package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.purple.entitlement.EntitlementLoginFragment;
import com.raltalor.purple.android.kiosk.purple.entitlement.LoginPresenterProvider;

import kotlin.Metadata;

@Metadata(d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bg\u0018\u00002\u00020\u0001:\u0001\u0006J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0007", d2 = {"Lcom/raltalor/purple/android/kiosk/purple/KioskEntitlementLoginFragmentComponent;", "", "inject", "", "kioskEntitlementLoginFragment", "Lcom/raltalor/purple/android/kiosk/purple/entitlement/KioskEntitlementLoginFragment;", "Builder", "app-purple_release"}, mv = {1, 1, 16})
public interface KioskEntitlementLoginFragmentComponent
{
	void inject(EntitlementLoginFragment kioskEntitlementLoginFragment);

	interface Builder
	{
		Builder setModule(LoginPresenterProvider loginPresenterProvider);

		KioskEntitlementLoginFragmentComponent build();
	}
}
