/*
 * Tracks the primary external storage directory and a second card, and answers whether a path or a
 * card has free space. scanSDCards fills the shared sdCards list from the primary directory and
 * the output of the mount command. It runs lazily from the check methods, which reuse its result
 * once sdCardScanned is set. Size getters query StatFs, and the destination helpers match a path
 * against sdCards to decide whether it has room or which card to switch to.
 */
package org.velreren.android.corejar.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;

public class StorageCheckor {
    /**
     * Positions matter, since index 0 is read as the primary card and index 1 as the second. If
     * the primary is not writable at scan time, the second card ends up at index 0.
     */
    public static List sdCards = new ArrayList();
    private static boolean sdCardScanned = false;

    /**
     * With z true, only the presence of a writable primary directory is checked; otherwise it must
     * also report more than 0 free bytes.
     */
    public static boolean checkSdcard(Context context, boolean z) {
        if (!sdCardScanned) {
            scanSDCards(context);
        }
        if (StringUtils.isEmpty(getExternalMemoryPath())) {
            return false;
        }
        if (z) {
            return true;
        }
        if (getAvailableExternalMemorySize() <= 0) {
            return false;
        }
        return true;
    }

    public static boolean checkSdcard(Context context) {
        return checkSdcard(context, false);
    }

    public static boolean chekSdcard2(Context context, boolean z) {
        if (!sdCardScanned) {
            scanSDCards(context);
        }
        if (StringUtils.isEmpty(getSdcard2MemoryPath())) {
            return false;
        }
        if (z) {
            return true;
        }
        if (getAvailableSDCard2MemorySize() <= 0) {
            return false;
        }
        return true;
    }

    public static boolean chekSdcard2(Context context) {
        return chekSdcard2(context, false);
    }

    /**
     * Returns "" when StringUtils.isEmptyList(sdCards, 2) reports the list as empty; otherwise it
     * returns the entry at index 1.
     */
    public static String getSdcard2MemoryPath() {
        if (StringUtils.isEmptyList(sdCards, 2)) {
            return "";
        }
        return (String) sdCards.get(1);
    }

    /**
     * An unknown or zero free size returns false, so a failed query is not reported as exceeded.
     * With 100 bytes free, a request of 100 returns true and 99 returns false.
     */
    public static boolean checkExceedSdcardSize(long j) {
        long availableExternalMemorySize = getAvailableExternalMemorySize();
        if (availableExternalMemorySize <= 0) {
            return false;
        }
        if (j >= availableExternalMemorySize) {
            return true;
        }
        return false;
    }

    public static boolean checkExceedSDCard2Size(long j) {
        long availableSDCard2MemorySize = getAvailableSDCard2MemorySize();
        if (availableSDCard2MemorySize <= 0) {
            return false;
        }
        if (j >= availableSDCard2MemorySize) {
            return true;
        }
        return false;
    }

    /**
     * Returns "" unless the state is mounted and the directory exists and is writable; a lookup
     * that throws also yields "".
     */
    public static String getExternalMemoryPath() {
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File externalStorageDirectory;
            try {
                externalStorageDirectory = Environment.getExternalStorageDirectory();
            } catch (Exception e) {
                externalStorageDirectory = null;
            }
            if (externalStorageDirectory == null) {
                return "";
            }
            if (externalStorageDirectory.exists() && externalStorageDirectory.canWrite()) {
                return externalStorageDirectory.getAbsolutePath();
            }
        }
        return "";
    }

    public static long getTotalInternalMemorySize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Both factors are widened to long before multiplying: 4096-byte blocks times 1,000,000
        // blocks is 4,096,000,000, which is past the int range.
        return (((long) statFs.getBlockSize()) * ((long) statFs.getBlockCount()));
    }

    public static long getAvailableInternalMemorySize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return (((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks()));
    }

    public static long getAvailableSDCard2MemorySize() {
        String sdcard2MemoryPath = getSdcard2MemoryPath();
        if (StringUtils.isEmpty(sdcard2MemoryPath)) {
            return 0;
        }
        File file = new File(sdcard2MemoryPath);
        // An unreadable or unwritable second card counts as 0 bytes, like a missing one.
        if (!file.canRead() || !file.canWrite()) {
            return 0;
        }
        StatFs statFs = new StatFs(file.getPath());
        return (((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks()));
    }

    public static long getTotalSDCard2MemorySize() {
        String sdcard2MemoryPath = getSdcard2MemoryPath();
        if (StringUtils.isEmpty(sdcard2MemoryPath)) {
            return 0;
        }
        File file = new File(sdcard2MemoryPath);
        if (!file.canRead() || !file.canWrite()) {
            return 0;
        }
        StatFs statFs = new StatFs(file.getPath());
        return (((long) statFs.getBlockSize()) * ((long) statFs.getBlockCount()));
    }

    public static long getAvailableExternalMemorySize() {
        long j = 0;
        try {
            if (Environment.getExternalStorageState().equals("mounted")) {
                StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                long blockSize = (long) statFs.getBlockSize();
                return (((long) statFs.getAvailableBlocks()) * blockSize) + 0;
            } else if (Environment.getExternalStorageState().equals("removed")) {
                return 0;
            } else {
                return 0;
            }
        } catch (Exception e) {
            return j;
        }
    }

    /**
     * Unlike the available-size getter, nothing here is caught, so failures reach the caller.
     */
    public static long getTotalExternalMemorySize() {
        if (Environment.getExternalStorageState().equals("mounted")) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(externalStorageDirectory.getPath());
            long blockSize = (long) statFs.getBlockSize();
            return (((long) statFs.getBlockCount()) * blockSize) + 0;
        } else if (Environment.getExternalStorageState().equals("removed")) {
            return 0;
        } else {
            return 0;
        }
    }

    public static void scanSDCards(Context context) {
        // The flag is set before scanning, so the check methods do not retry a scan that throws;
        // call this method again to rescan.
        sdCardScanned = true;
        sdCards.clear();
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        if (externalStorageDirectory.exists() && externalStorageDirectory.isDirectory() && externalStorageDirectory.canWrite()) {
            sdCards.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        String secondCardPath = null;
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            // Parse the output of "mount" for a writable card directory other than the primary one.
            process = Runtime.getRuntime().exec("mount");
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            readLines:
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // Keeps only lines naming fat, fuse or storage, and drops any that mention secure,
                // asec, firmware, shell, obb, legacy or data.
                if ((!readLine.contains("fat") && !readLine.contains("fuse") && !readLine.contains("storage")) || readLine.contains("secure") || readLine.contains("asec") || readLine.contains("firmware") || readLine.contains("shell") || readLine.contains("obb") || readLine.contains("legacy") || readLine.contains("data")) {
                    continue;
                }
                // Takes the first space-separated token that contains a slash, avoids data paths,
                // exists as a writable directory and differs from the primary. In "/dev/fuse
                // /storage/sdcard1 fuse rw" the first token fails the directory test, so
                // "/storage/sdcard1" is chosen and the whole scan ends.
                for (String str : readLine.split(" ")) {
                    if (str.contains("/") && !str.contains("data") && !str.contains("Data")) {
                        File file = new File(str);
                        if (file.exists() && file.isDirectory() && file.canWrite()
                                && !str.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                            secondCardPath = str;
                            break readLines;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        // Skips the second card when none was found or when it already equals an entry.
        if (!(StringUtils.isEmpty(secondCardPath) || sdCards.contains(secondCardPath))) {
            sdCards.add(secondCardPath);
        }
        DebugLog.log("StorageCheckor", sdCards);
    }

    /**
     * The first sdCards entry contained in the path decides which card is checked; a path under
     * neither card, or an empty list, is reported unavailable.
     */
    public static boolean isDestinationPathAvailable(String str) {
        int i = -1;
        for (int i2 = 0; i2 < sdCards.size(); i2++) {
            if (str.contains((CharSequence) sdCards.get(i2))) {
                i = i2;
                break;
            }
        }
        switch (i) {
            case 0:
                if (getAvailableExternalMemorySize() > 0) {
                    return true;
                }
                return false;
            case 1:
                if (getAvailableSDCard2MemorySize() > 0) {
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Suggests the other card only when the current one has 10 bytes or fewer free and the other
     * has some. For example, a path on the primary with 5 bytes free, and 1000 free on the second
     * card, returns the second card's path; otherwise null keeps the current one. A path under no
     * card gets the primary path or "", and any exception gives null.
     */
    public static String getAlternativeDestinationPath(String str) {
        try {
            int i = -1;
            for (int i2 = 0; i2 < sdCards.size(); i2++) {
                if (str.contains((CharSequence) sdCards.get(i2))) {
                    i = i2;
                    break;
                }
            }
            switch (i) {
                case 0:
                    if (getAvailableExternalMemorySize() > 10 || getAvailableSDCard2MemorySize() <= 0) {
                        return null;
                    }
                    return (String) sdCards.get(1);
                case 1:
                    if (getAvailableExternalMemorySize() <= 0 || getAvailableSDCard2MemorySize() > 10) {
                        return null;
                    }
                    return (String) sdCards.get(0);
                default:
                    return getExternalMemoryPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
