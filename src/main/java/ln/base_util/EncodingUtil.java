package ln.base_util;

import java.nio.charset.Charset;

public class EncodingUtil {

	/**
	 * Encode a String as Windows-1252 bytes
	 * 
	 * @param text The string
	 * 
	 * @return The Windows-1252 bytes of the string
	 */
	public static byte[] toByteArrayWindows1252(String text) {
		return text.getBytes(Charset.forName("windows-1252"));
	}
}
