// Stand-in for the kiosk/content backend: the access endpoints (receipts, subscription codes, entitlement login); they refuse everything but the one grant a test makes.
package kioskserver;

import com.google.gson.Gson;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Decides on access. No code, receipt, login or token passes, except those of the single grant
 * that a test sets with {@link KioskServer#grantForTest}: its code (as a subscription code, a
 * receipt or a user name) and the access token made for it.
 */
final class AccessGate {

    /** An answer: the HTTP status and a JSON body (empty for none). */
    static final class Reply {

        final int status;

        final String json;

        Reply(int status, String json) {
            this.status = status;
            this.json = json;
        }
    }

    private static final class Grant {

        final String code;

        final String token;

        final List<String> issueIds;

        final long since = System.currentTimeMillis();

        Grant(String code, String token, List<String> issueIds) {
            this.code = code;
            this.token = token;
            this.issueIds = issueIds;
        }

        /** Whether one of the comma-separated parts of {@code value} is the code or the token. */
        boolean isIn(String value) {
            return value != null && (parts(value).contains(code) || parts(value).contains(token));
        }
    }

    private static volatile Grant grant;

    private final Gson gson = new Gson();

    static void grant(String code, String... issueIds) {
        if (code == null || code.isEmpty()) {
            throw new IllegalArgumentException("a grant needs a code");
        }
        byte[] random = new byte[16];
        new SecureRandom().nextBytes(random);
        StringBuilder token = new StringBuilder();
        for (byte b : random) {
            token.append(String.format("%02x", b));
        }
        grant = new Grant(code, token.toString(), List.of(issueIds));
    }

    static void revoke() {
        grant = null;
    }

    /** The access token the grant's login gets, null without a grant. */
    static String grantedToken() {
        Grant current = grant;
        return current != null ? current.token : null;
    }

    /**
     * GET v3/subscription: for the grant's code or token in {@code receipt}, a receipt valid for a
     * day naming its issues and the other codes as invalid; else 403.
     */
    Reply subscription(Map<String, String> query) {
        Grant current = grant;
        String receipt = query.get("receipt");
        if (current == null || !current.isIn(receipt)) {
            return error(403, 8, "No access for this receipt");
        }
        List<String> invalid = new ArrayList<>(parts(receipt));
        invalid.removeAll(List.of(current.code, current.token));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("startDate", current.since);
        body.put("endDate", current.since + TimeUnit.DAYS.toMillis(1));
        body.put("availableIssues", current.issueIds);
        body.put("invalidReceiptPart", invalid.isEmpty() ? null : String.join(",", invalid));
        return new Reply(200, gson.toJson(body));
    }

    /** POST v3/entitlement/login: the grant's code as user name logs in; everything else is wrong credentials. */
    Reply login(Map<String, String> form) {
        Grant current = grant;
        if (current == null || !current.code.equals(form.get("username"))) {
            return error(401, 4, "Wrong user name or password");
        }
        return authorization(current);
    }

    /** POST v2/entitlement/logout: logging out needs no access. */
    Reply logout(Map<String, String> form) {
        return new Reply(200, "");
    }

    /** GET v3/entitlement/verifyLogin: only the grant's token is a valid login. */
    Reply verifyLogin(Map<String, String> query) {
        return byToken(query.get("accessToken"));
    }

    /** POST entitlement/oauth/refresh: only the grant's token refreshes. */
    Reply refresh(Map<String, String> query) {
        return byToken(query.get("refreshToken"));
    }

    /** Whether a download of a paid issue carries the grant's code or token and the grant names the issue. */
    boolean mayDownload(String issueId, Map<String, String> query) {
        Grant current = grant;
        return current != null && current.issueIds.contains(issueId) && current.isIn(query.get("receipt"));
    }

    private Reply byToken(String token) {
        Grant current = grant;
        if (current == null || !current.token.equals(token)) {
            return error(403, 8, "Invalid token");
        }
        return authorization(current);
    }

    private Reply authorization(Grant current) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("accessToken", current.token);
        body.put("roles", current.issueIds);
        return new Reply(200, gson.toJson(body));
    }

    /** The error body the app reads into EntitlementException: a code and a message. */
    private Reply error(int status, int code, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        return new Reply(status, gson.toJson(body));
    }

    private static List<String> parts(String value) {
        return Arrays.asList(value.split(","));
    }
}
