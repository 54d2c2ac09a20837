// Stand-in for the QR-code capture screen built on zxing (com.google.zxing.CaptureActivity, not
// served; it needs a camera). There is no camera here: the scanned text comes from the intent
// extra SCAN_RESULT, or from a value the runner set with setNextScanResult; without either the
// screen offers a box to type the code in. The text is handed on as the scan types expect:
// "empower" opens QrScanResultActivity, "qualified" QrQualifiedResultActivity and "material"
// BookAcivity, each with the text in the extra "id".
package com.google.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    /** Extra naming what is scanned: "empower", "qualified" or "material". */
    public static final String EXTRA_SCAN_TYPE = "SCAN_TYPE";
    /** Extra carrying the scanned text. */
    public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";

    /** Package of the app's result screens. */
    private static final String RESULT_SCREENS = "com.huawei.ebgpartner.mobile.main.ui.activity.";

    private static volatile String nextScanResult;

    private EditText mCodeInput;

    /** For a runner: the text the next scan reads (used once). */
    public static void setNextScanResult(String text) {
        nextScanResult = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String scanned = getIntent().getStringExtra(EXTRA_SCAN_RESULT);
        if (TextUtils.isEmpty(scanned)) {
            scanned = nextScanResult;
            nextScanResult = null;
        }
        if (!TextUtils.isEmpty(scanned)) {
            handleDecode(scanned);
            return;
        }
        showInputScreen();
    }

    private void showInputScreen() {
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);

        TextView hint = new TextView(this);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        hint.setText("No camera: type the code");
        root.addView(hint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mCodeInput = new EditText(this);
        mCodeInput.setSingleLine(true);
        root.addView(mCodeInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mCodeInput.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    handleDecode(code);
                }
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /** Hands the scanned text to the screen for this scan type and closes the scanner. */
    private void handleDecode(String text) {
        String type = getIntent().getStringExtra(EXTRA_SCAN_TYPE);
        String target;
        if ("qualified".equals(type)) {
            target = RESULT_SCREENS + "QrQualifiedResultActivity";
        } else if ("material".equals(type)) {
            target = RESULT_SCREENS + "BookAcivity";
        } else {
            target = RESULT_SCREENS + "QrScanResultActivity";
        }
        Intent intent = new Intent();
        intent.setClassName(this, target);
        intent.putExtra("id", text);
        startActivity(intent);
        finish();
    }
}
