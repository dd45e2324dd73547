package com.zenlemex.traps;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The one Gson for wire JSON, stored preferences and fragment arguments. Field names are the wire
 * names; enums go through their @SerializedName; dates are ISO-8601 in UTC.
 */
public class CustomGson {
    // Date and time, optional seconds and fraction (any number of digits), optional zone; no zone
    // means UTC.
    private static final Pattern ISO_8601 = Pattern.compile(
            "(\\d{4})-(\\d{2})-(\\d{2})(?:[T ](\\d{2}):(\\d{2})(?::(\\d{2})(?:[.,](\\d+))?)?)?\\s*(Z|[+-]\\d{2}(?::?\\d{2})?)?");

    private static final Gson s_gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
                @Override
                public void write(JsonWriter out, Date date) throws IOException {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    out.value(format.format(date));
                }

                @Override
                public Date read(JsonReader in) throws IOException {
                    String text = in.nextString();
                    Matcher m = ISO_8601.matcher(text.trim());
                    if (!m.matches()) {
                        throw new JsonSyntaxException("Unparseable date: " + text);
                    }
                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
                    calendar.clear();
                    calendar.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)),
                            m.group(4) == null ? 0 : Integer.parseInt(m.group(4)), m.group(5) == null ? 0 : Integer.parseInt(m.group(5)),
                            m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
                    if (m.group(7) != null) {
                        calendar.set(Calendar.MILLISECOND, Integer.parseInt((m.group(7) + "00").substring(0, 3)));
                    }
                    long millis = calendar.getTimeInMillis();
                    String zone = m.group(8);
                    if (zone != null && !zone.equals("Z")) {
                        String digits = zone.replace(":", "");
                        int minutes = Integer.parseInt(digits.substring(1, 3)) * 60
                                + (digits.length() > 3 ? Integer.parseInt(digits.substring(3, 5)) : 0);
                        millis -= (zone.charAt(0) == '-' ? -minutes : minutes) * 60000L;
                    }
                    return new Date(millis);
                }
            }.nullSafe())
            .create();

    public static Gson get() {
        return s_gson;
    }
}
