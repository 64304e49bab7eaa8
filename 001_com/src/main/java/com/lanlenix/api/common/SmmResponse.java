package com.lanlenix.api.common;

/**
 * Reply of the calls that return no data: success is the HTTP status alone.
 */
public class SmmResponse {
}
