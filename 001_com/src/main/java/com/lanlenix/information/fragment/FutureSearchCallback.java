package com.lanlenix.information.fragment;

/**
 * The futures-category quote search answers like the instrument search.
 */
class FutureSearchCallback extends FutureQuoteCallback {

    FutureSearchCallback(RelatedFutureQuoFragment fragment) {
        super(fragment);
    }
}
