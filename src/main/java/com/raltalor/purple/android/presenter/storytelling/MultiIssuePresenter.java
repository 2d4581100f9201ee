/*
 * Loads the issue list for a MultiIssueView and reacts to one action URL. Attaching a view shows
 * loading, then delivers either the list or a no-issue notice on the main thread. loadIssues tries
 * the list kept from an earlier load, then the publication's issues from the kiosk catalog, then a
 * built preview issue for the Composer Connect content key. The handler is registered with the
 * ActionUrlManager between onResume and onPause.
 */
package com.raltalor.purple.android.presenter.storytelling;

import androidx.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.raltalor.purple.android.app.ActionUrl;
import com.raltalor.purple.android.app.ActionUrlHandler;
import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerConnectFragment;
import com.raltalor.purple.android.presenter.BasePresenter;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.purple.IssueUtils;
import com.raltalor.purple.android.kiosk.purple.model.ContentIdKt;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.PreviewIssue;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiIssuePresenter extends BasePresenter<MultiIssueView> implements ActionUrlHandler {
	private static final Logger logger = LoggerFactory.getLogger(MultiIssuePresenter.class);

	/**
	 * Holds the load started in setView; cleared in clearView.
	 */
	private final CompositeDisposable subscriptions = new CompositeDisposable();

	private final String contentId;
	private final String publicationId;
	/**
	 * Set by storedIssues after a successful non-empty catalog load and reused by cachedIssues;
	 * null until then.
	 */
	private List<IssueBase> issues;
	private final int version;
	private final KioskManager kioskManager;
	private final ActionUrlManager actionUrlManager;

	public MultiIssuePresenter(
			String contentId,
			int version,
			PresenterMode presenterMode,
			KioskManager kioskManager,
			ActionUrlManager actionUrlManager) {
		this.contentId = contentId;
		this.version = version;
		this.kioskManager = kioskManager;
		this.actionUrlManager = actionUrlManager;
		ContentIdKt.issueIdOf(contentId);
		// The publication id derived from the content id selects which catalog publication
		// storedIssues reads.
		this.publicationId = ContentIdKt.publicationIdOf(contentId);
	}

	private Observable<List<IssueBase>> cachedIssues() {
		// Completing empty when nothing is cached lets concatWith move on to the next source.
		return issues != null ? Observable.just(issues) : Observable.empty();
	}

	// Composer Connect previews are not stored, so a single placeholder issue is built for them.
	private Observable<List<IssueBase>> previewIssues() {
		// Deferred so the key comparison runs at subscription time.
		return Observable.defer(() -> {
			if (ComposerConnectFragment.composerConnectContentKey.equals(contentId)) {
				final Publication publication = new Publication();
				publication.setId("composerConnectPublication");
				final PreviewIssue previewIssue = new PreviewIssue();
				previewIssue.setVersion(version);
				previewIssue.setDisplayName("Composer Connect Preview");
				previewIssue.setId("composerConnectIssue");
				Issue issue = new Issue();
				issue.setPreviewIssue(previewIssue);
				issue.setIssueId("composerConnectIssue");
				issue.setPublicationId("composerConnectPublication");
				issue.setPublication(publication);
				previewIssue.setIssue(issue);
				// A one-element list holding the preview issue, linked both ways to its wrapping
				// Issue.
				return Observable.<IssueBase>just(previewIssue).toList().toObservable();
			}
			return Observable.empty();
		});
	}

	private Observable<List<IssueBase>> storedIssues() {
		// Maybe.fromCallable completes empty when findPublicationById returns null, so an unknown
		// publication emits nothing; an empty issue list is filtered out too, and in both cases
		// loadIssues falls through to the preview source. The copy into a new ArrayList widens the
		// element type to IssueBase.
		return Observable
				.defer(() -> kioskManager.getKioskSingle().flatMapMaybe(catalog -> Maybe.fromCallable(() -> IssueUtils.findPublicationById(catalog, publicationId)))
						.flattenAsObservable(Publication::getIssues)
						.toList()
						.toObservable()
						.map((issues) -> (List<IssueBase>) new ArrayList<IssueBase>(issues))
						.filter((issues) -> !issues.isEmpty())
						.doOnNext((issues) -> this.issues = issues));
	}

	@Override
	public void clearView() {
		// clear rather than dispose, so the composite stays usable for a later setView.
		subscriptions.clear();
		super.clearView();
	}

	// Cached issues first, then stored ones, then the Composer Connect preview.
	public Observable<List<IssueBase>> loadIssues() {
		// firstOrError keeps the first list emitted and stops there; if all three sources complete
		// empty the result is a NoSuchElementException, and an error from the kiosk lookup ends
		// the chain before the preview source is tried; setView turns either into onNoIssueFound.
		return cachedIssues()
				.concatWith(storedIssues())
				.concatWith(previewIssues())
				.firstOrError()
				.toObservable();
	}

	@Override
	public boolean handleActionUrl(@NonNull ActionUrl actionUrl) {
		// Throws NullPointerException if no view is attached.
		Preconditions.checkNotNull(view);

		String url = actionUrl.getUri().toString();

		// Only this exact URL string is handled; any other returns false.
		if ("pkapp:action/presentCurrentIssue".equals(url)) {
			view.popExternalFragment();
			return true;
		}
		return false;
	}

	@Override
	public void onPause() {
		actionUrlManager.removeActionUrlHandler(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		actionUrlManager.addActionUrlHandler(this);
	}

	@Override
	public void setView(MultiIssueView view) {
		super.setView(view);
		view.showLoading();
		// The load runs on an RxJava scheduler and the results are delivered on the main thread.
		// On error the loading state is hidden and the view is told that no issue was found.
		subscriptions.add(loadIssues()
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						(issues) -> {
							view.hideLoading();
							view.setIssues(issues);
						},
						e -> {
							logger.warn("Error loading issues: {}", e.getMessage(), e);
							view.hideLoading();
							view.onNoIssueFound();
						}));
	}
}
