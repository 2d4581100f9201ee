/*
 * Fragment that forwards its lifecycle callbacks to a PresenterHolder, which creates the presenter
 * through this fragment's getBinding and registers it with the hosting PresenterRegistry. onAttach
 * must store the host before onCreate passes it to init, and the view is handed over only after
 * onViewCreated and the subclass's onViewReady. The destroy, pause and view-clearing calls run
 * before the matching super call, while resume and start run after it, so the presenter is active
 * only while the fragment is.
 */
package com.raltalor.purple.android.presenter.storytelling;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltalor.purple.android.kiosk.purple.BindingProvider;
import com.raltalor.purple.android.presenter.Presenter;
import com.raltalor.purple.android.presenter.PresenterFactory;
import com.raltalor.purple.android.presenter.PresenterHolder;
import com.raltalor.purple.android.presenter.PresenterRegistry;
import com.raltalor.purple.android.ui.BaseFragment;

/**
 * Abstract base fragment which implements basic presenter functionality.
 */
public abstract class BasePresenterFragment<V, T extends Presenter<V>> extends BaseFragment implements BindingProvider<V, T> {

    private final PresenterHolder<V, T> presenterDelegate = new PresenterHolder<V, T>();

    /**
     * The factory the holder calls to build the presenter, delegating to the subclass's
     * getBinding.
     */
    private final PresenterFactory<T> presenterCallback = this::getBinding;

    private PresenterRegistry host;

    @Override
    public void onAttach(Context context) {
        // Runs before super.onAttach and before the host check, so subclasses can read arguments
        // early; it runs even when the context turns out not to be a PresenterRegistry.
        attachHost(context);
        super.onAttach(context);
        // The host is required because init and destroy both take it; attaching to any other
        // context throws.
        if (context instanceof PresenterRegistry) {
            host = (PresenterRegistry) context;
        } else {
            throw new IllegalStateException(String.format("%s must be attached to an Activity that implements %s",
                    getClass().getSimpleName(), PresenterRegistry.class.getSimpleName()));
        }
    }

    /**
     * Called to attach a host to the fragment.
     */
    protected abstract void attachHost(Context context);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is passed on so the holder can restore the presenter after
        // recreation; host is already set by onAttach.
        presenterDelegate.init(host, savedInstanceState, presenterCallback);
    }

    @Override
    public void onDestroy() {
        presenterDelegate.destroy(host);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        presenterDelegate.clearView();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        presenterDelegate.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterDelegate.resume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        presenterDelegate.saveState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenterDelegate.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop is forwarded after the super call, unlike pause, which is forwarded before it.
        presenterDelegate.stop();
    }

    /**
     * Called when the view is ready.
     */
    protected void onViewReady(View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady(view, savedInstanceState);
        // The view is set last so the presenter sees the subclass views built in onViewReady.
        presenterDelegate.setView(getPresenter());
    }

    /**
     * Returns the view handed to the presenter.
     */
    public V getPresenter() {
        // Unchecked cast: subclasses must implement V or override this, otherwise the mismatch
        // surfaces where the presenter uses its view.
        return (V) this;
    }
}
