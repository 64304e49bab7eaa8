/*
 * A clickable image view whose picture is chosen by a server response for a window key, plus the
 * shared request code that fetches those responses. Callers chain bind(), then one or more map()
 * calls, an optional callback(), and finally build(). build() answers from the static cache when
 * it holds the key. Otherwise it posts the collected maps through update(), whose b_2 handler
 * receives the callback and the key. display() loads the chosen image at the view's size and
 * installs a click listener for it.
 */
package cn.veltelio.marketing.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.veltelio.MWConfiguration;
import cn.veltelio.common.http.Request;
import cn.veltelio.common.http.k;
import cn.veltelio.common.http.v;
import cn.veltelio.common.util.j;
import cn.veltelio.common.util.m;
import cn.veltelio.common.util.n;
import cn.veltelio.common.util.p;
import cn.veltelio.marketing.dynamic.domain.DynamicResponse;
import cn.veltelio.marketing.dynamic.domain.MWDynamicData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MWDynamicView extends ImageView {

    /**
     * Shared by every instance, and looked up by the bind key in build().
     */
    static j<String, DynamicResponse.Dynamic> cache = new j<>(100);
    private String bindKey;
    private List<Map> maps = new ArrayList<>();
    private MWDynamicCallback callback;

    public MWDynamicView(Context context) {
        super(context);
    }

    public MWDynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * getWidth() and getHeight() are 0 if this runs before the view is laid out, so in that case
     * the image request receives zeros as its size.
     */
    final void display(final MWDynamicData result) {

        setOnClickListener(new d_2(MWDynamicView.this, result));

        String url = result.getImageUrl();

        cn.veltelio.common.c.a_2.b("The Url of MWImageView with key:" + result.getWindowKey() + "is:" + url);

        e imageListener = new e(MWDynamicView.this, result);

        k.a(getContext().getApplicationContext()).b().a(url, imageListener, getWidth(), getHeight());
    }

    /**
     * Each map becomes one JSON object in the dmw array, next to the app, user and device fields;
     * uid is added only when it is non-empty. When m.a(params) is true, nothing is sent. A
     * JSONException is only printed, and the request still goes out with the fields added before
     * it.
     */
    static void update(List<Map> params, String bindKey, final MWDynamicCallback callback) {

        if (m.a(params)) {
            return;
        }

        JSONObject data = new JSONObject();
        JSONArray dmw = new JSONArray();

        n spUtil = n.a();

        try {

            // 服务端通用字段
            data.put("ak", p.c());
            data.put("av", cn.veltelio.common.util.c_2.h(MWConfiguration.getContext()));
            data.put("sv", "4.0.170606");

            for (Map map : params) {
                dmw.put(new JSONObject(map));
            }

            data.put("dmw", dmw);

            // 用户相关
            if (!TextUtils.isEmpty(spUtil.d())) {
                data.put("uid", spUtil.d());
            }

            // 设备相关
            data.put("fp", cn.veltelio.common.util.c_2.b(MWConfiguration.getContext()));
            data.put("d", cn.veltelio.common.util.c_2.d(MWConfiguration.getContext()));
            data.put("os", cn.veltelio.common.util.c_2.a());
            data.put("osv", cn.veltelio.common.util.c_2.e());
            data.put("sr", cn.veltelio.common.util.c_2.e(MWConfiguration.getContext()));
            data.put("re", spUtil.A());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        v request = new v(Request.HttpMethod.POST, "https://stats.mlinks.cc/marketing/dmw", new b_2(callback, bindKey));
        request.a(data);

        request.d(1000);
        request.c(1000);
        request.b(0);

        k.a(MWConfiguration.getContext()).a(request);
    }

    public MWDynamicView bind(String windowKey) {
        bindKey = windowKey;
        return this;
    }

    /**
     * Writes the bind key into the caller's own map under k, so that map is changed. maps is only
     * appended to, so repeated calls keep the earlier entries.
     */
    public MWDynamicView map(Map<String, Object> map) {
        if (TextUtils.isEmpty(bindKey)) {
            throw new IllegalArgumentException("must call bind() before this");
        }
        map.put("k", bindKey);
        maps.add(map);
        return this;
    }

    /**
     * A null argument keeps whatever callback was set before.
     */
    public MWDynamicView callback(MWDynamicCallback callback) {
        if (callback != null) {
            this.callback = callback;
        }
        return this;
    }

    public MWDynamicView build() {

        if (TextUtils.isEmpty(bindKey) || cache == null || maps.size() == 0) {
            throw new IllegalArgumentException("bind() and map() must not be called before this");
        }

        if (callback == null) {
            callback = new c_2(MWDynamicView.this);
        }

        // On a hit, the callback's success runs at once on the calling thread with a fresh
        // MWDynamicData, and no request is made.
        if (cache.a(bindKey) != null) {

            final MWDynamicData result = new MWDynamicData(cache.a(bindKey));
            callback.success(result);

        } else {

            update(maps, bindKey, callback);
        }

        return this;
    }
}
