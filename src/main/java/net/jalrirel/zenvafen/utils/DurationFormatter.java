/*
 * Formats a millisecond span as HH:MM:SS, with a day count in front when the span is at least one
 * day.
 */
package net.jalrirel.zenvafen.utils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DurationFormatter {

    public static String formatDuration(long duration) {

        // Negative spans become 0, and leftover milliseconds are dropped. For example, 90061000 ms
        // gives 1d  01:01:01.
        duration = (duration < 0) ? 0 : duration;

        long days = TimeUnit.MILLISECONDS.toDays(duration);
        duration -= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(duration);
        duration -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        duration -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration);

        return days > 0 ?
                String.format(Locale.US, "%dd  %02d:%02d:%02d", days, hours, minutes, seconds) :
                String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }
}
