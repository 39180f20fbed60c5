// Stand-in for the NetFlow add-on's sign-in helper. The add-on is not licensed (the licence checks always
// refuse), so it only passes a cookie on, as the client asks; it signs nobody in anywhere.
package com.adventnet.npm;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NPMAuthUtil {

    private static final NPMAuthUtil INSTANCE = new NPMAuthUtil();

    public static NPMAuthUtil getInstance() {
        return INSTANCE;
    }

    /** Sets the cookie on the response, for the whole site. */
    public void setCookie(HttpServletRequest request, HttpServletResponse response, String name, String value) {
        Cookie cookie = new Cookie(name, value);
        cookie.setPath("/");
        response.addCookie(cookie);
    }
}
