/*
 * Two string helpers: one hashes a string with MD5 into lowercase hex, the other XORs every
 * character with a fixed character.
 */
package com.briverex.lnzwfw.util;

import java.security.MessageDigest;

public class MD5 {

    public static String MD5(String inStr) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            // Returns an empty string if the MD5 algorithm is unavailable.
            return "";
        }
        // Each char is narrowed to its low 8 bits, so characters above 0xFF lose their high byte
        // before hashing.
        char[] charArray = inStr.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = ((int) md5Bytes[i]) & 0xff;
            // Pads single-digit values, e.g. 0x0a becomes "0a", so each 16-byte digest gives 32
            // hex characters.
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /**
     * 对字符串的每个字符做异或变换
     * @param passwd 密码字符串
     */
    public static String encryptmd5(String passwd) {
        // XOR is its own inverse, so passing the output through again returns the original string.
        char[] b = passwd.toCharArray();
        for (int i = 0; i < b.length; i++) { //java里面的char都是双字节的 所以任何char类型的数据都可以相异或
            b[i] = (char) (b[i] ^ 'l');//异或以后变成乱码 但是也不影响char[]转string
        }
        String outStr = new String(b);
        return outStr;
    }
}
