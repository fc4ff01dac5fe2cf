/*
 * Singleton wrapper over Aria's download API. Every call passes this handler to Aria.download,
 * tasks are saved under BaseConst's download dir, and the entities it returns are the ones the
 * download cards display.
 */
package com.galvivo.download.aria;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.utils.BaseConst;

import java.io.File;
import java.util.List;

/**
 * Download tasks, kept and run by Aria. A task's extend field holds the extra it was created with.
 */
public class AriaDownloadHandler {
    private static AriaDownloadHandler instance;

    /**
     * Created lazily under a lock, so callers on any thread get the same instance and Aria always
     * receives the same object.
     */
    public static synchronized AriaDownloadHandler getInstance() {
        if (instance == null) {
            instance = new AriaDownloadHandler();
        }
        return instance;
    }

    /**
     * Creates the task, saving to the download dir under name, and starts it.
     *
     * @return the task id, or -1 when Aria refused it
     */
    public long createTask(String url, String name, String extra) {
        // mkdirs returns false when the dir already exists; the result is ignored because only the
        // dir's existence matters.
        new File(BaseConst.getDownloadDir()).mkdirs();
        // The download dir is app-private storage, which needs no storage permission.
        return Aria.download(this).load(url)
                .ignoreCheckPermissions()
                .setFilePath(new File(BaseConst.getDownloadDir(), name).getAbsolutePath())
                .setExtendField(extra)
                .create();
    }

    /**
     * Cancels the task and deletes its file.
     */
    public void deleteTask(long id) {
        Aria.download(this).load(id).ignoreCheckPermissions().cancel(true);
    }

    public void startAll() {
        Aria.download(this).resumeAllTask();
    }

    public void removeAllTasks() {
        Aria.download(this).removeAllTask(true);
    }

    /**
     * Returns Aria's stored task entities, the same type that DownloadTaskCardImpl binds.
     */
    public List<DownloadEntity> getTaskList() {
        return Aria.download(this).getTaskList();
    }
}
