package com.lanlenix.model.other;

/**
 * 类说明 跳转链接属性
 */
public class JumpUrlJson {
    //pc/h5链接
    public String web_url;
    /**
     * web_url and app_url stay null when absent; tp_id below starts as an empty string instead.
     */
    public String app_url;
    //tp服务id
    public String tp_id = "";
}
