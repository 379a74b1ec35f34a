import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build helper, run by Ant's java task as a JDK 11+ single-file source program
 * (Maven's unpack goals fail on AARs: "No such archiver: 'aar'").
 *
 * Usage: AarPrep AAR_DIR CLASSES_OUT [RES_OUT AAPT_PROPS]
 *  - every AAR_DIR/*.aar: classes.jar and libs/*.jar are extracted into CLASSES_OUT (no META-INF);
 *  - with RES_OUT: each AAR's res/ goes to RES_OUT/NAME/res, and AAPT_PROPS gets
 *    aar.aapt.args = "-S dir ... --extra-packages p1:p2" (packages of AARs with a non-empty R.txt),
 *    so aapt also writes the libraries' own R classes (e.g. android.support.compat.R).
 */
public class AarPrep {
    /**
     * Finds the first package="..." attribute, allowing spaces around the equals sign; group 1 is
     * the package name.
     */
    private static final Pattern PACKAGE = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"");

    public static void main(String[] args) throws IOException {
        Path aarDir = Paths.get(args[0]);
        // The output roots are made absolute and normalized so that copy() can compare each
        // resolved entry path against them with startsWith.
        Path classesOut = abs(args[1]);
        Path resOut = args.length > 2 ? abs(args[2]) : null;
        List<Path> aars = new ArrayList<>();
        // A missing AAR directory is not an error: the run then extracts nothing and, with
        // RES_OUT, writes an empty argument value.
        if (Files.isDirectory(aarDir)) {
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(aarDir, "*.aar")) {
                for (Path p : ds) aars.add(p);
            }
        }
        // Sorting fixes the order in which archives overwrite each other's same-named files and
        // the order of the -S and package lists.
        Collections.sort(aars);
        int classFiles = 0;
        List<String> resDirs = new ArrayList<>();
        // LinkedHashSet drops a package named by two archives while keeping the first-seen order.
        Set<String> packages = new LinkedHashSet<>();
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path libRes = resOut == null ? null : resOut.resolve(name);
            int resFiles = 0;
            boolean hasR = false;
            String pkg = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                Enumeration<? extends ZipEntry> en = zip.entries();
                while (en.hasMoreElements()) {
                    ZipEntry e = en.nextElement();
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (ZipInputStream in = new ZipInputStream(zip.getInputStream(e))) {
                            classFiles += extractJar(in, classesOut);
                        }
                    } else if (libRes != null && n.startsWith("res/") && !e.isDirectory()) {
                        try (InputStream in = zip.getInputStream(e)) {
                            copy(in, libRes, n);
                        }
                        resFiles++;
                    } else if (n.equals("R.txt")) {
                        // A zero-size R.txt leaves hasR false, so that archive's package is left
                        // out of --extra-packages.
                        hasR = e.getSize() > 0;
                    } else if (n.equals("AndroidManifest.xml")) {
                        try (InputStream in = zip.getInputStream(e)) {
                            Matcher m = PACKAGE.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                            if (m.find()) pkg = m.group(1);
                        }
                    }
                }
            }
            // Only archives that yielded at least one resource file get a -S entry; resFiles can
            // be nonzero only when libRes was set.
            if (resFiles > 0) resDirs.add(libRes.resolve("res").toString());
            if (hasR && pkg != null) packages.add(pkg);
        }
        if (resOut != null) {
            StringBuilder line = new StringBuilder();
            for (String d : resDirs) line.append(" -S ").append(d);
            // Example: with res dirs /o/a/res and /o/b/res and packages p1 and p2 the line is " -S
            // /o/a/res -S /o/b/res --extra-packages p1:p2"; trim() below removes the leading
            // space.
            if (!packages.isEmpty()) line.append(" --extra-packages ").append(String.join(":", packages));
            Path props = abs(args[3]);
            Files.createDirectories(props.getParent());
            try (Writer w = Files.newBufferedWriter(props, StandardCharsets.ISO_8859_1)) {
                // Backslashes are doubled because the properties format reads them as escapes, so
                // Windows paths read back unchanged; ISO-8859-1 is that format's standard
                // encoding.
                w.write("aar.aapt.args=" + line.toString().trim().replace("\\", "\\\\") + "\n");
            }
        }
        System.out.println("AarPrep: " + aars.size() + " AARs, " + classFiles + " class-path files -> " + classesOut
                + (resOut == null ? "" : "; " + resDirs.size() + " res dirs, R for " + packages.size() + " packages"));
    }

    private static Path abs(String p) {
        return Paths.get(p).toAbsolutePath().normalize();
    }

    /**
     * Counts every non-directory entry copied outside META-INF/, so the total includes resource
     * files, not only .class files.
     */
    private static int extractJar(ZipInputStream in, Path out) throws IOException {
        int n = 0;
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            copy(in, out, e.getName());
            n++;
        }
        return n;
    }

    private static void copy(InputStream in, Path out, String name) throws IOException {
        Path target = out.resolve(name).normalize();
        // An entry whose name climbs out of out, such as ../x, stops the whole run with this
        // exception instead of being written.
        if (!target.startsWith(out)) throw new IOException("entry outside target: " + name);
        Files.createDirectories(target.getParent());
        // REPLACE_EXISTING lets a later jar or archive overwrite a file that an earlier one wrote.
        Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
    }
}
