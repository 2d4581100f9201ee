/*
 * Single-method contract that turns an issue and one item of its content into a Uri.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.net.Uri;

import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueContent;

public interface KioskUriBuilder {
    Uri buildUri(IssueBase issue, IssueContent issueContent);
}
