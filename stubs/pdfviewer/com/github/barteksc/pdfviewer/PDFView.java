// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer, served as com.github.mhiew:android-pdf-viewer
// + pdfium-android): the served AAR's pdfium JNI libraries are built against Android's bionic and cannot load
// on this host, so this keeps the calls the app makes and hands the rendering on to
// android.graphics.pdf.PdfRenderer: the pages are shown one under another, fitted to the view's width, in a
// vertical scroll. As in the library, loading runs off the main thread and a failure is logged, not thrown.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;

public class PDFView extends RelativeLayout {
    private static final String TAG = "PDFView";
    private final LinearLayout pages;
    /** Counts loads, so pages of an older load that finishes late are dropped. */
    private int loadGeneration = 0;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        ScrollView scrollView = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pages, new ScrollView.LayoutParams(-1, -2));
        addView(scrollView, new LayoutParams(-1, -1));
        setBackgroundColor(Color.LTGRAY);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(bytes);
    }

    private void load(byte[] bytes) {
        pages.removeAllViews();
        int generation = ++loadGeneration;
        if (getWidth() > 0) {
            decode(bytes, generation, getWidth());
            return;
        }
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (r - l > 0) {
                    removeOnLayoutChangeListener(this);
                    decode(bytes, generation, r - l);
                }
            }
        });
    }

    private void decode(byte[] bytes, int generation, int width) {
        File file = new File(getContext().getCacheDir(), "pdfview-" + generation + ".pdf");
        new Thread(() -> {
            try {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                }
                try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                     PdfRenderer renderer = new PdfRenderer(fd)) {
                    for (int i = 0; i < renderer.getPageCount(); i++) {
                        try (PdfRenderer.Page page = renderer.openPage(i)) {
                            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            bitmap.eraseColor(Color.WHITE);
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                            post(() -> addPage(bitmap, generation));
                        }
                    }
                }
            } catch (Throwable t) {
                // like the library's decoding task, which hands any failure to onError
                Log.e(TAG, "load pdf error", t);
            } finally {
                file.delete();
            }
        }).start();
    }

    private void addPage(Bitmap bitmap, int generation) {
        if (generation != loadGeneration) {
            return;
        }
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setImageBitmap(bitmap);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.bottomMargin = (int) getResources().getDisplayMetrics().density * 4;
        pages.addView(image, lp);
    }

    public class Configurator {
        private final byte[] bytes;

        private Configurator(byte[] bytes) {
            this.bytes = bytes;
        }

        public void load() {
            PDFView.this.load(bytes);
        }
    }
}
