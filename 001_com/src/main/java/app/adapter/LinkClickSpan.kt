/*
 * A clickable text span that draws link text in a fixed color and, on tap, routes the URL. Links
 * containing "smm.cn" open in-app news screens using the last path segment as an id. Every other
 * link opens WebVIewActivityIn with the URL and the span text as extras.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.luck.picture.lib.R
import com.lanlenix.information.activity.BlockNewsInfoActivity
import com.lanlenix.information.activity.InfoDetailActivity
import com.lanlenix.information.activity.WebVIewActivityIn
import com.lanlenix.utils.AnalyticsTracker

class LinkClickSpan(context: Context, url: String, text: String, newsId: String) : ClickableSpan() {

    var url = url
    var text = text
    /**
     * Overwritten on each click of an "smm.cn" link, so the value passed to the constructor is
     * replaced there.
     */
    var newsId = newsId
    var context = context

    override fun updateDrawState(ds: TextPaint) {
        // super is not called, so only this color is applied and the default link underline is not
        // set.
        ds.color = context.resources.getColor(R.color.blue)
    }

    override fun onClick(widget: View) {
        // "news.smm.cn" also contains "smm.cn", so the inner check picks the news detail screen
        // over the block screen.
        if (url.contains("smm.cn")) {
            if (url.contains("news.smm.cn")) {
                // The last path segment, without query string or trailing slash, is the id;
                // a non-numeric or empty segment opens nothing.
                newsId = url.substringBefore("?").trimEnd('/').split("/").last()
                // Tracked before the id check, so the event is logged even when nothing opens.
                AnalyticsTracker.getInstance().trackEvent("资讯", "分享", "")
                newsId.toLongOrNull()?.let { InfoDetailActivity.start(context, it) }
            } else {
                newsId = url.substringBefore("?").trimEnd('/').split("/").last()
                AnalyticsTracker.getInstance().trackEvent("资讯", "分享", "")
                BlockNewsInfoActivity.startActivity2(context, 0.toLong(), newsId)
            }
        } else {
            // Any URL without "smm.cn" reaches this branch, and the extras use the keys "wvUrl"
            // and "text".
            val intent = Intent(context, WebVIewActivityIn::class.java)
            intent.putExtra("wvUrl", url)
            intent.putExtra("text", text)
            context.startActivity(intent)
        }
    }
}
