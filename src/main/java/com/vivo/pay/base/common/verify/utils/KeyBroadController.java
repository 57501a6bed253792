/*
 * Holds a fixed set of allowed character codes, filled once in a static initializer. It contains
 * 32 punctuation marks, the space, ten digits and 52 upper- and lower-case Latin letters. Together
 * these are all 95 printable ASCII codes from 32 to 126.
 */
package com.vivo.pay.base.common.verify.utils;

import java.util.HashSet;

/**
 * 密码键盘允许输入的字符集合：常用符号、空格、数字和大小写英文字母
 */
public class KeyBroadController {

    /**
     * Entries are char values widened to int, not Android KeyEvent key codes. The set is private
     * and only the static block adds to it, so its contents are fixed after class load.
     */
    private static final HashSet<Integer> allowedKeyCodes = new HashSet<>();

    public enum EventType {
        KEYCODE_ENTER, KEYCODE_DEL, INPUT
    }

    static {
        allowedKeyCodes.add((int) '[');
        allowedKeyCodes.add((int) ']');
        allowedKeyCodes.add((int) '{');
        allowedKeyCodes.add((int) '}');
        allowedKeyCodes.add((int) '#');
        allowedKeyCodes.add((int) '%');
        allowedKeyCodes.add((int) '^');
        allowedKeyCodes.add((int) '*');
        allowedKeyCodes.add((int) '_');
        allowedKeyCodes.add((int) '\\');
        allowedKeyCodes.add((int) '|');
        allowedKeyCodes.add((int) '~');
        allowedKeyCodes.add((int) '<');
        allowedKeyCodes.add((int) '>');
        allowedKeyCodes.add((int) '$');
        allowedKeyCodes.add((int) '&');
        allowedKeyCodes.add((int) '-');
        allowedKeyCodes.add((int) '/');
        allowedKeyCodes.add((int) ':');
        allowedKeyCodes.add((int) ';');
        allowedKeyCodes.add((int) '(');
        allowedKeyCodes.add((int) ')');
        allowedKeyCodes.add((int) '+');
        allowedKeyCodes.add((int) '=');
        allowedKeyCodes.add((int) '@');
        allowedKeyCodes.add((int) '`');
        allowedKeyCodes.add((int) '?');
        allowedKeyCodes.add((int) '!');
        allowedKeyCodes.add((int) '"');
        allowedKeyCodes.add((int) '\'');
        allowedKeyCodes.add((int) ',');
        allowedKeyCodes.add((int) '.');
        allowedKeyCodes.add((int) ' ');

        // The three loops add codes 48 to 57, 97 to 122 and 65 to 90, which is 10 plus 26 plus 26
        // entries. The <= comparison keeps each range inclusive.
        for (char ch = '0'; ch <= '9'; ch++) {
            allowedKeyCodes.add((int) ch);
        }
        for (char ch = 'a'; ch <= 'z'; ch++) {
            allowedKeyCodes.add((int) ch);
        }
        for (char ch = 'A'; ch <= 'Z'; ch++) {
            allowedKeyCodes.add((int) ch);
        }

    }
}
