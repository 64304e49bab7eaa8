package ad.loader;

import ad.model.AdResponse;

/** What a caller of AdLoader is told: the ads loaded, or that none came. */
public interface AdCallback {

    void onAdLoaded(AdResponse ad);

    void onAdFailed();
}
