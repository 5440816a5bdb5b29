// Stand-in for the Universal-Image-Loader FadeInBitmapDisplayer under its obfuscated name
// com.e.a.b.c.b_2: the served UIL 1.9.5 class.
package com.e.a.b.c;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 淡入显示（UIL FadeInBitmapDisplayer）。
 */
public class b_2 extends FadeInBitmapDisplayer {

	public b_2(int durationMillis) {
		super(durationMillis);
	}
}
