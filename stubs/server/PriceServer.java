// The server stand-in's answers for the price tab, all from the store: the spot channel tabs are
// the records of /spotcenter/v3/channel (fields id, item_name, show_name, category_id,
// category_name, is_show, zq_type, is_steel), the user's own tab list the latest
// /spotcenter/v3/my_channel record (what "my_channel/save" sent), the spot prices the records of
// /spotcenter/v3/products (fields product_id, product_name, item_id, category_name, unit, spec,
// average, low, high, change_value, change_rate, renew_date, price_type, point_precision, is_confirm (true: it has a confirmation form);
// /spotcenter/v3/dirs/types/{item_id}, item 0 for all; one of them /spotcenter/v3/product_latest_info/{product_id}), the watch list the latest
// /spotcenter/v2/new_addoption/user record (its add_info: [{product_id, category}]; addoption/{id}/user and
// deleteoption/{id}/user put a price in it or take it out, answered {"Code":200}). For the quote
// screens, under /quotecenter/instrument/{id}[/current|/timeline|/kline|/tick]: an instrument's
// quote is its /quotecenter/instruments record (InstrumentID and the quote fields the app reads),
// its time line the /quotecenter/points records (InstrumentId, UpdateTime, LastPrice, Volume,
// VolumeTotal, Turnover, OpenInterest), its candles the /quotecenter/klines records (instrument_id,
// time_type, datetime, prices, volume, open_interest), its ticks the /quotecenter/ticks records
// (instrument_id, update_time, last_price, lot_count). The price search
// (/spotcenter/v3/search_product) answers the /spotcenter/v3/products records whose product_name
// holds the keywords (with their price_type and premium_id, which choose the details a tap opens), for type future
// the exchanges' contracts (is_yk 0) or the jgjc/nyjc spreads (is_yk 1) as id, name and remark (see futures()); the futures research reports (/researchcenter/app/search/research_list) the
// /researchcenter/app/research records whose title holds the searched title, in the order_by asked (pub_time or click, asc/desc), the main contracts
// (/quotecenter/mainmental/currentinfo) every instrument's quote, the futures classroom
// (/futurescenter/futures/classroom/list) for an empty tag_id all its records, a metal's price news
// (/newscenter/news/list/{Type}/{ProductType}/{page}) the matching /newscenter/news records.
// A metal's warehouse stocks (/spotcenter/v3/ware/latest) are its /spotcenter/v3/ware records, one stock's
// entries (/ware/detail/latest) the /spotcenter/v3/ware/detail records of that metal and type, the price
// briefs (/product_latest_brief) the asked /spotcenter/v3/products records; a quote path may name several ids ("a,b").
// One report (/researchcenter/app/get/research_detail?research_id=) is its /researchcenter/app/research record as research_info.
// A metal's price zone: its categories (/spotcenter/v3/zone/category_list?item_id=) are its prices' category names numbered from 1,
// a category's prices (zone/product/latest_infos?item_id=&category_id=) those prices as product_info and price_detail.
// A spot price's confirmation bill (confirm_bill/create_confirm_bill) gets bill_id and bill_no from its record.
// The membership products (/ordercenter/productlist) are its records as an array; a new order (/ordercenter/neworder) gets an order_number and stays unpaid.
// A spot price's news (/newscenter/app/price_news_search) lists the matching /newscenter/app/price_news records as news_list.
// The structure and inner/outer spread groups (/quotecenter/jgjc|nyjc/all/info), the outer indexes
// (/spotcenter/v2/outer_index), a product's linked services (related_services) and the trial services
// (/spotcenter/v3/service_list) list their records as arrays; the forward curves (/quotecenter/fcrv/{metal}/info)
// every /quotecenter/fcrv record; the spot prices with their day's range (latest_price/with_minmax?product_ids=)
// the asked /spotcenter/v3/products records; the steel prices (/spotcenter/steel/price/list) the
// /spotcenter/steel/price records of the category that the filters allow, their categories (category_list)
// the ids of those; the permission check (permission_check2) answers each asked id the permission_state of its
// /spotcenter/v3/permission_check2 record (by check_id; 1 paid, 3 trial), else 0 (unpaid).
// A spot price's details sheet (/spotcenter/v2/products/{id}, v2 envelope) is its /spotcenter/v3/products record (by product_id, else
// premium_id) as SpotDetail (product_name, spec, quality_standard, definition, area, tax_desc, brand, note, material, origin, market).
// A price's history (/spotcenter/v2/prices/products/{id}/dates) comes in the v2 envelope {"Code":0,"Data":[...]}: the
// /spotcenter/v2/prices records of that ProductID whose RenewDate lies between begin_date and end_date (none: today).
// The price search's words (/spotcenter/v3/search_keyword: hot_words, ...) are the latest /spotcenter/v3/keyword record.
// install() writes a small starting store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlenix.model.proto.Spot;
import com.sun.net.httpserver.HttpServer;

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
        LocalServer.shape("/jgjc/all/info", "array");
        LocalServer.shape("/nyjc/all/info", "array");
        LocalServer.shape("/spotcenter/v2/outer_index", "array");
        LocalServer.shape("/spotcenter/v3/related_services", "array");
        LocalServer.shape("/spotcenter/v3/service_list", "array");
        LocalServer.route("/spotcenter/v3/permission_check2", (method, params, stored) -> permissions(text(params, "check_ids")));
        LocalServer.route("/spotcenter/steel/price/list", (method, params, stored) -> steelPrices(params));
        LocalServer.route("/spotcenter/steel/price/category_list", (method, params, stored) -> steelCategories(params));
        LocalServer.route("/quotecenter/fcrv/", (method, params, stored) -> all("/quotecenter/fcrv"));
        LocalServer.route("/spotcenter/v3/latest_price/with_minmax", (method, params, stored) -> latest(text(params, "product_ids")));
        LocalServer.route(TABS + "_list", (method, params, stored) -> tabs());
        LocalServer.protoRoute("/spotcenter/v3/dirs/types/", params -> products(params).toByteArray());
        LocalServer.protoRoute("/spotcenter/v3/options/user", params -> options().toByteArray());
        LocalServer.protoRoute("/spotcenter/v3/product_latest_info/", params -> single(text(params, "_path")).toByteArray());
        LocalServer.route("/quotecenter/instrument/", (method, params, stored) -> quote(text(params, "_path"), params));
        LocalServer.shape("/spotcenter/v3/search_keyword", "object");
        LocalServer.route("/spotcenter/v3/search_product", (method, params, stored) -> text(params, "type").equals("future")
                ? futures(text(params, "keywords"), text(params, "is_yk")) : search(text(params, "keywords")));
        LocalServer.route("/mainmental/currentinfo", (method, params, stored) -> withProduct(all(QUOTES)));
        LocalServer.route("/newscenter/news/list/", (method, params, stored) -> priceNews(text(params, "_path").split("/")));
        LocalServer.shape("/newscenter/app/price_news_search", "list:news_list");
        LocalServer.shape("/newscenter/app/future_zone_news_search", "list:news_list");
        LocalServer.route("/confirm_bill/create_confirm_bill", (method, params, stored) -> bill(stored.getAsJsonObject()));
        LocalServer.shape("/ordercenter/productlist", "array");
        LocalServer.route("/ordercenter/neworder", (method, params, stored) -> order(stored.getAsJsonObject()));
        LocalServer.shape("/newscenter/news/get_contents", "array");
        LocalServer.route("/futures/classroom/list", (method, params, stored) -> text(params, "tag_id").isEmpty() ? videos() : stored);
        LocalServer.route("/researchcenter/app/search/research_list", (method, params, stored) -> reports(text(params, "title"), num(params, "page"), text(params, "order_by")));
        LocalServer.route("/researchcenter/app/get/research_detail", (method, params, stored) -> report(text(params, "research_id")));
        LocalServer.route("/spotcenter/v3/zone/category_list", (method, params, stored) -> zoneCategories(text(params, "item_id")));
        LocalServer.route("/spotcenter/v3/zone/product/latest_infos", (method, params, stored) -> zonePrices(text(params, "item_id"), text(params, "category_id")));
        LocalServer.protoRoute("/spotcenter/v3/ware/latest", params -> wares(params));
        LocalServer.protoRoute("/spotcenter/v3/ware/detail/latest", params -> wareDetails(params));
        LocalServer.protoRoute("/spotcenter/v3/product_latest_brief", params -> briefs(params));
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
        if (id.contains(",")) for (String one : id.split(",")) quotes.addAll(matching(QUOTES, "InstrumentID", one));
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
        return withProduct(quotes);
    }

    /** Quotes carry the product id that the app's quote rows read (Productid, "" for a contract of no spot price). */
    private static JsonArray withProduct(JsonArray quotes) {
        JsonArray out = new JsonArray();
        for (JsonElement q : quotes) {
            JsonObject row = q.getAsJsonObject().deepCopy();
            row.addProperty("Productid", text(row, "Productid"));
            out.add(row);
        }
        return out;
    }

    /** A new confirmation bill: the stored record, its id also as bill_id and in its bill number. */
    private static JsonObject bill(JsonObject stored) {
        stored.add("bill_id", stored.get("id"));
        stored.addProperty("bill_no", "QR" + stored.get("id").getAsString());
        return stored;
    }

    /** A new membership order: the stored record with an order number made from its id, unpaid (status 1). */
    private static JsonObject order(JsonObject stored) {
        stored.addProperty("order_number", "VIP" + stored.get("id").getAsString());
        stored.addProperty("order_status", 1);
        return stored;
    }

    /** The price search: the spot prices whose name holds the keywords, as search rows; no areas or indexes. */
    private static JsonObject search(String keywords) {
        JsonArray rows = new JsonArray();
        for (JsonObject p : LocalServer.records(PRODUCTS)) {
            if (!text(p, "product_name").contains(keywords)) continue;
            JsonObject row = new JsonObject();
            row.add("id", p.get("product_id"));
            row.add("name", p.get("product_name"));
            row.addProperty("product_code", "");
            for (String field : new String[]{"brand", "spec", "area", "tax_desc", "sign"}) {
                row.addProperty(field, text(p, field));
            }
            row.addProperty("type", "spot");
            row.addProperty("price_type", String.valueOf((int) num(p, "price_type")));
            row.addProperty("premium_id", text(p, "premium_id"));
            row.add("LastPrice", p.get("average"));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("product_li", rows);
        data.add("area_li", new JsonArray());
        data.add("index_li", new JsonArray());
        return data;
    }

    /** The futures search (type future; is_yk carries the ttype): for 0 the contracts that the exchanges (/quotecenter/exchange)
     *  list, remark their trading_place; for 1 the spreads of /quotecenter/jgjc/all (remark 合约价差) and /quotecenter/nyjc/all
     *  (内外价差). A row's name is its /quotecenter/instruments Typename, else its id (a spread: instr_a-instr_b); the rows whose
     *  id, name or metal name holds the keywords. */
    private static JsonObject futures(String keywords, String ttype) {
        JsonArray rows = new JsonArray();
        if (ttype.equals("1")) {
            for (String[] kind : new String[][]{{"jgjc", "合约价差"}, {"nyjc", "内外价差"}}) {
                for (JsonObject group : LocalServer.records("/quotecenter/" + kind[0] + "/all")) {
                    JsonObject info = group.has("info") ? group.getAsJsonObject("info") : new JsonObject();
                    for (JsonElement item : info.has(kind[0] + "_items") ? info.getAsJsonArray(kind[0] + "_items") : new JsonArray()) {
                        for (JsonElement compare : item.getAsJsonObject().getAsJsonArray("compares")) {
                            futureRow(rows, keywords, text(compare.getAsJsonObject(), "final_instr"), text(item.getAsJsonObject(), "instr_a")
                                    + "-" + text(compare.getAsJsonObject(), "instr_b"), text(group, "name"), kind[1]);
                        }
                    }
                }
            }
        } else {
            for (JsonObject exchange : LocalServer.records("/quotecenter/exchange")) {
                if (java.util.Arrays.asList("jgjc", "nyjc", "fcrv").contains(text(exchange, "trading_place_code"))) continue;
                for (JsonElement metal : exchange.has("instruments") ? exchange.getAsJsonArray("instruments") : new JsonArray()) {
                    for (JsonElement id : metal.getAsJsonObject().getAsJsonArray("instrument_ids")) {
                        futureRow(rows, keywords, id.getAsString(), id.getAsString(), text(metal.getAsJsonObject(), "instrument_name"),
                                text(exchange, "trading_place"));
                    }
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("product_li", rows);
        data.add("area_li", new JsonArray());
        data.add("index_li", new JsonArray());
        return data;
    }

    /** Adds one futures search row (id, name, remark) once, if its id, name or metal name holds the keywords. */
    private static void futureRow(JsonArray rows, String keywords, String id, String name, String metal, String remark) {
        JsonArray quote = matching(QUOTES, "InstrumentID", id);
        if (quote.size() > 0 && !text(quote.get(0).getAsJsonObject(), "Typename").isEmpty()) name = text(quote.get(0).getAsJsonObject(), "Typename");
        for (JsonElement row : rows) if (text(row.getAsJsonObject(), "id").equals(id)) return;
        if (!id.contains(keywords) && !name.contains(keywords) && !metal.contains(keywords)) return;
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("name", name);
        row.addProperty("remark", remark);
        row.addProperty("type", "future");
        rows.add(row);
    }

    /** The named spot prices (ids joined by commas) with their latest price and the day's high and low. */
    private static JsonArray latest(String ids) {
        JsonArray rows = new JsonArray();
        for (JsonObject p : LocalServer.records(PRODUCTS)) {
            if (!("," + ids + ",").contains("," + text(p, "product_id") + ",")) continue;
            Spot.ProductDetail d = detail(p, 0).getSpotDetail();
            JsonObject row = JsonParser.parseString("{product_info:{},price_detail:{},min_max_price:{}}").getAsJsonObject();
            row.getAsJsonObject("product_info").add("product_id", p.get("product_id"));
            row.getAsJsonObject("product_info").add("product_name", p.get("product_name"));
            row.getAsJsonObject("price_detail").add("average", p.get("average"));
            row.getAsJsonObject("price_detail").addProperty("average_show", d.getAverageShow());
            row.getAsJsonObject("price_detail").add("renew_date", p.get("renew_date"));
            row.getAsJsonObject("min_max_price").add("high", p.get("high"));
            row.getAsJsonObject("min_max_price").addProperty("high_show", d.getHighShow());
            row.getAsJsonObject("min_max_price").add("low", p.get("low"));
            row.getAsJsonObject("min_max_price").addProperty("low_show", d.getLowShow());
            rows.add(row);
        }
        return rows;
    }

    /** One steel category's prices (the /spotcenter/steel/price records) that every given filter (comma-joined choices) allows, on one page. */
    private static JsonObject steelPrices(JsonObject params) {
        JsonArray rows = new JsonArray();
        for (JsonObject r : LocalServer.records("/spotcenter/steel/price")) {
            boolean match = num(params, "page") <= 1;
            for (String f : new String[]{"category_id", "product_breed", "product_name", "spec", "market", "origin"}) {
                match &= text(params, f).isEmpty() || ("," + text(params, f) + ",").contains("," + text(r, f) + ",");
            }
            if (match) rows.add(r);
        }
        JsonObject data = JsonParser.parseString("{page_info:{total_page:1,current_page:1}}").getAsJsonObject();
        data.getAsJsonObject("page_info").addProperty("total_size", rows.size());
        data.add("products", rows);
        return data;
    }

    /** The ids of the steel categories that have prices the given filters allow. */
    private static JsonObject steelCategories(JsonObject params) {
        JsonArray ids = new JsonArray();
        for (JsonElement r : steelPrices(params).getAsJsonArray("products")) {
            if (!ids.contains(r.getAsJsonObject().get("category_id"))) ids.add(r.getAsJsonObject().get("category_id"));
        }
        JsonObject data = new JsonObject();
        data.add("category_ids", ids);
        return data;
    }

    /** The permission check: each asked id's stored permission_state, else 0 (not paid for). */
    private static JsonArray permissions(String ids) {
        JsonArray states = new JsonArray();
        for (String id : ids.split(",")) {
            states.add(JsonParser.parseString("{permission_state:0}"));
            for (JsonObject r : LocalServer.records("/spotcenter/v3/permission_check2")) {
                if (!id.isEmpty() && id.equals(text(r, "check_id"))) states.set(states.size() - 1, r.deepCopy());
            }
            states.get(states.size() - 1).getAsJsonObject().addProperty("check_id", id);
        }
        return states;
    }

    /** The futures research reports whose title holds the searched title (all of them for none), on one page,
     *  in the order asked ("pub_time,asc", "click,desc", ...; none: as stored). */
    private static JsonObject reports(String title, double page, String orderBy) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : LocalServer.records(REPORTS)) {
            if (page <= 1 && text(r, "title").contains(title)) found.add(r);
        }
        String[] order = orderBy.split(",");
        if (order[0].equals("pub_time") || order[0].equals("click")) {
            found.sort(java.util.Comparator.comparingDouble(r -> num(r, order[0])));
            if (order.length > 1 && order[1].equals("desc")) java.util.Collections.reverse(found);
        }
        JsonArray rows = new JsonArray();
        found.forEach(rows::add);
        JsonObject data = new JsonObject();
        data.add("research_list", rows);
        return data;
    }

    /** A metal's price categories (its prices' category names, numbered from 1 in order of appearance). */
    private static JsonArray zoneCategories(String item) {
        JsonArray out = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonObject p : LocalServer.records(PRODUCTS)) {
            if (!text(p, "item_id").equals(item) || names.contains(text(p, "category_name"))) continue;
            names.add(text(p, "category_name"));
            JsonObject c = new JsonObject();
            c.addProperty("category_id", names.size());
            c.addProperty("category_name", text(p, "category_name"));
            out.add(c);
        }
        return out;
    }

    /** The prices of one of those categories, each as product_info and price_detail. */
    private static JsonArray zonePrices(String item, String category) {
        JsonArray out = new JsonArray();
        for (JsonElement c : zoneCategories(item)) {
            if (!text(c.getAsJsonObject(), "category_id").equals(category)) continue;
            for (JsonObject p : LocalServer.records(PRODUCTS)) {
                if (!text(p, "item_id").equals(item) || !text(p, "category_name").equals(text(c.getAsJsonObject(), "category_name"))) continue;
                Spot.ProductDetail d = detail(p, 0).getSpotDetail();
                JsonObject info = new JsonObject(), price = new JsonObject(), row = new JsonObject();
                for (String f : new String[]{"product_id", "product_name", "unit", "spec"}) info.addProperty(f, text(p, f));
                info.addProperty("price_type", (int) num(p, "price_type"));
                price.addProperty("product_id", d.getProductId());
                price.addProperty("average_show", d.getAverageShow());
                price.addProperty("low_show", d.getLowShow());
                price.addProperty("high_show", d.getHighShow());
                price.addProperty("vchange", d.getChangeValue());
                price.addProperty("vchange_show", d.getChangeValueShow());
                price.addProperty("vchange_rate_show", d.getChangeRateShow());
                price.addProperty("renew_date", d.getRenewDate());
                row.add("product_info", info);
                row.add("price_detail", price);
                out.add(row);
            }
        }
        return out;
    }

    /** One research report, by its id, as research_info. */
    private static JsonObject report(String id) {
        JsonObject data = new JsonObject();
        for (JsonObject r : LocalServer.records(REPORTS)) {
            if (text(r, "id").equals(id)) data.add("research_info", r);
        }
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
                .setChangeValue((float) num(p, "change_value")).setChangeRate((float) num(p, "change_rate"))
                .setPointPrecision((int) num(p, "point_precision")).setIsConfirm(Boolean.parseBoolean(text(p, "is_confirm")));
        d.setAverageShow(show(d.getAverage())).setLowShow(show(d.getLow())).setHighShow(show(d.getHigh()))
                .setChangeValueShow(show(d.getChangeValue()))
                .setChangeRateShow(String.format("%.2f%%", d.getChangeRate() * 100));
        return Spot.SpotDetail.newBuilder().setProductId(d.getProductId()).setItemId((int) num(p, "item_id")).setPriceType(priceType)
                .setSpotDetail(d).build();
    }

    private static String show(float v) {
        return v == (long) v ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** A metal's warehouse stocks: the /spotcenter/v3/ware records (item_name, type_name, quantity, change, renew_date) of the asked metal. */
    private static byte[] wares(JsonObject params) {
        try {
            Spot.WareRequest asked = Spot.WareRequest.parseFrom(param(params));
            Spot.WareResponse.Builder reply = Spot.WareResponse.newBuilder().setCodeMsg(ok());
            for (JsonElement w : matching(WARES, "item_name", asked.getItemName())) {
                JsonObject o = w.getAsJsonObject();
                reply.addWareData(Spot.WareData.newBuilder().setItemName(text(o, "item_name")).setTypeName(text(o, "type_name"))
                        .setQuantity((int) num(o, "quantity")).setChange((int) num(o, "change")).setRenewDate(text(o, "renew_date")));
            }
            return reply.build().toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** One warehouse stock's entries: the /spotcenter/v3/ware/detail records (item_name, type_name, quantity, change) of the asked metal and type. */
    private static byte[] wareDetails(JsonObject params) {
        try {
            Spot.WareDetailRequest asked = Spot.WareDetailRequest.parseFrom(param(params));
            Spot.WareDetailResponse.Builder reply = Spot.WareDetailResponse.newBuilder().setCodeMsg(ok());
            for (JsonElement w : matching(WARES + "/detail", "item_name", asked.getItemName())) {
                JsonObject o = w.getAsJsonObject();
                if (!text(o, "type_name").equals(asked.getTypeName())) continue;
                reply.addWareDataDetail(Spot.WareDataDetail.newBuilder().setQuantity((int) num(o, "quantity")).setChange((int) num(o, "change")));
            }
            return reply.build().toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The asked spot prices' briefs (id, name, metal, prices). */
    private static byte[] briefs(JsonObject params) {
        try {
            Spot.ProductBriefResponse.Builder reply = Spot.ProductBriefResponse.newBuilder().setCodeMsg(ok());
            for (String id : Spot.ProductBriefRequest.parseFrom(param(params)).getProductIdsList()) {
                for (JsonElement p : matching(PRODUCTS, "product_id", id)) {
                    JsonObject o = p.getAsJsonObject();
                    reply.addProductBrief(Spot.ProductBrief.newBuilder().setProductId(id).setProductName(text(o, "product_name"))
                            .setItemId((int) num(o, "item_id")).setAverage((float) num(o, "average")).setHigh((float) num(o, "high"))
                            .setLow((float) num(o, "low")).setChange((float) num(o, "change_value")).setChangeRate((float) num(o, "change_rate")));
                }
            }
            return reply.build().toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A protobuf request's message, sent base64 in its "param". */
    private static byte[] param(JsonObject params) {
        return java.util.Base64.getUrlDecoder().decode(text(params, "param").replaceAll("\\s", ""));
    }

    static final String WARES = "/spotcenter/v3/ware";

    private static Spot.MessageProto ok() {
        return Spot.MessageProto.newBuilder().setCode(0).setMsg("success").build();
    }

    static void serve(HttpServer http) {
        http.createContext("/spotcenter/v2/addoption/", ex -> option(ex, true));
        http.createContext("/spotcenter/v2/deleteoption/", ex -> option(ex, false));
        http.createContext("/spotcenter/v2/products/", ex -> LocalServer.answerV2(ex, spotInfo(ex.getRequestURI().getPath().split("/")[4])));
        http.createContext("/spotcenter/v2/prices/products/", ex -> {
            String id = ex.getRequestURI().getPath().split("/")[5], query = "&" + ex.getRequestURI().getQuery() + "&";
            String begin = query.replaceAll(".*&begin_date=([^&]*)&.*", "$1"), end = query.replaceAll(".*&end_date=([^&]*)&.*", "$1");
            JsonArray rows = new JsonArray();
            for (JsonObject p : LocalServer.records("/spotcenter/v2/prices")) {
                String date = text(p, "RenewDate");
                if (text(p, "ProductID").equals(id) && date.compareTo(begin) >= 0 && (end.isEmpty() || date.compareTo(end) <= 0)) rows.add(p);
            }
            LocalServer.answerV2(ex, rows);
        });
    }

    /** A spot price's details sheet: its /spotcenter/v3/products record (else the one whose premium_id it is) as the v2 reply's SpotDetail. */
    private static JsonArray spotInfo(String id) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : LocalServer.records(PRODUCTS)) if (text(p, "product_id").equals(id)) found.add(p);
        if (found.isEmpty()) for (JsonObject p : LocalServer.records(PRODUCTS)) if (text(p, "premium_id").equals(id)) found.add(p);
        JsonArray rows = new JsonArray();
        for (JsonObject p : found) {
            JsonObject d = new JsonObject();
            String[][] fields = {{"ProductName", "product_name"}, {"ProductSpec", "spec"}, {"quality_standard", "quality_standard"},
                    {"DefinitionCn", "definition"}, {"Areaname", "area"}, {"TaxDescription", "tax_desc"}, {"BrandMark", "brand"},
                    {"NoteCn", "note"}, {"product_material", "material"}, {"product_origin", "origin"}, {"market", "market"}, {"Unit", "unit"}};
            for (String[] f : fields) d.addProperty(f[0], text(p, f[1]));
            JsonObject row = new JsonObject();
            row.addProperty("price_type", (int) num(p, "price_type"));
            row.add("SpotDetail", d);
            rows.add(row);
        }
        return rows;
    }

    /**
     * Adds the price that the path names (/addoption/{id}/user?category=) to the watch list, or takes it out
     * (/deleteoption/...): a new /spotcenter/v2/new_addoption/user record, the latest one of that category with the
     * price added or removed; answered {"Code":200,"Message":...} as the v2 option replies are read.
     */
    private static void option(com.sun.net.httpserver.HttpExchange ex, boolean add) throws java.io.IOException {
        String id = ex.getRequestURI().getPath().split("/")[4];
        String query = "&" + ex.getRequestURI().getQuery() + "&", category = query.replaceAll(".*&category=([^&]*)&.*", "$1");
        JsonArray watched = new JsonArray();
        for (JsonObject o : LocalServer.records(OPTIONS)) {
            if (text(o, "category").equals(category)) watched = JsonParser.parseString(text(o, "add_info")).getAsJsonArray();
        }
        for (int i = watched.size() - 1; i >= 0; i--) {
            if (text(watched.get(i).getAsJsonObject(), "product_id").equals(id)) watched.remove(i);
        }
        if (add) {
            JsonObject one = new JsonObject();
            one.addProperty("product_id", id);
            one.addProperty("category", category);
            watched.add(one);
        }
        JsonObject record = new JsonObject();
        record.addProperty("category", category);
        record.addProperty("add_info", watched.toString());
        LocalServer.write(OPTIONS, record);
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", 200);
        reply.addProperty("Message", "success");
        byte[] out = reply.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (java.io.OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static double num(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsDouble() : 0;
    }
}
