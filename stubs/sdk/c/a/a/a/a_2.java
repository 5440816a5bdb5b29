// Stand-in for an obfuscated string helper c.a.a.a.a_2 (StringUtils.isEmpty): a(text) is true for
// null or "".
package c.a.a.a;

/**
 * 字符串工具。
 */
public class a_2 {

	private a_2() {
	}

	/**
	 * isEmpty(text)
	 */
	public static boolean a(CharSequence text) {
		return text == null || text.length() == 0;
	}
}
