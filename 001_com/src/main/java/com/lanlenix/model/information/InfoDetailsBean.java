package com.lanlenix.model.information;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class InfoDetailsBean extends BaseEntity {

    public DataBean data;

    /**
     * Unset fields stay null, 0 or false; check references before use.
     */
    public static class DataBean {


        /**
         * ask_product_id :
         * disable : 0
         * id : 145686
         * pic_url :
         * pub_timestamp : 1455811015
         * title : 亮点频出：动力煤现货价格回升 有色金属期货多数上涨
         * type : 期货-评论
         * profile : 1、【铜铝铅锌】LME三个月铜电子盘收报4467.5美元/吨，上涨7.5美元，涨幅为0.17%。沪铜期货主力合约注册仓单减少138吨至49156吨。有增有减的注册仓单将导致沪铜期货主力合约逐渐积累正升水。铜精矿方面，Glencore和CODELCO达成2016-2018年度铜精矿TC/RC终价49/4.9美分/磅，偏向于Glencore逾20%，而去年该指标为60/6美分/磅。

         国内铜精矿周末将展开询盘，矿价定因将趋于宽松，塔铜报价理论将逐渐走弱。

         ２、【镍】LME三个月镍电子盘收报7480美元/吨，下跌15美元。

         镍矿市场需求仍高于供应，菲律宾项目陆续因进入雨季而无法装船，然市场已做好了应对措施。

         沪镍期货主力合约昨日增仓0.99%，沪镍期货指数重心回抬，第一镍股反弹。国内镍铁厂因镍铁价格的回调也提升了开工。目前山东194-196元/吨,福建205—207元/吨,陕西215-217元/吨。

         镍铁的企稳也给不锈钢价格起到了助力作用。佛山市场300系304/2B主流报价14500 -14700元/吨，同比下跌10元/吨，广东地区冷轧大厂当月货源报15100元/吨。

         而304不锈钢期货尾盘也出现拉升。期价站上11500元/吨，站稳重要的支撑区间。沪镍本周震荡下行，波动放大，等待精矿新数据开始支撑，镍铁市场全面反弹，沪镍期货指数重心将稳固。

         3、【铁矿石】导致铁矿石市场运行极不稳定的原因有两点，一为钢厂尚未开启下一轮的跌停板，二为铁矿石供应错乱，部分普氏指数的矿石无法节节下跌，反之甚至微弱升值。以致于市场不知何为所趋，波段操作增加，尤其是期货上现阶段攻守兼容。无法从铁矿石期货上展现趋向性变化，成交量、持仓量的波动极小。

         从盘面上分析，市场成因为现货黑色板块偏弱，导致铁矿石期货慢慢走弱，但下跌后期现货市场存在支撑力度，造就铁矿石震荡下行；导致上海市场的期货价格走弱，空头产生，持仓量及成交量的增加，提升市场波动幅度。而大连则因现货市场坚挺表现，盘面趋向于市场实际价值的拉升，加之品种的相对明朗，预期理想的操作点将出现上沿上涨，下沿获得支撑的情况。明日关注大连5月基差变化。

         4、【贵金属】伦敦金10125.0美元/盎司，上涨4.5美元；白银129美元/盎司，上涨1.1美元。

         今晚美国将发布CPI以及进口物价指数。今晚5：10分美国将发布个自由泄露图，5:30分纽约能源信息署将会发布天然气库存，由于夏季以来很可能是美国原油移动最繁忙的一段时间，今晚的库存也是油价的重要指标。将发布前30天的天然气产量以及供需情况数据，北美天然气期货主力合约股市在面对美国原油库存后天然气走势变得更为期待。纽约时间GMT-4为周四下午4.18分欧佩克秘书处将会对2016年前2个月的原油数据进行报告，美国能源信息署今天表示美国大型管路GMT-4为周四下午12:30分将会发布的每周4.18分钟的EIA或者周BLS将会宣布新的建设计划以及祝福国际氧气库存数据，一旦库存创下新低，最安全舒适的高位存储和增长的数量仍然是原油的源头。
         */


        public String ask_product_id;
        public int disable;
        /**
         * A String here, though the sample value is numeric and SetInfoBean.id is a long.
         */
        public String id;
        public String pic_url;
        /**
         * The sample 1455811015 has ten digits, so this is seconds; multiply by 1000 before
         * comparing with System.currentTimeMillis.
         */
        public long pub_timestamp;
        public String source;
        public String title;
        public String type;
        public String profile;
        public String content;
        public String source_url;
        public SetInfoBean set_info;

        public List<RecommendBean> recommend;
        public String keywords;
        public String date;
        /**
         * Each *_eng field pairs with the same-named field without the suffix.
         */
        public String keywords_eng;
        public String title_eng;
        public String profile_eng;
        public String content_eng;
        public boolean is_origin;
        public boolean is_vip;
    }

    /**
     * Static nested, so it can be created without an enclosing InfoDetailsBean.
     */
    public static class SetInfoBean {
        /**
         * id : 44
         * title : 晚间新闻精选67条
         * set_describe : 赠送免费精选60分钟
         * is_valid : 1
         * url : 0206/12/144140.shtml
         * length : 1
         */

        public long id;
        public String title;
        public String set_describe;
        public int is_valid;
        public String url;
        public int length;
        public String creator;
    }

    public static class RecommendBean {
        /**
         * hits_eng : 104
         * type : 分析报告
         * is_event : false
         * update_time : 1455818238
         * profile_eng : In the past two days, oil price and the Australia news hit the lowest level in nearly 10 years, pressuring treasury yield. The economic problems in Australia and New Zealand dollar region is much more than the stock type. Although the overseas market fell sharply on rumors of the market, the market gradually warm, and somewhat of a small rise Friday.
         Japanese market, with speculation of the government to put Ehime, continued to digest the rapid recovery today,
         Nikkei index rose 1.42%; South Korea KOSPI up 1.25% yesterday; Hong Kong hang seng index up 1.93%; Shanghai composite index up 2.34%.
         European stock index pressure on oil prices, EURO STOXX 50index fell 0.45%, shares decline, 70% of shares fell; correction continued in Canada, TSX index down 1.21%; New York Dow Jones Industrial Average down 0.98%, Ordinary shares in poor pressure; Nasdaq index down 0.22%; Alphabet fell nearly 2%, has continuously appeared recently a new index MINING stocks performing well in the market, the S&P index benchmarked industry mining to shake off the clouds, rose nearly 1%, Chinese mining companies this week also significantly performance.


         */

        public String title;
        public String live_display_color;
        public long renew_date;
        public String pic_urls;
        /**
         * The sample 1455818238 is also in seconds, like pub_timestamp.
         */
        public long update_time;
        public String modifier;
        public String key_words;
        public String source;
        public String date;
        public int hits;
        public int disable;
        public String property;
        public int hits_eng;
        public String creator_eng;
        public String modifier_eng;
        public String product_type;
        public String type_name;
        public String type;
        public String id;
        public boolean is_topic;
        public String language;
        public int recommendation_eng;
        public int language_int;
        public String parent_type;
        public String url;
        public String simple_title;
        public String title_eng;
        public String thumb;
        public boolean is_commend;
        public boolean is_vip;
        public String profile;
        public String type_eng;
        public boolean is_original;
        public String profile_eng;
        public String fixup;
        public String author;
        public String key_words_eng;
        /**
         * key_words and key_words_ are separate keys and hold separate values.
         */
        public String key_words_;
        public boolean is_url;
        public boolean is_focus;
        public boolean is_event;
    }
}
