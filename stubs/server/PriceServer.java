// The server stand-in's answers for the price tab, all from the store: the spot channel tabs are
// the records of /spotcenter/v3/channel (fields id, item_name, show_name, category_id,
// category_name, is_show, zq_type, is_steel), the user's own tab list the latest
// /spotcenter/v3/my_channel record (what "my_channel/save" sent), the spot prices the records of
// /spotcenter/v3/products (fields product_id, product_name, item_id, category_name, unit, spec,
// average, low, high, change_value, change_rate, renew_date, price_type;
// /spotcenter/v3/dirs/types/{item_id}, item 0 for all; one of them /spotcenter/v3/product_latest_info/{product_id}), the watch list the latest
// /spotcenter/v2/new_addoption/user record (its add_info: [{product_id, category}]). For the quote
// screens, under /quotecenter/instrument/{id}[/current|/timeline|/kline|/tick]: an instrument's
// quote is its /quotecenter/instruments record (InstrumentID and the quote fields the app reads),
// its time line the /quotecenter/points records (InstrumentId, UpdateTime, LastPrice, Volume,
// VolumeTotal, Turnover, OpenInterest), its candles the /quotecenter/klines records (instrument_id,
// time_type, datetime, prices, volume, open_interest), its ticks the /quotecenter/ticks records
// (instrument_id, update_time, last_price, lot_count). The price search
// (/spotcenter/v3/search_product) answers the /spotcenter/v3/products records whose product_name
// holds the keywords; the futures research reports (/researchcenter/app/search/research_list) the
// /researchcenter/app/research records whose title holds the searched title, the main contracts
// (/quotecenter/mainmental/currentinfo) every instrument's quote, the futures classroom
// (/futurescenter/futures/classroom/list) for an empty tag_id all its records, a metal's price news
// (/newscenter/news/list/{Type}/{ProductType}/{page}) the matching /newscenter/news records.
// install() writes a small starting store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlenix.model.proto.Spot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PriceServer {
    static final String TABS = "/spotcenter/v3/channel", MY_TABS = "/spotcenter/v3/my_channel",
            PRODUCTS = "/spotcenter/v3/products", OPTIONS = "/spotcenter/v2/new_addoption/user";

    static void install() {
        LocalServer.shape("/steel/masterdata/query", "array");
        LocalServer.shape("/position/get/position", "array");
        LocalServer.route(TABS + "_list", (method, params, stored) -> tabs());
        LocalServer.protoRoute("/spotcenter/v3/dirs/types/", params -> products(params).toByteArray());
        LocalServer.protoRoute("/spotcenter/v3/options/user", params -> options().toByteArray());
        LocalServer.protoRoute("/spotcenter/v3/product_latest_info/", params -> single(text(params, "_path")).toByteArray());
        LocalServer.route("/quotecenter/instrument/", (method, params, stored) -> quote(text(params, "_path"), params));
        LocalServer.route("/spotcenter/v3/search_product", (method, params, stored) -> search(text(params, "keywords")));
        LocalServer.route("/mainmental/currentinfo", (method, params, stored) -> all(QUOTES));
        LocalServer.route("/newscenter/news/list/", (method, params, stored) -> priceNews(text(params, "_path").split("/")));
        LocalServer.shape("/newscenter/news/get_contents", "array");
        LocalServer.route("/futures/classroom/list", (method, params, stored) -> text(params, "tag_id").isEmpty() ? videos() : stored);
        LocalServer.route("/researchcenter/app/search/research_list", (method, params, stored) -> reports(text(params, "title"), num(params, "page")));
        seed();
    }

    /** The starting store: two shown metals, one more to add, three prices and one watched price. */
    public static void seed() {
        long copper = tab("铜", 1, "基本金属", 1), aluminium = tab("铝", 1, "基本金属", 1);
        tab("锌", 1, "基本金属", 0);
        product("101", "1#电解铜", copper, "铜现货", 71230, 71100, 71360, 120, 0.0017f);
        product("102", "升水铜", copper, "铜现货", 71300, 71180, 71420, -40, -0.0006f);
        product("201", "A00铝", aluminium, "铝现货", 20150, 20110, 20190, 30, 0.0015f);
        JsonObject option = new JsonObject();
        option.addProperty("category", "spot");
        option.addProperty("add_info", "[{\"product_id\":\"101\",\"category\":\"spot\"}]");
        LocalServer.write(OPTIONS, option);
        JsonObject cu = JsonParser.parseString("{InstrumentID:'cu2501',Typename:'沪铜2501',LastPrice:71230,PreSettlementPrice:71100,"
                + "OpenPrice:71150,HighestPrice:71360,LowestPrice:71020,Volume:1200,OpenInterest:5600,PreOpenInterest:5500,"
                + "Turnover:427380000,UpdateTime:'10:30:00',data_precision:0,trade_unit:5,trading_flag:true,show_flag:true,"
                + "trading_time:['09:00-10:15','10:30-11:30','13:30-15:00']}").getAsJsonObject();
        LocalServer.write(QUOTES + "/add", cu);
        String[][] points = {{"09:00:00", "71150", "100"}, {"09:01:00", "71180", "220"}, {"09:02:00", "71230", "300"}};
        for (String[] pt : points) {
            LocalServer.write(POINTS + "/add", JsonParser.parseString("{InstrumentId:'cu2501',UpdateTime:'2024-05-06 " + pt[0]
                    + "',LastPrice:" + pt[1] + ",Volume:" + pt[2] + ",VolumeTotal:" + pt[2] + ",Turnover:" + (Long.parseLong(pt[2]) * 5 * 71200)
                    + ",OpenInterest:5600}").getAsJsonObject());
        }
        for (int day = 1; day <= 3; day++) {
            LocalServer.write(KLINES + "/add", JsonParser.parseString("{instrument_id:'cu2501',time_type:'1day',datetime:'2024-05-0" + day
                    + " 00:00:00',open_price:" + (71000 + day * 50) + ",close_price:" + (71100 + day * 40) + ",highest_price:" + (71300 + day * 10)
                    + ",lowest_price:" + (70900 + day * 20) + ",volume:" + (1000 + day) + ",open_interest:5600}").getAsJsonObject());
        }
        LocalServer.write(TICKS + "/add", JsonParser.parseString("{instrument_id:'cu2501',update_time:'10:30:00',last_price:71230,lot_count:3,lot_up_down:1}").getAsJsonObject());
    }

    static final String QUOTES = "/quotecenter/instruments", POINTS = "/quotecenter/points", KLINES = "/quotecenter/klines",
            TICKS = "/quotecenter/ticks", REPORTS = "/researchcenter/app/research";

    /** An instrument's quote, time line, candles of one period or ticks, as the app's quote replies. */
    private static JsonElement quote(String path, JsonObject params) {
        String[] parts = path.substring(path.indexOf("/instrument/") + 12).split("/");
        String id = parts[0], what = parts.length > 1 ? parts[1] : "";
        JsonArray quotes = matching(QUOTES, "InstrumentID", id);
        if (what.equals("timeline")) {
            JsonObject all = new JsonObject();
            JsonObject q = quotes.size() == 0 ? new JsonObject() : quotes.get(0).getAsJsonObject();
            all.addProperty("tradingday", "2024-05-06");
            all.add("pre_settlement_price", q.get("PreSettlementPrice"));
            all.add("trade_unit", q.get("trade_unit"));
            JsonArray ranges = q.has("trading_time") ? q.getAsJsonArray("trading_time") : new JsonArray();
            all.add("trading_time_range", ranges);
            all.add("trading_time", ranges);
            all.add("scales", new JsonArray());
            all.add("data", matching(POINTS, "InstrumentId", id));
            return all;
        }
        boolean firstPage = num(params, "page") <= 1;
        if (what.equals("kline")) {
            JsonArray candles = new JsonArray();
            if (!firstPage) return candles;
            for (JsonElement k : matching(KLINES, "instrument_id", id)) {
                if (text(k.getAsJsonObject(), "time_type").equals(text(params, "time_type"))) candles.add(k);
            }
            return candles;
        }
        if (what.equals("tick")) {
            JsonObject map = new JsonObject();
            map.add(id, firstPage ? matching(TICKS, "instrument_id", id) : new JsonArray());
            JsonObject page = new JsonObject();
            page.add("tick_map", map);
            page.add("page", params.get("page"));
            page.add("size", params.get("size"));
            return page;
        }
        return quotes;
    }

    /** The price search: the spot prices whose name holds the keywords, as search rows; no areas or indexes. */
    private static JsonObject search(String keywords) {
        JsonArray rows = new JsonArray();
        for (JsonObject p : LocalServer.records(PRODUCTS)) {
            if (keywords.isEmpty() || !text(p, "product_name").contains(keywords)) continue;
            JsonObject row = new JsonObject();
            row.add("id", p.get("product_id"));
            row.add("name", p.get("product_name"));
            row.addProperty("product_code", "");
            for (String field : new String[]{"brand", "spec", "area", "tax_desc", "sign"}) {
                row.addProperty(field, text(p, field));
            }
            row.addProperty("type", "spot");
            row.add("LastPrice", p.get("average"));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("product_li", rows);
        data.add("area_li", new JsonArray());
        data.add("index_li", new JsonArray());
        return data;
    }

    /** The futures research reports whose title holds the searched title (all of them for none), on one page. */
    private static JsonObject reports(String title, double page) {
        JsonArray rows = new JsonArray();
        for (JsonObject r : LocalServer.records(REPORTS)) {
            if (page <= 1 && text(r, "title").contains(title)) rows.add(r);
        }
        JsonObject data = new JsonObject();
        data.add("research_list", rows);
        return data;
    }

    private static JsonArray priceNews(String[] path) {
        JsonArray out = new JsonArray();
        for (JsonObject r : LocalServer.records("/newscenter/news")) {
            if (text(r, "Type").equals(path[path.length - 3]) && text(r, "ProductType").equals(path[path.length - 2])) out.add(r);
        }
        return out;
    }

    private static JsonObject videos() {
        JsonObject data = new JsonObject();
        data.add("list", all("/futurescenter/futures/classroom"));
        return data;
    }

    private static JsonArray all(String resource) {
        JsonArray out = new JsonArray();
        LocalServer.records(resource).forEach(out::add);
        return out;
    }

    private static JsonArray matching(String resource, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonObject r : LocalServer.records(resource)) {
            if (text(r, field).equals(value)) out.add(r);
        }
        return out;
    }

    /** Adds a tab; the store gives it its id. */
    private static long tab(String name, int categoryId, String category, int shown) {
        JsonObject t = new JsonObject();
        t.addProperty("item_name", name);
        t.addProperty("show_name", name);
        t.addProperty("category_id", categoryId);
        t.addProperty("category_name", category);
        t.addProperty("is_show", shown);
        t.addProperty("zq_type", 0);
        return LocalServer.write(TABS + "/add", t).getAsJsonObject().get("id").getAsLong();
    }

    private static void product(String id, String name, long item, String category, float average, float low, float high,
                                float change, float rate) {
        JsonObject p = new JsonObject();
        p.addProperty("product_id", id);
        p.addProperty("product_name", name);
        p.addProperty("item_id", item);
        p.addProperty("category_name", category);
        p.addProperty("unit", "元/吨");
        p.addProperty("average", average);
        p.addProperty("low", low);
        p.addProperty("high", high);
        p.addProperty("change_value", change);
        p.addProperty("change_rate", rate);
        p.addProperty("renew_date", "2024-05-06");
        LocalServer.write(PRODUCTS + "/add", p);
    }

    /** The tab info: the saved tab list (else the shown tabs) and every category with the tabs not in it. */
    private static JsonElement tabs() {
        List<JsonObject> all = LocalServer.records(TABS);
        List<JsonObject> saved = LocalServer.records(MY_TABS);
        JsonArray mine = new JsonArray();
        if (!saved.isEmpty() && saved.get(saved.size() - 1).get("data").isJsonArray()) {
            mine = saved.get(saved.size() - 1).getAsJsonArray("data");
        } else {
            for (JsonObject t : all) {
                if (num(t, "is_show") == 1) mine.add(t);
            }
        }
        List<String> mineIds = new ArrayList<>();
        for (JsonElement t : mine) mineIds.add(text(t.getAsJsonObject(), "id"));
        Map<String, JsonObject> categories = new LinkedHashMap<>();
        for (JsonObject t : all) {
            JsonObject c = categories.computeIfAbsent(text(t, "category_id"), k -> {
                JsonObject n = new JsonObject();
                n.add("category_id", t.get("category_id"));
                n.add("category_name", t.get("category_name"));
                n.addProperty("is_show", 1);
                n.add("sub_category", new JsonArray());
                return n;
            });
            if (!mineIds.contains(text(t, "id"))) c.getAsJsonArray("sub_category").add(t);
        }
        JsonObject data = new JsonObject();
        data.add("mylist", mine);
        JsonArray list = new JsonArray();
        categories.values().forEach(list::add);
        data.add("category", list);
        return data;
    }

    /** One metal's spot prices (the id ends the path), grouped by category. */
    private static Spot.ItemProductsResponse products(JsonObject params) {
        String path = text(params, "_path");
        String item = path.substring(path.lastIndexOf('/') + 1);
        Map<String, Spot.CategoryDetail.Builder> groups = new LinkedHashMap<>();
        for (JsonObject p : LocalServer.records(PRODUCTS)) {
            if (!item.equals("0") && !text(p, "item_id").equals(item)) continue;
            groups.computeIfAbsent(text(p, "category_name"), n -> Spot.CategoryDetail.newBuilder().setCategoryName(n))
                    .addProductList(detail(p, 0));
        }
        Spot.ItemDetail.Builder itemDetail = Spot.ItemDetail.newBuilder();
        groups.values().forEach(itemDetail::addCategoryList);
        return Spot.ItemProductsResponse.newBuilder().setCodeMsg(ok()).addItemDetail(itemDetail).build();
    }

    /** The watch list: the prices whose ids the latest saved option list names. */
    private static Spot.UserOptionsResponse options() {
        Spot.UserOptionsResponse.Builder reply = Spot.UserOptionsResponse.newBuilder().setCodeMsg(ok());
        List<JsonObject> saved = LocalServer.records(OPTIONS);
        if (saved.isEmpty()) return reply.build();
        for (JsonElement o : JsonParser.parseString(text(saved.get(saved.size() - 1), "add_info")).getAsJsonArray()) {
            for (JsonObject p : LocalServer.records(PRODUCTS)) {
                if (text(p, "product_id").equals(text(o.getAsJsonObject(), "product_id"))) {
                    reply.addUserOptions(Spot.UserOption.newBuilder().setSpotOption(detail(p, (int) num(p, "price_type"))));
                }
            }
        }
        return reply.build();
    }

    /** One price's details, by the id that ends the path. */
    private static Spot.SingleProductResponse single(String path) {
        String id = path.substring(path.lastIndexOf('/') + 1);
        for (JsonObject p : LocalServer.records(PRODUCTS)) {
            if (text(p, "product_id").equals(id)) {
                return Spot.SingleProductResponse.newBuilder().setCodeMsg(ok()).setProductInfo(detail(p, (int) num(p, "price_type"))).build();
            }
        }
        return Spot.SingleProductResponse.newBuilder().setCodeMsg(Spot.MessageProto.newBuilder().setCode(1).setMsg("no such price")).build();
    }

    private static Spot.SpotDetail detail(JsonObject p, int priceType) {
        Spot.ProductDetail.Builder d = Spot.ProductDetail.newBuilder()
                .setProductId(text(p, "product_id")).setProductName(text(p, "product_name"))
                .setUnit(text(p, "unit")).setSpec(text(p, "spec")).setRenewDate(text(p, "renew_date"))
                .setAverage((float) num(p, "average")).setLow((float) num(p, "low")).setHigh((float) num(p, "high"))
                .setChangeValue((float) num(p, "change_value")).setChangeRate((float) num(p, "change_rate"));
        d.setAverageShow(show(d.getAverage())).setLowShow(show(d.getLow())).setHighShow(show(d.getHigh()))
                .setChangeValueShow(show(d.getChangeValue()))
                .setChangeRateShow(String.format("%.2f%%", d.getChangeRate() * 100));
        return Spot.SpotDetail.newBuilder().setProductId(d.getProductId()).setItemId((int) num(p, "item_id")).setPriceType(priceType)
                .setSpotDetail(d).build();
    }

    private static String show(float v) {
        return v == (long) v ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static Spot.MessageProto ok() {
        return Spot.MessageProto.newBuilder().setCode(0).setMsg("success").build();
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static double num(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsDouble() : 0;
    }
}
