/*
 * Shows one centered text message saying there is no Wi-Fi, in place of the composer list.
 */
package com.raltalor.purple.android.app.purple.connect.composer;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Shown instead of the composer list while there is no Wi-Fi.
 */
public final class NoConnectivityFragment extends Fragment {

    /**
     * Creates the fragment through newInstance.
     */
    public static final Companion companion = new Companion(null);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final TextView message = new TextView(inflater.getContext());
        message.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The text view fills the screen and is centered, so the message appears in the middle.
        message.setGravity(Gravity.CENTER);
        message.setText(PurpleResourceIds.single_issue_no_wifi_message);
        return message;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final NoConnectivityFragment newInstance() {
            return new NoConnectivityFragment();
        }
    }
}
