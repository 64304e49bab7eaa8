/*
 * Pairs an image url with a label for a save request.
 */
package com.lanlenix.model.jsData;

public class SaveImg {
    public String url;
    public String label;
}
