/*
 * Redraws the live charts about once a second on its own thread, on a transparent surface placed
 * above the window. surfaceCreated computes the layout and starts the thread. Each frame clears
 * the surface and plots the newest samples of MyTool's lists: primaryIds as a red line on the
 * upper scale, tertiaryIds values of 1 as arrows on the upper chart's bottom edge, and
 * secondaryIds as a blue line on the lower 0–100 scale. It then adds time grid lines.
 * stopRequested and drawThread are shared by the UI and draw threads; the stop methods set both,
 * and refresh starts drawing again.
 */
package com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.xmzy.R;
import com.evbebex.MyTool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShowView extends SurfaceView implements SurfaceHolder.Callback {
	private Bitmap arrowBitmap;
	private int arrowHeight;
	private int arrowWidth;
	private float chartBottom = 0;
	private float sectionHeight = 0;
	private float offset = 0;
	private int measuredHeight = 0;
	private int measuredWidth = 0;
	private float xStep = 0;
	
	/**
	 * Samples per window. With x = left + chartWidth - (size - i)·xStep, the newest sample sits
	 * one step inside the right edge and the oldest of 601 sits one step left of left, where the
	 * bounds checks drop it.
	 */
	private int WIDTH = 601;
	private int textSize = (int) (10 * MyTool.getRatio());
	
	private Paint paintRed = new Paint();
	private Paint paintLabel = new Paint();
	private Paint paintBlue = new Paint();
	private Paint paintTime = new Paint();
	private Paint paintGridRed = new Paint();
	private Paint paintCyan = new Paint();
	private Paint paintBlack = new Paint();
	private Paint paintDash = new Paint();
	private Paint paintGradient = new Paint();

	private int lineWidth = (int) (1 * MyTool.getRatio());
	private int labelStroke = (int) (5 * MyTool.getRatio());
	private int labelTextSize = (int) (10 * MyTool.getRatio());

	private float left = 0;
	private float chartWidth = 0;
	private float top = (int) (10 * MyTool.getRatio());
	/**
	 * Volatile because the draw thread compares it with itself to learn that it has been replaced
	 * or stopped.
	 */
	private volatile Thread drawThread;
	private SurfaceHolder holder = null;
	private String TAG = "ShowView";

	/**
	 * Used as the minimum time in ms from one frame's start to the next, not as a rate.
	 */
	private int FPS = 1000;
	private volatile boolean stopRequested = false;

	public ShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Puts the surface above the window; with the translucent format set in initHolder,
		// cleared pixels show what lies beneath.
		setZOrderOnTop(true);
		initHolder();
	}

	private void drawData(Canvas canvas) {
		// With no primary samples the frame returns before the surface is cleared.
		if (MyTool.primaryIds.size() == 0) {
			return;
		}

		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPaint(paint);

		Path primaryPath = new Path();
		Path secondaryPath = new Path();

		int primarySize = MyTool.primaryIds.size();
		int i = 0;
		// The start indexes i, j and k skip all but the newest WIDTH samples of each list; e.g.
		// 700 samples start at 99.
		if (primarySize <= WIDTH) {
			i = 0;
		} else {
			i = primarySize - WIDTH;
		}

		int secondarySize = MyTool.secondaryIds.size();
		int j = 0;
		if (secondarySize <= WIDTH) {
			j = 0;
		} else {
			j = secondarySize - WIDTH;
		}

		int threeSize = MyTool.tertiaryIds.size();
		int k = 0;
		if (threeSize <= WIDTH) {
			k = 0;
		} else {
			k = threeSize - WIDTH;
		}

		float preX = 0;
		boolean is_firstPoint = true;
		int index = 0, old_index = 0;
		for (; i < primarySize; i++) {
			// Samples outside 40–220, the upper scale's range, are skipped; they also break the
			// line, since the next accepted index is then more than one past old_index.
			if (MyTool.primaryIds.get(i) < 40
					|| MyTool.primaryIds.get(i) > 220) {
				continue;
			}

			// The y1 below uses 1.2222… = 220/180, giving top + span·(220 - val)/180: 220 maps to
			// top, 40 to chartBottom, and 160 to the top of BaseLineView's shaded band.
			float val = MyTool.primaryIds.get(i) & 0xFF;

			if (val > 220) {
				val = 220;
			}

			// 将数值映射到上方图表的纵坐标
			float y1 = (float) (top + ((chartBottom - top) * 1.2222222222222223 - (val * ((chartBottom - top) / 180.0))));

			float xPosition = this.left + chartWidth - (primarySize - i)
					* xStep;

			if (xPosition < this.left || xPosition > this.left + chartWidth) {
				continue;
			}

			// The first accepted point starts the path; index is 0 for it, so nothing more is
			// added.
			if (is_firstPoint) {
				primaryPath.moveTo(xPosition, y1);
				is_firstPoint = false;
				old_index = i;
			}
			index = i - old_index;
			// Neighbouring samples are joined only if they differ by under 25; e.g. 100, 110, 140
			// draw 100→110, and 140 then starts a new sub-path.
			if (index == 1) {
				if (Math.abs((MyTool.primaryIds.get(i) & 0xFF)
						- (MyTool.primaryIds.get(old_index) & 0xFF)) < 25) {
					primaryPath.lineTo(xPosition, y1);
				} else {
					primaryPath.moveTo(xPosition, y1);
				}
			} else if (index > 1) {
				primaryPath.moveTo(xPosition, y1);
			}

			old_index = i;
		}

		canvas.drawPath(primaryPath, paintRed);

		for (; k < threeSize; k++) {
			// Each sample equal to 1 draws the arrow centred on its x, with its bottom on
			// chartBottom.
			if (MyTool.tertiaryIds.get(k) == 1) {
				float xPosition = this.left + chartWidth - (threeSize - k)
						* xStep;
				if (xPosition < this.left
						|| xPosition > this.left + chartWidth)
					continue;
				canvas.drawBitmap(arrowBitmap,
						xPosition - (float) (0.5 * arrowWidth), chartBottom
								- arrowHeight, paintLabel);

			}
		}

		// The blue path starts at the first kept secondary sample and is not filtered. Its y is
		// the lower chart's bottom minus sectionHeight·value/100, so 0 sits on that bottom and 100
		// on its top.
		preX = this.left + chartWidth - (secondarySize - j) * xStep;
		float preY = (float) (chartBottom + offset + sectionHeight
				- sectionHeight * (MyTool.secondaryIds.get(j) * 0.01));

		secondaryPath.moveTo(preX, preY);

		for (; j < secondarySize; j++) {
			float xPosition = this.left + chartWidth - (secondarySize - j)
					* xStep;
			float yPosition = (float) (chartBottom + offset + sectionHeight
					- sectionHeight * (MyTool.secondaryIds.get(j) * 0.01));
			secondaryPath.lineTo(xPosition, yPosition);

		}
		canvas.drawPath(secondaryPath, paintBlue);

		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

		// Time lines fall on primary indexes that are multiples of 20. E.g. 45 samples give
		// lineCount 2 and remainder 5, so m = 0, 1, 2 sit 45, 25 and 5 steps from the right edge,
		// at indexes 0, 20 and 40.
		int lineCount = primarySize / 20;
		int remainder = primarySize % 20;

		Path duration = new Path();
		for (int m = 0; m <= lineCount; m++) {
			float timeX = this.left + chartWidth - (remainder + (lineCount - m)
					* 20)
					* xStep;
			// Lines left of the window are skipped but still count in m, which keeps each label
			// tied to index m·20.
			if (timeX < this.left)
				continue;
			duration.reset();
			duration.moveTo(timeX, chartBottom);
			duration.lineTo(timeX, top);

			duration.moveTo(timeX, chartBottom + offset + sectionHeight);
			duration.lineTo(timeX, chartBottom + offset);

			// Every third line is solid and labelled MyTool.duration plus 20 000 ms per line, i.e.
			// one second per sample. The text sits in the gap between the charts, shifted left by
			// five pixels per character.
			if (m % 3 == 0) {
				canvas.drawPath(duration, paintGridRed);
				canvas.drawPath(duration, paintGridRed);

				Date date = new Date(MyTool.duration + m * 20 * 1000);
				String start = dateFormat.format(date);
				canvas.drawText(start, timeX - start.length() * 5,
						(float) (chartBottom + offset * 0.8), paintTime);
			} else {
				canvas.drawPath(duration, paintDash);
				canvas.drawPath(duration, paintDash);
			}

		}

	}

	private void startDrawThread(final SurfaceHolder surfaceHolder) {
		// Cleared here so a thread started by refresh after a stop does not end at once.
		stopRequested = false;
		drawThread = new Thread(new Runnable() {

			@Override
			public void run() {
				while (!stopRequested && drawThread == Thread.currentThread()) {
					// The stop methods null drawThread right after interrupting, so stopRequested
					// or drawThread no longer naming this thread is what normally ends this loop.
					if (drawThread != null && drawThread.isInterrupted()) {
						break;
					}
					synchronized (surfaceHolder) {
						long start = System.currentTimeMillis();
						Canvas canvas = null;
						try {
							// lockCanvas may return null, and drawing is then skipped; exceptions
							// from locking, drawing or posting are logged and the loop goes on.
							canvas = surfaceHolder.lockCanvas();
							if (canvas != null) {
								drawData(canvas);
							}
							surfaceHolder.unlockCanvasAndPost(canvas);
						} catch (Exception e) {
							Log.e(TAG, "mHolder.lockCanvas() failed=="
									+ e.toString());
						}

						int time = (int) (System.currentTimeMillis() - start);

						// Yields in a busy loop until FPS ms have passed since the frame began.
						// Interrupts are not checked here, so a stop takes effect only after the
						// wait ends.
						while (time <= FPS) {
							time = (int) (System.currentTimeMillis() - start);
							Thread.yield();
						}
					}
				}
			}
		});

		drawThread.start();

	}

	/**
	 * Called on surface creation and change; it lays out with the same fractions as BaseLineView
	 * and decodes the arrow again each time.
	 */
	private void initDrawing() {
		measuredWidth = this.getMeasuredWidth();
		measuredHeight = this.getMeasuredHeight();

		left = (float) (0.055 * measuredWidth);
		chartWidth = (float) (0.94 * measuredWidth);
		chartBottom = (float) (0.6 * measuredHeight);
		sectionHeight = (float) (0.32 * measuredHeight);
		offset = (float) (0.06 * measuredHeight);

		// 600 gaps across chartWidth: e.g. 940 px gives about 1.57 px per sample.
		xStep = chartWidth / (WIDTH - 1);

		arrowBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.arrow);

		arrowHeight = arrowBitmap.getHeight();
		arrowWidth = arrowBitmap.getWidth();

		System.currentTimeMillis();

		paintBlue.setColor(Color.BLUE);
		paintBlue.setStrokeWidth(lineWidth);
		paintBlue.setAntiAlias(true);
		paintBlue.setDither(true);
		paintBlue.setStyle(Paint.Style.STROKE);

		paintRed.setColor(Color.RED);
		paintRed.setStrokeWidth(lineWidth);
		paintRed.setAntiAlias(true);
		paintRed.setDither(true);
		paintRed.setStyle(Paint.Style.STROKE);

		paintCyan.setColor(Color.CYAN);

		paintTime.setColor(Color.BLUE);
		paintTime.setAntiAlias(true);
		paintTime.setTextSize(textSize);

		// 画竖线
		paintGridRed.setStyle(Paint.Style.STROKE);
		paintGridRed.setStrokeWidth(1f);
		paintGridRed.setColor(Color.RED);

		paintBlack.setColor(Color.BLACK);
		paintBlack.setStyle(Paint.Style.STROKE);

		paintLabel.setColor(Color.BLACK);
		paintLabel.setAntiAlias(true);
		paintLabel.setStrokeWidth(labelStroke);
		paintLabel.setTextSize(labelTextSize);
		paintLabel.setTextAlign(Align.RIGHT);

		PathEffect lineEffect = new DashPathEffect(new float[] { 2, 2, 2, 2 },
				1);

		paintDash.setStyle(Paint.Style.STROKE);
		paintDash.setPathEffect(lineEffect);
		paintDash.setColor(Color.RED);

		paintGradient.setColor(getResources().getColor(R.color.gradientcolor));
		paintGradient.setAlpha(80);
	}

	public void destroy() {
		Log.e(TAG, "Destroy");
		stopRequested = true;
		try {
			if (drawThread != null) {
				drawThread.interrupt();
				drawThread = null;
			}
		} catch (Exception e) {
			Log.e(TAG, " myThread.join failed" + e.toString());
		}
	}

	public void initHolder() {
		holder = getHolder();
		if (holder != null) {
			holder.setFormat(PixelFormat.TRANSLUCENT);
			holder.addCallback(this);
		}
	}

	public void pause() {
	}

	/** Stops the redraws; the last frame stays on screen. */
	public void stopDrawing() {
		stopThread();
	}

	/** Draws again after stopDrawing, while the surface exists. */
	public void refresh() {
		// Starts only when no thread runs and the surface is valid, so repeated calls start at
		// most one thread.
		if (drawThread == null && holder != null && holder.getSurface().isValid()) {
			startDrawThread(holder);
		}
	}

	/** The screen is going: no more redraws and no more surface callbacks. */
	public void release() {
		// Removing the callback keeps surfaceCreated from starting a new thread later.
		destroy();
		if (holder != null) {
			holder.removeCallback(this);
		}
	}

	public void stopThread() {
		stopRequested = true;
		try {
			if (drawThread != null) {
				drawThread.interrupt();
				drawThread = null;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		initDrawing();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		initDrawing();
		startDrawThread(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops drawing when the surface goes; surfaceCreated starts a fresh thread if it comes
		// back.
		stopRequested = true;
		try {
			if (drawThread != null) {
				drawThread.interrupt();
				drawThread = null;
			}
		} catch (Exception e) {
		}
	}
}
