// The server stand-in's answers for the business part (cards, clubs, company cards, posts,
// meetings): shapes for its lists, and routes that answer from its records: a user's card
// (/usercard/info/v2) is, for no user_id, 0 or the logged-in user, their latest submitted
// /clubcenter/usercard/completed record (with the approval_status it carries, 1 for one as the app
// submits it; {} before one is submitted), and for another user their /clubcenter/usercard record;
// a submitted card keeps its attachments as a list; a card's comments carry their writers' cards (card_id);
// the users' relationships (/usercard/relationship/by_user_ids) are their /usercard/relationship records, else
// 3 (pending) once a card request was sent to one of their cards;
// the 商友会 home's posts (/post/app/my_club) are the /post records of the asked club (all for 0);
// the attention radar's contacts (/connection/second/list) are those of the asked area (all for 0);
// company cards, clubs, cards (/usercard/search) and the address book are searched by their names,
// an address book card is read by its id or card_id; a card exchange request agreed to or rejected keeps
// its status, one asked of a recommended person marks that person's row; a company's registered details are the
// /clubcenter/company/business records (the bean's fields: Id, Name, EstiblishTime, RegCapital, ...)
// read by id or name, and the company search answers them as its rows; a post's or a club's detail
// is the record of the path's id (a club's with the user's role as their latest join_apply or leave of it made it); an uploaded video is the upload's url; an added card is kept as
// its own /cardcenter/cards record, and /cardcenter/cards/info answers the asked ones as a list;
// the phone-contacts check answers, for each sent number, the card kept under it; the recommended
// shops (/vipCompany/recommend_by_id, the cloud booth) are the /clubcenter/vipCompany records whose
// company_id is in company_ids (all for none), each with its name, years, capital and product posts.
// install() writes a small starting store (seed(): two clubs, two company cards, two meetings, the
// invoice details of one company).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class BusinessServer {
    static final String CLUB = "/clubcenter";

    static void install() {
        for (String p : new String[]{"/post/list", "/post/person", "/post/attention/v2", "/search/posts", "/post/app/my_club"}) {
            LocalServer.shape(CLUB + p, "list:post_list");
        }
        LocalServer.shape(CLUB + "/club/list", "list:club_list");
        LocalServer.shape(CLUB + "/club/members", "list:members");
        LocalServer.shape(CLUB + "/usercard/look_me", "list:list");
        // A company's cards (by the company's business_info_id), as the list its cards screen reads.
        LocalServer.shape(CLUB + "/usercard/same_company_business", "list:list");
        for (String p : new String[]{"/user_card_like/my_liked", "/usercard/list/company", "/industry/show/list", "/province",
                "/topic/participant_list", "/potential/customers", "/topic/club_push", "/usercard/info_by_user_ids", "/industry/hot"}) {
            LocalServer.shape(CLUB + p, "array");
        }
        // The potential customers' card stack reads {"list":[..],"total":n,"current":c}: c numbers the top card,
        // the first one answered (1; 0 for none), and the screen counts on from it at each swipe.
        LocalServer.shape(CLUB + "/potential/customers/v2", "list:list");
        LocalServer.route(CLUB + "/potential/customers/v2", (method, params, stored) -> {
            JsonObject stack = stored.getAsJsonObject();
            stack.addProperty("current", stack.getAsJsonArray("list").size() > 0 ? 1 : 0);
            return stack;
        });
        LocalServer.shape("/appcenter/meetings/app/my/list", "array");
        LocalServer.shape("/appcenter/meetings/coming_upcoming", "list:meeting_list");
        // A submitted card keeps its attachments (sent as JSON text) as the list the card is read with.
        LocalServer.route(CLUB + "/usercard/completed", (method, params, stored) -> {
            JsonObject card = stored.getAsJsonObject();
            if (card.has("attachment_list") && card.get("attachment_list").isJsonPrimitive()) {
                card.add("attachment_list", JsonParser.parseString(card.get("attachment_list").getAsString()));
            }
            return card;
        });
        LocalServer.route(CLUB + "/usercard/info/v2", (method, params, stored) -> card(params.get("user_id")));
        // A card's comments are kept under the card commented on (card_id); each row answers as its card_id its
        // writer's card (of its user_id, as above; 0 for a writer without one, shown 匿名), which its 加好友 asks for.
        LocalServer.route(CLUB + "/user_card_comment/list", (method, params, stored) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement r : stored.getAsJsonObject().getAsJsonArray("list")) {
                JsonObject row = r.getAsJsonObject().deepCopy();
                JsonElement card = row.has("user_id") ? card(row.get("user_id")).getAsJsonObject().get("id") : null;
                row.addProperty("card_id", card == null ? 0 : card.getAsLong());
                rows.add(row);
            }
            stored.getAsJsonObject().add("list", rows);
            return stored;
        });
        // The posts of the user's clubs (商友会 home): the /clubcenter/post records of the asked club_id, of all
        // clubs for 全部 (0) or none asked.
        LocalServer.route(CLUB + "/post/app/my_club", (method, params, stored) -> {
            String club = params.has("club_id") ? params.get("club_id").getAsString() : "";
            JsonArray posts = new JsonArray();
            for (JsonObject p : LocalServer.records(CLUB + "/post")) {
                if (club.isEmpty() || club.equals("0") || p.has("club_id") && club.equals(p.get("club_id").getAsString())) posts.add(p);
            }
            stored.getAsJsonObject().add("post_list", posts);
            stored.getAsJsonObject().addProperty("count", posts.size());
            stored.getAsJsonObject().addProperty("total", posts.size());
            return stored;
        });
        // The attention radar's contacts: a province_id or city_id of 0 (no area picked) filters nothing; the other
        // parameters filter as the store does.
        LocalServer.route(CLUB + "/connection/second/list", (method, params, stored) -> {
            for (String key : new String[]{"province_id", "city_id"}) {
                if (params.has(key) && params.get(key).getAsString().equals("0")) {
                    params.remove(key);
                }
            }
            return LocalServer.answer(method, params.get("_path").getAsString(), params);
        });
        // The relationships of the asked users (user_ids, comma-separated), keyed by user id: each the latest
        // /clubcenter/usercard/relationship record of that user_id; without one, 3 (等待对方同意) once a card request
        // was sent to one of the user's cards (see sent()), else 0 (none).
        LocalServer.route(CLUB + "/usercard/relationship/by_user_ids", (method, params, stored) -> {
            JsonObject map = new JsonObject();
            for (String id : (params.has("user_ids") ? params.get("user_ids").getAsString() : "").split(",")) {
                if (id.isEmpty()) continue;
                JsonObject rel = new JsonObject();
                rel.addProperty("relationship", sent(id) ? 3 : 0);
                for (JsonObject r : LocalServer.records(CLUB + "/usercard/relationship")) {
                    if (r.has("user_id") && id.equals(r.get("user_id").getAsString())) rel = r;
                }
                map.add(id, rel);
            }
            return map;
        });
        LocalServer.route(CLUB + "/company_card/list", (method, params, stored) ->
                named(CLUB + "/company_card", params.get("keyword"), "list"));
        LocalServer.route(CLUB + "/app/search/club_list", (method, params, stored) ->
                named(CLUB + "/club", params.get("keyword"), "club_list"));
        // The address book: its list (by keyword, as the card search sends it) and a card by its id.
        LocalServer.route(CLUB + "/usercard/address/book", (method, params, stored) ->
                named(CLUB + "/usercard/address/book", params.get("keyword"), "list"));
        LocalServer.route(CLUB + "/usercard/address/book/info", (method, params, stored) ->
                byId(CLUB + "/usercard/address/book", params.get("card_id"), stored));
        // A company's registered details (fields as the app's bean names them: Id, Name, EstiblishTime in ms,
        // RegCapital, Logo, ...): by its id (Id, else the record's id) or by its name.
        LocalServer.route(CLUB + "/company/business/by_id/", (method, params, stored) -> company("Id",
                params.get("_path").getAsString().substring(params.get("_path").getAsString().lastIndexOf('/') + 1)));
        LocalServer.route(CLUB + "/company/business/info", (method, params, stored) ->
                company("Name", params.has("company_name") ? params.get("company_name").getAsString() : ""));
        // The company search: the companies whose name holds the keyword, as search rows (with their kept company cards' count).
        LocalServer.route(CLUB + "/search/app_company_business", (method, params, stored) ->
                companies(params.has("keyword") ? params.get("keyword").getAsString() : ""));
        LocalServer.route(CLUB + "/vipCompany/recommend_by_id", (method, params, stored) -> shops(params.get("company_ids")));
        LocalServer.route(CLUB + "/pre_address_book/list", (method, params, stored) -> knownPhones(params));
        LocalServer.route("/cardcenter/cards/add", (method, params, stored) -> addCards(stored));
        // The asked cards (card_ids, comma-separated; all for none) as the list the card screen reads.
        LocalServer.route("/cardcenter/cards/info", (method, params, stored) -> cards(params.get("card_ids")));
        // 新的朋友: agreeing to or rejecting a received request (/cardcenter/exchange/request, by id) keeps its status
        // (2 已同意, 3 已拒绝); an exchange asked of a recommended person (/cardcenter/exchange/recommend) marks that row
        // 1 (请求中) and adds no row to the requests received.
        LocalServer.route("/cardcenter/exchange/agree", (method, params, stored) -> exchange(params, "/cardcenter/exchange/request", 2));
        LocalServer.route("/cardcenter/exchange/reject", (method, params, stored) -> exchange(params, "/cardcenter/exchange/request", 3));
        LocalServer.route("/cardcenter/exchange/request", (method, params, stored) -> {
            if (!stored.getAsJsonObject().has("card_info")) {
                JsonObject blank = new JsonObject();
                blank.add("id", stored.getAsJsonObject().get("id"));
                LocalServer.write(LocalServer.resource(params.get("_path").getAsString()) + "/delete", blank);
            }
            return exchange(params, "/cardcenter/exchange/recommend", 1);
        });
        LocalServer.route(CLUB + "/usercard/search", (method, params, stored) ->
                named(CLUB + "/usercard", params.has("keyword") ? params.get("keyword") : params.get("company_name"), "list"));
        LocalServer.route(CLUB + "/post/info/", (method, params, stored) -> ofPath(CLUB + "/post", "post_info", params));
        LocalServer.route(CLUB + "/club/info/", (method, params, stored) -> joined(ofPath(CLUB + "/club", "club_info", params)));
        // An uploaded video is kept at the stored upload's url; a published post is updated when it is made
        // (updated_time) and answers its id as post_id.
        LocalServer.route(CLUB + "/upload/video_cover", (method, params, stored) -> {
            JsonObject video = new JsonObject();
            video.add("video_url", stored.getAsJsonObject().get("url"));
            video.addProperty("video_cover_url", stored.getAsJsonObject().get("url").getAsString() + "/cover");
            return video;
        });
        LocalServer.route(CLUB + "/post/publish", (method, params, stored) -> {
            stored.getAsJsonObject().add("updated_time", stored.getAsJsonObject().get("created_time"));
            JsonObject post = stored.getAsJsonObject().deepCopy();
            post.add("post_id", post.get("id"));
            return post;
        });
        // The newest lives are one record: {"live_list":[..],"upcoming_list":[..]}.
        LocalServer.shape("/quotelivecenter/v2/newest_topic_list", "object");
        LocalServer.shape("/cardcenter/groups/auto", "array");
        // The new-product screen: the category tree is an array; an uploaded image answers its url.
        LocalServer.shape(CLUB + "/category/nesting/all/list", "array");
        LocalServer.route(CLUB + "/upload/img", (method, params, stored) -> stored.getAsJsonObject().get("url"));
        seed();
    }

    /** The starting store. */
    public static void seed() {
        club(1, "铜业商友会", "铜产业链交流");
        club(2, "铝业俱乐部", "铝加工企业");
        companyCard("王伟", "华东铜业有限公司", "销售经理", "13800000001");
        companyCard("陈静", "南方铝材股份公司", "采购总监", "13800000002");
        meeting("1", "2026铜产业大会", "上海");
        meeting("2", "铝加工考察团", "佛山");
        JsonObject credit = new JsonObject();
        credit.addProperty("company_name", "华东铜业有限公司");
        credit.addProperty("name", "华东铜业有限公司");
        credit.addProperty("credit_code", "91310000MA1FL00000");
        credit.addProperty("address", "上海市浦东新区");
        LocalServer.write("/usercenter/5.0/company_credit_code_from_qcc/add", credit);
    }

    private static void club(long id, String name, String introduction) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("name", name);
        c.addProperty("introduction", introduction);
        LocalServer.write(CLUB + "/club/add", c);
    }

    private static void companyCard(String name, String company, String job, String cellphone) {
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        c.addProperty("company", company);
        c.addProperty("company_name", company);
        c.addProperty("job", job);
        c.addProperty("cellphone", cellphone);
        c.addProperty("create_time", System.currentTimeMillis() / 1000);
        LocalServer.write(CLUB + "/company_card/add", c);
    }

    private static void meeting(String type, String title, String location) {
        JsonObject m = new JsonObject();
        m.addProperty("meeting_type", type);
        m.addProperty("title", title);
        m.addProperty("location", location);
        m.addProperty("time_ago", "即将举办");
        m.addProperty("brief", "");
        m.addProperty("thumb", "");
        m.addProperty("meeting_status", "1");
        m.addProperty("start_time", 1788000000L);
        m.addProperty("end_time", 1788172800L);
        LocalServer.write("/appcenter/meetings/coming_upcoming/add", m);
    }

    /**
     * The card of the asked user: for none (0) or the logged-in user, their submitted card with their user_id
     * and the approval_status it carries (1, under review, for a card as the app submits it; {} without one: no
     * card yet, approval_status 0); for another user, their /usercard record (or {}).
     */
    private static JsonElement card(JsonElement userId) {
        String asked = userId == null ? "" : userId.getAsString();
        JsonElement me = MineServer.currentUser().get("user_id");
        if (!asked.isEmpty() && !asked.equals("0") && (me == null || !asked.equals(me.getAsString()))) {
            for (JsonObject c : LocalServer.records(CLUB + "/usercard")) {
                if (c.has("user_id") && asked.equals(c.get("user_id").getAsString())) {
                    return c;
                }
            }
            return new JsonObject();
        }
        List<JsonObject> cards = LocalServer.records(CLUB + "/usercard/completed");
        if (cards.isEmpty()) {
            return new JsonObject();
        }
        JsonObject card = cards.get(cards.size() - 1).deepCopy();
        if (!card.has("approval_status")) {
            card.addProperty("approval_status", 1);
        }
        if (me != null && !card.has("user_id")) {
            card.add("user_id", me);
        }
        return card;
    }

    /**
     * Whether a card request (/usercard/submit, kept under /clubcenter/usercard with its card_id) was sent to a card
     * of the user: their /clubcenter/usercard record's id, or the user_info id of their /clubcenter/post records.
     */
    private static boolean sent(String userId) {
        List<String> cards = new ArrayList<>();
        for (JsonObject c : LocalServer.records(CLUB + "/usercard")) {
            if (c.has("user_id") && userId.equals(c.get("user_id").getAsString())) cards.add(c.get("id").getAsString());
        }
        for (JsonObject p : LocalServer.records(CLUB + "/post")) {
            JsonObject u = p.has("user_info") && p.get("user_info").isJsonObject() ? p.getAsJsonObject("user_info") : null;
            if (u != null && u.has("id") && u.has("user_id") && userId.equals(u.get("user_id").getAsString())) cards.add(u.get("id").getAsString());
        }
        for (JsonObject r : LocalServer.records(CLUB + "/usercard")) {
            if (r.has("card_id") && cards.contains(r.get("card_id").getAsString())) return true;
        }
        return false;
    }

    /** The records of resource whose name or company holds the keyword (all for none), under key. */
    private static JsonElement named(String resource, JsonElement keyword, String key) {
        String k = keyword == null ? "" : keyword.getAsString();
        JsonArray list = new JsonArray();
        for (JsonObject r : LocalServer.records(resource)) {
            String text = "";
            for (String field : new String[]{"name", "company", "real_name", "company_name"}) {
                text += r.has(field) ? r.get(field).getAsString() : "";
            }
            if (text.contains(k)) {
                list.add(r);
            }
        }
        JsonObject data = new JsonObject();
        data.add(key, list);
        data.addProperty("count", list.size());
        return data;
    }

    /** The companies whose Name holds keyword, as the search reads them: {"list": [{id, name, company_name, logo, regCapital, from_time, card_total}], "count": n}. */
    private static JsonElement companies(String keyword) {
        JsonArray list = new JsonArray();
        for (JsonObject c : LocalServer.records(CLUB + "/company/business")) {
            String name = c.has("Name") ? c.get("Name").getAsString() : "";
            if (!name.contains(keyword)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("id", c.has("Id") ? c.get("Id") : c.get("id"));
            row.addProperty("name", name);
            row.addProperty("company_name", name);
            row.add("logo", c.get("Logo"));
            row.add("regCapital", c.get("RegCapital"));
            row.add("from_time", c.get("EstiblishTime"));
            row.addProperty("card_total", LocalServer.records(CLUB + "/company_card").stream()
                    .filter(k -> k.has("company_name") && name.equals(k.get("company_name").getAsString())).count());
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("count", list.size());
        return data;
    }

    /** The company record whose field (or, for Id, the record's id) is value, or {}. */
    private static JsonElement company(String field, String value) {
        for (JsonObject c : LocalServer.records(CLUB + "/company/business")) {
            if (c.has(field) ? value.equals(c.get(field).getAsString()) : field.equals("Id") && value.equals(c.get("id").getAsString())) {
                return c;
            }
        }
        return new JsonObject();
    }

    /** The record of resource whose id (or card_id) is id; else what the store answered. */
    private static JsonElement byId(String resource, JsonElement id, JsonElement stored) {
        for (JsonObject r : LocalServer.records(resource)) {
            if (id != null && (id.getAsString().equals(r.get("id").getAsString())
                    || r.has("card_id") && id.getAsString().equals(r.get("card_id").getAsString()))) {
                return r;
            }
        }
        return stored;
    }

    /** The record of resource whose id ends the request's path, under key (or {}). */
    private static JsonElement ofPath(String resource, String key, JsonObject params) {
        JsonObject data = new JsonObject();
        for (JsonObject r : LocalServer.records(resource)) {
            if (params.get("_path").getAsString().endsWith("/" + r.get("id").getAsString())) {
                data.add(key, r);
            }
        }
        return data;
    }

    /**
     * A club's info with the user's role as their latest join (/club/join_apply, kept as /club/join) or leave
     * (/club/leave) of that club_id made it: "member" or "guest"; neither keeps the club record's own role.
     */
    private static JsonElement joined(JsonElement info) {
        JsonObject club = info.getAsJsonObject().getAsJsonObject("club_info");
        if (club == null) {
            return info;
        }
        long join = latest(CLUB + "/club/join", club.get("id")), leave = latest(CLUB + "/club/leave", club.get("id"));
        if (join > 0 || leave > 0) {
            club = club.deepCopy();
            club.addProperty("user_role", join > leave ? "member" : "guest");
            info.getAsJsonObject().add("club_info", club);
        }
        return info;
    }

    /** The id of resource's latest record for that club_id, else 0. */
    private static long latest(String resource, JsonElement clubId) {
        long id = 0;
        for (JsonObject r : LocalServer.records(resource)) {
            if (r.has("club_id") && r.get("club_id").getAsString().equals(clubId.getAsString())) {
                id = Math.max(id, r.get("id").getAsLong());
            }
        }
        return id;
    }

    /** The /cardcenter/cards records whose id (or card_id) is one of ids (all for none), as {"list": [..]}. */
    private static JsonElement cards(JsonElement ids) {
        List<String> asked = ids == null || ids.getAsString().isEmpty() ? null : java.util.Arrays.asList(ids.getAsString().split(","));
        JsonArray list = new JsonArray();
        for (JsonObject c : LocalServer.records("/cardcenter/cards")) {
            if (asked == null || asked.contains(c.get("id").getAsString())
                    || c.has("card_id") && asked.contains(c.get("card_id").getAsString())) {
                list.add(c);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /**
     * The /clubcenter/vipCompany records whose company_id is one of ids (all for none), as the booth's rows: company_id,
     * company_name, vip_year, reg_capital and province from the shop's company_detail_info and year_base, and its product
     * posts (/clubcenter/post of post_type 1 and that company_id): their count and the first three.
     */
    private static JsonElement shops(JsonElement ids) {
        List<String> asked = ids == null || ids.getAsString().isEmpty() ? null : java.util.Arrays.asList(ids.getAsString().split(","));
        JsonArray list = new JsonArray();
        for (JsonObject shop : LocalServer.records(CLUB + "/vipCompany")) {
            String company = shop.has("company_id") ? shop.get("company_id").getAsString() : "";
            if (asked != null && !asked.contains(company)) {
                continue;
            }
            JsonObject detail = shop.has("company_detail_info") ? shop.getAsJsonObject("company_detail_info") : new JsonObject();
            JsonObject row = new JsonObject();
            put(row, "id", shop, "id");
            put(row, "company_id", shop, "company_id");
            put(row, "vip_year", shop, "year_base");
            put(row, "company_name", detail, "name");
            put(row, "reg_capital", detail, "registered_capital");
            put(row, "province", detail, "province");
            JsonArray products = new JsonArray();
            int count = 0;
            for (JsonObject post : LocalServer.records(CLUB + "/post")) {
                if (post.has("company_id") && company.equals(post.get("company_id").getAsString())
                        && post.has("post_type") && post.get("post_type").getAsInt() == 1 && count++ < 3) {
                    JsonObject product = new JsonObject();
                    product.add("post_id", post.get("id"));
                    product.addProperty("title", post.has("title") ? post.get("title").getAsString() : "");
                    product.addProperty("cover_pic", post.has("cover_pic") ? post.get("cover_pic").getAsString() : "");
                    products.add(product);
                }
            }
            row.add("product_post_list", products);
            row.addProperty("product_count", count);
            list.add(row);
        }
        return list;
    }

    /** Sets row's key to from's field where from has one (else the bean keeps its own default). */
    private static void put(JsonObject row, String key, JsonObject from, String field) {
        if (from.has(field) && !from.get(field).isJsonNull()) {
            row.add(key, from.get(field));
        }
    }

    /** Sets the status of resource's record of the sent id (an empty id matches none); answers that record ({} for none). */
    private static JsonElement exchange(JsonObject params, String resource, int status) {
        String id = params.has("id") ? params.get("id").getAsString() : "";
        for (JsonObject r : LocalServer.records(resource)) {
            if (!id.isEmpty() && r.get("id").getAsString().equals(id)) {
                r.addProperty("status", status);
                return r;
            }
        }
        return new JsonObject();
    }

    /** Keeps each card of the request's cards_info as its own record; answers their ids. */
    private static JsonElement addCards(JsonElement stored) {
        JsonObject request = stored.getAsJsonObject();
        JsonObject delete = new JsonObject();
        delete.add("id", request.get("id"));
        LocalServer.write("/cardcenter/cards/delete", delete);
        JsonArray ids = new JsonArray();
        for (JsonElement card : request.getAsJsonArray("cards_info")) {
            ids.add(LocalServer.write("/cardcenter/cards/add", card.getAsJsonObject()).getAsJsonObject().get("id"));
        }
        return ids;
    }

    /** For each sent number ("cellphones", comma separated), the kept card with that number. */
    private static JsonElement knownPhones(JsonObject params) {
        JsonObject data = new JsonObject();
        String phones = params.has("cellphones") ? params.get("cellphones").getAsString() : "";
        for (JsonObject card : LocalServer.records("/cardcenter/cards")) {
            String phone = card.has("cellphone") ? card.get("cellphone").getAsString() : "";
            if (!phone.isEmpty() && ("," + phones + ",").contains("," + phone + ",")) {
                JsonObject book = card.deepCopy();
                JsonObject entry = new JsonObject();
                entry.addProperty("cellphone", phone);
                entry.add("address_book", book);
                entry.add("club_card", new JsonObject());
                data.add(phone, entry);
            }
        }
        return data;
    }
}
