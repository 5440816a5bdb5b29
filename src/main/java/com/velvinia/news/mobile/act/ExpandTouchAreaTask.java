/*
 * Enlarges the tap area of one view in LoginAct by giving its parent a TouchDelegate. The
 * delegate's rectangle is the view's hit rect grown by four separate offsets. It must run after
 * layout, because before then getHitRect yields an empty rect.
 */
package com.velvinia.news.mobile.act;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

class ExpandTouchAreaTask implements Runnable {

    final LoginAct activity;

    private final int topOffset, bottomOffset;
    private final int leftOffset, rightOffset;
    private final View targetView;

    ExpandTouchAreaTask(LoginAct activity, View view, int topOffset,
                        int bottomOffset, int leftOffset, int rightOffset) {
        this.activity = activity;
        this.targetView = view;
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
    }

    @Override
    public void run() {
        final Rect rect = new Rect();
        targetView.setEnabled(true);
        targetView.getHitRect(rect);
        // Each offset moves its edge outward. For example, a hit rect of left 10, top 20, right
        // 60, bottom 50 with every offset 8 becomes 2, 12, 68, 58.
        rect.top -= topOffset;
        rect.bottom += bottomOffset;
        rect.left -= leftOffset;
        rect.right += rightOffset;
        // The rect is in the parent's coordinates, which is what a delegate set on the parent
        // expects. A parent holds only one TouchDelegate, so a later task for a sibling view
        // replaces this one.
        TouchDelegate touchDelegate = new TouchDelegate(rect, targetView);
        // The delegate is attached only when the parent is a View, and it goes on the parent.
        if (View.class.isInstance(targetView.getParent())) {
            ((View) targetView.getParent())
                    .setTouchDelegate(touchDelegate);
        }
    }
}
