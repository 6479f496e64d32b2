// Stand-in for OkGo's DownloadManager, written from the app's calls: the record of downloads.
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * Held in memory only, unlike OkGo, which keeps these records in SQLite.
     */
    public final List<Progress> records = new ArrayList<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Forgets every recorded download. */
    public void clear() {
        records.clear();
    }
}
