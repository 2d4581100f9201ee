/*
 * Single shared empty state of IssueAccessKind; the private constructor keeps INSTANCE the only
 * one.
 */
package com.raltalor.purple.android.kiosk.purple.subscription2;

import com.raltalor.purple.android.kiosk.IssueAccessKind;

public class AdStateEmpty extends IssueAccessKind {

    public static final AdStateEmpty INSTANCE = new AdStateEmpty();

    private AdStateEmpty() {

    }
}
