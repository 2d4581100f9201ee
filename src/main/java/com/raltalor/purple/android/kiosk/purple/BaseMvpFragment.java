/*
 * Ties a presenter's lifetime to the fragment. It requires the activity to be a PresenterRegistry
 * and hands that registry, the saved state and a factory to a PresenterHolder in onCreate. Each
 * later lifecycle step is forwarded to the holder after the superclass has handled it. The
 * fragment itself is set as the presenter's view once the view exists, and that view is cleared in
 * onDestroyView, while the registry is given back to the holder only in onDestroy.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltalor.purple.android.presenter.Presenter;
import com.raltalor.purple.android.presenter.PresenterHolder;
import com.raltalor.purple.android.presenter.PresenterFactory;
import com.raltalor.purple.android.presenter.PresenterRegistry;

public abstract class BaseMvpFragment<V, T extends Presenter<V>> extends KioskComponentFragment implements BindingProvider<V, T> {
    /**
     * One holder per fragment instance, created with the fragment, so the same holder sees every
     * lifecycle call from onCreate to onDestroy.
     */
    private final PresenterHolder<V, T> presenterDelegate = new PresenterHolder<>();
    /**
     * Null until onAttach succeeds; onCreate and onDestroy pass it to the holder, so both depend
     * on onAttach having run first.
     */
    private PresenterRegistry host;
    /**
     * The delegate calls getBinding through this factory only when it needs a new presenter.
     */
    private final PresenterFactory<T> viewCallback = this::getBinding;

    protected void onViewReady(View view, @Nullable Bundle bundle) {
    }

    public T getPresenter() {
        return this.presenterDelegate.getPresenter();
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PresenterRegistry) {
            this.host = (PresenterRegistry) context;
            return;
        }
        // Any other context fails at attach time, with the fragment's simple class name in the
        // message.
        throw new IllegalStateException(String.format("%s must be attached to an Activity that implements %s", new Object[]{getClass().getSimpleName(), PresenterRegistry.class.getSimpleName()}));
    }

    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.presenterDelegate.init(this.host, bundle, this.viewCallback);
    }

    public void onDestroy() {
        super.onDestroy();
        this.presenterDelegate.destroy(this.host);
    }

    public void onDestroyView() {
        super.onDestroyView();
        this.presenterDelegate.clearView();
    }

    public void onPause() {
        super.onPause();
        this.presenterDelegate.pause();
    }

    public void onResume() {
        super.onResume();
        this.presenterDelegate.resume();
    }

    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The holder writes into the same bundle that Android later hands back to onCreate on
        // re-creation, where init receives it again.
        this.presenterDelegate.saveState(bundle);
    }

    public void onStart() {
        super.onStart();
        this.presenterDelegate.start();
    }

    public void onStop() {
        super.onStop();
        this.presenterDelegate.stop();
    }

    @SuppressWarnings("unchecked")
    public final void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Subclass view setup in onViewReady is finished before setView is called on the holder.
        onViewReady(view, bundle);
        // The fragment itself is attached as the view; getMvpView() is only called here.
        getMvpView();
        // The cast is unchecked, so a subclass must implement V itself; a mismatch only shows up
        // where the view is used as V.
        this.presenterDelegate.setView((V) this);
    }

    @SuppressWarnings("unchecked")
    public V getMvpView() {
        return (V) this;
    }
}
