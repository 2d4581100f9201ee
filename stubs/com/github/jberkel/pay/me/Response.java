// Stand-in for pay-me (com.github.jberkel.pay.me, never published): the billing response codes the code and the stand-in use.
package com.github.jberkel.pay.me;

public enum Response {
    OK,
    USER_CANCELED,
    BILLING_UNAVAILABLE,
    IABHELPER_VERIFICATION_FAILED
}
