package it.nbf.jalvoro.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A card with two faces, its two children: the first is the back, the second the front, shown
 * first. A tap turns the card over to the other face (a half turn out, the face swapped, a half
 * turn back in); while the view is disabled it stays on the face it shows.
 */
public class EasyFlipView extends FrameLayout {
  private static final long HALF_FLIP_MILLIS = 150;
  private boolean backShown;

  public EasyFlipView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Setting a click listener also makes the view clickable.
    setOnClickListener(v -> flipTheView());
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // backShown starts false, so child 1 (the front) is shown and child 0 is gone.
    showFace();
  }

  public void flipTheView() {
    // With fewer than two children there is nothing to swap.
    if (!isEnabled() || getChildCount() < 2) return;
    // The faces are swapped at 90°, when the card is edge-on and the swap cannot be seen. The
    // second half starts from -90° so the card keeps turning the same way.
    animate().rotationY(90f).setDuration(HALF_FLIP_MILLIS).withEndAction(() -> {
      backShown = !backShown;
      showFace();
      setRotationY(-90f);
      animate().rotationY(0f).setDuration(HALF_FLIP_MILLIS).withEndAction(null);
    });
  }

  private void showFace() {
    if (getChildCount() < 2) return;
    getChildAt(0).setVisibility(backShown ? VISIBLE : GONE);
    getChildAt(1).setVisibility(backShown ? GONE : VISIBLE);
  }
}
