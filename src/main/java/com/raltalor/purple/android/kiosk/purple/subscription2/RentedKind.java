/*
 * Shared access kind; the private constructor keeps INSTANCE the only one.
 */
package com.raltalor.purple.android.kiosk.purple.subscription2;

import com.raltalor.purple.android.kiosk.IssueAccessKind;

public class RentedKind extends IssueAccessKind {

    public static final RentedKind INSTANCE = new RentedKind();

    private RentedKind() {
    }
}
