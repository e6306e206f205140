package com.nordalor.quanji.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The full-screen picture: fitted to the screen by imageInit, then moved by one finger and scaled
 * by two through the image matrix. BrowserActivity hands on the touch events.
 */
public class ImageControl extends ImageView {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private int mode = NONE;
    private float oldDist;
    /**
     * Only the zoom centre is shifted by this. Drags use differences of positions, so the offset
     * cancels there.
     */
    private int statusBarHeight;

    public ImageControl(Context context) {
        super(context);
    }

    public ImageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the bitmap scaled to fit screenW x screenH and centred there; onReady, when given, runs
     * once it is shown.
     */
    public void imageInit(Bitmap bitmap, int screenW, int screenH, int statusBarHeight,
            Runnable onReady) {
        this.statusBarHeight = statusBarHeight;
        setImageBitmap(bitmap);
        // Without MATRIX the view keeps its own scale type and ignores setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        // The smaller ratio fits the whole bitmap. For example, 480x800 on 720x1280 gives min(1.5,
        // 1.6) = 1.5, so the picture is 720x1200 with an offset of (0, 40).
        float scale = Math.min((float) screenW / bitmap.getWidth(),
                (float) screenH / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((screenW - bitmap.getWidth() * scale) / 2,
                (screenH - bitmap.getHeight() * scale) / 2);
        setImageMatrix(matrix);
        // Drops any gesture left over from the previous picture.
        mode = NONE;
        if (onReady != null) {
            onReady.run();
        }
    }

    public void mouseDown(MotionEvent event) {
        // Each move starts again from this snapshot, so the offset is always measured from the
        // down point and never added up.
        savedMatrix.set(matrix);
        start.set(event.getX(), event.getY());
        mode = DRAG;
    }

    public void mousePointDown(MotionEvent event) {
        oldDist = spacing(event);
        // Two fingers closer than 10 px start no zoom, since a ratio against so small a distance
        // would jump.
        if (oldDist > 10f) {
            savedMatrix.set(matrix);
            // The events come in window coordinates; the picture starts below the status bar.
            mid.set((event.getX(0) + event.getX(1)) / 2,
                    (event.getY(0) + event.getY(1)) / 2 - statusBarHeight);
            mode = ZOOM;
        }
    }

    public void mouseMove(MotionEvent event) {
        if (mode == DRAG) {
            matrix.set(savedMatrix);
            matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
        } else if (mode == ZOOM && event.getPointerCount() > 1) {
            // The ratio is taken against the distance at the second finger's down: fingers going
            // from 100 px apart to 200 px apart double the saved scale about mid.
            float scale = spacing(event) / oldDist;
            matrix.set(savedMatrix);
            matrix.postScale(scale, scale, mid.x, mid.y);
        } else {
            return;
        }
        setImageMatrix(matrix);
    }

    public void mouseUp() {
        // The matrix is kept; the next down starts from where the picture was left.
        mode = NONE;
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
