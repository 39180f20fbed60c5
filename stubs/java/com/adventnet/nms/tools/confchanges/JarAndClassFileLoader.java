// Stand-in for the server's loader of classes from jar files added at run time: a class loader that looks in the
// jars given (and first in its parent).
package com.adventnet.nms.tools.confchanges;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class JarAndClassFileLoader extends ClassLoader {

    private final List<ZipFile> files = new ArrayList<ZipFile>();

    public JarAndClassFileLoader() {
        super(JarAndClassFileLoader.class.getClassLoader());
    }

    /** Adds a jar to look for classes in. */
    public void addPathFile(ZipFile file) {
        files.add(file);
    }

    protected Class findClass(String name) throws ClassNotFoundException {
        String entryName = name.replace('.', '/') + ".class";
        for (ZipFile file : files) {
            ZipEntry entry = file.getEntry(entryName);
            if (entry == null) {
                continue;
            }
            try (InputStream in = file.getInputStream(entry)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0;) {
                    bytes.write(buffer, 0, n);
                }
                return defineClass(name, bytes.toByteArray(), 0, bytes.size());
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
        throw new ClassNotFoundException(name);
    }
}
