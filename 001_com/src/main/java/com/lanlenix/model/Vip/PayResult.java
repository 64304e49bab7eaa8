package com.lanlenix.model.Vip;

/**
 * The Alipay SDK's answer, "resultStatus={9000};result={...};memo={...}", split into its parts.
 * "9000" is paid, "8000" is still being confirmed, anything else is not paid.
 */
public class PayResult {
    public String resultStatus;
    public String result;
    public String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) return;
        for (String part : rawResult.split(";")) {
            int eq = part.indexOf("={");
            if (eq < 0 || !part.endsWith("}")) continue;
            String key = part.substring(0, eq);
            String value = part.substring(eq + 2, part.length() - 1);
            if ("resultStatus".equals(key)) resultStatus = value;
            else if ("result".equals(key)) result = value;
            else if ("memo".equals(key)) memo = value;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
