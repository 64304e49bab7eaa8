package com.lanlenix.model.price;

/**
 * One row of the spot watch list. Its callers use both property and get/set/is forms, so the
 * accessors are plain Java.
 */
public class SpotPriceInfo {
    private String name = "", desc = "", unit = "";
    /**
     * Prices are strings here, unlike the float fields of SpotCategoryPriceInfo.
     */
    private String average = "", change = "", changeRate = "", time = "", high = "", low = "";
    private String id = "", priceType = "";
    private boolean premium, steel;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public String getAverage() { return average; }
    public void setAverage(String average) { this.average = average; }
    public String getChange() { return change; }
    public void setChange(String change) { this.change = change; }
    public String getChangeRate() { return changeRate; }
    public void setChangeRate(String changeRate) { this.changeRate = changeRate; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getHigh() { return high; }
    public void setHigh(String high) { this.high = high; }
    public String getLow() { return low; }
    public void setLow(String low) { this.low = low; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPriceType() { return priceType; }
    public void setPriceType(String priceType) { this.priceType = priceType; }
    public boolean isPremium() { return premium; }
    public void setPremium(boolean premium) { this.premium = premium; }
    public boolean isSteel() { return steel; }
    public void setSteel(boolean steel) { this.steel = steel; }
}
