// Part of the stand-in for the AndroidProject template's widget library (com.hjq.widget), which no registry
// serves: the small icons its edit texts and rating bar draw themselves, so the stand-in needs no resources.
package com.hjq.widget.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

final class IconDrawables {

    private IconDrawables() {
    }

    /** Base for square icons of a fixed size in pixels. */
    abstract static class Icon extends Drawable {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        Icon(int size, int color) {
            this.size = size;
            paint.setColor(color);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    /** A filled circle with a cross cut out: "clear the text". */
    static final class Clear extends Icon {
        Clear(int size, int color) {
            super(size, color);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            float r = Math.min(b.width(), b.height()) / 2f;
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, r, paint);
            int color = paint.getColor();
            paint.setColor(0xFFFFFFFF);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r / 5f);
            float d = r * 0.4f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
            canvas.drawLine(cx + d, cy - d, cx - d, cy + d, paint);
            paint.setColor(color);
        }
    }

    /** An eye; struck through when the password is hidden. */
    static final class Eye extends Icon {
        private final RectF oval = new RectF();
        private boolean struck;

        Eye(int size, int color) {
            super(size, color);
        }

        void setStruck(boolean struck) {
            this.struck = struck;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float w = b.width();
            float h = b.height();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(1f, w / 12f));
            oval.set(b.left + w * 0.05f, b.top + h * 0.25f, b.right - w * 0.05f, b.bottom - h * 0.25f);
            canvas.drawOval(oval, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), h * 0.15f, paint);
            if (struck) {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(b.left + w * 0.15f, b.bottom - h * 0.15f, b.right - w * 0.15f, b.top + h * 0.15f, paint);
            }
        }
    }

    /** A five-pointed star: empty (grey), half filled or filled. */
    static final class Star extends Icon {
        static final int OFF = 0;
        static final int HALF = 1;
        static final int FULL = 2;

        private final Path path = new Path();
        private final int offColor;
        private final int mode;

        Star(int size, int fillColor, int offColor, int mode) {
            super(size, fillColor);
            this.offColor = offColor;
            this.mode = mode;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            float outer = Math.min(b.width(), b.height()) / 2f;
            float inner = outer * 0.4f;
            path.reset();
            for (int i = 0; i < 10; i++) {
                double angle = Math.PI / 5 * i - Math.PI / 2;
                float r = i % 2 == 0 ? outer : inner;
                float x = cx + (float) (Math.cos(angle) * r);
                float y = cy + (float) (Math.sin(angle) * r);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            int fill = paint.getColor();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mode == FULL ? fill : offColor);
            canvas.drawPath(path, paint);
            if (mode == HALF) {
                paint.setColor(fill);
                int save = canvas.save();
                canvas.clipRect(b.left, b.top, cx, b.bottom);
                canvas.drawPath(path, paint);
                canvas.restoreToCount(save);
            }
            paint.setColor(fill);
        }
    }
}
