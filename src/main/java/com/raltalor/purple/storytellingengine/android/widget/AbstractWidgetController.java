/*
 * Builds a tree of controllers that mirrors the widget tree. createView creates this widget's view
 * and then, through the engine's widget manager, the controllers and views of the children. After
 * that, each lifecycle call goes to the children first and then changes this controller's own
 * state. createView must run before the lifecycle calls, because the children list is only filled
 * there. destroy empties it again.
 */
package com.raltalor.purple.storytellingengine.android.widget;

import android.view.View;
import android.view.ViewGroup;

import com.raltalor.purple.storytellingengine.android.StorytellingBundle;
import com.raltalor.purple.storytellingengine.android.StorytellingEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Brings one widget to the screen: it creates the widget's view, creates the controllers of the
 * child widgets, and passes the lifecycle (prepare, start, pause, resume, stop, release, destroy)
 * on to them.
 *
 * @param <W> the widget type
 * @param <V> the view type
 */
public abstract class AbstractWidgetController<W extends StorytellingWidget, V extends View> {

    /**
     * Lifecycle of a controller; DESTROYED is final.
     */
    public enum WidgetState {
        CREATED,
        PREPARED,
        RUNNING,
        PAUSED,
        STOPPED,
        /**
         * stop and release never overwrite DESTROYED, so a destroyed controller stays destroyed.
         */
        RELEASED,
        DESTROYED
    }

    /**
     * Told once when an asynchronous step (prepare, restore) has finished.
     */
    public abstract static class CompletionCallback {

        protected abstract void onComplete();

        public final void complete() {
            onComplete();
        }
    }

    protected final StorytellingEngine engine;
    protected final W widget;
    /**
     * The parent controller, null at the root; ElementController walks up this chain to find its
     * scene.
     */
    protected final AbstractWidgetController<?, ?> parent;
    private final List<AbstractWidgetController<?, ?>> children = new ArrayList<>();
    /**
     * Null until createView has run.
     */
    private V view;
    private WidgetState state = WidgetState.CREATED;

    protected AbstractWidgetController(StorytellingEngine engine, W widget, AbstractWidgetController<?, ?> parent) {
        this.engine = engine;
        this.widget = widget;
        this.parent = parent;
    }

    public W getWidget() {
        return widget;
    }

    public V getView() {
        return view;
    }

    public WidgetState getState() {
        return state;
    }

    protected void setState(WidgetState state) {
        this.state = state;
    }

    public List<AbstractWidgetController<?, ?>> getChildren() {
        return Collections.unmodifiableList(children);
    }

    /**
     * Creates the view of this widget and, inside it, the views of all child widgets.
     */
    public final V createView(ViewGroup parentView) {
        // The view is created before the children so that getChildContainer can return it. Its tag
        // is set to the widget id, which lets other code find it with findViewWithTag.
        view = onCreateView(parentView);
        view.setTag(widget.getId());
        final ViewGroup container = getChildContainer();
        for (StorytellingWidget childWidget : widget.getChildren()) {
            // The widget manager may return null for a child; that child gets no controller and no
            // view.
            final AbstractWidgetController<?, ?> child = engine.getWidgetManager().createController(engine, childWidget, this);
            if (child != null) {
                children.add(child);
                final View childView = child.createView(container);
                // Child views are added only when this view can hold them; otherwise the child
                // controller is kept without an attached view.
                if (container != null) {
                    container.addView(childView);
                }
            }
        }
        // Called last, so subclasses see the view with all child views already added.
        onViewCreated(view);
        return view;
    }

    protected abstract V onCreateView(ViewGroup parentView);

    /**
     * The view group that holds the child widgets' views; null when the widget has none.
     */
    protected ViewGroup getChildContainer() {
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    protected void onViewCreated(V view) {
    }

    /**
     * Children are prepared synchronously with no callback. The callback passed in fires once,
     * after the state is already PREPARED.
     */
    public void prepare(CompletionCallback callback) {
        for (AbstractWidgetController<?, ?> child : children) {
            child.prepare(null);
        }
        state = WidgetState.PREPARED;
        if (callback != null) {
            callback.complete();
        }
    }

    /**
     * Prepares the widget and then applies a state saved by {@link #saveState}.
     */
    public void restore(StorytellingBundle savedState, CompletionCallback callback) {
        // The default restore ignores the saved state and only prepares.
        prepare(callback);
    }

    public void saveState(StorytellingBundle outState) {
    }

    /**
     * Children are started before this controller's state changes; pause, resume, stop and release
     * use the same order.
     */
    public void start() {
        for (AbstractWidgetController<?, ?> child : children) {
            child.start();
        }
        state = WidgetState.RUNNING;
    }

    public void pause() {
        for (AbstractWidgetController<?, ?> child : children) {
            child.pause();
        }
        state = WidgetState.PAUSED;
    }

    public void resume() {
        for (AbstractWidgetController<?, ?> child : children) {
            child.resume();
        }
        // Sets RUNNING whatever the previous state was, including when pause was never called.
        state = WidgetState.RUNNING;
    }

    public void stop() {
        for (AbstractWidgetController<?, ?> child : children) {
            child.stop();
        }
        if (state != WidgetState.DESTROYED) {
            state = WidgetState.STOPPED;
        }
    }

    /**
     * Frees what the views hold (bitmaps, web pages); the views stay attached.
     */
    public void release() {
        for (AbstractWidgetController<?, ?> child : children) {
            child.release();
        }
        if (state != WidgetState.DESTROYED) {
            state = WidgetState.RELEASED;
        }
    }

    public void destroy() {
        for (AbstractWidgetController<?, ?> child : children) {
            child.destroy();
        }
        // Emptying the list means a second destroy does not reach the children again, and
        // getChildren is empty afterwards.
        children.clear();
        state = WidgetState.DESTROYED;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{widget=" + widget + ", state=" + state + "}";
    }
}
