/*
 * Response base with a code and a message; success means code 0, and toString gives Gson JSON.
 */
package com.lanlenix.model;

import com.google.gson.Gson;

public class BaseModel {

    public int code;

    public String msg;

    public boolean success() {
        return code == 0;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
