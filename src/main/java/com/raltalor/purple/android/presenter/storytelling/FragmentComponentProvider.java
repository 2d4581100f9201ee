/*
 * Exposes an IssuePagerFragmentComponent from whatever object implements this interface.
 */
package com.raltalor.purple.android.presenter.storytelling;

public interface FragmentComponentProvider {
    IssuePagerFragmentComponent getFragmentComponent();
}
