/*
 * Feeds the channel pager with one ChannelFragment per publication, built on demand.
 * updatePublications replaces the list and the layout together. Because getItemPosition answers
 * POSITION_NONE, every existing page is dropped and rebuilt on that change, so no page keeps an
 * old publication or layout. The adapter owns its own copy of the list.
 */
package com.raltalor.purple.android.kiosk.purple.channel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.raltalor.purple.android.kiosk.purple.KioskFragmentFactory;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One page per channel publication. Each page gets the portrait and the landscape layout, so it
 * can follow the orientation.
 */
public class ChannelPagerAdapter extends FragmentStatePagerAdapter {

    private final KioskFragmentFactory fragmentFactory;

    /**
     * Own copy, filled only by updatePublications; the caller's list is never held.
     */
    private final List<Publication> publications = new ArrayList<>();

    /**
     * Null until the first updatePublications; getCount is 0 until then, so getItem is never asked
     * for a page before this is set.
     */
    private OrientationChannelConfig channelConfig;

    public ChannelPagerAdapter(FragmentManager fragmentManager, KioskFragmentFactory fragmentFactory) {
        super(fragmentManager);
        this.fragmentFactory = fragmentFactory;
    }

    public void updatePublications(List<Publication> publications, OrientationChannelConfig channelConfig) {
        this.publications.clear();
        this.publications.addAll(publications);
        this.channelConfig = channelConfig;
        // Together with POSITION_NONE this recreates all pages: replacing 5 publications with 3
        // leaves 3 fresh pages.
        notifyDataSetChanged();
    }

    public List<Publication> getPublications() {
        // Read-only view over the adapter's own list; it shows later updates but cannot change
        // them.
        return Collections.unmodifiableList(publications);
    }

    @Override
    public Fragment getItem(int position) {
        // Only the page at position 0 gets the true flag.
        return ChannelFragment.newInstance(publications.get(position), channelConfig, position == 0);
    }

    @Override
    public int getCount() {
        return publications.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt when the publications change.
        return POSITION_NONE;
    }
}
