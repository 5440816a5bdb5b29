/*
 * Gives callers a real File for the pinyin dictionary, copying the bundled asset into the files
 * directory on the first call and reusing that copy on later calls.
 */
package com.f;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拼音字典文件的位置。字典随应用放在 assets/pinyin.dat（U+4E00~U+9FA5 每字 6 字节的小写拼音，
 * 不足补空格）；RandomAccessFile 只能读真实文件，所以第一次用时复制到应用的 files 目录。
 */
public class PinyinDictLocator {
	static final String DICT_NAME = "pinyin.dat";

	public static File getDictFile(Context context) throws IOException {
		File file = new File(context.getFilesDir(), DICT_NAME);
		if (!file.exists()) {
			// The copy goes to a .tmp file and is renamed only after every byte is written, so a
			// copy broken off midway never passes the exists() check.
			File temp = new File(context.getFilesDir(), DICT_NAME + ".tmp");
			InputStream in = context.getAssets().open(DICT_NAME);
			OutputStream out;
			try {
				out = new FileOutputStream(temp);
			} catch (IOException e) {
				in.close();
				throw e;
			}
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			temp.renameTo(file);
		}
		return file;
	}
}
