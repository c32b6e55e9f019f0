/*
 * Draws a list of text rows and a scroll bar inside one rectangle held in static fields, which
 * defaults to 240 by 260 at the origin. Call setBounds before drawing to use another area. Both
 * methods use 22-pixel rows and draw through BaseCanvas helpers.
 */
package app.ui;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import app.canvas.BaseCanvas;

/**
 * テキスト枠とスクロールバーを描画します。
 * 
 */
public final class Overlay {
	private Overlay() {
	}

	// ---------------------------------------------------------------------------
	// オーバーレイ
	// ---------------------------------------------------------------------------
	private static Hashtable sOverlayCache = new Hashtable();
	private static Hashtable sTfCache = new Hashtable();
	private static int sLeft = 0;
	private static int sTop = 0;
	private static int sWidth = 240;
	private static int sHeight = 260;
	public static void setBounds(final int left,final int top,final int width,final int height) {
		sLeft = left;
		sTop = top;
		sWidth = width;
		sHeight = height;
	}

	/**
	 * テキスト枠を表示します。
	 */
	public static void drawTextList(final Graphics g, final String[] text,
			final int scroll, final int x, final int y, final int[] scrollBar) {

		// With the default height, 260 / 22 gives 11 rows. Text shows from index scroll, and each
		// row is centred vertically by half the spare space. x, y and scrollBar are not read.
		final int row = sHeight / 22;
		final int end = Math.min(scroll + row, text.length);
		int dy = sTop;
		g.getColor();
	 	final int py = 22 - BaseCanvas.fontHeight(g.getFont());
 		for (int i = scroll; i < scroll + row; i++) {
			if (i < end) {
				BaseCanvas.drawText(g, text[i], sLeft, dy+(py >> 1), Graphics.TOP | Graphics.LEFT);
			}
			dy += 22;
		}
	}

	// ---------------------------------------------------------------------------
	// スクロールバー
	// ---------------------------------------------------------------------------

	/** 描画しないことを表す色の値 */
	private static final int BACKCOLOR = 0x88888888;

	/** スクロールバーの位置をキャッシュ */
	private static int scrollPosition = 0;
	public static void drawScrollBar(final Graphics g, final int total, final int position, final int range,final int w,final int dock, final int thumb, final int thumbborder, final boolean scroll, final int y) {
		// h is the number of visible rows when range is the row height. The bar is drawn only when
		// total exceeds it. w, scroll and y are not read.
		final int h = sHeight / range;
		// 背景の塗りつぶし色
		final int background = 0;
		// スムーズな変位は使用しない（scroll は参照しない）
		final boolean smooth = false;

		if (total > h) {
			// 背景矩形
			if (background != BACKCOLOR) {
				BaseCanvas.fillColorRect(g, sLeft, sTop, sWidth, sHeight, background);
			}
			if (background != dock && dock != BACKCOLOR) {
				BaseCanvas.drawColorRect(g, sLeft, sTop, sWidth - 1, sHeight - 1, dock);
			}

			// スクロールつまみの大きさ
			final int total2 = total - h;
			final int top2 = sTop + 1;
			final int height2 = sHeight - 2;
			// Example: height 260, range 22 and total 20 give h 11, total2 9 and height2 258. The
			// thumb is max(258 / 10, 10) = 25 pixels, placed at top + 1 for position 0 and at top
			// + 234 for position 9.
			final int h2 = Math.max(height2 / (total2 + 1), 10);

			// スクロールつまみのY位置
			int y2 = (height2 - h2) * position / total2 + top2;
			if (smooth) {// スクロールバーをスムーズに変位させる時
				if (Math.abs(scrollPosition - y2) < 1) {// 吸着範囲に入ればそのまま
					scrollPosition = y2;
				} else {// 変位させる。
					y2 = scrollPosition = (scrollPosition + y2) >> 1;
				}
			}
			// スクロールつまみ
			if (thumb != BACKCOLOR) {
				BaseCanvas.fillColorRect(g, sLeft + 1, y2, sWidth - 2, h2, thumb);
			}
			if (thumb == thumbborder || thumbborder == BACKCOLOR) {
			} else {
				BaseCanvas.drawColorRect(g, sLeft + 1, y2, sWidth - 2 - 1, h2 - 1, thumbborder);
			}
		}
	}
}
