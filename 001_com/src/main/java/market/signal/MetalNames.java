/*
 * Static tables keyed by numeric category id give a Chinese name and, only for the six ids 8 to
 * 18, a short symbol. A further map flags symbols as active, and helpers map a sign to one of
 * three colors and classify classID strings. The maps are public, mutable and filled in the static
 * initializer.
 */
package market.signal;

import java.util.HashMap;
import java.util.Map;

/**
 * 金属名称
 */
public class MetalNames {

    private static final int COLOR_FLAT = -6841435;
    private static final int COLOR_RISE = -1489578;
    private static final int COLOR_FALL = -12471976;

    //金属类品名对应编号
    public static Map<Integer, String> chineseNames = new HashMap<>(32);
    /**
     * Holds entries only for ids 8, 10, 12, 14, 16 and 18; every other id falls back in symbolFor.
     */
    public static Map<Integer, String> symbols = new HashMap<>();
    /**
     * Every stored value is true, so a lookup returns true or null, never false.
     */
    public static Map<String, Boolean> activeSymbols = new HashMap<>();

    static {
        //一级品名编号
        chineseNames.put(8, "铜");
        symbols.put(8, "cu");
        chineseNames.put(10, "铝");
        symbols.put(10, "al");
        chineseNames.put(12, "铅");
        symbols.put(12, "pb");
        chineseNames.put(14, "锌");
        symbols.put(14, "zn");
        chineseNames.put(16, "锡");
        symbols.put(16, "sn");
        chineseNames.put(18, "镍");
        symbols.put(18, "ni");
        chineseNames.put(20, "锰");
        chineseNames.put(24, "硅");
        chineseNames.put(26, "钴锂");
        chineseNames.put(30, "锑");
        chineseNames.put(34, "钨");
        chineseNames.put(32, "铟镓锗");
        chineseNames.put(22, "铋硒碲");

        //小金属编号
        chineseNames.put(4, "小金属");
        //贵金属编号
        chineseNames.put(2, "贵金属");
        //稀土编号
        chineseNames.put(6, "稀土");
        //钢铁编号
        chineseNames.put(28, "钢铁");
        //废金属
        chineseNames.put(64, "废金属");
        //利源
        chineseNames.put(66, "利源");
        //长江
        chineseNames.put(68, "长江");
        //不锈钢
        chineseNames.put(84, "不锈钢");

        activeSymbols.put("cu", true);
        activeSymbols.put("al", true);
        activeSymbols.put("pb", true);
        activeSymbols.put("zn", true);
        activeSymbols.put("sn", true);
        activeSymbols.put("ni", true);

        activeSymbols.put("au", true);
        activeSymbols.put("ag", true);

        activeSymbols.put("bu", true);
        activeSymbols.put("fu", true);
        activeSymbols.put("hc", true);
        activeSymbols.put("rb", true);
        activeSymbols.put("ru", true);
        activeSymbols.put("sc", true);

        activeSymbols.put("wr", true);
    }


    public static int precision = 3;

    /**
     * Exact zero, including -0.0, gives the flat color. NaN fails both tests and gets the fall
     * color.
     */
    public static int signColor(double v) {
        int color;
        if (v == 0) color = COLOR_FLAT;
        else if (v > 0) color = COLOR_RISE;
        else color = COLOR_FALL;
        return color;
    }

    public static int floatSignColor(float v) {
        int color;
        if (v == 0) color = COLOR_FLAT;
        else if (v > 0) color = COLOR_RISE;
        else color = COLOR_FALL;
        return color;
    }

    public static int intSignColor(int v) {
        int color;
        if (v == 0) color = COLOR_FLAT;
        else if (v > 0) color = COLOR_RISE;
        else color = COLOR_FALL;
        return color;
    }


    /**
     * Ids with no entry, such as 36, return "all" rather than null.
     */
    public static String chineseName(int id) {
        String result = "all";
        if (null != chineseNames) {
            String name = chineseNames.get(id);
            if (name == null) result = "all";
            else result = name;
        }
        return result;
    }

    /**
     * Falls back to "--", so id 20, which has a Chinese name but no symbol, returns "--".
     */
    public static String symbolFor(int id) {
        String result = "--";
        if (null != symbols) {
            String symbol = symbols.get(id);
            if (symbol == null) result = "--";
            else result = symbol;
        }
        return result;
    }

    public static int levelOf(String classID) {
        // Switching on a null String throws NullPointerException. "1" and "20" give level 2, and
        // everything else gives 1.
        switch (classID) {
            case "1":
            case "20":
                return 2;
        }
        return 1;
    }

    /**
     * "20" is both special here and level 2 in levelOf; "18" is special only.
     */
    public static boolean isSpecialCode(String classID) {
        switch (classID) {
            case "18":
            case "20":
                return true;
        }
        return false;
    }

}
