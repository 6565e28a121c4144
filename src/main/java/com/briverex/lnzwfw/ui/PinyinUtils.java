/*
 * Converts a string to toneless lowercase pinyin by asking pinyin4j for the readings of each CJK
 * character and appending the first one. A character with several readings therefore always gets
 * its first listed reading. Characters outside the range, and any that yield no reading, are
 * copied unchanged. No separators are inserted between syllables, and null or empty input gives
 * "".
 */
package com.briverex.lnzwfw.ui;

// 代替原工程缺失的汉字转拼音工具（用 pinyin4j）

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    /** 汉字转成小写全拼（不带声调），非汉字原样保留 */
    public static String getPingYin(String inputString) {
        if (inputString == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so these syllables stay plain ASCII letters.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : inputString.toCharArray()) {
            String[] py = null;
            // Only the CJK Unified Ideographs range U+4E00 to U+9FA5 is looked up; every other
            // char goes straight to the append below.
            if (Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
                try {
                    py = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // A rejected format combination falls back to copying the character, just like
                    // an unmapped one.
                    py = null;
                }
            }
            if (py != null && py.length > 0) {
                sb.append(py[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
