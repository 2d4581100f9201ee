// Stand-in for the RenderScript support library (androidx.renderscript, not served): RSRuntimeException, carrying the platform's.
package androidx.renderscript;

public class RSRuntimeException extends RuntimeException {

    /**
     * Built from a cause, whose message it keeps. The library's RSRuntimeException has only a
     * String constructor.
     */
    public RSRuntimeException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
