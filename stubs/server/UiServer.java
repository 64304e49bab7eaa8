// The server stand-in's answers for the driver's position (com.lanlenix.services.LocationBackgroundService
// posts each fix to /api/mobile/driver/order/current-location): each post is kept as a record of
// /api/mobile/driver/order/location (fields driverCurrentLatitude, driverCurrentLongitude) and answered.
package server;

class UiServer {
    static final String LOCATION = "/api/mobile/driver/order/location";

    static void install() {
        LocalServer.route("/driver/order/current-location", (method, params, stored) -> {
            params.remove("_path");
            return LocalServer.write(LOCATION, params);
        });
    }
}
