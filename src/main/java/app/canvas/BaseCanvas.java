/*
 * Abstract full-screen canvas that maps keys to small action codes, centres a fixed 240 by 260
 * drawing area with filled margins, and loads images from one packed resource. A subclass supplies
 * render, onHide and onShow. Key callbacks set action, direction flags and a pending flag that
 * consumeKeyEvent reports once. loadImageList must run before loadImages, which builds images on
 * demand from slices of imageData. Screen size, images and font are static and shared by all
 * instances.
 */
package app.canvas;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * プレイヤーの入力処理と描画の補助を行うクラスです。
 */
public abstract class BaseCanvas extends Canvas implements Runnable {
	/**
	 * A_FONT_SMALL is the large bold proportional font and A_FONT_LARGE the small monospace one;
	 * the names do not follow the sizes.
	 */
	public static final Font A_FONT_SMALL = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_BOLD, Font.SIZE_LARGE);

	public static final Font A_FONT_MEDIUM = Font.getFont(
			Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	public static final Font A_FONT_LARGE = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/** ゲーム用フォントのインスタンス */
	public static Font font = A_FONT_LARGE;

	/** ゲームループの動作状態を表すフラグ */
	public boolean running = false;
	/** ゲーム画面の横幅 */
	private static int screenWidth = 240;
	/** ゲーム画面の縦幅 */
	private static int screenHeight = 260;
	/** プログラム中で使用する画像 */
	public static Image[] images = null;

	private static boolean ready = false;
	private boolean up, down, left, right, fire;
	/**
	 * Only keyPressed sets this, and consumeKeyEvent clears it, so each press is reported once.
	 */
	private boolean keyEventPending = false;
	/**
	 * Holds the code mapped by the latest press or release. keyReleased uses the same formulas as
	 * keyPressed, so after a release the flags describe the released key.
	 */
	public int action;

	/**
	 * For each image: the first 24-bit value read for it, then the end offset of its bytes in
	 * imageData.
	 */
	private static int[][] imageTable = null;

	private static byte[] imageData = null;
	private static boolean imageListSet = false;
	/**
	 * バイナリファイル読みこみ用の Objectバッファ
	 */
	private static ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	/**
	 * BaseCanvasを構築します。
	 */
	public BaseCanvas() {
		initScreen();
	}

	/**
	 * BaseCanvasを構築します。
	 * 
	 * @param owner
	 *            親となる MIDletのインスタンス
	 */
	public BaseCanvas(final MIDlet owner) {
		initScreen();
	}

	/**
	 * 全画面表示にして画面サイズを取得します。
	 */
	private void initScreen() {
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
	}

	public static boolean isMuted(){
		return false;
	}
	
	/**
	 * プレイヤーのキー入力を対応する定数に変換します。
	 */
	private int mapKey(final int code) {
		// Digit keys give their own digit, except that KEY_NUM5 gives 6 and KEY_NUM6 gives 5,
		// which keyPressed treats as fire and right. Codes -7, -6 and -5 give 22, 21 and 23. Other
		// keys go through getGameAction to 10 through 18, and unknown keys or a failing lookup
		// give -1.
		switch (code) {
		case KEY_POUND:
			return 20;
		case KEY_STAR:
			return 19;
		case -7:
			return 22;
		case -6:
			return 21;
		case -5:
			return 23;
		case KEY_NUM0:
			return 0;
		case KEY_NUM1:
			return 1;
		case KEY_NUM2:
			return 2;
		case KEY_NUM3:
			return 3;
		case KEY_NUM4:
			return 4;
		case KEY_NUM6:
			return 5;
		case KEY_NUM5:
			return 6;
		case KEY_NUM7:
			return 7;
		case KEY_NUM8:
			return 8;
		case KEY_NUM9:
			return 9;
		default:
			try {
				switch (getGameAction(code)) {
				case LEFT:
					return 16;
				case RIGHT:
					return 17;
				case UP:
					return 14;
				case DOWN:
					return 15;
				case FIRE:
					return 18;
				case GAME_A:
					return 10;
				case GAME_B:
					return 11;
				case GAME_C:
					return 12;
				case GAME_D:
					return 13;
				default:
					return -1;
				}
			} catch (Exception e) {
				// 特殊キーは -1 にすべて統一。
				return -1;
			}
		}
	}

	// ---------------------------------------------------------------------------
	// アプリケーション・インターフェース
	// ---------------------------------------------------------------------------

	/**
	 * キーが押された時に呼ばれる。
	 */
	public final void keyPressed(final int keyCode) {
		action = mapKey(keyCode);
		up = (action == 2) || (action == 14);
		down = (action == 8) || (action == 15);
		left = (action == 4) || (action == 16);
		right = (action == 5) || (action == 17);
		fire = action == 6 || action == 18 || action == 23;
		keyEventPending = true;
	}

	/**
	 * キーが離された時に呼ばれる。
	 */
	public final void keyReleased(final int keyCode) {
		action = mapKey(keyCode);
		up = (action == 2) || (action == 14);
		down = (action == 8) || (action == 15);
		left = (action == 4) || (action == 16);
		right = (action == 5) || (action == 17);
		fire = (action == 6) || action == 18 || action == 23;
	}

	public final void keyRepeated(final int keyCode) {
	}

	public final void pointerPressed(final int x, final int y) {
	}

	public final void pointerReleased(final int x, final int y) {
	}

	public final void pointerDragged(final int x, final int y) {
	}

	/**
	 * ゲームループが開始された時に呼ばれます。
	 */
	public void run() {
		// running is cleared at once, so a thread running this method returns immediately.
		running = false; // 直ちにゲームループを終了させる。
	}

	/**
	 * ゲームループの画面描画処理で呼ばれます。
	 */
	public abstract void render(Graphics g);

	/**
	 * 再描画を要求します。
	 */
	public final void refresh() {
		repaint();
	}

	public void paint(final Graphics g) {

		// Example: a 240 by 320 screen gives left 0 and top 30. render draws at origin (0, 30),
		// and rows 0 to 29 and 290 to 319 get the base colour. The clip is reset to the whole
		// screen first because render may have narrowed it.
		final int left = (screenWidth - 240) >> 1;
		final int top = (screenHeight - 260) >> 1;
		g.setFont(font);
		g.translate(left, top);
		render(g);
		g.translate(-left, -top);
		g.setColor(0xFCB718); // ベースの背景色
		g.setClip(0, 0, screenWidth, screenHeight);
		if (screenHeight > 260) {
			fillRect(g, 0, 0, screenWidth, top);
			fillRect(g, 0, 260 + top, screenWidth, screenHeight - 260 - top);
		}
		if (screenWidth > 240) {
			fillRect(g, 0, top, left, 260);
			fillRect(g, 240 + left, top, screenWidth - 240 - left, 260);
		}
	}

	/**
	 * 画像リストファイルを読み込みます。パスの先頭6文字は取り除かれます。
	 */
	public static void loadImageList(String str) {
		imageListSet = true;
		// The first six characters of the path are dropped before the lookup. imageListSet is set
		// before reading, so loadImages proceeds even if reading fails.
		str = str.substring(6);
		try {
			final Object o = new Object();
			int dSize = 0;
			final InputStream is = o.getClass().getResourceAsStream(str);
			// Layout: a 24-bit count, then two 24-bit values per image, the second a byte length
			// summed into end offsets, then all image bytes. Lengths 100 and 50 give ends 100 and
			// 150, so image 1 is bytes 100 to 149.
			int size = readInt24(is);
			images = new Image[size];
			imageTable = new int[size][2];
			for (int i = 0; i < size; i++) {
				imageTable[i][0] = readInt24(is);
				dSize += readInt24(is);
				imageTable[i][1] = dSize;
			}
			imageData = new byte[dSize];
			// read may return fewer bytes than asked, so this loops until dSize bytes arrive or
			// read returns no data.
			for (int i = 0, tSize = 0; i < dSize
					&& (tSize = is.read(imageData, i, dSize - i)) > 0; i += tSize)
				;
			is.close();
			for (int i = 0; i < size; i++) {
				images[i] = null;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ゲームで使用する画像をアプリケーションに読み込みます。
	 * 指定されていない読み込み済みの画像は解放されます。
	 * 
	 * @param ids
	 *            読み込む画像の番号
	 */
	public static void loadImages(final int[] ids) throws Exception {

		// images must already exist, so loadImageList must run first. This pass drops loaded
		// images not listed in ids, and the next pass creates listed ones that are still null.
		for (int i = 0; i < images.length; i++) {
			boolean del = true;
			if (images[i] == null)
				continue;
			for (int j = 0; j < ids.length; j++) {
				if (i == ids[j]) {
					del = false;
					break;
				}
			}
			if (del) {
				images[i] = null;
			}
		}

		for (int i = 0; i < ids.length; i++) {
			if (images[ids[i]] == null) {
				final int id = ids[i];
				if(!imageListSet)
					throw new Exception("Please set Image file list first.");
				if (images[id] == null) {
					// Image 0 starts at offset 0. Any other image starts at the previous end
					// offset and runs to its own.
					images[id] = Image.createImage(imageData, id > 0 ? imageTable[id - 1][1] : 0, id > 0 ? imageTable[id][1]
							- imageTable[id - 1][1] : imageTable[id][1]);
				}
			}
		}
	}

	/**
	 * 画像リソースを解放します。
	 */
	public static void releaseImages() {
		// imageData is kept, so loadImages can rebuild any image later.
		for (int i = 0; i < images.length; i++) {
			images[i] = null;
		}
	}
	public static int readInt24(final InputStream is){
		int num = 0;
		try {
			// Bytes are little-endian: 0x10, 0x02, 0x00 give 0x0210 = 528. At end of stream read
			// returns -1, which makes the whole result -1.
			num = is.read() |
					(is.read() << 8) |
					(is.read() << 16);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return num;
	}

	
	/**
	 * ゲームに使用するリソースを読込可能な形式に変換します。
	 * 
	 * @param filePath
	 *            ファイルパス
	 * @return リソースの byte配列
	 */
	public static byte[] readResource(final String filePath) throws Exception {
		byte[] data = null;
		final Object o = new Object();
		InputStream is = null;
		is = o.getClass().getResourceAsStream(filePath);
		buffer.reset();

		// A missing resource yields an empty array, since buffer was just reset.
		if (is != null) {
			int c = 0;
			while ((c = is.read()) != -1) {
				buffer.write(c);
			}
			is.close();
		}
		data = buffer.toByteArray();
		return data;
	}

	// ---------------------------------------------------------------------------
	// ゲーム描画ヘルパー
	// ---------------------------------------------------------------------------
	/**
	 * 指定色で矩形を塗りつぶします。
	 */
	public static void fillColorRect(final Graphics g, final int x, final int y,
			final int width, final int height,final int color) {
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}

	/**
	 * 現在の色で矩形を塗りつぶします。
	 */
	public static void fillRect(final Graphics g, final int x, final int y,
			final int width, final int height) {
		g.fillRect(x, y, width, height);
	}

	/**
	 * 指定色で矩形の枠を描画します。
	 */
	public static void drawColorRect(final Graphics g, final int x, final int y,
			final int width, final int height,final int color) {
		g.setColor(color);
		g.drawRect(x, y, width, height);
	}

	/**
	 * 指定色で角丸矩形を塗りつぶします。
	 */
	public static void fillRoundRect(final Graphics g, final int x, final int y,
			final int width, final int height, final int w, final int h,
			final int color) {
		g.setColor(color);
		// w and h are ignored; the arcs are always 5 by 5.
		g.fillRoundRect(x, y, width, height, 5, 5);
	}

	/**
	 * 文字列を描画します。
	 */
	public static void drawColorText(final Graphics gr,final String text, final int x,
			final int y, final int anchor, final int color) {
		final Graphics g = gr;
		g.setColor(color);
		// Both branches make the same call, so anchor reaches drawString unchanged.
		if ((anchor & Graphics.BOTTOM) != 0) {
			g.drawString(text, x, y, anchor);
		} else {
			g.drawString(text, x, y, anchor);
		}
	}

	/**
	 * 文字列を描画します。
	 */
	public static void drawText(final Graphics g,final String text, final int x,
			final int y, final int anchor) {
		if ((anchor & Graphics.BOTTOM) != 0) {
			g.drawString(text, x, y, anchor);
		} else {
			g.drawString(text, x, y, anchor);
		}
	}

	/**
	 * 縁取りした文字列を描画します。文字は 0x003300 で描画されます。
	 * 
	 * @param g
	 *            Graphicsオブジェクト
	 * @param str
	 *            文字列
	 * @param x
	 *            表示位置X
	 * @param y
	 *            表示位置Y
	 * @param anchor
	 *            基準位置
	 * @param color1
	 *            枠の色
	 * @param color2
	 *            使用されません
	 */
	public static void drawOutlinedText(final Graphics g, final String text,
			final int x, final int y, final int anchor, final int color1,
			final int color2) {
		// Eight copies offset by one pixel in color1 form the outline, then the text is drawn on
		// top in 0x003300. color2 is not read.
		g.setColor(color1);
		drawText(g, text, x - 1, y, anchor);
		drawText(g, text, x - 1, y - 1, anchor);
		drawText(g, text, x - 1, y + 1, anchor);
		drawText(g, text, x + 1, y, anchor);
		drawText(g, text, x + 1, y + 1, anchor);
		drawText(g, text, x + 1, y - 1, anchor);
		drawText(g, text, x, y - 1, anchor);
		drawText(g, text, x, y + 1, anchor);
		drawColorText(g, text, x, y, anchor, 0x003300);
	}

	/**
	 * 描画用画像を描画します。
	 */
	public static void drawImage(final Graphics g, final Image image,final int x, final int y,
			final int anchor) {
		g.drawImage(image, x, y, anchor);
	}

	/**
	 * 描画用画像を描画します。
	 */
	public static void drawImageClipped(final Graphics g, final Image image,
			final int x, final int y, final int clipX, final int clipY,
			final int width, final int height) {
		// The image is shifted so its point (clipX, clipY) lands at (x, y). The clip stays at the
		// target rectangle after return until resetClip restores the 240 by 260 area.
		g.setClip(x, y, width, height);
		g.drawImage(image, x - clipX, y - clipY, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * 描画領域の幅を再設定します。
	 * 
	 */
	public static void resetClip(final Graphics g) {
		g.setClip(0, 0, 240, 260);
	}

	public final boolean consumeKeyEvent() {
		if (keyEventPending) {
			keyEventPending = false;
			return true;
		}
		return false;
	}

	public static int imageWidth(final Image image) {
		return image.getWidth();
	}

	public static int imageHeight(final Image image) {
		return image.getHeight();
	}

	public static int textWidth(final String text, final Font font) {
		return font.stringWidth(text);
	}

	public static int charWidth(final char c, final Font font) {
		return font.charWidth(c);
	}

	public static int fontHeight(final Font font) {
		return font.getHeight();
	}

		/**
		 * Tracks visibility so that onHide and onShow run only on a change, not on repeated
		 * notifications.
		 */
		private boolean hidden = false;

	public final void hideNotify() {
		super.hideNotify();
		if(!hidden){
			hidden = true;
			onHide();
		}
	}
	public final void showNotify() {
		super.showNotify();
		if(hidden){
			hidden = false;
			onShow();		
		}
	}
	public abstract void onHide();
	public abstract void onShow();
}
