/*
 * Copies logcat output into a dated file under an "SHLog" directory, and can append text to any
 * file on request. One shared instance picks the directory when it is built. start() launches a
 * background thread that runs logcat and keeps each non-empty line containing "SHTest", and stop()
 * ends that thread by killing the logcat process. Building a dumper also installs a crash handler
 * tied to its log file.
 */
package com.dornebex.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/***
 * 日志工具类
 * 本地保存存储日志
 * 日志格式   SHLog
 * 如何使用   程序初始化 LogcatHelper.getInstance(this).start();
 * 			      程序退出时 LogcatHelper.getInstance(this).stop();
 */
public class LogcatHelper {
    private static String PATH_LOGCAT;
    private LogDumper mLogDumper = null;
    private int mPId;
    private File file;

    public void init(Context context) {
        // External storage is used only when its state is MEDIA_MOUNTED. The chosen path goes into
        // a static field, and each new dumper writes under it.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 优先保存到SD卡中
            PATH_LOGCAT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "SHLog";
        } else {// 如果SD卡不存在或无法使用，则保存到应用内部目录
            PATH_LOGCAT = context.getFilesDir().getAbsolutePath() + File.separator + "SHLog";
        }
        file = new File(PATH_LOGCAT);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private static LogcatHelper INSTANCE = null;

    /**
     * Builds the single instance on first use. A context passed on any later call is ignored.
     */
    public static LogcatHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LogcatHelper(context);
        }
        return INSTANCE;
    }

    private LogcatHelper(Context context) {
        init(context);
        mPId = android.os.Process.myPid();
    }

    public void start() {
        // Only one dumper runs at a time, so calling start() again while one is active does
        // nothing.
        if (mLogDumper == null) {
            mLogDumper = new LogDumper(String.valueOf(mPId), PATH_LOGCAT);
            mLogDumper.start();
        }
    }

    public void stop() {
        if (mLogDumper != null) {
            mLogDumper.stopLogs();
            // Clearing the field lets a later start() create a fresh dumper and a new log file.
            mLogDumper = null;
        }
    }


    private class LogDumper extends Thread {

        private volatile Process logcatProc;
        private BufferedReader mReader = null;
        private volatile boolean mRunning = true;
        String cmds = null;
        private FileOutputStream out = null;
        private File logFile;

        private String tag = "SHTest";

        public LogDumper(String pid, String dir) {
            String month = getFileName();
            String logName = "log-" + month + ".log";
            File file = new File(dir, logName);
            Log.i("SHLog", "111" + file.isFile() + file.exists());
            // Deleting today's file means a second start on the same day discards the lines from
            // the first run.
            if (file.isFile() && file.exists()) {
                file.delete();
            }

            logFile = new File(dir, logName);

            try {
                // If the file cannot be opened, out stays null and run() still reads logcat but
                // writes nothing.
                out = new FileOutputStream(logFile);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            /**
             *
             * 日志等级：*:v , *:d , *:w , *:e , *:f , *:s
             *
             * 抓取 E 和 I 等级的日志，含 tag 的行由 run() 写入文件（exec 不经 shell，不能用管道）.
             *
             * */
            cmds = "logcat *:e *:i";

            Log.i("SHLog", "文件地址" + logFile.getAbsolutePath());
            logMessage(logFile);
        }

        public void stopLogs() {
            mRunning = false;
            // 结束 logcat 进程，阻塞中的 readLine 随之返回
            Process proc = logcatProc;
            // The field is read once into a local, so a reset to null in run() cannot land between
            // the check and destroy().
            if (proc != null) {
                proc.destroy();
            }
        }

        @Override
        public void run() {

            try {
                logcatProc = Runtime.getRuntime().exec(cmds);
                mReader = new BufferedReader(new InputStreamReader(
                        logcatProc.getInputStream()), 1024);
                String line = null;
                while (mRunning && (line = mReader.readLine()) != null) {

                    if (!mRunning) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    // Only lines containing "SHTest" are kept, such as those logged under that
                    // tag. Each gets a newline back, because readLine strips it.
                    if (out != null && line.contains(tag)) {
                        out.write((line + "\n").getBytes());
                    }
                }

            } catch (IOException e) {

                e.printStackTrace();
            } finally {

                if (logcatProc != null) {
                    logcatProc.destroy();
                    logcatProc = null;
                }
                if (mReader != null) {
                    try {
                        mReader.close();
                        mReader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();

                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                    out = null;
                }
            }

        }

    }

    public String getFileName() {
        // Formats today's date as yyyy-MM-dd in the default time zone, which gives the file its
        // "log-<date>.log" name.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(new Date(System.currentTimeMillis()));
        return date;
    }

    private void logMessage(File logFile) {
        final Thread.UncaughtExceptionHandler defaultHandler = Thread
                .getDefaultUncaughtExceptionHandler();

        // The previous default handler is passed to the new CrashLogHandler before the new one
        // replaces it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(this, logFile, defaultHandler));
    }

    /***
     * 添加文本进日志
     * @param string  要写的内容
     * @param file    日志文件
     */
    public static void setAppendFile(String string, File file) {
        PrintWriter printWriter = null;
        try {
            // The file is opened in append mode. Closing the PrintWriter closes the buffered and
            // file writers beneath it, which also flushes the line. Any exception, such as a
            // missing directory, is only printed.
            FileWriter writer = new FileWriter(file, true);
            BufferedWriter bufferedWriter = new BufferedWriter(writer);
            printWriter = new PrintWriter(bufferedWriter);
            printWriter.println(string);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
    }
}
