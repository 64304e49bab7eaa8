/*
 * Turns AAR libraries and app resources into inputs for compiling and for Robolectric tests, one
 * step per run, picked by the first argument. unpack must run before aapt, since aapt reads the
 * res/NAME folders and extra-packages.txt that unpack leaves in the AARs' target. aapt packs the
 * night skin and then the app with the aapt tool, handing each packed file to TypeIds.java to
 * renumber resource types. Every external tool goes through run, which stops the build on a
 * nonzero exit.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The build's Android steps, run by exec-maven-plugin.
 * unpack TARGET: merges each AAR's classes.jar and libs/*.jar of TARGET/aar into TARGET/classes, keeps its res/
 *   in TARGET/res/NAME (rewritten where Debian's aapt v1 rejects it), and lists the AARs' packages in
 *   TARGET/extra-packages.txt.
 * aapt AARS_TARGET OUT NIGHT_DIR APP_DIR EXTRA_PACKAGES: copies APP_DIR/assets into OUT/assets, packs the night skin into OUT/assets/night.skin, then the
 *   app's resource apk (OUT/resources.ap_) and R (OUT/r), and Robolectric's test_config.properties.
 * sources OUT KEEP_OUT ROOT...: copies the source roots into OUT, less the files that KEEP_OUT's globs name
 *   (paths relative to a root, one a line), so that javac and kotlinc compile the same set.
 */
public class Tool {
    /**
     * Passed to each aapt package call with -I so that android: references resolve; the path is
     * fixed, so the file must exist on the build machine.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // Any first word other than unpack or sources falls through to aapt, which reads args[1]
        // to args[5].
        if (args[0].equals("unpack")) unpack(Paths.get(args[1]));
        else if (args[0].equals("sources")) sources(Paths.get(args[1]), args[2], Arrays.copyOfRange(args, 3, args.length));
        else aapt(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]), Paths.get(args[4]), args[5]);
    }

    static void sources(Path out, String keepOut, String[] roots) throws IOException {
        List<PathMatcher> out_ = new ArrayList<>();
        for (String line : keepOut.split("\\s*\\n\\s*")) {
            if (!line.isBlank()) out_.add(FileSystems.getDefault().getPathMatcher("glob:" + line.trim()));
        }
        if (Files.exists(out)) {
            try (Stream<Path> s = Files.walk(out)) {
                // Reverse path order lists each child before its folder, so every folder is
                // already empty when deleted; OUT itself goes last, and stale files from an
                // earlier run cannot linger.
                for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
            }
        }
        for (String root : roots) {
            Path base = Paths.get(root);
            if (!Files.isDirectory(base)) continue;
            try (Stream<Path> s = Files.walk(base)) {
                for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    Path rel = base.relativize(p);
                    // When two roots hold the same relative path, the later root's copy overwrites
                    // the earlier one.
                    if (out_.stream().noneMatch(m -> m.matches(rel))) write(out.resolve(rel), Files.readAllBytes(p));
                }
            }
        }
    }

    static void unpack(Path target) throws IOException {
        Path classes = target.resolve("classes"), res = target.resolve("res");
        // extra-packages.txt is written only at the end, so its presence marks a finished unpack
        // and a rerun returns at once.
        if (Files.exists(target.resolve("extra-packages.txt"))) return;
        Files.createDirectories(classes);
        // XML is held in memory, keyed NAME/path, because a macro defined in one AAR may be used
        // in another, so every file must be read before any is rewritten.
        Map<String, byte[]> xml = new TreeMap<>();
        Set<String> packages = new TreeSet<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aar"))) {
            // Sorted, so AARs merge in name order and a class present in two AARs ends up as the
            // later AAR's copy.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        mergeJar(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/")) {
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        // Dropping the res/ prefix puts res/values/values.xml of lib.aar at
                        // res/lib/values/values.xml, one folder per AAR for aapt's -S.
                        String rel = name + "/" + n.substring(4);
                        if (n.endsWith(".xml")) xml.put(rel, data);
                        else write(res.resolve(rel), data);
                    } else if (n.equals("AndroidManifest.xml") && hasR(zip)) {
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) packages.add(m.group(1));
                    }
                }
            }
        }
        // material's <macro>s: aapt v1 knows none, so each @macro/NAME is replaced by its value
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (byte[] d : xml.values()) {
            Matcher m = macro.matcher(new String(d, StandardCharsets.UTF_8));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Map.Entry<String, byte[]> e : xml.entrySet()) {
            String s = new String(e.getValue(), StandardCharsets.UTF_8);
            s = macro.matcher(s).replaceAll("");
            // Up to three passes resolve chains: a → @macro/b → 4dp needs two; an unknown name
            // becomes @null, and a longer chain leaves @macro/ text in place.
            for (int i = 0; i < 3 && s.contains("@macro/"); i++) {
                s = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s).replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), "@null")));
            }
            // Self-closed or empty <id> elements become id items, and percent dimens become dimen
            // items, e.g. <dimen name="x">50%</dimen> gives <item type="dimen"
            // name="x">50%</item>.
            s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                 .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                 .replaceAll("<dimen name=\"([^\"]+)\">([-0-9.]+%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>")
                 .replace("<attr name=\"android:lStar\"", "<attr name=\"android_lStar\" format=\"float\"")
                 .replaceAll("\\s(android|app):lStar=\"[^\"]*\"", "");
            // e.g. <attr name="android:textColor" format="color"/> becomes <attr
            // name="android:textColor"/>.
            s = Pattern.compile("<attr [^>]*name=\"android:[^>]*>").matcher(s).replaceAll(m -> Matcher.quoteReplacement(m.group().replaceAll(" format=\"[^\"]*\"", "")));
            // The key pattern matches layout, layout-land and the like; each @id/ there becomes
            // @+id/, which declares the id where it is used.
            if (e.getKey().matches("[^/]+/layout[^/]*/.*")) s = s.replace("\"@id/", "\"@+id/");
            write(res.resolve(e.getKey()), s.getBytes(StandardCharsets.UTF_8));
        }
        Files.write(target.resolve("extra-packages.txt"), packages);
    }

    static boolean hasR(ZipFile zip) throws IOException {
        ZipEntry r = zip.getEntry("R.txt");
        // getSize gives -1 when the size is unknown, which also counts as no resources.
        return r != null && r.getSize() > 0;
    }

    static void mergeJar(InputStream in, Path classes) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            // && binds before ||: folders, META-INF entries outside META-INF/services/, and
            // module-info.class are skipped.
            if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/") || n.equals("module-info.class")) continue;
            Path p = classes.resolve(n);
            // Service files from several jars are appended, so every jar's providers stay listed;
            // any other entry overwrites an earlier jar's file.
            if (n.startsWith("META-INF/services/") && Files.exists(p)) {
                Files.write(p, jar.readAllBytes(), StandardOpenOption.APPEND);
            } else {
                write(p, jar.readAllBytes());
            }
        }
    }

    static void write(Path p, byte[] data) throws IOException {
        Files.createDirectories(p.getParent());
        Files.write(p, data);
    }

    static void aapt(Path aars, Path out, Path night, Path app, String extra) throws Exception {
        Path assets = out.resolve("assets"), r = out.resolve("r");
        Files.createDirectories(assets);
        Files.createDirectories(r);
        if (Files.isDirectory(app.resolve("assets"))) try (Stream<Path> s = Files.walk(app.resolve("assets"))) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) write(assets.resolve(app.resolve("assets").relativize(f)), Files.readAllBytes(f));
        }
        // The night skin is packed first into OUT/assets, because the app package below takes
        // OUT/assets with -A, so night.skin ships inside resources.ap_.
        run("aapt", "package", "-f", "-M", night.resolve("AndroidManifest.xml").toString(), "-S", night.resolve("res").toString(),
            "-I", FRAMEWORK, "-F", assets.resolve("night.skin").toString());
        typeIds(night, assets.resolve("night.skin").toString());
        // -m with -J writes R.java under OUT/r; --auto-add-overlay lets later -S folders add
        // resources the first lacks; --max-res-version 29 ignores resource folders versioned above
        // 29.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--max-res-version", "29",
            "-M", app.resolve("AndroidManifest.xml").toString(), "-I", FRAMEWORK, "-A", assets.toString(),
            "-J", r.toString(), "-F", out.resolve("resources.ap_").toString()));
        // aapt gives the leftmost -S folder precedence, so app resources override same-named AAR
        // ones, and AARs rank in name order.
        if (Files.isDirectory(app.resolve("res"))) { cmd.add("-S"); cmd.add(app.resolve("res").toString()); }
        try (Stream<Path> s = Files.list(aars.resolve("res"))) {
            for (Path p : s.sorted().collect(Collectors.toList())) { cmd.add("-S"); cmd.add(p.toString()); }
        }
        Set<String> packages = new TreeSet<>(Files.readAllLines(aars.resolve("extra-packages.txt")));
        // Names may be split by spaces, commas or colons: "a.b, c.d" gives a.b and c.d.
        packages.addAll(Arrays.asList(extra.trim().split("[\\s,:]+")));
        // com.lanlenix is the package the test config below names for the app's R, so it stays out
        // of the extra list.
        packages.remove("com.lanlenix");
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        run(cmd.toArray(new String[0]));
        // K 4 renumbers the ap_ and every R.java under OUT/r together, so R constants keep
        // matching the table.
        typeIds(night, out.resolve("resources.ap_").toString(), "4", r.toString());
        // Robolectric loads com/android/tools/test_config.properties from the test classpath;
        // absolute paths keep it valid from any working directory.
        Path config = out.resolve("test-config/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + app.resolve("AndroidManifest.xml").toAbsolutePath() + "\n"
            + "android_resource_apk=" + out.resolve("resources.ap_").toAbsolutePath() + "\n"
            + "android_custom_package=com.lanlenix\n");
    }

    /** Runs aars/TypeIds.java (found from the night skin's folder) with these arguments. */
    static void typeIds(Path night, String... args) throws Exception {
        // Runs the current JVM's java in single-file source mode, so TypeIds.java needs no
        // separate compile.
        List<String> cmd = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            night.resolve("../../../aars/TypeIds.java").normalize().toString()));
        cmd.addAll(Arrays.asList(args));
        run(cmd.toArray(new String[0]));
    }

    static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }
}
