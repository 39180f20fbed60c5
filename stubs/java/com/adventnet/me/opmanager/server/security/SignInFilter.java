// Stand-in for the server's sign-in: signs each new session in as a user of the stand-in database's Users
// table (request parameter "user", else the administrator) and puts into the session what the server's
// sign-in puts there: the user, the customer flag, the skin and the integrated products (their login URLs).
package com.adventnet.me.opmanager.server.security;

import com.adventnet.db.api.RelationalAPI;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SignInFilter implements Filter {

    public void init(FilterConfig config) {
    }

    public void destroy() {
    }

    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
        HttpSession session = ((HttpServletRequest) req).getSession();
        if (session.getAttribute("userName") == null) {
            try {
                signIn(session, req.getParameter("user"));
                // The width of the browser's screen, which the sign-in page reports (1024 when it reports none).
                session.setAttribute("ScreenWidth", req.getParameter("ScreenWidth") == null ? "1024" : req.getParameter("ScreenWidth"));
            } catch (SQLException e) {
                throw new ServletException(e);
            }
        }
        chain.doFilter(req, res);
    }

    private static void signIn(HttpSession session, String user) throws SQLException {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT USERNAME, ISCUSTOMER, SKIN FROM Users WHERE USERNAME = ?")) {
            ps.setString(1, user == null ? "admin" : user);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return;
                }
                session.setAttribute("userName", rs.getString(1));
                session.setAttribute("isCustomer", String.valueOf(rs.getBoolean(2)));
                if (rs.getString(3) != null) {
                    session.setAttribute("selectedskin", rs.getString(3));
                }
            }
        }
        try (ResultSet rs = RelationalAPI.getInstance().executeQuery("SELECT NAME, LOGINURL FROM IntegratedProducts")) {
            while (rs.next()) {
                if ("FWA".equals(rs.getString(1))) {
                    session.setAttribute("fwconfigured", "true");
                    session.setAttribute("fwloginurl", rs.getString(2));
                } else if ("DE".equals(rs.getString(1))) {
                    session.setAttribute("deconfigured", "true");
                    session.setAttribute("deLoginUrl", rs.getString(2));
                } else if ("SD".equals(rs.getString(1))) {
                    session.setAttribute("sdConfigured", "true");
                }
            }
        }
    }
}
