/*
 * Holds a company shop response under data, with nested banner and product entries. It turns the
 * raw numeric shop status and level codes into display text and an image resource id. Status codes
 * 0 to 3 map to the four labels in the field comment. Levels 100, 200 and 300 map to common, gold
 * and diamond tag images.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.R;
import com.lanlenix.model.BaseEntity;

import java.util.List;

public class CompanyShopInfo extends BaseEntity {

    public ShopInfo data;

    /**
     * ShopInfo, BannerUrl and Product are non-static inner classes, so each instance is bound to
     * an enclosing CompanyShopInfo.
     */
    public class ShopInfo {
        public String name;
        public int shop_status;         // 0:未开通, 1:已开通, 2:已关闭, 3:已过期
        public int shop_level;
        public int read_num;
        public List<BannerUrl> banner_urls;
        public String logo_url;
        public String products_str;
        public List<Product> products;
        public String company_show_url;
        public String m_site_shop_url;
        public String contact_phone;
        public String contact_phone2;
        public String company_type;
        public String qrcode_url;
        public int is_collect;          // 0:未收藏, 1:已收藏

        public String getShopStatusStr() {
            String status = "";
            // A status outside 0 to 3, for example 5, matches no case and returns the empty
            // string.
            switch(shop_status) {
                case 0:
                    status = "未开通";
                    break;
                case 1:
                    status = "已开通";
                    break;
                case 2:
                    status = "已关闭";
                    break;
                case 3:
                    status = "已过期";
                    break;
            }
            return status;
        }

        // resource ids of the shop level tag images
        public int getShopLevelResId() {
            int resId = 0;
            // Only the exact values 100, 200 and 300 match; a level such as 150 or 0 returns 0
            // instead of a resource id.
            switch (shop_level) {
                case 100:
                    resId = R.mipmap.mall_level_common;
                    break;
                case 200:
                    resId = R.mipmap.mall_level_gold;
                     break;
                case 300:
                    resId = R.mipmap.mall_level_zuanshi;
                    break;
            }
            return resId;
        }

        public boolean isCollect() {
            // Any value other than 1, including unexpected codes, reads as not collected.
            return is_collect == 1;
        }
    }

    public class BannerUrl {
        public String url;
    }

    public class Product {
        public String name;
    }

}
