/*
 * Draws the popup shown when a point on a four-line chart is highlighted. refreshContent finds the
 * touched entry's position within its own data set and looks up the time label at that position in
 * xvalue. It then writes the line's name and its value in mg/dL, along with the same value
 * converted to μmol/L. getOffset places the popup centered above the point.
 */
package com.pelnonix.yunwei.widget;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.pelnonix.yunwei.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CustomMarkerView extends MarkerView {

    private TextView tvContent ;
    LineChart lineChart;
    /**
     * Time labels indexed by entry position: the label at position x is shown for the x-th entry
     * of the highlighted set.
     */
    ArrayList<String> xvalue;

    public CustomMarkerView(Context context, int layoutResource, LineChart lineChart, ArrayList<String> xvalue) {
        super(context, layoutResource);
        tvContent=findViewById(R.id.tv_content);
        this.lineChart=lineChart;
        this.xvalue=xvalue;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        try {
            DecimalFormat decimalFormat=new DecimalFormat("0.00");
            LineData data = lineChart.getLineData();
            LineDataSet lineDataSet1=(LineDataSet) data.getDataSetByIndex(0);
            LineDataSet lineDataSet2=(LineDataSet) data.getDataSetByIndex(1);
            LineDataSet lineDataSet3=(LineDataSet) data.getDataSetByIndex(2);
            LineDataSet lineDataSet4=(LineDataSet) data.getDataSetByIndex(3);
            // Data sets 0 to 2 each pick their own label; any other index falls through to the
            // fourth set.
            int index = highlight.getDataSetIndex();
            float y;
            int x;
            String showing;
            if (index == 0) {
                showing="平均值:";
                x = lineDataSet1.getEntryIndex(e);
                y = lineDataSet1.getEntryForIndex(x).getY();
            } else if (index==1) {
                showing="额头值:";
                x = lineDataSet2.getEntryIndex(e);
                y = lineDataSet2.getEntryForIndex(x).getY();
            } else if (index==2) {
                showing="脸颊值:";
                x = lineDataSet3.getEntryIndex(e);
                y = lineDataSet3.getEntryForIndex(x).getY();
            }else{
                x = lineDataSet4.getEntryIndex(e);
                y = lineDataSet4.getEntryForIndex(x).getY();
                showing="胸部值:";
            }

            Log.i("x,y轴","/"+x+"/"+index);
            // Example: an entry at position 3 with y 2 shows the fourth time label and
            // "2.00mg/dL=34.20μmol/L", since 2 × 17.1 = 34.2.
            tvContent.setText("时间:"+xvalue.get(x)+"\n "+showing+decimalFormat.format(y)+"mg/dL"+"="+decimalFormat.format(y*17.1)+"μmol/L");
        }catch (Exception ac){
            ac.toString();
        }

        // Runs after setText, so the library measures and lays out the view with the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts half the width to the left and the full height up, so the popup sits centered
        // above the point: a 200×80 view gets (-100, -80).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
