/*
 * Presenter that hands the repository's item list to the activity. The lifecycle overrides only
 * forward to BasePresenterImpl and add nothing. The repository is fixed at construction.
 */
package com.talvivia.android.soloclean.family.presenter.impl;

import com.talvivia.android.soloclean.common.base.presenter.impl.BasePresenterImpl;
import com.talvivia.android.soloclean.family.data.FamilyRepository;
import com.talvivia.android.soloclean.family.model.FamilyItem;
import com.talvivia.android.soloclean.family.presenter.FamilyPresenter;

import java.util.List;

import javax.inject.Inject;

public final class FamilyPresenterImpl extends BasePresenterImpl<Object> implements FamilyPresenter {
    private final FamilyRepository repository;
    
    @Inject
    public FamilyPresenterImpl(FamilyRepository repository) {
        this.repository = repository;
    }
    
    @Override
    public void setRecreating(boolean recreating) {
        super.setRecreating(recreating);
    }
    
    @Override
    public void stop() {
        super.stop();
    }
    
    @Override
    public void release() {
        super.release();
    }
    
    @Override
    public List<FamilyItem> getItems() {
        // Nothing is cached here, so each call returns whatever new list the repository builds.
        return repository.getItems();
    }
}
