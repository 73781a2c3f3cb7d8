/*
 * Builds the storage screens' injectors from a StorageModule. initialize wraps each module method
 * in an anonymous Factory, which calls the module again on every get and throws
 * NullPointerException if it returns null. Each factory is then handed to the matching screen's
 * MembersInjector, and each inject method only delegates to its injector. Nothing is cached, so
 * each request yields a new PresenterProvider, and the music and video factories also fetch the
 * context again each time.
 */
package com.talvivia.android.soloclean.storage.di;

import android.content.Context;

import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.storage.presenter.CategoryBigFilesPresenter;
import com.talvivia.android.soloclean.storage.presenter.CategoryMusicsPresenter;
import com.talvivia.android.soloclean.storage.presenter.CategoryPicsPresenter;
import com.talvivia.android.soloclean.storage.presenter.CategoryVideosPresenter;
import com.talvivia.android.soloclean.storage.presenter.StoragePresenter;
import com.talvivia.android.soloclean.storage.view.impl.CategoryBigFilesActivity;
import com.talvivia.android.soloclean.storage.view.impl.CategoryBigFilesMembersInjector;
import com.talvivia.android.soloclean.storage.view.impl.CategoryMusicsActivity;
import com.talvivia.android.soloclean.storage.view.impl.CategoryMusicsMembersInjector;
import com.talvivia.android.soloclean.storage.view.impl.CategoryPicsActivity;
import com.talvivia.android.soloclean.storage.view.impl.CategoryPicsMembersInjector;
import com.talvivia.android.soloclean.storage.view.impl.CategoryVideosActivity;
import com.talvivia.android.soloclean.storage.view.impl.CategoryVideosMembersInjector;
import com.talvivia.android.soloclean.storage.view.impl.StorageActivity;
import com.talvivia.android.soloclean.storage.view.impl.StorageMembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the module's providers into the five screen injectors. An instance can only be made
 * through Builder.
 */
public final class DaggerStorageComponent implements StorageComponent {
  /**
   * Set once in initialize, which the constructor calls, so they are never null when an inject
   * method runs.
   */
  private MembersInjector<StorageActivity> storageInjector;
  private MembersInjector<CategoryPicsActivity> picsInjector;
  private MembersInjector<CategoryMusicsActivity> musicsInjector;
  private MembersInjector<CategoryVideosActivity> videosInjector;
  private MembersInjector<CategoryBigFilesActivity> bigFilesInjector;

  private DaggerStorageComponent(Builder builder) {
    // Only checked when assertions are enabled; build always passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Captured by every anonymous factory below; by this point build has already replaced a null
    // module with a new StorageModule.
    final StorageModule module = builder.module;

    // Context first: the music and video presenter providers take it.
    final Provider<Context> contextProvider = new Factory<Context>() {
      @Override
      public Context get() {
        // checkNotNull throws NullPointerException with this message when the module returns null,
        // so a broken provides method fails when the value is requested rather than later inside
        // the activity.
        return Preconditions.checkNotNull(module.provideContext(),
            "Cannot return null from a non-@Nullable @Provides method");
      }
    };

    this.storageInjector = StorageMembersInjector.create(new Factory<PresenterProvider<StoragePresenter>>() {
      @Override
      public PresenterProvider<StoragePresenter> get() {
        return Preconditions.checkNotNull(module.provideStoragePresenter(),
            "Cannot return null from a non-@Nullable @Provides method");
      }
    });
    this.picsInjector = CategoryPicsMembersInjector.create(new Factory<PresenterProvider<CategoryPicsPresenter>>() {
      @Override
      public PresenterProvider<CategoryPicsPresenter> get() {
        return Preconditions.checkNotNull(module.provideCategoryPicsPresenter(),
            "Cannot return null from a non-@Nullable @Provides method");
      }
    });
    this.musicsInjector = CategoryMusicsMembersInjector.create(new Factory<PresenterProvider<CategoryMusicsPresenter>>() {
      @Override
      public PresenterProvider<CategoryMusicsPresenter> get() {
        // contextProvider.get() runs each time this factory is asked, so the context is fetched
        // anew for every provider it builds.
        return Preconditions.checkNotNull(module.provideCategoryMusicsPresenter(contextProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
      }
    });
    this.videosInjector = CategoryVideosMembersInjector.create(new Factory<PresenterProvider<CategoryVideosPresenter>>() {
      @Override
      public PresenterProvider<CategoryVideosPresenter> get() {
        return Preconditions.checkNotNull(module.provideCategoryVideosPresenter(contextProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
      }
    });
    this.bigFilesInjector = CategoryBigFilesMembersInjector.create(new Factory<PresenterProvider<CategoryBigFilesPresenter>>() {
      @Override
      public PresenterProvider<CategoryBigFilesPresenter> get() {
        return Preconditions.checkNotNull(module.provideCategoryBigFilesPresenter(),
            "Cannot return null from a non-@Nullable @Provides method");
      }
    });
  }

  /**
   * Fills the activity's injected members through storageInjector; the four category screens below
   * follow the same pattern.
   */
  @Override
  public void inject(StorageActivity activity) {
    storageInjector.injectMembers(activity);
  }

  @Override
  public void inject(CategoryPicsActivity activity) {
    picsInjector.injectMembers(activity);
  }

  @Override
  public void inject(CategoryMusicsActivity activity) {
    musicsInjector.injectMembers(activity);
  }

  @Override
  public void inject(CategoryVideosActivity activity) {
    videosInjector.injectMembers(activity);
  }

  @Override
  public void inject(CategoryBigFilesActivity activity) {
    bigFilesInjector.injectMembers(activity);
  }

  public static final class Builder {
    private StorageModule module;
    private AppComponent appComponent;

    /**
     * Private, so builder() is the only way to get one.
     */
    private Builder() {}

    /**
     * module falls back to a new StorageModule. appComponent has no default, so build throws
     * IllegalStateException when it is unset.
     */
    public StorageComponent build() {
      // A null module here can only mean none was set, since storageModule rejects null; in that
      // case a default StorageModule is used.
      if (module == null) {
        this.module = new StorageModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerStorageComponent(this);
    }

    public Builder storageModule(StorageModule module) {
      // Passing null throws NullPointerException here instead of falling back to the default
      // module in build.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
