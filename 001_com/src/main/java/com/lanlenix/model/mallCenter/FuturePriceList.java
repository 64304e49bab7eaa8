/*
 * Futures quote list response with its own code and msg fields, rather than extending BaseEntity
 * like the other responses. Each FuturePrice holds one contract row. Prices and turnover are
 * floats, volumes are ints, and the contract id, display name and trading day are strings. Nothing
 * here computes or checks values; the class only holds what is filled in.
 */
package com.lanlenix.model.mallCenter;

import java.util.List;

public class FuturePriceList {

    /**
     * code : 0
     * msg : success
     * data : [{"Average":14820,"BestAskPrice":14829,"BestAskPriceVolume":1,"BestBidPrice":14825,"BestBidPriceVolume":2,"HighestPrice":14880,"InstrumentID":"ag1912","LastPrice":14833,"LowerLimitPrice":14581,"LowestPrice":14810,"OpenInterest":189639,"OpenPrice":14871,"PreClosePrice":14847,"PreOpenInterest":177226,"PreSettlementPrice":14810,"SettlementPrice":14810,"TradingDay":"20191119","Turnover":25675998000,"Typename":"白银1912","UpDown":23,"UpperLimitPrice":15039,"Volume":868262},{"Average":340215,"BestAskPrice":341380,"BestAskPriceVolume":10,"BestBidPrice":341290,"BestBidPriceVolume":1,"HighestPrice":343220,"InstrumentID":"au1912","LastPrice":341030,"LowerLimitPrice":334070,"LowestPrice":338390,"OpenInterest":522577,"OpenPrice":343220,"PreClosePrice":343020,"PreOpenInterest":559244,"PreSettlementPrice":343020,"SettlementPrice":339900,"TradingDay":"20191119","Turnover":5759693791200,"Typename":"黄金1912","UpDown":-1990,"UpperLimitPrice":361990,"Volume":338516},{"Average":40879,"BestAskPrice":40905,"BestAskPriceVolume":1,"BestBidPrice":40855,"BestBidPriceVolume":1,"HighestPrice":40890,"InstrumentID":"rb2001","LastPrice":40890,"LowerLimitPrice":38640,"LowestPrice":40855,"OpenInterest":69216,"OpenPrice":41115,"PreClosePrice":41110,"PreOpenInterest":52000,"PreSettlementPrice":41110,"SettlementPrice":40955,"TradingDay":"20191119","Turnover":35427920000,"Typename":"螺纹钢2001","UpDown":-220,"UpperLimitPrice":43580,"Volume":866400},{"Average":0,"BestAskPrice":41285,"BestAskPriceVolume":7,"BestBidPrice":41035,"BestBidPriceVolume":4,"HighestPrice":0,"InstrumentID":"rb2002","LastPrice":0,"LowerLimitPrice":38870,"LowestPrice":0,"OpenInterest":0,"OpenPrice":0,"PreClosePrice":0,"PreOpenInterest":0,"PreSettlementPrice":41325,"SettlementPrice":0,"TradingDay":"","Turnover":0,"Typename":"螺纹钢2002","UpDown":0,"UpperLimitPrice":43845,"Volume":0},{"Average":27276,"BestAskPrice":27285,"BestAskPriceVolume":16,"BestBidPrice":27280,"BestBidPriceVolume":22,"HighestPrice":27420,"InstrumentID":"cu1912","LastPrice":27280,"LowerLimitPrice":26530,"LowestPrice":27110,"OpenInterest":354926,"OpenPrice":27420,"PreClosePrice":27270,"PreOpenInterest":609384,"PreSettlementPrice":27270,"SettlementPrice":27150,"TradingDay":"20191119","Turnover":1283547692500,"Typename":"沪铜1912","UpDown":10,"UpperLimitPrice":28010,"Volume":588921},{"Average":42955,"BestAskPrice":42970,"BestAskPriceVolume":3,"BestBidPrice":42960,"BestBidPriceVolume":4,"HighestPrice":43210,"InstrumentID":"fu2001","LastPrice":42970,"LowerLimitPrice":39080,"LowestPrice":42760,"OpenInterest":23740,"OpenPrice":43155,"PreClosePrice":43110,"PreOpenInterest":22434,"PreSettlementPrice":43110,"SettlementPrice":42860,"TradingDay":"20191119","Turnover":26265833000,"Typename":"燃料油2001","UpDown":-140,"UpperLimitPrice":45140,"Volume":305140},{"Average":0,"BestAskPrice":40210,"BestAskPriceVolume":5,"BestBidPrice":39990,"BestBidPriceVolume":1,"HighestPrice":0,"InstrumentID":"fu2002","LastPrice":0,"LowerLimitPrice":37900,"LowestPrice":0,"OpenInterest":0,"OpenPrice":0,"PreClosePrice":0,"PreOpenInterest":0,"PreSettlementPrice":40270,"SettlementPrice":0,"TradingDay":"","Turnover":0,"Typename":"燃料油2002","UpDown":0,"UpperLimitPrice":42640,"Volume":0},{"Average":109330,"BestAskPrice":109770,"BestAskPriceVolume":1,"BestBidPrice":109680,"BestBidPriceVolume":1,"HighestPrice":110680,"InstrumentID":"au1912","LastPrice":109930,"LowerLimitPrice":94180,"LowestPrice":109050,"OpenInterest":110002,"OpenPrice":110640,"PreClosePrice":110070,"PreOpenInterest":88020,"PreSettlementPrice":110070,"SettlementPrice":109575,"TradingDay":"20191119","Turnover":859495465600,"Typename":"SAU19","UpDown":-140,"UpperLimitPrice":126070,"Volume":78603},{"Average":110400,"BestAskPrice":110895,"BestAskPriceVolume":1,"BestBidPrice":110670,"BestBidPriceVolume":4,"HighestPrice":110895,"InstrumentID":"au1912","LastPrice":110895,"LowerLimitPrice":93565,"LowestPrice":109900,"OpenInterest":29441,"OpenPrice":109900,"PreClosePrice":109875,"PreOpenInterest":29441,"PreSettlementPrice":109875,"SettlementPrice":110050,"TradingDay":"20191119","Turnover":175040252400,"Typename":"SAU19","UpDown":1075,"UpperLimitPrice":128015,"Volume":15859},{"Average":108415,"BestAskPrice":109080,"BestAskPriceVolume":1,"BestBidPrice":108960,"BestBidPriceVolume":1,"HighestPrice":108960,"InstrumentID":"au1912","LastPrice":108960,"LowerLimitPrice":93220,"LowestPrice":108950,"OpenInterest":29577,"OpenPrice":108950,"PreClosePrice":108790,"PreOpenInterest":29577,"PreSettlementPrice":108740,"SettlementPrice":108740,"TradingDay":"20191119","Turnover":82030774900,"Typename":"SAU19","UpDown":170,"UpperLimitPrice":126260,"Volume":7565},{"Average":99640,"BestAskPrice":111350,"BestAskPriceVolume":1,"BestBidPrice":110700,"BestBidPriceVolume":1,"HighestPrice":110800,"InstrumentID":"au1912","LastPrice":110250,"LowerLimitPrice":95655,"LowestPrice":87480,"OpenInterest":142561,"OpenPrice":110790,"PreClosePrice":110170,"PreOpenInterest":117458,"PreSettlementPrice":110170,"SettlementPrice":111070,"TradingDay":"20191119","Turnover":1107651640000,"Typename":"SAU19","UpDown":80,"UpperLimitPrice":124685,"Volume":111180}]
     */

    public int code;
    /**
     * code and msg sit beside data at the top level, as in the sample above. The class adds no
     * status handling of its own.
     */
    public String msg;
    /**
     * In the sample, several rows share InstrumentID au1912, and four of them also share Typename
     * SAU19. Neither field alone singles out a row in this list.
     */
    public List<FuturePrice> data;

    /**
     * Non-static inner class. Every row keeps a reference to its enclosing FuturePriceList and can
     * only be built directly with outer.new FuturePrice().
     */
    public class FuturePrice {
        /**
         * Average : 14820
         * BestAskPrice : 14829
         * BestAskPriceVolume : 1
         * BestBidPrice : 14825
         * BestBidPriceVolume : 2
         * HighestPrice : 14880
         * InstrumentID : ag1912
         * LastPrice : 14833
         * LowerLimitPrice : 14581
         * LowestPrice : 14810
         * OpenInterest : 189639
         * OpenPrice : 14871
         * PreClosePrice : 14847
         * PreOpenInterest : 177226
         * PreSettlementPrice : 14810
         * SettlementPrice : 14810
         * TradingDay : 20191119
         * Turnover : 25675998000
         * Typename : 白银1912
         * UpDown : 23
         * UpperLimitPrice : 15039
         * Volume : 868262
         */

        public float Average;
        /**
         * Prices are floats, which keep about seven significant digits. Sample prices such as
         * 341030 are held exactly because they are below 2^24 = 16777216.
         */
        public float BestAskPrice;
        public float BestBidPrice;
        public float HighestPrice;
        public float LastPrice;
        public float LowerLimitPrice;
        public float LowestPrice;
        /**
         * Open interest values are floats too, unlike Volume. The sample's largest, 609384, is
         * exact in a float.
         */
        public float OpenInterest;
        public float OpenPrice;
        public float PreClosePrice;
        public float PreOpenInterest;
        public float PreSettlementPrice;
        public float SettlementPrice;
        /**
         * Sample turnover values exceed 16777216; for example, 25675998000. Neighbouring floats
         * near that size are 2048 apart, so the stored value is only the nearest representable one
         * and the last digits may not survive.
         */
        public float Turnover;
        /**
         * Not computed here. In the first sample row it equals LastPrice minus PreSettlementPrice,
         * 14833 − 14810 = 23. It can be negative, as in the −1990 of the second row.
         */
        public float UpDown;
        /**
         * The upper and lower limits are stored independently. Nothing here checks that other
         * prices fall between them.
         */
        public float UpperLimitPrice;
        /**
         * Held as int, maximum 2147483647; the largest sample volume, 868262, is far below it.
         */
        public int Volume;
        /**
         * Quantities at the best ask and best bid, held as int like Volume.
         */
        public int BestAskPriceVolume;
        public int BestBidPriceVolume;
        public String InstrumentID;
        public String Typename;
        /**
         * A string of digits in the sample, not a date type. Some sample rows have an empty
         * TradingDay together with zero LastPrice, OpenPrice and Volume, so check it is not empty
         * before parsing.
         */
        public String TradingDay;
    }
}
