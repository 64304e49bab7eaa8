/*
 * Holds the command and token sent to open a quotation socket session.
 */
package com.lanlenix.model.WebScoket;

public class WebScoketQuotationLogin {
    public String cmd;
    public String token;

    public WebScoketQuotationLogin(String cmd, String token) {
        this.cmd = cmd;
        this.token = token;
    }
}
