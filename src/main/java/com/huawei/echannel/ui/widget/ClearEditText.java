/*
 * Text field with a clear icon on its right that shows only while the field is focused and not
 * empty; tapping the icon empties the text. The view registers itself as its own focus listener
 * and text watcher. It forwards focus changes and after-change events to the optional
 * onFouceseChangeListerner and TextChangedLister.
 */
package com.huawei.echannel.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.huawei.echannel.R;

/**
 * 带清除按钮的输入框: 有内容且获得焦点时右侧显示清除图标, 点击清空
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    /** 焦点变化回调 */
    public interface onFouceseChangeListerner {
        void onFocusChange(View v, boolean hasFocus);
    }

    /** 输入变化回调 */
    public interface TextChangedLister {
        void afterTextChanged(Editable s);
    }

    private Drawable clearDrawable;

    private onFouceseChangeListerner changeListerner;

    private TextChangedLister textChangedLister;

    /**
     * Tracks focus so onTextChanged can tell whether the icon may be shown.
     */
    private boolean hasFoucs;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 is the right-hand compound drawable; one set in the layout becomes the icon,
        // otherwise search_clean is used.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.search_clean);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without these the icon
        // would have no size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // The view takes the only focus-listener slot itself, so outside code receives focus
        // changes through setChangeListerner instead.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setChangeListerner(onFouceseChangeListerner changeListerner) {
        this.changeListerner = changeListerner;
    }

    public void setTextChangedLister(TextChangedLister textChangedLister) {
        this.textChangedLister = textChangedLister;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area runs from where the total right padding begins, which covers the icon,
            // to where the plain padding begins; example: width 500, total right padding 60 and
            // padding 10 accept x between 440 and 490.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                // Emptying the text fires onTextChanged, which hides the icon while the field is
                // focused.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        setClearIconVisible(hasFocus && getText().length() > 0);
        if (changeListerner != null) {
            changeListerner.onFocusChange(v, hasFocus);
        }
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // An unfocused field keeps the icon hidden even when its text is set by code.
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textChangedLister != null) {
            textChangedLister.afterTextChanged(s);
        }
    }
}
