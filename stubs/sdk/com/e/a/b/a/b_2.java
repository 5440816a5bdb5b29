// Stand-in for the Universal-Image-Loader FailReason under its obfuscated name com.e.a.b.a.b_2: the
// served UIL 1.9.5 FailReason.
package com.e.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 图片加载失败原因（UIL FailReason）。
 */
public class b_2 extends FailReason {

	public b_2(FailReason reason) {
		super(reason.getType(), reason.getCause());
	}
}
