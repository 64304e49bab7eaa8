/*
 * Names the two placements an ad can be loaded for: a notification and a float.
 */
package ad.type;

public enum AdType {
    NOTIFICATION, FLOAT
}
