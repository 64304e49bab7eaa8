/*
 * A mutable record that pairs two items, each with an id and a name, under a Long id. The full
 * constructor fills all five fields, and the getters and setters read or replace one field at a
 * time.
 */
package com.lanlenix.model.found.price_tool;

public class PriceToolDataBean {
    /**
     * This field is public and also reached through getId and setId, so code can change it without
     * going through the setter.
     */
    public Long id;

    private String oneId;

    private String twoId;

    private String oneName;

    private String twoName;

    /**
     * Stores each argument as given, with no null or empty checks.
     */
    public PriceToolDataBean(Long id, String oneId, String twoId, String oneName, String twoName) {
        this.id = id;
        this.oneId = oneId;
        this.twoId = twoId;
        this.oneName = oneName;
        this.twoName = twoName;
    }

    public Long getId() {
        return this.id;
    }

    public String getOneId() {
        return this.oneId;
    }

    public String getOneName() {
        return this.oneName;
    }

    public String getTwoId() {
        return this.twoId;
    }

    public String getTwoName() {
        return this.twoName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOneId(String oneId) {
        this.oneId = oneId;
    }

    public void setOneName(String oneName) {
        this.oneName = oneName;
    }

    public void setTwoId(String twoId) {
        this.twoId = twoId;
    }

    public void setTwoName(String twoName) {
        this.twoName = twoName;
    }

    /**
     * Leaves id and all four string fields null.
     */
    public PriceToolDataBean() {
    }



}
