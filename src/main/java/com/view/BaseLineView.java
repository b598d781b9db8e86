/*
 * Paints the static background for two stacked charts. The upper grid runs from 220 down to 40 in
 * nine rows of 20, with a shaded band from 160 to 110. The lower grid runs from 100 down to 0 in
 * five rows of 20. The layout is recomputed on every draw from the measured size, using the same
 * fractions as ShowView, so that view's data lines up with this grid when both have the same size.
 */
package com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.example.xmzy.R;
import com.evbebex.MyTool;

public class BaseLineView extends View {
	private Bitmap bitmap;
	private Canvas bitmapCanvas;

	private float chartBottom = 0;
	private float sectionHeight = 0;
	private float offset = 0;

	private int height = 0;
	private int width = 0;

	private Paint paintBorder = new Paint();
	private Paint paintText = new Paint();
	private Paint paintDash = new Paint();
	private Paint paintGradient = new Paint();
	private int strokeWidth = (int) (5 * MyTool.getRatio());
	private int textSize = (int) (10 * MyTool.getRatio());

	private float left = 0;
	private float chartWidth = 0;
	/**
	 * Fixed margin above the upper chart, scaled by MyTool.getRatio, unlike the other bounds,
	 * which are proportional.
	 */
	private float top = (int) (10 * MyTool.getRatio());

	public BaseLineView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paintBorder.setColor(Color.BLACK);
		paintBorder.setStyle(Style.STROKE);

		paintText.setColor(Color.BLACK);
		paintText.setAntiAlias(true);
		paintText.setStrokeWidth(strokeWidth);
		paintText.setTextSize(textSize);
		paintText.setTextAlign(Align.RIGHT);

		PathEffect lineEffect = new DashPathEffect(new float[] { 2, 2, 2, 2 },
				1);

		paintDash.setStyle(Paint.Style.STROKE);
		paintDash.setPathEffect(lineEffect);
		paintDash.setColor(Color.RED);

		paintGradient.setColor(getResources().getColor(R.color.gradientcolor));
		paintGradient.setAlpha(80);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		width = getMeasuredWidth();
		height = getMeasuredHeight();

		// Example for 1000×500 px: left 55, chartWidth 940, chartBottom 300, offset 30,
		// sectionHeight 160, so the lower chart spans y 330 to 490 and leaves 2% of the height
		// below it.
		left = (float) (0.055 * width);
		chartWidth = (float) (0.94 * width);
		chartBottom = (float) (0.6 * height);
		sectionHeight = (int) (0.32 * height);
		offset = (float) (0.06 * height);

		bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		bitmapCanvas = new Canvas();
		bitmapCanvas.setBitmap(bitmap);
		Paint paint = new Paint();
		canvas.drawBitmap(bitmap, 0, 0, paint);
		drawChart(canvas);
	}

	private void drawChart(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		// 上面一个图表
		// 绘制边框
		canvas.drawRect(new Rect((int) (left), (int) (top),
				(int) (left + chartWidth), (int) (chartBottom)), paintBorder); // 画边框

		// 画刻度
		canvas.drawText(220 + "", (float) (left * 0.8), top + 5, paintText);
		// Each of the nine rows spans (chartBottom - top)/9, i.e. 20 units, so i = 1..9 labels 200
		// down to 40. The labels are right-aligned at 0.8·left, just left of the border, and +5
		// moves each baseline down a little.
		for (int i = 1; i < 10; i++) {
			String text = 220 - i * 20 + "";
			canvas.drawText(text, (float) (left * 0.8),
					top + i * ((chartBottom - top) / 9) + 5, paintText);
		}

		Path dashPath = new Path();
		// Only the eight inner row boundaries are dashed; the top and bottom edges belong to the
		// border.
		for (int i = 1; i < 9; i++) {
			dashPath.moveTo(this.left,
					this.top + i * ((chartBottom - top) / 9));
			dashPath.lineTo(this.left + chartWidth, top + i
					* ((chartBottom - top) / 9));
			canvas.drawPath(dashPath, paintDash);
		}
		// 画160到110之间的渐变色区域
		canvas.drawRect(new Rect((int) (left), (int) (top + ((chartBottom - top) * 60 / 180)),
						(int) (left + chartWidth),
						(int) (top + ((chartBottom - top) * 110 / 180))),
						paintGradient);

		// 下面一个图表
		// 绘制边框
		canvas.drawRect(new Rect((int) (left), (int) (chartBottom + offset),
						(int) (left + chartWidth),
						(int) (chartBottom + offset + sectionHeight)),
						paintBorder); // 画边框

		// 画刻度
		canvas.drawText(100 + "", (int) (left * 0.8), chartBottom + offset,
				paintText);

		// Five rows of sectionHeight/5 each hold 20 units, so labels 80 to 0 go down the lower
		// chart, with 0 landing on its bottom edge.
		for (int i = 1; i <= 5; i++) {
			String text = (100 - i * 20) + "";
			canvas.drawText(text, (int) (left * 0.8), chartBottom + offset + i
					* (sectionHeight / 5), paintText);
		}

		Path dashPath1 = new Path();
		// Dashes only the four inner boundaries of the lower chart.
		for (int i = 1; i < 5; i++) {
			dashPath1.moveTo(this.left, chartBottom + offset + i
					* (sectionHeight / 5));
			dashPath1.lineTo(this.left + chartWidth, chartBottom + offset + i
					* (sectionHeight / 5));
			canvas.drawPath(dashPath1, paintDash);
		}
	}

}
