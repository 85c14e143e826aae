/*
 * Reports download progress as an int, the finished file, or the exception that made the download
 * fail.
 */
package com.ht.sdk.interfaces;

import java.io.File;

public interface DownLoadListener {
 
    void onDownloadSuccess(File file);

    void onDownloading(int progress);

    void onDownloadFailed(Exception e);
}
