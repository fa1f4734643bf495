package eu.sw2.subdownloader;

import android.content.Context;
import android.graphics.Bitmap;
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

import eu.sw2.subdownloader.model.movie.MovieItemView;
import eu.sw2.subdownloader.model.subtitle.SubtitleFactory_;
import eu.sw2.subdownloader.provider.DefaultProviderList_;

import java.util.List;

/**
 * Wires fields and views, reposts listener callbacks and showThumbnail to the main looper, and
 * hands thumbnail loading to ThumbnailTask.
 */
public final class SubtitlesActivity_
    extends SubtitlesActivity
    implements b.a.a.c.a_2, b.a.a.c.b_2
{

    private final b.a.a.c.c onViewChangedNotifier_ = new b.a.a.c.c();
    /**
     * Bound to the main looper, so posted work runs on the UI thread in FIFO order, whatever
     * thread the callback came from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        b.a.a.c.c previousNotifier = b.a.a.c.c.a(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        b.a.a.c.c.a(previousNotifier);
        setContentView(R.layout.activity_subtitle);
    }

    /**
     * Order matters: provider and adapter first, loadSubtitles uses provider, and loadMovie sets
     * the movie that SubtitlesActivity.onCreate reads.
     */
    private void init_(Bundle savedInstanceState) {
        b.a.a.c.c.a((b.a.a.c.b_2) this);
        provider = DefaultProviderList_.getInstance_((Context) this);
        adapter = SubtitleFactory_.getInstance_(this);
        loadSubtitles();
        loadMovie();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.a((b.a.a.c.a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.a((b.a.a.c.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.a((b.a.a.c.a_2) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if ((b.a.a.e.a()< 5)
                    &&(event.getRepeatCount() == 0)) {
                    onBackPressed();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void a(b.a.a.c.a_2 hasViews) {
        // These must be assigned before showSubtitles and setupList below. A view missing from the
        // layout leaves its field null.
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progressContainer));
        listView = ((ListView) hasViews.findViewById(R.id.list));
        previewImage = ((ImageView) hasViews.findViewById(R.id.previewImage));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.previewProgress));
        movieView = ((MovieItemView) hasViews.findViewById(R.id.movieItem));
        if (previewImage!= null) {
            previewImage.setOnClickListener(new PreviewClickListener(this));
        }
        if (listView!= null) {
            listView.setOnItemClickListener(new SubtitleClickListener(this));
        }
        // Search results arrive through handler.post, so on the main thread they run only after
        // this method returns. That is after setupList has attached the adapter.
        showSubtitles();
        loadThumbnail();
        setupList();
    }

    @Override
    public void onDownloadStarted() {
        // Posting lets a provider call this from any thread. The UI changes happen later, on the
        // main thread.
        handler.post(new Runnable() {


            @Override
            public void run() {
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
                SubtitlesActivity_.super.showThumbnail(bitmap);
            }
        });
    }

    @Override
    public void loadThumbnail() {
        // The work is not done here. The arguments are passed exactly as given, and the result
        // reaches the UI through the posting showThumbnail override.
        b.a.a.a_2.a(new ThumbnailTask(this, "", 0, ""));
    }

    // runs the thumbnail loading of the superclass; called from ThumbnailTask
    void loadThumbnailInBackground() {
        // Runs the base class's thumbnail loading, bypassing the override above.
        super.loadThumbnail();
    }

}
