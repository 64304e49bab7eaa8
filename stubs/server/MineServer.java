// The server stand-in's answers for the user's own pages: the accounts are the records of
// /usercenter/account (fields user_name, password: as the app sends it, the MD5 of the text, and the
// user fields the app reads: id, user_id (the same number), avatar, company_name, cellphone, nickname, ...).
// A login (/usercenter/auth) with a stored
// user_name and password answers {"token": ..} and makes that account the current user (before any
// login: the first account), which /usercenter/user_info answers as {"user": ..}; a wrong pair
// answers code 1. The user's VIP services are the records of /usercenter/user_service (service_id,
// service_name, app_name, start_time, end_time, left_months, ...): get_user_service_list and
// get_filter_user_service_list_completely answer them as a plain array, user_info as the user's membership_list. A registration (/usercenter/register) of a
// user_name not yet stored adds that account and answers its token; a password reset
// (/usercenter/reset_password) sets a stored account's password. Either refused: code 1.
// The user's orders are the records of /ordercenter/v2/order (fields order_number, product_name,
// order_status, price, ...); order_list answers one page of those of the asked status (0: all) as
// {"count": all of that status, "order_list": [..]}. A new order (create_order) is stored there
// with an order_number, status 1 (unpaid), no pay_date yet (""), the pay_identify_number a bank transfer quotes, its price from the store (the
// service's price for its price_type times quantity, origin_price, less its coupon, ecoupon_price), its service's app_name, the time it was
// stored (created_time) as its order_date and the expire_second that the stored orders carry (the latest that has one), and answered. order_info answers the order of the asked
// order_number with its fields both at the top and under "order_info" (the older and the newer bean read
// either). (/usercenter/)refresh_token answers the current user's token. An avatar upload (upload_avatar) becomes the current user's avatar and is answered as {"avatar": url}. The wallet password is the latest
// /vcodecenter/v3/wallet record (what set_wallet sent); check_wallet_pwdmd5 answers {"valid": 1|0}.
// Opening the phone token (open_cellphonetoken) stores the request with a base32 secret drawn from
// it and answers both; is_open_cellphonetoken answers is_open (a token was opened) and
// device_status 1 when the asking device_id is not the one that opened it last. A password change
// (4.0/modify_password) sets the current user's password to pwd when old_pwd is its password, else code 1.
// A code login (v3/login_by_vcode) of a stored cellphone logs that account in (is_register 0); another
// cellphone is stored as a new account first (is_register 1). check_update answers the latest
// /appcenter/app_release record (version, desc, link) with update: its version is above app_version.
// A white-list name added (/mallcenter/whitelist/add, name) is listed with it as white_name.
// Binding a third-party login to an account (bind_third) answers as a login does; binding a phone
// (bind_phone) sets the current user's cellphone and answers its token. The choice lists
// (get_choice_list) and the bound devices (udm/user_device_list) answer their latest record.
// A third-party login with a verified phone (create_third_user_with_cellphone) stores a new account
// of that cellphone, logs it in and answers its token.
// Collections (/mallcenter/collections: company_id, name, ..) list as a plain array; cancel drops those
// whose company_id is in ids (comma-separated). Company titles (/usercenter/company_titles: title,
// taxpayer) list as {"infos": [..]}. Card groups: groups/list answers {"default_groups": records of
// /cardcenter/groups/default, "user_groups": those of /cardcenter/groups}, each with its card_num (where its
// record holds none, the count of the /cardcenter/cards records of its group_id); cards/set_group puts the
// cards of card_ids (comma-separated) into group_id.
// A VIP service's details (/spotcenter/v3/service_details, service_id) answer the "details" of the
// /ordercenter/v2/service record of that service_id (its items: item_name, products: [{product_name}]) as an array.
// A card picture's recognition (/cardcenter/cards/ocr?img_url=KEY, KEY the key its upload answered) answers, as a plain array, the stored
// /cardcenter/cards/ocr records (the card read from a picture: name, company, job, cellphone, ...) of that img_url.
// A picture's crop (/clubcenter/usercard/ocr_crop, the picture uploaded) answers the latest /clubcenter/usercard/ocr record
// (the card in the camera's picture: name, company, job, ...; none: {}) with cover_img the upload's url; a bill's
// recognition (/anpiaodacenter/user/upload/bob/bill/image) answers the latest /anpiaodacenter/bill record (bill_amt,
// bill_due_date, accept_bank, accept_bank_no), or code 1 when none is stored.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class MineServer {
    static final String ACCOUNTS = "/usercenter/account";
    static final String SERVICES = "/usercenter/user_service";
    static String current = "";

    static void install() {
        LocalServer.shape("/mallcenter/collections/list", "array");
        LocalServer.route("/mallcenter/collections/cancel", (method, params, stored) -> drop("/mallcenter/collections", "company_id", params.get("ids")));
        LocalServer.shape("/usercenter/company_titles", "list:infos");
        LocalServer.route("/spotcenter/v3/service_details", (method, params, stored) -> {
            JsonArray details = new JsonArray();
            for (JsonObject service : LocalServer.records("/ordercenter/v2/service")) {
                if (service.has("details") && params.has("service_id") && service.get("service_id").getAsString().equals(params.get("service_id").getAsString())) {
                    details = service.getAsJsonArray("details");
                }
            }
            return details;
        });
        LocalServer.route("/cardcenter/cards/set_group", (method, params, stored) -> {
            List<String> ids = java.util.Arrays.asList(params.has("card_ids") ? params.get("card_ids").getAsString().split(",") : new String[0]);
            for (JsonObject card : LocalServer.records("/cardcenter/cards")) {
                if (ids.contains(card.get("id").getAsString())) {
                    card.add("group_id", params.get("group_id"));
                }
            }
            return stored;
        });
        LocalServer.route("/cardcenter/groups/list", (method, params, stored) -> {
            JsonObject data = new JsonObject();
            data.add("default_groups", counted(LocalServer.records("/cardcenter/groups/default")));
            data.add("user_groups", counted(LocalServer.records("/cardcenter/groups")));
            return data;
        });
        LocalServer.route("/cardcenter/cards/ocr", (method, params, stored) -> {
            JsonArray cards = new JsonArray();
            String key = params.has("img_url") ? params.get("img_url").getAsString() : "";
            for (JsonObject card : LocalServer.records("/cardcenter/cards/ocr")) {
                if (!key.isEmpty() && card.has("img_url") && key.equals(card.get("img_url").getAsString())) cards.add(card);
            }
            return cards;
        });
        LocalServer.route("/clubcenter/usercard/ocr_crop", (method, params, stored) -> {
            List<JsonObject> cards = LocalServer.records("/clubcenter/usercard/ocr");
            JsonObject card = cards.isEmpty() ? new JsonObject() : cards.get(cards.size() - 1).deepCopy();
            card.add("cover_img", stored.getAsJsonObject().get("url"));
            return card;
        });
        LocalServer.route("/anpiaodacenter/user/upload/bob/bill/image", (method, params, stored) -> {
            List<JsonObject> bills = LocalServer.records("/anpiaodacenter/bill");
            if (bills.isEmpty()) throw new IllegalStateException("未识别到票据");
            return bills.get(bills.size() - 1);
        });
        LocalServer.shape("/usercenter/get_user_service_list", "array");
        LocalServer.shape("/usercenter/4.0/get_choice_list", "object");
        LocalServer.shape("/udm/user_device_list", "object");
        LocalServer.Route login = (method, params, stored) -> {
            JsonObject a = account(params);
            if (a == null || !a.get("password").equals(params.get("password"))) throw new IllegalStateException("用户名或密码错误");
            current = a.get("id").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("token", "token-" + a.get("id").getAsString());
            return data;
        };
        LocalServer.route("/usercenter/auth", login);
        LocalServer.route("/usercenter/bind_third", login);
        LocalServer.route("/usercenter/bind_phone", (method, params, stored) -> {
            JsonObject user = null, data = new JsonObject();
            for (JsonObject a : LocalServer.records(ACCOUNTS)) {
                if (user == null || a.get("id").getAsString().equals(current)) user = a;
            }
            user.add("cellphone", params.get("cellphone"));
            data.addProperty("token", "token-" + user.get("id").getAsString());
            return data;
        });
        LocalServer.route("/usercenter/4.0/create_third_user_with_cellphone", (method, params, stored) -> {
            JsonObject a = new JsonObject(), data = new JsonObject();
            a.add("user_name", params.get("cellphone"));
            a.add("cellphone", params.get("cellphone"));
            current = store(a).get("id").getAsString();
            data.addProperty("token", "token-" + current);
            return data;
        });
        LocalServer.route("/usercenter/register", (method, params, stored) -> {
            if (account(params) != null) throw new IllegalStateException("该手机号已注册");
            JsonObject a = new JsonObject();
            a.add("user_name", params.get("user_name"));
            a.add("password", params.get("password"));
            a.add("cellphone", params.get("user_name"));
            a = store(a);
            JsonObject data = new JsonObject();
            data.addProperty("token", "token-" + a.get("id").getAsString());
            return data;
        });
        LocalServer.route("/usercenter/reset_password", (method, params, stored) -> {
            JsonObject a = account(params);
            if (a == null) throw new IllegalStateException("该手机号未注册");
            a.add("password", params.get("password"));
            return new JsonObject();
        });
        LocalServer.route("/ordercenter/v2/order_list", (method, params, stored) -> {
            JsonArray list = new JsonArray();
            int status = params.get("status").getAsInt();
            for (JsonObject o : LocalServer.records("/ordercenter/v2/order")) {
                if (status == 0 || o.get("order_status").getAsInt() == status) list.add(o);
            }
            int page = params.get("page").getAsInt(), limit = params.get("limit").getAsInt();
            JsonArray shown = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) shown.add(list.get(i));
            JsonObject data = new JsonObject();
            data.addProperty("count", list.size());
            data.add("order_list", shown);
            return data;
        });
        LocalServer.route("/ordercenter/v2/create_order", (method, params, stored) -> {
            JsonObject o = stored.getAsJsonObject();
            o.addProperty("order_number", "VIP" + o.get("id").getAsString());
            o.addProperty("order_status", 1);
            priceOrder(o);
            o.addProperty("order_date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(o.get("created_time").getAsLong() * 1000)));
            for (JsonObject other : LocalServer.records("/ordercenter/v2/order")) {
                if (other.has("expire_second")) o.add("expire_second", other.get("expire_second"));
            }
            o.addProperty("pay_date", "");
            o.addProperty("pay_identify_number", String.format("%08d", o.get("id").getAsInt()));
            if (!o.has("pay_type")) o.addProperty("pay_type", "");
            return o;
        });
        LocalServer.route("/vcodecenter/v3/check_wallet_pwdmd5", (method, params, stored) -> {
            List<JsonObject> set = LocalServer.records("/vcodecenter/v3/wallet");
            JsonObject data = new JsonObject();
            data.addProperty("valid", !set.isEmpty() && set.get(set.size() - 1).get("password_md5").equals(params.get("password_md5")) ? 1 : 0);
            return data;
        });
        LocalServer.route("/vcodecenter/v3/open_cellphonetoken", (method, params, stored) -> {
            JsonObject t = stored.getAsJsonObject();
            StringBuilder secret = new StringBuilder();
            java.util.Random random = new java.util.Random((params.get("id_card_no") + "" + params.get("device_id")).hashCode());
            for (int i = 0; i < 16; i++) secret.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".charAt(random.nextInt(32)));
            t.addProperty("secret", secret.toString());
            return t;
        });
        LocalServer.route("/vcodecenter/v3/is_open_cellphonetoken", (method, params, stored) -> {
            boolean open = false, here = false;
            for (JsonObject t : LocalServer.records("/vcodecenter/v3/open_cellphonetoken")) {
                open = true;
                here = t.get("device_id").equals(params.get("device_id"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_open", open ? 1 : 0);
            data.addProperty("device_status", open && !here && params.has("device_id") && !params.get("device_id").getAsString().isEmpty() ? 1 : 0);
            return data;
        });
        LocalServer.route("/usercenter/4.0/modify_password", (method, params, stored) -> {
            JsonObject user = null;
            for (JsonObject a : LocalServer.records(ACCOUNTS)) {
                if (user == null || a.get("id").getAsString().equals(current)) user = a;
            }
            if (user == null || !user.get("password").equals(params.get("old_pwd"))) throw new IllegalStateException("原密码错误");
            user.add("password", params.get("pwd"));
            return new JsonObject();
        });
        LocalServer.route("/usercenter/v3/login_by_vcode", (method, params, stored) -> {
            JsonObject user = null, data = new JsonObject();
            for (JsonObject a : LocalServer.records(ACCOUNTS)) {
                if (a.get("cellphone").equals(params.get("cellphone"))) user = a;
            }
            data.addProperty("is_register", user == null ? 1 : 0);
            if (user == null) {
                user = new JsonObject();
                user.add("user_name", params.get("cellphone"));
                user.add("cellphone", params.get("cellphone"));
                user = store(user);
            }
            current = user.get("id").getAsString();
            data.addProperty("token", "token-" + current);
            return data;
        });
        LocalServer.route("/appcenter/check_update", (method, params, stored) -> {
            List<JsonObject> releases = LocalServer.records("/appcenter/app_release");
            if (releases.isEmpty()) return new JsonObject();
            JsonObject r = releases.get(releases.size() - 1).deepCopy();
            String[] have = params.get("app_version").getAsString().split("\\."), got = r.get("version").getAsString().split("\\.");
            int cmp = 0;
            for (int i = 0; cmp == 0 && i < Math.max(have.length, got.length); i++) {
                cmp = Integer.compare(i < got.length ? Integer.parseInt(got[i]) : 0, i < have.length ? Integer.parseInt(have[i]) : 0);
            }
            r.addProperty("update", cmp > 0);
            return r;
        });
        LocalServer.route("/mallcenter/whitelist/add", (method, params, stored) -> {
            stored.getAsJsonObject().add("white_name", params.get("name"));
            return stored;
        });
        LocalServer.route("/usercenter/user_info", (method, params, stored) -> {
            JsonObject data = new JsonObject();
            JsonObject user = currentUser().deepCopy();
            user.add("membership_list", new com.google.gson.Gson().toJsonTree(LocalServer.records(SERVICES)));
            data.add("user", user);
            return data;
        });
        // The app asks for rootUrl + "/usercenter/refresh_token" (a double slash), which reaches here as "/refresh_token".
        LocalServer.route("/refresh_token", (method, params, stored) -> {
            JsonObject user = null, data = new JsonObject();
            for (JsonObject a : LocalServer.records(ACCOUNTS)) {
                if (user == null || a.get("id").getAsString().equals(current)) user = a;
            }
            data.addProperty("token", "token-" + user.get("id").getAsString());
            return data;
        });
        LocalServer.route("/usercenter/get_filter_user_service_list_completely", (method, params, stored) ->
                new com.google.gson.Gson().toJsonTree(LocalServer.records(SERVICES)));
        LocalServer.route("/ordercenter/v2/order_info", (method, params, stored) -> {
            if (stored.getAsJsonObject().size() == 0) return stored;
            JsonObject data = stored.getAsJsonObject().deepCopy();
            data.add("order_info", stored);
            return data;
        });
        LocalServer.route("/usercenter/upload_avatar", (method, params, stored) -> {
            JsonObject user = null, data = new JsonObject();
            for (JsonObject a : LocalServer.records(ACCOUNTS)) {
                if (user == null || a.get("id").getAsString().equals(current)) user = a;
            }
            user.add("avatar", params.get("url"));
            data.add("avatar", params.get("url"));
            return data;
        });
    }

    /**
     * Prices a new order from the store: the unit price of its service (/ordercenter/v2/service) for its
     * price_type, times its quantity (origin_price), less the price of the coupon it names (ecoupon_price); it
     * takes that service's name and app_name.
     */
    private static void priceOrder(JsonObject o) {
        for (JsonObject service : LocalServer.records("/ordercenter/v2/service")) {
            if (!service.get("service_id").getAsString().equals(o.get("service_id").getAsString())) continue;
            double unit = service.has("price") ? service.get("price").getAsDouble() : 0, coupon = 0;
            if (service.has("price_type_list")) {
                for (com.google.gson.JsonElement type : service.getAsJsonArray("price_type_list")) {
                    if (o.has("price_type") && type.getAsJsonObject().get("price_type").getAsString().equals(o.get("price_type").getAsString())) {
                        unit = type.getAsJsonObject().get("price").getAsDouble();
                    }
                }
            }
            for (JsonObject c : LocalServer.records("/ordercenter/v3/my_e_coupon")) {
                if (o.has("ecoupon_number") && c.get("serial_number").equals(o.get("ecoupon_number"))) coupon = c.get("price").getAsDouble();
            }
            int quantity = o.has("quantity") ? o.get("quantity").getAsInt() : 1;
            o.add("service_name", service.get("service_name"));
            o.add("product_name", service.get("service_name"));
            o.add("app_name", service.get("app_name"));
            o.addProperty("origin_price", unit * quantity);
            o.addProperty("ecoupon_price", coupon);
            o.addProperty("price", unit * quantity - coupon);
        }
    }

    /** The logged-in account (before any login: the first one; {} without accounts). */
    static JsonObject currentUser() {
        JsonObject user = new JsonObject();
        for (JsonObject a : LocalServer.records(ACCOUNTS)) {
            if (user.size() == 0 || a.get("id").getAsString().equals(current)) user = a;
        }
        return user;
    }

    /** Deletes the records of resource whose field is one of the comma-separated values. */
    private static JsonObject drop(String resource, String field, com.google.gson.JsonElement values) {
        List<String> gone = java.util.Arrays.asList(values.getAsString().split(","));
        for (JsonObject r : LocalServer.records(resource)) {
            if (r.has(field) && gone.contains(r.get(field).getAsString())) {
                JsonObject id = new JsonObject();
                id.add("id", r.get("id"));
                LocalServer.write(resource + "/del", id);
            }
        }
        return new JsonObject();
    }

    private static JsonObject account(JsonObject params) {
        for (JsonObject a : LocalServer.records(ACCOUNTS)) {
            if (a.get("user_name").getAsString().equals(params.get("user_name").getAsString())) return a;
        }
        return null;
    }

    /** One account: user_name "user1", password "secret12". */
    public static void seed() {
        JsonObject a = new JsonObject();
        a.addProperty("user_name", "user1");
        a.addProperty("password", com.lanlenix.utils.StringEncoder.encode("secret12"));
        a.addProperty("cellphone", "13800000000");
        a.addProperty("nickname", "用户一");
        store(a);
    }

    /** Stores a new account with the fields every user record has: its user_id (the record's id), avatar and company_name. */
    private static JsonObject store(JsonObject account) {
        JsonObject a = LocalServer.write(ACCOUNTS, account).getAsJsonObject();
        a.add("user_id", a.get("id"));
        if (!a.has("avatar")) a.addProperty("avatar", "");
        if (!a.has("company_name")) a.addProperty("company_name", "");
        return a;
    }
    /** The groups, each with its card_num: where its record holds none, the count of the cards of its group_id. */
    private static JsonArray counted(List<JsonObject> groups) {
        JsonArray list = new JsonArray();
        for (JsonObject group : groups) {
            JsonObject row = group.deepCopy();
            if (!row.has("card_num")) {
                int count = 0;
                for (JsonObject card : LocalServer.records("/cardcenter/cards")) {
                    if (card.has("group_id") && card.get("group_id").getAsString().equals(group.get("id").getAsString())) {
                        count++;
                    }
                }
                row.addProperty("card_num", count);
            }
            list.add(row);
        }
        return list;
    }
}
