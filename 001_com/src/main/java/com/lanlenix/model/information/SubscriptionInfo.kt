/*
 * Holds a mutable list of Report entries, empty unless one is supplied.
 */
package com.lanlenix.model.information

import java.util.ArrayList

class SubscriptionInfo(var report_list: ArrayList<Report> = ArrayList())
