// Stand-in for RxTextTool as carried in the AndroidProject template's widget library (com.hjq.widget.view),
// which no registry serves: builds styled text segment by segment. Each style call applies to the segment
// appended last; into() puts the result in a TextView.
package com.hjq.widget.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

public final class RxTextTool {

    private RxTextTool() {
    }

    /** A builder whose first segment is the given text. */
    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static final class Builder {

        private final SpannableStringBuilder result = new SpannableStringBuilder();
        private CharSequence segment;
        private Integer foregroundColor;
        private float proportion = 1f;

        private Builder(CharSequence text) {
            segment = text == null ? "" : text;
        }

        /** Closes the current segment with its styles and starts a new one with the text. */
        public Builder append(CharSequence text, Context context) {
            flush();
            segment = text == null ? "" : text;
            return this;
        }

        /** The colour of the current segment. */
        public Builder setForegroundColor(int color) {
            foregroundColor = color;
            return this;
        }

        /** The size of the current segment relative to the view's text size. */
        public Builder setProportion(float proportion) {
            this.proportion = proportion;
            return this;
        }

        /** Shows the text built so far in the view (nothing when the view is null). */
        public SpannableStringBuilder into(TextView textView, Context context) {
            flush();
            if (textView != null) {
                textView.setText(result);
            }
            return result;
        }

        private void flush() {
            int start = result.length();
            result.append(segment);
            int end = result.length();
            if (end > start) {
                if (foregroundColor != null) {
                    result.setSpan(new ForegroundColorSpan(foregroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (proportion != 1f) {
                    result.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            segment = "";
            foregroundColor = null;
            proportion = 1f;
        }
    }
}
