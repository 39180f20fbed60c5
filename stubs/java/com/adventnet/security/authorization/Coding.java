// Stand-in for the server's identifier coding: text written as a number in base 36 (digits and lower-case
// letters), so it fits into an identifier.
package com.adventnet.security.authorization;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

public class Coding {

    /** The text's UTF-8 bytes read as one unsigned number, written in base 36; "0" for empty text. */
    public static String convertToNewBase(String text) {
        return new BigInteger(1, text.getBytes(StandardCharsets.UTF_8)).toString(36);
    }
}
