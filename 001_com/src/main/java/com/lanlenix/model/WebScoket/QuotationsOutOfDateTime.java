package com.lanlenix.model.WebScoket;

/**
 * Socket message: the push that a product's quotations are out of date (its listeners take it; none reads a field yet).
 */
public class QuotationsOutOfDateTime {
}
