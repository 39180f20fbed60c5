// Stand-in for functions of the server's database (MySQL) that the stand-in H2 database lacks, declared to it as
// aliases in standin/schema.sql: DATE_FORMAT(time, format) and WEEK(date, mode).
package com.adventnet.db.api;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MySqlFunctions {

    /** The time written in a MySQL format (%Y %y %m %c %d %e %D %H %h %i %s %p %b %M %a %W %%); null for null. */
    public static String dateFormat(Timestamp time, String format) {
        if (time == null || format == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c != '%' || i + 1 == format.length()) {
                out.append(c);
                continue;
            }
            char spec = format.charAt(++i);
            switch (spec) {
                case 'D':
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    String suffix = day % 100 >= 11 && day % 100 <= 13 ? "th"
                        : day % 10 == 1 ? "st" : day % 10 == 2 ? "nd" : day % 10 == 3 ? "rd" : "th";
                    out.append(day).append(suffix);
                    break;
                case '%':
                    out.append('%');
                    break;
                default:
                    String pattern = pattern(spec);
                    out.append(pattern == null ? "" + spec : new SimpleDateFormat(pattern, Locale.ENGLISH).format(time));
            }
        }
        return out.toString();
    }

    private static String pattern(char spec) {
        switch (spec) {
            case 'Y': return "yyyy";
            case 'y': return "yy";
            case 'm': return "MM";
            case 'c': return "M";
            case 'd': return "dd";
            case 'e': return "d";
            case 'H': return "HH";
            case 'h': return "hh";
            case 'i': return "mm";
            case 's': return "ss";
            case 'p': return "a";
            case 'b': return "MMM";
            case 'M': return "MMMM";
            case 'a': return "EEE";
            case 'W': return "EEEE";
            default: return null;
        }
    }

    /**
     * The week of the year of the date, MySQL mode 0 (the only mode the client uses): weeks start on Sunday, week 1
     * is the one with the year's first Sunday, days before it are week 0.
     */
    public static Integer week(Timestamp date, int mode) {
        if (date == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
        Calendar jan1 = (Calendar) cal.clone();
        jan1.set(Calendar.DAY_OF_YEAR, 1);
        int firstSunday = 1 + (Calendar.SUNDAY - jan1.get(Calendar.DAY_OF_WEEK) + 7) % 7;
        return dayOfYear < firstSunday ? 0 : (dayOfYear - firstSunday) / 7 + 1;
    }

    /** WEEK(date) is WEEK(date, 0). */
    public static Integer week(Timestamp date) {
        return week(date, 0);
    }
}
