/*
 * Unchecked exception carrying a message and optionally a cause, so callers need not declare it.
 */
package app.lifecycle;

public class LifecycleException extends RuntimeException {

    public LifecycleException(String detailMessage) {
        super(detailMessage);
    }

    public LifecycleException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
