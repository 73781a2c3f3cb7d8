package com.talvivia.android.soloclean.common.base.view.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvivia.android.soloclean.SoloCleanApplication;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.BasePresenter;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterLoader;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base fragment with the same hooks as BaseActivity: the presenter comes from a loader so that it
 * survives recreation, the layout is inflated from getLayoutId and bound with ButterKnife.
 */
public abstract class BaseFragment<P extends BasePresenter<V>, V> extends Fragment
    implements LoaderManager.LoaderCallbacks<P> {
  /**
   * Loaders are scoped to each fragment, so one id is enough.
   */
  private static final int LOADER_ID = 1;
  /**
   * Set when onStart runs before a presenter exists, so onLoadFinished attaches once.
   */
  private final AtomicBoolean attachPending = new AtomicBoolean(false);

  /**
   * True on a new instance, and passed to the presenter on the first attach.
   */
  private boolean recreating;
  private Unbinder unbinder;
  protected P presenter;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    recreating =
        savedInstanceState == null || savedInstanceState.getBoolean("recreation_state");
    injectComponent(((SoloCleanApplication) getActivity().getApplication()).getAppComponent());
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(getLayoutId(), container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getLoaderManager().initLoader(LOADER_ID, null, this);
  }

  @Override public void onStart() {
    super.onStart();
    if (presenter == null) {
      attachPending.set(true);
    } else {
      attachPresenter();
    }
  }

  @Override public void onStop() {
    if (presenter != null) {
      presenter.stop();
      presenter.detachView();
    }
    super.onStop();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("recreation_state", recreating);
  }

  private void attachPresenter() {
    // Unchecked cast: each subclass must itself implement V.
    presenter.attachView((V) this);
    presenter.setRecreating(recreating);
    recreating = false;
  }

  @Override
  public final Loader<P> onCreateLoader(int id, Bundle args) {
    return new PresenterLoader<>(getContext(), getPresenterProvider());
  }

  @Override
  public final void onLoadFinished(Loader<P> loader, P presenter) {
    this.presenter = presenter;
    if (attachPending.compareAndSet(true, false)) {
      attachPresenter();
    }
  }

  @Override
  public final void onLoaderReset(Loader<P> loader) {
    this.presenter = null;
  }

  /**
   * @return the layout id for your fragment
   */
  protected abstract int getLayoutId();

  /**
   * Inject your dependencies using the application's component.
   */
  protected abstract void injectComponent(AppComponent appComponent);

  /**
   * @return a factory that instantiates your presenter when needed
   */
  protected abstract PresenterProvider<P> getPresenterProvider();
}
