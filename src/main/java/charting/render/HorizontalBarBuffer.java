/*
 * Variant of the bar buffer for horizontal bars: an entry's x sets the bar's vertical extent and
 * its y the horizontal one, still written as left, top, right, bottom.
 */
package charting.render;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import com.github.mikephil.charting.data.BarEntry;

public final class HorizontalBarBuffer extends BarBuffer {
    public HorizontalBarBuffer(int size, int dataSetCount, boolean containsStacks) {
        super(size, containsStacks);
    }

    @Override
    public void feed(IBarDataSet data) {
        float size = data.getEntryCount() * phaseX;

        float barWidthHalf = barWidth / 2.0f;

        for (int i = 0; i < size; i++) {

            BarEntry e = data.getEntryForIndex(i);
            if(e == null)
                continue;

            float x = e.getX();
            float y = e.getY();

            // With barWidth 0.8 and x = 2, top is 2.4 and bottom is 1.6, so top exceeds bottom
            // here.
            float top = x + barWidthHalf;
            float bottom = x - barWidthHalf;
            float left, right;

            if (inverted) {
                left = y >= 0 ? y : 0;
                right = y <= 0 ? y : 0;
            } else {
                right = y >= 0 ? y : 0;
                left = y <= 0 ? y : 0;
            }

            // multiply the height of the rect with the phase
            if (right > 0)
                right *= phaseY;
            else
                left *= phaseY;

            addBar(left, top, right, bottom);
        }
        bufferIndex = 0;
    }
}
