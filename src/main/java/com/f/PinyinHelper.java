/*
 * Converts a string into lowercase romanized text by looking up each CJK character in a
 * fixed-width dictionary file found through PinyinDictLocator. ASCII letters are lowercased and
 * kept with no separator. 〇 becomes "ling", and every other character is dropped.
 */
package com.f;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;

public abstract class PinyinHelper {
	public static String toPinyin(Context context, String zhongwen){
	    StringBuffer fullWord = new StringBuffer("");
        RandomAccessFile raf = null;

        // An IOException ends the loop and is swallowed, so the caller gets whatever was built
        // before the failure. A null input throws NullPointerException at length(), which is not
        // caught, and finally still closes the file.
        try {
            raf = new RandomAccessFile(PinyinDictLocator.getDictFile(context), "r");
            for(int i=0; i<zhongwen.length(); i++){
                int chartCode = zhongwen.charAt(i);
                if(chartCode>=65 && chartCode<=90){ //大写转为小写字母
                    chartCode += 32;
                    fullWord.append((char)chartCode);
                }else if(chartCode>=97 && chartCode<=122){//小写
                    fullWord.append((char)chartCode);
                }else if(chartCode == 12295){//〇
                    fullWord.append("ling").append(' ');
                }else if(chartCode>=0x4E00 && chartCode<=0x9FA5){//汉字
                    // Each character from 0x4E00 to 0x9FA5 owns a six-byte record, so U+4E01 is
                    // read from bytes 6 to 11. The record is decoded with the platform charset and
                    // trimmed of its padding.
                    int offset = (chartCode-0x4E00)*6;
                    raf.seek(offset);//跳到指定字所在的文件位置(每个字占用6个字节)
                    byte[] buff = new byte[6];
                    raf.read(buff);
                    String positions = new String(buff);
                    String pinyin = positions.trim();
                    fullWord.append(pinyin).append(' ');
                }
            }

        } catch (IOException e) {

        } finally{
            try {
                if(raf != null)
                    raf.close();
            } catch (IOException e) {

            }
        }
        // Trim removes the space left after the last syllable.
        return fullWord.toString().trim();
	}
}
