/*
 * Supplies the storage screens' dependencies: the application as context, and one
 * PresenterProvider per screen. Each provider builds nothing until its create method runs. create
 * then constructs the matching interactor implementation and wraps it in the presenter
 * implementation. The music and video providers capture the context they were given and pass it to
 * their interactors' constructors, while the other three interactors are built without one.
 */
package com.talvivia.android.soloclean.storage.di;

import android.content.Context;

import com.talvivia.android.soloclean.SoloCleanApplication;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.storage.interactor.CategoryBigFilesInteractor;
import com.talvivia.android.soloclean.storage.interactor.CategoryMusicsInteractor;
import com.talvivia.android.soloclean.storage.interactor.CategoryPicsInteractor;
import com.talvivia.android.soloclean.storage.interactor.CategoryVideosInteractor;
import com.talvivia.android.soloclean.storage.interactor.StorageOverviewInteractor;
import com.talvivia.android.soloclean.storage.interactor.impl.CategoryBigFilesInteractorImpl;
import com.talvivia.android.soloclean.storage.interactor.impl.CategoryMusicsInteractorImpl;
import com.talvivia.android.soloclean.storage.interactor.impl.CategoryPicsInteractorImpl;
import com.talvivia.android.soloclean.storage.interactor.impl.CategoryVideosInteractorImpl;
import com.talvivia.android.soloclean.storage.interactor.impl.StorageOverviewInteractorImpl;
import com.talvivia.android.soloclean.storage.presenter.CategoryBigFilesPresenter;
import com.talvivia.android.soloclean.storage.presenter.CategoryMusicsPresenter;
import com.talvivia.android.soloclean.storage.presenter.CategoryPicsPresenter;
import com.talvivia.android.soloclean.storage.presenter.CategoryVideosPresenter;
import com.talvivia.android.soloclean.storage.presenter.StoragePresenter;
import com.talvivia.android.soloclean.storage.presenter.impl.CategoryBigFilesPresenterImpl;
import com.talvivia.android.soloclean.storage.presenter.impl.CategoryMusicsPresenterImpl;
import com.talvivia.android.soloclean.storage.presenter.impl.CategoryPicsPresenterImpl;
import com.talvivia.android.soloclean.storage.presenter.impl.CategoryVideosPresenterImpl;
import com.talvivia.android.soloclean.storage.presenter.impl.StoragePresenterImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Each presenter provider builds a new presenter over a new interactor. Presenters outlive their
 * activity (they sit in a loader), so the interactors get the application context.
 */
@Module
public final class StorageModule {

  /**
   * Returns the SoloCleanApplication instance from its static getInstance; this is the only
   * Context this module hands out.
   */
  @Provides
  public Context provideContext() {
    return SoloCleanApplication.getInstance();
  }

  /**
   * Every call returns a new provider, and every create call on it returns a new presenter with a
   * new overview interactor, so nothing is shared between two calls.
   */
  @Provides
  public PresenterProvider<StoragePresenter> provideStoragePresenter() {
    return new PresenterProvider<StoragePresenter>() {
      @Override
      public StoragePresenter create() {
        StorageOverviewInteractor interactor = new StorageOverviewInteractorImpl();
        return new StoragePresenterImpl(interactor);
      }
    };
  }

  /**
   * Takes no context here, because the CategoryPicsInteractor methods receive a Context on each
   * call.
   */
  @Provides
  public PresenterProvider<CategoryPicsPresenter> provideCategoryPicsPresenter() {
    return new PresenterProvider<CategoryPicsPresenter>() {
      @Override
      public CategoryPicsPresenter create() {
        CategoryPicsInteractor interactor = new CategoryPicsInteractorImpl();
        return new CategoryPicsPresenterImpl(interactor);
      }
    };
  }

  /**
   * context is the one passed when the provider is made, so every presenter this provider creates
   * gets an interactor over that same context.
   */
  @Provides
  public PresenterProvider<CategoryMusicsPresenter> provideCategoryMusicsPresenter(final Context context) {
    return new PresenterProvider<CategoryMusicsPresenter>() {
      @Override
      public CategoryMusicsPresenter create() {
        // The interactor is built inside create, so none exists until a presenter is requested.
        CategoryMusicsInteractor interactor = new CategoryMusicsInteractorImpl(context);
        return new CategoryMusicsPresenterImpl(interactor);
      }
    };
  }

  @Provides
  public PresenterProvider<CategoryVideosPresenter> provideCategoryVideosPresenter(final Context context) {
    return new PresenterProvider<CategoryVideosPresenter>() {
      @Override
      public CategoryVideosPresenter create() {
        CategoryVideosInteractor interactor = new CategoryVideosInteractorImpl(context);
        return new CategoryVideosPresenterImpl(interactor);
      }
    };
  }

  /**
   * Like the pictures provider, this takes no context: the big-files interactor receives one on
   * each scan through BigFilesInteractor.scanBigFiles.
   */
  @Provides
  public PresenterProvider<CategoryBigFilesPresenter> provideCategoryBigFilesPresenter() {
    return new PresenterProvider<CategoryBigFilesPresenter>() {
      @Override
      public CategoryBigFilesPresenter create() {
        CategoryBigFilesInteractor interactor = new CategoryBigFilesInteractorImpl();
        return new CategoryBigFilesPresenterImpl(interactor);
      }
    };
  }
}
