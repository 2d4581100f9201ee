package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.purple.presenter.PurplePresenterActivity;
import com.raltalor.purple.android.app.purple.presenter.PresenterModule;

import kotlin.Metadata;

@Metadata(
   mv = {1, 1, 16},
   d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bg\u0018\u00002\u00020\u0001:\u0001\u0006J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0007"},
   d2 = {"Lcom/raltalor/purple/android/app/purple/PurplePresenterActivityComponent;", "", "inject", "", "purplePresenterActivity", "Lcom/raltalor/purple/android/app/purple/presenter/PurplePresenterActivity;", "Builder", "app-purple_release"}
)
public interface PurplePresenterActivityComponent {
	void inject(PurplePresenterActivity purplePresenterActivity);

	public interface Builder {
		PurplePresenterActivityComponent build();

		PurplePresenterActivityComponent.Builder presenterModule(PresenterModule module);
	}
}
