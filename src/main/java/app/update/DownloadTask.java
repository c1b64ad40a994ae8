/*
 * Downloads one file by HTTP GET into path/name on the thread that Downloader starts. It writes
 * through a RandomAccessFile at the completedLen offset, so a retry continues where the last
 * attempt stopped. If contentLen is already set, it sends a Range header starting at completedLen.
 * Otherwise it records the response content-length as contentLen and truncates the file. Progress
 * is reported at most once every 200 ms as a percentage. The result is true only when the stream
 * reaches its end and false on an IOException or an unparsable length. A download stopped through
 * the cancelled flag reports no result.
 */
package app.update;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask implements Runnable {
    final DownloadInfo info;
    final DownloadCallback listener;
    final Downloader downloader;
    final boolean resume;

    /**
     * 构造下载任务
     * @param info 下载信息(属性参考{@link DownloadInfo})
     * @param resume 是否断点续传 (为true时进度按上次已下载长度 {@link DownloadInfo#completedLen}
     * 加本次下载长度计算)
     */
    DownloadTask(Downloader downloader, DownloadInfo info, boolean resume, DownloadCallback listener) {
        this.downloader=downloader;
        this.info = info;
        this.resume = resume;
        this.listener = listener;
    }


    @Override
    public void run() {
        int len = 0;
        byte[] buf = new byte[8192];
        try {
            File dir = new File(info.getPath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(info.getPath() + "/" + info.getName());
            // Mode "rwd" writes every change to the file content synchronously to storage.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            //打开连接
            URL url = new URL(info.getUrl());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // An expired 60-second read or connect timeout surfaces as an IOException and is
            // reported as a failed download.
            conn.setConnectTimeout(60*1000);
            conn.setReadTimeout(60*1000);
            conn.setRequestMethod("GET");

            //设置需要获取文件的起始位置和结束位置
            if (info.getContentLen() == 0) {
                //不是继续下载任务
                info.setContentLen(Long.parseLong(conn.getHeaderField("content-length")));
                // Reading the header here already opens the connection, so the later connect()
                // does nothing in this branch. Truncating drops leftover bytes from an earlier
                // file with the same name.
                raf.setLength(0);
            } else {
                //继续下载 设置请求头
                conn.setRequestProperty("Range", "bytes=" + info.getCompletedLen() + "-" + info.getContentLen());
            }
            //移动指针到 开始下载位置
            raf.seek(info.getCompletedLen());
            conn.connect();
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
            long lastReportTime=System.currentTimeMillis();
            // Records the bytes already on disk before this attempt. In resume mode the percentage
            // adds them to this response's content-length, which covers only the remaining part.
            // Example: with 400 of 1000 bytes done, the ranged response reports 600, so after 200
            // more bytes progress is 600*100/(400+600)=60.
            downloader.resumedLen=(int)info.getCompletedLen();

            while (!downloader.cancelled && -1 != (len = bis.read(buf))) {
                raf.write(buf, 0, len);
                info.setCompletedLen(info.getCompletedLen()+len);
                int progress=(int)info.getCompletedLen();
                long now=System.currentTimeMillis();
                if(now-lastReportTime>200) {
                    if(resume) {
                        progress=(int) ((progress * 100f) / (downloader.resumedLen+Long.parseLong(conn.getHeaderField("content-length"))));
                    }else {
                        progress=(int) ((progress * 100f) / Long.parseLong(conn.getHeaderField("content-length")));
                    }
                    lastReportTime=now;
                    if(listener!=null){
                        listener.onProgress(progress);
                    }
                }
            }
            raf.close();
            bis.close();
            conn.disconnect();
            // len is -1 only when read reached the end of the stream. A cancelled loop leaves len
            // at the last chunk size, so no result is sent.
            if(len == -1){
                listener.onDownloadResult(true);
            }
        } catch (IOException | NumberFormatException e) {
            // 应答没有 content-length（分块传输）时 parseLong 抛 NumberFormatException
            listener.onDownloadResult(false);
            e.printStackTrace();
            Log.i("SHLog",e.toString());
        }
    }
}
