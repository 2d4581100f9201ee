/*
 * Carries an entitlement error code and message, either filled by Gson from a failed call's error
 * body or set through the constructor. describe turns the code into the text the user sees. Codes
 * 2 to 8 each map to their own localized string; any other code falls back to the message and then
 * to the unknown error text.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;

/**
 * An error the entitlement server reported (read from the error body of a failed call), or a
 * local failure with code {@link #UNKNOWN}.
 */
public class EntitlementException extends Exception {

    /**
     * Compared in describe against the code field that Gson reads from the error body.
     */
    public static final int UNKNOWN = 1;
    public static final int SYSTEM = 2;
    public static final int PARAMETER = 3;
    public static final int WRONG_CREDENTIALS = 4;
    public static final int WRONG_PASSWORD = 5;
    public static final int USER_DEACTIVATED = 6;
    public static final int INSTALLATION_LIMIT_EXCEEDED = 7;
    public static final int AUTHENTICATION_ERROR = 8;

    /**
     * Filled from the JSON key code; a value outside 2 to 8, such as 1 or 0, reaches the default
     * branch of describe.
     */
    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String errorMessage;

    /**
     * The message also goes to Exception, so for exceptions built here getMessage and the stored
     * message agree.
     */
    public EntitlementException(int code, String errorMessage, Throwable cause) {
        super(errorMessage, cause);
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    /**
     * The text shown to the user: the localized message for a known code, else the server's
     * message, else the unknown error text.
     */
    public String describe(Context context) {
        // The server's message is used only for codes without their own string; a known code
        // always gives its localized text, whatever the server sent.
        switch (code) {
            case SYSTEM:
                return context.getString(PurpleResourceIds.entitlement_error_system);
            case PARAMETER:
                return context.getString(PurpleResourceIds.entitlement_error_parameter);
            case WRONG_CREDENTIALS:
                return context.getString(PurpleResourceIds.entitlement_error_wrong_credentials);
            case WRONG_PASSWORD:
                return context.getString(PurpleResourceIds.entitlement_error_wrong_password);
            case USER_DEACTIVATED:
                return context.getString(PurpleResourceIds.entitlement_error_user_deactivated);
            case INSTALLATION_LIMIT_EXCEEDED:
                return context.getString(PurpleResourceIds.entitlement_error_installation_limit_exceeded);
            case AUTHENTICATION_ERROR:
                return context.getString(PurpleResourceIds.entitlement_error_authentication_error);
            // Example: code 4 gives the wrong-credentials string; code 1 with message "Token
            // expired" gives that message; code 9 with an empty or null message gives the
            // unknown-error string.
            default:
                if (!TextUtils.isEmpty(errorMessage)) {
                    return errorMessage;
                }
                return context.getString(PurpleResourceIds.entitlement_error_unknown);
        }
    }
}
