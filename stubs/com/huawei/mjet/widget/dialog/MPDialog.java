/*
 * Stand-in for the mjet framework's MPDialog: a Dialog built in code with a title, a scrolling
 * body text and up to three buttons; a button shows once it is given a text. The buttons report
 * BUTTON_NEGATIVE (left), BUTTON_NEUTRAL (middle) and BUTTON_POSITIVE (right).
 */
package com.huawei.mjet.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class MPDialog extends Dialog implements IDialog {

    private final TextView titleView;
    private final TextView bodyView;
    private final LinearLayout bottomView;
    private final Button leftButton;
    private final Button middleButton;
    private final Button rightButton;

    public MPDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(dp(context, 280));

        titleView = new TextView(context);
        titleView.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(pad, pad, pad, pad / 2);
        root.addView(titleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ScrollView scroll = new ScrollView(context);
        bodyView = new TextView(context);
        bodyView.setTextColor(Color.rgb(0x42, 0x42, 0x42));
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        bodyView.setPadding(pad, pad / 2, pad, pad);
        scroll.addView(bodyView);
        root.addView(scroll, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        bottomView = new LinearLayout(context);
        bottomView.setOrientation(LinearLayout.HORIZONTAL);
        bottomView.setGravity(Gravity.END);
        bottomView.setPadding(pad / 2, 0, pad / 2, pad / 2);
        leftButton = addButton(context, DialogInterface.BUTTON_NEGATIVE);
        middleButton = addButton(context, DialogInterface.BUTTON_NEUTRAL);
        rightButton = addButton(context, DialogInterface.BUTTON_POSITIVE);
        bottomView.setVisibility(View.GONE);
        root.addView(bottomView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    private Button addButton(Context context, int which) {
        Button button = new Button(context);
        button.setVisibility(View.GONE);
        button.setTag(Integer.valueOf(which));
        bottomView.addView(button, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    private void bind(final Button button, String text, final DialogInterface.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(MPDialog.this, ((Integer) button.getTag()).intValue());
                } else {
                    dismiss();
                }
            }
        });
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    @Override
    public void setBodyText(String body) {
        bodyView.setText(body);
    }

    @Override
    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    @Override
    public void setBottomVisibility(int visibility) {
        bottomView.setVisibility(visibility);
    }

    @Override
    public void setLeftButton(String text, DialogInterface.OnClickListener listener) {
        bind(leftButton, text, listener);
    }

    @Override
    public void setMiddleButton(String text, DialogInterface.OnClickListener listener) {
        bind(middleButton, text, listener);
    }

    @Override
    public void setRightButton(String text, DialogInterface.OnClickListener listener) {
        bind(rightButton, text, listener);
    }
}
