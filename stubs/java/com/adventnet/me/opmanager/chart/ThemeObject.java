// Stand-in for the server's skin theme: the wall (plot outline and 3D wall) and font colours of the charts drawn for a
// skin; every skin gets the server's default chart colours, one shared object a skin.
package com.adventnet.me.opmanager.chart;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class ThemeObject {

    private static final Map THEMES = new HashMap();

    public Color wallColor = new Color(194, 222, 246);
    public Color fontColor = new Color(10, 70, 135);

    public static synchronized ThemeObject getInstance(String skin) {
        ThemeObject theme = (ThemeObject) THEMES.get(skin);
        if (theme == null) {
            theme = new ThemeObject();
            THEMES.put(skin, theme);
        }
        return theme;
    }
}
