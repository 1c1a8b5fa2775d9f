package valrodex.start;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The end of the device's frames for view animations (View.startAnimation): Robolectric runs them but,
 * unlike drawing, never tells the view that its animation ended (View.onAnimationEnd, which e.g. the
 * pull-to-refresh spinner waits for). step() notes the running ones and tells the view once one ended.
 */
public class Frames {

    static final Map<View, Animation> running = new WeakHashMap<>();

    public static void step(View view) throws Exception {
        Animation noted = running.get(view);
        if (noted != null && noted.hasEnded() && (view.getAnimation() == null || view.getAnimation() == noted)) {
            running.remove(view);
            Method ended = View.class.getDeclaredMethod("onAnimationEnd");
            ended.setAccessible(true);
            ended.invoke(view);
        }
        if (view.getAnimation() != null && !view.getAnimation().hasEnded()) running.put(view, view.getAnimation());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) step(((ViewGroup) view).getChildAt(i));
        }
    }
}
