// The server stand-in's answers for group chat (the app's /smmimcenter API and its group socket):
// the conversation sync, the notice top bar and the group list read as plain arrays; 公告已读 marks the
// group's top-bar notices read and answers them as an array; a sent message gets a server id
// and its group's next seq, is kept, and goes out over the socket as the server's "msg" push to the
// group's members; the message sync answers the kept messages of a group after the given seq; 消息免打扰
// (options/change) sets its option on the group's record and its conversation.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class GroupServer {
    private static final String MESSAGES = "/smmimcenter/user/message";

    static void install() {
        LocalServer.shape("/user/conversation/sync", "array");
        LocalServer.shape("/user/group/announcement/topbar", "array");
        LocalServer.shape("/user/group/list", "array");
        // 设置公告已读: the group's top-bar notices are marked read and answered as the list the bean reads.
        LocalServer.route("/user/group/announcement/read", (method, params, stored) -> {
            JsonArray notices = new JsonArray();
            for (JsonObject n : LocalServer.records("/smmimcenter/user/group/announcement/topbar")) {
                if (n.has("group_id") && n.get("group_id").getAsString().equals(params.get("group_id").getAsString())) {
                    n.addProperty("group_at_read", 1);
                    notices.add(n);
                }
            }
            return notices;
        });
        LocalServer.route("/user/message/send", (method, params, stored) -> {
            JsonObject sent = stored.getAsJsonObject();
            String group = params.get("group_id").getAsString();
            long seq = LocalServer.records(MESSAGES).stream()
                    .filter(m -> m.get("group_id").getAsString().equals(group)).count();
            sent.addProperty("server_msg_id", "m" + sent.get("id").getAsString());
            sent.addProperty("seq", seq);
            sent.addProperty("content_type", params.get("contentType").getAsInt());
            sent.addProperty("client_msg_id", params.get("client_seq").getAsString());
            sent.addProperty("send_time", System.currentTimeMillis() / 1000);
            JsonObject data = new JsonObject();
            data.addProperty("seq", seq);
            data.add("type", params.get("contentType"));
            data.add("msg", params.get("content"));
            data.add("from", params.get("send_id"));
            data.addProperty("group_id", group);
            data.add("nickname", params.get("sender_nickname"));
            data.add("device", params.get("device"));
            JsonObject response = new JsonObject();
            response.add("data", data);
            JsonObject push = new JsonObject();
            push.addProperty("cmd", "msg");
            push.add("seq", sent.get("server_msg_id"));
            push.add("response", response);
            LocalServer.push(push.toString());
            return sent;
        });
        // 消息免打扰: the group's record (its info, recvMsgOpt) and its conversation (recv_msg_opt) take the option.
        LocalServer.route("/user/conversation/options/change", (method, params, stored) -> {
            String group = params.get("group_id").getAsString();
            for (JsonObject g : LocalServer.records("/smmimcenter/user/group")) {
                if (g.has("group_id") && g.get("group_id").getAsString().equals(group)) {
                    g.add("recvMsgOpt", params.get("recv_options"));
                }
            }
            for (JsonObject c : LocalServer.records("/smmimcenter/user/conversation/sync")) {
                if (c.has("group_id") && c.get("group_id").getAsString().equals(group)) {
                    c.add("recv_msg_opt", params.get("recv_options"));
                }
            }
            return stored;
        });
        LocalServer.route("/user/message/sync/full", (method, params, stored) -> {
            JsonArray after = new JsonArray();
            for (JsonObject m : LocalServer.records(MESSAGES)) {
                if (m.get("group_id").getAsString().equals(params.get("group_id").getAsString())
                        && m.has("seq") && m.get("seq").getAsLong() > params.get("seq").getAsLong()) {
                    after.add(m);
                }
            }
            return after;
        });
    }
}
