/*
 * Hosts the settings screens in a single container. When content is set, the activity titles its
 * action bar, shows the up arrow, colours the toolbar and adds a root SettingsFragment if the
 * container is empty. Each nested preference screen opens as another SettingsFragment pushed onto
 * the back stack. Callers obtain a launch intent through the static createIntent.
 */
package com.raltalor.purple.android.app.purple.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.raltalor.purple.android.app.purple.ColorResources;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.app.purple.ActivityComponent;
import com.raltalor.purple.android.app.purple.PurpleBaseActivity;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.color.ColorUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SettingsActivity extends PurpleBaseActivity implements PreferenceFragmentCompat.OnPreferenceStartScreenCallback
{
    public static final Companion Companion = new Companion(null);
    
    public static final Intent createIntent(Context context)
    {
        return Companion.createIntent(context);
    }
    
    @Override
    protected void setComponent(ActivityComponent component)
    {
        // Fills the activity's injected fields from the activity component.
        component.inject(this);
    }
    
    @Override
    public void onContentChanged()
    {
        super.onContentChanged();
        setActionBarTitleRes(PurpleResourceIds.settings);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The empty-container check keeps any fragment restored after recreation instead of
        // stacking a second root fragment on top of it.
        if (getSupportFragmentManager().findFragmentById(ViewIds.container_settings) == null) {
            getSupportFragmentManager().beginTransaction().replace(ViewIds.container_settings, new SettingsFragment()).commit();
        }
        ViewGroup toolbarGroup = this.toolbar;
        if (toolbarGroup != null) {
            // withAlpha with 1.0 makes the colour fully opaque, even if the resource colour
            // carries transparency.
            toolbarGroup.setBackgroundColor(ColorUtils.withAlpha(ContextCompat.getColor(this, ColorResources.app_actionbar_background_color), 1.0F));
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // If updateOrientationLock returns true, onCreate stops before setting the layout, so
        // onContentChanged and the fragment setup do not run.
        if (updateOrientationLock()) {
            return;
        }
        setContentView(LayoutResources.activity_settings);
    }
    
    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat preferenceFragmentCompat, PreferenceScreen preferenceScreen)
    {
        Fragment fragment = new SettingsFragment();
        Bundle arguments = new Bundle();
        // This argument tells the new fragment which nested screen to use as its root.
        arguments.putString("androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT", preferenceScreen.getKey());
        fragment.setArguments(arguments);
        // The screen key serves as both fragment tag and back-stack name, so Back returns to the
        // parent screen.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(ViewIds.container_settings, fragment, preferenceScreen.getKey()).addToBackStack(preferenceScreen.getKey());
        transaction.commit();
        // Returning true tells the preference framework that the screen change has been handled.
        return true;
    }
    
    public static final class Companion
            extends mu.KLogging
    {
        private Companion() {}
        
        public Companion(DefaultConstructorMarker marker)
        {
            this();
        }
        
        public final Intent createIntent(Context context)
        {
            return new Intent(context, SettingsActivity.class);
        }
    }
}
