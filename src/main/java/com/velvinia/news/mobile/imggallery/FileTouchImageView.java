/*
 * Subclasses UrlTouchImageView without adding behaviour; the constructor and setUrl just forward
 * their arguments to the parent.
 */
package com.velvinia.news.mobile.imggallery;

import android.content.Context;
import android.util.AttributeSet;

public class FileTouchImageView extends UrlTouchImageView {
    public FileTouchImageView(Context context, AttributeSet attr){
        super(context, attr);
    }

    @Override
    public void setUrl(String url) {
        super.setUrl(url);
    }
}
