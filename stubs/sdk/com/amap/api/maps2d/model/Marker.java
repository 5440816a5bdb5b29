package com.amap.api.maps2d.model;

/**
 * Stand-in for the AMap 2D marker: plain, no real service. It remembers its options; the map that
 * made it shows, hides and removes it.
 */
public final class Marker {

	/** The map side of a marker (the stand-in's AMap). */
	public interface Owner {
		void showInfoWindow(Marker marker);

		void hideInfoWindow(Marker marker);

		boolean isInfoWindowShown(Marker marker);

		void removeMarker(Marker marker);
	}

	private final MarkerOptions options;
	private final Owner owner;

	public Marker(MarkerOptions options, Owner owner) {
		this.options = options;
		this.owner = owner;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public String getTitle() {
		return options.getTitle();
	}

	public String getSnippet() {
		return options.getSnippet();
	}

	/** The options the marker was added with. */
	public MarkerOptions getOptions() {
		return options;
	}

	public void showInfoWindow() {
		owner.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		owner.hideInfoWindow(this);
	}

	public boolean isInfoWindowShown() {
		return owner.isInfoWindowShown(this);
	}

	public void remove() {
		owner.removeMarker(this);
	}
}
