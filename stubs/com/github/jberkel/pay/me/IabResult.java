// Stand-in for pay-me (com.github.jberkel.pay.me, never published): IabResult.
package com.github.jberkel.pay.me;

public class IabResult {

    private final Response response;
    private final String message;

    public IabResult(Response response, String message) {
        this.response = response;
        this.message = message;
    }

    public Response getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == Response.OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
