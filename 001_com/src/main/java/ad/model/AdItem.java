package ad.model;

/** One ad of an AdResponse: what it shows, where it leads, and how long it stays valid (ms). */
public class AdItem {

    public String id;
    public String title;
    public String imageUrl;
    public String target;
    public String packageName;
    public long validDuration;
    public long loadTime;

    public String getPackageName() {
        return packageName;
    }

    public String getTarget() {
        return target;
    }

    public long getValidDuration() {
        return validDuration;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }
}
