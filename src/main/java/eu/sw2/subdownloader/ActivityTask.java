/*
 * Runs the activity's loadThumbnailInBackground as a BackgroundExecutor task, scheduled under the
 * id, delay and serial given to the constructor.
 */
package eu.sw2.subdownloader;

import org.androidannotations.api.BackgroundExecutor;

class ActivityTask extends BackgroundExecutor.Task
{
    final SubtitlesActivity_ activity;

    ActivityTask(SubtitlesActivity_ activity, String id, int delay, String serial)
    {
        super(id, delay, serial);
        this.activity = activity;
    }

    @Override
    public void execute()
    {
        try
        {
            this.activity.loadThumbnailInBackground();
        }
        catch (Throwable e)
        {
            // Anything thrown, errors included, is passed to the default uncaught exception
            // handler instead of leaving the task.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
