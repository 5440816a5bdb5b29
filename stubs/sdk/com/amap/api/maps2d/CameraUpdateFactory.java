/*
 * Only these four camera changes are offered in this stub, while the AMap 2D library's factory
 * also has zoomIn, zoomOut and newLatLng.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

/**
 * Stand-in for the AMap 2D camera change factory: plain, no real service.
 */
public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate zoomTo(final float zoom) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition c, int w, int h, float d) {
				return new CameraPosition(c.target, AMap.clampZoom(zoom), c.tilt, c.bearing);
			}
		};
	}

	public static CameraUpdate changeLatLng(final LatLng target) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition c, int w, int h, float d) {
				return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
			}
		};
	}

	public static CameraUpdate newCameraPosition(final CameraPosition position) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition c, int w, int h, float d) {
				return new CameraPosition(position.target, AMap.clampZoom(position.zoom),
						position.tilt, position.bearing);
			}
		};
	}

	/**
	 * Centres the bounds and takes the largest zoom that shows them inside the view less the
	 * padding. Before the view has a size only the centre changes.
	 */
	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition c, int w, int h, float d) {
				double x1 = AMap.mercX(bounds.southwest.longitude), x2 = AMap.mercX(bounds.northeast.longitude);
				double y1 = AMap.mercY(bounds.northeast.latitude), y2 = AMap.mercY(bounds.southwest.latitude);
				LatLng centre = new LatLng(AMap.latOf((y1 + y2) / 2), AMap.lngOf((x1 + x2) / 2));
				float zoom = c.zoom;
				int aw = w - 2 * padding, ah = h - 2 * padding;
				if (aw > 0 && ah > 0) {
					double span = Math.max((x2 - x1) / aw, (y2 - y1) / ah);
					zoom = span <= 0 ? AMap.MAX_ZOOM
							: (float) Math.floor(Math.log(1.0 / (span * AMap.TILE * d)) / Math.log(2));
				}
				return new CameraPosition(centre, AMap.clampZoom(zoom), c.tilt, c.bearing);
			}
		};
	}
}
