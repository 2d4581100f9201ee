package com.raltalor.purple.storytellingengine.android;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.storytellingengine.android.widget.action.StorytellingAction;
import com.raltalor.purple.storytellingengine.android.widget.scene.Scene;
import com.raltalor.purple.storytellingengine.android.widget.stage.JumpToElementAlignment;
import com.raltalor.purple.storytellingengine.android.widget.stage.StageEvent;
import com.raltalor.purple.storytellingengine.android.widget.stage.StageController;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Special {@link Fragment} to react on engine state changes and to interact with the engine.
 *
 * @param <A> The {@link FragmentArguments} class which is used for initialisation parameters.
 */
public abstract class StorytellingFragment<A extends StorytellingFragment.FragmentArguments> extends Fragment
        implements StorytellingEngineListener, StoryPageListener
{
    private static final Logger LOG = LoggerFactory.getLogger(StorytellingFragment.class);

    /**
     * Parent class for all arguments which are needed for the {@link StorytellingFragment}.
     */
    public static class FragmentArguments
    {
        public FragmentArguments()
        {
        }

        public Bundle createSavedState()
        {
            return new Bundle();
        }

        public FragmentArguments(final Bundle arguments)
        {
        }
    }

    /**
     * Parameter object with all needed initialisation data.
     */
    protected A arguments;

    /**
     * The engine to use in this {@link StorytellingFragment}.
     */
    protected StorytellingEngine engine;

    protected ProgressBar progressBar;

    /**
     * Thread-safe flag reflecting whether a start has been requested while the engine was not yet ready.
     * This can happen when setUserVisibleHint() is called before onActivityCreated().
     */
    private final AtomicBoolean pendingStart = new AtomicBoolean();

    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    private StorytellingBundle engineState;

    private Pair<String, JumpToElementAlignment> pendingJump;

    private Bundle savedState;

    private boolean wasVisibleOnPause;

    private void updateUserVisibility(final boolean isVisibleToUser)
    {
        final String fileName = getFileName();
        if (fileName != null)
        {
            LOG.debug("onUserVisibilityChanged[isVisibleToUser={}] for file {}", isVisibleToUser, fileName);

            if (engine != null)
            {
                if (isVisibleToUser)
                {
                    if (engine.isPaused())
                    {
                        engine.resume();
                    }
                    else if (engine.isReady() || pendingStart.compareAndSet(true, false))
                    {
                        engine.start();
                    }
                }
                else
                {
                    if (engine.isRunning())
                    {
                        engine.pause();
                    }
                }
            }

        }
        else
        {
            LOG.warn("onUserVisibilityChanged[isVisibleToUser={}] for NULL file", isVisibleToUser);
            // Without a file name there is no engine to pause or resume, so visibility is mapped
            // to queueing or cancelling a start instead.
            if (isVisibleToUser)
            {
                startEngine();
            }
            else
            {
                stopEngine();
            }
        }
    }

    /**
     * @return The filename which should be loaded. If the fragment should not load a file return null.
     */
    protected abstract String getFileName();

    /**
     * Return the {@link StorytellingEngineConfig} used to create a new engine instance. The method is called if the
     * engine is created the first time.
     *
     * @return the base configuration of the engine
     */
    protected abstract StorytellingConfig createEngineBuilder();

    /**
     * To enable progressbar override and return value from here.
     */
    protected abstract boolean isProgressEnabled();

    /**
     * Called if the fragment activity is created
     */
    protected void onEngineSetup()
    {
    }

    /**
     * Called when the engine starts loading a file.
     */
    @Override
    public void onLoading(String fileName, StorytellingEngine engine)
    {
        showProgressBar();
    }

    /**
     * Called if loading of a engine file failed.
     */
    @Override
    public void onLoadFailed(String fileName, Exception e)
    {
        onEngineFailed();
    }

    /**
     * Performs a jump to an element that was requested before the engine was ready.
     */
    @Override
    public void onRunning(StorytellingEngine engine)
    {
        // A jump requested while the engine was neither ready nor running is replayed once it
        // runs, then cleared so it happens only once.
        if (this.pendingJump != null)
        {
            this.jumpToElement(pendingJump.first, pendingJump.second);
            this.pendingJump = null;
        }
    }

    @Override
    public void onPaused(StorytellingEngine engine)
    {
    }

    @Override
    public void onResumed(StorytellingEngine engine)
    {
    }

    @Override
    public void onSceneChanged(Scene scene)
    {
    }

    @Override
    public void onStageChanged(StageEvent event)
    {
    }

    @Override
    public void handleAction(StorytellingAction action)
    {
    }

    /**
     * @return The engine of the fragment. Can be null!
     */
    public StorytellingEngine getEngine()
    {
        return engine;
    }

    /**
     * Called when the engine finished loading of a file and is ready to run.
     */
    @Override
    public void onReady(StorytellingEngine engine)
    {
        hideProgressBar();

        // compareAndSet runs first so a queued start is always consumed here even when the
        // fragment is also visible; swapping the operands would leave the flag set and start the
        // engine again later.
        if (pendingStart.compareAndSet(true, false) || getUserVisibleHint())
        {
            LOG.debug("starting engine due to previous request for file: {}", getFileName());
            startEngine();
        }
    }

    @Override
    public void onDestroyed(StorytellingEngine engine)
    {
        this.engine = null;
    }

    protected void hideProgressBar()
    {
        if (progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }
    }

    protected void createEngine()
    {
        if (engine == null)
        {
            final String fileName = getFileName();
            final StorytellingConfig.Builder builder = createEngineBuilder().toBuilder();
            // The random suffix keeps the id unique per fragment instance even when two fragments
            // load the same file; a null file name yields the text "null" as prefix.
            builder.setId(String.format("%s_%s", fileName, UUID.randomUUID().toString()));
            builder.setListener((StorytellingEngineListener) this);
            builder.setPageListener((StoryPageListener) this);
            final StorytellingConfig config = builder.build();
            final StorytellingEngine newEngine = EngineManager.getInstance(getActivity()).getEngine(config);
            // engineState is non-null only when onActivityCreated restored it from a saved Bundle,
            // letting the engine resume where it was.
            newEngine.load(fileName, engineState);
            // The engine view is attached only if the inflated root is a ViewGroup; otherwise the
            // engine runs without being shown.
            if (getView() instanceof ViewGroup)
            {
                ((ViewGroup) getView()).addView(newEngine.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            engine = newEngine;
        }
    }

    protected void releaseProgressBar()
    {
        progressBar = null;
    }

    protected void onEngineFailed()
    {
        hideProgressBar();
    }

    /**
     * Starts the engine if it is ready, otherwise the start is queued (see {@link #pendingStart}).
     */
    protected void startEngine()
    {
        LOG.debug("start for file {}", getFileName());
        if (engine != null && engine.isReady())
        {
            engine.start();
        }
        else
        {
            // Queued rather than dropped; onReady() or the next visibility change performs the
            // start.
            pendingStart.compareAndSet(false, true);
        }
    }

    /**
     * Stops the running engine, otherwise a queued start (see {@link #pendingStart}) is cancelled.
     */
    protected void stopEngine()
    {
        LOG.debug("stop for file {}", getFileName());
        if (engine != null && engine.isRunning())
        {
            engine.stop();
        }
        else if (pendingStart.compareAndSet(true, false))
        {
            LOG.debug("Cancelled queued start for file {}", getFileName());
        }
    }

    protected void destroyEngine()
    {
        if (engine != null)
        {
            engine.destroy();
            engine = null;
        }
    }

    protected void showProgressBar()
    {
        if (progressBar != null && isProgressEnabled())
        {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        onEngineSetup();

        // The key matches the one written in onSaveInstanceState().
        if (savedInstanceState != null && savedInstanceState.containsKey("STATE_ENGINE"))
        {
            engineState = savedInstanceState.getParcelable("STATE_ENGINE");
        }

        createEngine();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (engine != null)
        {
            if (engine.getStage() != null)
            {
                engine.getStage().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        arguments = createArguments(getArguments());
    }

    /**
     * @return The fragment view to which the engine view is added.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        return inflater.inflate(Layouts.fragment_storytelling, container, false);
    }

    @Override
    public void onDestroyView()
    {
        // Clears subscriptions before the engine is destroyed so none of them reaches a released
        // engine.
        disposables.clear();

        destroyEngine();

        // keep the state so that onSaveInstanceState() can still provide it later
        if (!getActivity().isChangingConfigurations() && !isRemoving())
        {
            final Bundle bundle = new Bundle();
            saveState(bundle);
            savedState = bundle;
        }

        releaseProgressBar();
        super.onDestroyView();
    }

    @Override
    public void onPause()
    {
        // Remembered because the visibility hint may change while paused; onResume() resumes if
        // either the old or current hint was visible.
        wasVisibleOnPause = getUserVisibleHint();

        if (engine != null)
        {
            engine.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        final boolean visible = wasVisibleOnPause || getUserVisibleHint();
        if (engine != null && visible)
        {
            engine.resume();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (engine != null)
        {
            outState.putParcelable("STATE_ENGINE", engine.saveState());
        }

        // A snapshot from onDestroyView() wins over a fresh saveState(), since the view it would
        // read may no longer exist.
        if (savedState != null)
        {
            outState.putAll(savedState);
        }
        else
        {
            final Bundle bundle = new Bundle();
            saveState(bundle);
            outState.putAll(bundle);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        progressBar = (ProgressBar) ViewUtils.findView(view, IdResources.progress_page_loading);
        savedState = null;
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser)
    {
        // Computed before calling super, which overwrites the stored hint; repeated calls with the
        // same value do nothing.
        final boolean isChanged = getUserVisibleHint() != isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);

        if (isChanged)
        {
            updateUserVisibility(isVisibleToUser);
        }
    }

    protected A createArguments(final Bundle bundle)
    {
        // Unchecked cast; subclasses using a richer arguments type must override this, or a
        // ClassCastException appears where A is used.
        return (A) new FragmentArguments(bundle);
    }

    /**
     * Apply a component definition rect to move the engine view to the desired position.
     *
     * @param componentDefinitionRect the rect which represents the display offset
     */
    public void applyRect(final Rect componentDefinitionRect)
    {
        if (engine != null)
        {
            StageController stage = engine.getStage();
            if (stage != null)
            {
                stage.applyRect(componentDefinitionRect);
            }
        }
    }

    /**
     * Jump to the element with the given name.
     *
     * @param elementName the element name
     * @param alignment   the alignment for the given element
     */
    public void jumpToElement(String elementName, JumpToElementAlignment alignment)
    {
        // Before the engine is ready or running only the last requested jump is kept; earlier ones
        // are overwritten.
        if (engine != null && (engine.isReady() || engine.isRunning()))
        {
            engine.getStage().jumpToElement(elementName, alignment);
        }
        else
        {
            this.pendingJump = new Pair<>(elementName, alignment);
        }
    }

    protected abstract void saveState(final Bundle bundle);
}
