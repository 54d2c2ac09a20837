/*
 * Draws the 27 labels in B in equal vertical slots and turns touches into a selected index taken
 * from the finger's y. While pressed, the bar shows a translucent background and highlights the
 * chosen label. It reports each change of label once to the listener and to the optional TextView.
 * Lifting or cancelling clears the highlight and hides that TextView.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * <p>类说明：列表右侧的字母索引条
 * <p>类功能：</p>
 *          竖排画出 A-Z 和 #，手指按下或滑到某个字母时通知监听器，并在传入的 TextView 里放大显示该字母。
 */
public class SideBar extends View {

    /** 触摸字母变化的监听 */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Order matters: onDraw and dispatchTouchEvent both map slot i to B[i], and the listener
     * receives these exact strings.
     */
    public static final String[] B = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
        "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    /** Index of the letter under the finger, -1 when none. */
    private int choose = -1;

    private Paint paint = new Paint();

    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置显示当前字母的 TextView（可为 null）
     */
    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division can leave up to B.length - 1 pixels unused at the bottom, e.g. height
        // 550 gives slots of 20 with 10 px to spare.
        int singleHeight = height / B.length;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < B.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FF3399FF") : Color.parseColor("#FF666666"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(11 * density);
            float xPos = width / 2 - paint.measureText(B[i]) / 2;
            // The baseline sits at the bottom of slot i, so the text is drawn upward into its own
            // slot.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(B[i], xPos, yPos, paint);
            // reset clears every paint setting, which is why each iteration sets colour, typeface,
            // anti-aliasing and size again.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int oldChoose = choose;
        // The touched letter is the share of the bar's height above the finger.
        final int c = (int) (event.getY() / getHeight() * B.length);

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            choose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else {
            setBackgroundColor(Color.parseColor("#22000000"));
            // A move within the same slot is ignored, and y above or below the view gives an index
            // outside 0 to 26, which is skipped. For example, height 540 and y 110 give 110 / 540
            // * 27 = 5.5, truncated to 5, label F.
            if (oldChoose != c && c >= 0 && c < B.length) {
                if (onTouchingLetterChangedListener != null) {
                    onTouchingLetterChangedListener.onTouchingLetterChanged(B[c]);
                }
                if (mTextDialog != null) {
                    mTextDialog.setText(B[c]);
                    mTextDialog.setVisibility(View.VISIBLE);
                }
                choose = c;
                invalidate();
            }
        }
        // Consumes every event so the bar receives the whole gesture; onTouchEvent and any click
        // listener are bypassed.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }
}
