// Stand-in for the company server (test and start use only): the handlers, one method per URL of
// HttpParameter that a screen calls, grouped by area. Every reply is computed from the seed and the
// request; writes change the in-memory seed.
package companyserver;

import companyserver.CompanyServer.Raw;
import companyserver.CompanyServer.Req;
import companyserver.Seed.Fig;
import companyserver.Seed.Period;
import companyserver.Seed.Person;
import companyserver.Seed.Shop;
import companyserver.Seed.Visit;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

class Api {

    private static final String[] NAMES = {"", "客流量", "平均停留时间", "集客力", "滞留量", "客流密度", "销售额", "提袋率",
            "客单价", "成单数", "坪效", "男性", "女性"};
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final CompanyServer server;
    private final Seed seed;

    Api(CompanyServer server) {
        this.server = server;
        this.seed = server.seed;
        for (Seed.Score sc : seed.scores) {
            for (List<Integer> ids : sc.pics) {
                for (int id : ids) {
                    seed.images.put(id, CompanyServer.picture("score" + id));
                    seed.nextImageId = Math.max(seed.nextImageId, id + 1);
                }
            }
        }
    }

    Object call(Req r) {
        switch (r.path) {
            case "/Service/service/getService.json": return service(r);
            case "/Service/user/login.json": return login(r);
            case "/app/appnouns.html": return nouns();
        }
        if (r.user == null) {
            return fail("请先登录");
        }
        switch (r.path) {
            case "/Service/Report/main.json": return homepage(r);
            case "/Service/Report/multidata.json": return shopData(r);
            case "/Service/Shops/getAreaShop.json": return areaShops();
            case "/Service/Shops/concernshop.json": return follow(r, seed.favourites, true);
            case "/Service/Shops/delconcernshop.json": return follow(r, seed.favourites, false);
            case "/Service/Shops/concernshoplist.json": return followed(r);
            case "/customer/Report/main.json": return r.get("shopid") != null ? customerSplit(r) : customerPage(r);
            case "/customer/Report/multidata.json": return customerData(r);
            case "/Service/Tour/getShopAverage.json": return tourShops(r);
            case "/Service/Shops/getShopDevice.json": return devices(r);
            case "/Service/Tour/getScoreRules.json": return scoreRules(r);
            case "/Service/Tour/saveScore.json": return saveScore(r);
            case "/Service/Tour/getScoreAll.json": return rank(r);
            case "/Service/Tour/getImageById": return image(r);
            case "/Service/Tour/addVideoImage": return upload(r);
            case "/Service/queryVideoCheckItem.json": return ok(seed.events);
            case "/Service/heatShopHome.json": return heat(r);
            case "/Service/heatShopConcern.json": return follow(r, seed.heatFavourites, true);
            case "/Service/delHeatShopConcern.json": return follow(r, seed.heatFavourites, false);
            case "/Service/getfaceService.json": return faceShops(r);
            case "/Service/queryShop.json": return vipRows(r);
            case "/Service/queryCharts.json": return vipCharts(r);
            case "/Service/queryTimeDetail.json": return vipResults(r);
            case "/Service/queryCustomerDetail.json": return vipDetail(r);
            case "/Service/getAllVIPS": return allVips();
            case "/Service/addNewVIP": return addVip(r);
            case "/Service/getFTPService": return ftp(r);
            case "/Service/getAllCustom": return clerks();
            case "/Service/addCustomInfo": return addClerk(r);
            case "/Service/delCustom": return deleteClerk(r);
            case "/Service/Helper/addSuggest.json": return suggest(r);
            case "/Service/Helper/knowledge.json": return knowledge(r);
            default: return null;
        }
    }

    // ---- reply helpers ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(Object result) {
        return map("status", true, "result", result);
    }

    static Map<String, Object> fail(String message) {
        return map("status", false, "result", message);
    }

    private static double round(double v, int places) {
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }

    private static double ratio(double a, double b) {
        return b == 0 ? 0 : a / b;
    }

    /** A KPI of summed figures: 1..10 and 19 as the business screens name them, 11/12 men/women. */
    Number value(String key, Fig f, Shop s) {
        switch (key) {
            case "1": return Math.round(f.visitors);
            case "2": return round(ratio(f.stayMinutes, f.visitors), 1);
            case "3": return round(ratio(f.visitors, s.area), 2);
            case "4": return Math.round(f.stay);
            case "5": return round(ratio(f.stay, s.area), 2);
            case "6": return round(f.sales, 2);
            case "7": return round(ratio(f.orders, f.visitors) * 100, 2);
            case "8": return round(ratio(f.sales, f.orders), 2);
            case "9": return Math.round(f.orders);
            case "10": return round(ratio(f.sales, s.area), 2);
            case "19": return round(ratio(f.visitors, f.staffHours), 2);
            case "11": return Math.round(f.men());
            case "12": return Math.round(f.women());
            default:
                int band = Arrays.asList(seed.ageBands).indexOf(key);
                return Math.round(f.men[band] + f.women[band]);
        }
    }

    String dataName(String key) {
        if (Arrays.asList(seed.ageBands).contains(key)) {
            return key.replace('_', '-') + (key.contains("_") ? "岁" : "岁以上");
        }
        return key.equals("19") ? "工时比" : NAMES[Integer.parseInt(key)];
    }

    /** The days from the start of the first period to the end of the last. */
    private Period span(int datetype, String start, String end) {
        Period a = Seed.period(datetype, start);
        Period b = Seed.period(datetype, end == null ? start : end);
        return new Period(a.label, a.from, b.to);
    }

    private List<Shop> shops(Req r, String provinceKey, String cityKey, String favKey, Map<String, List<Integer>> favs) {
        List<Shop> list = new ArrayList<>();
        List<Integer> mine = seed.favs(favs, r.user);
        for (Shop s : seed.shops) {
            if (seed.inArea(s, r.get(provinceKey), r.get(cityKey))
                    && (!"1".equals(r.get(favKey)) && !"yes".equals(r.get(favKey)) || mine.contains(s.id))) {
                list.add(s);
            }
        }
        return list;
    }

    /** Area filter of the VIP and heat screens: type 1 all, 2 province typeId, 3 city typeId. */
    private boolean typeFilter(Req r, Shop s) {
        String type = r.get("type", "1");
        return "2".equals(type) ? seed.inArea(s, r.get("typeId"), null)
                : !"3".equals(type) || seed.inArea(s, null, r.get("typeId"));
    }

    private List<Object> provinces() {
        List<Object> list = new ArrayList<>();
        for (Seed.Province p : seed.provinces) {
            List<Object> citys = new ArrayList<>();
            for (Seed.City c : p.citys) {
                citys.add(map("id", c.id, "name", c.name));
            }
            list.add(map("id", p.id, "name", p.name, "citys", citys));
        }
        return list;
    }

    private boolean checkPassword(Req r) {
        return r.user.password.equals(r.get("password"));
    }

    // ---- login ----

    private Object service(Req r) {
        return seed.company.service.equals(r.get("servicename")) ? ok(server.baseUrl()) : fail("无效的服务器");
    }

    private Object login(Req r) {
        Seed.User u = seed.user(r.get("userName", ""));
        if (u == null || !u.password.equals(r.get("password"))) {
            return fail("用户名或密码错误");
        }
        server.lastLogin = u;
        server.sessions.add(u);
        return ok(map("id", u.id, "card_no", u.card_no, "comName", seed.company.name, "company_id", seed.company.id,
                "username", u.username, "realname", u.realname, "tel", u.tel,
                "token", CompanyServer.md5(u.username + u.id + seed.company.id), "rolename", u.rolename,
                "authlist", u.authlist));
    }

    // ---- business ----

    /** Ranked shops with three KPIs (HOMEPAGE, keys 1/6/7) or customer numbers (GUSHU list, keys 1/11/12). */
    private Object rankedShops(Req r, String[] keys) {
        int datetype = r.num("datetype", 3);
        Period p = span(datetype, r.get("startdate"), r.get("enddate"));
        List<Shop> list = shops(r, "provinceId", "cityId", "favorites", seed.favourites);
        Fig all = new Fig(seed.ageWeights.length);
        Map<Shop, Fig> figs = new LinkedHashMap<>();
        for (Shop s : list) {
            Fig f = seed.sum(s, p);
            figs.put(s, f);
            all.add(f, 1);
        }
        String sortKey = r.get("sortkey", keys[0]);
        Comparator<Shop> cmp = Comparator.comparingDouble(s -> value(sortKey, figs.get(s), s).doubleValue());
        list.sort("asc".equals(r.get("sortvalue")) ? cmp : cmp.reversed());
        int size = Math.max(1, r.num("pagesize", 20));
        int page = Math.max(1, r.num("page", 1));
        List<Object> rows = new ArrayList<>();
        List<Integer> mine = seed.favs(seed.favourites, r.user);
        for (Shop s : list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))) {
            Map<String, Object> datas = new LinkedHashMap<>();
            for (String k : keys) {
                datas.put(k, map("dataName", dataName(k), "total", value(k, figs.get(s), s)));
            }
            rows.add(map("shopId", s.id, "shopName", s.name, "favorites", mine.contains(s.id) ? 1 : 0, "datas", datas));
        }
        Map<String, Object> result = map("shops", rows, "provinces", provinces(), "page", page, "pageSize", size,
                "pageCount", (list.size() + size - 1) / size);
        Shop whole = new Shop();
        for (Shop s : list) {
            whole.area += s.area;
        }
        for (String k : keys) {
            result.put("total_" + k, value(k, all, whole));
        }
        return ok(result);
    }

    private Object homepage(Req r) {
        return rankedShops(r, new String[]{"1", "6", "7"});
    }

    /** One shop's KPIs for each period from startdate to enddate, the total over all of them. */
    private Map<String, Object> shopSeries(String shopId, String datatype, int datetype, String start, String end) {
        Shop s = seed.shop(shopId);
        if (s == null) {
            throw new IllegalArgumentException("门店不存在");
        }
        List<Period> periods = seed.periods(datetype, start, end == null ? start : end);
        List<String> keys = datatype == null ? Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "19")
                : Arrays.asList(datatype.split("\\s*,\\s*"));
        List<String> timeline = new ArrayList<>();
        List<Fig> figs = new ArrayList<>();
        Fig all = new Fig(seed.ageWeights.length);
        for (Period p : periods) {
            timeline.add(p.label);
            Fig f = seed.sum(s, p);
            figs.add(f);
            all.add(f, 1);
        }
        Map<String, Object> datas = new LinkedHashMap<>();
        for (String k : keys) {
            List<Number> values = new ArrayList<>();
            for (Fig f : figs) {
                values.add(value(k, f, s));
            }
            datas.put(k, map("dataName", dataName(k), "total", value(k, all, s), "value", values));
        }
        List<Object> shops = new ArrayList<>();
        shops.add(map("shopId", String.valueOf(s.id), "shopName", s.name, "datas", datas));
        return map("timeline", timeline, "shops", shops);
    }

    private Object shopData(Req r) {
        try {
            if (r.get("shopid[0]") != null) {
                List<Object> result = new ArrayList<>();
                for (int i = 0; r.get("shopid[" + i + "]") != null; i++) {
                    result.add(shopSeries(r.get("shopid[" + i + "]"), r.get("datatype[" + i + "]"),
                            r.num("datetype[" + i + "]", 2), r.get("startdate[" + i + "]"), r.get("enddate[" + i + "]")));
                }
                return ok(result);
            }
            return ok(shopSeries(r.get("shopid", ""), r.get("datatype"), r.num("datetype", 3), r.get("startdate"), r.get("enddate")));
        } catch (RuntimeException e) {
            return fail(e instanceof IllegalArgumentException ? e.getMessage() : "日期格式错误");
        }
    }

    private Object areaShops() {
        List<Object> provinces = new ArrayList<>();
        for (Seed.Province p : seed.provinces) {
            List<Object> cities = new ArrayList<>();
            for (Seed.City c : p.citys) {
                List<Object> shops = new ArrayList<>();
                for (Shop s : seed.shops) {
                    if (s.city == c.id) {
                        shops.add(map("name", s.name, "id", String.valueOf(s.id), "nocheck", false, "nodeType", 2,
                                "shopkeeper", s.keeper, "contact", s.tel, "children", new ArrayList<>()));
                    }
                }
                if (!shops.isEmpty()) {
                    cities.add(map("name", c.name, "id", "c" + c.id, "nocheck", true, "nodeType", 1, "children", shops));
                }
            }
            if (!cities.isEmpty()) {
                provinces.add(map("name", p.name, "id", "p" + p.id, "nocheck", true, "nodeType", 0, "children", cities));
            }
        }
        List<Object> result = new ArrayList<>();
        result.add(map("id", seed.company.id, "children", provinces));
        return ok(result);
    }

    private Object follow(Req r, Map<String, List<Integer>> favs, boolean on) {
        Shop s = seed.shop(r.get("shopId", ""));
        if (s == null) {
            return fail("门店不存在");
        }
        List<Integer> mine = seed.favs(favs, r.user);
        mine.remove(Integer.valueOf(s.id));
        if (on) {
            mine.add(s.id);
        }
        return ok(on ? "关注成功" : "取消关注成功");
    }

    private Object followed(Req r) {
        List<Object> list = new ArrayList<>();
        for (int id : seed.favs(seed.favourites, r.user)) {
            Shop s = seed.shop(id);
            list.add(map("id", r.user.id + "_" + id, "user_id", r.user.id, "shop_id", String.valueOf(id),
                    "date", seed.today.toString(), "shop_name", s.name));
        }
        return list.isEmpty() ? ok("null") : ok(list);
    }

    // ---- customers ----

    private Object customerPage(Req r) {
        return rankedShops(r, new String[]{"1", "11", "12"});
    }

    /** Age (datatype 11) or sex (12) split of one shop over the parts of one period. */
    private Object customerSplit(Req r) {
        Shop s = seed.shop(r.get("shopid", ""));
        if (s == null) {
            return fail("门店不存在");
        }
        int datetype = r.num("datetype", 3);
        List<Period> parts;
        try {
            String start = r.get("startdate");
            String end = r.get("enddate", start);
            parts = start.equals(end) ? seed.parts(datetype, start) : seed.periods(datetype, start, end);
        } catch (RuntimeException e) {
            return fail("日期格式错误");
        }
        List<String> timeline = new ArrayList<>();
        List<Fig> figs = new ArrayList<>();
        for (Period p : parts) {
            timeline.add(p.label);
            figs.add(seed.sum(s, p));
        }
        Map<String, Object> datas = new LinkedHashMap<>();
        String name = Seed.period(datetype, r.get("startdate")).label;
        if ("12".equals(r.get("datatype"))) {
            List<Long> man = new ArrayList<>(), woman = new ArrayList<>(), all = new ArrayList<>();
            for (Fig f : figs) {
                man.add(Math.round(f.men()));
                woman.add(Math.round(f.women()));
                all.add(Math.round(f.visitors));
            }
            long m = man.stream().mapToLong(Long::longValue).sum(), w = woman.stream().mapToLong(Long::longValue).sum();
            datas.put("12", map("dataType", 12, "dateName", name, "data", map("man", man, "woman", woman, "all", all,
                    "sum", map("man", m, "woman", w, "all", m + w))));
        } else {
            Map<String, Object> data = new LinkedHashMap<>();
            String[] groups = {"10-20", "20-30", "30-50", "50-70"};
            int[][] bands = {{2, 3}, {4, 5}, {6, 7, 8, 9}, {10, 11, 12, 13}};
            for (int g = 0; g < groups.length; g++) {
                List<Long> man = new ArrayList<>(), woman = new ArrayList<>(), all = new ArrayList<>();
                for (Fig f : figs) {
                    double m = 0, w = 0;
                    for (int b : bands[g]) {
                        m += f.men[b];
                        w += f.women[b];
                    }
                    man.add(Math.round(m));
                    woman.add(Math.round(w));
                    all.add(Math.round(m) + Math.round(w));
                }
                data.put(groups[g], map("man", man, "woman", woman, "all", all));
            }
            datas.put("11", map("dataType", 11, "dateName", name, "data", data));
        }
        return ok(map("shops", map("shopId", s.id, "shopName", s.name, "shopPinyin", s.pinyin, "datas", datas),
                "timeline", timeline));
    }

    private Object customerData(Req r) {
        List<String> keys = new ArrayList<>(Arrays.asList("1", "11", "12"));
        keys.addAll(Arrays.asList(seed.ageBands));
        try {
            return ok(shopSeries(r.get("shopid", ""), String.join(",", keys), r.num("datetype", 3), r.get("startdate"), r.get("enddate")));
        } catch (RuntimeException e) {
            return fail(e instanceof IllegalArgumentException ? e.getMessage() : "日期格式错误");
        }
    }

    // ---- tour and scores ----

    private List<Object> ipcs(Shop s) {
        List<Object> list = new ArrayList<>();
        for (Seed.Device d : seed.devices) {
            if (d.shop == s.id) {
                list.add(map("device_id", d.device_id, "name", d.name, "channel", d.channel, "login", d.login,
                        "pwd", d.pwd, "device_type", d.device_type, "verifyCode", d.verifyCode));
            }
        }
        return list;
    }

    private static int total(Seed.Score sc) {
        return sc.items.stream().mapToInt(Integer::intValue).sum();
    }

    private Object tourShops(Req r) {
        List<Integer> mine = seed.favs(seed.favourites, r.user);
        Map<String, List<Object>> groups = new TreeMap<>();
        for (Shop s : shops(r, null, null, "favorites", seed.favourites)) {
            // The tour lists the shops that have cameras.
            List<Object> cameras = ipcs(s);
            if (cameras.isEmpty()) {
                continue;
            }
            double sum = 0;
            int n = 0;
            for (Seed.Score sc : seed.scores) {
                if (sc.shop == s.id) {
                    sum += total(sc);
                    n++;
                }
            }
            groups.computeIfAbsent(s.pinyin.substring(0, 1).toUpperCase(), k -> new ArrayList<>()).add(map(
                    "shop_id", s.id, "shop_name", s.name, "shop_keeper", s.keeper, "contact", s.tel,
                    "shop_address", s.address, "favorites", mine.contains(s.id) ? "1" : "0", "city_id", s.city,
                    "average", n == 0 ? "0" : String.valueOf(Math.round(sum / n)), "ipcs", cameras));
        }
        List<Object> shopipcs = new ArrayList<>();
        groups.forEach((k, v) -> shopipcs.add(map("initial", k, "shops", v)));
        return ok(map("shopipcs", shopipcs, "provinces", provinces()));
    }

    private Object devices(Req r) {
        Shop s = seed.shop(r.get("shopid", r.get("shopId", "")));
        return s == null ? fail("门店不存在") : ok(ipcs(s));
    }

    /** The newest score sheet of a shop, or null. */
    private Seed.Score latest(int shop) {
        Seed.Score best = null;
        for (Seed.Score sc : seed.scores) {
            if (sc.shop == shop && (best == null || sc.date.compareTo(best.date) >= 0)) {
                best = sc;
            }
        }
        return best;
    }

    private Object scoreRules(Req r) {
        Shop s = seed.shop(r.get("companyid", ""));
        if (s == null) {
            return fail("门店不存在");
        }
        Seed.Score sc = latest(s.id);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < seed.scoreRules.size(); i++) {
            Seed.Rule rule = seed.scoreRules.get(i);
            List<Object> pics = new ArrayList<>();
            if (sc != null) {
                for (int id : sc.pics.get(i)) {
                    pics.add(map("imageid", id, "imagename", id + ".jpg"));
                }
            }
            list.add(map("id", String.valueOf(rule.id), "company_id", seed.company.id, "name", rule.name,
                    "description", rule.description, "weight", String.valueOf(rule.weight),
                    "max_score", String.valueOf(rule.max), "min_score", String.valueOf(rule.min), "enabled", "1",
                    "addtime", seed.today.minusDays(seed.days).toString(),
                    "score", String.valueOf(sc == null ? rule.max : sc.items.get(i)),
                    "detailid", sc == null ? 0 : (seed.scores.indexOf(sc) + 1) * 100 + i, "pics", pics));
        }
        return ok(list);
    }

    private static List<Integer> ids(String s) {
        List<Integer> list = new ArrayList<>();
        for (String p : (s == null ? "" : s).split("[^0-9]+")) {
            if (!p.isEmpty()) {
                list.add(Integer.parseInt(p));
            }
        }
        return list;
    }

    private Object saveScore(Req r) {
        Shop s = seed.shop(r.get("shopid", ""));
        if (s == null) {
            return fail("门店不存在");
        }
        String date;
        try {
            date = Seed.period(2, r.get("scoredate", seed.today.toString())).label;
        } catch (RuntimeException e) {
            return fail("日期格式错误");
        }
        Seed.Score old = latest(s.id);
        Seed.Score sheet = new Seed.Score();
        sheet.shop = s.id;
        sheet.date = date;
        sheet.items = new ArrayList<>();
        sheet.pics = new ArrayList<>();
        for (int i = 0; i < seed.scoreRules.size(); i++) {
            sheet.items.add(old == null ? seed.scoreRules.get(i).max : old.items.get(i));
            sheet.pics.add(old == null ? new ArrayList<>() : new ArrayList<>(old.pics.get(i)));
        }
        for (int i = 0; r.get("itemid[" + i + "]") != null; i++) {
            int item = -1;
            for (int k = 0; k < seed.scoreRules.size(); k++) {
                if (String.valueOf(seed.scoreRules.get(k).id).equals(r.get("itemid[" + i + "]"))) {
                    item = k;
                }
            }
            if (item < 0) {
                return fail("评分项不存在");
            }
            Seed.Rule rule = seed.scoreRules.get(item);
            int score = r.num("score[" + i + "]", Integer.MIN_VALUE);
            if (score < rule.min || score > rule.max) {
                return fail(rule.name + "的分数应在" + rule.min + "到" + rule.max + "之间");
            }
            sheet.items.set(item, score);
            sheet.pics.get(item).removeAll(ids(r.get("delpics[" + i + "]")));
            for (int id : ids(r.get("newpics[" + i + "]"))) {
                if (!sheet.pics.get(item).contains(id)) {
                    sheet.pics.get(item).add(id);
                }
            }
        }
        seed.scores.removeIf(sc -> sc.shop == s.id && sc.date.equals(date));
        seed.scores.add(sheet);
        return ok("保存成功");
    }

    /** Average score total per shop over one period. */
    private Map<Shop, Integer> averages(Period p) {
        Map<Shop, Integer> m = new LinkedHashMap<>();
        for (Shop s : seed.shops) {
            int sum = 0, n = 0;
            for (Seed.Score sc : seed.scores) {
                LocalDate d = LocalDate.parse(sc.date);
                if (sc.shop == s.id && !d.isBefore(p.from) && !d.isAfter(p.to)) {
                    sum += total(sc);
                    n++;
                }
            }
            if (n > 0) {
                m.put(s, Math.round((float) sum / n));
            }
        }
        return m;
    }

    private static List<Shop> byTotal(Map<Shop, Integer> m) {
        List<Shop> list = new ArrayList<>(m.keySet());
        list.sort(Comparator.comparing((Shop s) -> m.get(s)).reversed());
        return list;
    }

    private Object rank(Req r) {
        int datetype = r.num("datetype", 2);
        Period p;
        try {
            p = Seed.period(datetype, r.get("querydate", ""));
        } catch (RuntimeException e) {
            return map("status", false, "result", map("scores", new ArrayList<>(), "message", "日期格式错误"));
        }
        Map<Shop, Integer> now = averages(p);
        List<Shop> before = byTotal(averages(Seed.previous(datetype, p)));
        List<Shop> order = byTotal(now);
        List<Object> scores = new ArrayList<>();
        for (int i = 0; i < order.size(); i++) {
            Shop s = order.get(i);
            int was = before.indexOf(s);
            scores.add(map("shop_id", s.id, "shop_name", s.name, "shop_keeper", s.keeper, "contact", s.tel,
                    "total", String.valueOf(now.get(s)), "ranking", was < 0 || was == i ? 0 : was > i ? 1 : 2));
        }
        if ("asc".equals(r.get("sortvalue"))) {
            java.util.Collections.reverse(scores);
        }
        return ok(map("scores", scores));
    }

    private Object image(Req r) {
        byte[] b = seed.images.get(r.num("imageid", -1));
        return b == null ? null : new Raw("image/jpeg", b);
    }

    private Object upload(Req r) {
        byte[] b = r.files.get("itemimage");
        if (b == null || b.length == 0) {
            return fail("没有收到图片");
        }
        int id = seed.nextImageId++;
        seed.images.put(id, b);
        return ok(id);
    }

    // ---- heat ----

    private Object heat(Req r) {
        if (!checkPassword(r)) {
            return fail("用户名或密码错误");
        }
        List<Integer> mine = seed.favs(seed.heatFavourites, r.user);
        List<Object> list = new ArrayList<>();
        for (Shop s : seed.shops) {
            if (!typeFilter(r, s) || "yes".equals(r.get("favourite")) && !mine.contains(s.id)) {
                continue;
            }
            Fig today = seed.day(s, seed.today);
            List<Object> areas = new ArrayList<>();
            for (int i = 0; i < s.heatAreas.size(); i++) {
                double share = 0.2 + 0.6 * Seed.noise(s.id, seed.today.toEpochDay(), 20 + i);
                areas.add(map("areaName", s.heatAreas.get(i), "heat", Math.round(today.visitors * share),
                        "percent", Math.round(share * 100)));
            }
            list.add(map("shopId", s.id, "shopName", s.name, "favourite", mine.contains(s.id) ? "yes" : "no",
                    "headerName", s.keeper, "headerTel", s.tel, "areas", areas));
        }
        return map("status", true, "result", list, "provinces", provinces());
    }

    // ---- VIP customers and clerks ----

    static String faceName(int person) {
        return "face_" + person;
    }

    static String clerkFile(Seed.Clerk c) {
        return c.phoneNum + "_" + c.shop + "_" + c.vipId + ".jpg";
    }

    private int age(Person p) {
        return java.time.Period.between(LocalDate.parse(p.birthDay), seed.today).getYears();
    }

    /** VIP screens: queryType 1 day, 2 week, 3 month, 4 quarter, 5 year → datetype. */
    private static int vipDatetype(Req r) {
        return new int[]{2, 2, 3, 4, 6, 5}[Math.max(0, Math.min(5, r.num("queryType", 1)))];
    }

    /** Visits in a period at a shop ("" = all shops) of the customer type (1 all, 2 members, 3 others). */
    private List<Visit> visits(Req r, Period p) {
        List<Visit> list = new ArrayList<>();
        String shop = r.get("shopId", "");
        String type = r.get("customerType", "1");
        for (Visit v : seed.visits) {
            LocalDate d = v.time.toLocalDate();
            if (!d.isBefore(p.from) && !d.isAfter(p.to) && (shop.isEmpty() || shop.equals(String.valueOf(v.shop.id)))
                    && ("2".equals(type) ? v.person.vip : !"3".equals(type) || !v.person.vip)) {
                list.add(v);
            }
        }
        return list;
    }

    private boolean firstVisitIn(Person person, Period p) {
        for (Visit v : seed.visits) {
            if (v.person == person) {
                return !v.time.toLocalDate().isBefore(p.from);
            }
        }
        return false;
    }

    private static String chineseLabel(int datetype, Period p) {
        switch (datetype) {
            case 3: return p.label.replace("-", "年") + "周";
            case 4: return p.from.getYear() + "年" + String.format("%02d", p.from.getMonthValue()) + "月";
            case 5: return p.label + "年";
            case 6: return p.label.replace("-", "年") + "季度";
            default: return p.from.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"));
        }
    }

    private Object faceShops(Req r) {
        if (!checkPassword(r)) {
            return fail("用户名或密码错误");
        }
        Period today = Seed.period(2, seed.today.toString());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Shop s : seed.shops) {
            if (!typeFilter(r, s)) {
                continue;
            }
            Set<Person> all = new HashSet<>(), vip = new HashSet<>();
            for (Visit v : seed.visits) {
                if (v.shop == s && v.time.toLocalDate().equals(today.from)) {
                    all.add(v.person);
                    if (v.person.vip) {
                        vip.add(v.person);
                    }
                }
            }
            long clerks = seed.clerks.stream().filter(c -> c.shop == s.id).count();
            list.add(map("shopId", s.id, "shopName", s.name, "shopType", s.faceType, "brandId", s.brand,
                    "brandName", seed.brandName(s.brand), "all", all.size(), "vip", vip.size(),
                    "normal", all.size() - vip.size(), "shoper", (int) clerks));
        }
        String key = r.get("orderType", "all");
        Comparator<Map<String, Object>> cmp = Comparator.comparingInt(m -> (Integer) m.getOrDefault(key, 0));
        list.sort("up".equals(r.get("orderBy")) ? cmp : cmp.reversed());
        return ok(map("shops", list, "provinces", provinces()));
    }

    private Object vipRows(Req r) {
        int datetype = vipDatetype(r);
        List<Period> periods;
        try {
            periods = seed.periods(datetype, r.get("startDate"), r.get("endDate", r.get("startDate")));
        } catch (RuntimeException e) {
            return fail("日期格式错误");
        }
        List<Object> datas = new ArrayList<>();
        for (Period p : periods) {
            List<Visit> vs = visits(r, p);
            Set<Person> people = new HashSet<>(), fresh = new HashSet<>();
            for (Visit v : vs) {
                people.add(v.person);
                if (firstVisitIn(v.person, p)) {
                    fresh.add(v.person);
                }
            }
            datas.add(0, map(chineseLabel(datetype, p), map("1", map("value", vs.size()),
                    "2", map("value", people.size()), "3", map("value", fresh.size()))));
        }
        return ok(map("shops", map("datas", datas)));
    }

    private Object vipCharts(Req r) {
        Period p;
        try {
            p = Seed.period(vipDatetype(r), r.get("queryDate", ""));
        } catch (RuntimeException e) {
            return fail("日期格式错误");
        }
        Map<Person, Integer> count = new LinkedHashMap<>();
        for (Visit v : visits(r, p)) {
            count.merge(v.person, 1, Integer::sum);
        }
        int[] ages = new int[5];
        int men = 0, vip = 0, fresh = 0, valid = 0;
        for (Map.Entry<Person, Integer> e : count.entrySet()) {
            Person person = e.getKey();
            int a = age(person);
            ages[a < 13 ? 0 : a < 18 ? 1 : a < 41 ? 2 : a < 66 ? 3 : 4]++;
            men += person.sex == 0 ? 1 : 0;
            vip += person.vip ? 1 : 0;
            fresh += firstVisitIn(person, p) ? 1 : 0;
            valid += e.getValue() > 1 ? 1 : 0;
        }
        int n = count.size();
        return ok(map("datas", map(
                "年龄", map("儿童", ages[0], "青少年", ages[1], "青年", ages[2], "中年", ages[3], "老年", ages[4]),
                "性别", map("男", men, "女", n - men),
                "VIP顾客", map("VIP", vip, "普通顾客", n - vip),
                "新老顾客", map("新顾客", fresh, "老顾客", n - fresh),
                "有效顾客", map("有效顾客", valid, "无效顾客", n - valid))));
    }

    private Object vipResults(Req r) {
        Period p;
        try {
            p = Seed.period(vipDatetype(r), r.get("queryDate", ""));
        } catch (RuntimeException e) {
            return fail("日期格式错误");
        }
        Map<Person, List<Visit>> by = new LinkedHashMap<>();
        for (Visit v : visits(r, p)) {
            by.computeIfAbsent(v.person, k -> new ArrayList<>()).add(v);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        by.forEach((person, vs) -> rows.add(map("name", person.name, "age", String.valueOf(age(person)),
                "sex", person.sex == 0 ? "男" : "女", "number", vs.size(),
                "time", vs.get(vs.size() - 1).time.format(MINUTE), "customerType", person.vip ? 2 : 1,
                "image", faceName(seed.people.indexOf(person)))));
        String key = new String[]{"name", "name", "time", "age", "sex", "number"}[Math.max(0, Math.min(5, r.num("orderBy", 3)))];
        Function<Map<String, Object>, String> text = m -> key.equals("age") || key.equals("number")
                ? String.format("%06d", Integer.parseInt(String.valueOf(m.get(key)))) : String.valueOf(m.get(key));
        Comparator<Map<String, Object>> cmp = Comparator.comparing(text);
        rows.sort("2".equals(r.get("orderType")) ? cmp : cmp.reversed());
        int size = Math.max(1, r.num("pageSize", 20));
        int page = Math.max(1, r.num("pageNo", 1));
        return ok(map("datas", rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size)),
                "pageCount", (rows.size() + size - 1) / size));
    }

    private Object vipDetail(Req r) {
        Period p;
        try {
            p = Seed.period(vipDatetype(r), r.get("queryDate", ""));
        } catch (RuntimeException e) {
            return fail("日期格式错误");
        }
        List<Object> datas = new ArrayList<>();
        for (Visit v : visits(r, p)) {
            if (v.person.name.equals(r.get("name"))) {
                datas.add(map("faceSample", null, "name", v.person.name, "time", v.time.format(MINUTE),
                        "shopName", v.shop.name, "age", String.valueOf(age(v.person)), "sex", v.person.sex == 0 ? "男" : "女"));
            }
        }
        return datas.isEmpty() ? fail("没有该顾客的记录") : ok(map("datas", datas));
    }

    private Object allVips() {
        List<Object> list = new ArrayList<>();
        for (Person p : seed.people) {
            if (p.vip) {
                list.add(map("vipName", p.name, "shopName", seed.shop(p.shop).name,
                        "brandName", seed.brandName(seed.shop(p.shop).brand), "sex", p.sex, "birthDay", p.birthDay,
                        "phoneNum", p.phone));
            }
        }
        return ok(list);
    }

    private Object addVip(Req r) {
        Shop s = seed.shop(r.get("shopId", ""));
        String name = r.get("vipName", r.get("name", ""));
        if (s == null || name.isEmpty()) {
            return fail("请填写姓名和门店");
        }
        Person person = null;
        for (Person p : seed.people) {
            if (p.name.equals(name) && p.shop == s.id) {
                person = p;
            }
        }
        if (person == null) {
            person = new Person();
            person.name = name;
            person.shop = s.id;
            person.every = 7;
            seed.people.add(person);
            byte[] pic = r.files.values().stream().findFirst().orElse(CompanyServer.picture(name));
            server.putFtpFile(faceName(seed.people.size() - 1) + ".jpg", pic);
        }
        person.vip = true;
        person.sex = r.num("sex", person.sex);
        person.phone = r.get("phoneNum", person.phone);
        person.birthDay = r.get("birthDay", person.birthDay == null ? seed.today.toString() : person.birthDay);
        return ok("保存成功");
    }

    private Object ftp(Req r) {
        if (!seed.company.service.equals(r.get("servicename"))) {
            return fail("无效的服务器");
        }
        String face = r.get("customerName");
        if (face != null && !face.isEmpty() && !server.ftpHas(face + ".jpg")) {
            return fail("没有该顾客的图片");
        }
        return ok(map("userName", seed.ftp.user, "password", seed.ftp.password, "ip", server.ftpAddress(),
                "port", String.valueOf(server.ftpPort()), "path", seed.ftp.path));
    }

    private Object clerks() {
        List<Object> list = new ArrayList<>();
        for (Seed.Clerk c : seed.clerks) {
            list.add(map("vipId", c.vipId, "vipName", c.vipName, "phoneNum", c.phoneNum, "shopId", c.shop,
                    "shopName", seed.shop(c.shop).name, "sex", c.sex, "birthDay", c.birthDay));
        }
        return ok(list);
    }

    private Object addClerk(Req r) {
        Shop s = seed.shop(r.get("shopId", ""));
        if (s == null || r.get("vipName", "").isEmpty() || r.get("phoneNum", "").isEmpty()) {
            return fail("请填写姓名、电话和门店");
        }
        Seed.Clerk c = new Seed.Clerk();
        c.vipId = seed.clerks.stream().mapToInt(k -> k.vipId).max().orElse(0) + 1;
        c.vipName = r.get("vipName");
        c.phoneNum = r.get("phoneNum");
        c.shop = s.id;
        c.sex = r.num("sex", 0);
        c.birthDay = r.get("birthDay", "");
        seed.clerks.add(c);
        byte[] pic = r.files.get("bigfile");
        server.putFtpFile(clerkFile(c), pic == null || pic.length == 0 ? CompanyServer.picture(c.vipName) : pic);
        return ok("添加成功");
    }

    private Object deleteClerk(Req r) {
        int id = r.num("vipId", -1);
        return seed.clerks.removeIf(c -> c.vipId == id) ? ok("删除成功") : fail("店员不存在");
    }

    // ---- side menu ----

    private Object suggest(Req r) {
        String text = r.get("context", "").trim();
        if (text.isEmpty()) {
            return map("status", 0, "message", "请填写意见内容");
        }
        String[] row = {r.user.username, r.get("sp_score"), r.get("df_score"), r.get("jm_score"), r.get("kl_score"),
                r.get("ts_score"), text};
        if (Arrays.asList(row).contains(null)) {
            return map("status", 0, "message", "请为每一项评分");
        }
        seed.suggestions.add(row);
        return map("status", 1, "message", "感谢您的反馈(第" + seed.suggestions.size() + "条)");
    }

    private Object knowledge(Req r) {
        List<Seed.Article> list = new ArrayList<>(seed.articles);
        Comparator<Seed.Article> cmp = Comparator.comparingInt(a -> -a.daysAgo);
        list.sort("asc".equals(r.get("sort")) ? cmp : cmp.reversed());
        int size = Math.max(1, r.num("pageSize", 25));
        int page = Math.max(1, r.num("page", 1));
        List<Object> rows = new ArrayList<>();
        for (Seed.Article a : list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))) {
            long secs = seed.today.minusDays(a.daysAgo).atTime(9, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
            rows.add(map("id", String.valueOf(a.id), "title", a.title, "description", a.description,
                    "weixin_link", a.weixin_link, "auther_id", a.auther_id, "publish_time", String.valueOf(secs),
                    "operator_name", a.operator_name == null ? "null" : a.operator_name));
        }
        return ok(map("page", String.valueOf(page), "pageSize", String.valueOf(size),
                "pageCount", String.valueOf((list.size() + size - 1) / size), "lists", rows));
    }

    private Object nouns() {
        String[][] terms = {
                {"kll", "客流量", "统计期内进入门店的顾客人次。"},
                {"xse", "销售额", "统计期内门店的成交金额合计（元）。"},
                {"tdl", "提袋率", "成单数除以客流量，再乘以100%，表示进店顾客中购买的比例。"},
                {"cds", "成单数", "统计期内门店成交的订单数。"},
                {"jkl", "集客力", "客流量除以门店面积（人次/平米），表示门店吸引顾客的能力。"},
                {"kdj", "客单价", "销售额除以成单数（元/单），表示每笔成交的平均金额。"},
                {"px", "坪效", "销售额除以门店面积（元/平米），表示单位面积的产出。"}};
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>名词解释</title></head><body>");
        for (String[] t : terms) {
            b.append("<section id=\"").append(t[0]).append("\"><a name=\"").append(t[0]).append("\"></a><h2>")
                    .append(t[1]).append("</h2><p>").append(t[2]).append("</p></section>");
        }
        b.append("</body></html>");
        return new Raw("text/html;charset=UTF-8", b.toString().getBytes(StandardCharsets.UTF_8));
    }
}
