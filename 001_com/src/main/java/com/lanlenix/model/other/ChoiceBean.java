package com.lanlenix.model.other;

/**
 * One choice of a wheel picker: the id sent to the server and the name shown.
 */
public class ChoiceBean implements WvBaseModel {
    public int id;
    public String name;

    public ChoiceBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
