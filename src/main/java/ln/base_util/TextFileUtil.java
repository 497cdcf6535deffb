package ln.base_util;

import java.nio.charset.Charset;

public class TextFileUtil {

	/**
	 * Read Windows-1252 bytes as a String
	 * 
	 * @param bytes The Windows-1252 bytes
	 * 
	 * @return The string
	 */
	public static String fromByteArrayWindows1252(byte[] bytes) {
		return new String(bytes, Charset.forName("windows-1252"));
	}
}
