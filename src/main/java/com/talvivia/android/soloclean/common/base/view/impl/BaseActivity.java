package com.talvivia.android.soloclean.common.base.view.impl;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.analytics.agent.AnalyticsAgent;
import com.talvivia.android.soloclean.SoloCleanApplication;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterLoader;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.main.view.impl.MainActivity;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base activity that obtains its presenter through a loader so that it survives recreation.
 */
public abstract class BaseActivity<P extends BasePresenter<V>, V> extends AppCompatActivity
    implements LoaderManager.LoaderCallbacks<P> {
  /**
   * Shared by every subclass so each new activity instance gets its own loader id, starting at 1.
   */
  static final AtomicInteger LOADER_ID_COUNTER = new AtomicInteger(0);
  /**
   * Set when onStart runs before a presenter exists. onLoadFinished clears it with compareAndSet
   * so the attach happens only once.
   */
  private final AtomicBoolean attachPending = new AtomicBoolean(false);

  /**
   * Indicates whether we are recreating a previously destroyed instance or not.
   */
  private boolean recreating;
  private int loaderId;
  protected P presenter;

  private boolean isTaskRoot;
  private boolean returnToMain;


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retrieves all known recreation state info or defaults to true.
    recreating =
        savedInstanceState == null || savedInstanceState.getBoolean("recreation_state");
    // A new instance gets a fresh loader id, a restored one keeps its previous id.
    loaderId = savedInstanceState == null
        ? LOADER_ID_COUNTER.incrementAndGet()
        : savedInstanceState.getInt("loader_id_state");

    if (getLayoutId() != 0) {
      setContentView(getLayoutId());
    }
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);

    injectComponent(((SoloCleanApplication) getApplication()).getAppComponent());
    // On a restored instance the saved id finds the existing loader, which redelivers the same
    // presenter.
    getSupportLoaderManager().initLoader(loaderId, null, this)
        .startLoading();

    // Read once here. The back-press check uses this value, not the current task state.
    isTaskRoot = isTaskRoot();
  }

  protected void markReturnToMain() {
    returnToMain = true;
  }


  @Override protected void onStart() {
    super.onStart();
    // Attaches the view to your presenter if available, otherwise it waits for your presenter to be
    // available.
    if (presenter == null) {
      attachPending.set(true);
    } else {
      attachPresenter();
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Up navigation runs the same exit hook as the back key.
        beforeExit();
        finish();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void onBackPressed() {
    beforeExit();

    // Only when this activity started the task and a subclass asked for it is the main screen
    // opened, so that back does not leave the app.
    if (isTaskRoot && returnToMain) {
      MainActivity.start(this);
    }
    super.onBackPressed();
  }

  protected void beforeExit() {

  }

  /**
   * Called by a subclass once its own views are set up.
   */
  protected void onViewsInitialized() {

  }


  @Override protected void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in onCreate.
    EventBus.getDefault().unregister(this);
  }

  /**
   * Attaches this view to the presenter and passes the recreation state to it. Called once the
   * presenter is available and the activity has been started.
   */
  private void attachPresenter() {
    assert presenter != null;
    // Unchecked cast: each subclass must itself implement V.
    presenter.attachView((V) this);
    presenter.setRecreating(recreating);

    // Cleared after the first attach, so later attaches in this instance pass false.
    recreating = false;
  }

  @Override protected void onResume() {
    super.onResume();
    AnalyticsAgent.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    AnalyticsAgent.onPause(this);
  }

  @Override protected void onStop() {
    // Stop comes before detach so the presenter still has its view while stopping. The presenter
    // is null if the loader has not delivered yet.
    if (presenter != null) {
      presenter.stop();
      presenter.detachView();
    }

    super.onStop();
  }


  @Subscribe
  public void onEvent(String event) {
    if ("REFRESH_LANGUAGE_EVENT".equals(event)) {
      // The rebuilt activity restores its loader id and so keeps the same presenter.
      recreate();
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("recreation_state", recreating);
    // Read back in onCreate to reconnect to the same loader.
    outState.putInt("loader_id_state", loaderId);
  }

  @Override
  public final Loader<P> onCreateLoader(int id, Bundle args) {
    // Called only when no loader exists for this id. A retained loader skips this.
    return new PresenterLoader<>(this, getPresenterProvider());
  }

  @Override
  public final void onLoadFinished(Loader<P> loader, P presenter) {
    this.presenter = presenter;
    // Attach here only if onStart already ran and is waiting. Otherwise onStart attaches.
    if (attachPending.compareAndSet(true, false)) {
      attachPresenter();
    }
  }

  @Override
  public final void onLoaderReset(Loader<P> loader) {
    // The loader has released this presenter, so the reference must not be used again.
    this.presenter = null;
  }

  /**
   * @return the layout id for your activity
   */
  protected abstract int getLayoutId();

  /**
   * Inject your dependencies using the provided component here.
   * You can get the application's component using
   * <p>
   * ((SoloCleanApplication) getApplication()).getAppComponent()
   */
  protected abstract void injectComponent(AppComponent appComponent);

  /**
   * @return a factory that instantiates your presenter when needed
   */
  protected abstract PresenterProvider<P> getPresenterProvider();
}
