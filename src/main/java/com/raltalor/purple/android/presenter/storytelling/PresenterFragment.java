/*
 * Ties a fragment to a presenter kept in the hosting activity's PresenterRegistry. onAttach first
 * lets the subclass prepare injection, then requires the activity to be a registry. onCreate hands
 * that registry, the saved state and createPresenter to a PresenterHolder, which finds or builds
 * the presenter. After that, each lifecycle callback forwards to the holder: the view is bound at
 * the end of onViewCreated and cleared before the view goes, and destroy is given the registry
 * again.
 */
package com.raltalor.purple.android.presenter.storytelling;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.kiosk.purple.BindingProvider;
import com.raltalor.purple.android.presenter.Presenter;
import com.raltalor.purple.android.presenter.PresenterHolder;
import com.raltalor.purple.android.presenter.PresenterRegistry;
import com.raltalor.purple.android.ui.BaseFragment;

import java.util.Collections;
import java.util.Map;

/**
 * Base of the content fragments of the reader: it creates or reuses the fragment's presenter
 * through the activity's presenter registry, passes the fragment lifecycle on to it, and binds the
 * fragment as its view once the view exists. A subclass supplies the presenter by overriding
 * {@link #createPresenter()} or {@link #getBinding()}.
 */
public abstract class PresenterFragment<V, T extends Presenter<V>> extends BaseFragment implements BindingProvider<V, T> {

    /**
     * Owns the presenter lookup and its lifecycle; every callback below goes through it.
     */
    private final PresenterHolder<V, T> presenterHolder = new PresenterHolder<>();

    /**
     * The attached activity seen as a registry; it is set in onAttach, so onCreate and onDestroy
     * rely on attach having run.
     */
    private PresenterRegistry host;

    /**
     * Called first in onAttach, to read the arguments and build what injection needs.
     */
    protected abstract void attachHost(Context context);

    /**
     * Called at the end of onAttach, when the host is known.
     */
    protected void onAttachContext(Context context) {
    }

    @Override
    public void onAttach(Context context) {
        // Runs before super.onAttach so a subclass can inject the fields that createPresenter
        // needs in onCreate.
        attachHost(context);
        super.onAttach(context);
        // A context that is not a PresenterRegistry fails here at attach time rather than later in
        // onCreate.
        if (!(context instanceof PresenterRegistry)) {
            throw new IllegalStateException(String.format("%s must be attached to an Activity that implements %s",
                    getClass().getSimpleName(), PresenterRegistry.class.getSimpleName()));
        }
        host = (PresenterRegistry) context;
        onAttachContext(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterHolder.init(host, savedInstanceState, this::createPresenter);
    }

    /**
     * Creates the presenter when the registry holds none for this fragment.
     */
    @NonNull
    public T createPresenter() {
        // Returns whatever the holder holds; a subclass that builds a new presenter overrides
        // this.
        return getBinding();
    }

    /**
     * The presenter bound to this fragment.
     */
    @NonNull
    @Override
    public T getBinding() {
        return presenterHolder.getPresenter();
    }

    public T getPresenter() {
        return presenterHolder.getPresenter();
    }

    /**
     * Called when the view is ready, before the presenter gets it.
     */
    protected void onViewReady(View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subclass hook runs first, so the views it looks up exist before the presenter is
        // given the view.
        onViewReady(view, savedInstanceState);
        // Unchecked cast: a subclass must itself implement V, or the presenter receives an object
        // of the wrong type.
        presenterHolder.setView((V) this);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenterHolder.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterHolder.resume();
    }

    @Override
    public void onPause() {
        // Pause and stop reach the presenter before super, mirroring start and resume, which
        // forward after super.
        presenterHolder.pause();
        super.onPause();
    }

    @Override
    public void onStop() {
        presenterHolder.stop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        presenterHolder.saveState(outState);
    }

    @Override
    public void onDestroyView() {
        // The presenter loses the view before the fragment's views are torn down.
        presenterHolder.clearView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        presenterHolder.destroy(host);
        super.onDestroy();
    }

    /**
     * Drops the views the subclass holds; called when the view is destroyed.
     */
    protected abstract void releaseViews();

    @Override
    protected void releasePresenter() {
        releaseViews();
    }

    /**
     * The content fragments report their parameters through the fragment that hosts them.
     */
    @Override
    public Map<String, String> getAnalyticsParams() {
        return Collections.emptyMap();
    }

    /**
     * Child screens of a content fragment are shown by the fragment that hosts it.
     */
    @Override
    public void attachChildFragment(final Fragment fragment) {
        final Fragment parent = getParentFragment();
        if (parent instanceof BaseFragment) {
            ((BaseFragment) parent).attachChildFragment(fragment);
        } else {
            // Without a BaseFragment parent, the child is added to this fragment's child manager
            // with no container view, tagged by its simple class name.
            getChildFragmentManager().beginTransaction().add(fragment, fragment.getClass().getSimpleName()).commit();
        }
    }
}
