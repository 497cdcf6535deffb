/*
 * Checks the Base64 helper in both its String and byte-array forms. String input is encoded
 * through Windows-1252 bytes. Malformed text raises Base64FormatException, or
 * IllegalArgumentException naming the input in the null-tolerant variant. Byte output breaks lines
 * after 76 characters, decoding halts at padding, and the main self-check prints only OK lines.
 */
package ln.base_util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import ln.base_util.Base64.Base64FormatException;

class Base64Test {

	@Test
	void textRoundTripsAsWindows1252() throws Exception {
		assertEquals("am9lOmVvag==", Base64.encode("joe:eoj"));
		assertEquals("joe:eoj", Base64.decode("am9lOmVvag=="));
		// The bytes E9 80: UTF-8 or ISO-8859-1 would give other Base64 or fail on the euro sign
		assertEquals("6YA=", Base64.encode("\u00e9\u20ac"));
		assertEquals("\u00e9\u20ac", Base64.decode("6YA="));
	}

	@Test
	void truncatedTextThrows() {
		// A three-character group with no padding must be rejected, not completed.
		assertThrows(Base64FormatException.class, () -> Base64.decode("TWF"));
	}

	@Test
	void decodethrowRuntimeNullToNull() {
		assertNull(Base64.decodethrowRuntimeNullToNull(null));
		assertEquals("joe:eoj", Base64.decodethrowRuntimeNullToNull("am9lOmVvag=="));
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> Base64.decodethrowRuntimeNullToNull("TWF"));
		// The message has to carry the offending input.
		assertTrue(e.getMessage().contains("TWF"));
	}

	@Test
	void bytesBreakLinesAt76AndDecodeBack() throws Exception {
		byte[] line = new byte[57];
		Arrays.fill(line, (byte)0xA5);
		// 57 bytes are 19 groups of three, giving exactly 76 characters, so one full line gets no
		// newline.
		byte[] encodedLine = Base64.encode(line);
		assertEquals(76, encodedLine.length);
		assertArrayEquals(line, Base64.decode(encodedLine));

		byte[] longer = new byte[60];
		for (int i = 0; i < longer.length; i++) longer[i] = (byte)(i * 7);
		byte[] encoded = Base64.encode(longer);
		// 60 bytes give 80 characters, and the one newline after the first 76 makes 81.
		assertEquals(81, encoded.length);
		assertEquals('\n', encoded[76]);
		assertArrayEquals(longer, Base64.decode(encoded));
	}

	@Test
	void decodingStopsAtPadding() throws Exception {
		// Decoding ends at the padding, so the group after it is ignored: aa== yields one byte and
		// aaa= yields two.
		assertEquals(1, Base64.decode("aa==AAAA".getBytes()).length);
		assertEquals(2, Base64.decode("aaa=AAAA".getBytes()).length);
	}

	@Test
	void mainPrintsOneOkLinePerRoundTrip() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream original = System.out;
		// The real stream is restored in finally, so a failure inside main cannot leave later
		// tests writing into this buffer.
		System.setOut(new PrintStream(out, true));
		try {
			Base64.main(new String[0]);
		} finally {
			System.setOut(original);
		}
		String printed = out.toString();
		assertEquals(7, printed.lines().filter(l -> l.startsWith("OK:")).count());
		assertFalse(printed.contains("Error:"));
	}
}
