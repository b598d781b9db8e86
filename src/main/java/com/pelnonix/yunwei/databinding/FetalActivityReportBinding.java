/*
 * Keeps the PDF viewer from a report layout as a public field; the zero passed up means no
 * observable fields are tracked.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.github.barteksc.pdfviewer.PDFView;

public abstract class FetalActivityReportBinding extends ViewDataBinding {

    @NonNull
    public final PDFView pdfView;

    public FetalActivityReportBinding(Object bindingComponent, View root, PDFView pdfView) {
        super(bindingComponent, root, 0);
        this.pdfView = pdfView;
    }
}
