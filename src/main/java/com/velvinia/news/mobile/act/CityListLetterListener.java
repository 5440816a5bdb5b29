/*
 * Scrolls the pinned city list to the section for the letter touched on the side bar, using the
 * section indexer built from the loaded groups.
 */
package com.velvinia.news.mobile.act;

import com.velvinia.news.mobile.view.BladeView;

class CityListLetterListener implements BladeView.LetterChangeListener{
    final CityListAct activity;

    CityListLetterListener(CityListAct act){
        this.activity=act;
    }

    @Override
    public void onLetterChanged(String letter) {
        if(null != letter) {
            int index ;
            if(letter.equals("热")){
                index = 1;
            }else {
                // Index in this string: '0' is 0, '1' is 1 and letters start at 2, so C gives 4. A
                // letter not in the string gives -1.
                index ="01ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter);
            }
            int position = activity.sectionIndexer.getPositionForSection(index);
            int posIndex = activity.letterIndex.indexOf(letter);
            if(index == 1){
                // A jump to the hot cities lands two rows past the section position.
                activity.pinnedListView.setSelection(position + index+1);
            }else {
                if (index!=-1&&activity.letterIndex.toString().contains(letter)) {
                    // The offset reduces to position + posIndex + 1. This jump only happens for
                    // letters found in both the index string and letterIndex.
                    activity.pinnedListView.setSelection(position + index+1 - (index - posIndex));
                }
            }
        }
    }
}
