// Stand-in for the Universal-Image-Loader Md5FileNameGenerator under its obfuscated name
// com.e.a.a.a.b.c_2: the served UIL 1.9.5 class.
package com.e.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/**
 * MD5 缓存文件名（UIL Md5FileNameGenerator）。
 */
public class c_2 extends Md5FileNameGenerator {
}
