// The server stand-in's answers for the news part: the news channels and metals, the news lists
// (by channel and metal), a news item's content and the keyword search, answered as the protobuf
// replies the app asks for (its request comes base64 in "parameter"), all from the store: news are
// the records of /newscenter/v4/news (fields news_id, title, profile, content, type, type_name,
// metal, pub_date, is_vip, is_charge, is_origin, is_purchase), channels of /newscenter/v4/news/type
// (type_id, type_name), metals of /newscenter/v4/news/metal (metal_id, metal_name). A purchase is
// never answered here, so charged news stay unpurchased. Also the find tab's types (JSON, an array).
package server;

import com.google.gson.JsonObject;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lanlenix.model.proto.Newscenter;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

class NewsServer {
    static final String NEWS = "/newscenter/v4/news";

    static void install() {
        LocalServer.shape("/appcenter/get_find_type_list", "array");
        LocalServer.protoRoute(NEWS + "/metal_type", params -> metalAndTypes().toByteArray());
        LocalServer.protoRoute(NEWS + "/list", params -> list(params).toByteArray());
        LocalServer.protoRoute(NEWS + "/content", params -> content(params).toByteArray());
        LocalServer.protoRoute(NEWS + "/search", params -> search(params).toByteArray());
    }

    private static Newscenter.CodeMsg ok() {
        return Newscenter.CodeMsg.newBuilder().setCode(0).setMsg("success").build();
    }

    private static byte[] request(JsonObject params) {
        return params.has("parameter") ? Base64.getMimeDecoder().decode(params.get("parameter").getAsString().trim().replace(' ', '+')) : new byte[0];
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
                .setSource(text(n, "source")).setIsVip(flag(n, "is_vip")).setIsCharge(flag(n, "is_charge"))
                .setIsPurchase(flag(n, "is_purchase")).setIsOrigin(flag(n, "is_origin")).build();
    }

    /** A channel's page of news; metal "all" (or none) takes every metal, else news naming that metal. */
    static Newscenter.GetNewsListReply list(JsonObject params) {
        Newscenter.GetNewsListRequest req;
        try {
            req = Newscenter.GetNewsListRequest.parseFrom(request(params));
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalArgumentException(e);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : news()) {
            boolean typeMatch = req.getType().isEmpty() || req.getType().equals(text(n, "type"));
            boolean metalMatch = req.getMetal().isEmpty() || req.getMetal().equals("all")
                    || List.of(text(n, "metal").split(",")).contains(req.getMetal());
            if (typeMatch && metalMatch) {
                found.add(n);
            }
        }
        int limit = req.getPageLimit() > 0 ? req.getPageLimit() : 20;
        int from = Math.max(req.getPageNumber() - 1, 0) * limit;
        Newscenter.NewsListData.Builder data = Newscenter.NewsListData.newBuilder().setCount(found.size());
        for (JsonObject n : found.subList(Math.min(from, found.size()), Math.min(from + limit, found.size()))) {
            data.addList(profile(n, text(n, "title"), text(n, "profile")));
        }
        return Newscenter.GetNewsListReply.newBuilder().setCodeMsg(ok()).setData(data).build();
    }

    /** A news item's page; an unknown id answers code 1. */
    static Newscenter.GetNewsContentReply content(JsonObject params) {
        long id;
        try {
            id = Newscenter.GetNewsContentRequest.parseFrom(request(params)).getNewsId();
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalArgumentException(e);
        }
        for (JsonObject n : news()) {
            if (number(n, "news_id") == id) {
                Newscenter.NewsContent.Builder data = Newscenter.NewsContent.newBuilder().setNewsId(id)
                        .setTitle(text(n, "title")).setContent(text(n, "content")).setProfile(text(n, "profile"))
                        .setSource(text(n, "source")).setPubTimestamp(number(n, "pub_date"))
                        .setIsOrigin(flag(n, "is_origin")).setIsPurchase(flag(n, "is_purchase"))
                        .setMetalNames(text(n, "metal")).setThumb(text(n, "thumb"));
                return Newscenter.GetNewsContentReply.newBuilder().setCodeMsg(ok()).setData(data).build();
            }
        }
        return Newscenter.GetNewsContentReply.newBuilder()
                .setCodeMsg(Newscenter.CodeMsg.newBuilder().setCode(1).setMsg("资讯不存在")).build();
    }

    /** The news whose title or profile holds the keywords, the matches marked with <em>..</em>. */
    static Newscenter.NewsKeywordsSearchReply search(JsonObject params) {
        Newscenter.NewsKeywordsSearchRequest req;
        try {
            req = Newscenter.NewsKeywordsSearchRequest.parseFrom(request(params));
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalArgumentException(e);
        }
        String key = req.getKeywords();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : news()) {
            if (!key.isEmpty() && (text(n, "title").contains(key) || text(n, "profile").contains(key))) {
                found.add(n);
            }
        }
        int limit = req.getPageLimit() > 0 ? req.getPageLimit() : 20;
        int from = Math.max(req.getPageNumber() - 1, 0) * limit;
        Newscenter.NewsKeywordsSearchReplyData.Builder data = Newscenter.NewsKeywordsSearchReplyData.newBuilder().setLength(found.size());
        String mark = "<em>" + key + "</em>";
        for (JsonObject n : found.subList(Math.min(from, found.size()), Math.min(from + limit, found.size()))) {
            data.addNewsList(profile(n, text(n, "title").replace(key, mark), text(n, "profile").replace(key, mark)));
        }
        return Newscenter.NewsKeywordsSearchReply.newBuilder().setCodeMsg(ok()).setData(data).build();
    }
}
