package com.adventnet.me.opmanager.webclient.theme;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * The colours of a skin that charts drawn for it use: the wall (plot outline and 3D wall) and the font colour.
 * A skin without colours of its own gets those of the default skin.
 */
public class ThemeObject {

	private static final Map<String, ThemeObject> THEMES = new HashMap<String, ThemeObject>();

	static {
		THEMES.put("default", new ThemeObject(new Color(194, 222, 246), new Color(10, 70, 135)));
		THEMES.put("blue", new ThemeObject(new Color(176, 202, 232), new Color(0, 51, 102)));
	}

	public final Color wallColor;
	public final Color fontColor;

	private ThemeObject(Color wallColor, Color fontColor) {
		this.wallColor = wallColor;
		this.fontColor = fontColor;
	}

	/** The colours of the skin (the session's selected skin). */
	public static ThemeObject getInstance(String skin) {
		ThemeObject theme = THEMES.get(skin);
		return theme == null ? THEMES.get("default") : theme;
	}
}
