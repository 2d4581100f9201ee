/*
 * Base for kiosk fragments that obtain their dependency-injection component from their host
 * instead of building one. On attach, the component is looked up from the parent fragment, then
 * from a KioskIssuePreviewActivity context, then from createFallbackComponent; it is stored and
 * handed to the subclass's bindHost. Later calls to getDataComponent return that stored component,
 * so child fragments of this one can resolve the same component through the parent branch.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.raltalor.purple.android.app.purple.KioskComponent;
import com.raltalor.purple.android.di.BaseFragment;
import com.raltalor.purple.android.kiosk.purple.preview.KioskIssuePreviewActivity;

import de.psdev.asyncotto.EventBus;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class KioskComponentFragment extends BaseFragment implements KioskComponent {
    private FragmentComponent kioskContextActivityComponent;
    private HashMap viewCache;

    public EventBus eventBus;

    public ViewModelProvider.Factory viewModelFactory;

    /**
     * The parent fragment wins over the context: a KioskComponent parent is used even when the
     * activity is a KioskIssuePreviewActivity.
     */
    private final FragmentComponent resolveKioskComponent(Context context) {
        FragmentComponent dataComponent;
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof KioskComponent) {
            dataComponent = ((KioskComponent) parentFragment).getDataComponent();
        } else if (context instanceof KioskIssuePreviewActivity) {
            dataComponent = ((KioskIssuePreviewActivity) context).getDataComponent();
        } else {
            dataComponent = createFallbackComponent(parentFragment, context);
        }
        return dataComponent;
    }

    protected abstract void bindHost(FragmentComponent component);

    /**
     * Subclasses override this to supply a component for other hosts; left as is, attaching under
     * any other parent and context throws IllegalStateException.
     */
    protected FragmentComponent createFallbackComponent(Fragment fragment, Context context) {
        throw new IllegalStateException("Unknown parent fragment and context: " + fragment + " / " + context);
    }

    @Override
    public FragmentComponent getDataComponent() {
        FragmentComponent component = this.kioskContextActivityComponent;
        if (component != null) {
            return component;
        }
        // Reached when called before onAttachContext has stored a component.
        Intrinsics.throwUninitializedPropertyAccessException("kioskContextActivityComponent");
        throw null;
    }

    public final ViewModelProvider.Factory getViewModelFactory() {
        ViewModelProvider.Factory factory = this.viewModelFactory;
        if (factory != null) {
            return factory;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        throw null;
    }

    @Override
    protected final void onAttachContext(Context context) {
        this.kioskContextActivityComponent = resolveKioskComponent(context);
        FragmentComponent component = this.kioskContextActivityComponent;
        // A null from the resolved source stops attach with an uninitialized-property exception,
        // so bindHost never receives null.
        if (component != null) {
            bindHost(component);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("kioskContextActivityComponent");
            throw null;
        }
    }

    public void clearViewCache() {
        HashMap map = viewCache;
        if (map != null) {
            map.clear();
        }
    }

    public void refresh() {
    }

    /**
     * Called when the fragment is shown again with new arguments instead of being replaced; the
     * fragment acts on its (new) arguments here.
     */
    public void onInjectionComplete() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
