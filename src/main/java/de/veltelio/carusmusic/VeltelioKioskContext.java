package de.veltelio.carusmusic;

import android.app.Application;

import app.library.model.LibraryEntry;

import com.google.common.collect.Lists;
import de.psdev.licensesdialog.model.Notice;
import com.raltalor.purple.android.kiosk.purple.PurpleKioskContext;

import de.veltelio.carusmusic.resources.RawIds;

import java.util.Collection;
import java.util.Collections;

public class VeltelioKioskContext extends PurpleKioskContext {

    public VeltelioKioskContext(Application application) {
        super(application);
    }

    /**
     * Adds the Superpowered license and the licenses listed in the app resources to the entries
     * returned by the super class.
     *
     * @return this kiosk's library entries
     */
    @Override
    public Collection<Notice> getNotices() {
        // Copies the parent's entries into a new list, so adding here leaves the parent's
        // collection untouched.
        final Collection<Notice> entries = Lists.newArrayList(super.getNotices());
        SuperpoweredLicense superpoweredLicense = new SuperpoweredLicense();
        // Superpowered is listed with an empty description and comes before the resource-listed
        // licenses.
        entries.add(new LibraryEntry("superpowered", "http://superpowered.com", "", superpoweredLicense));
        entries.addAll(loadNotices(application.getResources(), RawIds.licenses));
        // Callers get a read-only view; adding to it throws UnsupportedOperationException.
        return Collections.unmodifiableCollection(entries);
    }

}
