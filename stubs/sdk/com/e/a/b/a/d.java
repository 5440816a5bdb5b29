// Stand-in for the Universal-Image-Loader enum ImageScaleType under its obfuscated name
// com.e.a.b.a.d: the constant the app uses, as the served UIL 1.9.5 ImageScaleType value.
package com.e.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 图片缩放方式（UIL ImageScaleType）。
 */
public final class d {

	public static final ImageScaleType EXACTLY_STRETCHED = ImageScaleType.EXACTLY_STRETCHED;

	private d() {
	}
}
