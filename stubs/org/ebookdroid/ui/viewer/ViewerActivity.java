// Stand-in for the EBookDroid reader's document viewer (org.ebookdroid, not served): shows the
// file of the intent's data URI in a PDFView, under a title bar with the file name and a back
// button.
package org.ebookdroid.ui.viewer;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;

import java.io.File;

public class ViewerActivity extends Activity {
    private PDFView mDocumentView;
    private TextView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
        Button back = new Button(this);
        back.setText("Back");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mTitleView = new TextView(this);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleView.setSingleLine(true);
        mTitleView.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
        bar.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * density)));

        // Only PDF files are shown here, through PDFView; the EBookDroid viewer that this imitates
        // also opens other formats, such as DjVu and XPS.
        mDocumentView = new PDFView(this, null);
        root.addView(mDocumentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        Uri uri = getIntent().getData();
        if (uri != null && uri.getPath() != null) {
            File file = new File(uri.getPath());
            mTitleView.setText(file.getName());
            mDocumentView.fromFile(file).load();
        }
    }

    /** The view showing the document. */
    public PDFView getDocumentView() {
        return mDocumentView;
    }
}
