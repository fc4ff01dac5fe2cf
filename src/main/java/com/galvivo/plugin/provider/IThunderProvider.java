/*
 * Declares the download plugin's call that clears all its tasks.
 */
package com.galvivo.plugin.provider;

/**
 * Thunder download plugin.
 */
public interface IThunderProvider {
    void clearAllTasks();
}
