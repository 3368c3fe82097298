package it.nbf.jalvoro.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

// Una vista che renderizza un serie di grafiche personalizzate da sovrapporre a una
// anteprima della fotocamera. Le grafiche vengono disegnate automaticamente sulla tela.

public class GraphicOverlay extends View {
    /**
     * All access to the preview size and the graphics set goes through this lock, because clear
     * and setPreviewSize may run off the UI thread while onDraw reads both.
     */
    private final Object lock = new Object();
    private int previewWidth;
    private int previewHeight;
    private Set<OverlayGraphic> graphics = new HashSet<>();

    //Classe di base per un'elemento grafico personalizzato da essere reso in GraphicOverlay.
    //Le sottoclassi devono implementare il metodo eseguito dall'istanza di GraphicOverlay per
    //disegnare l'elemento sulla tela.

    public static abstract class OverlayGraphic {

        public abstract void draw(Canvas canvas);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        // The redraw is requested outside the lock, so a caller on any thread does not hold it
        // while the view is invalidated.
        postInvalidate();
    }

    //Imposta le dimensioni dell'anteprima e ridisegna l'overlay
    public void setPreviewSize(int width, int height, int facing){
        synchronized (lock) {
            previewWidth = width;
            previewHeight = height;
        }
        postInvalidate();
    }
    //Questo metodo disegna gli elementi grafici di questa vista overlay.

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // A preview size of zero in either dimension skips the scale computation, which keeps
            // the divisions by previewWidth and previewHeight from dividing by zero.
            if ((previewWidth != 0) && (previewHeight != 0)) {
                float mWidthScaleFactor = (float) canvas.getWidth() / (float) previewWidth;
                float mHeightScaleFactor = (float) canvas.getHeight() / (float) previewHeight;
            }
            // Graphics are drawn while the lock is held, so the set cannot change in the middle of
            // the iteration.
            for (OverlayGraphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
