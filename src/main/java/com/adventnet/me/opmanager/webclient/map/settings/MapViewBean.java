package com.adventnet.me.opmanager.webclient.map.settings;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * The form of the map view: the map, its layout (the selected view) and the order of its devices.
 */
public class MapViewBean extends ActionForm {

	private String mapName;
	private String selectedName;
	private String sortByOption;

	/** Clears the form for a new request of the mapping. */
	public void initialize(ActionMapping mapping) {
		mapName = null;
		selectedName = null;
		sortByOption = null;
	}

	/** Starts the form on the map. */
	public void init(String mapName) {
		this.mapName = mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public void setSelectedName(String selectedName) {
		this.selectedName = selectedName;
	}

	public void setSortByOption(String sortByOption) {
		this.sortByOption = sortByOption;
	}
}
