/*
 * Stores app settings and cached data in two places: a private SharedPreferences file, or files
 * under AppConfig.configDir that are named by the key's hash code. Every instance shares one
 * static lock, and each instance holds one reusable editor. Some puts only stage values in that
 * editor, others commit at once, and commitEdits writes out whatever is staged. Getters return a
 * default, null or empty value when there is no context, the key is absent or a read fails. Byte
 * and string methods pick the store by the inPrefs flag.
 */
package com.belvovia.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvovia.config.AppConfig;
import com.belvovia.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 提供可用于存储和查找的缓存
 */
public final class CacheStore {
    /**
     * Static, so it is shared by every CacheStore instance, while the editor it guards belongs to
     * each instance; every put and commitEdits touch the editor only inside this lock.
     */
    private static Object lock = new Object();
    /**
     * This pending editor is created lazily and reused. putLong and putInt only stage values in
     * it, while putString, putBoolean and writeBytes with inPrefs commit at once. Each of those
     * commits also writes out anything staged earlier.
     */
    private SharedPreferences.Editor editor = null;
    /**
     * May be null after construction; getContext then fills it from AppConfig.appContext on first
     * use.
     */
    private Context context;

    /**
     * Instantiates a new Cache store.
     *
     * @param context the context
     */
    public CacheStore(Context context) {
        this.context = context;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; callers check getContext for null before calling this, since
     * it dereferences the context directly.
     */
    private SharedPreferences getPrefs() {
        return this.getContext().getSharedPreferences("ring_master_preference", 0);
    }

    /**
     * Falls back to the global app context only while this.context is null and caches it; if both
     * are null, it keeps returning null and the getters fall back to their defaults.
     */
    private Context getContext() {
        if (this.context == null) {
            this.context = AppConfig.appContext;
        }

        return this.context;
    }

    /**
     * 获取一个新的int值
     *
     * @param name         规定获取的设置项的键
     * @param defaultvalue 相应值不存在时使用的默认值
     * @return int
     */
    public final int getInt(String name, int defaultvalue) {
        // No context yields defaultvalue instead of an exception; a key stored with another type
        // lets SharedPreferences throw ClassCastException.
        return this.getContext() != null ? this.getPrefs().getInt(name, defaultvalue) : defaultvalue;
    }

    /**
     * 得到一个新的字符串值
     *
     * @param name         规定获取的设置项的键
     * @param defaultvalue 相应值不存在时使用的默认值
     * @return string
     */
    public final String getString(String name, String defaultvalue) {
        return this.getContext() != null ? this.getPrefs().getString(name, defaultvalue) : defaultvalue;
    }

    /**
     * 如果找到给定密钥的值，则返回该值。 否则，空字符串将返回。
     *
     * @param key       命名查找的值
     * @param inPrefs 为true时从SharedPreferences读取，否则从文件读取
     * @return 找到键的值，如果未找到键，则返回空字符串
     */
    public final String getStringOrEmpty(String key, boolean inPrefs) {
        String tmp = this.getStoredString(key, inPrefs);
        // Null covers every failure of getStoredString: a null key, no context, an absent prefs
        // key, a missing file or an I/O error, all mapped to "".
        return tmp == null ? "" : tmp;
    }

    /**
     * 以给定的键值存储一个新的Long值
     *
     * @param key   标识新值的键
     * @param value 定义将分配的值
     */
    public final void putLong(String key, long value) {
        // Without a context the value is silently dropped; with one it is only staged, so getLong
        // cannot see it until commitEdits or a committing put runs.
        if (this.getContext() != null) {
            synchronized (lock) {
                if (this.editor == null) {
                    this.editor = this.getPrefs().edit();
                }

                this.editor.putLong(key, value);
            }
        }

    }

    /**
     * 提交编辑
     *
     * @return 如果成功则返回true，否则返回false
     */
    public final boolean commitEdits() {
        boolean res = false;
        synchronized (lock) {
            if (this.editor != null) {
                res = this.editor.commit();
                // The editor is cleared only on success, so after a failed commit the staged
                // values stay in place for a later retry.
                if (res) {
                    this.editor = null;
                }
            }

            return res;
        }
    }

    /**
     * 将字节存储到SharedPreferences中。
     *
     * @param key   字节的关联的键
     * @param value 要存储的字节
     * @return 如果存储字节成功，则返回true，否则返回false
     */
    public final boolean putBytes(String key, byte[] value) {
        // Defaults to the prefs store, where the bytes are kept as a UTF-8 string and are
        // therefore read back with getStoredString(key, true), not getBytes.
        return this.writeBytes(key, value, true);
    }

    /**
     * 将字节存储到缓存。
     *
     * @param key       字节的关联的键
     * @param value     要存储的字节
     * @param inPrefs 为true时存储到SharedPreferences，否则存储到文件
     * @return 如果存储字节成功，则返回true，否则返回false
     */
    public final boolean putBytes(String key, byte[] value, boolean inPrefs) {
        return this.writeBytes(key, value, inPrefs);
    }

    /**
     * 返回与给定密钥相关的字节，如果没有给定密钥的字节，则为NULL
     *
     * @param key 搜索字节的键
     * @return 给定键的字节， 或者 NULL
     */
    public final byte[] getBytes(String key) {
        // Reads only the file store, never prefs; it returns null for a null key, no context, a
        // missing file or a read error.
        byte[] data = null;
        File file;
        if (key != null && this.getContext() != null) {
            // The file name is the decimal hash code of the key, e.g. "abc" hashes to 96354,
            // giving configDir + "/96354"; a negative hash gives a name starting with a minus
            // sign.
            String fileName = String.valueOf(key.hashCode());
            file = new File(AppConfig.configDir.concat("/").concat(fileName));
            if (file.exists()) {
                FileInputStream in = null;
                ByteArrayOutputStream baos = null;

                try {
                    in = new FileInputStream(file);
                    byte[] flush = new byte[4096];
                    baos = new ByteArrayOutputStream();

                    int length;
                    // Copies in 4096-byte chunks until read returns -1; a 10000-byte file takes
                    // reads of 4096, 4096 and 1808 bytes.
                    while ((length = in.read(flush)) != -1) {
                        baos.write(flush, 0, length);
                        baos.flush();
                    }

                    data = baos.toByteArray();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the file handle on every path; close errors are
                    // only printed.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (baos != null) {
                        try {
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }

        return data;
    }

    /**
     * inPrefs为true时从SharedPreferences读取，否则从以键的哈希值命名的文件读取
     */
    public final String getStoredString(String key, boolean inPrefs) {
        String result = null;
        File file;
        if (key != null && this.getContext() != null) {
            if (inPrefs) {
                // With inPrefs, an absent key yields null.
                result = this.getPrefs().getString(key, (String) null);
                // An absent key already gives null here, so this branch changes nothing.
                if (result == null) {
                    result = null;
                }
            } else {
                // Uses the same hash naming as getBytes and writeBytes, so a string and a byte
                // array under one key share one file.
                String fileName = String.valueOf(key.hashCode());
                file = new File(AppConfig.configDir.concat("/").concat(fileName));
                if (file.exists()) {
                    FileInputStream in = null;
                    ByteArrayOutputStream baos = null;

                    try {
                        in = new FileInputStream(file);
                        byte[] flush = new byte[4096];
                        baos = new ByteArrayOutputStream();

                        while (true) {
                            int length;
                            if ((length = in.read(flush)) == -1) {
                                Logger.logDefault("PH:" + baos.size());
                                // Decodes with the platform default charset, whereas the prefs
                                // branch of writeBytes decodes explicitly as UTF-8.
                                result = new String(baos.toByteArray());
                                break;
                            }

                            baos.write(flush, 0, length);
                            baos.flush();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if (baos != null) {
                            try {
                                baos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }
        }

        return result;
    }

    /**
     * Commits at once, which also writes out any values staged by putLong or putInt; the editor is
     * not cleared, so later puts keep reusing it and the commit result is not reported.
     */
    public final void putString(String name, String value) {
        if (this.getContext() != null) {
            synchronized (lock) {
                if (this.editor == null) {
                    this.editor = this.getPrefs().edit();
                }

                this.editor.putString(name, value);
                this.editor.commit();
            }
        }

    }

    public final boolean getBoolean(String name) {
        // A missing key and a missing context both read as false.
        return this.getContext() != null ? this.getPrefs().getBoolean(name, false) : false;
    }

    /**
     * 使用给定的键值存储一个新的整数值
     *
     * @param key   标识新值的键
     * @param value 定义将分配的值
     * @return 如果存储操作成功，则返回true，否则返回false
     */
    public final boolean putInt(String key, int value) {
        boolean res = false;
        if (this.getContext() != null) {
            synchronized (lock) {
                if (this.editor == null) {
                    this.editor = this.getPrefs().edit();
                }

                this.editor.putInt(key, value);
                // True means only that the value is staged, not saved; false means there was no
                // context.
                res = true;
            }
        }

        return res;
    }

    /**
     * inPrefs为true时存储到SharedPreferences，否则写入以键的哈希值命名的文件
     */
    public final boolean writeBytes(String key, byte[] value, boolean inPrefs) {
        // A null key returns false without touching either store.
        boolean res = key != null;
        if (key != null) {
            File ex;
            String fileName;
            FileOutputStream out;
            if (inPrefs) {
                if (this.getContext() != null) {
                    synchronized (lock) {
                        if (this.editor == null) {
                            this.editor = this.getPrefs().edit();
                        }

                        try {
                            Logger.logDebug("demo_user", "看看进来没");
                            // Bytes are decoded as UTF-8 and stored as a string, which
                            // getStoredString returns when inPrefs is true. The catch also
                            // covers a null value, and then false is returned.
                            this.editor.putString(key, new String(value, "utf-8"));
                            Logger.logDebug("demo_user", "进来啦！撒花");
                            Logger.logDebug("demo_user", "提交了");
                            this.editor.commit();
                            res = true;
                        } catch (Exception e) {
                            Logger.logDebug("demo_user", "真的没进来");
                            e.printStackTrace();
                            res = false;
                        }
                    }
                }
            } else {
                // The file branch needs configDir to exist already; it never creates the
                // directory, and it does not check the context.
                File dirs = new File(AppConfig.configDir);
                if (dirs.exists()) {
                    fileName = String.valueOf(key.hashCode());
                    Logger.logDebug("demo_user", "文件名是：" + fileName);
                    ex = new File(dirs.getAbsolutePath().concat("/").concat(fileName));
                    Logger.logDebug("demo_user", "文件路径是：" + ex.getAbsolutePath().concat("/").concat(fileName));
                    if (!ex.exists()) {
                        try {
                            // If the file cannot be created, the method returns false before
                            // trying any write.
                            ex.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            res = false;
                            return res;
                        }
                    }

                    res = true;
                    out = null;

                    try {
                        // With append set to false the file is truncated, so a shorter value
                        // leaves no trailing bytes from the old content; a null value throws here
                        // and is reported as false.
                        out = new FileOutputStream(ex, false);
                        out.write(value);
                        out.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                        res = false;
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }
        }

        return res;
    }

    public final long getLong(String key) {
        // A missing key and a missing context both read as 0.
        return this.getContext() != null ? this.getPrefs().getLong(key, 0L) : 0L;
    }

    /**
     * 使用给定的键值存储一个新的布尔值
     *
     * @param key   标识新值的键
     * @param value 定义将分配的值
     * @return 如果存储操作成功，则返回true，否则返回false
     */
    public final boolean putBoolean(String key, boolean value) {
        boolean res = false;
        if (this.getContext() != null) {
            synchronized (lock) {
                if (this.editor == null) {
                    this.editor = this.getPrefs().edit();
                }

                this.editor.putBoolean(key, value);
                // Set before the commit, so the result stays true even if commit itself fails.
                res = true;
                this.editor.commit();
            }
        }

        return res;
    }
}
