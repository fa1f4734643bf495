package eu.sw2.subdownloader;

import b.a.a.c_2;

class ActivityTask extends c_2
{
    final SubtitlesActivity_ activity;

    ActivityTask(SubtitlesActivity_ activity, String id, int delay, String serial)
    {
        super(id, delay, serial);
        this.activity = activity;
    }

    @Override
    public void a()
    {
        try
        {
            SubtitlesActivity_.access$600(this.activity);
            return;
        }
        catch (Throwable e)
        {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            return;
        }
    }
}
