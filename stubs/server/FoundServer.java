// The server stand-in's answers for the discover part (trade-talk posts, business cards,
// verifications, trade-talk chat and its users' card descriptions (a plain array), the hybrid modules' update check, questions and answers, live
// rooms (their reminders and replays, the quote rooms' list, a room message's id and time as sent, joining the room's messages of that day (start_date) as the current user's, a room's messages newest first), QR login, the price tool's exchange list, the express categories with the followed products and
// item names as saved by the interest list update, the message centre's categories under config_list, the metals mapping as a plain array): shapes for its lists and
// routes that complete what the store answers from its own records (an accepted answer marked its question's best, the post's author from the
// stored user info, likes, the chat history between two users).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

class FoundServer {

    private static final String POST = "/directsellcenter/api/post";

    static void install() {
        for (String list : new String[]{"post/top_list", "post/list", "post/search", "post/my_list", "card/list"}) {
            LocalServer.shape("/directsellcenter/api/" + list, "list:infos");
        }
        LocalServer.route("/directsellcenter/api/post/publish", (method, params, stored) -> publish(stored));
        LocalServer.route("/directsellcenter/api/post/list", (method, params, stored) -> list(params));
        LocalServer.route("/directsellcenter/api/post/search", (method, params, stored) -> search(params, stored));
        LocalServer.route("/directsellcenter/api/post/up", (method, params, stored) -> up(params));
        LocalServer.route("/directsellcenter/api/publish_validate", (method, params, stored) -> validate());
        LocalServer.route("/directsellcenter/api/category", (method, params, stored) -> categories());
        LocalServer.route("/directsellcenter/api/price_unit", (method, params, stored) ->
                wrap("choices", LocalServer.records("/directsellcenter/api/price_unit")));
        LocalServer.route("/directsellcenter/api/area", (method, params, stored) ->
                wrap("infos", LocalServer.records("/directsellcenter/api/area")));
        LocalServer.route("/directsellcenter/api/remark_card", (method, params, stored) -> remark(params));
        LocalServer.route("/msgcenter/send_personal_message", (method, params, stored) -> sent(stored));
        LocalServer.route("/msgcenter/chatinfo", (method, params, stored) -> chat(params));
        LocalServer.route("/msgcenter/v2/chatlist", (method, params, stored) -> conversations());
        LocalServer.route("/appcenter/hybrid", (method, params, stored) -> hybridUpdate(params));
        LocalServer.route("/usercenter/qr_login", (method, params, stored) -> qrLogin(params));
        LocalServer.shape("/questioncenter/api/v2/answer_list", "list:infos");
        for (String list : new String[]{"v2/expert_list", "v2/expert_question_answer_list", "v2/normal_question_answer_list", "v2/get_invite_list", "v2/hot_question_list", "v2/my_question_answer_list", "v2/to_be_answered_list", "v1/search_user_list", "v1/search_question_answer_list"}) {
            LocalServer.shape("/questioncenter/api/" + list, "list:infos");
        }
        LocalServer.shape("/msgcenter/messagesnew", "list:message_list");
        LocalServer.shape("/msgcenter/v2/config_list", "list:config_list");
        LocalServer.shape("/appcenter/mapping", "array");
        LocalServer.shape("/clubcenter/usercard/app/desc/list", "array");
        LocalServer.shape("/quotelivecenter/v3/label_list", "array");
        LocalServer.shape("/quotecenter/get_exchange_info", "array");
        LocalServer.shape("/quotelivecenter/v3/hot_search", "array");
        LocalServer.route("/quotelivecenter/v3/app_homepage", (method, params, stored) -> liveHome());
        LocalServer.route("/quotelivecenter/v3/live_list", (method, params, stored) -> lives(params));
        LocalServer.route("/questioncenter/api/v2/question_detail", (method, params, stored) -> byId(QUESTION, params.get("question_id")));
        LocalServer.route("/questioncenter/api/v2/ask_question", (method, params, stored) -> ask(stored));
        LocalServer.route("/questioncenter/api/v1/accept_answer", (method, params, stored) -> accept(params, stored));
        LocalServer.route("/questioncenter/api/v2/category_question_answer_list", (method, params, stored) -> area(params));
        LocalServer.route("/questioncenter/api/v2/balance_log_list", (method, params, stored) -> income());
        LocalServer.route("/questioncenter/api/v2/my_question_answer_list", (method, params, stored) -> onePage(params, stored));
        LocalServer.route("/quotelivecenter/v3/my_list", (method, params, stored) -> myLives());
        LocalServer.route("/clubcenter/topic_list", (method, params, stored) -> lives(params).getAsJsonObject().get("list"));
        LocalServer.route("/clubcenter/wx_app_subscribe_msg/record", (method, params, stored) -> remind(params));
        LocalServer.shape("/quotelivecenter/v2/video_list", "list:video_list");
        LocalServer.shape("/quotelivecenter/live_room_list", "list:live_room_list");
        LocalServer.route("/quotelivecenter/sendmessage", (method, params, stored) -> joined(sent(stored)));
        LocalServer.route("/quotelivecenter/messages", (method, params, stored) -> newestFirst(stored));
        LocalServer.route("/expresscenter/interest_list/update", (method, params, stored) -> "GET".equals(method) && params.remove("_path") != null ? LocalServer.write(INTEREST + "/update", params) : stored);
        LocalServer.route("/expresscenter/product_interest_list/query", (method, params, stored) -> followed("product_ids"));
        LocalServer.route("/expresscenter/item_interest_list/query", (method, params, stored) -> followed("item_name"));
        LocalServer.shape("/spotcenter/v2/product_ids", "array");
        LocalServer.route("/spotcenter/v2/product_list/", (method, params, stored) -> wrap("list", LocalServer.records(params.get("_path").getAsString())).getAsJsonObject().get("list"));
        LocalServer.route("/questioncenter/api/v1/search_user_list", (method, params, stored) -> tenAtATime(params, stored));
        LocalServer.route("/questioncenter/api/v1/search_question_answer_list", (method, params, stored) -> tenAtATime(params, stored));
    }

    private static final String INTEREST = "/expresscenter/interest_list";

    /** The spot types in their own envelope ({"Code":0,"Data":[records of /spotcenter/v2/types]}). */
    static void serve(com.sun.net.httpserver.HttpServer http) {
        http.createContext("/spotcenter/v2/types", ex -> LocalServer.answerV2(ex,
                wrap("list", LocalServer.records("/spotcenter/v2/types")).getAsJsonObject().get("list")));
    }

    /** The followed product ids (numbers) or item names of the latest saved interest list, one field's commas split. */
    private static JsonElement followed(String field) {
        JsonObject saved = latest(INTEREST);
        JsonArray values = new JsonArray();
        for (String v : saved.has(field) ? saved.get(field).getAsString().split(",") : new String[0]) {
            if (!v.isEmpty()) {
                values.add(field.equals("product_ids") ? new com.google.gson.JsonPrimitive(Long.parseLong(v)) : new com.google.gson.JsonPrimitive(v));
            }
        }
        return values;
    }

    /** A web page's login code is confirmed once, and only if the web page issued it (a /usercenter/qr_code record). */
    private static JsonElement qrLogin(JsonObject params) {
        String code = params.has("code") ? params.get("code").getAsString() : "";
        for (JsonObject issued : LocalServer.records("/usercenter/qr_code")) {
            if (code.equals(issued.get("code").getAsString()) && !issued.has("confirmed")) {
                issued.addProperty("confirmed", true);
                return new JsonObject();
            }
        }
        throw new IllegalArgumentException("二维码已失效");
    }

    private static final String LIVE = "/quotelivecenter/v3/live";

    /** The live home page: every album, then every live room. */
    private static JsonElement liveHome() {
        JsonObject home = new JsonObject();
        home.add("album_list", wrap("list", LocalServer.records("/quotelivecenter/v3/album")).getAsJsonObject().get("list"));
        home.add("live_list", wrap("list", LocalServer.records(LIVE)).getAsJsonObject().get("list"));
        return home;
    }

    /** The live rooms under the asked label (a room's label_ids: "3,5") whose name holds topic_name (also the club's topic list, an array). */
    private static JsonElement lives(JsonObject params) {
        String label = params.has("label_ids") ? params.get("label_ids").getAsString() : "";
        String name = params.has("topic_name") ? params.get("topic_name").getAsString() : "";
        JsonArray found = new JsonArray();
        for (JsonObject live : LocalServer.records(LIVE)) {
            boolean labelled = label.isEmpty() || live.has("label_ids")
                    && java.util.Arrays.asList(live.get("label_ids").getAsString().split(",")).contains(label);
            if (labelled && live.get("name").getAsString().contains(name)) {
                found.add(live);
            }
        }
        JsonObject data = wrapArray("list", found).getAsJsonObject();
        data.addProperty("total", found.size());
        return data;
    }

    /** The user's live rooms: those subscribed to (is_subscribe 1). */
    private static JsonElement myLives() {
        JsonArray mine = new JsonArray();
        LocalServer.records(LIVE).stream().filter(l -> l.has("is_subscribe") && l.get("is_subscribe").getAsInt() == 1).forEach(mine::add);
        JsonObject home = new JsonObject();
        home.add("album_list", new JsonArray());
        home.add("live_list", mine);
        return home;
    }

    /** A reminder set for a live room (subscribe_id): the room reads is_subscribe 1 from then on; an empty or unknown id marks none. */
    private static JsonElement remind(JsonObject params) {
        String id = params.has("subscribe_id") ? params.get("subscribe_id").getAsString() : "";
        LocalServer.records(LIVE).stream().filter(l -> l.get("id").getAsString().equals(id)).forEach(l -> l.addProperty("is_subscribe", 1));
        return new JsonObject();
    }

    private static final String QUESTION = "/questioncenter/api/v2/question";

    /** The balance log (amounts signed), its sum as the balance and yesterday's incomes, in one page. */
    private static JsonElement income() {
        String yesterday = java.time.LocalDate.now().minusDays(1).toString();
        double balance = 0, yesterdays = 0;
        JsonArray infos = new JsonArray();
        for (JsonObject log : LocalServer.records("/questioncenter/api/v2/balance_log")) {
            double amount = log.get("amount").getAsDouble();
            balance += amount;
            yesterdays += amount > 0 && log.get("create_time").getAsString().startsWith(yesterday) ? amount : 0;
            infos.add(log);
        }
        JsonObject page = wrapArray("infos", infos).getAsJsonObject();
        page.addProperty("balance", balance);
        page.addProperty("yesterday_income", yesterdays);
        page.addProperty("has_more", false);
        page.addProperty("offset", "");
        return page;
    }

    /** The stored records as the only page: its offset is "1", and a page after an offset has no rows. */
    private static JsonElement onePage(JsonObject params, JsonElement stored) {
        JsonObject page = stored.getAsJsonObject();
        if (params.has("offset") && !params.get("offset").getAsString().isEmpty()) {
            page.add("infos", new JsonArray());
        }
        page.addProperty("has_more", false);
        page.addProperty("offset", "1");
        return page;
    }

    /** The stored records that hold the keyword, ten a page: the offset is where the next page starts. */
    private static JsonElement tenAtATime(JsonObject params, JsonElement stored) {
        String keyword = params.has("keyword") ? params.get("keyword").getAsString() : "";
        String offset = params.has("offset") ? params.get("offset").getAsString() : "";
        int from = offset.isEmpty() ? 0 : Integer.parseInt(offset), matches = 0;
        JsonArray page = new JsonArray();
        for (JsonElement record : stored.getAsJsonObject().getAsJsonArray("infos")) {
            if (record.toString().contains(keyword) && matches++ >= from && page.size() < 10) {
                page.add(record);
            }
        }
        JsonObject data = wrapArray("infos", page).getAsJsonObject();
        data.addProperty("has_more", matches > from + 10);
        data.addProperty("offset", String.valueOf(from + 10));
        return data;
    }

    /** A topic area (a /questioncenter/api/v2/category record) with its questions, in one page. */
    private static JsonElement area(JsonObject params) {
        JsonObject area = new JsonObject();
        JsonElement id = params.get("category_id");
        area.add("category", byId("/questioncenter/api/v2/category", id));
        JsonArray infos = new JsonArray();
        for (JsonObject question : LocalServer.records(QUESTION)) {
            if (question.has("category") && question.getAsJsonObject("category").get("id").getAsString().equals(id.getAsString())) {
                JsonObject info = new JsonObject();
                info.add("question", question);
                infos.add(info);
            }
        }
        area.add("infos", infos);
        area.addProperty("has_more", false);
        area.addProperty("offset", "");
        return area;
    }

    /** An asked question joins the questions, asked by the stored user, with no answers yet. */
    private static JsonElement ask(JsonElement stored) {
        JsonObject question = stored.getAsJsonObject().deepCopy();
        JsonObject user = latest("/usercenter/user");
        question.add("user", user);
        question.addProperty("answer_count", 0);
        JsonObject category = new JsonObject();
        category.add("id", question.get("category_id"));
        question.add("category", category);
        return LocalServer.write(QUESTION, question);
    }

    /** An accepted answer (answer_id, one of question_id's) is its question's best from then on (is_best; has_best, has_accepted). */
    private static JsonElement accept(JsonObject params, JsonElement stored) {
        JsonObject question = byId(QUESTION, params.get("question_id")).getAsJsonObject();
        JsonObject answer = byId("/questioncenter/api/v2/answer", params.get("answer_id")).getAsJsonObject();
        if (question.has("id") && answer.has("question_id") && answer.get("question_id").getAsString().equals(question.get("id").getAsString())) {
            answer.addProperty("is_best", true);
            question.addProperty("has_best", true);
            question.addProperty("has_accepted", true);
        }
        return stored;
    }

    private static JsonElement byId(String resource, JsonElement id) {
        for (JsonObject record : LocalServer.records(resource)) {
            if (id != null && record.get("id").getAsString().equals(id.getAsString())) {
                return record;
            }
        }
        return new JsonObject();
    }

    /** A new post gets its author (the stored user info), its pictures as a list and no likes. */
    private static JsonElement publish(JsonElement stored) {
        JsonObject post = stored.getAsJsonObject();
        JsonObject user = latest("/usercenter/user");
        JsonObject author = new JsonObject();
        author.add("id", user.has("user_id") ? user.get("user_id") : user.has("id") ? user.get("id") : new com.google.gson.JsonPrimitive(0));
        author.add("name", user.has("real_name") ? user.get("real_name") : user.get("nickname"));
        post.add("user", author);
        post.add("user_id", author.get("id"));
        JsonArray images = new JsonArray();
        if (post.has("images") && !post.get("images").getAsString().isEmpty()) {
            for (String image : post.get("images").getAsString().split(",")) {
                images.add(image);
            }
        }
        post.add("image_list", images);
        post.add("thumb_image_list", images);
        if (!post.has("up_count")) {
            post.addProperty("up_count", 0);
            post.addProperty("is_up", false);
        }
        return new JsonObject();
    }

    /** The posts of the category and the user asked for (none or 0: all). */
    private static JsonElement list(JsonObject params) {
        JsonArray found = new JsonArray();
        for (JsonObject post : LocalServer.records(POST)) {
            if (asked(post, params, "cat_id") && asked(post, params, "user_id")) {
                found.add(post);
            }
        }
        return wrapArray("infos", found);
    }

    private static boolean asked(JsonObject post, JsonObject params, String key) {
        String want = params.has(key) ? params.get(key).getAsString() : "";
        return want.isEmpty() || want.equals("0") || post.has(key) && post.get(key).getAsString().equals(want);
    }

    /** The posts whose text holds the keyword. */
    private static JsonElement search(JsonObject params, JsonElement stored) {
        String keyword = params.has("keyword") ? params.get("keyword").getAsString() : "";
        JsonArray found = new JsonArray();
        for (JsonObject post : LocalServer.records(POST)) {
            if (post.has("content") && post.get("content").getAsString().contains(keyword)) {
                found.add(post);
            }
        }
        return wrapArray("infos", found);
    }

    private static JsonElement up(JsonObject params) {
        JsonObject answer = new JsonObject();
        for (JsonObject post : LocalServer.records(POST)) {
            if (post.get("id").getAsString().equals(params.get("id").getAsString())) {
                boolean up = "1".equals(params.get("is_up").getAsString());
                int count = post.has("up_count") ? post.get("up_count").getAsInt() : 0;
                if (up != (post.has("is_up") && post.get("is_up").getAsBoolean())) {
                    count += up ? 1 : -1;
                }
                post.addProperty("is_up", up);
                post.addProperty("up_count", count);
                answer.addProperty("is_up", up ? 1 : 0);
                answer.addProperty("up_count", count);
            }
        }
        return answer;
    }

    /** A user may publish ten posts; verified once the identity verification was sent. */
    private static JsonElement validate() {
        JsonObject answer = new JsonObject();
        answer.addProperty("max_count", 10);
        answer.addProperty("created_count", LocalServer.records(POST).size());
        answer.addProperty("user_verified", !LocalServer.records("/usercenter/user_verify").isEmpty());
        return answer;
    }

    /** The stored categories by level (0 to 2). */
    private static JsonElement categories() {
        JsonArray levels = new JsonArray();
        for (int level = 0; level < 3; level++) {
            JsonArray items = new JsonArray();
            for (JsonObject category : LocalServer.records("/directsellcenter/api/category")) {
                if (category.has("level") && category.get("level").getAsInt() == level) {
                    items.add(category);
                }
            }
            levels.add(items);
        }
        JsonObject answer = new JsonObject();
        answer.add("infos", levels);
        return answer;
    }

    private static JsonElement remark(JsonObject params) {
        for (JsonObject card : LocalServer.records("/directsellcenter/api/card")) {
            if (card.has("other_id") && card.get("other_id").getAsString().equals(params.get("user_id").getAsString())) {
                card.add("remark", params.get("remark"));
            }
        }
        return new JsonObject();
    }

    /** A sent chat message: its id and the local id it was sent with. */
    private static JsonElement sent(JsonElement stored) {
        JsonObject msg = stored.getAsJsonObject();
        msg.add("msg_id", msg.get("id"));
        msg.addProperty("msg_time", System.currentTimeMillis() * 1000000L);
        return msg;
    }

    /** A message sent in a live room, from the current user, joins the messages that a read of that room for today (start_date) answers, or starts them. */
    private static JsonElement joined(JsonElement sent) {
        JsonObject msg = sent.getAsJsonObject().deepCopy(), day = null;
        msg.add("uid", MineServer.currentUser().get("user_id"));
        String today = java.time.LocalDate.now().toString();
        for (JsonObject page : LocalServer.records("/quotelivecenter/messages")) {
            if ((!page.has("room_id") || page.get("room_id").getAsString().equals(msg.get("room_id").getAsString()))
                    && (!page.has("start_date") || page.get("start_date").getAsString().equals(today))) {
                day = page;
            }
        }
        if (day == null) {
            JsonObject first = new JsonObject();
            first.add("room_id", msg.get("room_id"));
            first.addProperty("start_date", today);
            first.addProperty("last_msg_time", "");
            first.add("message_list", new JsonArray());
            day = LocalServer.write("/quotelivecenter/messages", first).getAsJsonObject();
        }
        day.getAsJsonArray("message_list").add(msg);
        return sent;
    }

    /** A live room's page of messages as the room and its history list them: newest first (msg_time). */
    private static JsonElement newestFirst(JsonElement stored) {
        JsonObject page = stored.getAsJsonObject().deepCopy();
        if (page.has("message_list")) {
            List<JsonElement> list = new java.util.ArrayList<>();
            page.getAsJsonArray("message_list").forEach(list::add);
            list.sort(java.util.Comparator.comparingLong((JsonElement m) -> m.getAsJsonObject().has("msg_time") ? -m.getAsJsonObject().get("msg_time").getAsLong() : 0));
            JsonArray sorted = new JsonArray();
            list.forEach(sorted::add);
            page.add("message_list", sorted);
        }
        return page;
    }

    /** The chat history with sender_uid, newest first, as messages. */
    private static JsonElement chat(JsonObject params) {
        String friend = params.has("sender_uid") ? params.get("sender_uid").getAsString() : "";
        JsonArray list = new JsonArray();
        List<JsonObject> sent = LocalServer.records("/msgcenter/personal_message");
        long last = 0;
        for (int i = sent.size() - 1; i >= 0; i--) {
            JsonObject record = sent.get(i);
            if (friend.equals(record.get("to_user").getAsString())) {
                JsonObject msg = new JsonObject();
                msg.add("msg_id", record.get("id"));
                msg.addProperty("userid", record.get("to_user").getAsInt());
                msg.addProperty("msg_type", 6);
                msg.addProperty("sub_type", record.get("sub_type").getAsInt());
                msg.add("msg_time", record.get("msg_time"));
                msg.add("msg_content", record.get("msg_content"));
                msg.add("local_id", record.get("local_id"));
                list.add(msg);
                last = record.get("msg_time").getAsLong();
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("last_msg_time", last);
        answer.add("message_list", list);
        return answer;
    }

    /** One conversation per user messaged, with its last message, newest first. */
    private static JsonElement conversations() {
        java.util.Map<String, JsonObject> last = new java.util.LinkedHashMap<>();
        for (JsonObject record : LocalServer.records("/msgcenter/personal_message")) {
            JsonObject conversation = new JsonObject();
            conversation.addProperty("other_uid", record.get("to_user").getAsInt());
            conversation.addProperty("sub_type", record.get("sub_type").getAsInt());
            conversation.add("msg_content", record.get("msg_content"));
            conversation.add("msg_time", record.get("msg_time"));
            conversation.addProperty("unread_number", 0);
            last.remove(record.get("to_user").getAsString());
            last.put(record.get("to_user").getAsString(), conversation);
        }
        JsonArray list = new JsonArray();
        new java.util.ArrayList<>(last.values()).forEach(c -> list.add(c));
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newestFirst.add(list.get(i));
        }
        return newestFirst;
    }

    /** The asked version is the newest unless a later one of the module is stored. */
    private static JsonElement hybridUpdate(JsonObject params) {
        JsonObject answer = new JsonObject();
        String module = params.has("module") ? params.get("module").getAsString() : "";
        String version = params.has("version") ? params.get("version").getAsString() : "";
        answer.addProperty("version", version);
        answer.addProperty("is_newest", true);
        for (JsonObject release : LocalServer.records("/appcenter/hybrid_release")) {
            if (module.equals(release.get("module").getAsString()) && release.get("version").getAsString().compareTo(version) > 0) {
                answer.add("version", release.get("version"));
                answer.add("download_url", release.get("download_url"));
                answer.addProperty("is_newest", false);
            }
        }
        return answer;
    }

    private static JsonObject latest(String resource) {
        List<JsonObject> records = LocalServer.records(resource);
        return records.isEmpty() ? new JsonObject() : records.get(records.size() - 1);
    }

    private static JsonElement wrap(String key, List<JsonObject> records) {
        JsonArray array = new JsonArray();
        records.forEach(array::add);
        return wrapArray(key, array);
    }

    private static JsonElement wrapArray(String key, JsonArray array) {
        JsonObject data = new JsonObject();
        data.add(key, array);
        return data;
    }
}
