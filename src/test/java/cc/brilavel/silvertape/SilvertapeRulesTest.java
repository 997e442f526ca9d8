/*
 * Plain JUnit checks of silvertape's rules, with no Android runtime. They cover CPF validation and
 * short names, Mask laying input characters into a pattern, Centipede's list queries and in-place
 * edits, and a Centipede of TimeSpan surviving a Gson round trip. They also cover DateTime, Period
 * and Currency formatting as the screens use them.
 */
package cc.brilavel.silvertape;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class SilvertapeRulesTest {

    static class Holder {
        @Expose Centipede<TimeSpan> times = new Centipede<>();
    }

    @Test public void cpfCheckDigitsDecide() {
        // Worked check digit: 5·10+2·9+9·8+9·7+8·6+2·5+2·4+4·3+7·2 = 295, and 2950 mod 11 = 2, the
        // first digit after the dash. The second digit, computed with weights 11 to 2 over ten
        // digits, gives 5.
        assertTrue(Person.isCpf("529.982.247-25"));
        assertTrue(Person.isCpf("12345678909"));
        assertFalse(Person.isCpf("529.982.247-24"));
        assertFalse(Person.isCpf("123.456.789-90"));
        // By the same arithmetic 111111111 gets check digits 1 and 1, yet it is refused; so are
        // ten digits and an empty string.
        assertFalse(Person.isCpf("111.111.111-11"));
        assertFalse(Person.isCpf("5299822472"));
        assertFalse(Person.isCpf(""));
        // Only the first and last words are kept, and surrounding spaces are trimmed.
        assertEquals("Maria Souza", Person.getShortName(" Maria da Silva Souza "));
    }

    @Test public void maskLaysInputIntoPattern() {
        Mask cpf = new Mask("999.999.999-99");
        assertEquals("123.456.789-09", cpf.apply("12345678909"));
        // Pattern literals already present in the input are matched, and digits beyond the pattern
        // are dropped.
        assertEquals("123.456.789-09", cpf.apply("123.456.789-0999"));
        // Output stops after the last digit placed, with no trailing separator; in "123456x" the x
        // is not placed.
        assertEquals("123.4", cpf.apply("1234"));
        assertEquals("123.456", cpf.apply("123456x"));
        assertEquals("", cpf.apply(""));
        assertEquals("(11) 98765-4321", new Mask("(99) 99999-9999").apply("11987654321"));
    }

    @Test public void centipedeQueries() {
        Centipede<String> list = new Centipede<>(new String[]{"b1", "a1", "c1", "a2"});
        assertEquals("b1", list.first());
        assertEquals("a2", list.last());
        assertNull(new Centipede<String>().first());
        assertEquals("a1", list.first(s -> s.startsWith("a")));
        assertNull(list.first(s -> s.startsWith("z")));
        assertEquals(2, list.indexOf(s -> s.startsWith("c")));
        assertEquals(-1, list.indexOf(s -> s.startsWith("z")));
        assertTrue(list.contains(s -> s.equals("c1")));
        assertEquals(new Centipede<>(new String[]{"a1", "a2"}), list.where(s -> s.startsWith("a")));
        assertEquals(new Centipede<>(new String[]{"b", "a", "c", "a"}), list.map(s -> s.substring(0, 1)));
        // The highest key wins, here 'c'. A null key is skipped, so in the next check "b1", the
        // only element with a key, wins.
        assertEquals("c1", list.max(s -> s.charAt(0)));
        assertEquals("b1", list.max(s -> s.startsWith("b") ? "x" : null));
        assertNull(new Centipede<String>().max(s -> s));
        // subCentipede(2) holds the two elements from index 2 on, while an index past the end
        // gives back all four. Adding to it leaves the original at size 4.
        assertEquals(2, list.subCentipede(2).size());
        assertEquals(4, list.subCentipede(9).size());
        list.subCentipede(2).add("x");
        assertEquals(4, list.size());

        Centipede<String> dups = new Centipede<>(new String[]{"a1", "b1", "a2", "b2", "c1"});
        // Keeps the first element for each key, in order: a1, b1, c1.
        dups.removeDuplicates(s -> s.charAt(0));
        assertEquals(new Centipede<>(new String[]{"a1", "b1", "c1"}), dups);
        dups.removeWhere(s -> s.startsWith("b"));
        dups.prepend("z").append("y");
        assertEquals(new Centipede<>(new String[]{"z", "a1", "c1", "y"}), dups);
        assertTrue(dups.any());
    }

    @Test public void centipedeAndTimeSpanSurviveTheCacheGson() {
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        Holder holder = new Holder();
        holder.times.append(new TimeSpan(7, 0, 10)).append(new TimeSpan(23, 30, 10));
        String json = gson.toJson(holder);
        assertTrue(json, json.contains("\"times\":["));
        Holder back = gson.fromJson(json, Holder.class);
        // Gson writes times as a JSON array and reads it back as a Centipede, not another List
        // type, and each TimeSpan keeps its getTime.
        assertEquals(Centipede.class, back.times.getClass());
        assertEquals(2, back.times.size());
        assertEquals(new TimeSpan(23, 30, 10).getTime(), back.times.last().getTime());
    }

    @Test public void datesFormatAndParseAsTheScreensUseThem() {
        // formatDate takes a 1-based month (3 gives "03"), while getMonth returns the 0-based
        // Calendar.MARCH.
        String picked = DateTime.formatDate(5, 3, 2024);
        assertEquals("05/03/2024", picked);
        Date noon = DateTime.parseDate(picked + " 12:00", "dd/MM/yyyy HH:mm", TimeZone.getDefault());
        assertEquals(2024, DateTime.getYear(noon));
        assertEquals(Calendar.MARCH, DateTime.getMonth(noon));
        assertEquals(5, DateTime.getDay(noon));
        // 31 February is refused with null rather than rolled into March.
        assertNull(DateTime.parseDate("31/02/2024 12:00", "dd/MM/yyyy HH:mm", TimeZone.getDefault()));

        // Noon plus 11 hours is 23:00 on the same day, so the two dates compare equal and
        // getTimeDateOnly matches.
        Date evening = new Date(noon.getTime() + Period.hours(11));
        assertEquals(0, DateTime.compareDateOnly(evening, noon));
        assertTrue(DateTime.compareDateOnly(new Date(noon.getTime() + Period.days(1)), noon) > 0);
        assertTrue(DateTime.compareDateOnly(noon, DateTime.UTCNow()) < 0);
        assertEquals(DateTime.getTimeDateOnly(noon), DateTime.getTimeDateOnly(evening));

        assertEquals("09:05", DateTime.formatTime(9, 5));
        assertEquals("1970-01-01T00:00:00+0000", DateTime.format(new Date(0), "yyyy-MM-dd'T'HH:mm:ssZ"));
        // Midnight UTC on 1 January 1970 is 21:00 the day before at GMT-3.
        assertEquals("31/12/1969 21:00", DateTime.formatWithTimeZoneGMT3(new Date(0), "dd/MM/yyyy HH:mm"));
        // Dot for thousands, comma for decimals, always two decimals.
        assertEquals("R$ 1.234,50", Currency.format(1234.5));
    }
}
