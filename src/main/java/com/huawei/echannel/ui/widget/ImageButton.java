/*
 * Header button made of a centred ImageView and a centred TextView in a FrameLayout, with exactly
 * one of them visible. setImageResource shows the image and hides the text, and setText does the
 * reverse. It starts with the text hidden and is clickable, so the frame itself takes the taps.
 */
package com.huawei.echannel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 标题栏按钮: 显示一张图片或一段文字
 */
public class ImageButton extends FrameLayout {

    private ImageView imageView;

    private TextView textView;

    public ImageButton(Context context) {
        this(context, null);
    }

    public ImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        textView = new TextView(context);
        textView.setTextColor(0xFFFFFFFF);
        // The one-argument setTextSize takes scaled pixels (sp).
        textView.setTextSize(16);
        textView.setVisibility(View.GONE);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
        imageView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * 当前显示的内容控件(图片或文字)
     */
    public View getContentView() {
        // The image counts as current whenever the text is not visible, including before anything
        // has been set.
        return textView.getVisibility() == View.VISIBLE ? textView : imageView;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Both children follow the frame, so their enabled-state drawables and colours match it.
        imageView.setEnabled(enabled);
        textView.setEnabled(enabled);
    }
}
