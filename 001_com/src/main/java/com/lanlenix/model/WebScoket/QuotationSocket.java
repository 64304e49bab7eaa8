package com.lanlenix.model.WebScoket;

/**
 * Socket message: a quotation push (its listeners take it; none reads a field yet).
 */
public class QuotationSocket {
}
