package com.lanlenix.quote.listener;

/** Set on the quote detail containers (QuotationDetailsContronBaseFragment.setEventListener); no caller reads it yet. */
public interface QuoteEventListener {
}
