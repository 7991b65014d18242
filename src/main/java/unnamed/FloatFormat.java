/*
 * The pattern is built once from pieces: decimal, leading-dot and hex forms, an optional f or d
 * suffix, and control or space characters allowed on either side.
 */
package unnamed;

import kotlin.text.Regex;

/** The grammar Double.valueOf accepts (from its documentation), so a string is screened before parsing. */
public final class FloatFormat {
    private static final String DIGITS = "(\\p{Digit}+)";
    private static final String HEX_DIGITS = "(\\p{XDigit}+)";
    private static final String EXP = "[eE][+-]?" + DIGITS;
    private static final String HEX = "(0[xX]" + HEX_DIGITS + "(\\.)?)|(0[xX]" + HEX_DIGITS + "?(\\.)" + HEX_DIGITS + ")";
    /**
     * As whole strings, "1.", ".5e-3", "12d" and "0x1.8p1" match. "1e" and "0x1.8" do not, because
     * a hex number needs its p exponent.
     */
    private static final String NUMBER = "(" + DIGITS + "(\\.)?(" + DIGITS + "?)(" + EXP + ")?)|"
            + "(\\.(" + DIGITS + ")(" + EXP + ")?)|"
            + "((" + HEX + ")[pP][+-]?" + DIGITS + ")";

    public static final Regex regex =
            new Regex("[\\x00-\\x20]*[+-]?(NaN|Infinity|((" + NUMBER + ")[fFdD]?))[\\x00-\\x20]*");

    private FloatFormat() {
    }
}
