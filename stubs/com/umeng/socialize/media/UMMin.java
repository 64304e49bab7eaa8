// Stand-in for the social SDK's mini-program share item.
package com.umeng.socialize.media;

public class UMMin extends UMWeb {
    public String path, userName;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
