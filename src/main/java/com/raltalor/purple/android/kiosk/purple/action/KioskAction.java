/*
 * Base for parcelable kiosk actions that are launched through an IntentLauncher. Each action may
 * carry the action it was started from. The parent is the first value written to the Parcel, so
 * subclasses call super before writing their own fields.
 */
package com.raltalor.purple.android.kiosk.purple.action;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class KioskAction implements Parcelable {

    private final KioskAction parentAction;

    protected KioskAction() {
        this((KioskAction) null);
    }

    protected KioskAction(final KioskAction parentAction) {
        this.parentAction = parentAction;
    }

    protected KioskAction(final Parcel in) {
        // Uses this class's loader so the parent's concrete subclass can be loaded when it is read
        // back.
        this.parentAction = in.readParcelable(KioskAction.class.getClassLoader());
    }

    public abstract void launch(IntentLauncher intentLauncher);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(this.parentAction, flags);
    }
}
