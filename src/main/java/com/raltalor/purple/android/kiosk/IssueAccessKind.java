/*
 * A base type with no members; its protected constructor limits creation to subclasses and classes
 * in this package.
 */
package com.raltalor.purple.android.kiosk;

/**
 * Kind of access a user holds to an issue (owned, rented, ...). Each kind is a singleton subclass,
 * so kinds are compared by identity and with instanceof.
 */
public abstract class IssueAccessKind {

    protected IssueAccessKind() {
    }
}
