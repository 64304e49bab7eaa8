/*
 * Builds a client-to-server socket message. The constructor sets only the command, and setData
 * attaches an optional payload naming a data type, an instrument and a focus flag.
 */
package com.lanlenix.model.WebScoket;

public class WebScoket_CToS {
    public String cmd;
    public WebScoket_CToS_Data data;

    public WebScoket_CToS(String cmd) {
        this.cmd = cmd;
    }

    public void setData(WebScoket_CToS_Data data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance has to be created through an outer message
     * instance.
     */
    public class WebScoket_CToS_Data {
        public String data_type;
        public String instrument;
        public boolean is_focus;

        public WebScoket_CToS_Data(String data_type, String instrument, boolean is_focus) {
            this.data_type = data_type;
            this.instrument = instrument;
            this.is_focus = is_focus;
        }

    }
}
