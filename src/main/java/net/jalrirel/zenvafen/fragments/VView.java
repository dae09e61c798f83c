/*
 * A ScalableVideoView that takes a local file by path and tells a ViewCallback when its drawing
 * surface is ready. setFileDataSource creates the media player on first use and registers this
 * view for size changes and surface events. On later calls it resets the same player so it can
 * take a new source. Preparing and starting playback are left to the caller.
 */
package net.jalrirel.zenvafen.fragments;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;

import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.File;
import java.io.IOException;

public class VView extends ScalableVideoView {

    ViewCallback listener = null;

    public void setListener(ViewCallback listener) {
        this.listener = listener;
    }

    public VView(Context context) {
        super(context);
    }

    public VView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFileDataSource(String path) throws IOException {
        if (this.mMediaPlayer == null) {
            this.mMediaPlayer = new MediaPlayer();
            this.mMediaPlayer.setOnVideoSizeChangedListener(this);
            this.setSurfaceTextureListener(this);
        } else {
            this.mMediaPlayer.reset();
        }
        // setDataSource throws IOException for a file it cannot open; on later calls the player
        // has already been reset by then.
        this.mMediaPlayer.setDataSource(this.getContext(), Uri.fromFile(new File(path)));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The superclass handles the new surface first, and only then is the listener told.
        super.onSurfaceTextureAvailable(surface, width, height);
        if (listener != null) {
            listener.onSurfaceAvailable(this);
        }
    }
}
