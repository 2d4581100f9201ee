/*
 * Shared access kind that PurchaseRegistry.hasOwnedKind looks for.
 */
package com.raltalor.purple.android.kiosk.purple.subscription2;

import com.raltalor.purple.android.kiosk.IssueAccessKind;

public class OwnedKind extends IssueAccessKind {

    public static final OwnedKind INSTANCE = new OwnedKind();

    private OwnedKind() {
    }

}
