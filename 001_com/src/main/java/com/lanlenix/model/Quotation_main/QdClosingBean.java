/*
 * Holds a paged response whose tick_map groups tick items under string keys; the items sort by
 * update_time, read as an HH:mm:ss time of day.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

import java.util.Date;
import java.util.List;
import java.util.Map;

import datetime.DateUtils;

public class QdClosingBean extends BaseEntity{

	public QdClosingBeanData data;
	
	public class QdClosingBeanData{
		public Map<String, List<QdClosingBeanItem>> tick_map;
		public int page;
		public int size;
	}
	
	public class QdClosingBeanItem implements Comparable<QdClosingBeanItem>{
		public int position_count;
		public int lot_count;
		public String instrument_id;
		public float last_price;
		public int lot_up_down;
		public String update_time;
		public String position_status;
		
		@Override
		public int compareTo(QdClosingBeanItem another) {
			Date thisTime = DateUtils.parseDateWithPattern("HH:mm:ss", this.update_time);
			Date anotherTime = DateUtils.parseDateWithPattern("HH:mm:ss", another.update_time);
			// Orders items by the millisecond gap between the two parsed times; a positive result
			// places this item after the other.
			return (int) (thisTime.getTime() - anotherTime.getTime());
		}
	}
}
