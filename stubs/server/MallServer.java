// The server stand-in's answers for the shop: list shapes of the mall centre's reads (their data
// is a plain array or {"infos": [..]}), and the payment check that buying rests on: the payment
// stand-in answers every fast-buy order as unpaid (code 1), so no order is placed.
package server;

class MallServer {

    static void install() {
        for (String path : new String[]{"/mallcenter/warehouses", "/mallcenter/regions", "/mallcenter/categories",
                "/mallcenter/categories/sell", "/mallcenter/categories/audit", "/mallcenter/orders/list",
                "/mallcenter/sellquotations/list", "/mallcenter/sellquotations/mine/list", "/looks/list",
                "/warehouses/list", "/mallcenter/whitelist/list"}) {
            LocalServer.shape(path, "array");
        }
        LocalServer.shape("/mallcenter/brands/list", "list:infos");
        LocalServer.route("/mallcenter/orders/fastbuy/submit", (method, params, stored) -> {
            throw new IllegalStateException("未支付：请先开通有色安全支付");
        });
    }
}
