/*
 * Draws an overlay above the camera preview on every draw. It computes a card-shaped frame from
 * the canvas size using a 1.585 width-to-height ratio, dims the four regions around it with
 * translucent black, and draws green corner brackets plus any edge whose flag is 1. The
 * constructor's orientation flag picks how the frame is placed. The canvas shape alone picks the
 * bracket style. onDraw reschedules itself every 10 ms, so values from the setters show up on the
 * next frame without an explicit invalidate. The direction value is static and shared by every
 * instance.
 */
package com.kernal.bankcard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * This view is overlaid on top of the camera preview. It darkens the area
 * outside the viewfinder rectangle and draws the rectangle's corner lines and
 * any enabled edge lines.
 */
public final class ViewfinderView extends View {

	private static final int[] SCANNER_ALPHA = { 0, 64, 128, 192, 255, 192,
			128, 64 };
	private static final long ANIMATION_DELAY = 10L;
	private static final int OPAQUE = 0xFF;
	private static final int FRAME_LINE_WIDTH = 0;
	private static final int MIDDLE_LINE_WIDTH = 0;

	// 画笔
	private final Paint paint;
	private final Paint paintLine;

	// 遮盖层颜色
	private int maskColor;

	private int slideTop;
	private int slideTop1;
	private int slideBottom;

	private int scannerAlpha;
	private static final int SPEEN_DISTANCE = 10;

	// 方向
	private static int directtion = 1;

	// 取景框区域
	private Rect frame;

	/**
	 * Fixed at construction; it chooses between the two frame-placement layouts in onDraw.
	 */
	private boolean isLandscape;

	private int frameColor;
	private Bitmap resultBitmap;

	public ViewfinderView(Context context, boolean isLandscape) {
		super(context);
		paint = new Paint();
		paintLine = new Paint();

		scannerAlpha = 0;
		this.isLandscape = isLandscape;
	}

	/**
	 * Returns the static value, so every instance reads the same direction.
	 */
	public int getDirecttion() {
		return directtion;
	}

	@Override
	public void onDraw(Canvas canvas) {
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		int frameLeft = 0;
		int frameTop = 0;
		int frameRight = 0;
		int frameBottom = 0;

		if (isLandscape) {
			// For example, a 1920x1080 landscape canvas is wide and not 4:3 (5760 != 4320):
			// frameTop becomes 108 and frameBottom 972, giving a 1369-wide card (864*1.585). The
			// margin is (1920-1369)/2 = 275. After the 30 and 19 px insets the frame is 305,127 to
			// 1615,953.
			if (width > height && width * 3 != height * 4) {
				// 宽屏且比例不是4:3
				frameTop = height / 10;
				frameBottom = height - frameTop;
				// The margin centres a card-ratio width. The 30 px side and 19 px vertical insets
				// applied afterwards make the final rect only roughly 1.585.
				int margin = (width - (int) ((frameBottom - frameTop) * 1.585)) / 2;
				frameLeft = margin + 30;
				frameRight = width - margin - 30;
				frameTop += 19;
				frameBottom -= 19;
				frame = new Rect(frameLeft, frameTop, frameRight, frameBottom);
			} else {
				// A 4:3 or non-wide canvas uses a 1/5 top margin. For example, 1600x1200 gives a
				// 720-tall band, a 1141-wide card and a margin of 229, so the frame is 259,259 to
				// 1341,941.
				frameTop = height / 5;
				frameBottom = height - frameTop;
				int margin = (width - (int) ((frameBottom - frameTop) * 1.585)) / 2;
				frameLeft = margin + 30;
				frameRight = width - margin - 30;
				frameTop += 19;
				frameBottom -= 19;
				frame = new Rect(frameLeft, frameTop, frameRight, frameBottom);
			}
		} else {

			// Portrait keeps 5% side margins and derives the height from the width, centred
			// vertically. For example, 1080x1920 gives left 54 and right 1026; 972/1.585 is about
			// 613.25, and (int)(1920-613.25)/2 = 653 for the top, with 1267 for the bottom.
			frameLeft = (int) (width * 0.05);
			frameRight = width - frameLeft;
			frameTop = (int) (height - (frameRight - frameLeft) / 1.585) / 2;
			frameBottom = height - frameTop;

			frame = new Rect(frameLeft, frameTop, frameRight, frameBottom);
		}

		// 遮盖区域的颜色
		paint.setColor(Color.argb(128, 0, 0, 0));

		// 上
		canvas.drawRect(0, 0, width, frame.top, paint);
		// 左
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		// 右
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);
		// 下
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		// This branch depends on the canvas shape, not on isLandscape. Each arm reaches
		// frameTop-40 px in from its corner (87 px when frameTop is 127). The ±4 offsets extend
		// arms past the corner by half the 8 px stroke so the two arms meet squarely.
		if (width > height && width * 3 != height * 4) {
			paintLine.setColor(Color.rgb(0, 255, 0));
			paintLine.setStrokeWidth(8);
			paintLine.setAntiAlias(true);
			// 左上角横线
			canvas.drawLine(frameLeft - 4, frameTop, frameLeft + frameTop - 40,
					frameTop, paintLine);
			// 左上角竖线
			canvas.drawLine(frameLeft, frameTop, frameLeft, frameTop
					+ frameTop - 40, paintLine);
			// 右上角
			canvas.drawLine(frameRight, frameTop,
					frameRight - frameTop + 40, frameTop, paintLine);
			canvas.drawLine(frameRight, frameTop - 4, frameRight, frameTop
					+ frameTop - 40, paintLine);
			// 左下角横线
			canvas.drawLine(frameLeft - 4, frameBottom, frameLeft + frameTop
					- 40, frameBottom, paintLine);
			// 左下角竖线
			canvas.drawLine(frameLeft, frameBottom, frameLeft, frameBottom
					- frameTop + 40, paintLine);
			// 右下角横线
			canvas.drawLine(frameRight, frameBottom, frameRight - frameTop + 40,
					frameBottom, paintLine);
			// 右下角竖线
			canvas.drawLine(frameRight, frameBottom + 4, frameRight, frameBottom
					- frameTop + 40, paintLine);
			// 绘制四条边框线或数字框线
			if (this.leftLine == 1)
				canvas.drawLine(frameLeft, frameTop, frameLeft, frameBottom,
						paintLine);
			// An edge is drawn only when its flag is exactly 1; any other value hides it.
			if (this.rightLine == 1)
				canvas.drawLine(frameRight, frameTop, frameRight, frameBottom,
						paintLine);
			if (this.topLine == 1)
				canvas.drawLine(frameLeft, frameTop, frameRight, frameTop,
						paintLine);
			if (this.bottomLine == 1)
				canvas.drawLine(frameLeft, frameBottom, frameRight, frameBottom,
						paintLine);
		} else {
			// For a landscape 4:3 or non-wide canvas, the arms are a fixed 100 px with no 4 px
			// overlap.
			if (isLandscape) {
				paintLine.setColor(Color.rgb(0, 255, 0));
				paintLine.setStrokeWidth(8);
				paintLine.setAntiAlias(true);
				// 左上角横线
				canvas.drawLine(frameLeft, frameTop, frameLeft + 100, frameTop,
						paintLine);
				// 左上角竖线
				canvas.drawLine(frameLeft, frameTop, frameLeft, frameTop + 100,
						paintLine);
				// 右上角
				canvas.drawLine(frameRight, frameTop, frameRight - 100,
						frameTop, paintLine);
				canvas.drawLine(frameRight, frameTop, frameRight, frameTop + 100,
						paintLine);
				// 左下角横线
				canvas.drawLine(frameLeft, frameBottom,
						frameLeft + 100, frameBottom, paintLine);
				// 左下角竖线
				canvas.drawLine(frameLeft, frameBottom, frameLeft, frameBottom
						- 100, paintLine);
				// 右下角横线
				canvas.drawLine(frameRight, frameBottom, frameRight - 100,
						frameBottom, paintLine);
				// 右下角竖线
				canvas.drawLine(frameRight, frameBottom, frameRight, frameBottom
						- 100, paintLine);
				// 绘制四条边框线或数字框线
				if (this.leftLine == 1)
					canvas.drawLine(frameLeft, frameTop, frameLeft, frameBottom,
							paintLine);
				if (this.rightLine == 1)
					canvas.drawLine(frameRight, frameTop, frameRight,
							frameBottom, paintLine);
				if (this.topLine == 1)
					canvas.drawLine(frameLeft, frameTop, frameRight, frameTop,
							paintLine);
				if (this.bottomLine == 1)
					canvas.drawLine(frameLeft, frameBottom, frameRight,
							frameBottom, paintLine);

			} else {
				// In portrait, the arms are a fixed 50 px and keep the 4 px overlap at each
				// corner.
				paintLine.setColor(Color.rgb(0, 255, 0));
				paintLine.setStrokeWidth(8);
				paintLine.setAntiAlias(true);
				// 左上角横线
				canvas.drawLine(frameLeft - 4, frameTop, frameLeft + 50,
						frameTop, paintLine);
				// 左上角竖线
				canvas.drawLine(frameLeft, frameTop - 4, frameLeft, frameTop
						+ 50, paintLine);
				// 右上角
				canvas.drawLine(frameRight + 4, frameTop, frameRight - 50,
						frameTop, paintLine);
				canvas.drawLine(frameRight, frameTop - 4, frameRight, frameTop
						+ 50, paintLine);
				// 左下角横线
				canvas.drawLine(frameLeft - 4, frameBottom, frameLeft + 50,
						frameBottom, paintLine);
				// 左下角竖线
				canvas.drawLine(frameLeft, frameBottom + 4, frameLeft,
						frameBottom - 50, paintLine);
				// 右下角横线
				canvas.drawLine(frameRight + 4, frameBottom, frameRight - 50,
						frameBottom, paintLine);
				// 右下角竖线
				canvas.drawLine(frameRight, frameBottom + 4, frameRight,
						frameBottom - 50, paintLine);
				// 绘制四条边框线或数字框线
				if (this.leftLine == 1)
					canvas.drawLine(frameLeft, frameTop, frameLeft, frameBottom,
							paintLine);
				if (this.rightLine == 1)
					canvas.drawLine(frameRight, frameTop, frameRight,
							frameBottom, paintLine);
				if (this.topLine == 1)
					canvas.drawLine(frameLeft, frameTop, frameRight, frameTop,
							paintLine);
				if (this.bottomLine == 1)
					canvas.drawLine(frameLeft, frameBottom, frameRight,
							frameBottom, paintLine);

			}

		}

		if (frame == null) {
			return;
		}

		// Schedules the next draw, so onDraw keeps running every 10 ms and recomputes the frame
		// each time.
		postInvalidateDelayed(ANIMATION_DELAY);

	}

	/**
	 * Edge flags: 0 by default; a value of 1 makes onDraw draw that full edge over the brackets.
	 */
	private int leftLine = 0;
	private int topLine = 0;
	private int rightLine = 0;
	private int bottomLine = 0;
	private boolean isFirst = false;

	/**
	 * No invalidate is needed; the redraw loop in onDraw picks up the new value.
	 */
	public void setBottomLine(int bottomLine) {
		this.bottomLine = bottomLine;
	}

	/**
	 * This writes the static field, so the change reaches every ViewfinderView instance.
	 */
	public void setDirecttion(int direction) {
		directtion = direction;
	}

	public void setLeftLine(int leftLine) {
		this.leftLine = leftLine;
	}

	public void setRightLine(int rightLine) {
		this.rightLine = rightLine;
	}

	public void setTopLine(int topLine) {
		this.topLine = topLine;
	}
}
