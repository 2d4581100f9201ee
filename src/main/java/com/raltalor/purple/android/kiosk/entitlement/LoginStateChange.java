/*
 * Immutable value pairing a login state with the reason it changed. Both parts are required at
 * construction. Equality, hashing and the text form are all derived from exactly these two fields,
 * so two changes with the same state and reason are interchangeable as map keys or set members.
 */
package com.raltalor.purple.android.kiosk.entitlement;

import kotlin.jvm.internal.Intrinsics;

public final class LoginStateChange {

    private final EntitlementManager.LoginState loginState;
    private final EntitlementManager.LoginStateChangeReason reason;

    public LoginStateChange(EntitlementManager.LoginState loginState, EntitlementManager.LoginStateChangeReason reason) {
        // Both checks throw at once on null, so an instance never holds a null field.
        Intrinsics.checkParameterIsNotNull(loginState, "loginState");
        Intrinsics.checkParameterIsNotNull(reason, "reason");
        this.loginState = loginState;
        this.reason = reason;
    }

    public final EntitlementManager.LoginState getLoginState() {
        return this.loginState;
    }

    public final EntitlementManager.LoginStateChangeReason getReason() {
        return this.reason;
    }

    @Override
    public boolean equals(Object o) {
        // Returns true at once for the same reference. Otherwise it is true only for another
        // LoginStateChange whose state and reason both match.
        if (this != o) {
            if (o instanceof LoginStateChange) {
                LoginStateChange other = (LoginStateChange) o;
                if (Intrinsics.areEqual(this.loginState, other.loginState) && Intrinsics.areEqual(this.reason, other.reason)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        EntitlementManager.LoginState loginState = this.loginState;
        // Hash is 31 * state hash + reason hash, mirroring the two fields compared in equals so
        // equal objects hash alike.
        int hash = (loginState != null ? loginState.hashCode() : 0) * 31;
        EntitlementManager.LoginStateChangeReason reason = this.reason;
        if (reason != null) {
            return hash + reason.hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        return "LoginStateChange(loginState=" + this.loginState + ", reason=" + this.reason + ")";
    }
}
