/*
 * Opens a Twitter profile or a Facebook page in the installed app when possible, and falls back to
 * the web page otherwise.
 */
package com.lanlenix.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class SocialMediaUtil {
    /*open twitter page  in twitter application*/
    public static void openTwitterAcount(Activity ctx, String twitterid) {
        try
        {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name="+twitterid)));
        }
        catch (Exception e)
        {
            IntentUtils.openBrowser(ctx, "https://twitter.com/"+twitterid);
        }
    }
    /*open facebook page*/
    public static void openFacebookAccount(Activity ctx,String pageName){
        String urlTofind="";
        PackageManager packageManager=ctx.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo("com.facebook.katana", 0);
            int versionCode = info.versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                urlTofind = "fb://facewebmodal/f?href=" + "https://www.facebook.com/" + pageName;
            } else { //older versions of fb app
                if(versionCode==1)
                {
                    urlTofind="https://www.facebook.com/"+pageName;
                }
                else
                {
                    urlTofind = "fb://page/" + pageName;
                }
            }
        }
        catch (Exception e) {
            urlTofind= "https://www.facebook.com/"+pageName; //normal web url
        }
        // A failure to start any activity is swallowed, so the call can end with nothing opened
        // and no error reported.
        try {
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
            facebookIntent.setData(Uri.parse(urlTofind));
            ctx.startActivity(facebookIntent);
        } catch (Exception e) {
        }
    }
}
