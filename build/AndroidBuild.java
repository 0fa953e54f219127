/*
 * Unpacks Android library archives and links resources so JVM tests can run against them, given
 * the project base and the build directory as arguments. For each archive in aars/compile,
 * runtime, provided and test, it copies the class files into a class folder once, marked by a
 * stamp under aar-stamps. For every scope but test, it also copies the archive's res folder
 * through copyRes and collects its manifest package. aapt then links all res copies into
 * resources.ap_ and R sources, javac compiles those, and a properties file naming the manifest,
 * resource package and app package is written last.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The build's Android step, run by Maven (exec) with the JDK alone: puts each AAR's classes on the
 * class path, links the app's and the libraries' resources with Debian's aapt v1 (writing R and the
 * resource package Robolectric loads) and writes Robolectric's test_config.properties.
 * Arguments: project base directory, build directory.
 */
public class AndroidBuild {
    /**
     * Passed to aapt with -I so resources can refer to framework attributes and styles.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Also written as android_custom_package; a library manifest declaring this package is kept
     * out of extraPackages.
     */
    static final String APP_PACKAGE = "officedocument.viewer.word.docs.editor";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = Paths.get(args[1]).toAbsolutePath();
        Path aars = target.resolve("aars");
        Path work = target.resolve("aapt");
        // Only the aapt work folder is wiped each run; classes, test-classes and aar-stamps stay,
        // so archives unpacked before are skipped.
        deleteTree(work);
        Path resCopies = Files.createDirectories(work.resolve("res"));
        List<String> resDirs = new ArrayList<>();
        Set<String> extraPackages = new TreeSet<>();

        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) {
            // The app's copy is added before any library, so it is the first -S folder handed to
            // aapt.
            Path copy = resCopies.resolve("0-app");
            copyRes(appRes, copy);
            resDirs.add(copy.toString());
        }
        // Scopes go in this fixed order and archives by sorted path, so resDirs and the -S order
        // are the same on every run.
        for (String scope : List.of("compile", "runtime", "provided", "test")) {
            Path dir = aars.resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            // Test-scope archives feed only test-classes; the continue below keeps their resources
            // out of the link.
            Path classesOut = target.resolve(scope.equals("test") ? "test-classes" : "classes");
            List<Path> list;
            try (Stream<Path> s = Files.list(dir)) {
                list = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
            }
            for (Path aar : list) {
                // The name without .aar, e.g. foo for foo.aar, names the stamp, the lib folder and
                // the res copy folder.
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    unpackClasses(zip, classesOut, target.resolve("aar-stamps").resolve(name));
                    if (scope.equals("test")) continue;
                    Path libRes = work.resolve("lib").resolve(name);
                    boolean hasRes = extract(zip, "res/", libRes.resolve("res"));
                    String pkg = manifestPackage(zip);
                    ZipEntry rtxt = zip.getEntry("R.txt");
                    // getSize gives -1 when the size is not recorded, which also counts as having
                    // symbols; only an absent or empty R.txt does not.
                    boolean hasSymbols = rtxt != null && rtxt.getSize() != 0;
                    if (hasRes) {
                        Path copy = resCopies.resolve(name);
                        copyRes(libRes.resolve("res"), copy);
                        resDirs.add(copy.toString());
                    }
                    // The TreeSet sorts and drops duplicates, so two archives declaring one
                    // package add it once.
                    if (pkg != null && hasSymbols && !pkg.equals(APP_PACKAGE)) extraPackages.add(pkg);
                }
            }
        }

        Path gen = Files.createDirectories(work.resolve("gen"));
        // -m writes R under package folders in gen, -f overwrites existing output, and
        // --auto-add-overlay lets later -S folders add resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        // Joined with colons, e.g. a.b:c.d, so aapt also writes an R class for each library
        // package.
        if (!extraPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extraPackages)); }
        // Must succeed before javac runs, since javac compiles the R files written here.
        run(cmd);

        List<String> javac = new ArrayList<>(List.of("javac", "-nowarn", "-encoding", "UTF-8", "--release", "17",
                "-d", Files.createDirectories(target.resolve("classes")).toString()));
        try (Stream<Path> s = Files.walk(gen)) {
            s.filter(p -> p.toString().endsWith(".java")).forEach(p -> javac.add(p.toString()));
        }
        run(javac);

        // Placed under test-classes so the file is found as a resource on the test class path.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /** Unpacks classes.jar and libs/*.jar of an AAR into the class folder, once per AAR. */
    static void unpackClasses(ZipFile aar, Path out, Path stamp) throws IOException {
        // An existing stamp skips the whole archive, even if its class files were removed since.
        if (Files.exists(stamp)) return;
        for (ZipEntry e : Collections.list(aar.entries())) {
            String n = e.getName();
            if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                try (ZipInputStream jar = new ZipInputStream(aar.getInputStream(e))) {
                    for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                        // Only .class and .kotlin_module entries are copied; directories and every
                        // other file in the jars are dropped.
                        if (c.isDirectory() || !(c.getName().endsWith(".class") || c.getName().endsWith(".kotlin_module"))) continue;
                        Path dest = out.resolve(c.getName()).normalize();
                        // An entry whose normalized path leaves out, e.g. ../x.class, is skipped.
                        if (!dest.startsWith(out)) continue;
                        Files.createDirectories(dest.getParent());
                        // Copies just the current jar entry, since the stream reports its end at
                        // the entry boundary; a class found in two jars keeps the copy read last.
                        Files.copy(jar, dest, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        // The stamp is written only after all jars copied without an exception, so a failed unpack
        // is tried again next run.
        Files.createDirectories(stamp.getParent());
        Files.writeString(stamp, "");
    }

    /**
     * Copies each file under prefix into out with the prefix cut off, e.g. res/values/a.xml to
     * out/values/a.xml, and returns whether any file was written; directory entries alone give
     * false.
     */
    static boolean extract(ZipFile zip, String prefix, Path out) throws IOException {
        boolean any = false;
        for (ZipEntry e : Collections.list(zip.entries())) {
            if (e.isDirectory() || !e.getName().startsWith(prefix)) continue;
            Path dest = out.resolve(e.getName().substring(prefix.length())).normalize();
            if (!dest.startsWith(out)) continue;
            Files.createDirectories(dest.getParent());
            try (InputStream in = zip.getInputStream(e)) { Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING); }
            any = true;
        }
        return any;
    }

    static String manifestPackage(ZipFile zip) throws IOException {
        ZipEntry m = zip.getEntry("AndroidManifest.xml");
        if (m == null) return null;
        try (InputStream in = zip.getInputStream(m)) {
            // A plain text search of the manifest bytes that takes the first package attribute
            // found; no match gives null.
            Matcher x = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return x.find() ? x.group(1) : null;
        }
    }

    static final Pattern VERSIONED = Pattern.compile(".*-v(\\d+)$");
    static final Pattern ID_TAG = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
    /**
     * Drops a format attribute placed before or after an android: name, e.g. <attr format="color"
     * name="android:textColor" becomes <attr name="android:textColor".
     */
    static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("<attr (?:format=\"[^\"]*\" )?(name=\"android:[^\"]+\")(?: format=\"[^\"]*\")?");
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>");

    /** Copies a res folder, rewriting what aapt v1 cannot read and leaving out folders above API 29. */
    static void copyRes(Path from, Path to) throws IOException {
        List<Path> dirs;
        try (Stream<Path> s = Files.list(from)) { dirs = s.filter(Files::isDirectory).collect(Collectors.toList()); }
        for (Path dir : dirs) {
            String folder = dir.getFileName().toString();
            Matcher v = VERSIONED.matcher(folder);
            // values-v31 and drawable-night-v30 are skipped, values-v29 is kept, and a folder with
            // no -v suffix always passes.
            if (v.matches() && Integer.parseInt(v.group(1)) > 29) continue;
            boolean values = folder.startsWith("values");
            Path dest = Files.createDirectories(to.resolve(folder));
            List<Path> files;
            try (Stream<Path> s = Files.list(dir)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
            for (Path f : files) {
                Path out = dest.resolve(f.getFileName().toString());
                // Only regular files inside first-level folders are copied, so files lying
                // directly in res are left out; non-XML files go byte for byte.
                if (!f.toString().endsWith(".xml")) { Files.copy(f, out); continue; }
                String text = Files.readString(f, StandardCharsets.UTF_8);
                if (values) {
                    // <id name="x"/> becomes <item type="id" name="x"/>; below, a dimen holding
                    // 50% becomes a fraction item with the same text.
                    text = ID_TAG.matcher(text).replaceAll("<item type=\"id\" name=\"$1\"/>");
                    text = ANDROID_ATTR_FORMAT.matcher(text).replaceAll("<attr $1");
                    text = PERCENT_DIMEN.matcher(text).replaceAll("<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                } else {
                    // A reference "@id/x turns into "@+id/x, which declares the id where it is
                    // used.
                    text = text.replace("\"@id/", "\"@+id/");
                }
                Files.writeString(out, text, StandardCharsets.UTF_8);
            }
        }
    }

    static void run(List<String> cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // The message names only the first two command words, e.g. aapt package.
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + cmd.get(0) + " " + cmd.get(1));
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order puts children ahead of their parent, so each folder is already
            // empty when deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
