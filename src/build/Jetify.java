// Build tool (run by maven-antrun in generate-sources, not part of the app): rewrites a library jar built on
// the old android.support libraries so that it refers to their androidx successors, as Android's jetifier does
// for an APK build. Usage: java -cp asm.jar:asm-commons.jar Jetify.java IN.jar OUT.jar
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

public class Jetify {
    /**
     * Iteration order matters: map() takes the first matching prefix, so each specific name
     * (Pools, ViewPager, PagerAdapter) must stay above its package-wide entry. For example,
     * "android/support/v4/util/Pools$SimplePool" becomes "androidx/core/util/Pools$SimplePool",
     * not "androidx/collection/Pools$SimplePool".
     */
    private static final Map<String, String> PREFIXES = new LinkedHashMap<>();

    static {
        PREFIXES.put("android/support/v7/widget/", "androidx/recyclerview/widget/");
        PREFIXES.put("android/support/v4/util/Pools", "androidx/core/util/Pools");
        PREFIXES.put("android/support/v4/util/", "androidx/collection/");
        PREFIXES.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        PREFIXES.put("android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter");
        PREFIXES.put("android/support/v4/view/", "androidx/core/view/");
        PREFIXES.put("android/support/annotation/", "androidx/annotation/");
    }

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (Map.Entry<String, String> e : PREFIXES.entrySet()) {
                    if (name.startsWith(e.getKey())) {
                        // Only the prefix is swapped and the rest of the name is kept, so
                        // "android/support/v7/widget/RecyclerView$Adapter" becomes
                        // "androidx/recyclerview/widget/RecyclerView$Adapter".
                        return e.getValue() + name.substring(e.getKey().length());
                    }
                }
                return name;
            }
        };
        // Every entry is copied under its own name. Only .class contents are rewritten, and entry
        // times and other metadata are not carried over.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                byte[] bytes = readAll(in);
                if (entry.getName().endsWith(".class")) {
                    ClassReader reader = new ClassReader(bytes);
                    // Flag 0 recomputes neither frames nor max stack. Renaming types leaves both
                    // as read from the input.
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(bytes);
                out.closeEntry();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        // ZipInputStream.read returns -1 at the end of the current entry, so this reads exactly
        // one entry.
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
