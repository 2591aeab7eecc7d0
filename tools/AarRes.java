import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build-time helper, run by exec-maven-plugin as a single-file Java program
 * ("java tools/AarRes.java ..."), so it needs nothing but the JDK.
 *
 *  1. unzips every target/aars/*.aar (copied there by maven-dependency-plugin:copy-dependencies)
 *  2. extracts each AAR's classes.jar and libs/*.jar into target/classes (so javac and surefire see them)
 *  3. copies each AAR's res/ into target/aar-res/NAME, rewriting what Debian's aapt (v1, Android 10)
 *     cannot read (all of these are aapt2-only syntax found in current AndroidX/Material AARs):
 *       - <macro name=".."> (material >= 1.8): expanded inline wherever @macro/NAME is used
 *       - <id name=".."/>  -> <item type="id" name=".."/>
 *       - the same attr listed twice in one <declare-styleable> (constraintlayout): duplicates dropped
 *       - format="" on an android: attr inside a <declare-styleable>: dropped
 *       - <dimen>30%</dimen> (a fraction): -> <item type="dimen">30%</item>
 *       - "@id/x" used in a layout before any "@+id/x": -> "@+id/x"
 *       - folders with -vNN above the framework's API level (--framework-api): skipped
 *  4. runs aapt: R.java for the app + every library package that has an R.txt, and the resource apk
 *  5. turns the framework jar/apk given with --framework into an apk aapt can read (-I)
 */
public class AarRes {
    static Map<String, String> opts = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (int i = 0; i + 1 < args.length; i += 2) opts.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        Path aars = Paths.get(opt("aars", "target/aars"));
        Path classes = Paths.get(opt("classes", "target/classes"));
        Path work = Paths.get(opt("work", "target/aar-res"));
        Path gen = Paths.get(opt("gen", "target/generated-sources/aapt"));
        Path apk = Paths.get(opt("apk", "target/robolectric/resources.ap_"));
        Path manifest = Paths.get(opt("manifest", "src/main/AndroidManifest.xml"));
        Path appRes = Paths.get(opt("res", "src/main/res"));
        String aapt = opt("aapt", "aapt");
        String framework = opt("framework", "/usr/share/android-framework-res/framework-res.apk");
        int fwApi = Integer.parseInt(opt("framework-api", "29"));

        // 1 + 2: unzip AARs, extract their jars into target/classes
        List<Path> aarFiles;
        try (Stream<Path> s = Files.list(aars)) {
            aarFiles = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Files.createDirectories(classes);
        List<Path> libDirs = new ArrayList<>();
        for (Path aar : aarFiles) {
            Path dir = aars.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            deleteTree(dir);
            unzip(Files.newInputStream(aar), dir, n -> true);
            libDirs.add(dir);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
            for (Path j : jars) unzip(Files.newInputStream(j), classes, n -> !n.startsWith("META-INF/"));
        }

        // 3: copy + preprocess resources
        deleteTree(work);
        Map<String, String> macros = new HashMap<>();
        Pattern macroDef = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
        for (Path dir : libDirs) {
            Path res = dir.resolve("res");
            if (!Files.isDirectory(res)) continue;
            for (Path f : files(res)) {
                if (!f.getParent().getFileName().toString().startsWith("values")) continue;
                Matcher m = macroDef.matcher(read(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        List<String> resArgs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        String appPkg = manifestPackage(read(manifest));
        // further R packages that the app's code imports (given with --r-packages a:b:c)
        for (String p : opt("r-packages", "").split(":")) if (!p.isEmpty()) packages.add(p);
        Pattern vq = Pattern.compile("-v(\\d+)$");
        int skipped = 0;
        for (Path dir : libDirs) {
            Path res = dir.resolve("res");
            Path rtxt = dir.resolve("R.txt");
            Path man = dir.resolve("AndroidManifest.xml");
            if (Files.exists(man) && Files.exists(rtxt) && Files.size(rtxt) > 0) {
                String p = manifestPackage(read(man));
                if (p != null && !p.equals(appPkg) && !packages.contains(p)) packages.add(p);
            }
            if (!Files.isDirectory(res) || files(res).isEmpty()) continue;
            Path out = work.resolve(dir.getFileName());
            for (Path f : files(res)) {
                String folder = f.getParent().getFileName().toString();
                Matcher vm = vq.matcher(folder);
                if (vm.find() && Integer.parseInt(vm.group(1)) > fwApi) { skipped++; continue; }
                Path dest = out.resolve(res.relativize(f).toString());
                Files.createDirectories(dest.getParent());
                if (f.toString().endsWith(".xml")) {
                    String text = read(f);
                    String t2 = macroDef.matcher(text).replaceAll("");
                    t2 = expandMacros(t2, macros);
                    if (folder.startsWith("values")) t2 = fixValues(t2);
                    else t2 = t2.replace("\"@id/", "\"@+id/"); // aapt v1: an @id used before its @+id is not found
                    Files.write(dest, t2.getBytes(StandardCharsets.UTF_8));
                } else {
                    Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            resArgs.add("-S");
            resArgs.add(out.toString());
        }

        // 5: framework apk for -I
        Path fwApk = Paths.get(framework);
        if (Files.isDirectory(fwApk)) {  // resources.arsc + AndroidManifest.xml unpacked from an android-all jar
            Path dir = fwApk;
            fwApk = work.resolve("framework-res.apk");
            try (ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(fwApk))) {
                for (String name : List.of("AndroidManifest.xml", "resources.arsc")) {
                    byte[] b = Files.readAllBytes(dir.resolve(name));
                    ZipEntry o = new ZipEntry(name);
                    o.setMethod(ZipEntry.STORED);
                    o.setSize(b.length);
                    CRC32 crc = new CRC32(); crc.update(b); o.setCrc(crc.getValue());
                    zout.putNextEntry(o); zout.write(b); zout.closeEntry();
                }
            }
        }

        // 4: aapt
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(apk.getParent());
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay", "--no-crunch",
                "-M", manifest.toString(), "-I", fwApk.toString(),
                "-S", appRes.toString()));
        cmd.addAll(resArgs);
        // the app's assets (read through AssetManager) go into the resource apk Robolectric loads
        if (Files.isDirectory(appRes.resolveSibling("assets"))) cmd.addAll(List.of("-A", appRes.resolveSibling("assets").toString()));
        cmd.addAll(List.of("-m", "-J", gen.toString(), "-F", apk.toString()));
        if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        if (opts.containsKey("extra")) cmd.addAll(Arrays.asList(opts.get("extra").split(" ")));
        System.out.println("[AarRes] " + aarFiles.size() + " AARs, " + (resArgs.size() / 2) + " res dirs, "
                + macros.size() + " macros expanded, " + skipped + " files skipped (API > " + fwApi + "), "
                + packages.size() + " extra R packages");
        if (opts.containsKey("verbose")) System.out.println(String.join(" ", cmd));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println("[AarRes] aapt failed (" + rc + "): " + String.join(" ", cmd));
            System.exit(rc);
        }
    }

    static String expandMacros(String text, Map<String, String> macros) {
        if (!text.contains("@macro/")) return text;
        Pattern ref = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        for (int i = 0; i < 10 && text.contains("@macro/"); i++) {
            Matcher m = ref.matcher(text);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                String v = macros.get(m.group(1));
                if (v == null) throw new IllegalStateException("unknown macro " + m.group(1));
                m.appendReplacement(sb, Matcher.quoteReplacement(v));
            }
            m.appendTail(sb);
            text = sb.toString();
        }
        return text;
    }

    /** aapt v1 knows no <id name=".."/> tag and rejects an attr listed twice in one declare-styleable. */
    static String fixValues(String t) {
        t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // aapt v1: a fraction is only allowed as <item type="dimen">
        t = t.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
        Matcher ds = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL).matcher(t);
        StringBuffer sb = new StringBuffer();
        Pattern attr = Pattern.compile("<attr\\b[^>]*?\\bname=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
        while (ds.find()) {
            Set<String> seen = new HashSet<>();
            Matcher a = attr.matcher(ds.group(2));
            StringBuffer body = new StringBuffer();
            while (a.find()) {
                String one = a.group();
                // an android: attr may not be given a format inside a styleable (aapt v1: "already been defined")
                if (a.group(1).startsWith("android:")) one = one.replaceAll("\\sformat=\"[^\"]*\"", "");
                a.appendReplacement(body, seen.add(a.group(1)) ? Matcher.quoteReplacement(one) : "");
            }
            a.appendTail(body);
            ds.appendReplacement(sb, Matcher.quoteReplacement(ds.group(1) + body + ds.group(3)));
        }
        ds.appendTail(sb);
        return sb.toString();
    }

    static String manifestPackage(String xml) {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    static String opt(String k, String d) { return opts.getOrDefault(k, d); }

    static String read(Path p) throws IOException { return new String(Files.readAllBytes(p), StandardCharsets.UTF_8); }

    static List<Path> files(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }

    interface NameFilter { boolean accept(String name); }

    static void unzip(InputStream raw, Path dest, NameFilter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(raw))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                if (e.isDirectory() || !filter.accept(e.getName())) continue;
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest.normalize())) throw new IOException("bad entry " + e.getName());
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
