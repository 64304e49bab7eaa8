package product;

/**
 * Kind of an ordered product. Product contents "1", "2" and "3" are the old information (资讯)
 * memberships; every other content is a service.
 */
public class ProductUtils {
    public static boolean isService(String appName, String productContext) {
        return !("1".equals(productContext) || "2".equals(productContext) || "3".equals(productContext));
    }
}
