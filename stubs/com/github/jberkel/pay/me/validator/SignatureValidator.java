// Stand-in for pay-me (com.github.jberkel.pay.me, never published): checks a purchase's signed data.
package com.github.jberkel.pay.me.validator;

public interface SignatureValidator {
    boolean validate(String signedData, String signature);
}
