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
    public static final String DIR_ASSISTANT = "/tassistant";
    public static final String DIR_TENCENT_ASSISTANT = "/tencent/tassistant";
    
    public static List<String> listFilesBySuffixes(final String path, final List<String> list) throws IOException, OutOfMemoryError {
        List<String> result = null;
        if (!TextUtils.isEmpty(path)) {
            final File file = new File(path);
            if (file != null && file.exists()) {
                result = new ArrayList<String>();
                final File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (int n2 = 0; n2 < listFiles.length; ++n2) {
                        final File file2 = listFiles[n2];
                        final String absolutePath = file2.getAbsolutePath();
                        if (file2.isFile()) {
                            if (endsWithAnySuffix(absolutePath, list)) {
                                result.add(absolutePath);
                            }
                        }
                        // hidden directories are skipped
                        else if (file2.isDirectory() && absolutePath.indexOf("/.") == -1) {
                            final List<String> subResult = listFilesBySuffixes(absolutePath, list);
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
    
    public static boolean endsWithAnySuffix(final String str, final List<String> list) {
        if (TextUtils.isEmpty(str) || list == null || list.isEmpty()) {
            return true;
        }
        for (final String suffix : list) {
            try {
                if (str.endsWith(suffix)) {
                    return true;
                }
            }
            catch (NullPointerException ex) {
                return false;
            }
        }
        return false;
    }
    
    public static boolean copyFile(final String pathname, final String pathname2) throws IOException {
        boolean b = false;
        if (TextUtils.isEmpty(pathname) || TextUtils.isEmpty(pathname2)) {
            return false;
        }
        final File file = new File(pathname);
        if (!file.exists()) {
            return false;
        }
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            out = new BufferedOutputStream(new FileOutputStream(new File(pathname2)));
            final byte[] b2 = new byte[5120];
            while (true) {
                final int read = in.read(b2);
                if (read == -1) {
                    break;
                }
                out.write(b2, 0, read);
            }
            out.flush();
            b = true;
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
                catch (IOException ex2) {
                    ex2.printStackTrace();
                }
            }
        }
        return b;
    }
    
    public static boolean isExternalStorageWritable() {
        boolean b = false;
        try {
            try {
                if ("mounted".equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite()) {
                    b = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable th) {
        }
        return b;
    }
    
    public static boolean isExternalStorageReadable() {
        try {
            return "mounted".equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canRead();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    public static String getAssistantDir(final Context context) {
        String s;
        if (isExternalStorageWritable()) {
            try {
                s = Environment.getExternalStorageDirectory().getPath() + "/tencent/tassistant";
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return "";
            }
        }
        else {
            try {
                s = context.getFilesDir().getAbsolutePath() + "/tassistant";
            }
            catch (Exception ex) {
                return null;
            }
        }
        final File file = new File(s);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
    
    public static String ensureDirectory(final String s, final boolean createNewFile) {
        final File file = new File(s);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
            if (createNewFile) {
                final File file2 = new File(s + File.separator + ".nomedia");
                try {
                    file2.createNewFile();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }
    
    public static String getCacheDirPath(final Context context) {
        final String string = context.getCacheDir() + File.separator;
        final File file = new File(string);
        if (!file.exists()) {
            file.mkdirs();
        }
        return string;
    }
    
    public static void clearCacheSubDir(final String s, final Context context) {
        final String cacheDirPath = getCacheDirPath(context);
        final File file = new File(cacheDirPath + s);
        if (file.exists()) {
            final File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (int length = listFiles.length, i = 0; i < length; ++i) {
                    listFiles[i].delete();
                }
            }
        }
    }
    
    public static String getFileNameWithoutExtension(final String s) {
        final String substring = s.substring(s.lastIndexOf("/") + 1);
        if (substring.contains(".")) {
            return substring.substring(0, substring.indexOf("."));
        }
        return substring;
    }
    
    public static String getFileExtension(final String s) {
        final String substring = s.substring(s.lastIndexOf("/") + 1);
        if (substring.contains(".")) {
            return substring.substring(substring.indexOf(".") + 1);
        }
        return null;
    }
    
    public static long getFileSize(final String s) {
        long n = 0L;
        if (!TextUtils.isEmpty(s)) {
            final File file = new File(s);
            if (file.exists()) {
                n = file.length();
            }
        }
        return n;
    }
    
    public static long getFileLastModified(final String s) {
        long lastModified = 0L;
        if (s != null) {
            final File file = new File(s);
            if (file.exists()) {
                lastModified = file.lastModified();
            }
        }
        return lastModified;
    }
    
    public static boolean writeStreamToFile(final ByteArrayOutputStream byteArrayOutputStream, final String pathname) {
        boolean b = false;
        if (byteArrayOutputStream != null) {
            final File file = new File(pathname);
            if (file.exists()) {
                return true;
            }
            FileOutputStream fileOutputStream = null;
            try {
                file.createNewFile();
                fileOutputStream = new FileOutputStream(file);
                byteArrayOutputStream.writeTo(fileOutputStream);
                b = true;
            }
            catch (FileNotFoundException ex2) {
                ex2.printStackTrace();
            }
            catch (IOException ex3) {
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
        return b;
    }
    
    public static boolean saveBytes(final byte[] array, final String pathname) {
        boolean b = false;
        if (array != null) {
            final File file = new File(pathname);
            if (file.exists()) {
                deleteFile(pathname);
            }
            FileOutputStream fileOutputStream = null;
            try {
                file.createNewFile();
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(array);
                b = true;
            }
            catch (FileNotFoundException ex2) {
                ex2.printStackTrace();
            }
            catch (IOException ex3) {
                try {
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
        return b;
    }
    
    // Reports false in every case, also after a successful append.
    public static boolean appendBytesToFile(final byte[] b, final String s) {
        if (b != null && !TextUtils.isEmpty(s)) {
            final File file = new File(s);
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
                (randomAccessFile = new RandomAccessFile(s, "rw")).seek(randomAccessFile.length());
                randomAccessFile.write(b);
            }
            catch (FileNotFoundException ex3) {}
            catch (IOException ex4) {}
            finally {
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    }
                    catch (IOException ex2) {}
                }
            }
        }
        return false;
    }
    
    public static boolean deleteFile(final String pathname) {
        final File file = new File(pathname);
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }
    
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
                            file3.delete();
                        }
                    }
                    visitedDirs.addFirst(file2);
                }
            }
        }
        for (final File dir : visitedDirs) {
            dir.delete();
        }
    }
    
    public static boolean setFileLastModified(final String pathname, final Long n) {
        final File file = new File(pathname);
        return file.exists() && file.setLastModified(n);
    }
    
    public static int getAvailableStorageMb() {
        final StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        final double availableBlocks = statFs.getAvailableBlocks();
        return (int)(statFs.getBlockSize() * availableBlocks / 1048576.0);
    }
    
    public static boolean readFileToStream(final String s, final ByteArrayOutputStream byteArrayOutputStream) {
        return readFileToStreamWithBuffer(s, byteArrayOutputStream, null);
    }
    
    public static boolean readFileToStreamWithBuffer(final String name, final ByteArrayOutputStream byteArrayOutputStream, final BufferPool bufferPool) {
        boolean b = false;
        final File file = new File(name);
        if (byteArrayOutputStream != null && file.length() != 0L) {
            FileInputStream fileInputStream = null;
            byte[] buffer = null;
            try {
                fileInputStream = new FileInputStream(file);
                if (bufferPool != null) {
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
                ex.printStackTrace();
            }
            finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    }
                    catch (IOException ex2) {
                        ex2.printStackTrace();
                    }
                }
                if (buffer != null && bufferPool != null) {
                    bufferPool.recycle(buffer);
                }
            }
            if (byteArrayOutputStream.size() > 0) {
                b = true;
            }
        }
        return b;
    }
    
    public static boolean setFileSize(final String s, final long newLength) {
        final File file = new File(s);
        if (file.exists()) {
            file.delete();
        }
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(s, "rw");
            randomAccessFile.setLength(newLength);
            return true;
        }
        catch (IOException ex3) {
            ex3.printStackTrace();
        }
        catch (Exception ex4) {
            ex4.printStackTrace();
        }
        catch (OutOfMemoryError error) {
            // treated as a failed resize
        }
        finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                }
                catch (IOException ex2) {
                    ex2.printStackTrace();
                }
            }
        }
        return false;
    }
    
    // Reports false in every case, also after a successful write.
    public static boolean writeStringToFile(final String pathname, final String s) {
        final File file = new File(pathname);
        if (!file.exists()) {
            file.delete();
        }
        FileWriter fileWriter = null;
        try {
            file.createNewFile();
            fileWriter = new FileWriter(file);
            fileWriter.write(s);
        }
        catch (IOException ex2) {}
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
                    catch (IOException ex3) {
                        ex3.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    }
                    catch (IOException ex4) {
                        ex4.printStackTrace();
                    }
                }
            }
        }
        return line;
    }
    
    public static String getUniqueFilePath(String string) {
        final String original = string;
        int n2 = 0;
        while (new File(string).exists()) {
            if (original.contains(".")) {
                final int lastIndex = original.lastIndexOf(".");
                string = original.substring(0, lastIndex) + n2 + original.substring(lastIndex);
            }
            else {
                string = original + n2;
            }
            ++n2;
        }
        return string;
    }
    
    public static boolean writeBytesToFile(final File file, final byte[] b) {
        final boolean b2 = false;
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }
        boolean b3 = b2;
        try {
            out.write(b);
            b3 = true;
        }
        catch (IOException ex2) {
            ex2.printStackTrace();
        }
        try {
            out.close();
            return b3;
        }
        catch (IOException ex3) {
            ex3.printStackTrace();
            return b3;
        }
    }
    
    public static byte[] compressBitmap(final Bitmap bitmap, final Bitmap.CompressFormat compressFormat, final int n) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(compressFormat, n, out);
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
    
    public static void serializeObject(final Object o, final String pathname) {
        if (TextUtils.isEmpty(pathname)) {
            return;
        }
        ObjectOutputStream objectOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            final File file = new File(pathname);
            fileOutputStream = new FileOutputStream(file);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(o);
            objectOutputStream.flush();
        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        catch (IOException ex3) {
            ex3.printStackTrace();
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
            catch (IOException ex5) {
                ex5.printStackTrace();
            }
        }
    }
    
    public static Object deserializeObject(final String pathname) {
        Object o = null;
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
            o = objectInputStream.readObject();
        }
        catch (StreamCorruptedException ex2) {
            ex2.printStackTrace();
        }
        catch (OptionalDataException ex4) {
            ex4.printStackTrace();
        }
        catch (FileNotFoundException ex6) {
            ex6.printStackTrace();
        }
        catch (IOException ex8) {
            ex8.printStackTrace();
        }
        catch (ClassNotFoundException ex10) {
            ex10.printStackTrace();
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
        return o;
    }
    
    public static Map<String, String> loadProperties(final String s) {
        BufferedReader bufferedReader = null;
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(s), "gb2312"));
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
                final String[] split2 = split[0].split("=");
                if (split2.length < 2) {
                    continue;
                }
                hashMap.put(split2[0].trim(), split2[1].trim());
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
                catch (IOException ex3) {
                    ex3.printStackTrace();
                }
            }
        }
        return hashMap;
    }
    
    public static boolean writeInternalFile(final String name, final String s, final int mode, final Context context) {
        boolean b = false;
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(s)) {
            return false;
        }
        FileOutputStream openFileOutput = null;
        try {
            openFileOutput = context.openFileOutput(name, mode);
            openFileOutput.write(s.getBytes());
            b = true;
        }
        catch (FileNotFoundException ex2) {
            ex2.printStackTrace();
        }
        catch (IOException ex3) {
            ex3.printStackTrace();
        }
        finally {
            if (openFileOutput != null) {
                try {
                    openFileOutput.close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                    b = false;
                }
            }
        }
        return b;
    }
    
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
    
    public static boolean fileExists(final String s) {
        return !TextUtils.isEmpty(s) && new File(s).exists();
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
                final String fileName = name.substring(name.lastIndexOf('/') + 1);
                final boolean compatible = isAbiCompatible(name);
                if (!fileName.endsWith(".so") || !name.startsWith("lib/") || !compatible) {
                    continue;
                }
                FileOutputStream out = null;
                InputStream in = null;
                try {
                    in = jarFile.getInputStream(entry);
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
    public static boolean isAbiCompatible(final String s) {
        boolean compatible = true;
        final String cpuAbi = Build.CPU_ABI;
        if (cpuAbi != null && cpuAbi.equals("x86")) {
            if (s == null || !s.contains("x86")) {
                compatible = false;
            }
        }
        else if (s == null || s.contains("x86") || s.contains("mips")) {
            compatible = false;
        }
        return compatible;
    }
    
    public static void renameFile(final String s, final String s2) {
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s2)) {
            new File(s).renameTo(new File(s2));
        }
    }
}
