/*
 * Host contract that BaseFragment requires: an AppActivityView that exposes the AppComponent.
 */
package com.raltalor.purple.android.ui;

import com.raltalor.purple.android.app.AppActivityView;

public interface PresenterActivity extends AppActivityView {

    AppComponent getAppComponent();

}
