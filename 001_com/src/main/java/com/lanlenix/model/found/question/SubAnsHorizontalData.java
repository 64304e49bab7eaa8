package com.lanlenix.model.found.question;

/**
 * An expert in the horizontal strip of experts: name, avatar and id.
 */
public class SubAnsHorizontalData {
    private final String name;
    private final String image;
    private final boolean selected;
    public final int id;

    public SubAnsHorizontalData(String name, String image, boolean selected, int id) {
        this.name = name;
        this.image = image;
        this.selected = selected;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getId() {
        return id;
    }
}
