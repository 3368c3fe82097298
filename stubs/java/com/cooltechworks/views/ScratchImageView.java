/*
 * Stand-in for cooltechworks' ScratchView library (com.cooltechworks.views.ScratchImageView), which
 * is not served on Maven Central. An image view covered by a grey scratch layer: dragging a finger
 * clears the layer along the stroke, the cleared share of the view (counted on a 20 x 20 grid) goes
 * to the listener as it grows, and reveal() clears the whole layer and tells the listener once.
 */
package com.cooltechworks.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class ScratchImageView extends AppCompatImageView {
    public interface IRevealListener {
        void onRevealed(ScratchImageView iv);

        void onRevealPercentChangedListener(ScratchImageView siv, float percent);
    }

    private static final int GRID = 20;
    private static final int SCRATCH_COLOR = Color.rgb(0xC0, 0xC0, 0xC0);

    private final boolean[] cleared = new boolean[GRID * GRID];
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int clearedCount;
    private Bitmap scratchLayer;
    private Canvas scratchCanvas;
    private float lastX, lastY;
    private boolean revealed;
    private IRevealListener revealListener;

    public ScratchImageView(Context context) {
        this(context, null);
    }

    public ScratchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeWidth(12 * context.getResources().getDisplayMetrics().density);
    }

    public void setRevealListener(IRevealListener listener) {
        revealListener = listener;
    }

    /** Clears the whole scratch layer. */
    public void reveal() {
        if (revealed) return;
        revealed = true;
        scratchLayer = null;
        scratchCanvas = null;
        invalidate();
        if (revealListener != null) revealListener.onRevealed(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (revealed || w <= 0 || h <= 0) return;
        scratchLayer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        scratchCanvas = new Canvas(scratchLayer);
        scratchCanvas.drawColor(SCRATCH_COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!revealed && scratchLayer != null) canvas.drawBitmap(scratchLayer, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (revealed || getWidth() <= 0 || getHeight() <= 0) return super.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                scratch(x, y, x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                scratch(lastX, lastY, x, y);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scratch(float fromX, float fromY, float toX, float toY) {
        if (scratchCanvas != null) scratchCanvas.drawLine(fromX, fromY, toX, toY, erasePaint);
        float radius = erasePaint.getStrokeWidth() / 2;
        float cellW = (float) getWidth() / GRID, cellH = (float) getHeight() / GRID;
        int before = clearedCount;
        // Cells whose centre lies within the stroke are cleared.
        for (int row = 0; row < GRID; row++) {
            for (int col = 0; col < GRID; col++) {
                int i = row * GRID + col;
                if (cleared[i]) continue;
                float cx = (col + 0.5f) * cellW, cy = (row + 0.5f) * cellH;
                if (distanceToSegment(cx, cy, fromX, fromY, toX, toY) <= Math.max(radius, Math.max(cellW, cellH) / 2)) {
                    cleared[i] = true;
                    clearedCount++;
                }
            }
        }
        invalidate();
        if (clearedCount != before && revealListener != null) {
            revealListener.onRevealPercentChangedListener(this, clearedCount / (float) cleared.length);
        }
        if (clearedCount == cleared.length) reveal();
    }

    private static float distanceToSegment(float px, float py, float ax, float ay, float bx, float by) {
        float dx = bx - ax, dy = by - ay;
        float lengthSquared = dx * dx + dy * dy;
        float t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / lengthSquared));
        float nx = ax + t * dx - px, ny = ay + t * dy - py;
        return (float) Math.sqrt(nx * nx + ny * ny);
    }
}
