/*
 * Orders department models by the first letter of sortLetters, uppercased, and places every entry
 * without an A–Z first letter after all lettered ones.
 */
package com.briverex.lnzwfw.ui;

// 代替原工程缺失的按拼音首字母排序的比较器

import java.util.Comparator;

/**
 * 按 sortLetters 排 A-Z，"#" 及其他非字母（含空）排最后
 */
public class PinyinComparator implements Comparator<ContactSortModel> {

    @Override
    public int compare(ContactSortModel o1, ContactSortModel o2) {
        String a = key(o1.getSortLetters());
        String b = key(o2.getSortLetters());
        boolean aOther = a.equals("#");
        boolean bOther = b.equals("#");
        if (aOther || bOther) {
            // Two non-letter keys compare equal, so a stable sort keeps their incoming order; a
            // single non-letter key sorts after any letter.
            return aOther == bOther ? 0 : (aOther ? 1 : -1);
        }
        return a.compareTo(b);
    }

    private static String key(String letters) {
        if (letters == null || letters.isEmpty()) {
            return "#";
        }
        // Only the first character counts, so "bj" and "B" compare equal.
        char c = Character.toUpperCase(letters.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
