/*
 * Counts uploads per calendar day in a persistent key-value store that keeps the day-of-year of
 * the last upload and that day's count. recordUpload increments the count or resets it, and
 * getTodayTimes reports zero once the stored day differs from today.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.storage.KeyValueStorer;

import java.util.Calendar;

public class UploadLimiter {

  public static KeyValueStorer storer;
  public static String todayKey = "upload_today";
  public static String storerName = "location_icecream";
  public static String timesKey = "upload_times";

  public static void ensureStorer() {
    if (storer == null) {
      storer = AmapContext.getKeyValueStorerManager().create(storerName);
    }
  }

  public static boolean exceedsLimit(int dailyLimit) {
    // The comparison is strictly greater: with a limit of 5, the check still passes after five
    // recorded uploads and returns true only after six.
    return getTodayTimes() > dailyLimit;
  }

  public static long getTodayTimes() {
    ensureStorer();
    int timesToday = storer.getInt(todayKey, 0);
    int times = storer.getInt(timesKey, 0);
    Calendar calendar = Calendar.getInstance();
    int day = calendar.get(Calendar.DAY_OF_YEAR);

    return timesToday == day ? times : 0;
  }

  public static void recordUpload() {
    ensureStorer();
    int timesToday = storer.getInt(todayKey, 0);
    int times = storer.getInt(timesKey, 0);
    Calendar calendar = Calendar.getInstance();
    int todayInYear = calendar.get(Calendar.DAY_OF_YEAR);

    if (timesToday == todayInYear) {
      times += 1;
    } else {
      times = 1;
    }
    storer.putInt(todayKey, todayInYear);
    storer.putInt(timesKey, times);
    storer.save();
  }
}
