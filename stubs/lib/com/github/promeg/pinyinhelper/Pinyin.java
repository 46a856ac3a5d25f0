// Stand-in for TinyPinyin's Pinyin (com.github.promeg.pinyinhelper, not served by any registry).
// Written from its callers (Currency.toPinyin, IndexableLayout): toPinyin(String, separator).
// The readings come from pinyin4j 2.5.1.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class Pinyin {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    /**
     * Each character of {@code text} in turn: a Chinese character becomes its first (most common)
     * reading, upper case without tone ("人民币" with "" gives "RENMINBI"), any other character stays
     * as it is; the pieces are joined with {@code separator}. Null gives "".
     */
    public static String toPinyin(String text, String separator) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        String sep = separator == null ? "" : separator;
        StringBuilder out = new StringBuilder(text.length() * 4);
        for (int i = 0; i < text.length(); i++) {
            if (i > 0) {
                out.append(sep);
            }
            out.append(toPinyin(text.charAt(i)));
        }
        return out.toString();
    }

    private static String toPinyin(char c) {
        String[] readings;
        try {
            synchronized (FORMAT) {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
        if (readings == null || readings.length == 0) {
            return String.valueOf(c);
        }
        return readings[0];
    }
}
