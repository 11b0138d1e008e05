/*
 * Converts text to lowercase, toneless pinyin with pinyin4j, one char at a time and with no
 * separator, so "中a" becomes "zhonga".
 */
package com.dormelin.weeye.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class TextPinyinUtil {
    /**
     * The text with each Chinese character written as its pinyin, without tones; other characters
     * stay as they are.
     */
    public static String getPinYin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder pinyin = new StringBuilder();
        // text must not be null; a character outside the Basic Multilingual Plane comes through as
        // two surrogate chars, each kept as it is.
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // If the format were rejected, readings stays null and the char is kept unchanged.
                e.printStackTrace();
            }
            // For a character with several readings only the first is used, so it may not be the
            // reading the word needs.
            pinyin.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return pinyin.toString();
    }
}
