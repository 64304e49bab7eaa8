package event;

import com.lanlenix.model.found.question.SubAnsConfigBean;

/**
 * The question-and-answer settings the server sends (money and image limits, shares, periods),
 * kept for the screens that ask, answer and pay; the defaults stand until they arrive.
 */
public class AppConfig {

    private static SubAnsConfigBean.SubAnsConfigBeanData config;

    public static SubAnsConfigBean.SubAnsConfigBeanData getConfig() {
        if (config == null) {
            config = new SubAnsConfigBean.SubAnsConfigBeanData();
        }
        return config;
    }

    public static void setConfig(SubAnsConfigBean.SubAnsConfigBeanData data) {
        config = data;
    }

    /** Forgets the settings, so the next screen starts from the defaults until it loads them. */
    public static void clearCache() {
        config = null;
    }
}
