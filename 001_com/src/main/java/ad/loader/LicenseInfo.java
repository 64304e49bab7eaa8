package ad.loader;

/** The ad SDK's licence as loaded. */
public class LicenseInfo {

    public String appId;
}
