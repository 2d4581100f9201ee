/*
 * Accepts every issue and publication during kiosk synchronization: both filter hooks that
 * KioskSynchronizer consults return true unconditionally, so nothing is skipped.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;

import com.raltalor.purple.android.kiosk.database.KioskDataSource;

public class AcceptAllFilter extends KioskSynchronizer {

    public AcceptAllFilter(KioskDataSource database) {
        super(database);
    }

    @Override
    protected boolean shouldSyncIssue(Issue issue) {
        return true;
    }

    @Override
    protected boolean shouldSyncPublication(Publication publication) {
        return true;
    }
}
