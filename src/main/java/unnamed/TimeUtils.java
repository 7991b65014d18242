/*
 * amHour returns the hour if it is at most 9, else 0; pmHour returns hour minus 11 from 12 up, so
 * 12 gives 1, else 0.
 */
package unnamed;

public final class TimeUtils {

    public static int amHour(int hour) {
        return hour <= 9 ? hour - 1 + 1 : 0;
    }

    public static int pmHour(int hour) {
        return hour >= 12 ? hour - 12 + 1 : 0;
    }
}
