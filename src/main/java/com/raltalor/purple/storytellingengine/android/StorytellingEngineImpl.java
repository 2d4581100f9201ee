/*
 * Runs one page. It loads the page's STXML document in the background, turns the parsed stage
 * widget into a stage controller and view, and drives the stage through the UNLOADED, LOADING,
 * READY, RUNNING, PAUSED and DESTROYED states. load starts a LoadTask, which creates the services,
 * then parses and validates the document. On success attachStage builds the stage, and the engine
 * becomes READY once prepare or restore completes. start, pause and resume act only from READY,
 * RUNNING and PAUSED respectively, while stop always returns to READY. setState reports each
 * transition to the page's listener.
 */
package com.raltalor.purple.storytellingengine.android;

import android.content.Context;
import android.view.View;

import com.raltalor.purple.storytellingengine.android.util.SafeAsyncTask;
import com.raltalor.purple.storytellingengine.android.util.WidgetValidator;
import com.raltalor.purple.storytellingengine.android.view.StorytellingView;
import com.raltalor.purple.storytellingengine.android.widget.AbstractWidgetController;
import com.raltalor.purple.storytellingengine.android.widget.StorytellingWidget;
import com.raltalor.purple.storytellingengine.android.widget.WidgetManager;
import com.raltalor.purple.storytellingengine.android.widget.stage.StageController;
import com.raltalor.purple.storytellingengine.android.widget.stage.StageWidget;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StorytellingEngineImpl implements StorytellingEngine {

    private static final Logger LOGGER = LoggerFactory.getLogger(StorytellingEngineImpl.class);

    private final EngineManager engineManager;

    private final StorytellingConfig page;
    private final com.raltalor.purple.storytellingengine.android.widget.stage.transition.TransitionManager transitionManager;
    private final StorytellingLog log;
    private final StorytellingView view;
    /**
     * Controllers by widget id, filled through registerController; a second controller for the
     * same id replaces the first.
     */
    private final Map<String, AbstractWidgetController<? extends StorytellingWidget, ? extends View>> controllers;
    /**
     * Filled once by initServices and read by name through getService. The names used there are
     * the only keys.
     */
    private final Map<String, Object> services = new HashMap<>();
    private EngineState state = EngineState.UNLOADED;
    private com.raltalor.purple.storytellingengine.android.widget.WidgetManager widgetManager;
    private com.raltalor.purple.storytellingengine.android.widget.stage.StageController stage;
    private LoadTask loadTask;
    private String documentName;
    private StorytellingBundle initialParams;

    StorytellingEngineImpl(EngineManager engineManager, StorytellingConfig page) {
        this.engineManager = engineManager;
        this.page = page;
        this.transitionManager = new com.raltalor.purple.storytellingengine.android.widget.stage.transition.TransitionManager();
        this.log = new StorytellingLog();
        this.view = new StorytellingView(this.engineManager.getContext(), this);
        this.controllers = new HashMap<>();
    }

    /**
     * Stores the name and the initial state for attachStage and toString, then runs the parse on
     * the session executor named LoadPageExecutorThread. A null initialParams makes the stage
     * prepare from scratch instead of restoring.
     */
    @Override
    public void load(String pageName, StorytellingBundle initialParams) {
        documentName = pageName;
        this.initialParams = initialParams;
        setState(EngineState.LOADING);
        loadTask = new LoadTask(this, pageName);
        loadTask.executeOnExecutor(getSessionState().getExecutor("LoadPageExecutorThread"), new Void[0]);
    }

    @Override
    public void loadDefault(String pageName) {
        this.load(pageName, null);
    }

    @Override
    public void resume() {
        // Only a paused engine resumes; in any other state this does nothing and the listener is
        // not told.
        if (state == EngineState.PAUSED) {
            if (stage != null) {
                stage.resume();
            }
            setState(EngineState.RUNNING);
        }
    }

    @Override
    public com.raltalor.purple.storytellingengine.android.widget.stage.StageController getStage() {
        return stage;
    }

    @Override
    public com.raltalor.purple.storytellingengine.android.widget.WidgetManager getWidgetManager() {
        return widgetManager;
    }

    @Override
    public SessionState getSessionState() {
        return engineManager.getSessionState();
    }

    @Override
    public EngineManager getEngineManager() {
        return engineManager;
    }

    /**
     * Returns null until a stage has been attached, that is, before loading completes.
     */
    @Override
    public StorytellingBundle saveState() {
        if (stage != null) {
            StorytellingBundle bundle = new StorytellingBundle();
            stage.saveState(bundle);
            return bundle;
        }
        return null;
    }

    @Override
    public boolean isDestroyed() {
        return state == EngineState.DESTROYED;
    }

    @Override
    public StorytellingLog getLog() {
        return log;
    }

    @Override
    public StorytellingConfig getPage() {
        return page;
    }

    @Override
    public boolean isPaused() {
        return state == EngineState.PAUSED;
    }

    @Override
    public StorytellingView getView() {
        return view;
    }

    @Override
    public com.raltalor.purple.storytellingengine.android.widget.stage.transition.TransitionManager getTransitionManager() {
        return transitionManager;
    }

    @Override
    public boolean isRunning() {
        return state == EngineState.RUNNING;
    }

    /**
     * Builds services only while the map is empty, so repeated loads reuse them, and after destroy
     * clears the map the next load builds them again. It calls getBitmapCache and
     * getTypefaceCache, which throw once the manager is destroyed.
     */
    void initServices() {
        if (services.isEmpty()) {
            final Context context = engineManager.getContext();
            final StorytellingConfig page = getPage();

            services.put("bitmapLoadingService",
                         new com.raltalor.purple.storytellingengine.android.graphics.ImageLoader(engineManager.getBitmapCache(), this));
            services.put("storytellingLoader", new StorytellingLoader(this));
            services.put("stylesheetRuleService",
                         new com.raltalor.purple.storytellingengine.android.service.StylesheetRuleService(engineManager.getStylesheetCache(),
                                                                                                   page,
                                                                                                   page.cacheProvider()));
            services.put("resourceProvider",
                         new com.raltalor.purple.storytellingengine.android.service.ResourceProvider(this,
                                          engineManager.getTypefaceCache(),
                                          new com.raltalor.purple.storytellingengine.android.service.AssetProvider(context.getAssets())));
            services.put("javascriptManager", new com.raltalor.purple.storytellingengine.android.widget.webview.JavascriptManager(engineManager.getContext()));
        }
    }

    @Override
    public void pause() {
        if (state == EngineState.RUNNING) {
            if (stage != null) {
                stage.pause();
            }
            setState(EngineState.PAUSED);
        }
    }

    @Override
    public void start() {
        if (state == EngineState.READY) {
            if (stage != null) {
                stage.start();
            }
            setState(EngineState.RUNNING);
        }
    }

    /**
     * Has no state check and always sets READY. setState reports this as onResumed when the engine
     * was RUNNING and as onReady when it was LOADING.
     */
    @Override
    public void stop() {
        if (stage != null) {
            stage.stop();
        }
        this.setState(EngineState.READY);
    }

    @Override
    public String toString() {
        return "StorytellingEngineImpl{" +
                "mStorytellingFilename='" + documentName + '\'' +
                '}';
    }

    /**
     * Releases the session state acquired in EngineManager.getEngine, cancels a pending load,
     * stops and frees the stage, and empties the view. It then drops the engine from the manager's
     * cache, so getEngine builds a new one, before the DESTROYED transition notifies the listener.
     */
    @Override
    public void destroy() {
        if (engineManager != null) {
            engineManager.getSessionState().release(getPage().id());
        }

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        if (stage != null) {
            stage.stop();
            stage.release();
            stage.destroy();
        }

        if (view != null) {
            view.removeAllViews();
        }

        if (page != null) {
            final String templateNameInternal = page.id();
            if (engineManager != null) {
                engineManager.removeEngine(templateNameInternal);
            }
        }

        services.clear();

        setState(EngineState.DESTROYED);
    }

    @Override
    public void registerController(AbstractWidgetController<? extends StorytellingWidget, ? extends View> controller) {
        controllers.put(controller.getWidget().getId(), controller);
    }

    /**
     * The cast is unchecked and T is inferred from the caller's target type, so requesting a
     * service as the wrong type throws ClassCastException at the caller.
     */
    @Override
    public <T> T getService(String serviceName) {
        if (!services.containsKey(serviceName)) {
            return null;
        }
        //noinspection unchecked
        return (T) services.get(serviceName);
    }

    @Override
    public boolean isReady() {
        return state == EngineState.READY;
    }

    @Override
    public boolean dispatchAction(com.raltalor.purple.storytellingengine.android.widget.action.StorytellingAction action) {
        // Returns false, with no other effect, when the page has no listener.
        final StoryPageListener listener = page.pageListener();
        if (listener != null) {
            listener.handleAction(action);
            return true;
        }
        return false;
    }

    /**
     * Receives the parsed stage after loading succeeds and creates a fresh WidgetManager for each
     * load. The listener gets onStageChanged before the view is built. The engine reaches READY
     * only when the completion callback fires, and if no controller is created it stays in
     * LOADING.
     */
    void attachStage(StageWidget stageWidget) {
        widgetManager = new WidgetManager();
        final StageController stageController = (StageController) widgetManager.createController(this, stageWidget, null);
        if (stageController != null) {
            final StorytellingEngineListener stageListener = page.listener();
            if (stageListener != null) {
                stageListener.onStageChanged(new com.raltalor.purple.storytellingengine.android.widget.stage.StageEvent(stageController, stageWidget));
            }

            final View stageView = stageController.createView(view);
            view.addView(stageView);
            stage = stageController;

            AbstractWidgetController.CompletionCallback callback = new AbstractWidgetController.CompletionCallback() {
                @Override
                protected void onComplete() {
                    setState(EngineState.READY);
                }
            };

            if (initialParams != null) {
                stage.restore(initialParams, callback);
            } else {
                stage.prepare(callback);
            }
        }
        // Cleared whether or not a stage was attached, so destroy has no finished task to cancel.
        loadTask = null;
    }

    /**
     * The previous state decides which callback fires: READY after LOADING sends onReady and after
     * RUNNING sends onResumed. Destroying a RUNNING engine sends onPaused and onResumed before
     * onDestroyed. UNLOADED sends nothing, so onLoadFailed notifies the listener itself.
     */
    void setState(EngineState newState) {

        final EngineState previousState = state;

        this.state = newState;

        StorytellingEngineListener stateListener = page.listener();

        if (stateListener != null) {
            switch (newState) {
                case LOADING:
                    stateListener.onLoading(documentName, this);
                    break;
                case READY:
                    if (previousState == EngineState.LOADING) {
                        stateListener.onReady(this);
                    } else if (previousState == EngineState.RUNNING) {
                        stateListener.onResumed(this);
                    }
                    break;
                case RUNNING:
                    stateListener.onRunning(this);
                    break;
                case PAUSED:
                    stateListener.onPaused(this);
                    break;
                case DESTROYED:
                    if (previousState == EngineState.RUNNING) {
                        stateListener.onPaused(this);
                        stateListener.onResumed(this);
                    }
                    stateListener.onDestroyed(this);
                    break;
            }
        }
    }

    /**
     * Resets to UNLOADED so that load can be called again.
     */
    void onLoadFailed(String fileName, Exception e) {
        documentName = null;
        loadTask = null;
        setState(EngineState.UNLOADED);
        final StorytellingEngineListener stateListener = page.listener();
        if (stateListener != null) {
            stateListener.onLoadFailed(fileName, e);
        }
    }

    private static class LoadTask extends SafeAsyncTask<Void, Void, StageWidget> {

        private final StorytellingEngineImpl engine;
        private final String documentName;

        LoadTask(StorytellingEngineImpl engine, String documentName) {
            this.engine = engine;
            this.documentName = documentName;
        }

        @Override
        protected void onInterrupted(Exception e) {
            LOGGER.info("onInterrupted");
        }

        @Override
        public StageWidget runInBackground(Void... params) throws Exception {
            // A cancelled task skips parsing and yields null, which onSuccess ignores.
            if (isCancelled()) {
                LOGGER.debug("Loading of {} cancelled", documentName);
                return null;
            }
            engine.initServices();
            StorytellingLoader loader = engine.getService("storytellingLoader");
            // Without the loader service the result is null and the engine stays in LOADING.
            if (loader != null) {
                final StageWidget stageWidget = loader.loadStxml(documentName);
                WidgetValidator.validate(stageWidget);
                return stageWidget;
            }
            return null;
        }

        @Override
        protected void onSuccess(StageWidget widget) {
            if (widget != null) {
                engine.attachStage(widget);
            }
        }

        @Override
        protected void onError(Exception e) {
            LOGGER.error("Error loading stxml {}: {}", documentName, e.getMessage(), e);
            engine.onLoadFailed(documentName, e);
        }

    }

    private enum EngineState {
        UNLOADED,
        LOADING,
        READY,
        RUNNING,
        PAUSED,
        DESTROYED
    }
}
