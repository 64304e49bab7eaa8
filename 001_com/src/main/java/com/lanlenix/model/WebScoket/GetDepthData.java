package com.lanlenix.model.WebScoket;

/**
 * Socket message: a market depth push (its listeners take it; none reads a field yet).
 */
public class GetDepthData {
}
