package com.adventnet.me.opmanager.webclient.util;

import com.adventnet.me.opmanager.server.category.CategoryHandler;

import java.util.List;

/**
 * The graph and report pages' helpers: the device categories they offer.
 */
public class WebClientGraphUtil {

	private static final WebClientGraphUtil INSTANCE = new WebClientGraphUtil();

	public static WebClientGraphUtil getInstance() {
		return INSTANCE;
	}

	/** The names of the server's device categories, in the server's order. */
	public String[] getCategory() {
		List categories = CategoryHandler.getInstance().getAllCategories();
		return (String[]) categories.toArray(new String[categories.size()]);
	}
}
