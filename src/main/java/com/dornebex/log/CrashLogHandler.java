package com.dornebex.log;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未捕获异常写入日志文件，再交给原来的处理器
 */
class CrashLogHandler implements Thread.UncaughtExceptionHandler {
    final LogcatHelper helper;
    final File logFile;
    final Thread.UncaughtExceptionHandler defaultHandler;

    CrashLogHandler(LogcatHelper helper, File logFile, Thread.UncaughtExceptionHandler defaultHandler) {
        this.helper = helper;
        this.logFile = logFile;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        // A timestamp goes in front of each stack trace, so crashes appended to the same file can
        // be told apart.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        LogcatHelper.setAppendFile(time + " " + writer.toString(), logFile);
        // Passing the exception to the previous handler keeps the normal crash behaviour. Without
        // one, the exception is only written to the file.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
