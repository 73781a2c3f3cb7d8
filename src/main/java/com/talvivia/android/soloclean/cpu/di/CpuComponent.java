/*
 * Dagger component for the CPU temperature screen; its generated class DaggerCpuComponent fills
 * CpuTempActivity's injected fields using CpuActivityModule.
 */
package com.talvivia.android.soloclean.cpu.di;

import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.cpu.view.impl.CpuTempActivity;

import dagger.Component;

/**
 * Needs an AppComponent dependency and injects only CpuTempActivity.
 */
@Component(dependencies = AppComponent.class, modules = CpuActivityModule.class)
public interface CpuComponent {
    void inject(CpuTempActivity activity);
}
