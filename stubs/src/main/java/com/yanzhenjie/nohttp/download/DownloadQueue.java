// Stand-in replacement for NoHttp, written for this project; not the original library.
package com.yanzhenjie.nohttp.download;

/** Placeholder queue: the app only creates it and never adds downloads. */
public class DownloadQueue {
    private volatile boolean stopped;

    public void stop() {
        stopped = true;
    }
}
