package com.talvivia.android.soloclean.common.base.di;

/**
 * Application-wide component that every screen's component is built on. It exposes no bindings:
 * the screen components only require it to be set. SoloCleanApplication holds the one instance.
 */
public interface AppComponent {
}
