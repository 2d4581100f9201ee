/*
 * Callbacks MultiIssuePresenter drives for loading state, the loaded list, no-issue case and
 * fragment popping.
 */
package com.raltalor.purple.android.presenter.storytelling;

import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;

import java.util.List;

public interface MultiIssueView {
	void setIssues(List<IssueBase> issues);
	void popExternalFragment();
	void hideLoading();
	void showLoading();
	void onNoIssueFound();
}
