package com.lanlenix.model.WebScoket;

/**
 * Socket message: the futures markets push (its listeners take it; none reads a field yet).
 */
public class FuturesMarketsData {
}
