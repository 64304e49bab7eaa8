/*
 * Holds a list of trading places, each grouping its items; each item carries an id, a name and a
 * selection flag.
 */
package com.lanlenix.model.express;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class ExpressFutureList extends BaseEntity {
	public List<DataBean> data;

	public static class DataBean {
		public String trading_place;
		public List<ItemsBean> items;

		public static class ItemsBean {
			public String item_id;
			public String item_cn_name;
			public boolean isSelected;
		}
	}
}
