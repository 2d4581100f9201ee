/*
 * Models a logout result as two cases: a shared Success singleton, or an Error that carries the
 * server's message.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

import com.raltalor.purple.android.kiosk.entitlement.EntitlementObserver;

/**
 * The result of a logout: the local session is cleared in both cases, an error only tells what
 * the server said.
 */
public abstract class PurpleLogoutOutcome implements EntitlementObserver {

    /**
     * The private constructor lets only the nested classes extend this type, so Success and Error
     * are the only outcomes.
     */
    private PurpleLogoutOutcome() {
    }

    public static final class Success extends PurpleLogoutOutcome {
        /**
         * Success holds no state, so this single instance is reused for every successful logout.
         */
        public static final Success INSTANCE = new Success();

        private Success() {
        }
    }

    public static final class Error extends PurpleLogoutOutcome {
        private final String message;

        public Error(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
