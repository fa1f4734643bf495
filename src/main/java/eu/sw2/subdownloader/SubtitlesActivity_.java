/*
 * init_ runs before SubtitlesActivity.onCreate, so provider, adapter, the provider listener and
 * movie all exist when onCreate sends its hits. Setting the layout triggers onViewChanged, which
 * binds views and listeners and then starts the search, the thumbnail load and the list setup, in
 * that order. Each ProviderListener override and showThumbnail posts the superclass body to the
 * main looper, so those view updates run on the UI thread in posting order, whichever thread calls
 * them.
 */
package eu.sw2.subdownloader;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import eu.sw2.subdownloader.model.movie.MovieItemView;
import eu.sw2.subdownloader.model.subtitle.SubtitleFactory;
import eu.sw2.subdownloader.provider.DefaultProviderList;

import java.util.List;

/**
 * Wires fields and views, reposts listener callbacks and showThumbnail to the main looper, and
 * hands thumbnail loading to ActivityTask.
 */
public final class SubtitlesActivity_
    extends SubtitlesActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, whatever thread builds the activity.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Layout is set after super.onCreate; onViewChanged runs inside this call.
        setContentView(R.layout.activity_subtitle);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        provider = DefaultProviderList.create(this);
        adapter = SubtitleFactory.create(this);
        // Only sets this activity as provider listener; the search starts later, in showSubtitles.
        loadSubtitles();
        // Must run before super.onCreate, which reads movie.name.
        loadMovie();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if ((Build.VERSION.SDK_INT< Build.VERSION_CODES.ECLAIR)
                    &&(event.getRepeatCount() == 0)) {
                    onBackPressed();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        progressContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.progressContainer));
        listView = ((ListView) hasViews.internalFindViewById(R.id.list));
        previewImage = ((ImageView) hasViews.internalFindViewById(R.id.previewImage));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.previewProgress));
        movieView = ((MovieItemView) hasViews.internalFindViewById(R.id.movieItem));
        if (previewImage!= null) {
            previewImage.setOnClickListener(new PreviewClickListener(this));
        }
        if (listView!= null) {
            listView.setOnItemClickListener(new SubtitleClickListener(this));
        }
        // Starts the search before setupList attaches the adapter; results are posted to the
        // handler, so they run only after this method returns.
        showSubtitles();
        // Dispatches to the override below, which moves thumbnail work to a background task.
        loadThumbnail();
        setupList();
    }

    @Override
    public void onDownloadStarted() {
        // Posting also defers the update when already on the main thread: it runs after the
        // current message finishes.
        handler.post(new Runnable() {


            @Override
            public void run() {
                // The qualified super call runs SubtitlesActivity's body; calling the override
                // again would just post once more.
                SubtitlesActivity_.super.onDownloadStarted();
            }
        });
    }

    @Override
    public void onSearchFailed() {
        handler.post(new Runnable() {


            @Override
            public void run() {
                SubtitlesActivity_.super.onSearchFailed();
            }
        });
    }

    @Override
    public void onDownloadFinished() {
        handler.post(new Runnable() {


            @Override
            public void run() {
                SubtitlesActivity_.super.onDownloadFinished();
            }
        });
    }

    @Override
    public void onSearchResults(final List list) {
        handler.post(new Runnable() {


            @Override
            public void run() {
                // list is captured as final for the runnable and passed on unchanged.
                SubtitlesActivity_.super.onSearchResults(list);
            }
        });
    }

    @Override
    public void onDownloadFailed() {
        handler.post(new Runnable() {


            @Override
            public void run() {
                SubtitlesActivity_.super.onDownloadFailed();
            }
        });
    }

    @Override
    public void showThumbnail(final Bitmap bitmap) {
        handler.post(new Runnable() {


            @Override
            public void run() {
                // Here previewImage and progressBar are touched only on the main thread.
                SubtitlesActivity_.super.showThumbnail(bitmap);
            }
        });
    }

    @Override
    public void loadThumbnail() {
        // ActivityTask is run by BackgroundExecutor and, per the comment below, calls
        // loadThumbnailInBackground.
        BackgroundExecutor.execute(new ActivityTask(this, "", 0, ""));
    }

    // runs the thumbnail loading of the superclass; called from ActivityTask
    void loadThumbnailInBackground() {
        // The superclass calls showThumbnail, which dispatches to this class's override and so
        // posts the result back to the main thread.
        super.loadThumbnail();
    }

}
