package com.lanlenix.api;

/**
 * The quote requests of NetworkRequest under the name some quote screens use.
 */
public class QuotationApi extends NetworkRequest {
}
