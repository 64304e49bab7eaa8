/*
 * Fetches native notification and floating ads from a remote endpoint, caches them per placement,
 * and reports the outcome to an AdCallback through runnables posted on the main thread. Each load
 * method first waits briefly for SDK initialization, takes the request URL from the license
 * features or a built-in template, fills and encodes the query, posts it, then decodes and parses
 * the reply. Items from a good reply are stamped with the current time, re-encoded into
 * CacheStore, and read back through getValidCachedAd, so only unexpired items reach the caller. At
 * each failure point a handle* helper hands over the still-valid cached ad if there is one, or
 * else posts a failure runnable. The load methods run on the calling thread and are synchronized
 * on the loader instance.
 */
package ad.loader;

import android.content.Context;
import android.os.Handler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ad.common.AdValidator;
import ad.common.CacheStore;
import ad.common.EventData;
import ad.common.RequestParams;
import ad.common.SdkLogger;
import ad.common.SdkState;
import ad.executor.ExecutorHolder;
import ad.model.AdItem;
import ad.model.AdResponse;

public class AdLoader {

    public static HashSet pendingKeys = new HashSet();

    /**
     * Application context, so the long-lived singleton does not hold on to the caller's Activity
     * or Service.
     */
    public Context context;
    /**
     * Bound to the main looper; every callback runnable is posted here, so AdCallback methods run
     * on the main thread whichever thread called the load.
     */
    public Handler mainHandler;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built loader.
     */
    public static volatile AdLoader instance;

    public AdLoader(Context context) {
        this.context = context.getApplicationContext();
        this.mainHandler = new Handler(this.context.getMainLooper());
    }

    /**
     * The first null check skips the lock once the instance exists, and the second stops two
     * threads that both saw null from each building one; once an instance exists, later context
     * arguments are ignored.
     */
    public static AdLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (AdLoader.class) {
                if (instance == null) {
                    instance = new AdLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reads the encoded cache string for the placement, decodes and parses it, and drops null or
     * expired items. It returns the response holding the remaining items, or null at any empty
     * step. The filtered list is only returned and is not written back to CacheStore.
     */
    public final AdResponse getValidCachedAd(String placement) {
        LicenseManager licenseManager = LicenseManager.getInstance(this.context);
        // The license is reloaded when it is not valid, so the feature settings used for expiry
        // below come from a loaded license.
        if (!licenseManager.isValid()) {
            licenseManager.loadLicense();
        }
        LicenseInfo license = licenseManager.getLicense();
        LicenseFeatures features = licenseManager.getFeatures();
        String cachedStr = null;
        // Matching ignores case, so "native_float" selects the float cache too; any other
        // placement leaves cachedStr null.
        if ("NATIVE_NOTIFICATION".equalsIgnoreCase(placement)) {
            cachedStr = CacheStore.getInstance(this.context).getNotificationCache();
            SdkLogger.debug();
        } else if ("NATIVE_FLOAT".equalsIgnoreCase(placement)) {
            cachedStr = CacheStore.getInstance(this.context).getFloatCache();
            SdkLogger.debug();
        }
        if (AdResponse.isEmpty(cachedStr)) {
            return null;
        }
        String cachedJson = AdResponse.decode(cachedStr);
        SdkLogger.debug();
        if (AdResponse.isEmpty(cachedJson)) {
            return null;
        }
        AdResponse old = AdResponse.parse(cachedJson);
        if (old == null) {
            return null;
        }
        List items = old.getItems();
        if (items == null) {
            return null;
        }
        // Remove entries that are null or no longer valid
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            AdItem item = (AdItem) iterator.next();
            if (item != null) {
                long loadTime = item.getLoadTime();
                long validDuration = item.getValidDuration();
                String packageName = item.getPackageName();
                String target = item.getTarget();
                // An item is dropped for this reason only when it names a package that is not
                // installed and also has a non-null target; a null package name or a null target
                // keeps it.
                boolean ok = packageName == null || AdValidator.isAppInstalled(this.context, packageName) || target == null;
                // The license-wide cache duration applies only when both features and license are
                // present, e.g. loadTime 1,000,000 ms with cacheDuration 300,000 drops the item
                // once the clock passes 1,300,000.
                if (ok && features != null && license != null && features.getCacheDuration() + loadTime < System.currentTimeMillis()) {
                    ok = false;
                }
                // The item's own lifetime is checked too, e.g. loadTime 1,000,000 and
                // validDuration 60,000 expire after 1,060,000; whichever limit comes first removes
                // it.
                if (ok && validDuration + loadTime < System.currentTimeMillis()) {
                    ok = false;
                }
                if (!ok) {
                    // Removal goes through the iterator, because removing from the list directly
                    // during this loop would throw ConcurrentModificationException.
                    iterator.remove();
                }
            } else {
                iterator.remove();
            }
        }
        items.size();
        SdkLogger.debug();
        // An empty survivor list yields null, so callers treat a fully expired cache the same as
        // no cache.
        if (items.size() > 0) {
            old.setItems(items);
            return old;
        } else {
            return null;
        }
    }

    /**
     * Returns at once; SdkState.init runs later on the shared executor through InitTaskRunnable,
     * and waitForInit polls for its result.
     */
    public final void initInBackground(Context context, String packageKey) {
        ExecutorHolder.getInstance();
        ExecutorHolder.getExecutor().execute(new InitTaskRunnable(this, context, packageKey));
    }

    /**
     * Synchronized together with loadNativeFloat, so one loader runs a single request at a time.
     * The outcome arrives only through the callback, posted to the main thread.
     */
    public final synchronized void loadNativeNotification(String placementId, AdCallback callback) {
        // The wait is capped at about 100 ms, so the request goes ahead even when initialization
        // has not finished.
        waitForInit(placementId);
        AdResponse.trackRequest(this.context, "NATIVE_NOTIFICATION", placementId, false);
        LicenseManager licenseManager = LicenseManager.getInstance(this.context);
        if (!licenseManager.isValid()) {
            licenseManager.loadLicense();
        }
        LicenseFeatures features = licenseManager.getFeatures();
        String url = null;
        // A license URL is used only when it is non-empty and starts with "http"; otherwise the
        // built-in template below applies.
        if (features != null && !AdResponse.isEmpty(features.getRequestUrl())) {
            String feTempUrl = features.getRequestUrl();
            if (feTempUrl.startsWith("http")) {
                url = feTempUrl;
            }
        }
        if (AdResponse.isEmpty(url)) {
            url = "http://sdk.service.example/v1/api/sdk/ad/p?appId=__APPID__&packageName=__PACKAGENAME__&installTime=__INSTALLTIME__&updateTime=__UPDATETIME__&nowTime=__NOWTIME__&appVersion=__APPVERSION__&appVersionCode=__APPVERSIONCODE__&sdkVersion=__SDKVERSION__&OAID=__OAID__&GAID=__GAID__&sdkUID=__SDKUID__&SDKUIDORIG=__SDKUIDORIG__&adVertisingId=__ADVERTISINGID__&idfa=__IDFA__&idfv=__IDFV__&os=__OS__&platform=__PLATFORM__&devType=__DEVTYPE__&brand=__BRAND__&model=__MODEL__&resolution=__RESOLUTION__&screenSize=__SCREENSIZE__&language=__LANGUAGE__&density=__DENSITY__&root=__ROOT__&net=__NET__&isp=__ISP__&battery=__BATTERY__&developerMode=__DEVELOPERMODE__&configVersion=__CONFIGVERSION__&heartbeatVersion=__CONFIGURATORCONFIGVERSION__&eventVersion=__MESSENGERCONFIGVERSION__&rankId=__MANAGERCONFIGVERSION__&sessionID=__SESSIONID__&eventID=__EVENTID__&eventCode=__EVENTCODE__&uploadtime=__UPLOADTIME__&eventTime=__EVENTTIME__&adType=__ADTYPE__&reserveTime=__RESERVETIME__&adxID=__ADXID__&adPositionId=__ADPOSITIONID__&errInfo=__ERRINFO__&extra=__EXTRA__&platformAppId=__PLATFORMAPPID__&platformSpaceId=__PLATFORMPACEID__&buyerId=__BUYERID__&buyerAppId=__BUYERAPPID__&buyerSpaceId=__BUYERSPACEID__&appStart=__APPSTART__&appInit=__APPSDKINIT__&appSplashRequest=__APPSPLASHREQUEST__&forwardId=__FORWARDID__&parentForwardId=__PARENTFORWARDID__&forwardLevel=__FORWARDLEVEL__&spaceId=__SPACEID__";
            // Both branches check for "?", because the URL is split there next and a URL without
            // it could not be divided into base and query.
            if (handleInvalidUrl("NATIVE_NOTIFICATION", url, callback)) return;
        } else if (handleInvalidUrl("NATIVE_NOTIFICATION", url, callback)) {
            return;
        }
        int qIdx = url.indexOf("?");
        String baseUrl = url.substring(0, qIdx);
        String queryString = url.substring(qIdx + 1);
        // Carries the placement name, AdType.NOTIFICATION and the placement id into fillQuery; the
        // float path passes null for the type.
        RequestParams params = new RequestParams(null, null, null, null, null, null, "NATIVE_NOTIFICATION", null, ad.type.AdType.NOTIFICATION, placementId);
        String response = AdResponse.fillQuery(this.context, queryString, null, params);
        if (handleEmptyResponse("NATIVE_NOTIFICATION", response, callback)) return;
        // The request body is passed through AdResponse.encode, and the server's data and the
        // cache both go through the matching AdResponse.decode.
        String body = AdResponse.encode(response);
        if (handleEmptyBody("NATIVE_NOTIFICATION", body, callback)) return;
        String resultJson = AdResponse.post(baseUrl, body.getBytes());
        SdkLogger.info();
        // A null reply reports failure without trying the cache; NoAdCallbackRunnable also
        // tolerates a null callback.
        if (resultJson == null) {
            this.mainHandler.post(new NoAdCallbackRunnable(this, callback));
            return;
        }
        try {
            JSONObject json = new JSONObject(resultJson);
            // optInt returns 0 when "code" is missing, so a reply without a code goes down the
            // handleHttpError path like any code other than 200.
            int code = json.optInt("code");
            if (handleHttpError("NATIVE_NOTIFICATION", code, callback)) return;
            if (handleMissingData("NATIVE_NOTIFICATION", json, callback)) return;
            // Success is tracked only after code 200 and a present "data" key, before the data
            // itself is checked for emptiness.
            AdResponse.trackSuccess(this.context, "NATIVE_NOTIFICATION", placementId, false);
            String data = json.optString("data");
            if (handleEmptyData("NATIVE_NOTIFICATION", data, callback)) return;
            String readyJson = AdResponse.decode(data);
            SdkLogger.info();
            if (handleEmptyResult("NATIVE_NOTIFICATION", readyJson, callback)) return;
            AdResponse resp = AdResponse.parse(readyJson);
            AdResponse.toJson(resp);
            SdkLogger.info();
            if (handleNullAd("NATIVE_NOTIFICATION", resp, callback)) return;
            List items = resp.getItems();
            if (items != null) {
                for (int i = 0; i < items.size(); ++i) {
                    AdItem item = (AdItem) items.get(i);
                    if (item != null) {
                        // Each item is stamped with the current clock, so getValidCachedAd
                        // measures both expiry limits from this fetch.
                        item.setLoadTime(System.currentTimeMillis());
                    }
                }
            }
            // Serialized again after stamping, so the cached copy keeps the new load times.
            String resultStr = AdResponse.toJson(resp);
            SdkLogger.info();
            if (!AdResponse.isEmpty(resultStr)) {
                String respStr = AdResponse.encode(resultStr);
                if (!AdResponse.isEmpty(respStr)) {
                    CacheStore.getInstance(this.context).putNotificationCache(respStr);
                }
            }
            // The result is read back from the cache rather than taken from resp, so fresh ads
            // pass the same install and expiry filter. If the cache write was skipped, the caller
            // gets whatever valid older cache remains, or NoValidAdRunnable.
            AdResponse valid = this.getValidCachedAd("NATIVE_NOTIFICATION");
            AdResponse.toJson(valid);
            SdkLogger.info();
            if (valid != null) {
                this.mainHandler.post(new LoadedCallbackRunnable(this, callback, valid));
            } else {
                this.mainHandler.post(new NoValidAdRunnable(this, callback));
            }
        } catch (JSONException e) {
            AdResponse.trackFailure(this.context, "NATIVE_NOTIFICATION", placementId, false);
            this.mainHandler.post(new NoAdCallbackRunnable(this, callback));
        } catch (Exception e) {
            AdResponse.trackFailure(this.context, "NATIVE_NOTIFICATION", placementId, false);
            this.mainHandler.post(new NoAdCallbackRunnable(this, callback));
        }
    }

    /**
     * The event is recorded on the calling thread through SdkState, then sent by
     * EventReportRunnable on the executor.
     */
    public final void reportEvent(String type, EventData data) {
        SdkState.recordEvent(type, data);
        ExecutorHolder.getInstance();
        ExecutorHolder.getExecutor().execute(new EventReportRunnable(this, type, data));
    }

    /**
     * Each handle* helper follows the same pattern: it returns true when the load must stop. It
     * prefers to deliver a valid cached ad via onAdLoaded and otherwise posts a failure. With a
     * null callback it returns false, so the load carries on.
     */
    public final boolean handleHttpError(String placement, int code, AdCallback callback) {
        if (code != 200) {
            AdResponse cached = getValidCachedAd(placement);
            if (cached != null && callback != null) {
                mainHandler.post(new CachedCallbackRunnable(this, callback, cached));
                return true;
            }
            if (callback != null) {
                mainHandler.post(new ErrorCodeCallbackRunnable(this, callback, code));
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the other helpers, this returns true even when the callback is null, because the load
     * cannot continue without "?" in the URL.
     */
    public final boolean handleInvalidUrl(String placement, String url, AdCallback callback) {
        if (!url.contains("?")) {
            AdResponse cached = getValidCachedAd(placement);
            if (cached != null && callback != null) {
                mainHandler.post(new InvalidUrlCachedRunnable(this, callback, cached));
                return true;
            }
            if (callback != null) {
                mainHandler.post(new NewFutureListBinding(this, callback));
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * Checks only that the "data" key exists; a present but empty value is left to
     * handleEmptyData.
     */
    public final boolean handleMissingData(String placement, JSONObject json, AdCallback callback) {
        if (!json.has("data")) {
            AdResponse cached = getValidCachedAd(placement);
            if (cached != null && callback != null) {
                mainHandler.post(new ValidAdCallbackRunnable(this, callback, cached));
                return true;
            }
            if (callback != null) {
                mainHandler.post(new MissingDataCallbackRunnable(this, callback));
                return true;
            }
        }
        return false;
    }

    /**
     * Covers AdResponse.parse returning null for the decoded reply.
     */
    public final boolean handleNullAd(String placement, AdResponse ad, AdCallback callback) {
        if (ad == null) {
            AdResponse cached = getValidCachedAd(placement);
            if (cached != null && callback != null) {
                mainHandler.post(new NullAdCallbackRunnable(this, callback, cached));
                return true;
            }
            if (callback != null) {
                mainHandler.post(new NullAdFallbackRunnable(this, callback));
                return true;
            }
        }
        return false;
    }

    /**
     * Covers a "data" value that optString returns as empty.
     */
    public final boolean handleEmptyData(String placement, String data, AdCallback callback) {
        if (AdResponse.isEmpty(data)) {
            AdResponse cached = getValidCachedAd(placement);
            if (cached != null && callback != null) {
                mainHandler.post(new ReadyAdCallbackRunnable(this, callback, cached));
                return true;
            }
            if (callback != null) {
                mainHandler.post(new NullDataCallbackRunnable(this, callback));
                return true;
            }
        }
        return false;
    }

    /**
     * Covers data that decodes to an empty result.
     */
    public final boolean handleEmptyResult(String placement, String result, AdCallback callback) {
        if (AdResponse.isEmpty(result)) {
            AdResponse cached = getValidCachedAd(placement);
            if (cached != null && callback != null) {
                mainHandler.post(new CacheHitCallbackRunnable(this, callback, cached));
                return true;
            }
            if (callback != null) {
                mainHandler.post(new NoResultCallbackRunnable(this, callback));
                return true;
            }
        }
        return false;
    }

    /**
     * Covers fillQuery producing an empty query string before anything is sent.
     */
    public final boolean handleEmptyResponse(String placement, String response, AdCallback callback) {
        if (AdResponse.isEmpty(response)) {
            AdResponse cached = getValidCachedAd(placement);
            if (cached != null && callback != null) {
                mainHandler.post(new EmptyResponseCachedRunnable(this, callback, cached));
                return true;
            }
            if (callback != null) {
                mainHandler.post(new ErrorCallbackRunnable(this, callback));
                return true;
            }
        }
        return false;
    }

    /**
     * Covers encode producing an empty body before anything is sent.
     */
    public final boolean handleEmptyBody(String placement, String body, AdCallback callback) {
        if (AdResponse.isEmpty(body)) {
            AdResponse cached = getValidCachedAd(placement);
            if (cached != null && callback != null) {
                mainHandler.post(new SuccessCallbackRunnable(this, callback, cached));
                return true;
            }
            if (callback != null) {
                mainHandler.post(new EmptyCallbackRunnable(this, callback));
                return true;
            }
        }
        return false;
    }

    // Starts initialization if needed and waits for it for up to about 100 ms
    public final void waitForInit(String packageKey) {
        if (!SdkState.isInitialized(packageKey)) {
            // Initialization uses the context held by ContextHolder, not this loader's application
            // context.
            Context context = ad.app.ContextHolder.getContext();
            this.initInBackground(context, packageKey);
            int currentWaitInitTime = 0;
            // Polls every 5 ms, so after 20 completed sleeps the counter reaches 100 and the loop
            // ends even if initialization is still pending.
            while (!SdkState.isInitialized(packageKey) && currentWaitInitTime < 100) {
                SdkState.log("currentWaitInitTime = " + currentWaitInitTime);
                try {
                    Thread.sleep(5L);
                    currentWaitInitTime += 5;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Mirrors loadNativeNotification, with the float cache, a null ad type and the Float* result
     * runnables.
     */
    public final synchronized void loadNativeFloat(String placementId, AdCallback callback) {
        waitForInit(placementId);
        AdResponse.trackRequest(this.context, "NATIVE_FLOAT", placementId, false);
        LicenseManager licenseManager = LicenseManager.getInstance(this.context);
        if (!licenseManager.isValid()) {
            licenseManager.loadLicense();
        }
        LicenseFeatures features = licenseManager.getFeatures();
        String url = null;
        if (features != null && !AdResponse.isEmpty(features.getRequestUrl())) {
            String feTempUrl = features.getRequestUrl();
            if (feTempUrl.startsWith("http")) {
                url = feTempUrl;
            }
        }
        if (AdResponse.isEmpty(url)) {
            url = "http://sdk.service.example/v1/api/sdk/ad/p?appId=__APPID__&packageName=__PACKAGENAME__&installTime=__INSTALLTIME__&updateTime=__UPDATETIME__&nowTime=__NOWTIME__&appVersion=__APPVERSION__&appVersionCode=__APPVERSIONCODE__&sdkVersion=__SDKVERSION__&OAID=__OAID__&GAID=__GAID__&sdkUID=__SDKUID__&SDKUIDORIG=__SDKUIDORIG__&adVertisingId=__ADVERTISINGID__&idfa=__IDFA__&idfv=__IDFV__&os=__OS__&platform=__PLATFORM__&devType=__DEVTYPE__&brand=__BRAND__&model=__MODEL__&resolution=__RESOLUTION__&screenSize=__SCREENSIZE__&language=__LANGUAGE__&density=__DENSITY__&root=__ROOT__&net=__NET__&isp=__ISP__&battery=__BATTERY__&developerMode=__DEVELOPERMODE__&configVersion=__CONFIGVERSION__&heartbeatVersion=__CONFIGURATORCONFIGVERSION__&eventVersion=__MESSENGERCONFIGVERSION__&rankId=__MANAGERCONFIGVERSION__&sessionID=__SESSIONID__&eventID=__EVENTID__&eventCode=__EVENTCODE__&uploadtime=__UPLOADTIME__&eventTime=__EVENTTIME__&adType=__ADTYPE__&reserveTime=__RESERVETIME__&adxID=__ADXID__&adPositionId=__ADPOSITIONID__&errInfo=__ERRINFO__&extra=__EXTRA__&platformAppId=__PLATFORMAPPID__&platformSpaceId=__PLATFORMPACEID__&buyerId=__BUYERID__&buyerAppId=__BUYERAPPID__&buyerSpaceId=__BUYERSPACEID__&appStart=__APPSTART__&appInit=__APPSDKINIT__&appSplashRequest=__APPSPLASHREQUEST__&forwardId=__FORWARDID__&parentForwardId=__PARENTFORWARDID__&forwardLevel=__FORWARDLEVEL__&spaceId=__SPACEID__";
            if (handleInvalidUrl("NATIVE_FLOAT", url, callback)) return;
        } else if (handleInvalidUrl("NATIVE_FLOAT", url, callback)) {
            return;
        }
        int qIdx = url.indexOf("?");
        String baseUrl = url.substring(0, qIdx);
        String queryString = url.substring(qIdx + 1);
        // Unlike the notification request, no ad type is passed here.
        RequestParams params = new RequestParams(null, null, null, null, null, null, "NATIVE_FLOAT", null, null, placementId);
        String response = AdResponse.fillQuery(this.context, queryString, null, params);
        if (handleEmptyResponse("NATIVE_FLOAT", response, callback)) return;
        String body = AdResponse.encode(response);
        if (handleEmptyBody("NATIVE_FLOAT", body, callback)) return;
        String resultJson = AdResponse.post(baseUrl, body.getBytes());
        SdkLogger.info();
        if (resultJson == null) {
            // FloatNoResponseRunnable is also posted from both catch blocks below.
            this.mainHandler.post(new FloatNoResponseRunnable(this, callback));
            return;
        }
        try {
            JSONObject json = new JSONObject(resultJson);
            int code = json.optInt("code");
            if (handleHttpError("NATIVE_FLOAT", code, callback)) return;
            if (handleMissingData("NATIVE_FLOAT", json, callback)) return;
            AdResponse.trackSuccess(this.context, "NATIVE_FLOAT", placementId, false);
            String data = json.optString("data");
            if (handleEmptyData("NATIVE_FLOAT", data, callback)) return;
            String readyJson = AdResponse.decode(data);
            SdkLogger.info();
            if (handleEmptyResult("NATIVE_FLOAT", readyJson, callback)) return;
            AdResponse resp = AdResponse.parse(readyJson);
            AdResponse.toJson(resp);
            SdkLogger.info();
            if (handleNullAd("NATIVE_FLOAT", resp, callback)) return;
            List items = resp.getItems();
            if (items != null) {
                for (int i = 0; i < items.size(); ++i) {
                    AdItem item = (AdItem) items.get(i);
                    if (item != null) {
                        item.setLoadTime(System.currentTimeMillis());
                    }
                }
            }
            String resultStr = AdResponse.toJson(resp);
            SdkLogger.info();
            if (!AdResponse.isEmpty(resultStr)) {
                String respStr = AdResponse.encode(resultStr);
                if (!AdResponse.isEmpty(respStr)) {
                    // Writes the float cache slot, which getValidCachedAd("NATIVE_FLOAT") reads
                    // back just after.
                    CacheStore.getInstance(this.context).putFloatCache(respStr);
                }
            }
            AdResponse valid = this.getValidCachedAd("NATIVE_FLOAT");
            AdResponse.toJson(valid);
            SdkLogger.info();
            if (valid != null) {
                this.mainHandler.post(new FloatLoadedRunnable(this, callback, valid));
            } else {
                this.mainHandler.post(new FloatNoAdRunnable(this, callback));
            }
        } catch (JSONException e) {
            AdResponse.trackFailure(this.context, "NATIVE_FLOAT", placementId, false);
            this.mainHandler.post(new FloatNoResponseRunnable(this, callback));
        } catch (Exception e) {
            AdResponse.trackFailure(this.context, "NATIVE_FLOAT", placementId, false);
            this.mainHandler.post(new FloatNoResponseRunnable(this, callback));
        }
    }
}
