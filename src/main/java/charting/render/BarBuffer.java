/*
 * Turns the entries of one bar data set into a flat float array, four floats per bar in the order
 * left, top, right, bottom. Callers set barWidth, inverted and the two phase factors before
 * calling feed. feed writes from slot 0 and resets the write index afterwards, so the next feed
 * overwrites the same slots.
 */
package charting.render;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import com.github.mikephil.charting.data.BarEntry;

public class BarBuffer {

    /**
     * Must hold four floats per fed entry; addBar throws ArrayIndexOutOfBoundsException past the
     * end.
     */
    public final float[] buffer;
    public int bufferIndex;
    public float barWidth;
    public boolean inverted;
    public float phaseX = 1f;
    public float phaseY = 1f;
    public boolean containsStacks = false;

    public BarBuffer(int size,  boolean containsStacks) {

        this.bufferIndex = 0;
        this.buffer = new float[size];

        this.inverted = false;
        this.barWidth = 1f;
        this.containsStacks = containsStacks;
    }

    /**
     * Adds a bar to the buffer.
     */
    public final void addBar(float left, float top, float right, float bottom) {
        buffer[bufferIndex++] = left;
        buffer[bufferIndex++] = top;
        buffer[bufferIndex++] = right;
        buffer[bufferIndex++] = bottom;
    }

    public void feed(IBarDataSet data) {
        // phaseX scales how many entries are drawn: 5 entries at phaseX 0.5 give 2.5, so the loop
        // runs for i = 0, 1 and 2.
        float size = data.getEntryCount() * phaseX;

        float barWidthHalf = barWidth / 2.0f;

        for (int i = 0; i < size; i++) {

            BarEntry e = data.getEntryForIndex(i);
            if(e == null)
                continue;

            float x = e.getX();
            float y = e.getY();
            float left = x - barWidthHalf;
            float right = x + barWidthHalf;
            float bottom, top;

            if (inverted) {
                bottom = y >= 0 ? y : 0;
                top = y <= 0 ? y : 0;
            } else {
                top = y >= 0 ? y : 0;
                bottom = y <= 0 ? y : 0;
            }

            // multiply the height of the rect with the phase
            if (top > 0)
                top *= phaseY;
            else
                bottom *= phaseY;

            addBar(left, top, right, bottom);
        }
        bufferIndex = 0;
    }
}
