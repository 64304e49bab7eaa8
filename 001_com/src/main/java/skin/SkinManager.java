package skin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads a skin package (a resource-only apk shipped in the assets, such as night.skin) and serves
 * the app's colours and drawables by name from it while it is on; without a skin, or for a name the
 * skin lacks, the app's own resource is used.
 */
public class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();
    /** The preferences and key under which the settings screen keeps the theme (1 = night skin). */
    private static final String PREFS = "ym_prefs";
    private static final String THEME_KEY = "theme";

    private Context context;
    private Resources skinResources;
    private String skinPackage;

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /** Called once by the Application: restores the night skin when the user chose it. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        if (this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(THEME_KEY, 0) == 1) {
            loadSkin("night.skin", 0);
        }
    }

    /** Copies the skin from the assets to the app's files and opens its resources; false if it can't. */
    public boolean loadSkin(String assetName, int strategy) {
        try {
            File file = new File(context.getFilesDir(), assetName);
            try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            AssetManager assets = AssetManager.class.newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, file.getAbsolutePath());
            Resources app = context.getResources();
            skinResources = new Resources(assets, app.getDisplayMetrics(), app.getConfiguration());
            skinPackage = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0).packageName;
            return true;
        } catch (Exception e) {
            skinResources = null;
            return false;
        }
    }

    public void restoreDefaultTheme() {
        skinResources = null;
        skinPackage = null;
    }

    public int getColor(Context context, int colorRes) {
        int id = skinId(context, colorRes);
        return id == 0 ? context.getResources().getColor(colorRes, null) : skinResources.getColor(id, null);
    }

    public Drawable getDrawable(Context context, int drawableRes) {
        int id = skinId(context, drawableRes);
        return id == 0 ? context.getResources().getDrawable(drawableRes, null) : skinResources.getDrawable(id, null);
    }

    /** The skin's id for the app resource of the same type and name, or 0. */
    private int skinId(Context context, int appRes) {
        if (skinResources == null) return 0;
        Resources app = context.getResources();
        return skinResources.getIdentifier(app.getResourceEntryName(appRes), app.getResourceTypeName(appRes), skinPackage);
    }
}
