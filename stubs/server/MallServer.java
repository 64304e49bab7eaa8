// The server stand-in's answers for the shop: list shapes of the mall centre's reads (their data
// is a plain array or {"infos": [..]}), and the payment check that buying rests on: the payment
// stand-in answers every fast-buy order as unpaid (code 1), so no order is placed. A sell
// quotation's or an order's own path (/mallcenter/sellquotations/ID) answers the stored record.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

class MallServer {

    static void install() {
        for (String path : new String[]{"/mallcenter/warehouses", "/mallcenter/regions", "/mallcenter/categories",
                "/mallcenter/categories/sell", "/mallcenter/categories/audit", "/mallcenter/orders/list",
                "/mallcenter/sellquotations/list", "/mallcenter/sellquotations/mine/list", "/looks/list",
                "/warehouses/list", "/mallcenter/whitelist/list", "/sellquotations/list"}) {
            LocalServer.shape(path, "array");
        }
        LocalServer.shape("/mallcenter/brands/list", "list:infos");
        LocalServer.route("/mallcenter/orders/fastbuy/submit", (method, params, stored) -> {
            throw new IllegalStateException("未支付：请先开通有色安全支付");
        });
        // A shop's 全部卖盘 asks with category_id 0, the first item of its category menu (ShopSellquotationFragment): all of them.
        // The mall centre asks with status "2,3" (MallCenterContentFragment): any of them.
        LocalServer.route("/sellquotations/list", (method, params, stored) -> {
            String path = params.get("_path").getAsString();
            String status = params.has("status") ? params.get("status").getAsString() : "";
            if (path.endsWith("/mallcenter/sellquotations/list") && status.contains(",") && params.remove("status") != null) {
                JsonArray any = new JsonArray();
                LocalServer.answer(method, path, params).getAsJsonArray().forEach(r -> {
                    if (!r.getAsJsonObject().has("status") || Arrays.asList(status.split(",")).contains(r.getAsJsonObject().get("status").getAsString())) any.add(r);
                });
                return any;
            }
            JsonElement category = params.remove("category_id");
            return path.contains("/shops/") && category != null && category.getAsString().equals("0") ? LocalServer.answer(method, path, params) : stored;
        });
        // The count on a shop's 全部卖盘 tab (QuotationCount's data.count): the shop's stored sell quotations.
        LocalServer.route("/quotations/count", (method, params, stored) -> {
            JsonObject count = new JsonObject();
            count.addProperty("count", LocalServer.records(params.get("_path").getAsString().replace("/quotations/count", "/sellquotations")).size());
            return count;
        });
        // A shop's category menu (ShopAllCategoryList's data): its stored groups {type_id, type_name, list:[{id, name}]}, as an array.
        LocalServer.route("/categories", (method, params, stored) -> params.get("_path").getAsString().contains("/shops/")
                ? new Gson().toJsonTree(LocalServer.records(params.get("_path").getAsString())) : stored);
        for (String resource : new String[]{"/mallcenter/sellquotations", "/mallcenter/orders"}) {
            LocalServer.route(resource + "/", (method, params, stored) -> {
                String path = params.get("_path").getAsString();
                String id = path.substring(path.lastIndexOf('/') + 1);
                if (!id.matches("\\d+")) {
                    return stored;
                }
                JsonObject record = LocalServer.records(resource).stream().filter(r -> r.get("id").getAsString().equals(id))
                        .findFirst().orElse(new JsonObject()).deepCopy();
                // The details read the published delivery_date_v3 as the delivery_date they show: 当天, or the seller's own date.
                if (record.has("delivery_date_v3")) {
                    record.addProperty("delivery_date", record.get("delivery_date_v3").getAsString().equals("today")
                            ? "当天" : record.get("delivery_date_custom").getAsString());
                }
                return record;
            });
        }
    }
}
