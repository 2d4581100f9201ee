/*
 * Counts created, started and resumed activities across every subclass in shared static counters,
 * so the app can tell when it first starts, comes to the foreground, goes to the background or
 * closes. Each lifecycle override updates a counter and may fire one of four empty hooks that
 * subclasses override. Activities that don't extend this class aren't counted.
 */
package de.veltelio.carusmusic;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TrackingActionBarActivity
  extends AppCompatActivity
{
  private static final Logger log = LoggerFactory.getLogger(TrackingActionBarActivity.class);
  /**
   * Shared by all subclasses. It goes up in onCreate and down in onDestroy, so it holds the number
   * of live activities.
   */
  static private final AtomicInteger createdCount = new AtomicInteger(0);
  static private final AtomicInteger resumedCount = new AtomicInteger(0);
  static private final AtomicInteger startedCount = new AtomicInteger(0);

  private void releaseCreatedReference(){
    int newCreatedCount = createdCount.decrementAndGet();
    // The app counts as closed only when no activity is left and this one is really finishing, not
    // being recreated for a rotation or another configuration change.
    if ( newCreatedCount == 0 && isFinishing() && !isChangingConfigurations()){
      onAppClosed();
    }
  }

  private void releaseResumed(){
    resumedCount.decrementAndGet();
  }

  private void acquireResumed(){
    resumedCount.incrementAndGet();
  }

  private void trackStart(){
    int created = createdCount.get();
    // getAndIncrement returns the count before this start, so 0 means no other activity was
    // visible. The splash activity is excluded so that its start doesn't count as coming to the
    // foreground.
    int started = startedCount.getAndIncrement();
    int resumed = resumedCount.get();
    boolean isSplashActivity = getClass().equals(VeltelioSplashActivity.class);
    if ( created>=1 && started==0 && resumed==0 && !isSplashActivity ){
      onAppForeground();
    }
  }

  private void trackStop(){
    // onPause has already run, so this activity is no longer counted as resumed. When switching
    // between activities, the next one is resumed before this stop, which keeps resumed at 1 and
    // suppresses the background hook.
    int resumed = resumedCount.get();
    int created = createdCount.get();
    startedCount.decrementAndGet();
    if ( resumed==0 && !isFinishing() && created > 0){
      onAppBackground();
    }
  }

  private void trackCreate(){
    // The value before the increment is 0 only for the first activity created since the count last
    // dropped to zero.
    int createdBeforeCreate = createdCount.getAndIncrement();
    if ( createdBeforeCreate == 0 ){
      onFirstCreate();
    }
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    trackCreate();
  }

  @Override
  protected void onDestroy()
  {
    log.debug("onDestroy of {}", TrackingActionBarActivity.class.getSimpleName());
    releaseCreatedReference();
    super.onDestroy();
  }

  @Override
  protected void onPause()
  {
    releaseResumed();
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    acquireResumed();
  }

  @Override
  protected void onStart()
  {
    trackStart();
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    trackStop();
    super.onStop();
  }

  public void onAppBackground()
  {
  }

  public void onAppForeground(){

  }

  public void onFirstCreate(){
  }

  public void onAppClosed(){
  }
}
