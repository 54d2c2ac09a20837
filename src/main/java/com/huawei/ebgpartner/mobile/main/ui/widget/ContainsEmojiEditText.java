/*
 * Text field whose only input filter strips emoji from every insertion, whether typed, pasted or
 * set in code.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * @Description:不接受表情符号的输入框（弹幕输入）
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        initFilter();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFilter();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFilter();
    }

    /**
     * Typed or pasted text loses its emoji; the other characters are kept.
     */
    private void initFilter() {
        setFilters(new InputFilter[] {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                    int dstart, int dend) {
                // Stays null until the first emoji is met, then starts as the text before it and
                // collects every later non-emoji char; e.g. "ab", an emoji, then "c" yields "abc",
                // and an all-emoji insertion yields an empty result.
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (isEmojiChar(c)) {
                        if (kept == null) {
                            kept = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (kept != null) {
                        kept.append(c);
                    }
                }
                // null keeps the source unchanged.
                return kept;
            }
        }});
    }

    /**
     * Surrogate halves (emoji beyond the basic plane) and the symbol, dingbat and variation
     * blocks count as emoji.
     */
    private static boolean isEmojiChar(char c) {
        // Every surrogate char is rejected, so both halves of any character outside the basic
        // plane are removed, whether it is an emoji or not.
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || (c >= 0xFE00 && c <= 0xFE0F)
                || c == 0x200D || c == 0x20E3;
    }
}
