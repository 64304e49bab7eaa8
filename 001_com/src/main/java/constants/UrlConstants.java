package constants;

/**
 * Address of the group chat socket. The setting smm.server.ws (the server stand-in's socket, see
 * ApiConfig.serverUrl) takes its place when set.
 */
public class UrlConstants {
    public static String groupMessageUri = System.getProperty("smm.server.ws", "wss://groupimws.pricehub.example") + "/ws";
}
