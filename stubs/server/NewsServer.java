// The server stand-in's answers for the news part: the news channels and metals, the news lists
// (by channel and metal), a news item's content and the keyword search, answered as the protobuf
// replies the app asks for (its request comes base64, URL-safe, in "parameter"), all from the store: news are
// the records of /newscenter/v4/news (fields news_id, title, profile, content, type, type_name,
// metal, pub_date, is_vip, is_charge, is_origin, is_purchase, pic_urls: picture urls joined by commas, url: a fast news's link), channels of /newscenter/v4/news/type
// (type_id, type_name), metals of /newscenter/v4/news/metal (metal_id, metal_name). A purchase is
// never answered here, so charged news stay unpurchased. News sets (specials) are the records of
// /newscenter/v4/news/set (set_id, title, describe, length, is_charge); a news names its set by
// set_id. Also the find tab's types (JSON, an array), and the news blocks by item with the user's
// saved block subscription (zoneItems; the zone endpoints answer success as code 100000), a first item's
// second items with their blocks by kind (secondItems; a block record's block_kind, block_kind_name) and a kind's news
// (kindNews), a block's news and info (blockNews, blockInfo), and the
// zone news (records of /newscenter/app/zone/news, answered as news_list for the latest and the recommended,
// and one with its block, text and ad position as the zone news details; those of the subscribed blocks as my follows).
// A news or a set may name the service_id that sells it; the hot-selling sets are the sets that do.
// The services (/ordercenter/v2/service_list), plans (plan_list) and express messages
// (/msgcenter/express) are answered in their list fields.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.lanlenix.model.proto.Newscenter;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class NewsServer {
    static final String NEWS = "/newscenter/v4/news";

    static void install() {
        LocalServer.shape("/appcenter/get_find_type_list", "array");
        LocalServer.shape("/newscenter/app/zone/block_set/list", "array");
        LocalServer.protoRoute(NEWS + "/metal_type", params -> metalAndTypes().toByteArray());
        LocalServer.protoRoute(NEWS + "/list", params -> list(params).toByteArray());
        LocalServer.protoRoute(NEWS + "/content", params -> content(params).toByteArray());
        LocalServer.protoRoute(NEWS + "/search", params -> search(params).toByteArray());
        LocalServer.protoRoute(NEWS + "/set/get_news_list", params -> setNews(params).toByteArray());
        LocalServer.route("/newscenter/app/zone/news/item", (method, params, stored) -> zoneItems());
        LocalServer.route("/newscenter/v2/app/zone/item/news/list", (method, params, stored) -> secondItems(params));
        LocalServer.protoRoute(NEWS + "/set/get_hot_sell_set_list", params -> hotSell().toByteArray());
        LocalServer.protoRoute(NEWS + "/set_info", params -> sets(params).toByteArray());
        LocalServer.protoRoute(NEWS + "/set/get_news_ids", params -> setNewsIds(params).toByteArray());
        LocalServer.route("/newscenter/app/zone/news/list", (method, params, stored) -> zoneNews(params));
        LocalServer.route("/newscenter/zone/recommend/news/list", (method, params, stored) -> zoneNews(params));
        LocalServer.route("/newscenter/app/zone/subscribe/news/list", (method, params, stored) -> subscribedNews(params));
        LocalServer.route("/newscenter/app/zone/block/kind/news/list", (method, params, stored) -> kindNews(params));
        LocalServer.route("/newscenter/zone/block/news/list", (method, params, stored) -> blockNews(params));
        LocalServer.route("/newscenter/zone/block/info", (method, params, stored) -> blockInfo(params));
        LocalServer.route("/newscenter/zone/news/info", (method, params, stored) -> zoneNewsInfo(params));
        LocalServer.shape("/ordercenter/v2/service_list", "list:service_list");
        LocalServer.shape("/ordercenter/v2/plan_list", "list:plan_list");
        LocalServer.shape("/msgcenter/express", "list:message_list");
    }

    /**
     * The news blocks (records of /newscenter/zone/block: block_id, block_name, first_item, first_item_id, second_item,
     * second_item_id) grouped by their two item names (a first item's id is its blocks' first_item_id); a block is subscribed when subscribedBlocks names it.
     */
    static JsonObject zoneItems() {
        List<String> subscribed = subscribedBlocks();
        Map<String, Map<String, JsonArray>> tree = new LinkedHashMap<>();
        for (JsonObject b : LocalServer.records("/newscenter/zone/block")) {
            JsonObject block = new JsonObject();
            block.addProperty("block_id", number(b, "block_id"));
            block.addProperty("block_name", text(b, "block_name"));
            block.addProperty("is_subscribe", subscribed.contains(text(b, "block_id")));
            tree.computeIfAbsent(text(b, "first_item"), k -> new LinkedHashMap<>())
                    .computeIfAbsent(text(b, "second_item"), k -> new JsonArray()).add(block);
        }
        JsonArray first = new JsonArray();
        tree.forEach((name, seconds) -> {
            JsonArray second = new JsonArray();
            seconds.forEach((secondName, blocks) -> {
                JsonObject item = new JsonObject();
                item.addProperty("item_name", secondName);
                item.add("block_list", blocks);
                second.add(item);
            });
            JsonObject item = new JsonObject();
            item.addProperty("item_name", name);
            item.addProperty("item_id", firstItemId(name));
            item.add("second_item_list", second);
            first.add(item);
        });
        JsonObject data = new JsonObject();
        data.add("first_item_list", first);
        return data;
    }

    private static long firstItemId(String name) {
        for (JsonObject b : LocalServer.records("/newscenter/zone/block")) {
            if (text(b, "first_item").equals(name) && number(b, "first_item_id") != 0) {
                return number(b, "first_item_id");
            }
        }
        return 0;
    }

    /**
     * A first item's second items (the blocks whose first_item_id is the asked first_item_id, grouped by second_item), each with
     * its blocks grouped by block_kind as block_list entries (block_kind, block_kind_name, block_data_list: a block with its newest zone news: news_id, title, pub_time, and whether it is
     * subscribed), in ZoneSecondItemResultV2's shape; never bought. An item of no block has none.
     */
    static JsonObject secondItems(JsonObject params) {
        List<String> subscribed = subscribedBlocks();
        List<JsonObject> news = LocalServer.records("/newscenter/app/zone/news");
        news.sort(Comparator.comparingLong((JsonObject n) -> number(n, "pub_time")));
        Map<String, JsonObject> seconds = new LinkedHashMap<>();
        for (JsonObject b : LocalServer.records("/newscenter/zone/block")) {
            if (number(b, "first_item_id") != 0 && text(b, "first_item_id").equals(text(params, "first_item_id"))) {
                JsonObject block = new JsonObject();
                block.addProperty("block_id", number(b, "block_id"));
                block.addProperty("block_name", text(b, "block_name"));
                block.addProperty("is_subscribe", subscribed.contains(text(b, "block_id")));
                block.addProperty("news_id", "");
                for (JsonObject n : news) {
                    if (text(n, "block_id").equals(text(b, "block_id"))) {
                        block.addProperty("news_id", text(n, "news_id"));
                        block.addProperty("title", text(n, "title"));
                        block.addProperty("pub_time", number(n, "pub_time"));
                    }
                }
                JsonArray kinds = seconds.computeIfAbsent(text(b, "second_item"), name -> {
                    JsonObject second = new JsonObject();
                    second.addProperty("second_item_id", number(b, "second_item_id"));
                    second.addProperty("second_item_name", name);
                    second.add("block_list", new JsonArray());
                    return second;
                }).getAsJsonArray("block_list");
                JsonObject kind = null;
                for (int i = 0; i < kinds.size(); i++) {
                    if (text(kinds.get(i).getAsJsonObject(), "block_kind").equals(text(b, "block_kind"))) {
                        kind = kinds.get(i).getAsJsonObject();
                    }
                }
                if (kind == null) {
                    kind = new JsonObject();
                    kind.addProperty("block_kind", text(b, "block_kind"));
                    kind.addProperty("block_kind_name", text(b, "block_kind_name"));
                    kind.add("block_data_list", new JsonArray());
                    kinds.add(kind);
                }
                kind.getAsJsonArray("block_data_list").add(block);
            }
        }
        JsonArray list = new JsonArray();
        seconds.values().forEach(list::add);
        JsonObject data = new JsonObject();
        data.addProperty("is_buy", false);
        data.add("second_item_list", list);
        return data;
    }

    /**
     * The zone news of one kind of a second item's blocks (the blocks of first_item_id and second_item_id whose block_kind
     * is the asked one; an empty kind takes all), newest first, as {"news_list":[..],"length":n}, the page `index` of `size`.
     */
    static JsonObject kindNews(JsonObject params) {
        List<String> blocks = new ArrayList<>();
        for (JsonObject b : LocalServer.records("/newscenter/zone/block")) {
            if (text(b, "first_item_id").equals(text(params, "first_item_id")) && text(b, "second_item_id").equals(text(params, "second_item_id"))
                    && (text(params, "block_kind").isEmpty() || text(b, "block_kind").equals(text(params, "block_kind")))) {
                blocks.add(text(b, "block_id"));
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : LocalServer.records("/newscenter/app/zone/news")) {
            if (blocks.contains(text(n, "block_id"))) {
                found.add(n);
            }
        }
        return newsPage(found, params);
    }

    /** A block's zone news (the block of `id`), newest first, as block_news {block_id, block_name, length, news_list}, the page `index` of `size`. */
    static JsonObject blockNews(JsonObject params) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : LocalServer.records("/newscenter/app/zone/news")) {
            if (!text(params, "id").isEmpty() && text(n, "block_id").equals(text(params, "id"))) {
                found.add(n);
            }
        }
        JsonObject block = newsPage(found, params);
        block.addProperty("block_id", text(params, "id"));
        block.addProperty("block_name", "");
        for (JsonObject b : LocalServer.records("/newscenter/zone/block")) {
            if (text(b, "block_id").equals(text(params, "id"))) {
                block.addProperty("block_name", text(b, "block_name"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("block_news", block);
        return data;
    }

    /** The blocks of block_ids (joined by commas), keyed by their id: block_id, block_name, service_id, whether subscribed; never bought. */
    static JsonObject blockInfo(JsonObject params) {
        List<String> ids = java.util.Arrays.asList(text(params, "block_ids").split(","));
        List<String> subscribed = subscribedBlocks();
        JsonObject data = new JsonObject();
        for (JsonObject b : LocalServer.records("/newscenter/zone/block")) {
            if (ids.contains(text(b, "block_id"))) {
                JsonObject info = new JsonObject();
                info.addProperty("block_id", number(b, "block_id"));
                info.addProperty("block_name", text(b, "block_name"));
                info.addProperty("service_id", number(b, "service_id"));
                info.addProperty("is_subscribe", subscribed.contains(text(b, "block_id")));
                info.addProperty("is_buy", false);
                data.add(text(b, "block_id"), info);
            }
        }
        return data;
    }

    /**
     * The subscribed block ids: those of the latest saved subscription (/newscenter/zone/batch/subscribe/block, block_id:
     * the ids joined by commas), then each later single one (/newscenter/zone/subscribe/block: block_id, status 0 follows,
     * 1 leaves), in the order stored.
     */
    private static List<String> subscribedBlocks() {
        List<JsonObject> saved = new ArrayList<>(LocalServer.records("/newscenter/zone/batch/subscribe/block"));
        List<JsonObject> single = LocalServer.records("/newscenter/zone/subscribe/block");
        saved.addAll(single);
        saved.sort(Comparator.comparingLong((JsonObject r) -> number(r, "id")));
        List<String> ids = new ArrayList<>();
        for (JsonObject r : saved) {
            if (!single.contains(r)) {
                ids = new ArrayList<>(java.util.Arrays.asList(text(r, "block_id").split(",")));
            } else {
                ids.remove(text(r, "block_id"));
                if (text(r, "status").equals("0")) {
                    ids.add(text(r, "block_id"));
                }
            }
        }
        return ids;
    }

    /** The news zone endpoints (JSON) answer success with code 100000. */
    static boolean zone(String path) {
        return path.startsWith("/newscenter/") && path.contains("/zone/");
    }

    private static Newscenter.CodeMsg ok() {
        return Newscenter.CodeMsg.newBuilder().setCode(0).setMsg("success").build();
    }

    private static byte[] request(JsonObject params) {
        return params.has("parameter") ? Base64.getMimeDecoder().decode(params.get("parameter").getAsString().trim()
                .replace(' ', '+').replace('-', '+').replace('_', '/')) : new byte[0];
    }

    /** The request's message, read by the message type's parser. */
    private static <T> T request(JsonObject params, Parser<T> parser) {
        try {
            return parser.parseFrom(request(params));
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String text(JsonObject record, String field) {
        return record.has(field) ? record.get(field).getAsString() : "";
    }

    private static long number(JsonObject record, String field) {
        return record.has(field) && !text(record, field).isEmpty() ? Long.parseLong(text(record, field)) : 0;
    }

    private static boolean flag(JsonObject record, String field) {
        String value = text(record, field);
        return value.equals("1") || value.equals("true");
    }

    static Newscenter.GetNewsMetalAndTypeReply metalAndTypes() {
        Newscenter.MetalAndType.Builder data = Newscenter.MetalAndType.newBuilder();
        for (JsonObject type : LocalServer.records(NEWS + "/type")) {
            data.addTypes(Newscenter.TypeData.newBuilder().setParentType(Newscenter.NewsTypes.newBuilder()
                    .setTypeId(text(type, "type_id")).setTypeName(text(type, "type_name"))));
        }
        for (JsonObject metal : LocalServer.records(NEWS + "/metal")) {
            data.addMetals(Newscenter.NewsMetals.newBuilder().setMetalId(text(metal, "metal_id")).setMetalName(text(metal, "metal_name")));
        }
        return Newscenter.GetNewsMetalAndTypeReply.newBuilder().setCodeMsg(ok()).setData(data).build();
    }

    /** The news, newest first. */
    private static List<JsonObject> news() {
        List<JsonObject> news = LocalServer.records(NEWS);
        news.sort(Comparator.comparingLong((JsonObject n) -> number(n, "pub_date")).reversed());
        return news;
    }

    private static Newscenter.NewsProfile profile(JsonObject n, String title, String profile) {
        return Newscenter.NewsProfile.newBuilder().setNewsId(number(n, "news_id")).setTitle(title).setProfile(profile)
                .setPubDate(number(n, "pub_date")).setTypeName(text(n, "type_name")).setThumb(text(n, "thumb"))
                .setSource(text(n, "source")).setPicUrls(text(n, "pic_urls")).setIsVip(flag(n, "is_vip")).setIsCharge(flag(n, "is_charge"))
                .setIsPurchase(flag(n, "is_purchase")).setIsOrigin(flag(n, "is_origin")).setUrl(text(n, "url")).build();
    }

    /** A channel's page of news (channel "all": every channel); metal "all" (or none) takes every metal, else news naming that metal. */
    static Newscenter.GetNewsListReply list(JsonObject params) {
        Newscenter.GetNewsListRequest req = request(params, Newscenter.GetNewsListRequest.parser());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : news()) {
            boolean typeMatch = req.getType().isEmpty() || req.getType().equals("all") || req.getType().equals(text(n, "type"));
            boolean metalMatch = req.getMetal().isEmpty() || req.getMetal().equals("all")
                    || List.of(text(n, "metal").split(",")).contains(req.getMetal());
            if (typeMatch && metalMatch) {
                found.add(n);
            }
        }
        Newscenter.NewsListData.Builder data = Newscenter.NewsListData.newBuilder().setCount(found.size());
        for (JsonObject n : page(found, req.getPageNumber(), req.getPageLimit())) {
            data.addList(profile(n, text(n, "title"), text(n, "profile")));
        }
        return Newscenter.GetNewsListReply.newBuilder().setCodeMsg(ok()).setData(data).build();
    }

    /**
     * A news item's page; an unknown id answers code 1. A news of a set (its set_id, a record of /newscenter/v4/news/set:
     * set_id, title, describe, length, is_charge) carries the set; in a charged set, unpurchased, its text is held back.
     */
    static Newscenter.GetNewsContentReply content(JsonObject params) {
        long id = request(params, Newscenter.GetNewsContentRequest.parser()).getNewsId();
        for (JsonObject n : news()) {
            if (number(n, "news_id") == id) {
                Newscenter.NewsContent.Builder data = Newscenter.NewsContent.newBuilder().setNewsId(id)
                        .setTitle(text(n, "title")).setContent(text(n, "content")).setProfile(text(n, "profile"))
                        .setSource(text(n, "source")).setPubTimestamp(number(n, "pub_date"))
                        .setIsOrigin(flag(n, "is_origin")).setIsPurchase(flag(n, "is_purchase"))
                        .setMetalNames(text(n, "metal")).setThumb(text(n, "thumb")).setPicUrls(text(n, "pic_urls")).setServiceId((int) number(n, "service_id"));
                for (JsonObject set : LocalServer.records(NEWS + "/set")) {
                    if (!text(set, "set_id").isEmpty() && text(set, "set_id").equals(text(n, "set_id"))) {
                        data.setSetInfo(setInfo(set));
                        if (flag(set, "is_charge") && !flag(n, "is_purchase")) {
                            data.setContent("").setRemainWords(text(n, "content").length());
                        }
                    }
                }
                return Newscenter.GetNewsContentReply.newBuilder().setCodeMsg(ok()).setData(data).build();
            }
        }
        return Newscenter.GetNewsContentReply.newBuilder()
                .setCodeMsg(Newscenter.CodeMsg.newBuilder().setCode(1).setMsg("资讯不存在")).build();
    }

    private static Newscenter.SetInfo setInfo(JsonObject set) {
        return Newscenter.SetInfo.newBuilder().setId((int) number(set, "set_id")).setTitle(text(set, "title"))
                .setDescribe(text(set, "describe")).setLength((int) number(set, "length")).setIsCharge(flag(set, "is_charge"))
                .setServiceId((int) number(set, "service_id")).build();
    }

    static Newscenter.GetHotSellNewsSetReply hotSell() {
        Newscenter.SetInfoDataV4.Builder data = Newscenter.SetInfoDataV4.newBuilder();
        for (JsonObject set : LocalServer.records(NEWS + "/set")) {
            if (number(set, "service_id") != 0) {
                data.addList(setInfo(set));
            }
        }
        return Newscenter.GetHotSellNewsSetReply.newBuilder().setCodeMsg(ok()).setData(data.setCount(data.getListCount())).build();
    }

    /** A page of the sets (of the asked type, for a set that names one), as stored. */
    static Newscenter.GetNewsSetListReply sets(JsonObject params) {
        Newscenter.GetNewsSetListRequest req = request(params, Newscenter.GetNewsSetListRequest.parser());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject set : LocalServer.records(NEWS + "/set")) {
            if (text(set, "type").isEmpty() || number(set, "type") == req.getType()) {
                found.add(set);
            }
        }
        Newscenter.SetInfoDataV4.Builder data = Newscenter.SetInfoDataV4.newBuilder().setCount(found.size());
        for (JsonObject set : page(found, req.getPage(), req.getNumber())) {
            data.addList(setInfo(set));
        }
        return Newscenter.GetNewsSetListReply.newBuilder().setCodeMsg(ok()).setData(data).build();
    }

    /** For each asked set (set_id: ids joined by commas), its news, newest first. */
    static Newscenter.GetNewsIdsReply setNewsIds(JsonObject params) {
        Newscenter.GetNewsIdsRequest req = request(params, Newscenter.GetNewsIdsRequest.parser());
        Newscenter.NewsIdsList.Builder data = Newscenter.NewsIdsList.newBuilder();
        for (String id : req.getSetId().split(",")) {
            Newscenter.NewsIdsData.Builder set = Newscenter.NewsIdsData.newBuilder().setSetId(id.isEmpty() ? 0 : Integer.parseInt(id.trim()));
            for (JsonObject n : news()) {
                if (!id.isEmpty() && text(n, "set_id").equals(id.trim())) {
                    set.addData(Newscenter.NewsIdItem.newBuilder().setNewsId(number(n, "news_id")).setTitle(text(n, "title"))
                            .setTypeName(text(n, "type_name")).setUpdateTime(number(n, "pub_date")).setThumb(text(n, "thumb")));
                }
            }
            data.addList(set);
        }
        return Newscenter.GetNewsIdsReply.newBuilder().setCodeMsg(ok()).setData(data).build();
    }

    /**
     * Zone news (records of /newscenter/app/zone/news: news_id, title, block_id, block_name, first_item_id,
     * first_item_name, pub_time), newest first, as {"news_list":[..],"length":n}: the page `index` (from 1) of `size`;
     * a first_item_id, when given, takes only that item's news.
     */
    static JsonObject zoneNews(JsonObject params) {
        String item = text(params, "first_item_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : LocalServer.records("/newscenter/app/zone/news")) {
            if (item.isEmpty() || item.equals(text(n, "first_item_id"))) {
                found.add(n);
            }
        }
        return newsPage(found, params);
    }

    /** The news found, newest first, as {"news_list":[..],"length":n}: the page `index` (from 1) of `size`. */
    private static JsonObject newsPage(List<JsonObject> found, JsonObject params) {
        found.sort(Comparator.comparingLong((JsonObject n) -> number(n, "pub_time")).reversed());
        JsonArray page = new JsonArray();
        page(found, (int) number(params, "index"), (int) number(params, "size")).forEach(page::add);
        JsonObject data = new JsonObject();
        data.add("news_list", page);
        data.addProperty("length", found.size());
        return data;
    }

    /**
     * The zone news of the subscribed blocks (my follows), newest first, from start_time to end_time (seconds; 0: open),
     * as {"news_list":[..],"length":n}, the page `index` (from 1) of `size`.
     */
    static JsonObject subscribedNews(JsonObject params) {
        List<String> blocks = subscribedBlocks();
        long from = number(params, "start_time"), to = number(params, "end_time");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : LocalServer.records("/newscenter/app/zone/news")) {
            long at = number(n, "pub_time");
            if (blocks.contains(text(n, "block_id")) && (from <= 0 || at >= from) && (to <= 0 || at <= to)) {
                found.add(n);
            }
        }
        return newsPage(found, params);
    }

    /**
     * A zone news in ZoneNewsInfoResult's shape: the stored zone news of news_id (of block_id, when the app names one:
     * it sends 0 for a news of no known block), with its block and items; its text as news_info (news_title from its
     * title, and the news_profile, news_content, news_advert, source, source_url, author_info it holds); advert_list
     * with the ad position the record's advert_list names (middle_above, empty when it names none); whether its block
     * is subscribed; the other news of its block, newest first, as latest_news_list. Never bought (is_buy false); a
     * service_id, when the record has one, sells it. An unknown news fails.
     */
    static JsonObject zoneNewsInfo(JsonObject params) {
        String block = text(params, "block_id");
        List<JsonObject> all = LocalServer.records("/newscenter/app/zone/news");
        JsonObject news = null;
        for (JsonObject n : all) {
            if (text(n, "news_id").equals(text(params, "news_id"))
                    && (block.isEmpty() || block.equals("0") || block.equals(text(n, "block_id")))) {
                news = n;
            }
        }
        if (news == null) {
            throw new IllegalArgumentException("no zone news " + text(params, "news_id"));
        }
        JsonObject info = new JsonObject();
        info.addProperty("news_id", text(news, "news_id"));
        info.addProperty("news_title", text(news, "title"));
        info.addProperty("pub_time", number(news, "pub_time"));
        info.addProperty("block_id", number(news, "block_id"));
        info.addProperty("block_name", text(news, "block_name"));
        for (String field : List.of("news_profile", "news_content", "news_advert", "source", "source_url", "author_info")) {
            if (news.has(field)) {
                info.add(field, news.get(field));
            }
        }
        JsonObject adverts = new JsonObject();
        JsonObject named = news.has("advert_list") && news.get("advert_list").isJsonObject() ? news.getAsJsonObject("advert_list") : new JsonObject();
        adverts.addProperty("middle_above", text(named, "middle_above"));
        JsonArray latest = new JsonArray();
        all.sort(Comparator.comparingLong((JsonObject n) -> number(n, "pub_time")).reversed());
        for (JsonObject n : all) {
            if (n != news && !text(news, "block_id").isEmpty() && text(n, "block_id").equals(text(news, "block_id"))) {
                JsonObject other = new JsonObject();
                for (String field : List.of("news_id", "title", "block_id", "block_name", "first_item_name", "pub_time")) {
                    other.addProperty(field, text(n, field));
                }
                latest.add(other);
            }
        }
        JsonObject data = new JsonObject();
        data.add("news_info", info);
        data.add("advert_list", adverts);
        data.add("latest_news_list", latest);
        data.addProperty("is_subscribe", subscribedBlocks().contains(text(news, "block_id")));
        for (String field : List.of("first_item_id", "first_item_name", "second_item_id", "second_item_name", "service_id")) {
            if (news.has(field)) {
                data.add(field, news.get(field));
            }
        }
        return data;
    }

    /** A set with a page of its news (the news naming its set_id), newest first. */
    static Newscenter.GetNewsListFromSetReply setNews(JsonObject params) {
        Newscenter.GetNewsListFromSetRequest req = request(params, Newscenter.GetNewsListFromSetRequest.parser());
        Newscenter.NewsListFromSetData.Builder data = Newscenter.NewsListFromSetData.newBuilder();
        for (JsonObject set : LocalServer.records(NEWS + "/set")) {
            if (number(set, "set_id") == req.getSetId()) {
                data.setSetInfo(setInfo(set));
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : news()) {
            if (number(n, "set_id") == req.getSetId()) {
                found.add(n);
            }
        }
        for (JsonObject n : page(found, req.getPage(), req.getNumber())) {
            data.addNewsList(profile(n, text(n, "title"), text(n, "profile")));
        }
        return Newscenter.GetNewsListFromSetReply.newBuilder().setCodeMsg(ok()).setData(data).build();
    }

    /** The records of page (from 1) with number of them a page (20 when not given). */
    private static List<JsonObject> page(List<JsonObject> found, int page, int number) {
        int limit = number > 0 ? number : 20, from = Math.max(page - 1, 0) * limit;
        return found.subList(Math.min(from, found.size()), Math.min(from + limit, found.size()));
    }

    /** The news whose title or profile holds the keywords, the matches marked with <em>..</em> (also as zone news, unmarked). */
    static Newscenter.NewsKeywordsSearchReply search(JsonObject params) {
        Newscenter.NewsKeywordsSearchRequest req = request(params, Newscenter.NewsKeywordsSearchRequest.parser());
        String key = req.getKeywords();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : news()) {
            if (!key.isEmpty() && (text(n, "title").contains(key) || text(n, "profile").contains(key))) {
                found.add(n);
            }
        }
        Newscenter.NewsKeywordsSearchReplyData.Builder data = Newscenter.NewsKeywordsSearchReplyData.newBuilder().setLength(found.size());
        String mark = "<em>" + key + "</em>";
        for (JsonObject n : page(found, req.getPageNumber(), req.getPageLimit())) {
            data.addNewsList(profile(n, text(n, "title").replace(key, mark), text(n, "profile").replace(key, mark)));
            data.addZoneNewsList(Newscenter.ZoneNewsProfile.newBuilder().setNewsId(text(n, "news_id")).setTitle(text(n, "title"))
                    .setFirstItemName(text(n, "metal")).setBlockName(text(n, "type_name")).setPubTime(number(n, "pub_date")));
        }
        return Newscenter.NewsKeywordsSearchReply.newBuilder().setCodeMsg(ok()).setData(data).build();
    }
}
