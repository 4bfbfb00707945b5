/*
 * Base64-encodes a string using the standard alphabet with '=' padding and no line breaks. The
 * input is turned into bytes using the platform default charset, so the output depends on that
 * charset.
 */
package com.tordevel.mzmonitor;

class MZCrypto {
    private static final byte[] STANDARD_ENCODE_TABLE = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
            'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
            'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g',
            'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
            't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', '+', '/' };
    private static final byte PAD = (byte) '=';

	/**
	 *	base64 编码
	 */
    public static String base64Encode(String str) {
        // A null input yields an empty string rather than an exception.
        if (str == null) {
            return "";
        }
        byte[] rawBytes = str.getBytes();
        int rawIndex = 0, resultIndex = 0, rawLength = rawBytes.length;
        // Each started 3-byte group yields 4 characters; for example, 5 bytes give (7/3)*4 = 8.
        byte[] byteResults = new byte[((rawLength + 2) / 3) * 4];
        while (rawLength > 2) {
            // Masking with 0xff stops negative bytes from sign-extending into a wrong table index.
            byteResults[resultIndex++] = STANDARD_ENCODE_TABLE[(rawBytes[rawIndex] & 0xff) >> 2];
            byteResults[resultIndex++] = STANDARD_ENCODE_TABLE[((rawBytes[rawIndex] & 0x3) << 4) + ((rawBytes[rawIndex + 1] & 0xff) >> 4)];
            byteResults[resultIndex++] = STANDARD_ENCODE_TABLE[((rawBytes[rawIndex + 1] & 0xf) << 2) + ((rawBytes[rawIndex + 2] & 0xff) >> 6)];
            byteResults[resultIndex++] = STANDARD_ENCODE_TABLE[rawBytes[rawIndex + 2] & 0x3f];
           	rawIndex += 3;
           	rawLength -= 3;
        }
        // A remainder of 2 bytes gives three characters plus one pad; a remainder of 1 byte gives
        // two characters plus two pads. For example, "M" (77) encodes to "TQ==".
        if (rawLength != 0) {
            byteResults[resultIndex++] = STANDARD_ENCODE_TABLE[(rawBytes[rawIndex] & 0xff) >> 2];
            if (rawLength > 1) {
                byteResults[resultIndex++] = STANDARD_ENCODE_TABLE[((rawBytes[rawIndex] & 0x3) << 4) + ((rawBytes[rawIndex + 1] & 0xff) >> 4)];
                byteResults[resultIndex++] = STANDARD_ENCODE_TABLE[(rawBytes[rawIndex + 1] & 0xf) << 2];
                byteResults[resultIndex++] = PAD;
            } else {
                byteResults[resultIndex++] = STANDARD_ENCODE_TABLE[(rawBytes[rawIndex] & 0x3) << 4];
                byteResults[resultIndex++] = PAD;
                byteResults[resultIndex++] = PAD;
            }
        }
        return new String(byteResults);
    }
}
