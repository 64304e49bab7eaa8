package com.lanlenix.model.information;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class InfoSpecialListResult extends BaseEntity {

    /**
     * A list of items, unlike the single DataBean in InfoDetailsBean.
     */
    public List<DataBean> data;

    /**
     * Field names mirror the capitalized keys in the sample below.
     */
    public static class DataBean {
        /**
         * ID : 150962
         * Disable : 0
         * Title : 近三日现货行情整理 |华南粗钢0511
         * SimpleTitle :
         * Property :
         * KeyWords :
         * KeyWords_ :
         * Type : 分析报告
         * Profile : 电解铝：
         今日上海电解铝现货市场:周四电解铝现货贸易稳定，全天长江温州等地以14570-14720元/吨成交;今日长江贸易商报:14560-14620元/吨，周边成交14350元/吨。今日长江下游电解铝现货价格23日涨50元/吨左右，进入周六后，市场处于常态交易为主，周边消化补货货源,基本全部依靠采购品牌完成;今天华东地区铝豆14010-14080元/吨走货,华东电解铝现货到货11850-11890元/吨,整体的贸易基调稳定,消费的需求尚可，期货价格的稳定对现货市场带来一定的提振作用。

         镁： 
         金属镁：山西报价15200-16000，辽宁报价为13800-16000； 西宁出厂价1.38-1.39，报价1.35左右。 
         电解镁：山西1.0成本15400-15800，1.3出口成本16500-17000，陕西1.0成本15250-15800，1.3出口成本16500-17000，报价1.43-1.45
         液氯5月-6月出台规范接收价格，2月份液氯采购价约640元/吨左右。 
         原镁大约16200-17000 
         粗镁：1.3粗镁大约17600元/吨左右 
         兰炭：陕西1.2吨在590-700，辽宁1.2吨在800-960  报价均在0.85-0.86左右 
         白云石ICP90，-200目盘踞300-360，厂房自提 
         硅铁：内蒙小厂36-45%硅铁主流在4850-4950，现货成交在4850-4950、主要为华昇小工厂 
         硅石：陕西面议，磨细硅石模数 2.5-3.9之间，磨细硅石模数4.6-6.5之间  

         铝加工：
         ２月２４日：国内铝价周二受国内铝锭现货市场行情走弱等因素影响，领跌市场。预计今日为奥运淡季，国内铝价将跟随市场弱势运行。铝锭进口方面随着进口铝窗口仍维持关闭，周三进口铝锭现货市场推高走势或趋于缓和。在下游企业担心价格进一步下跌，多数企业受订单淡季推动及资金面紧张等因素影响，对进口铝成本虽有所上涨，但进口铝锭现货仍维持斤14300元/吨（含13%税点）。另外，周三电解铝大厂销售合约席卷全国全天维持13900元/吨，部分中南成交13850元/吨。现货铝锭近期需求平平，周三恐市场再度转入冷淡局面，而铝加工厂叫价偏高，整体推涨空间有限，周三现货企业承润成交略有回升，暂至今年2.13万吨。

         白糖： BR2603定盘价5702 ，跌8 -0.14%
         昨日，现货价格弱势运行，中午集团报价槽利env520，但基差仍很大。今日，5月合约主力变动的可能非常小，跟随新糖上市，行情重心会转移到9-1价差。但这个价差的回归上空间不大，只要新榨季产量一定，9-1价差就一定不会大幅走扩。只要不大非理性都有套利空间，每次价差回归都会有一点点小空间，但风险可控。
        月4日，剧烈波动，盘中一度突破200障碍位，快速达到244.7，回吐近50%，多少投资者节后忍不住，进入后遭遇趋势性踏空，早已忍无可忍，伺机而动，果然利空兑现，利多出尽。特点：涨的越高，跌起来就可能越快越深。

         咖啡：持续下跌123.9 -1.29%
         是28日NYICE咖啡期货合约下降7.65分，以每磅125.75美分收盘。7区域
        -ko国际航运发来实盘，国航12日运费接盘1700，1800走。21区域-中国12日四川舱单实盘，国航11日香港运费报盘1500，1000得回复。21区域-中国12日电放实盘，国航12日运费接盘1500，1600走，（1300，1400舱单勿扰）。
        o出要止一次点。中盘，跌势止。 。买点空出比多多。
        -前空出短线止波位，中波坚余均线支撑线岸盘触底即入个单区域野空动向。跌出破，中长差时本空交操作。



         * Date : 0505/14
         * URL : 0505/14/150962.shtml
         * Hits : 0
         * HitsEng : 0
         * RecommendationEng : 0
         * IsVIP : false
         * PicUrls :
         * KeyWordsEng :
         * TitleEng :
         * Thumb :
         * LanguageInt : 1
         * CreatorEng :
         * ModifierEng :
         * TypeEng :
         * ProfileEng :
         * Language :
         * ParentType :
         * ProductType :
         * TypeName : 分析报告
         * IsUrl : false
         * Modifier :
         * IsFocus : false
         * RenewDate : 1462433806
         * UpdateTime : 1462433856
         * LiveDisplayColor :
         * IsEvent : false
         * IsCommend : false
         * IsOriginal : false
         * FixUP :
         * IsTopic : false
         */

        public String ID;
        public int Disable;
        public String Title;
        public String SimpleTitle;
        public String Property;
        public String KeyWords;
        public String KeyWords_;
        public String Type;
        public String Profile;
        /**
         * Author has no key in the sample, nor do Source and Date.
         */
        public String Author;
        public String URL;
        public int Hits;
        public int HitsEng;
        public int RecommendationEng;
        public boolean IsVIP;
        public String PicUrls;
        public String KeyWordsEng;
        public String TitleEng;
        public String Thumb;
        public int LanguageInt;
        public String CreatorEng;
        public String ModifierEng;
        public String TypeEng;
        public String ProfileEng;
        public String Language;
        public String ParentType;
        public String ProductType;
        public String TypeName;
        public boolean IsUrl;
        public String Modifier;
        public boolean IsFocus;
        public long RenewDate;
        /**
         * UpdateTime is an int while RenewDate is a long; the samples, 1462433856 and 1462433806,
         * are seconds 50 apart.
         */
        public int UpdateTime;
        public String LiveDisplayColor;
        public boolean IsEvent;
        public boolean IsCommend;
        public boolean IsOriginal;
        public String FixUP;
        public boolean IsTopic;
        public String Source;
        public String Date;

    }
}
