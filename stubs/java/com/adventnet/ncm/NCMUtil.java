// Stand-in for the configuration manager's utility: it is installed when the stand-in database's
// IntegratedProducts table has an NCM row.
package com.adventnet.ncm;

import com.adventnet.db.api.RelationalAPI;

import java.sql.ResultSet;
import java.sql.SQLException;

public class NCMUtil {

    public static boolean isNCMInstalled() throws SQLException {
        try (ResultSet rs = RelationalAPI.getInstance().executeQuery(
                "SELECT COUNT(*) FROM IntegratedProducts WHERE NAME = 'NCM'")) {
            return rs.next() && rs.getInt(1) > 0;
        }
    }
}
