/*
 * A touch listener that calls the subclass's onAnswer on the first press of a touch, not on its
 * release.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Answers the call when the person presses the button it is set on.
 */
public abstract class AnswerTouchListener implements View.OnTouchListener {

    public AnswerTouchListener(Context context) {
    }

    public abstract void onAnswer();

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onAnswer();
        }
        // Returning true consumes every event, so the view's own click handling never runs and
        // only ACTION_DOWN answers.
        return true;
    }
}
