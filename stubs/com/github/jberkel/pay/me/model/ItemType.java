// Stand-in for pay-me (com.github.jberkel.pay.me, never published): the kinds of billing items.
package com.github.jberkel.pay.me.model;

public enum ItemType {
    INAPP,
    SUBS,
    UNKNOWN
}
