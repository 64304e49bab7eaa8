/*
 * One batch of news items plus an integer total, starting empty.
 */
package com.lanlenix.model.news

import java.util.ArrayList

class NewsInfo {

    var total: Int = 0

    var news_list = ArrayList<NewsItem>()
}
