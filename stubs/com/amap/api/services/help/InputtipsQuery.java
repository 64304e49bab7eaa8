// Stand-in for the AMap search SDK (com.amap.api.services.help, not served).
package com.amap.api.services.help;

public class InputtipsQuery {
    public final String keyword;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
    }

    public void setCityLimit(boolean limit) {
    }
}
