package com.lanlenix.model.WebScoket;

/**
 * Socket message: the current markets push (its listeners take it; none reads a field yet).
 */
public class CurrentMarketsData {
}
