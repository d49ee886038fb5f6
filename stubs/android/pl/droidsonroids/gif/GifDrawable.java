package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/**
 * Stand-in for android-gif-drawable's GifDrawable: the real one needs a native decoder that the
 * JVM can't load. This one shows the GIF's first frame as a still picture, so looping, seeking and
 * starting change nothing.
 */
public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, BitmapFactory.decodeResource(res, id));
        if (getBitmap() == null) {
            throw new IOException("not an image: " + id);
        }
    }

    /** 循环次数 */
    public void setLoopCount(int loopCount) {
    }

    public void seekTo(int position) {
    }

    /** 开始播放 */
    public void start() {
    }
}
