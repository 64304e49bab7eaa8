/*
 * Keeps a process-wide registry of built-in offline modules and their versions. It is seeded in
 * code and overlaid with entries saved in the private "hybrid_info" preferences. The map and the
 * preferences are both created lazily on first use, so readers go through getModules or getPrefs.
 * A version update changes the in-memory entry and saves it as JSON. A separate per-module boolean
 * records one-time initialization.
 */
package app.news;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanlenix.base.SmmApplication;
import com.lanlenix.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;
import com.lanlenix.utils.StringUtils;

/**
 * 离线模块
 * 记录当前APP内置的模块信息以及版本号
 */
public class HybridModules {
    public static Map<String, ModuleInfo> modules;
    public static SharedPreferences prefs;

    public static void register(String name, String version, String desc) {
        getModules().put(name, new ModuleInfo(name, version, desc));
    }

    public static ModuleInfo getModule(String name) {
        return getModules().get(name);
    }

    public static Map<String, ModuleInfo> getModules() {
        if (modules == null) {
            loadModules();
        }
        return modules;
    }

    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = SmmApplication.getInstance().getSharedPreferences("hybrid_info", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static boolean isRegistered(String module) {
        return getModules().get(module) != null;
    }

    /**
     * Rebuilds the map from scratch with the defaults first. Any stored JSON whose name is
     * non-empty then replaces its default, and only keys registered here are looked up in
     * preferences.
     */
    public static void loadModules() {
        modules = new HashMap<>();
        // register does not recurse into loadModules here, because modules is already non-null.
        register("vote2", "1.0", "有色投票");
        register("mall", "0.0.27", "有色商城");
        for (Map.Entry<String, ModuleInfo> entry : modules.entrySet()) {
            String moduleInfo = getPrefs().getString("module_info_" + entry.getKey(), null);
            if (StringUtils.isNotEmpty(moduleInfo)) {
                ModuleInfo info = JsonUtils.fromJson(moduleInfo, ModuleInfo.class);
                if (info != null && StringUtils.isNotEmpty(info.name)) {
                    modules.put(entry.getKey(), info);
                }
            }
        }
    }

    public static boolean isInitialized(String module) {
        return getPrefs().getBoolean("module_init_" + module, false);
    }

    public static void markInitialized(String module) {
        getPrefs().edit().putBoolean("module_init_" + module, true).commit();
    }

    public static void updateVersion(String name, String version) {
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(version)) {
            return;
        }
        // Unknown names are ignored, so only registered modules can change. For example,
        // updateVersion("mall", "0.0.28") saves the entry under the key module_info_mall.
        ModuleInfo moduleInfo = getModules().get(name);
        if (moduleInfo == null) {
            return;
        }
        moduleInfo.version = version;
        getModules().put(moduleInfo.name, moduleInfo);
        getPrefs().edit().putString("module_info_" + moduleInfo.name, JsonUtils.toJson(moduleInfo)).commit();
    }

    public static class ModuleInfo {
        public String name;
        public String version;
        public String title;

        public ModuleInfo(String name, String version, String title) {
            this.name = name;
            this.version = version;
            this.title = title;
        }
    }
}
