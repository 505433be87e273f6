/*
 * Catches uncaught exceptions for the whole process: on the first crash it stops the player
 * notification and the DLNA controller, appends the stack trace to a log file, and then hands the
 * crash to the default handler that was in place before init. init must run first so that the
 * context and the previous handler are known. getInstance returns the one shared instance that
 * holds this state. The handlingCrash flag sends any later crash straight to the previous handler
 * without logging.
 */
package com.valbelor;

import android.content.Context;

import com.belvovia.config.AppConfig;
import com.belvovia.device.client.DlnaController;
import com.belvovia.log.Logger;
import com.belvovia.util.StorageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 程序的Crash会由Thread.UncaughtExceptionHandler这个接口来处理。当一个未捕获异常将导致线程中止的时候，JVM会使用Thread.getUncaughtExceptionHandler()来查询线程的UncaughtExceptionHandler并将线程和异常作为参数传递给handler的uncaughtException()方法进行处理。
 * 自定义一个类实现UncaughtExceptionHandler，可以为进程设置一个默认未捕获异常的handler,当异常发生时，系统就会回调uncaughtException()处理程序终止的
 */
@SuppressWarnings("StaticFieldLeak")
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler INSTANCE = new CrashHandler();// 单例模式
    private Thread.UncaughtExceptionHandler defaultHandler;// 系统默认的UncaughtException处理类
    /**
     * saveCrashLog reads this for the version name, so it is null until init runs.
     */
    private Context context;// 程序的Context对象
    private String tag = "tag";
    /**
     * Set on the first crash and never reset, so only one crash per process is written to the
     * file.
     */
    private boolean handlingCrash = false;

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例 :单例模式
     */
    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化
     *
     * @param context context
     */
    public void init(Context context) {
        this.context = context;
        // A later start in the same process finds this handler installed and keeps the one it
        // replaced, so a crash is never handed back to this handler.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void uncaughtException(Thread thread, Throwable ex) {
        if (handlingCrash) {
            // A later crash on any thread skips both the cleanup calls and the log file.
            defaultHandler.uncaughtException(thread, ex);
        } else {
            handlingCrash = true;
            // Written before the previous handler runs, so the log is on disk before the crash
            // moves on.
            saveCrashLog(ex);
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
            // Runs only if the previous handler returns.
            Logger.logError("dev", "system crash!!!");
        }
    }

    /**
     * 保存错误信息到文件中
     */
    private boolean saveCrashLog(Throwable ex) {
        boolean result = false;
        try {
            // The shutdown calls sit in their own try, so a failure there cannot prevent the log
            // write.
            PlayerNotifier.getInstance().cancel(true);
            DlnaController.getInstance().destroy();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A null throwable writes nothing and returns false; otherwise the result is true even if
        // the write below fails.
        if (ex == null) {
            return false;
        } else {
            result = true;
        }
        FileOutputStream fos = null;
        try {
            if (ex != null) {
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                ex.printStackTrace(printWriter);
                File logDir = new File(AppConfig.logDir);
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
                // Append mode, so every logged crash accumulates in one file; if the directory
                // could not be created this throws and is caught below.
                fos = new FileOutputStream(AppConfig.logDir + "/CrashLog.txt", true);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dataString = formatter.format(new Date());
                fos.write(dataString.getBytes());
                // The header line is the timestamp, a '|' and the version name, ended by CRLF.
                fos.write(("|" + StorageUtil.getAppVersionName(context)).getBytes());
                fos.write("\r\n".getBytes());
                String crash = stringWriter.getBuffer().toString();
                // Trace lines are switched to CRLF like the header, and two CRLFs leave a blank
                // line between entries.
                crash = crash.replace("\n", "\r\n");
                fos.write(crash.getBytes());
                fos.write("\r\n\r\n".getBytes());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return result;
    }

}
