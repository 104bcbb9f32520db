/*
 * Replaces ARouter's class scan with a Robolectric shadow: getFileNameByPackageName returns the
 * names of the classes lying directly in the given package, gathered from every class path
 * directory or JAR that holds it.
 */
package com.solrolin.customer.testing;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The host's part of ARouter: on a device it finds its generated route tables by scanning the
 * APK's dex files; here they are listed from the class path.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowARouterClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> names = new HashSet<>();
        // Every class path root holding the package's directory is visited, so classes spread over
        // several roots are all found.
        String dir = packageName.replace('.', '/');
        Enumeration<URL> urls = ShadowARouterClassUtils.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                // Only the directory's own files are listed, not subpackages; listFiles returns
                // null for a path it cannot list, which is skipped.
                File[] files = new File(url.getPath()).listFiles();
                if (files == null) continue;
                for (File file : files) {
                    addClass(names, packageName + "." + file.getName());
                }
            } else if ("jar".equals(url.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        // An entry counts only if no slash follows the package directory: for
                        // package a.b, a/b/C.class becomes a.b.C, while a/b/c/D.class is left out.
                        if (name.startsWith(dir + "/") && name.indexOf('/', dir.length() + 1) < 0) {
                            addClass(names, name.replace('/', '.'));
                        }
                    }
                }
            }
        }
        return names;
    }

    private static void addClass(Set<String> names, String fileName) {
        // Any name not ending in .class, such as a resource file, is ignored.
        if (fileName.endsWith(".class")) {
            names.add(fileName.substring(0, fileName.length() - ".class".length()));
        }
    }
}
