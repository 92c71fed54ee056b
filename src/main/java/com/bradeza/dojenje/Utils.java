/*
 * Shared date formats. sqliteFormat is the stored and parsed form of each entry's date and time.
 * sqliteDateFormat is the day key used in queries. The rest are for display, with the day and
 * month names in the "sh" locale.
 */
package com.bradeza.dojenje;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utils {
    /**
     * Uses HH, so hours run 0–23 and a time sorts correctly as text within a day.
     */
    public static SimpleDateFormat sqliteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat sqliteDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat minHourFormat = new SimpleDateFormat("HH:mm");
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy.");
    public static SimpleDateFormat dateFormatNameShort = new SimpleDateFormat("EEEE dd. MMMM", Locale.forLanguageTag("sh"));
    public static SimpleDateFormat dateFormatNameLong = new SimpleDateFormat("dd. MMMM yyyy", Locale.forLanguageTag("sh"));
}
