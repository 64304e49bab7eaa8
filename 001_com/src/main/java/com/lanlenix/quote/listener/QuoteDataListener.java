package com.lanlenix.quote.listener;

/** Set on the quote detail containers (QuotationDetailsContronBaseFragment.setDataListener); no caller reads it yet. */
public interface QuoteDataListener {
}
