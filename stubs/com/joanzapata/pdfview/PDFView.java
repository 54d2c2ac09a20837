// Stand-in for android-pdfview's PDFView (com.joanzapata.pdfview, not served): a view that shows a
// PDF file. It renders the pages with the platform's PdfRenderer, one below the other, fitted to
// the view's width, and scrolls vertically; where the file cannot be rendered it shows the file's
// name and size instead.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PDFView extends View {
    private static final String TAG = "PDFView";
    /**
     * Only the first 20 pages are rendered and shown in this stub, unlike android-pdfview, which
     * shows every page; getPageCount still reports the document's full page count.
     */
    private static final int MAX_PAGES = 20;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<Bitmap> mPages = new ArrayList<Bitmap>();
    private final GestureDetector mGestures;
    private File mFile;
    private int mPageCount;
    private float mOffsetY;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        setBackgroundColor(Color.WHITE);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrollPages(dy);
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** The file loaded last, or null. */
    public File getFile() {
        return mFile;
    }

    /** Number of pages of the loaded file; 0 when it could not be rendered. */
    public int getPageCount() {
        return mPageCount;
    }

    private void load(File file) {
        recycle();
        mFile = file;
        mOffsetY = 0;
        ParcelFileDescriptor fd = null;
        PdfRenderer renderer = null;
        try {
            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fd);
            mPageCount = renderer.getPageCount();
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < Math.min(mPageCount, MAX_PAGES); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                int height = Math.max(1, page.getHeight() * width / Math.max(1, page.getWidth()));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                mPages.add(bitmap);
            }
        } catch (Throwable e) {
            Log.w(TAG, "cannot render " + file + ": " + e);
            mPageCount = 0;
            recycle();
        } finally {
            try {
                if (renderer != null) {
                    renderer.close();
                }
                if (fd != null) {
                    fd.close();
                }
            } catch (Throwable ignored) {
                // nothing more to release
            }
        }
        invalidate();
    }

    private void recycle() {
        for (Bitmap page : mPages) {
            page.recycle();
        }
        mPages.clear();
    }

    private float contentHeight() {
        float total = 0;
        for (Bitmap page : mPages) {
            total += page.getHeight() * (getWidth() / (float) page.getWidth());
        }
        return total;
    }

    private void scrollPages(float dy) {
        float max = Math.max(0, contentHeight() - getHeight());
        mOffsetY = Math.max(0, Math.min(max, mOffsetY + dy));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPages.isEmpty()) {
            if (mFile != null) {
                float y = getPaddingTop() + mTextPaint.getTextSize() * 2;
                canvas.drawText(mFile.getName(), getPaddingLeft() + 16, y, mTextPaint);
                canvas.drawText(mFile.length() + " bytes", getPaddingLeft() + 16,
                        y + mTextPaint.getTextSize() * 1.5f, mTextPaint);
            }
            return;
        }
        float top = -mOffsetY;
        Rect dst = new Rect();
        for (Bitmap page : mPages) {
            int height = (int) (page.getHeight() * (getWidth() / (float) page.getWidth()));
            dst.set(0, (int) top, getWidth(), (int) top + height);
            if (dst.bottom > 0 && dst.top < getHeight()) {
                canvas.drawBitmap(page, null, dst, mBitmapPaint);
            }
            top += height;
        }
    }

    /** What fromFile returns: load() shows the file. */
    public class Configurator {
        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        /**
         * This stub's Configurator can only load the file, while android-pdfview's also takes
         * settings before load(), such as the pages to show, the first page, and load or
         * page-change listeners.
         */
        public void load() {
            PDFView.this.load(file);
        }
    }
}
