// Stand-in for the server's device categories: rows of the stand-in database's Category table, each with the
// category it belongs to (its parent; a top category is its own) and the map that shows its devices.
package com.adventnet.me.opmanager.server.category;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CategoryHandler {

    private static final CategoryHandler INSTANCE = new CategoryHandler();

    public static CategoryHandler getInstance() {
        return INSTANCE;
    }

    /** The names of the categories, in their order (a new list the caller may change). */
    public List getAllCategories() {
        List names = new ArrayList();
        for (Object category : getAllCategoriesInfo()) {
            names.add(((CategoryObject) category).getName());
        }
        return names;
    }

    /** The categories, in their order. */
    public List getAllCategoriesInfo() {
        List categories = new ArrayList();
        try (ResultSet rs = RelationalAPI.getInstance().executeQuery(
                "SELECT NAME, MAPNAME, MAPDISPLAY FROM Category ORDER BY POSITION, NAME")) {
            while (rs.next()) {
                categories.add(new CategoryObject(rs.getString(1), rs.getString(2), rs.getString(3)));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return categories;
    }

    /** The category the category belongs to (itself for a top category), or null for one the server does not know. */
    public String getParentCategory(String category) {
        return query("SELECT PARENTCATEGORY FROM Category WHERE NAME = ?", category);
    }

    /** The category whose devices the map shows, or null when the map shows no category. */
    public String getCategoryForMap(String mapName) {
        return query("SELECT NAME FROM Category WHERE MAPNAME = ?", mapName);
    }

    private static String query(String sql, String value) {
        return RelationalAPI.queryValue(sql, value);
    }

    /** Whether the server has the category. */
    public boolean isCategoryPresent(String category) {
        return category != null && query("SELECT NAME FROM Category WHERE NAME = ?", category) != null;
    }

    /** The map that shows the category's devices, or null for a category the server does not know. */
    public String getMapName(String category) {
        return query("SELECT MAPNAME FROM Category WHERE NAME = ?", category);
    }

    /** Whether the category is one a user added (under one of the server's own categories). */
    public boolean isCustomCategory(String category) {
        return "TRUE".equalsIgnoreCase(query("SELECT ISCUSTOM FROM Category WHERE NAME = ?", category));
    }

    /** Removes a custom category and its map; the server's own categories stay. */
    public void removeCategory(String category) {
        try (PreparedStatement map = RelationalAPI.getInstance().getConnection().prepareStatement(
                "DELETE FROM NetMap WHERE MAPNAME = (SELECT MAPNAME FROM Category WHERE NAME = ? AND ISCUSTOM)");
             PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "DELETE FROM Category WHERE NAME = ? AND ISCUSTOM")) {
            map.setString(1, category);
            map.executeUpdate();
            ps.setString(1, category);
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
