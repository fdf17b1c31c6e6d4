// Stand-in for the company server (test and start use only): the seed data, read from seed.json
// with Gson, plus the daily figures, customers and visits derived from it with a fixed formula,
// and the period arithmetic (day, week, month, quarter, year) the requests use.
package companyserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the data Gson reads from the JSON file named by a system property, and derive then sets
 * today, the score dates and the visits. Visits come from a deterministic hash of person, day and
 * salt, so a run on the same day gives the same visits. A shop's daily figures scale its base
 * values by a weekday factor and hashed noise, and are zero outside the last days window. Men and
 * women are each split over the age weights by largest remainder. Periods turn date strings into
 * day ranges for each datetype, which sum totals and periods lists, capped at 400.
 */
public class Seed {

    public static class Company { String id; String name; String service; }
    public static class User { String id; String username; String password; String realname; String tel;
        String card_no; String rolename; List<String> authlist; }
    public static class City { int id; String name; }
    public static class Province { int id; String name; List<City> citys; }
    public static class Brand { int id; String name; }
    public static class Shop { int id; String name; String pinyin; int city; String keeper; String tel; String address;
        double area; int brand; String faceType; double visitors; double buyRate; double ticket; double stayRate;
        double stayMinutes; double staffHours; double men; List<String> heatAreas; }
    public static class Device { int shop; String device_id; String name; int channel; String login; String pwd;
        String device_type; String verifyCode; }
    public static class Rule { int id; String name; String description; int weight; int min; int max; }
    public static class Score { int shop; int daysAgo; List<Integer> items; List<List<Integer>> pics; String date; }
    public static class Person { String name; int sex; String birthDay; boolean vip; int shop; String phone; int every; }
    public static class Clerk { int vipId; String vipName; String phoneNum; int shop; int sex; String birthDay; }
    public static class Article { int id; String title; String description; String weixin_link; String auther_id;
        int daysAgo; String operator_name; }
    public static class Event { int itemId; String itemName; }
    public static class Ftp { String user; String password; String path; }

    Company company;
    List<User> users;
    List<Province> provinces;
    List<Brand> brands;
    List<Shop> shops;
    List<Device> devices;
    int days;
    double[] weekday;
    int[] hours;
    int firstHour;
    String[] ageBands;
    int[] ageWeights;
    Map<String, List<Integer>> favourites;
    Map<String, List<Integer>> heatFavourites;
    List<Rule> scoreRules;
    List<Score> scores;
    List<Person> people;
    List<Clerk> clerks;
    List<Article> articles;
    List<Event> events;
    Ftp ftp;

    /** Derived on load: today, the visits of the people, and the state the writes change. */
    transient LocalDate today;
    transient List<Visit> visits;
    transient List<String[]> suggestions;
    transient Map<Integer, byte[]> images;
    transient int nextImageId;

    public static class Visit { Person person; int personIndex; LocalDateTime time; Shop shop; }

    static Seed load() throws IOException {
        String path = System.getProperty("companyserver.seed", "stubs/server/seed.json");
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            Seed s = new Gson().fromJson(r, Seed.class);
            s.derive();
            return s;
        }
    }

    private void derive() {
        today = LocalDate.now();
        for (Score sc : scores) {
            sc.date = today.minusDays(sc.daysAgo).toString();
        }
        suggestions = new ArrayList<>();
        images = new HashMap<>();
        visits = new ArrayList<>();
        for (int p = 0; p < people.size(); p++) {
            Person person = people.get(p);
            for (int d = days - 1; d >= 0; d--) {
                LocalDate day = today.minusDays(d);
                double r = noise(p + 1000, day.toEpochDay(), 7);
                if ((int) (r * 1000) % person.every == 0) {
                    Visit v = new Visit();
                    v.person = person;
                    v.personIndex = p;
                    v.shop = shop(person.shop);
                    v.time = day.atTime(firstHour + (int) (noise(p, day.toEpochDay(), 8) * hours.length),
                            (int) (noise(p, day.toEpochDay(), 9) * 60));
                    visits.add(v);
                }
            }
        }
    }

    // ---- look-ups ----

    User user(String name) {
        for (User u : users) {
            if (u.username.equals(name)) {
                return u;
            }
        }
        return null;
    }

    Shop shop(int id) {
        for (Shop s : shops) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    Shop shop(String id) {
        try {
            return shop(Integer.parseInt(id.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    Province provinceOf(Shop s) {
        for (Province p : provinces) {
            for (City c : p.citys) {
                if (c.id == s.city) {
                    return p;
                }
            }
        }
        return null;
    }

    String brandName(int id) {
        for (Brand b : brands) {
            if (b.id == id) {
                return b.name;
            }
        }
        return "";
    }

    /** Province/city filter: type or id "-1", "1"/"" mean all. */
    boolean inArea(Shop s, String provinceId, String cityId) {
        if (cityId != null && !cityId.isEmpty() && !"-1".equals(cityId)) {
            return String.valueOf(s.city).equals(cityId);
        }
        if (provinceId != null && !provinceId.isEmpty() && !"-1".equals(provinceId)) {
            Province p = provinceOf(s);
            return p != null && String.valueOf(p.id).equals(provinceId);
        }
        return true;
    }

    /** The live favourite list of a user. */
    List<Integer> favs(Map<String, List<Integer>> all, User u) {
        return all.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    // ---- daily figures ----

    /** Sums of one shop over some days (or one hour of them). */
    public static class Fig {
        double visitors, stay, orders, sales, staffHours, stayMinutes;
        double[] men, women;

        Fig(int bands) {
            men = new double[bands];
            women = new double[bands];
        }

        void add(Fig o, double f) {
            visitors += o.visitors * f;
            stay += o.stay * f;
            orders += o.orders * f;
            sales += o.sales * f;
            staffHours += o.staffHours * f;
            stayMinutes += o.stayMinutes * f;
            for (int i = 0; i < men.length; i++) {
                men[i] += o.men[i] * f;
                women[i] += o.women[i] * f;
            }
        }

        double men() {
            double t = 0;
            for (double m : men) {
                t += m;
            }
            return t;
        }

        double women() {
            return visitors - men();
        }
    }

    static double noise(long a, long b, long salt) {
        long h = a * 0x9E3779B97F4A7C15L + b * 0xC2B2AE3D27D4EB4FL + salt * 0x165667B19E3779F9L;
        h ^= h >>> 31;
        h *= 0x94D049BB133111EBL;
        h ^= h >>> 29;
        return (h >>> 11) / (double) (1L << 53);
    }

    /** One shop's figures of one day; zero outside the last {@code days} days. */
    Fig day(Shop s, LocalDate d) {
        Fig f = new Fig(ageWeights.length);
        if (d.isAfter(today) || !d.isAfter(today.minusDays(days))) {
            return f;
        }
        long e = d.toEpochDay();
        f.visitors = Math.round(s.visitors * weekday[d.getDayOfWeek().getValue() - 1] * (0.85 + 0.3 * noise(s.id, e, 1)));
        f.stay = Math.round(f.visitors * s.stayRate * (0.9 + 0.2 * noise(s.id, e, 2)));
        f.orders = Math.round(f.visitors * s.buyRate * (0.85 + 0.3 * noise(s.id, e, 3)));
        f.sales = Math.round(f.orders * s.ticket * (0.9 + 0.2 * noise(s.id, e, 4)));
        f.staffHours = s.staffHours;
        f.stayMinutes = f.visitors * s.stayMinutes * (0.9 + 0.2 * noise(s.id, e, 5));
        long men = Math.round(f.visitors * s.men);
        split(men, f.men);
        split((long) f.visitors - men, f.women);
        return f;
    }

    /** Largest-remainder split of n over the age weights. */
    private void split(long n, double[] out) {
        int total = 0;
        for (int w : ageWeights) {
            total += w;
        }
        long given = 0;
        double[] rest = new double[out.length];
        for (int i = 0; i < out.length; i++) {
            double exact = (double) n * ageWeights[i] / total;
            out[i] = Math.floor(exact);
            rest[i] = exact - out[i];
            given += (long) out[i];
        }
        while (given < n) {
            int best = 0;
            for (int i = 1; i < rest.length; i++) {
                if (rest[i] > rest[best]) {
                    best = i;
                }
            }
            out[best]++;
            rest[best] = -1;
            given++;
        }
    }

    /** Sum over a period; hour &gt;= 0 keeps only that hour's share of each day. */
    Fig sum(Shop s, Period p) {
        Fig f = new Fig(ageWeights.length);
        double share = 1;
        if (p.hour >= 0) {
            int total = 0;
            for (int h : hours) {
                total += h;
            }
            share = p.hour - firstHour < hours.length && p.hour >= firstHour ? hours[p.hour - firstHour] / (double) total : 0;
        }
        for (LocalDate d = p.from; !d.isAfter(p.to); d = d.plusDays(1)) {
            f.add(day(s, d), share);
        }
        return f;
    }

    // ---- periods ----

    /** A period: its label and its days; hour is set for hour periods (datetype 1). */
    public static class Period {
        String label;
        LocalDate from, to;
        int hour = -1;

        Period(String label, LocalDate from, LocalDate to) {
            this.label = label;
            this.from = from;
            this.to = to;
        }
    }

    static int[] nums(String s) {
        String[] parts = s.trim().split("[^0-9]+");
        List<Integer> l = new ArrayList<>();
        for (String p : parts) {
            if (!p.isEmpty()) {
                l.add(Integer.parseInt(p));
            }
        }
        int[] r = new int[l.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = l.get(i);
        }
        return r;
    }

    /** Monday of week w of year y, as DataUtilWeek counts them (week 1 holds January 1). */
    static LocalDate weekStart(int y, int w) {
        LocalDate jan1 = LocalDate.of(y, 1, 1);
        return jan1.minusDays(jan1.getDayOfWeek().getValue() - 1).plusDays(7L * (w - 1));
    }

    /** The period a date string names for a datetype: 1 hour/2 day "Y-M-D", 3 "Y-W", 4 "Y-M", 5 "Y", 6 "Y-Q". */
    static Period period(int datetype, String s) {
        int[] n = nums(s);
        switch (datetype) {
            case 1:
            case 2: {
                LocalDate d = LocalDate.of(n[0], n[1], n[2]);
                return new Period(d.toString(), d, d);
            }
            case 3: {
                LocalDate m = weekStart(n[0], n[1]);
                return new Period(n[0] + "-" + n[1], m, m.plusDays(6));
            }
            case 4: {
                LocalDate m = LocalDate.of(n[0], n[1], 1);
                return new Period(String.format("%d-%02d", n[0], n[1]), m, m.plusMonths(1).minusDays(1));
            }
            case 5: {
                LocalDate y = LocalDate.of(n[0], 1, 1);
                return new Period(String.valueOf(n[0]), y, y.plusYears(1).minusDays(1));
            }
            case 6: {
                LocalDate q = LocalDate.of(n[0], 3 * n[1] - 2, 1);
                return new Period(n[0] + "-" + n[1], q, q.plusMonths(3).minusDays(1));
            }
            default:
                throw new IllegalArgumentException("datetype " + datetype);
        }
    }

    /** The period of a datetype (2..6) that holds day d. */
    static Period containing(int datetype, LocalDate d) {
        switch (datetype) {
            case 3: {
                int y = d.getYear();
                if (!d.isBefore(weekStart(y + 1, 1))) {
                    y++;
                }
                return period(3, y + "-" + ((d.toEpochDay() - weekStart(y, 1).toEpochDay()) / 7 + 1));
            }
            case 4:
                return period(4, d.getYear() + "-" + d.getMonthValue());
            case 5:
                return period(5, String.valueOf(d.getYear()));
            case 6:
                return period(6, d.getYear() + "-" + ((d.getMonthValue() + 2) / 3));
            default:
                return period(2, d.toString());
        }
    }

    static Period next(int datetype, Period p) {
        return containing(datetype, p.to.plusDays(1));
    }

    static Period previous(int datetype, Period p) {
        return containing(datetype, p.from.minusDays(1));
    }

    /** Every period from start to end (both included); datetype 1 gives the open hours of each day. */
    List<Period> periods(int datetype, String start, String end) {
        List<Period> list = new ArrayList<>();
        Period last = period(datetype, end);
        boolean oneDay = period(datetype, start).from.equals(last.from);
        for (Period p = period(datetype, start); !p.from.isAfter(last.from) && list.size() < 400; p = next(datetype, p)) {
            if (datetype == 1) {
                for (int h = 0; h < hours.length; h++) {
                    Period hp = new Period((oneDay ? "" : p.from.getMonthValue() + "-" + p.from.getDayOfMonth() + " ")
                            + String.format("%02d:00", firstHour + h), p.from, p.to);
                    hp.hour = firstHour + h;
                    list.add(hp);
                }
            } else {
                list.add(p);
            }
        }
        return list;
    }

    /** The parts of one period a chart shows: hours of a day, days of a week or month, months of a quarter or year. */
    List<Period> parts(int datetype, String date) {
        Period p = period(datetype, date);
        switch (datetype) {
            case 2:
                return periods(1, p.label, p.label);
            case 3:
            case 4:
                return periods(2, p.from.toString(), p.to.toString());
            default:
                return periods(4, p.from.getYear() + "-" + p.from.getMonthValue(), p.to.getYear() + "-" + p.to.getMonthValue());
        }
    }
}
