/*
 * Static helpers for Android file storage: reading, writing, copying, listing and deleting files,
 * choosing storage directories, serializing objects, parsing key=value text files and unpacking
 * native libraries from an archive. The class keeps no state beyond two path-suffix constants, and
 * each method builds its own File objects from string paths. A few methods lean on others:
 * listFilesBySuffixes filters through endsWithAnySuffix, getAssistantDir checks
 * isExternalStorageWritable, saveBytes removes old files with deleteFile, clearCacheSubDir
 * resolves its base through getCacheDirPath, and extractNativeLibs filters entries with
 * isAbiCompatible. Most methods log and swallow I/O errors and report failure through a false,
 * empty or null result, while copyFile lets its IOException propagate.
 */
package com.tencent.gameadsdk.sdk.impl.base.webview.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.RandomAccessFile;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class FileUtil
{
    /**
     * Same suffix that getAssistantDir appends to the app's internal files directory when external
     * storage is not writable.
     */
    public static final String DIR_ASSISTANT = "/tassistant";
    /**
     * Same suffix that getAssistantDir appends to the external storage root when it is writable.
     */
    public static final String DIR_TENCENT_ASSISTANT = "/tencent/tassistant";
    
    /**
     * Walks the tree depth-first and collects absolute paths of matching regular files. Returns
     * null for an empty or missing path, otherwise a list that may be empty. Its order follows
     * File.listFiles, which has no defined order. A null or empty suffix list matches every file.
     */
    public static List<String> listFilesBySuffixes(final String path, final List<String> suffixes) throws IOException, OutOfMemoryError {
        List<String> result = null;
        if (!TextUtils.isEmpty(path)) {
            final File file = new File(path);
            if (file != null && file.exists()) {
                result = new ArrayList<String>();
                final File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (int i = 0; i < listFiles.length; ++i) {
                        final File child = listFiles[i];
                        final String absolutePath = child.getAbsolutePath();
                        if (child.isFile()) {
                            if (endsWithAnySuffix(absolutePath, suffixes)) {
                                result.add(absolutePath);
                            }
                        }
                        // hidden directories are skipped
                        else if (child.isDirectory() && absolutePath.indexOf("/.") == -1) {
                            // The hidden-directory test looks at the whole absolute path, so a
                            // start path that already contains "/." yields only its top-level
                            // files and never descends.
                            final List<String> subResult = listFilesBySuffixes(absolutePath, suffixes);
                            if (subResult != null && !subResult.isEmpty()) {
                                result.addAll(subResult);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * An empty string or a null or empty suffix list counts as a match, which turns the filter
     * off. Example: "x/b.apk" with [".zip", ".apk"] fails on ".zip" and matches on ".apk".
     */
    public static boolean endsWithAnySuffix(final String str, final List<String> suffixes) {
        if (TextUtils.isEmpty(str) || suffixes == null || suffixes.isEmpty()) {
            return true;
        }
        for (final String suffix : suffixes) {
            try {
                if (str.endsWith(suffix)) {
                    return true;
                }
            }
            catch (NullPointerException ex) {
                // A null element in the list makes endsWith throw, and the method then returns
                // false at once, even if a later suffix would have matched.
                return false;
            }
        }
        return false;
    }
    
    /**
     * Returns false without touching the disk when either path is empty or the source is missing.
     * Any existing destination is overwritten.
     */
    public static boolean copyFile(final String srcPath, final String destPath) throws IOException {
        boolean copied = false;
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) {
            return false;
        }
        final File file = new File(srcPath);
        if (!file.exists()) {
            return false;
        }
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        // An IOException from opening or copying leaves through the method's throws clause after
        // the finally block has closed both streams, so copied stays false only in that thrown
        // case.
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            out = new BufferedOutputStream(new FileOutputStream(new File(destPath)));
            // Copies in chunks of 5120 bytes. A 12000-byte file takes reads of 5120, 5120 and
            // 1760, then -1 ends the loop.
            final byte[] buffer = new byte[5120];
            while (true) {
                final int read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
            // Pushes any bytes still in the buffer to disk before copied is set.
            out.flush();
            copied = true;
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return copied;
    }
    
    /**
     * Needs both a mounted state and a writable root. Any Throwable, including errors from the
     * platform calls, yields false.
     */
    public static boolean isExternalStorageWritable() {
        boolean writable = false;
        try {
            try {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite()) {
                    writable = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable th) {
        }
        return writable;
    }
    
    public static boolean isExternalStorageReadable() {
        try {
            // Readable means mounted and readable. A MEDIA_MOUNTED_READ_ONLY state still returns
            // false, because only the exact mounted state matches.
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canRead();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Prefers a folder on external storage and falls back to the app's internal files directory.
     * Callers must handle two failure values: "" when building the external path throws, null when
     * the internal path throws.
     */
    public static String getAssistantDir(final Context context) {
        String dir;
        if (isExternalStorageWritable()) {
            try {
                dir = Environment.getExternalStorageDirectory().getPath() + "/tencent/tassistant";
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return "";
            }
        }
        else {
            try {
                dir = context.getFilesDir().getAbsolutePath() + "/tassistant";
            }
            catch (Exception ex) {
                return null;
            }
        }
        final File file = new File(dir);
        if (!file.exists()) {
            // The mkdirs result is not checked, so the returned path may name a directory that
            // could not be created.
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
    
    /**
     * Creates the directory when it is missing. A .nomedia marker is written only in that case, so
     * a directory that already exists never gains one here.
     */
    public static String ensureDirectory(final String path, final boolean createNoMedia) {
        final File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
            if (createNoMedia) {
                final File noMedia = new File(path + File.separator + ".nomedia");
                try {
                    noMedia.createNewFile();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }
    
    public static String getCacheDirPath(final Context context) {
        // The trailing separator lets callers append a subdirectory name directly, as
        // clearCacheSubDir does: a cache dir ".../cache" becomes ".../cache/", and "img" then
        // resolves to ".../cache/img".
        final String path = context.getCacheDir() + File.separator;
        final File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }
    
    /**
     * Deletes only the direct children of the cache subdirectory. The subdirectory itself stays.
     */
    public static void clearCacheSubDir(final String subDir, final Context context) {
        final String cacheDirPath = getCacheDirPath(context);
        final File file = new File(cacheDirPath + subDir);
        if (file.exists()) {
            final File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (int length = listFiles.length, i = 0; i < length; ++i) {
                    // File.delete removes only empty directories, so a non-empty nested directory
                    // stays in place.
                    listFiles[i].delete();
                }
            }
        }
    }
    
    /**
     * Cuts at the first dot of the last path segment. "/a/archive.tar.gz" gives "archive", and
     * ".nomedia" gives "". A null path throws NullPointerException.
     */
    public static String getFileNameWithoutExtension(final String path) {
        final String fileName = path.substring(path.lastIndexOf("/") + 1);
        if (fileName.contains(".")) {
            return fileName.substring(0, fileName.indexOf("."));
        }
        return fileName;
    }
    
    /**
     * Takes everything after the first dot of the last segment, so "/a/archive.tar.gz" gives
     * "tar.gz". Returns null when the name has no dot.
     */
    public static String getFileExtension(final String path) {
        final String fileName = path.substring(path.lastIndexOf("/") + 1);
        if (fileName.contains(".")) {
            return fileName.substring(fileName.indexOf(".") + 1);
        }
        return null;
    }
    
    /**
     * Returns 0 for an empty path or a missing file, which callers cannot tell apart from an empty
     * file.
     */
    public static long getFileSize(final String path) {
        long size = 0L;
        if (!TextUtils.isEmpty(path)) {
            final File file = new File(path);
            if (file.exists()) {
                size = file.length();
            }
        }
        return size;
    }
    
    /**
     * Returns 0 for a null path or a missing file, matching File.lastModified's own value for an
     * unreadable file.
     */
    public static long getFileLastModified(final String path) {
        long lastModified = 0L;
        if (path != null) {
            final File file = new File(path);
            if (file.exists()) {
                lastModified = file.lastModified();
            }
        }
        return lastModified;
    }
    
    /**
     * Writes the whole buffered content in one writeTo call. Returns false only for a null stream
     * or an I/O failure.
     */
    public static boolean writeStreamToFile(final ByteArrayOutputStream byteArrayOutputStream, final String pathname) {
        boolean written = false;
        if (byteArrayOutputStream != null) {
            final File file = new File(pathname);
            if (file.exists()) {
                // An existing file counts as success and is left untouched, so the stream's bytes
                // are not written.
                return true;
            }
            FileOutputStream fileOutputStream = null;
            try {
                file.createNewFile();
                fileOutputStream = new FileOutputStream(file);
                byteArrayOutputStream.writeTo(fileOutputStream);
                written = true;
            }
            catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return written;
    }
    
    /**
     * Replaces the target with the given bytes. A null array returns false and leaves any existing
     * file in place.
     */
    public static boolean saveBytes(final byte[] bytes, final String pathname) {
        boolean saved = false;
        if (bytes != null) {
            final File file = new File(pathname);
            if (file.exists()) {
                // deleteFile removes only regular files, so a directory at this path makes the
                // later steps fail.
                deleteFile(pathname);
            }
            FileOutputStream fileOutputStream = null;
            try {
                file.createNewFile();
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(bytes);
                saved = true;
            }
            catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
            catch (IOException ex3) {
                try {
                    // Removes the partly written file so a failed write does not leave truncated
                    // data behind. A FileNotFoundException skips this cleanup.
                    file.delete();
                }
                catch (Exception ex4) {
                    ex4.printStackTrace();
                }
                ex3.printStackTrace();
            }
            finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return saved;
    }
    
    // Reports false in every case, also after a successful append.
    public static boolean appendBytesToFile(final byte[] bytes, final String path) {
        if (bytes != null && !TextUtils.isEmpty(path)) {
            final File file = new File(path);
            // Creates the file first so that the later RandomAccessFile open works on an existing
            // file. A failed create returns before any write.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                }
                catch (IOException ex) {
                    return false;
                }
            }
            RandomAccessFile randomAccessFile = null;
            try {
                randomAccessFile = new RandomAccessFile(path, "rw");
                // Seeking to the current length places the bytes after the existing content. A
                // 100-byte file given 20 bytes ends at 120 bytes.
                randomAccessFile.seek(randomAccessFile.length());
                randomAccessFile.write(bytes);
            }
            catch (FileNotFoundException ex) {}
            catch (IOException ex) {}
            finally {
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    }
                    catch (IOException ex) {}
                }
            }
        }
        return false;
    }
    
    /**
     * Deletes only regular files. A directory or a missing path returns false without any change.
     */
    public static boolean deleteFile(final String pathname) {
        final File file = new File(pathname);
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }
    
    /**
     * Removes a file or a whole directory tree without recursion. A plain file is deleted at once.
     * A directory is walked breadth-first with an explicit queue.
     */
    public static void deleteRecursively(final String pathname) {
        final File file = new File(pathname);
        if (!file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            file.delete();
            return;
        }
        final LinkedList<File> queue = new LinkedList<File>();
        // non-empty directories, deepest first, removed once their contents are gone
        final LinkedList<File> visitedDirs = new LinkedList<File>();
        queue.add(file);
        while (!queue.isEmpty()) {
            final File file2 = queue.remove(0);
            if (file2.exists()) {
                final File[] listFiles = file2.listFiles();
                // A directory that is already empty, or whose listing fails, is deleted on the
                // spot and never reaches visitedDirs.
                if (listFiles == null || listFiles.length == 0) {
                    file2.delete();
                }
                else {
                    for (int length = listFiles.length, i = 0; i < length; ++i) {
                        final File file3 = listFiles[i];
                        if (file3.isDirectory()) {
                            queue.add(file3);
                        }
                        else {
                            // Files are deleted as soon as they are seen. Subdirectories go to the
                            // back of the queue.
                            file3.delete();
                        }
                    }
                    // Pushing to the front keeps later-visited, deeper directories ahead of their
                    // parents. For root/a/b with b empty: root is recorded, then a goes in front
                    // of it, and b is deleted while the queue runs.
                    visitedDirs.addFirst(file2);
                }
            }
        }
        // Runs after every file is gone. For the example above it deletes a before root, so each
        // parent is empty by the time its turn comes.
        for (final File dir : visitedDirs) {
            dir.delete();
        }
    }
    
    public static boolean setFileLastModified(final String pathname, final Long time) {
        final File file = new File(pathname);
        // Unboxing time throws NullPointerException for a null value, but only when the file
        // exists, because of the short-circuit.
        return file.exists() && file.setLastModified(time);
    }
    
    /**
     * Measures free blocks on the external storage root and converts them to whole megabytes.
     */
    public static int getAvailableStorageMb() {
        final StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        final double availableBlocks = statFs.getAvailableBlocks();
        // The double block count keeps the product from overflowing int. Example: block size 4096
        // × 262144 blocks = 1073741824 bytes, divided by 1048576 gives 1024.
        return (int)(statFs.getBlockSize() * availableBlocks / 1048576.0);
    }
    
    public static boolean readFileToStream(final String path, final ByteArrayOutputStream byteArrayOutputStream) {
        return readFileToStreamWithBuffer(path, byteArrayOutputStream, null);
    }
    
    /**
     * Appends the file's bytes to the given stream and returns whether the stream then holds any
     * data. The stream is not reset first, so earlier content also makes the result true.
     */
    public static boolean readFileToStreamWithBuffer(final String name, final ByteArrayOutputStream byteArrayOutputStream, final BufferPool bufferPool) {
        boolean hasData = false;
        final File file = new File(name);
        // A missing file also has length 0, so it returns false without opening anything.
        if (byteArrayOutputStream != null && file.length() != 0L) {
            FileInputStream fileInputStream = null;
            byte[] buffer = null;
            try {
                fileInputStream = new FileInputStream(file);
                if (bufferPool != null) {
                    // Borrows a 1024-byte read buffer from the pool when one is given, and
                    // allocates one otherwise.
                    buffer = bufferPool.obtain(1024);
                }
                else {
                    buffer = new byte[1024];
                }
                while (true) {
                    final int read = fileInputStream.read(buffer);
                    if (-1 == read) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
            }
            catch (Exception ex) {
                // A read error keeps whatever bytes were copied before it, and the size check
                // below still decides the result.
                ex.printStackTrace();
            }
            finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (buffer != null && bufferPool != null) {
                    // Only a pooled buffer goes back to the pool, after the stream is closed.
                    bufferPool.recycle(buffer);
                }
            }
            if (byteArrayOutputStream.size() > 0) {
                hasData = true;
            }
        }
        return hasData;
    }
    
    /**
     * Discards any existing content and creates a fresh file of exactly newLength bytes.
     */
    public static boolean setFileSize(final String path, final long newLength) {
        final File file = new File(path);
        if (file.exists()) {
            // Deleting first means the resize never keeps old data.
            file.delete();
        }
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(path, "rw");
            randomAccessFile.setLength(newLength);
            // The finally block still closes the file before this true reaches the caller.
            return true;
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        catch (OutOfMemoryError error) {
            // treated as a failed resize
        }
        finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return false;
    }
    
    // Reports false in every case, also after a successful write.
    public static boolean writeStringToFile(final String pathname, final String content) {
        final File file = new File(pathname);
        if (!file.exists()) {
            file.delete();
        }
        FileWriter fileWriter = null;
        try {
            file.createNewFile();
            fileWriter = new FileWriter(file);
            // FileWriter encodes with the platform default charset and replaces any earlier
            // content of the file.
            fileWriter.write(content);
        }
        catch (IOException ex) {}
        finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return false;
    }
    
    /**
     * Returns "" when the file is missing or an I/O error occurs. An empty file gives null,
     * because readLine returns null at end of stream.
     */
    public static String readFirstLine(final String pathname) {
        String line;
        final File file = new File(pathname);
        if (!file.exists()) {
            line = "";
        }
        else {
            BufferedReader bufferedReader = null;
            FileReader in = null;
            try {
                in = new FileReader(file);
                bufferedReader = new BufferedReader(in);
                line = bufferedReader.readLine();
            }
            catch (IOException ex) {
                return "";
            }
            finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return line;
    }
    
    /**
     * Appends a growing counter until the name is free, placing it before the last dot. Example:
     * with "/d/a.txt" and "/d/a0.txt" taken, the result is "/d/a1.txt". A path with no dot becomes
     * "/d/a0", "/d/a1" and so on.
     */
    public static String getUniqueFilePath(String path) {
        final String original = path;
        int number = 0;
        while (new File(path).exists()) {
            if (original.contains(".")) {
                final int lastIndex = original.lastIndexOf(".");
                // Each candidate is built from the original path, so counters do not pile up such
                // as "a01".
                path = original.substring(0, lastIndex) + number + original.substring(lastIndex);
            }
            else {
                path = original + number;
            }
            ++number;
        }
        return path;
    }
    
    /**
     * Overwrites the file with the bytes. Returns false when the file cannot be opened or the
     * write fails.
     */
    public static boolean writeBytesToFile(final File file, final byte[] bytes) {
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }
        boolean written = false;
        try {
            out.write(bytes);
            written = true;
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        // The stream is closed whether or not the write succeeded. A failed close does not change
        // the result already decided.
        try {
            out.close();
            return written;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return written;
        }
    }
    
    /**
     * Encodes the bitmap in memory at the given format and quality, from 0 to 100, and returns the
     * resulting bytes. A null bitmap throws NullPointerException.
     */
    public static byte[] compressBitmap(final Bitmap bitmap, final Bitmap.CompressFormat compressFormat, final int quality) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(compressFormat, quality, out);
        final byte[] byteArray = out.toByteArray();
        try {
            out.close();
            return byteArray;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return byteArray;
        }
    }
    
    /**
     * Writes the object with Java serialization, replacing any file at the path. An empty path
     * does nothing.
     */
    public static void serializeObject(final Object object, final String pathname) {
        if (TextUtils.isEmpty(pathname)) {
            return;
        }
        ObjectOutputStream objectOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            final File file = new File(pathname);
            fileOutputStream = new FileOutputStream(file);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            // An object that is not Serializable throws NotSerializableException, an IOException,
            // which is logged here and can leave a partial file.
            objectOutputStream.writeObject(object);
            objectOutputStream.flush();
        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Reads back one object written by serializeObject. Returns null for an empty path, a missing
     * file or any read, format or class-lookup failure. The caller must cast the result.
     */
    public static Object deserializeObject(final String pathname) {
        Object object = null;
        if (TextUtils.isEmpty(pathname)) {
            return null;
        }
        final File file = new File(pathname);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream objectInputStream = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            objectInputStream = new ObjectInputStream(fileInputStream);
            object = objectInputStream.readObject();
        }
        catch (StreamCorruptedException e) {
            e.printStackTrace();
        }
        catch (OptionalDataException e) {
            e.printStackTrace();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return object;
    }
    
    /**
     * Parses "key = value" lines into a map. Whole-line comments and anything after "#" are
     * dropped, and keys and values are trimmed. A later duplicate key overwrites an earlier one.
     */
    public static Map<String, String> loadProperties(final String path) {
        BufferedReader bufferedReader = null;
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            // The file is decoded as GB2312, so content in another encoding may not parse as
            // intended.
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "gb2312"));
            while (true) {
                final String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                if (line == null || line.length() == 0) {
                    continue;
                }
                if (line.startsWith("#")) {
                    continue;
                }
                final String[] split = line.split("#");
                if (split.length < 1) {
                    continue;
                }
                // Only the first two "=" pieces count. "a = b = c" stores a→b, and "key=" is
                // skipped because split drops the trailing empty piece and leaves one element.
                final String[] keyValue = split[0].split("=");
                if (keyValue.length < 2) {
                    continue;
                }
                hashMap.put(keyValue[0].trim(), keyValue[1].trim());
            }
        }
        catch (Exception ex) {
            // unreadable or malformed file: keep what was parsed so far
        }
        finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return hashMap;
    }
    
    /**
     * Writes the string into the app's private files area under name. The mode is passed straight
     * to Context.openFileOutput, such as private or append. Returns false for an empty name or
     * empty content.
     */
    public static boolean writeInternalFile(final String name, final String content, final int mode, final Context context) {
        boolean written = false;
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(content)) {
            return false;
        }
        FileOutputStream openFileOutput = null;
        try {
            openFileOutput = context.openFileOutput(name, mode);
            // The string is encoded with the platform default charset.
            openFileOutput.write(content.getBytes());
            written = true;
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (openFileOutput != null) {
                try {
                    openFileOutput.close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                    // A failed close is reported as failure even though the write itself
                    // completed.
                    written = false;
                }
            }
        }
        return written;
    }
    
    /**
     * Returns only the first line of the private file. Any exception, including a missing file,
     * gives "", and an empty file gives null.
     */
    public static String readInternalFile(final String name, final Context context) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(context.openFileInput(name)));
            return bufferedReader.readLine();
        }
        catch (Exception ex) {
            return "";
        }
        finally {
            IoUtil.closeQuietly(bufferedReader);
        }
    }
    
    public static String getInternalFilesDir(final Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
    
    public static boolean fileExists(final String path) {
        // False for a null or empty path as well as for a missing file.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
    
    // Copies the lib/ .so entries of the archive that suit this device's ABI into the target directory.
    public static void extractNativeLibs(final String jarPath, final String destDir) {
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(jarPath);
            final Enumeration<JarEntry> entries = jarFile.entries();
            final byte[] buffer = new byte[1024];
            while (entries.hasMoreElements()) {
                final JarEntry entry = entries.nextElement();
                final String name = entry.getName();
                // Only the bare file name is kept, so "lib/armeabi-v7a/libfoo.so" is written as
                // destDir/libfoo.so. When two accepted entries share a name, the later one in
                // archive order overwrites the earlier.
                final String fileName = name.substring(name.lastIndexOf('/') + 1);
                final boolean compatible = isAbiCompatible(name);
                // An entry must end in .so, sit under "lib/", and pass the ABI check on its full
                // name.
                if (!fileName.endsWith(".so") || !name.startsWith("lib/") || !compatible) {
                    continue;
                }
                FileOutputStream out = null;
                InputStream in = null;
                try {
                    in = jarFile.getInputStream(entry);
                    // FileOutputStream does not create directories, so destDir must already exist.
                    // Otherwise each entry fails here and is only logged.
                    out = new FileOutputStream(destDir + File.separator + fileName);
                    while (true) {
                        final int read = in.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        out.write(buffer, 0, read);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                finally {
                    if (out != null) {
                        try {
                            out.close();
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
        }
        finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    
    // On x86 devices only x86 libraries fit; elsewhere x86 and mips libraries are rejected.
    public static boolean isAbiCompatible(final String entryName) {
        // Matches by substring on the full entry name. On an x86 device "lib/x86/libfoo.so" passes
        // and "lib/armeabi/libfoo.so" fails. On any other ABI "lib/armeabi/libfoo.so" passes and
        // "lib/mips/libfoo.so" fails. A null name is rejected either way.
        boolean compatible = true;
        final String cpuAbi = Build.CPU_ABI;
        if (cpuAbi != null && cpuAbi.equals("x86")) {
            if (entryName == null || !entryName.contains("x86")) {
                compatible = false;
            }
        }
        else if (entryName == null || entryName.contains("x86") || entryName.contains("mips")) {
            compatible = false;
        }
        return compatible;
    }
    
    public static void renameFile(final String oldPath, final String newPath) {
        if (!TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(newPath)) {
            // The renameTo result is discarded, so a failed rename goes unreported. Empty paths
            // make the call a no-op.
            new File(oldPath).renameTo(new File(newPath));
        }
    }
}
