// Stand-in for com.mindprod.base64.Base64u, written for this project from its caller
// (function/Encryption.java): URL-safe Base64 (A-Z a-z 0-9 '-' '_') with '*' as the padding character.
package com.mindprod.base64;

import java.util.Base64;

public class Base64u {

    public String encode(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes).replace('=', '*');
    }

    /** Whitespace such as line breaks is ignored. */
    public byte[] decode(String text) {
        return Base64.getUrlDecoder().decode(text.replaceAll("\\s", "").replace('*', '='));
    }
}
