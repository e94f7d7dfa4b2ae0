// Part of the replacement server used in place of the app's unreachable hosts (*.example).
// Answers the paths the app's request classes name, computing each answer from stored data.
package com.prirator.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The replacement server's data folder. Collections (JSON arrays) and documents (JSON objects)
 * live in {@code <dir>/<name>.json}; a name not yet written there is read from the shipped seed
 * resource {@code /server-data/<name>.json} on the class path, if any. Uploaded files live under
 * {@code <dir>/files/} and are served by the server at {@code /files/...}; a file not there yet
 * is copied from the seed resource {@code /server-data/files/...}, if any.
 * All methods are synchronized on the store.
 */
public class DataStore {

    /** Folder under the data folder holding uploaded and downloadable files. */
    public static final String FILES = "files";

    private final File dir;

    public DataStore(File dir) {
        this.dir = dir;
        new File(dir, FILES).mkdirs();
    }

    public File dir() {
        return dir;
    }

    /** The rows of a collection (a copy to change and pass to {@link #saveList}). */
    public synchronized JSONArray list(String collection) {
        Object o = read(collection);
        return o instanceof JSONArray ? (JSONArray) o : new JSONArray();
    }

    public synchronized void saveList(String collection, JSONArray rows) {
        write(collection, rows);
    }

    /** Appends a row to a collection and stores it. */
    public synchronized JSONObject insert(String collection, JSONObject row) {
        JSONArray rows = list(collection);
        rows.add(row);
        write(collection, rows);
        return row;
    }

    /** The rows whose field equals the value (compared as text). */
    public synchronized JSONArray find(String collection, String field, Object value) {
        JSONArray found = new JSONArray();
        String wanted = value == null ? null : String.valueOf(value);
        for (Object o : list(collection)) {
            if (o instanceof JSONObject) {
                Object v = ((JSONObject) o).get(field);
                String text = v == null ? null : String.valueOf(v);
                if (wanted == null ? text == null : wanted.equals(text)) {
                    found.add(o);
                }
            }
        }
        return found;
    }

    /** The first row whose field equals the value, or null. */
    public synchronized JSONObject findOne(String collection, String field, Object value) {
        JSONArray found = find(collection, field, value);
        return found.isEmpty() ? null : found.getJSONObject(0);
    }

    /** A document (a copy to change and pass to {@link #saveDoc}); empty when absent. */
    public synchronized JSONObject doc(String name) {
        Object o = read(name);
        return o instanceof JSONObject ? (JSONObject) o : new JSONObject(true);
    }

    public synchronized void saveDoc(String name, JSONObject doc) {
        write(name, doc);
    }

    /** The next number of a sequence, starting at 1, kept in the document "_sequences". */
    public synchronized long nextId(String sequence) {
        JSONObject seq = doc("_sequences");
        long next = seq.getLongValue(sequence) + 1;
        seq.put(sequence, next);
        write("_sequences", seq);
        return next;
    }

    /**
     * Stores uploaded bytes as {@code files/<folder>/<n>-<fileName>} (n from a sequence, so
     * names never clash) and returns the stored file; {@link #urlPath(File)} gives its download
     * path.
     */
    public synchronized File storeFile(String folder, String fileName, byte[] data)
            throws IOException {
        String safe = fileName == null || fileName.length() == 0 ? "file"
                : new File(fileName.replace('\\', '/')).getName();
        File target = new File(new File(dir, FILES), folder == null ? "" : folder);
        target.mkdirs();
        File f = new File(target, nextId("file") + "-" + safe);
        Files.write(f.toPath(), data);
        return f;
    }

    /** The server path that downloads a stored file, e.g. /files/avatar/3-me.jpg. */
    public String urlPath(File stored) {
        String base = new File(dir, FILES).getAbsoluteFile().toURI().getPath();
        String p = stored.getAbsoluteFile().toURI().getPath();
        return "/" + FILES + "/" + (p.startsWith(base) ? p.substring(base.length()) : stored.getName());
    }

    /**
     * The stored file at a path below files/ (e.g. "avatar/3-me.jpg"), or null if outside. A file
     * not stored yet is first copied there from the shipped seed resource
     * {@code /server-data/files/<path>}, if any (e.g. the start pictures under welcome/).
     */
    public File file(String relativePath) {
        File root = new File(dir, FILES).getAbsoluteFile();
        File f = new File(root, relativePath).getAbsoluteFile();
        try {
            if (!f.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                return null;
            }
            if (!f.exists()) {
                seedFile(relativePath.replace('\\', '/'), f);
            }
        } catch (IOException e) {
            return null;
        }
        return f;
    }

    private synchronized void seedFile(String relativePath, File target) throws IOException {
        URL seed = DataStore.class.getResource("/server-data/" + FILES + "/" + relativePath);
        if (seed == null || target.exists() || isFolder(seed)) {
            return;
        }
        target.getParentFile().mkdirs();
        InputStream in = seed.openStream();
        try {
            Files.copy(in, target.toPath());
        } finally {
            in.close();
        }
    }

    /** A seed folder is no file to copy (a file: folder, or a folder entry of a jar). */
    private static boolean isFolder(URL seed) throws IOException {
        URLConnection c = seed.openConnection();
        if (c instanceof JarURLConnection) {
            return ((JarURLConnection) c).getJarEntry().isDirectory();
        }
        try {
            return "file".equals(seed.getProtocol()) && new File(seed.toURI()).isDirectory();
        } catch (URISyntaxException e) {
            return true;
        }
    }

    private Object read(String name) {
        File f = new File(dir, name + ".json");
        try {
            String text;
            if (f.isFile()) {
                text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            } else {
                InputStream in = DataStore.class.getResourceAsStream("/server-data/" + name + ".json");
                if (in == null) {
                    return null;
                }
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    text = new String(out.toByteArray(), StandardCharsets.UTF_8);
                } finally {
                    in.close();
                }
            }
            return JSON.parse(text);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }

    private void write(String name, Object value) {
        File f = new File(dir, name + ".json");
        try {
            Files.write(f.toPath(), JSON.toJSONString(value, SerializerFeature.PrettyFormat,
                    SerializerFeature.DisableCircularReferenceDetect)
                    .getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + name, e);
        }
    }
}
