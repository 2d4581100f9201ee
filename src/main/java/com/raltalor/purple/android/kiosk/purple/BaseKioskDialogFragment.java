/*
 * Base for the kiosk dialog fragments: on attach it finds a FragmentComponent from the parent
 * fragment or the context and hands it to the subclass's bindHost. The constructor flag decides
 * whether this happens by itself in onAttach or only when a subclass calls attachHost.
 * onDestroyView empties the view cache after the superclass has torn the view down.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.app.purple.KioskComponent;
import com.raltalor.purple.android.di.BaseDialogFragment;

import java.util.HashMap;

public abstract class BaseKioskDialogFragment extends BaseDialogFragment {
    private HashMap _$_findViewCache;
    /**
     * True through the no-argument constructor; when false, onAttach skips binding and a subclass
     * has to call attachHost itself.
     */
    private final boolean autoAttachHost;

    protected abstract void bindHost(FragmentComponent fragmentComponent);

    public void clearCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Resolves the component from the parent fragment first, then from the context.
    private final FragmentComponent resolveHost(Context context) {
        Fragment parentFragment = getParentFragment();
        // A parent fragment that is a KioskComponent wins over the context, so a dialog shown from
        // such a fragment gets that fragment's component rather than the activity's.
        if (parentFragment instanceof KioskComponent) {
            return ((KioskComponent) parentFragment).getDataComponent();
        }
        if (context instanceof KioskComponent) {
            return ((KioskComponent) context).getDataComponent();
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Unknown parent fragment or context for ");
        Package classPackage = getClass().getPackage();
        // If the class has no Package, the message is never built and a NullPointerException
        // without text is thrown instead of the IllegalStateException.
        if (classPackage != null) {
            stringBuilder.append(classPackage.getName());
            stringBuilder.append('.');
            stringBuilder.append(getClass().getSimpleName());
            stringBuilder.append(": ");
            stringBuilder.append(parentFragment);
            stringBuilder.append(" / ");
            stringBuilder.append(context);
            throw new IllegalStateException(stringBuilder.toString());
        }
        throw new NullPointerException();
    }

    protected void attachHost(Context context) {
        bindHost(resolveHost(context));
    }

    public BaseKioskDialogFragment(boolean z) {
        this.autoAttachHost = z;
    }

    @Override
    public void onAttach(Context context) {
        // Binding runs before super.onAttach, so the injected fields are already set when the
        // superclass's attach logic runs.
        if (this.autoAttachHost) {
            attachHost(context);
        }
        super.onAttach(context);
    }

    public BaseKioskDialogFragment() {
        this(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }
}
