// Stand-in for the Universal-Image-Loader enum QueueProcessingType under its obfuscated name
// com.e.a.b.a.g: the constant the app uses, as the served UIL 1.9.5 value.
package com.e.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 任务处理顺序（UIL QueueProcessingType）。
 */
public final class g {

	public static final QueueProcessingType LIFO = QueueProcessingType.LIFO;

	private g() {
	}
}
