package ln.base_util;

import java.io.ByteArrayOutputStream;

public class Base64 {

	public static class Base64FormatException extends Exception {
        public Base64FormatException(String msg) {
            super(msg);
        }
    }
	/**
	 * Encode a String as Windows-1252 to a base64 string
	 * 
	 * @param decoded The decoded string
	 * 
	 * @return The encoded base64 string
	 */
	public static String encode(String decoded) {
		byte[] decodedBytes = EncodingUtil.toByteArrayWindows1252(decoded);
		byte[] encoded = encode(decodedBytes);
		return TextFileUtil.fromByteArrayWindows1252(encoded);
	}
	
	/**
	 * Decode a base64 encoded string to a Windows-1252 String
	 * 
	 * @param encoded The base64 encoded String
	 * 
	 * @return The decoded String
	 * @throws Base64FormatException 
	 */
	public static String decode(String encoded) throws Base64FormatException {
		byte[] encodedBytes = EncodingUtil.toByteArrayWindows1252(encoded);
		byte[] decoded = decode(encodedBytes);
		return TextFileUtil.fromByteArrayWindows1252(decoded);
	}
	
	/**
	 * Decode a base64 encoded string to a Windows-1252 {@link String}, returns null for a null input
	 * and throws an {@link IllegalArgumentException} in case of a decoding error.
	 * 
	 * @param encoded The base64 encoded String
	 * 
	 * @return The decoded String or null
	 */
	public static String decodethrowRuntimeNullToNull(String encoded){
		// Null passes through as null. Malformed input becomes an unchecked exception whose
		// message contains the input.
		if(encoded == null) return null;
		byte[] encodedBytes = EncodingUtil.toByteArrayWindows1252(encoded);
		try {
			byte[] decoded = decode(encodedBytes);
			return TextFileUtil.fromByteArrayWindows1252(decoded);
		} catch (Base64FormatException e) {
			throw new IllegalArgumentException("could not convert: "+encoded);
		}
	}
	

	/**
	 * Encode a byte Array as Base64 encoded byte Array
	 * 
	 * @param decoded The decoded byte array
	 * 
	 * @return The base64 encoded byte array.
	 */
	public static byte[] encode(byte[] decoded) {
		return Encoder.encode(decoded);
	}

	/**
	 * Decode a base64 encoded byte Array.
	 * 
	 * @param encoded The base64 encoded byte array.
	 * 
	 * @return The decoded byte array.
	 * @throws Base64FormatException 
	 */
	public static byte[] decode(byte[] encoded) throws Base64FormatException  {
		return Decoder.decode(encoded);
	}

	
	
	private static class Encoder{
	
		private static final byte[] ALPHABET = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y','Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/', '=' };
		
		private static final int firstSextet(byte[] b, int position) { return (b[position] & 0xFC) >> 2; }
		
		private static final int secondSextet(byte[] b, int position) { return ((b[position] & 0x03) << 4) | ((b[position + 1] & 0xF0) >> 4); }
		
		private static final int thirdSextet(byte[] b, int position) { return ((b[position + 1] & 0x0F) << 2) | ((b[position + 2] & 0xC0) >> 6); }
		
		private static final int fourthSextet(byte[] b, int position) { return b[position + 2] & 0x3F; }
		
		/**
		 * Output has 4 characters per 3 input bytes, with '\n' inserted so that full groups never
		 * run a line past 76 characters. The working copy is at least 4 bytes long so the tail
		 * step can read positions 1 and 2 for 1- or 2-byte input, which then read as zero. Empty
		 * input yields an empty array.
		 */
		private static byte[] encode(byte[] data) {
			//Open an stream to write the bytes to
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			//Make a byte array that is at least 4 bytes long
			byte[] sextets = new byte[Math.max(data.length, 4)];
			//Copy the data into this new array.
			System.arraycopy(data, 0, sextets, 0, data.length);
			
			//We track the number of characters written on the current line so we can break the line when needed
			int numOfCharsWrittenOnCurrentLine = 0;
			
			//Only complete groups of 3 bytes are encoded in the loop
			int i = 0;
			// Inputs shorter than 3 bytes skip the loop because the zero-filled copy already holds
			// them at the front. After the loop, the 1 or 2 leftover bytes move to the front and
			// the rest is zeroed. For example, 5 bytes leave bytes 3 and 4 in slots 0 and 1 and a
			// zero in slot 2.
			if(data.length >= 3){
				int maxPosition = data.length;
				for(;i+3 <= maxPosition;i += 3) {
					//Calculate the sextets
					int first = firstSextet(sextets, i);
					int second = secondSextet(sextets, i);
					int third = thirdSextet(sextets, i);
					int fourth = fourthSextet(sextets, i);
					//Now we have our 4 sextets that can be converted to a 4 bytes that represent the coded base64
					
					switch (numOfCharsWrittenOnCurrentLine) {
					// Counts 73 to 76 mean this group would overrun the 76-character line. The
					// break goes after the character that fills the line, and the counter restarts
					// at the number of characters written after the break.
					case 73:
						//The line break falls inside this group
						baos.write(ALPHABET[first]);
						baos.write(ALPHABET[second]);
						baos.write(ALPHABET[third]);
					    baos.write('\n');
						baos.write(ALPHABET[fourth]);
						numOfCharsWrittenOnCurrentLine = 1;
						break;
					    
					case 74:
						//The line break falls inside this group
						baos.write(ALPHABET[first]);
						baos.write(ALPHABET[second]);
						baos.write('\n');
						baos.write(ALPHABET[third]);
						baos.write(ALPHABET[fourth]);
						numOfCharsWrittenOnCurrentLine = 2;
						break;
	
					case 75:
						//The line break falls inside this group
						baos.write(ALPHABET[first]);
						baos.write('\n');
						baos.write(ALPHABET[second]);
						baos.write(ALPHABET[third]);
						baos.write(ALPHABET[fourth]);
						numOfCharsWrittenOnCurrentLine = 3;
						break;
	
					case 76:
						//The line break goes before this group
						baos.write('\n');
						baos.write(ALPHABET[first]);
						baos.write(ALPHABET[second]);
						baos.write(ALPHABET[third]);
						baos.write(ALPHABET[fourth]);
						numOfCharsWrittenOnCurrentLine = 4;
						break;

					default:
						//Just write out the bytes as normal
						baos.write(ALPHABET[first]);
						baos.write(ALPHABET[second]);
						baos.write(ALPHABET[third]);
						baos.write(ALPHABET[fourth]);
						
						numOfCharsWrittenOnCurrentLine += 4;
					}
				}
				//Move the remaining bytes to the front and fill the rest with zeros
				for(int counter = 0; counter < 3; counter++) sextets[counter] = (counter < maxPosition - i) ? sextets[i + counter] : 0x00;
			}
		 
			/*
			 * The number of remaining bytes (0, 1 or 2) decides how many
			 * padding characters are needed.
			 */
			switch (data.length-i){
			case 1:
				baos.write(ALPHABET[firstSextet(sextets, 0)]);
				baos.write(ALPHABET[secondSextet(sextets, 0)]);
				//Write padding
				baos.write('=');
				baos.write('=');
				break;
				
			case 2:
				baos.write(ALPHABET[firstSextet(sextets, 0)]);
				baos.write(ALPHABET[secondSextet(sextets, 0)]);
				baos.write(ALPHABET[thirdSextet(sextets, 0)]);
				//Write padding
				baos.write('=');
				break;
			}
		 
			return baos.toByteArray();
		}
	}
	
	
	private static class Decoder{
		
		/**
		 * Only the low 6 bits of each group entry are used, so the result fits in 0..255 and is
		 * written as one byte.
		 */
		private static final int firstDecodedByte(byte[] encoded, int position) { return ((encoded[position] & 0x3F) << 2) | ((encoded[position + 1] & 0x30) >>> 4); }
		
		private static final int secondDecodedByte(byte[] encoded, int position) { return ((encoded[position + 1] & 0x0F) << 4) | ((encoded[position + 2] & 0x3C) >>> 2); }
		
		private static final int thirdDecodedByte(byte[] encoded, int position) { return ((encoded[position + 2] & 0x3) << 6) | (encoded[position + 3] & 0x3F); }
		
		/**
		 * Maps an ASCII byte to its value 0..63. '=' maps to 65, outside that range, so it can be
		 * told apart from data. Every other byte, including '\n', gives -1 and is skipped by the
		 * decoder.
		 */
		private static final int sextetValue(int base64byte){
			 
		/*
		 * think about the base64 ascii table.
		 * 65 : A    + 25 : Z    = 90
		 * 97 : a    + 25 : z    = 122
		 * 48 : 0    + 9  : 9    = 57
		 * 43 : +    + 0  : +    = 43
		 * 47 : /    + 0  : /    = 47
		 * 61 : =    + 0  : =    = 61
		 */
			
		if (base64byte >= 65 && base64byte <= 90) {
			/*
			 * Here any byte between 65 and 90 is handled.
			 * This will all return the correct 0-25 value for A-Z
			 * e.g. 65 - 65 = 0, 90 is = 25
			 */
			return base64byte - 65;
		} else if (base64byte >= 97 && base64byte <= 122) {
			/*
			 * Here any byte between 97 and 122 is handled. 
			 * This should produce an index between 26-51 for a-z respectively.
			 * e.g. 97 - 97 + 26 = 26
			 * e.g. 122 - 97 + 26 = 51
			 */
			return base64byte - 97 + 26;
		} else if (base64byte >= 48 && base64byte <= 57) {
			/*
			 * Here any byte between 48 and 57 is handled. 
			 * This should produce an index between 52-61 for 0-9 respectively.
			 * e.g. 48 - 48 + 52 = 52
			 * e.g. 57 - 48 + 52 = 61
			 */
			return base64byte - 48 + 52;
		} else {
			/*
			 * If none of those hits then it is one of the special characters
			 */
			switch (base64byte) {
			case '+'://43
				return 62;
			case '/'://47
				return 63;
			case '='://61
				return 65;
			
			default:
				return -1;
			}
		}
		
	}
	
	private static byte[] decode(byte[] data) throws Base64FormatException{
		//Open an stream to write the bytes to
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		/*
		 * Evaluate the bytes and write the decoded chars out.
		 * This will decode all well formed base 64 encoding, such as
		 *  Tg==, TWE=, and TWFu
		 */
		byte[] group = new byte[4];
		// count is the number of valid sextets in group so far. Skipped bytes between characters
		// do not split a group.
		int count = 0;
		for(int i = 0; i < data.length;) {
			while (count < 4 && i < data.length) {
				int nextSextet = sextetValue(data[i++]);
				if (nextSextet >= 0) group[count++] = (byte)nextSextet;
			}
		 
			if (count == 4) {
				// Padding ends decoding, and any characters after the padded group are ignored.
				// "aa==" gives one byte and "aaa=" gives two.
				if (group[2] == 65){//65 -> '='
					//We got a sequence like "aa=="
					baos.write(firstDecodedByte(group, 0));
					break;
				} else if (group[3] == 65){//65 -> '='
					//We got a sequence like "aaa="
					baos.write(firstDecodedByte(group, 0));
					baos.write(secondDecodedByte(group, 0));
					break;
				} else {
					baos.write(firstDecodedByte(group, 0));
					baos.write(secondDecodedByte(group, 0));
					baos.write(thirdDecodedByte(group, 0));
					count = 0;
				}
			} else if (count != 0){
				throw new Base64FormatException("Invalid length.");
			} else{
				break;
			}
		 
		}
		
				 
		return baos.toByteArray();
	}
	}
	
	public static void main(String[] args)throws Exception {
String decoded1 = "joe:eoj";
		
		String decoded2 = "12345678:87654321";
		
		String decoded3 = "12345678:87654321 -> [MTIzNDU2Nzg6ODc2NTQzMjE=]";
		decoded3 = decoded3 + decoded3 + decoded3 + decoded3 + decoded3 + decoded3 + decoded3;
		
		String decoded4 = "";
		String decoded5 = "1";
		String decoded6 = "12";
		String decoded7 = "123";
		
		String encoded1 = "am9lOmVvag==";
		
		String encoded2 = "MTIzNDU2Nzg6ODc2NTQzMjE=";
		
		
		checkRoundTrip(decoded1, encoded1);
		
		checkRoundTrip(decoded2, encoded2);
		
		// decoded3 is seven copies of a 47-character string, long enough to force several line
		// breaks. decoded4 to decoded7 cover the empty input and inputs of 1 to 3 bytes.
		checkRoundTrip(decoded3, null);
		checkRoundTrip(decoded4, null);
		checkRoundTrip(decoded5, null);
		checkRoundTrip(decoded6, null);
		checkRoundTrip(decoded7, null);
	}
	
	private static void checkRoundTrip(String dec1, String enc) throws Base64FormatException{
		String encoded = encode(dec1);
		// A null expected value skips the comparison, so only the round trip is checked.
		if(!encoded.equals(enc) && enc != null) {
			System.out.println("Was      : "+dec1+" -> "+encoded);
			System.out.println("Should be: "+dec1+" -> "+enc);
		} else {
			System.out.println("OK: "+dec1+" -> "+encoded);
		}
		
		// Decoding the line-broken output works because '\n' maps to -1 and is skipped.
		String decode1 = decode(encoded);
		if (!decode1.equals(dec1)) {
			System.out.println("Error: "+dec1+" -> "+decode1);
		}
	}
}
