// The server stand-in's answers for the ad loader (ad.loader.AdLoader's POST to /v1/api/sdk/ad/p):
// the ads are the records of /v1/api/sdk/ad (fields adPositionId, title, imageUrl, target,
// packageName, validDuration in ms); a request gets those of its adPositionId as {"items":[..]}
// (none: an empty list, the loader's no-ad path). The ad protocol's envelope code is 200.
// The ad center's position ads (/adcenter/position/get/position?name=..) are the records stored there
// whose name is the asked position: an empty or unknown position has none.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class AdServer {
    static final String ADS = "/v1/api/sdk/ad";
    static final String POSITION = "/adcenter/position/get/position";

    static void install() {
        LocalServer.route(ADS + "/p", (method, params, stored) -> {
            JsonArray items = new JsonArray();
            for (JsonObject ad : LocalServer.records(ADS)) {
                if (ad.has("adPositionId") && params.has("adPositionId")
                        && ad.get("adPositionId").getAsString().equals(params.get("adPositionId").getAsString())) {
                    items.add(ad);
                }
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            return data;
        });
        LocalServer.route(POSITION, (method, params, stored) -> {
            String name = params.has("name") ? params.get("name").getAsString() : "";
            JsonArray ads = new JsonArray();
            for (JsonObject ad : LocalServer.records(POSITION)) {
                if (!name.isEmpty() && ad.has("name") && ad.get("name").getAsString().equals(name)) {
                    ads.add(ad);
                }
            }
            return ads;
        });
    }
}
