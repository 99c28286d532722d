// Stands in for the device's dex scan in ARouter's ClassUtils: on the JVM host there are no dex files, so the class
// names under a package (ARouter's generated route tables) are found on the JVM class path instead.
package com.android.gajipro.host;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

@Implements(value = ClassUtils.class, isInAndroidSdk = false)
public class ShadowClassUtils {

    /** Names of the classes in packageName (and its sub-packages) found in the class-path directories and jars. */
    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) {
        // The context argument is ignored here, while the real ClassUtils uses it to find the
        // app's APK and its dex files. The trailing slash limits matches to the package and its
        // sub-packages, whereas the real one matches class names by plain prefix, so it also takes
        // sibling packages whose names start with packageName.
        String path = packageName.replace('.', '/') + "/";
        Set<String> classNames = new HashSet<>();
        for (File entry : classPathEntries(path)) {
            if (entry.isDirectory()) {
                scanDirectory(new File(entry, path), packageName, classNames);
            } else if (entry.isFile()) {
                scanJar(entry, path, classNames);
            }
        }
        return classNames;
    }

    /**
     * java.class.path (and Surefire's test class path), following the Class-Path of manifest-only jars, plus the
     * roots that the class loaders find the package's folder in.
     */
    private static Set<File> classPathEntries(String path) {
        Set<File> entries = new LinkedHashSet<>();
        Deque<File> pending = new ArrayDeque<>();
        for (String property : new String[]{"java.class.path", "surefire.test.class.path"}) {
            String value = System.getProperty(property);
            if (value == null) {
                continue;
            }
            for (String part : value.split(File.pathSeparator)) {
                if (!part.isEmpty()) {
                    pending.add(new File(part));
                }
            }
        }
        while (!pending.isEmpty()) {
            File file = pending.poll().getAbsoluteFile();
            if (!entries.add(file) || !file.isFile()) {
                continue;
            }
            for (File manifestEntry : manifestClassPath(file)) {
                pending.add(manifestEntry);
            }
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ShadowClassUtils.class.getClassLoader();
        }
        try {
            Enumeration<URL> urls = loader.getResources(path);
            while (urls.hasMoreElements()) {
                File root = rootOf(urls.nextElement(), path);
                if (root != null) {
                    entries.add(root.getAbsoluteFile());
                }
            }
        } catch (IOException ignored) {
            // the class path entries above are enough
        }
        return entries;
    }

    private static Set<File> manifestClassPath(File jar) {
        Set<File> files = new LinkedHashSet<>();
        try (JarFile jarFile = new JarFile(jar)) {
            Manifest manifest = jarFile.getManifest();
            String classPath = manifest == null ? null : manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
            if (classPath == null) {
                return files;
            }
            for (String part : classPath.trim().split("\\s+")) {
                if (part.isEmpty()) {
                    continue;
                }
                try {
                    files.add(new File(new URL(jar.toURI().toURL(), part).toURI()));
                } catch (Exception e) {
                    files.add(new File(jar.getParentFile(), part));
                }
            }
        } catch (IOException ignored) {
            // not a jar
        }
        return files;
    }

    /** The class-path root (directory or jar) of a resource URL naming the package folder. */
    private static File rootOf(URL url, String path) {
        try {
            String spec = URLDecoder.decode(url.toString(), "UTF-8");
            if (spec.startsWith("jar:file:")) {
                return new File(spec.substring("jar:file:".length(), spec.indexOf("!/")));
            }
            if (spec.startsWith("file:") && spec.endsWith(path)) {
                return new File(spec.substring("file:".length(), spec.length() - path.length()));
            }
        } catch (Exception ignored) {
            // an unusual URL: skip it
        }
        return null;
    }

    private static void scanDirectory(File directory, String packageName, Set<String> classNames) {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scanDirectory(file, packageName + "." + file.getName(), classNames);
            } else if (file.getName().endsWith(".class")) {
                String name = file.getName();
                classNames.add(packageName + "." + name.substring(0, name.length() - ".class".length()));
            }
        }
    }

    private static void scanJar(File jar, String path, Set<String> classNames) {
        try (JarFile jarFile = new JarFile(jar)) {
            Enumeration<JarEntry> jarEntries = jarFile.entries();
            while (jarEntries.hasMoreElements()) {
                String name = jarEntries.nextElement().getName();
                if (name.startsWith(path) && name.endsWith(".class")) {
                    classNames.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
                }
            }
        } catch (IOException ignored) {
            // not a jar
        }
    }
}
