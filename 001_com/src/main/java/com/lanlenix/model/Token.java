/*
 * Persisted model with a token string, an account error count and an error limit.
 */
package com.lanlenix.model;

public class Token extends CommonEntity {

    public String token;
    public int account_error_count;
    public int error_limit;

}
