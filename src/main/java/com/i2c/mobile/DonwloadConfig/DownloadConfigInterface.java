/*
 * Callback contract for DownloadConfig: one call reports the final outcome of an update attempt,
 * the other reports a running byte count while the archive is written.
 */
package com.i2c.mobile.DonwloadConfig;

public interface DownloadConfigInterface {
    /**
     * call on database file downloaded,
     *
     * @param databaseDownload : boolean if true configuration file is downloaded successfully
     */
    void onDBDownload(boolean databaseDownload);

    /**
     * call on progress changed
     *
     * @param readBytes: values which are already downloaded
     */
    void onProgressChange(int readBytes);



}
