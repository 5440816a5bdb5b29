package com.velvinia.news.mobile.view;

import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * category : 组件--字母排序
 * describe : 继承SectionIndexer，实现方法
 *            1.根据索引（字母）找索引所在的数组中哪个位置
 *            2.根据position获取该位置元素所在的数组中是第几个
 *            3.返回显示分段的列表 数组形式
 */
public class ArraySectionIndexer implements SectionIndexer {

    /**
     * 存放索引 如：A,B,C,Z
     */
    private final String[] sectionNames;

    /**
     * 总共的列表数量
     */
    private final int totalCount;

    /**
     * 索引位置
     */
    private final int[] sectionOffsets;


    /**
     * @param sections  各分段的名称（如A~Z），为null的项会被替换为空字符串，长度必须与counts一样
     * @param counts  相对应分段下的元素个数
     */
    public ArraySectionIndexer(String[] sections, int[] counts) {
        if ((sections == null) || (counts == null)) {
            throw new NullPointerException();
        }

        if (sections.length != counts.length) {
            throw new IllegalArgumentException(
                    "The sections and counts arrays must have the same length");
        }

        // The caller's array is kept and changed in place: nulls are replaced and names are
        // trimmed, and getSections returns the same array.
        this.sectionNames = sections;
        this.sectionOffsets = new int[counts.length];
        int offset = 0;


        int i = 0;
        for (; i < counts.length; i++) {
            if (this.sectionNames[i] == null) {
                this.sectionNames[i] = "";

            } else {
                this.sectionNames[i] = this.sectionNames[i].trim();
            }
            // Offsets are running sums of the counts. Example: counts {3,0,2} give offsets {0,3,3}
            // and totalCount 5.
            this.sectionOffsets[i] = offset;
            offset += counts[i];
        }


        /**
         * 总共的列表数量
         */
        this.totalCount = offset;
    }

    /**
     * 得到section位置
     * @param sectionIndex
     * @return
     */
    public int getPositionForSection(int sectionIndex) {
        if ((sectionIndex < 0) || (sectionIndex >= this.sectionNames.length))
            return -1;

        return this.sectionOffsets[sectionIndex];
    }

    public int getSectionForPosition(int position)
    {
        // Returns -1 for any position outside 0..totalCount-1.
        if ((position < 0) || (position >= this.totalCount)) {
            return -1;
        }

        // A miss returns -(insertion point)-1, so -index-2 gives the section before it. Example:
        // offsets {0,3,5} and position 4 give -3, then section 1. When empty sections share an
        // offset, an exact hit moves on to the last of them, which is the one holding the item.
        int index = Arrays.binarySearch(this.sectionOffsets, position);
        while (index >= 0 && index + 1 < this.sectionOffsets.length
                && this.sectionOffsets[index + 1] == position) {
            index++;
        }

        return index >= 0 ? index : -index - 2;
    }

    public Object[] getSections() {
        return this.sectionNames;
    }
}
