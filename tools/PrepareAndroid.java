/*
 * Builds the generated Android sources and classes in one fixed pass. main stores the project
 * folder, the target folder and the log in static fields that every later step reads, then calls
 * run. run first loads the framework's attr names, which the res rewriting needs to decide what to
 * keep. It then stages res and assets under target/aapt and runs aapt. The R.java and R.txt that
 * aapt writes become R sources, which run compiles itself. Library classes are unzipped last,
 * skipping any class the project's own sources supply and patching the constant pool of the rest.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The build's preparation tool (single-file JDK program, run by exec-maven-plugin in generate-sources).
 *
 * <p>Unpacks the AARs that Maven copied to target/aars/{main,test}, prepares their res folders for Debian's
 * aapt 1 (API 29 framework), runs aapt over the app's res and theirs, writes the R classes (the app's and
 * one per library package), unzips the libraries' classes into target/classes (test AARs into
 * target/test-classes), rewriting support-library class names to AndroidX, and writes Robolectric's
 * test_config.properties.
 *
 * <p>Arguments: {@code base=<project dir> package=<app package> [rPackages=a.b,c.d]} where rPackages lists
 * further packages that get a copy of the app's R class.
 */
public class PrepareAndroid {

    /**
     * The same archive serves as aapt's -I include and as the source of frameworkAttrs, so the
     * attrs kept by the res rewriting are the ones aapt can resolve.
     */
    private static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Resource folders with a -vN qualifier above this are dropped in copyRes: values-v31 is
     * dropped, values-v29 and mipmap-anydpi-v26 are kept.
     */
    private static final int MAX_SDK = 29;

    /** Support library names as the two support-based libraries use them, and their AndroidX names. */
    private static final String[][] JETIFY = {
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
        {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity"},
        {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
        {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
        {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
        {"android/support/annotation/", "androidx/annotation/"},
    };

    /**
     * Set once in main; shadowed resolves src/main/java and stubs against it.
     */
    private static Path base;
    private static Path target;
    /**
     * Opened in main and closed in its finally block, so every step that logs must run inside run.
     */
    private static PrintWriter log;
    /**
     * Null until run fills it; replaceUnknown reads it, so copyRes must not run before
     * readFrameworkAttrs.
     */
    private static Set<String> frameworkAttrs;

    /**
     * Each argument is split at its first '=', so "base=/a=b" gives key base and value /a=b, and a
     * repeated key keeps its last value. An argument without '=' makes substring(0, -1) throw, and
     * a missing base makes Paths.get(null) throw.
     */
    public static void main(String[] args) throws Exception {
        Map<String, String> opts = new HashMap<>();
        for (String a : args) {
            int i = a.indexOf('=');
            opts.put(a.substring(0, i), a.substring(i + 1));
        }
        base = Paths.get(opts.get("base")).toAbsolutePath();
        target = base.resolve("target");
        String appPackage = opts.get("package");
        Path aapt = target.resolve("aapt");
        // The folder must exist before the log writer is opened in it.
        Files.createDirectories(aapt);
        log = new PrintWriter(Files.newBufferedWriter(aapt.resolve("aarprep.log")));
        // The finally block closes the log even when run throws, so the lines written before the
        // failure reach the file.
        try {
            run(appPackage, opts.getOrDefault("rPackages", ""));
        } finally {
            log.close();
        }
    }

    private static void run(String appPackage, String rPackages) throws Exception {
        Path aapt = target.resolve("aapt");
        Path unpacked = target.resolve("aars/unpacked");
        Path genDir = target.resolve("generated-sources/aapt");
        // The staged res, assets and generated sources are rebuilt on every run, so a removed
        // library or resource leaves nothing behind. target/aars/unpacked is kept as a cache.
        deleteTree(aapt.resolve("res"));
        deleteTree(aapt.resolve("assets"));
        deleteTree(genDir);
        Files.createDirectories(genDir);
        frameworkAttrs = readFrameworkAttrs();

        // 1. Unpack the AARs.
        List<Path> mainAars = list(target.resolve("aars/main"), ".aar");
        // The TreeMap keeps libraries in name order for step 5. A test AAR whose base name equals
        // a main AAR's maps to the same unpacked folder.
        List<Path> testAars = list(target.resolve("aars/test"), ".aar");
        Map<String, Path> libDirs = new TreeMap<>();
        for (Path aar : concat(mainAars, testAars)) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = unpacked.resolve(name);
            // An AAR is re-extracted only when its folder is missing or older than the archive. An
            // AAR rebuilt after the last unpack is deleted and unpacked again.
            if (!Files.isDirectory(dir) || Files.getLastModifiedTime(dir).compareTo(Files.getLastModifiedTime(aar)) < 0) {
                deleteTree(dir);
                unzip(aar, dir);
            }
            libDirs.put(name, dir);
        }

        // 2. Prepare the library res folders and merge the assets.
        List<Path> resDirs = new ArrayList<>();
        // The app's res is staged first as _app. aapt gives the first -S folder precedence when
        // resources match, so the app's values win over the libraries'.
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) {
            Path out = aapt.resolve("res/_app");
            copyRes(appRes, out, "_app");
            resDirs.add(out);
        }
        Path assets = aapt.resolve("assets");
        Files.createDirectories(assets);
        // copyTree replaces existing files. A library asset at the same path as an app asset
        // therefore overwrites it, and later libraries (in sorted file order) overwrite earlier
        // ones.
        copyTree(base.resolve("src/main/assets"), assets);
        // Only main AARs contribute res and assets; test AARs add classes only.
        for (Path aar : mainAars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = libDirs.get(name);
            // A res folder that holds only empty subfolders is not passed to aapt.
            if (hasFiles(dir.resolve("res"))) {
                Path out = aapt.resolve("res/" + name);
                copyRes(dir.resolve("res"), out, name);
                resDirs.add(out);
            }
            copyTree(dir.resolve("assets"), assets);
        }

        // 3. aapt.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-crunch",
            "-0", "arsc", "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
            "-F", aapt.resolve("resources.ap_").toString(), "-J", genDir.toString(),
            "--output-text-symbols", aapt.toString(), "-A", assets.toString()));
        // The -S options follow resDirs order, which sets the precedence described above.
        for (Path d : resDirs) {
            cmd.add("-S");
            cmd.add(d.toString());
        }
        // The exact command is saved so the aapt step can be rerun by hand.
        Files.writeString(aapt.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        // stderr is merged into stdout, and the output is read to the end before waitFor, so aapt
        // cannot stall on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // On a non-zero exit, aapt's output is printed and the build stops.
        if (p.waitFor() != 0) {
            System.err.println(out);
            throw new IllegalStateException("aapt failed");
        }

        // 4. The app's R class, moved into its package, and copies for the other packages that name it.
        String appR = Files.readString(genDir.resolve("R.java"));
        // The root R.java is removed and rewritten under the package's folders. Otherwise
        // compileR, which walks all of genDir, would meet the same class twice.
        Files.delete(genDir.resolve("R.java"));
        writeJava(genDir, appPackage, appR);
        // Blank entries, from an empty option or "a,,b", are skipped, and names are trimmed.
        // replaceFirst changes only the first package declaration of the copy.
        for (String pkg : rPackages.split(",")) {
            if (!pkg.isBlank()) {
                writeJava(genDir, pkg.trim(), appR.replaceFirst("package [\\w.]+;", "package " + pkg.trim() + ";"));
            }
        }
        // values maps "type/name" to the ID aapt assigned, and attrIds maps attr names alone.
        // R.txt lines read "int type name value"; the split limit of 4 keeps the value whole.
        // Styleable index lines and int[] lines are left out because their values are not resource
        // IDs.
        Map<String, String> values = new HashMap<>();
        Map<String, String> attrIds = new HashMap<>();
        for (String line : Files.readAllLines(aapt.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4 && f[0].equals("int") && !f[1].equals("styleable")) {
                values.put(f[1] + "/" + f[2], f[3]);
                if (f[1].equals("attr")) {
                    attrIds.put(f[2], f[3]);
                }
            }
        }

        // 5. One R class per library package, with the library's own fields and the app's values.
        Set<String> written = new HashSet<>(List.of(appPackage));
        for (Map.Entry<String, Path> e : libDirs.entrySet()) {
            Path rtxt = e.getValue().resolve("R.txt");
            // Libraries with a missing or empty R.txt get no R class.
            if (!Files.isRegularFile(rtxt) || Files.size(rtxt) == 0) {
                continue;
            }
            // A library whose manifest is missing or has no package attribute is skipped.
            String pkg = manifestPackage(e.getValue().resolve("AndroidManifest.xml"));
            if (pkg == null || !written.add(pkg)) {
                continue;
            }
            writeJava(genDir, pkg, libraryR(pkg, Files.readAllLines(rtxt), values, attrIds));
        }

        // 6. The R classes are compiled here, so that javac's exclusion list of src/main/java never meets them;
        // then the library classes into the output folders.
        compileR(genDir, target.resolve("classes"));
        // Main library classes go to classes and test ones to test-classes, after the R classes
        // have been compiled into classes.
        for (Path aar : mainAars) {
            unpackClasses(libDirs.get(aar.getFileName().toString().replaceAll("\\.aar$", "")), target.resolve("classes"));
        }
        for (Path aar : testAars) {
            unpackClasses(libDirs.get(aar.getFileName().toString().replaceAll("\\.aar$", "")), target.resolve("test-classes"));
        }

        // 7. Robolectric's configuration.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        // The file is placed under test-classes, so it sits on the test classpath at
        // com/android/tools/test_config.properties.
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
            + "android_resource_apk=" + aapt.resolve("resources.ap_") + "\n"
            + "android_custom_package=" + appPackage + "\n");
    }

    // ---------------------------------------------------------------- R classes

    private static String libraryR(String pkg, List<String> lines, Map<String, String> values, Map<String, String> attrIds) {
        // A TreeMap emits the inner classes (attr, id, styleable, ...) in name order.
        Map<String, StringBuilder> types = new TreeMap<>();
        // An index loop is needed because a styleable consumes the index lines that follow it.
        for (int i = 0; i < lines.size(); i++) {
            String[] f = lines.get(i).split(" ", 4);
            if (f.length < 4) {
                continue;
            }
            if (f[0].equals("int[]")) {
                // A styleable: the index fields follow the array.
                String name = f[2];
                // The library's own array, kept to give framework attrs their IDs.
                List<String> ids = parseArray(f[3]);
                List<String[]> children = new ArrayList<>();
                // Takes each following line that starts with "int styleable Name_" as a child of
                // this styleable.
                while (i + 1 < lines.size() && lines.get(i + 1).startsWith("int styleable " + name + "_")) {
                    String[] c = lines.get(++i).split(" ", 4);
                    children.add(new String[] {c[2], c[3]});
                }
                List<String[]> entries = new ArrayList<>();
                for (String[] c : children) {
                    // The child's field name minus "Name_": MyView_android_text gives
                    // android_text.
                    String attr = c[0].substring(name.length() + 1);
                    int index = Integer.parseInt(c[1].trim());
                    String id;
                    // Framework attr IDs are fixed by the platform, so the library's own array
                    // value at the child's index is reused. An index past the array gives 0.
                    if (attr.startsWith("android_")) {
                        id = index < ids.size() ? ids.get(index) : "0";
                    } else {
                        // Other attrs take the ID the app's aapt run assigned, looked up by name;
                        // a missing one is logged and becomes 0.
                        id = attrIds.get(attr);
                        if (id == null) {
                            log.println("R " + pkg + ": styleable " + name + " attr " + attr + " has no resource");
                            id = "0";
                        }
                    }
                    entries.add(new String[] {c[0], id});
                }
                // Entries are sorted by numeric ID, as obtainStyledAttributes expects, and indexes
                // are reassigned in that order. Long.decode reads the 0x values. Example:
                // b=0x7f010002 and a=0x7f010001 give the array { 0x7f010001, 0x7f010002 }, with a
                // = 0 and b = 1. Entries of 0 sort first.
                entries.sort(Comparator.comparingLong(a -> Long.decode(a[1])));
                StringBuilder sb = types.computeIfAbsent("styleable", k -> new StringBuilder());
                sb.append("        public static final int[] ").append(name).append(" = { ")
                    .append(entries.stream().map(a -> a[1]).collect(Collectors.joining(", "))).append(" };\n");
                for (int k = 0; k < entries.size(); k++) {
                    sb.append("        public static final int ").append(entries.get(k)[0]).append(" = ").append(k).append(";\n");
                }
            } else if (f[0].equals("int")) {
                // The library's own fields get the app build's values by type and name; a field
                // with no match is logged and set to 0.
                String v = values.get(f[1] + "/" + f[2]);
                if (v == null) {
                    log.println("R " + pkg + ": " + f[1] + "/" + f[2] + " has no resource, value 0");
                    v = "0";
                }
                types.computeIfAbsent(f[1], k -> new StringBuilder())
                    .append("        public static final int ").append(f[2]).append(" = ").append(v).append(";\n");
            }
        }
        StringBuilder java = new StringBuilder("/* Written by tools/PrepareAndroid.java from the library's R.txt. */\n");
        java.append("package ").append(pkg).append(";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            java.append("    public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("    }\n");
        }
        return java.append("}\n").toString();
    }

    /**
     * Strips the braces and splits on commas: "{ 0x1, 0x2 }" gives [0x1, 0x2], and "{ }" gives an
     * empty list.
     */
    private static List<String> parseArray(String s) {
        List<String> out = new ArrayList<>();
        for (String v : s.replace("{", "").replace("}", "").split(",")) {
            if (!v.isBlank()) {
                out.add(v.trim());
            }
        }
        return out;
    }

    /**
     * Compiles every .java under genDir in process with --release 17. getSystemJavaCompiler gives
     * null on a runtime without javac, so this step needs a JDK.
     */
    private static void compileR(Path genDir, Path classes) throws IOException {
        List<String> args = new ArrayList<>(List.of("--release", "17", "-nowarn", "-d", classes.toString()));
        try (Stream<Path> s = Files.walk(genDir)) {
            s.filter(p -> p.toString().endsWith(".java")).forEach(p -> args.add(p.toString()));
        }
        Files.createDirectories(classes);
        // A non-zero javac result stops the build.
        if (javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0) {
            throw new IllegalStateException("javac failed on the R classes");
        }
    }

    /**
     * Takes the first package="..." found by a regex on the raw text, not by parsing XML. A
     * missing file or attribute gives null, which run skips.
     */
    private static String manifestPackage(Path manifest) throws IOException {
        if (!Files.isRegularFile(manifest)) {
            return null;
        }
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /**
     * Package a.b is written to genDir/a/b/R.java.
     */
    private static void writeJava(Path genDir, String pkg, String source) throws IOException {
        Path out = genDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, source);
    }

    // ---------------------------------------------------------------- res preparation

    private static Set<String> readFrameworkAttrs() throws Exception {
        // Collects the names of the android:attr spec lines with 0x01 IDs. The exit status is not
        // checked: if nothing in the output matches, the set is empty, and every android:
        // attribute counts as unknown.
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Set<String> attrs = new HashSet<>();
        Matcher m = Pattern.compile("spec resource 0x01\\w+ android:attr/(\\w+)").matcher(
            new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        while (m.find()) {
            attrs.add(m.group(1));
        }
        p.waitFor();
        return attrs;
    }

    private static void copyRes(Path src, Path out, String lib) throws IOException {
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(src)) {
            files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        Pattern macro = Pattern.compile("<macro name=\"(\\w+)\">([^<]*)</macro>");
        for (Path f : files) {
            if (f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml")) {
                Matcher m = macro.matcher(Files.readString(f));
                while (m.find()) {
                    macros.put(m.group(1), m.group(2).trim());
                }
            }
        }
        for (Path f : files) {
            String folder = f.getParent().getFileName().toString();
            // The qualifier must end the folder name or be followed by '-'. drawable-night-v31
            // matches; a folder without a -vN qualifier never does.
            Matcher v = Pattern.compile("-v(\\d+)(-|$)").matcher(folder);
            if (v.find() && Integer.parseInt(v.group(1)) > MAX_SDK) {
                log.println(lib + ": dropped " + src.relativize(f) + " (above API " + MAX_SDK + ")");
                continue;
            }
            Path dest = out.resolve(src.relativize(f).toString());
            Files.createDirectories(dest.getParent());
            // Non-XML files are copied unchanged. Files.copy fails on an existing target, which
            // run avoids by deleting target/aapt/res first.
            if (!f.toString().endsWith(".xml")) {
                Files.copy(f, dest);
                continue;
            }
            String text = Files.readString(f);
            // values folders get fixValues; layouts, drawables and other XML get fixXml.
            String fixed = folder.startsWith("values") ? fixValues(text, macros) : fixXml(text, macros);
            if (!fixed.equals(text)) {
                log.println(lib + ": rewrote " + src.relativize(f));
            }
            Files.writeString(dest, fixed);
        }
    }

    /**
     * Macro definitions are removed before references are inlined, so aapt never sees either. <id
     * name= becomes <item type="id" name=. <dimen name="w">50%</dimen> becomes <item type="dimen"
     * format="fraction" name="w">50%</item>.
     */
    private static String fixValues(String text, Map<String, String> macros) {
        text = text.replaceAll("<macro name=\"\\w+\">[^<]*</macro>", "");
        text = inlineMacros(text, macros);
        text = text.replaceAll("<id name=", "<item type=\"id\" name=");
        text = text.replaceAll("<dimen name=\"([\\w.]+)\">([^<]*%)</dimen>",
            "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
        // Style items and styleable attrs that the API 29 framework does not know.
        Matcher m = Pattern.compile("\\s*<item name=\"android:(\\w+)\"[^>]*>[^<]*</item>").matcher(text);
        text = replaceUnknown(m, text);
        // Self-closed attr elements with an android: name are dropped when the framework lacks
        // that attr.
        m = Pattern.compile("\\s*<attr\\s[^>]*?name=\"android:(\\w+)\"[^>]*/>").matcher(text);
        text = replaceUnknown(m, text);
        // quoteReplacement keeps any $ or \ in a styleable's text from being read as a group
        // reference.
        text = Pattern.compile("<declare-styleable[\\s\\S]*?</declare-styleable>").matcher(text).replaceAll(r ->
            Matcher.quoteReplacement(fixStyleable(r.group())));
        return text;
    }

    /**
     * Group 1 of the matcher must be the android attr name. A known name keeps the whole match; an
     * unknown one removes it together with the whitespace the pattern captured before it.
     */
    private static String replaceUnknown(Matcher m, String text) {
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(sb, frameworkAttrs.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Drops the format of framework attrs inside a styleable, and attrs declared twice in it. */
    private static String fixStyleable(String block) {
        // seen is per block, so duplicates are removed only within one styleable. A second <attr
        // name="color"> vanishes. <attr name="android:textColor" format="color"/> becomes <attr
        // name="android:textColor"/>, and an android attr's enum or flag children go with its
        // body.
        Set<String> seen = new HashSet<>();
        Matcher m = Pattern.compile("(\\s*)<attr\\s[^>]*?name=\"([\\w:]+)\"[^>]*?(/>|>[\\s\\S]*?</attr>)").matcher(block);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String name = m.group(2);
            String repl;
            if (!seen.add(name)) {
                repl = "";
            } else if (name.startsWith("android:")) {
                repl = m.group(1) + "<attr name=\"" + name + "\"/>";
            } else {
                repl = m.group();
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(repl));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static String inlineMacros(String text, Map<String, String> macros) {
        for (int round = 0; round < 5 && text.contains("@macro/"); round++) {
            Matcher m = Pattern.compile("@macro/(\\w+)").matcher(text);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            }
            m.appendTail(sb);
            text = sb.toString();
        }
        return text;
    }

    private static String fixXml(String text, Map<String, String> macros) {
        text = inlineMacros(text, macros);
        text = text.replace("\"@id/", "\"@+id/");
        Matcher m = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"").matcher(text);
        return replaceUnknown(m, text);
    }

    // ---------------------------------------------------------------- classes

    private static void unpackClasses(Path lib, Path outDir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.isRegularFile(lib.resolve("classes.jar"))) {
            jars.add(lib.resolve("classes.jar"));
        }
        jars.addAll(list(lib.resolve("libs"), ".jar"));
        for (Path jar : jars) {
            try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(jar))) {
                ZipEntry e;
                while ((e = zin.getNextEntry()) != null) {
                    if (e.isDirectory() || e.getName().startsWith("META-INF/") || shadowed(e.getName())) {
                        continue;
                    }
                    byte[] data = zin.readAllBytes();
                    if (e.getName().endsWith(".class")) {
                        data = jetify(data);
                    }
                    Path dest = outDir.resolve(e.getName());
                    Files.createDirectories(dest.getParent());
                    Files.write(dest, data);
                }
            }
        }
    }

    /** Whether the project has its own source for this class (in src/main/java or stubs/), which javac builds. */
    private static boolean shadowed(String entry) {
        // Only class files can be shadowed; other resources are always copied.
        if (!entry.endsWith(".class")) {
            return false;
        }
        // Everything from the first $ is dropped, so a/B$C.class maps to a/B.java and the inner
        // class follows its outer source.
        String source = entry.replaceAll("(\\$.*)?\\.class$", ".java");
        boolean own = Files.isRegularFile(base.resolve("src/main/java").resolve(source))
            || Files.isRegularFile(base.resolve("stubs").resolve(source));
        if (own) {
            log.println("classes: " + entry + " comes from the project's source");
        }
        return own;
    }

    /** Rewrites the support-library names in a class file's Utf8 constants to AndroidX. */
    private static byte[] jetify(byte[] cls) throws IOException {
        // ISO-8859-1 maps each byte to one char, so the search finds the ASCII bytes. Classes
        // without them are returned as they are.
        if (!new String(cls, StandardCharsets.ISO_8859_1).contains("android/support/")) {
            return cls;
        }
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(cls));
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bout);
        // Magic, minor and major version are copied as read.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        // The pool is numbered from 1 to count - 1, hence the loop start.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // Utf8 entries use the same modified UTF-8 and two-byte length as readUTF and
                // writeUTF, so a changed string gets its new length. Replacement is by substring,
                // which also covers descriptors such as Landroid/support/v4/view/ViewPager; and
                // nested names. Any support name still left is only logged.
                case 1:
                    String s = in.readUTF();
                    for (String[] map : JETIFY) {
                        s = s.replace(map[0], map[1]);
                    }
                    if (s.contains("android/support/")) {
                        log.println("jetify: left " + s);
                    }
                    out.writeUTF(s);
                    break;
                // Four-byte entries: Integer, Float, the three member references, NameAndType,
                // Dynamic and InvokeDynamic.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                // Long and Double take two pool slots, so i skips the unusable second one.
                case 5: case 6:
                    out.writeLong(in.readLong());
                    i++;
                    break;
                // Entries that hold one two-byte index: Class, String, MethodType, Module,
                // Package.
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                // MethodHandle holds a one-byte kind and a two-byte index.
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                // An unknown tag aborts the build, since the rest of the pool cannot be measured.
                default:
                    throw new IOException("bad constant tag " + tag);
            }
        }
        // Everything after the pool refers to entries by index, and the indexes do not move, so it
        // is copied unchanged.
        in.transferTo(out);
        out.flush();
        return bout.toByteArray();
    }

    // ---------------------------------------------------------------- files

    private static List<Path> list(Path dir, String suffix) throws IOException {
        // Lists only direct children with the suffix, sorted. A missing folder gives an empty
        // mutable list.
        if (!Files.isDirectory(dir)) {
            return new ArrayList<>();
        }
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    private static List<Path> concat(List<Path> a, List<Path> b) {
        List<Path> out = new ArrayList<>(a);
        out.addAll(b);
        return out;
    }

    /**
     * True only when some regular file exists at any depth.
     */
    private static boolean hasFiles(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return false;
        }
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /**
     * Entries whose normalized path leaves dir, such as ../x, are skipped. Files.copy fails on an
     * existing file, so dir must be empty or absent; run deletes it first.
     */
    private static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(zip))) {
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) {
                Path dest = dir.resolve(e.getName()).normalize();
                if (!dest.startsWith(dir)) {
                    continue;
                }
                if (e.isDirectory()) {
                    Files.createDirectories(dest);
                } else {
                    Files.createDirectories(dest.getParent());
                    Files.copy(zin, dest);
                }
            }
        }
        // The folder is created even for an empty archive, so run's isDirectory check finds it
        // next time.
        Files.createDirectories(dir);
    }

    /**
     * A missing source is not an error; existing files at the destination are replaced.
     */
    private static void copyTree(Path src, Path dest) throws IOException {
        if (!Files.isDirectory(src)) {
            return;
        }
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                Path d = dest.resolve(src.relativize(f).toString());
                Files.createDirectories(d.getParent());
                Files.copy(f, d, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Reverse order puts children before their parents, so each folder is empty when it is
     * deleted; a missing path does nothing.
     */
    private static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) {
                Files.delete(p);
            }
        }
    }
}
