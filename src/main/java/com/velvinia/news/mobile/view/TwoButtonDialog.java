/*
 * Dialog with a message and two buttons, laid out like the titled variant but without a title.
 * Setters fill in the text and attach the listeners. show() hides the left button when no left
 * listener has been set.
 */
package com.velvinia.news.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;

public class TwoButtonDialog extends Dialog {

    private TextView messageView;
    private Button leftButton, rightButton;
    private View.OnClickListener leftClickListener, rightClickListener;

    public TwoButtonDialog(Context context, int theme) {
        super(context, theme);
        // The layout must provide the three ids looked up in initViews; otherwise the setters
        // throw a NullPointerException.
        setContentView(R.layout.box_dialog);
        initViews();
    }

    /**
     * 功能：初始化控件
     */
    private void initViews() {
        this.messageView = findViewById(R.id.tvwDialog);
        this.leftButton = findViewById(R.id.btnDialogLeft);
        this.rightButton = findViewById(R.id.btnDialogRight);
    }

    /**
     * 功能：设置左按钮点击事件回调
     */
    public void setLeftClickListener(View.OnClickListener l) {
        // The listener is stored so that show() can decide whether the left button is shown.
        this.leftClickListener = l;
        this.leftButton.setOnClickListener(l);
    }

    /**
     * 功能：设置左按钮文字
     */
    public void setLeftText(String text) {
        this.leftButton.setText(text);
    }

    /**
     * 功能：设置右按钮点击事件回调
     */
    public void setRightClickListener(View.OnClickListener l) {
        this.rightClickListener = l;
        this.rightButton.setOnClickListener(l);
    }

    /**
     * 功能：设置右按钮文字
     */
    public void setRightText(String text) {
        this.rightButton.setText(text);
    }

    /**
     * 功能：设置提示消息
     */
    public void setMessage(String text) {
        // Only String text is accepted here; there are no resource-id overloads as in the titled
        // dialog.
        this.messageView.setText(text);
    }


    @Override
    public void show() {
        // Without a left listener, the left button is removed from layout and the right button's
        // left margin is set to 0. The cast needs the right button to sit in a LinearLayout, and
        // the margin stays 0 on any later show().
        if (leftClickListener == null) {
            leftButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightButton.getLayoutParams();
            layoutParams.leftMargin = 0;
            rightButton.setLayoutParams(layoutParams);
        } else {
            leftButton.setVisibility(View.VISIBLE);
        }
        // The button setup has to come before super.show() so the first frame already has the
        // final layout.
        super.show();
    }
}
