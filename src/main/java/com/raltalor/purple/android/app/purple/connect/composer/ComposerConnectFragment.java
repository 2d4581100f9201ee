/*
 * Lists the composers found on the local network and, when one is picked, downloads its content
 * and opens it in the reader. The discovered services come from the activity-scoped
 * ComposerConnectViewModel into the adapter. A row click fetches the composer's kiosk on an IO
 * thread and shows a download dialog for the first issue found. A content manager listener opens
 * PurplePresenterActivity when that download completes. The listener and the Rx subscriptions are
 * set up in onViewCreated and released in onDestroyView, so those two must stay paired.
 */
package com.raltalor.purple.android.app.purple.connect.composer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltalor.purple.android.app.ActionBarConfig;
import com.raltalor.purple.android.app.purple.ComposerConnectActivityComponent;
import com.raltalor.purple.android.app.purple.connect.DownloadProgressDialogFragment;
import com.raltalor.purple.android.app.purple.connect.composer.bonjour.ResolvedServiceInfo;
import com.raltalor.purple.android.app.purple.presenter.PurplePresenterActivity;
import com.raltalor.purple.android.content.ContentFileEntry;
import com.raltalor.purple.android.content.ContentManagerListener;
import com.raltalor.purple.android.content.ContentManagerListenerAdapter;
import com.raltalor.purple.android.content.ContentPackage;
import com.raltalor.purple.android.content.ContentPackageState;
import com.raltalor.purple.android.kiosk.purple.model.KioskAPI;
import com.raltalor.purple.android.kiosk.purple.model.entities.ContentBundleEntity;
import com.raltalor.purple.android.kiosk.purple.model.network.IssueDto;
import com.raltalor.purple.android.kiosk.purple.model.network.KioskDto;
import com.raltalor.purple.android.kiosk.purple.model.network.PublicationDto;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import retrofit2.Retrofit;

/**
 * Lists the composers found on the local network; picking one downloads the content it offers and
 * opens it in the reader.
 */
public final class ComposerConnectFragment extends ComposerConnectBaseFragment {

    /**
     * Creates the fragment and gives access to the logger used when a kiosk cannot be loaded.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Content id of the Composer Connect preview: the placeholder publication and issue the
     * presenter builds for it (MultiIssuePresenter), joined as a content id.
     */
    public static final String composerConnectContentKey = "composerConnectPublication/composerConnectIssue";

    /**
     * Holds the click subscription and the kiosk requests. It is cleared rather than disposed in
     * onDestroyView, so it stays usable after the view is recreated.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    private ComposerAdapter adapter;

    /**
     * Opens the reader on the composer's content once its download has completed.
     */
    private final ContentManagerListener downloadListener = new ContentManagerListenerAdapter() {
        @Override
        public void onContentPackageStateChanged(ContentPackage contentPackage, ContentPackageState oldState, ContentPackageState newState, Object tag) {
            // Every composer's package uses the same content id, so the reader opens for whichever
            // composer download completes, at the version stored in that package.
            if (composerConnectContentKey.equals(contentPackage.getId()) && newState == ContentPackageState.DOWNLOAD_COMPLETE) {
                startActivity(PurplePresenterActivity.createIntent(requireContext(), composerConnectContentKey, contentPackage.getVersion(), null));
            }
        }
    };

    @Override
    public void bindPresenter(@NonNull ComposerConnectActivityComponent component) {
        component.inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new ComposerAdapter(inflater.getContext());
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to the activity, so it is shared with the activity and its
        // other fragments and outlives this view.
        final ComposerConnectViewModel viewModel = ViewModelProviders.of(requireActivity(), getViewModelFactory()).get(ComposerConnectViewModel.class);
        viewModel.getViewState().observe(getViewLifecycleOwner(), services -> {
            if (services != null) {
                // The services are copied into a new list before they go to the adapter.
                adapter.setData(new ArrayList<>(services));
            }
        });
        // Each clicked service starts its own kiosk request; an earlier request is not cancelled
        // when another row is clicked.
        subscriptions.add(adapter.clicks().subscribe(this::openComposer));
        ((ComposerConnectActivity) requireActivity()).contentManager.attachListener(downloadListener);
    }

    /**
     * Reads the kiosk of the composer and downloads the content of its first issue.
     */
    @SuppressLint("CheckResult")
    private void openComposer(ResolvedServiceInfo serviceInfo) {
        // Builds a new HTTP client and Retrofit builder on every click, aimed at the host and port
        // of the chosen service.
        final ComposerApiFactory apiFactory = new ComposerApiFactory();
        final Retrofit.Builder retrofitBuilder = apiFactory.createRetrofitBuilder(apiFactory.createHttpClient(),
                apiFactory.createSerializer(apiFactory.getDateFormatPattern()));
        final KioskAPI kioskApi = KioskApiFactory.INSTANCE.createKioskApi(retrofitBuilder, serviceInfo);
        // The Retrofit call runs synchronously inside fromCallable on the IO scheduler, and the
        // result comes back on the main thread. A thrown exception or a null body (which
        // Single.fromCallable turns into an error) ends in the warning log.
        subscriptions.add(Single.fromCallable(() -> kioskApi.getKiosk().execute().body())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(kiosk -> showDownload(serviceInfo, kiosk),
                        error -> companion.getLogger().warn("Could not load the kiosk of " + serviceInfo + ": " + error.getMessage())));
    }

    private void showDownload(ResolvedServiceInfo serviceInfo, KioskDto kiosk) {
        // A kiosk without publications shows nothing.
        if (kiosk == null || kiosk.getPublications() == null) {
            return;
        }
        for (PublicationDto publication : kiosk.getPublications()) {
            // Publications without issues are skipped, and only the first issue of the first
            // usable publication is offered. For example, publications [A: no issues, B: issues
            // b1, b2] offer b1.
            if (publication.getIssues() == null || publication.getIssues().isEmpty()) {
                continue;
            }
            final IssueDto issue = publication.getIssues().get(0);
            final String contentUrl = KioskApiFactory.INSTANCE.getContentUrl(serviceInfo, new ContentBundleEntity());
            // The package and its single file are keyed by the issue id and carry the issue's
            // version and length, with the service name as title. The fixed id is what the
            // download listener matches on.
            final ContentPackage contentPackage = ContentPackage.builder()
                    .setId(composerConnectContentKey)
                    .setKey(issue.getIssueId())
                    .setVersion(issue.getVersion())
                    .setTitle(serviceInfo.getServiceName())
                    .addFileEntry(ContentFileEntry.builder()
                            .setKey(issue.getIssueId())
                            .setUrl(contentUrl)
                            .setVersion(issue.getVersion())
                            .setContentLength(issue.getContentLength())
                            .build())
                    .build();
            DownloadProgressDialogFragment.newInstance(contentPackage, composerConnectContentKey, true)
                    .show(getChildFragmentManager(), DownloadProgressDialogFragment.TAG);
            // Stops after the first issue so only one download dialog is shown.
            return;
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending kiosk requests and the click subscription before the view goes away.
        subscriptions.clear();
        ((ComposerConnectActivity) requireActivity()).contentManager.detachListener(downloadListener);
        super.onDestroyView();
    }

    @Override
    public ActionBarConfig getConfig() {
        return null;
    }

    @Override
    protected void onSaveViewState(Bundle outState) {
    }

    @Override
    protected void onRemoveViewReferences() {
        // The adapter is released with the view.
        adapter = null;
    }

    public static final class Companion extends mu.KLogging {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ComposerConnectFragment newInstance() {
            return new ComposerConnectFragment();
        }
    }
}
