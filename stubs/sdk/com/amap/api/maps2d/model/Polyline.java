package com.amap.api.maps2d.model;

/**
 * Stand-in for the AMap 2D polyline: plain, no real service.
 */
public final class Polyline {

	/** The map side of a polyline (the stand-in's AMap). */
	public interface Owner {
		void removePolyline(Polyline polyline);
	}

	private final PolylineOptions options;
	private final Owner owner;

	public Polyline(PolylineOptions options, Owner owner) {
		this.options = options;
		this.owner = owner;
	}

	public PolylineOptions getOptions() {
		return options;
	}

	public void remove() {
		owner.removePolyline(this);
	}
}
