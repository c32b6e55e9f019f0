/*
 * Text helpers: splitting on a delimiter, wrapping text into lines by measured character width,
 * decoding UTF-8 bytes by hand, and writing strings into existing record store records. The
 * methods are independent static calls. wrapText measures characters through BaseCanvas.charWidth.
 * saveRecords uses its own one- or two-byte-per-character layout, not UTF-8.
 */
package app.text;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;

import app.canvas.BaseCanvas;

/**
 * 文字列を扱うユーティリティです。
 */
public final class StringUtils {
	
	/**
 	 * 文字列を区切り文字で分割します。
 	 */
	public static String[] split(String text, String token) {
		Vector tmp = new Vector();
		int index = 0, x = 0;
		// Each match adds the text before it and moves x past the token. When indexOf returns -1
		// the loop stops and the remainder is added, so "a,,b," split on "," gives "a", "", "b",
		// "".
		while (index > -1) {
			if ((index = text.indexOf(token, x)) >= x) {
				tmp.addElement(text.substring(x, index));
				x = index + token.length();
			}
		}
		tmp.addElement(text.substring(x, text.length()));
		String str[] = new String[tmp.size()];
		for (int i = 0; i < str.length; i++) {
			str[i] = (String)tmp.elementAt(i);
		}
		return str;
	}
	
	/**
 	 * 文字列を表示幅に合わせて行に分割します。
 	 */
	public static String[] wrapText(Font font, String text, int width) {
		String buf[] = null;

		// Null font, null text or empty text gives an empty array. Any later exception gives a
		// one-element array holding its message.
		if (font == null || text == null || text.equals("")) {
			return new String[0];
		}
		try {
			Vector line = new Vector();
			line.addElement(new Integer(0));
			int index = 0;// 現在見ている文字の位置
			int cx = 0;// 現行の文字幅

			char chars[] = text.toCharArray();
			int clipPos = 0, clipWidth = 0;
			for (index = 0; index < chars.length; index++) {
				int charWidth = BaseCanvas.charWidth(chars[index], font);
				// An explicit break ends the line just before the break characters. The next line
				// starts on them, and the output loop skips them: "ab\ncd" gives entries 0, 1, 4
				// and lines "ab" and "cd".
				if (chars[index] == '\n') {// 改行文字（'\n'）がある
					line.addElement(new Integer(index - 1));
					cx = 0;
					clipWidth = 0;
					clipPos = index + 1;
				} else if (chars[index] == '\\' && index + 1 < chars.length
						&& chars[index + 1] == 'n') {// 改行文字（'\'+'n'）がある
					line.addElement(new Integer(index - 1));
					cx = 0;
					clipWidth = 0;
					index++;
					clipPos = index + 1;
				} else if (cx + charWidth > width) {// ここの右側をワードラップ
					if (clipWidth > 0) {// 切り落としポイントがある
						line.addElement(new Integer(clipPos));
						cx = cx + charWidth - clipWidth;
						clipWidth = 0;
					} else {// 切り落としポイントがない
						// Without a break point, the line ends at the current character itself and
						// the next line starts after it.
						line.addElement(new Integer(index));
						cx = 0;
						clipWidth = 0;
						clipPos = index + 1;
					}
				} else {
					// 切り落としポイントをセット
					if ((chars[index] & 0xFF00) > 0 || chars[index] == ' '
							|| chars[index] == '-' || chars[index] == '	') {
						if (index != 0) {
							clipPos = index;
							clipWidth = cx + charWidth;
						}
					}
					cx += charWidth;
				}
			}
			line.addElement(new Integer(text.length() - 1));
			buf = new String[line.size() - 1];
			for (int i = 0; i < buf.length; i++) {
				int x = 0;
				final int endX = i + 1 < buf.length ? ((Integer) line.elementAt(i + 1)) .intValue() : text.length() - 1;
				int startX = i > 0 ? ((Integer) line.elementAt(i)) .intValue() + 1 : 0;
				if (chars[startX] == '\n') {
					x++;
				} else if (chars[startX] == '\\' && startX + 1 < chars.length
						&& chars[startX + 1] == 'n') {
					x += 2;
				}
				startX += x;
				if (startX > endX) {
					buf[i] = "";
				} else {
					buf[i] = text.substring(startX, endX + 1);
				}
			}
		} catch (Exception e) {
			buf = new String[] {
				e.getMessage()
			};
		}
		return buf;
	}
	
	/**
	 * 文字コードチェックに対応したUtf8を変換するメソッドです。
	 */
	public static String decodeUtf8(byte [] bytes){
		if(bytes == null ){
			return "";
		}
		final StringBuffer sb = new StringBuffer();
		for(int i =0;i < bytes.length;i++){
			// The lead byte's pattern sets how many continuation bytes must follow. For example,
			// C3 A9 gives (0x03 << 6) | 0x29 = 0xE9, and E3 81 82 gives 0x3042. A missing or
			// malformed continuation appends "?" and advances past the lead byte only, so the
			// following bytes are read again as leads.
			if((bytes[i] & 0x80) == 0){//0xxxxxxx
				char c = (char)bytes[i];
				sb.append(new Character(c));
			}else if((bytes[i] & 0xe0) == 0xc0){//110xxxxx
				if((bytes.length > i+1) && (bytes[i+1] & 0xc0) == 0x80){//10xxxxxx
					char c = (char)(((char)(bytes[i+0] & 0x1f) << 6 )|(char)(bytes[i+1] & 0x3F));
					sb.append(new Character(c));
					i +=1;
				}else{ //invalid input | dont conv
					sb.append("?");
				}
			}else if((bytes[i] & 0xf0) == 0xe0){//1110xxxx
				if((bytes.length > i+2) && (bytes[i+1] & 0xc0) == 0x80 && (bytes[i+2] & 0xc0) == 0x80){//10xxxxxx
					char c =  (char)(((char)(bytes[i+0] & 0xf) << 12 ) | (char)((bytes[i+1] & 0x3F) << 6 ) | (char)(bytes[i+2] & 0x3F));
					sb.append(new Character(c));
					i +=2;
				}else{ //invalid input | dont conv
					sb.append("?");
				}
			}else if((bytes[i] & 0xf8) == 0xf0){//11110xxx
				if((bytes.length > i+3) && (bytes[i+1] & 0xc0) == 0x80 && (bytes[i+2] & 0xc0) == 0x80 && (bytes[i+3] & 0xc0) == 0x80){//10xxxxxx
					int c =  ((bytes[i+0] & 0x7) << 18 ) |  ((bytes[i+1] & 0x3F) << 12 ) | ((bytes[i+2] & 0x3F) << 6 ) | (bytes[i+3] & 0x3F);
					sb.append((char)(0xD800 + ((c - 0x10000) >> 10))).append((char)(0xDC00 + ((c - 0x10000) & 0x3FF)));
					i +=3;
				}else{ //invalid input | dont conv
					sb.append("?");
				}
			}else if((bytes[i] & 0xfc) == 0xf8){//111110xx
				if((bytes.length > i+4) && (bytes[i+1] & 0xc0) == 0x80 && (bytes[i+2] & 0xc0) == 0x80 && (bytes[i+3] & 0xc0) == 0x80 && (bytes[i+4] & 0xc0) == 0x80){//10xxxxxx
					char c =  (char)(((char)(bytes[i+0] & 0x3) << 24 ) | (char)((bytes[i+1] & 0x3F) << 18 ) | (char)((bytes[i+2] & 0x3F) << 12 ) | (char)((bytes[i+3] & 0x3F) << 6 ) | (char)(bytes[i+4] & 0x3F));
					sb.append(new Character(c));
					i +=4;
				}else{ //invalid input | dont conv
					sb.append("?");
				}
			}else if((bytes[i] & 0xfe) == 0xfc){//1111110x
				if((bytes.length > i+5) && (bytes[i+1] & 0xc0) == 0x80 && (bytes[i+2] & 0xc0) == 0x80 && (bytes[i+3] & 0xc0) == 0x80 && (bytes[i+4] & 0xc0) == 0x80 && (bytes[i+5] & 0xc0) == 0x80){//10xxxxxx
					char c =  (char)(((char)(bytes[i+0] & 0x3) << 30 ) |  (char)((bytes[i+1] & 0x3F) << 24 )| (char)((bytes[i+2] & 0x3F) << 18 ) | (char)((bytes[i+3] & 0x3F) << 12 ) | (char)((bytes[i+4] & 0x3F) << 6 ) | (char)(bytes[i+5] & 0x3F));
					sb.append(new Character(c));
					i +=5;
				}else{ //invalid input | dont conv
					sb.append("?");
				}
			}else{
				sb.append("?");
			}
		}
		return sb.toString();
	}
	
	/**
	 * 文字列をレコードストアの指定IDのレコードに保存します。
	 * "&lt;ENG&gt;" で始まる文字列は1文字1バイト、それ以外は1文字2バイトで書き込みます。
	 */
	public static void saveRecords(String rsName, String[] records, int[] rIDs) throws Exception {
		byte[][] tmp = new byte[records.length][];
		for(int i = 0; i < records.length; i++) {
			char[] chars = records[i].toCharArray();
			byte[] temp = null;
			boolean isUnicode = false;
			final char[] HEADER = "<ENG>".toCharArray();
			// Only records starting exactly with the header take the one-byte path, which keeps
			// the low byte of each character, header included. All others are stored high byte
			// first, two bytes per character.
			if(HEADER.length <= chars.length) {
				isUnicode = true;
				for(int j = 0; j < HEADER.length; j++) {
					if(chars[j] != HEADER[j]) {
						isUnicode = false;
						break;
					}
				}
			}
			if(!isUnicode) {
				temp = new byte[chars.length * 2];
				for(int j = 0; j < chars.length; j++) {
					temp[j * 2] = (byte)((chars[j]>> 8) & 255);
					temp[j * 2 + 1] = (byte)(chars[j]);
				}
			} else {
				temp = new byte[chars.length];
					for(int j = 0; j < chars.length; j++) temp[j] = (byte)(chars[j]);
			}

			tmp[i] = temp;
		}
		int[] ids = rIDs;
		byte[][] rec = tmp;
		String rs = rsName;
		
		RecordStore recStore = null;
		try {
			// The store must already exist, since false forbids creating it, and rIDs needs an id
			// for every record. Any failure closes the store and is thrown to the caller, and
			// records set before it stay written.
			recStore = RecordStore.openRecordStore(rs, false);
			for(int i = 0; i < rec.length; i++) {
				recStore.setRecord(ids[i], rec[i], 0, rec[i].length);
			}
			recStore.closeRecordStore();
		} catch(Exception e) {
			try {
				if(recStore != null) recStore.closeRecordStore();
			} catch(Exception ee) {}
			throw e;
		}
	}
}
