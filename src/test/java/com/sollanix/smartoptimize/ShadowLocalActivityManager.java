package com.sollanix.smartoptimize;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test shadow for the device's embedded activities: Robolectric cannot launch them through
 * ActivityThread, so MainActivity's tab screens are started here with Robolectric's
 * ActivityController, as children of the host (parent and window container set as
 * Activity.attach does for an embedded activity). Use with
 * {@code @Config(shadows = ShadowLocalActivityManager.class)}.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

    @RealObject
    private LocalActivityManager realObject;
    /**
     * Controllers are keyed by the id passed to startActivity. A repeated id reuses the same
     * activity, so its state survives tab switches.
     */
    private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
    /**
     * The controller that was resumed last; null until the first startActivity.
     */
    private ActivityController<? extends Activity> current;

    @Implementation
    @SuppressWarnings("unchecked")
    protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> next = started.get(id);
        if (next == null) {
            // mParent on the manager is the host activity that owns it.
            Activity parent = ReflectionHelpers.getField(realObject, "mParent");
            next = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName()), intent);
            // The parent is set before create, so the child already sees its host during onCreate.
            ReflectionHelpers.setField(Activity.class, next.get(), "mParent", parent);
            next.get().getWindow().setContainer(parent.getWindow());
            // create, start and postCreate run only once per id. resume runs below, only when the
            // child becomes current.
            next.create().start().postCreate(null);
            started.put(id, next);
        }
        // Selecting the current id again does nothing. On a switch, the old child is paused before
        // the new one is resumed.
        if (next != current) {
            if (current != null) {
                current.pause();
            }
            next.resume();
            current = next;
        }
        // The caller gets the child's window, which is the same window every time for a given id.
        return next.get().getWindow();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return current == null ? null : current.get();
    }
}
