/*
 * Runs the junk scan screen: two bound services feed in per-category scan results, and those
 * results fill six expandable groups and a running selected total. It then hands that total and
 * the groups to CleanActivity. A 500 ms progress timer advances the bar by one per tick, and each
 * finished category adds 15, so the scan completes when progress reaches 100 from either source.
 * The fields here hold the scan state shared by the service callbacks, the timers and the list
 * listeners, all on the main thread. onCreate must run first: it builds the groups and adapter
 * before the services connect and start delivering results.
 */
package com.talvivia.android.soloclean.clean.view.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.talvivia.android.boostlibrary.boost.BoostEvents;
import com.talvivia.android.boostlibrary.boost.BoostService;
import com.talvivia.android.boostlibrary.deepboost.DeepBoost;
import com.talvivia.android.boostlibrary.model.BoostAppInfo;
import com.talvivia.android.boostlibrary.model.BoostResult;
import com.talvivia.android.boostlibrary.utils.AccessibilityHelper;
import com.talvivia.android.boostlibrary.utils.ProcessCallbacks;
import com.talvivia.android.boostlibrary.utils.SizeFormatter;
import com.talvivia.android.cleanlibrary.clean.CleanService;
import com.talvivia.android.cleanlibrary.model.BaseJunk;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.boost.view.impl.BoostIgnoreRemoveActivity;
import com.talvivia.android.soloclean.clean.adapter.JunkAdapter;
import com.talvivia.android.soloclean.clean.di.CleanComponent;
import com.talvivia.android.soloclean.clean.di.CleanModule;
import com.talvivia.android.soloclean.clean.model.CleanSizeEvent;
import com.talvivia.android.soloclean.clean.model.JunkType;
import com.talvivia.android.soloclean.clean.presenter.ScanPresenter;
import com.talvivia.android.soloclean.clean.view.JunkCleanView;
import com.talvivia.android.soloclean.common.base.di.AppComponent;
import com.talvivia.android.soloclean.common.base.presenter.loader.PresenterProvider;
import com.talvivia.android.soloclean.common.base.view.impl.BaseActivity;
import com.talvivia.android.soloclean.common.utils.AccessibilityGuide;
import com.talvivia.android.soloclean.common.utils.AppSettings;
import com.talvivia.android.soloclean.common.utils.DialogUtils;
import com.talvivia.android.soloclean.common.utils.EventTracker;
import com.talvivia.android.soloclean.common.utils.JunkTypeCache;
import com.talvivia.android.soloclean.common.utils.Logger;
import com.talvivia.android.soloclean.common.utils.PermissionChecker;
import com.talvivia.android.soloclean.common.utils.ResourceMappers;
import com.talvivia.android.soloclean.common.utils.ScreenUtils;
import com.talvivia.android.soloclean.common.utils.SystemUtils;
import com.talvivia.android.soloclean.common.widget.FloatTitleExpandableListView;
import com.talvivia.android.soloclean.settings.widget.Toggle;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * A screen for scanning system junks
 */
public class ScanActivity extends BaseActivity<ScanPresenter, JunkCleanView>
    implements ProcessCallbacks.ProcessListener, DeepBoost.DeepBoostListener, JunkCleanView {

  @BindView(R.id.clean_scan_top_layout) LinearLayout mTopLayout;
  @BindView(R.id.common_collapsing_size_textview) TextView mScanSizeView;
  @BindView(R.id.common_collapsing_unit_textview) TextView mScanUnitView;
  @BindView(R.id.clean_scanning_collapsing_path_textview) TextView mScanPathView;
  @BindView(R.id.clean_scanning_collapsing_progressbar) ProgressBar mProgressbar;
  @BindView(R.id.common_collapsing_description_textview) TextView mSuggestionView;
  @BindView(R.id.clean_scanning_collapsing_selected_size_textview) TextView mSelectedSizeView;
  @BindView(R.id.clean_scan_recycler) FloatTitleExpandableListView mRecyclerView;
  @BindView(R.id.clean_scan_clean_btn) Button mCleanButton;
  @BindView(R.id.clean_scan_permission_layout) RelativeLayout mPermissionLayout;
  @BindView(R.id.clean_scan_permisssion_txv) TextView mPermissionView;
  @BindView(R.id.clean_scan_permission_switch) Toggle mSwitchCompat;
  @BindView(R.id.clean_scanning_collapsing_layout) RelativeLayout mCollapsingLayout;

  @BindView(R.id.common_toolbar) Toolbar mToolbar;

  private JunkAdapter adapter;
  /**
   * Six groups built by initJunkTypes, where list position equals the group's type, so code can
   * index a group by its type.
   */
  private List<JunkType> junkTypes;
  /**
   * Percent shown on the progress bar; reaching 100 triggers checkScanFinished, which ends the
   * scan.
   */
  private int scanProgress = 0;
  /**
   * Sum of the sizes of every selected item; loads add to it and selection changes, ignores and
   * cleans subtract from it.
   */
  private long selectedSize = 0;
  /**
   * Running total of the sizes reported by onProgressUpdated; the big size text shows it only
   * while it exceeds selectedSize.
   */
  private long scannedSize = 0;
  /**
   * True after the blue-to-yellow background starts, so a later red threshold switches to the
   * yellow-to-red drawable instead of blue-to-red.
   */
  private boolean yellowTransitionPending;
  /**
   * Set by either the blue-to-yellow or the blue-to-red transition, so each of those starts at
   * most once.
   */
  private boolean redTransitionStarted;
  private String scanPath;
  /**
   * Ticks of the path ticker; it stops itself after 1500 ticks.
   */
  private int pathTicks;
  private Subscription progressSubscription;
  private Subscription pathSubscription;
  /**
   * The last group index and size applied by the progress timer, compared with the current pair so
   * the same update is not added twice.
   */
  private long previousTypeSize;
  private long currentTypeSize;
  private int previousTypeIndex;
  private int currentTypeIndex;

  private BoostService boostService;
  private CleanService cleanService;
  /**
   * Result of the due check in onCreate; services are bound, and later unbound in onDestroy, only
   * when it is true.
   */
  private boolean featureEnabled;
  /**
   * Set when a clean is requested from the detail dialog, so the following dismiss does not remove
   * the item and subtract its size a second time.
   */
  private boolean ignoreRemoveCallback;
  private long appJunkSize;
  /**
   * Makes the boost scan start once, whether the service connects before or after onStart.
   */
  private boolean boostListPending = true;
  /**
   * Set when the user turns on the accessibility toggle here; onPermissionGranted acts only when
   * it is set.
   */
  private boolean permissionGrantPending;

  /**
   * One flag per category that has a loader (groups 0, 1, 3, 4 and 5); checkAllLoaded waits for
   * all five.
   */
  private boolean type0Loaded;
  private boolean type1Loaded;
  private boolean type3Loaded;
  private boolean type4Loaded;
  private boolean type5Loaded;

  @Inject PresenterProvider<ScanPresenter> presenterFactory;

  /**
   * Registers this activity as the boost listener, so process results arrive in onProcessesLoaded,
   * and starts the first boost scan if onStart has not already done so.
   */
  private ServiceConnection boostConnection = new ServiceConnection() {
    @Override public void onServiceConnected(ComponentName name, IBinder service) {
      boostService = ((BoostService.LocalBinder) service).getService();
      boostService.setListener(ScanActivity.this);
      if (boostService != null && boostListPending) {
        Logger.log("ScanActivity", " onServiceConnected  startScan ");
        boostService.startScan(ScanActivity.this,
            AppSettings.getInstance().getIgnoreList(false));
        boostListPending = false;
      }
    }

    @Override public void onServiceDisconnected(ComponentName name) {
      boostService = null;
    }
  };

  /**
   * On connect, hands the clean service to the presenter to load the clean lists, and listens for
   * the end of the scan to stop the path ticker.
   */
  private ServiceConnection cleanConnection = new ServiceConnection() {
    @Override public void onServiceConnected(ComponentName name, IBinder service) {
      cleanService = ((CleanService.LocalBinder) service).getService();
      cleanService.setScanFinishListener(new CleanService.ScanFinishListener() {
        @Override public void onScanFinished() {
          // The scan ending on the service side stops the path updates. The progress timer runs on
          // until it reaches 100 and completes the scan.
          if (pathSubscription != null && !pathSubscription.isUnsubscribed()) {
            pathSubscription.unsubscribe();
          }
        }
      });
      if (cleanService != null && presenter != null) {
        Logger.log("ScanActivity", " onServiceConnected  getCleanLists ");
        presenter.loadCleanLists(cleanService);
      }
    }

    @Override public void onServiceDisconnected(ComponentName name) {
      // Clears the listener before dropping the reference, so the service keeps no callback into
      // this activity.
      cleanService.setScanFinishListener(null);
      cleanService = null;
    }
  };

  public static void start(Context context) {
    context.startActivity(new Intent(context, ScanActivity.class));
  }

  @Override protected PresenterProvider<ScanPresenter> getPresenterProvider() {
    return presenterFactory;
  }

  @Override protected int getLayoutId() {
    return R.layout.clean_scan_activity;
  }

  /**
   * Either forwards straight to CleanActivity with an empty list and size 0, or sets up the scan.
   * The groups must exist before the adapter that wraps them, and the adapter must exist before
   * services can deliver results to it.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    if (intent != null) {
      // Source type 1 or 2 records which entry point opened the screen; other values record
      // nothing.
      int type = intent.getIntExtra("sourceType", 0);
      if (type == 1) {
        EventTracker.trackEvent("click_toggle_clean");
      } else if (type == 2) {
        EventTracker.trackEvent("click_noti_clean");
      }
    }

    featureEnabled = AppSettings.getInstance().isCleanDue();
    if (!featureEnabled) {
      CleanActivity.start(this, new ArrayList<JunkType>(), 0);
      finish();
    } else {
      setupToolbar();
      initJunkTypes();
      setupRecyclerView();
      startProgressTimer();
      // Both services are bound with auto-create; their connection callbacks start the actual
      // scans.
      bindService(new Intent(this, BoostService.class), boostConnection, BIND_AUTO_CREATE);
      bindService(new Intent(this, CleanService.class), cleanConnection, BIND_AUTO_CREATE);
      markReturnToMain();
    }
  }

  /**
   * When accessibility is on, or the device check in SystemUtils matches, the permission row is
   * hidden and the toolbar and top layout are shrunk to fit.
   */
  @Override protected void onStart() {
    super.onStart();
    if (AccessibilityHelper.isAccessibilityEnabled(this) || SystemUtils.isXiaomiDevice()) {
      // hide permission toggle
      mPermissionLayout.setVisibility(View.GONE);
      // update toolbar
      mToolbar.post(new Runnable() {
        @Override public void run() {
          ViewGroup.LayoutParams params = mToolbar.getLayoutParams();
          // Sets a fixed 56 dp toolbar and removes the top padding the permission row needed.
          params.height = ScreenUtils.dpToPx(ScanActivity.this, 56);
          mToolbar.setLayoutParams(params);
          mTopLayout.setPadding(0, 0, 0, 0);
        }
      });
      // update recyclerview
      mRecyclerView.postDelayed(new Runnable() {
        @Override public void run() {
          // Re-applying the same layout params requests a fresh layout pass 100 ms after start,
          // after the toolbar change.
          mRecyclerView.setLayoutParams(mRecyclerView.getLayoutParams());
        }
      }, 100);
    }
    // Covers a boost service that connected before onStart; the flag keeps this from repeating the
    // scan the connection already started.
    if (boostService != null && boostListPending) {
      boostService.startScan(this, presenter.getBoostIgnoreList());
      boostListPending = false;
    }
  }

  /**
   * While accessibility is off, the toggle is reset to unchecked on every resume, so returning
   * without granting shows it off again.
   */
  @Override protected void onResume() {
    super.onResume();
    AccessibilityGuide.getInstance().dismiss(this);
    if (!AccessibilityHelper.isAccessibilityEnabled(this) && !SystemUtils.isXiaomiDevice()) {
      mSwitchCompat.setChecked(false);
      mSwitchCompat.setOncheckListener(new Toggle.OnToggleCheckListener() {
        @Override public void onCheckedChanged(Toggle toggleButton, boolean isChecked) {
          if (isChecked) {
            EventTracker.trackEvent("click_junk_open");
            DialogUtils.showAccessibilityDialog(ScanActivity.this,
                new DialogUtils.AccessibilityCancelListener() {
                  @Override public void onCancel() {
                    mSwitchCompat.setChecked(false);
                  }
                });
            // Marks that the grant came from this screen, so onPermissionGranted adds group 0's
            // size to the selection.
            permissionGrantPending = true;
          }
        }
      });
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    clearSubscriptions();
    // Binding only happened when the feature was due, and unbinding a connection that was never
    // bound throws IllegalArgumentException.
    if (featureEnabled) {
      if (boostService != null) {
        boostService.release();
      }
      unbindService(boostConnection);
      if (cleanService != null) {
        cleanService.onDestroy();
        cleanService.setScanFinishListener(null);
      }
      unbindService(cleanConnection);
    }
  }

  /**
   * Stops a running boost before leaving the screen.
   */
  @Override public void onBackPressed() {
    if (boostService != null && boostService.isRunning()) {
      boostService.stop();
    }
    super.onBackPressed();
  }

  /**
   * Records one event when the user leaves during the scan (progress under 100) and another once
   * it is complete.
   */
  @Override protected void beforeExit() {
    super.beforeExit();
    if (scanProgress < 100) {
      EventTracker.trackEvent("click_scanjunk_return");
    } else {
      EventTracker.trackEvent("click_junk_return");
    }
  }

  /**
   * Builds the clean component with a module bound to this activity and injects presenterFactory,
   * which getPresenterProvider returns.
   */
  @Override protected void injectComponent(AppComponent appComponent) {
    CleanComponent.builder()
        .appComponent(appComponent)
        .cleanModule(new CleanModule(this))
        .build()
        .inject(this);
  }

  /**
   * Creates six checked, empty groups with types 0 to 5, so every index used by the loaders and
   * listeners exists before any result arrives.
   */
  private void initJunkTypes() {
    junkTypes = new ArrayList<>();
    for (int i = 0; i < 6; i++) {
      JunkType item = new JunkType();
      item.setType(i);
      item.setChecked(true);
      item.setJunks(new ArrayList<BaseJunk>());
      junkTypes.add(item);
    }
  }

  private void setupToolbar() {
    setSupportActionBar(mToolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  /**
   * Wires the adapter and the list. Selection callbacks keep selectedSize in step with the
   * checkboxes. Child clicks open a per-item dialog that can ignore or clean one item, and the
   * floating header shows the current group title.
   */
  private void setupRecyclerView() {
    adapter = new JunkAdapter(this, junkTypes, mRecyclerView);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      mRecyclerView.setNestedScrollingEnabled(true);
    }
    adapter.setOnSelectionChangedListener(new JunkAdapter.OnSelectionChangedListener() {
      @Override public void onSelectionChanged(long junkSize, boolean isSelected) {
        // Adds the size when an item is checked and subtracts it when unchecked, then refreshes
        // the label and button without touching the big size text.
        selectedSize += isSelected ? junkSize : -junkSize;
        updateSelectedSize(false);
      }
    });
    adapter.setOnGroupSelectionListener(new JunkAdapter.OnGroupSelectionListener() {
      @Override public void onGroupSelectionChanged(long groupSize, boolean isSelected) {
        selectedSize += isSelected ? groupSize : -groupSize;
        updateSelectedSize(false);
      }
    });
    mRecyclerView.setAdapter(adapter);
    // Expansion is toggled by hand and the click is always consumed, so a group with no junk never
    // expands.
    mRecyclerView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
          long id) {
        if (!junkTypes.get(groupPosition).getJunks().isEmpty()) {
          if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
          } else {
            parent.expandGroup(groupPosition);
          }
        }
        return true;
      }
    });
    // Groups 0 and 3 get a detail dialog with ignore and clean actions; every other group gets an
    // item dialog whose clean goes through the presenter.
    mRecyclerView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
      @Override
      public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition,
          final int childPosition, long id) {
        EventTracker.trackEvent("click_junk_appdetail");
        if (groupPosition == 0 || groupPosition == 3) {
          final BaseJunk junk = junkTypes.get(groupPosition).getJunks().get(childPosition);
          DialogUtils.showJunkDetailDialog(ScanActivity.this, junk, groupPosition == 0,
              new DialogUtils.JunkActionListener() {
                @Override public void onIgnoreChanged(String path, boolean isChecked) {
                  if (presenter != null) {
                    presenter.setIgnored(path, isChecked, groupPosition == 0);
                  }
                }

                @Override public void onDismissed(boolean isIgnored) {
                  // Closing the dialog after ignoring the item drops it from its group and from
                  // the selection, unless a clean request has already removed it.
                  if (isIgnored && !ignoreRemoveCallback) {
                    junkTypes.get(groupPosition).getJunks().remove(junk);
                    junkTypes.get(groupPosition)
                        .setSize(junkTypes.get(groupPosition).getSize() - junk.getSize());
                    adapter.notifyDataSetChanged();
                    if (junk.isSelected()) {
                      selectedSize -= junk.getSize();
                      updateSelectedSize(true);
                    }
                  }
                  // Cleared on every dismiss so the next dialog starts fresh.
                  ignoreRemoveCallback = false;
                }

                @Override public void onCleanRequested() {
                  // Group 0 cleans one app's cache through accessibility; group 3 runs a boost on
                  // a one-package list. Either way the item is removed from the list at once,
                  // without waiting for the result.
                  if (boostService != null) {
                    List<String> paths = new ArrayList<>();
                    paths.add(junk.getPackageName());
                    if (groupPosition == 0) {
                      AccessibilityHelper.cleanCache(ScanActivity.this, junk.getPackageName(), false);
                    } else {
                      boostService.startBoost(new BoostEvents.BoostEventListener() {
                        @Override public void onBoostResult(BoostResult boostResult) {

                        }

                        @Override public void onBoostFinished() {
                          Toast.makeText(ScanActivity.this, getString(R.string.clean_cleaned),
                              Toast.LENGTH_SHORT)
                              .show();
                        }
                      }, paths);
                    }
                    // Tells the onDismissed that follows not to remove this item again.
                    ignoreRemoveCallback = true;
                    junkTypes.get(groupPosition).getJunks().remove(junk);
                    junkTypes.get(groupPosition)
                        .setSize(junkTypes.get(groupPosition).getSize() - junk.getSize());
                    adapter.notifyDataSetChanged();
                    if (junk.isSelected()) {
                      selectedSize -= junk.getSize();
                      updateSelectedSize(true);
                    }
                  }
                }
              });
        } else {
          final BaseJunk junk = junkTypes.get(groupPosition).getJunks().get(childPosition);
          DialogUtils.showJunkItemDialog(ScanActivity.this,
              junkTypes.get(groupPosition).getType(), junk,
              new DialogUtils.JunkCleanListener() {
                // Removes the item and its size from its group and, if it was selected, from the
                // total, then confirms with a toast. The presenter is null-checked first; with no
                // presenter nothing changes.
                @Override public void onClean() {
                  if (presenter != null) {
                    presenter.cleanJunk(junk, cleanService);
                    junkTypes.get(groupPosition).getJunks().remove(junk);
                    junkTypes.get(groupPosition)
                        .setSize(junkTypes.get(groupPosition).getSize() - junk.getSize());
                    adapter.notifyDataSetChanged();
                    if (junk.isSelected()) {
                      selectedSize -= junk.getSize();
                      updateSelectedSize(true);
                    }
                    Toast.makeText(ScanActivity.this, getString(R.string.clean_cleaned),
                        Toast.LENGTH_SHORT).show();
                  }
                }
              });
        }
        // Returning false leaves the list's default child-click handling in place.
        return false;
      }
    });
    View groupItem = getLayoutInflater().inflate(R.layout.clean_first_item, mRecyclerView, false);
    // The floating header reuses the first-item layout, and the adapter fills it for the group at
    // the current scroll position.
    mRecyclerView.setFloatTitle(groupItem, new FloatTitleExpandableListView.TitleUpdateListener() {
      @Override public void onTitleUpdate(View titleView, int position, boolean isExpanded) {
        adapter.updateFloatTitle(titleView, position);
      }
    });
  }

  /**
   * Ticks every 500 ms, starting at once, on the main thread. Each tick adds 1 to progress, so
   * with no category results it takes about 50 seconds to reach 100. It is started only if no live
   * subscription exists.
   */
  private void startProgressTimer() {
    if (progressSubscription == null || progressSubscription.isUnsubscribed()) {
      progressSubscription = Observable.interval(0, 500,
          TimeUnit.MILLISECONDS)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<Long>() {
            @Override public void onCompleted() {

            }

            @Override public void onError(Throwable e) {

            }

            @Override public void onNext(Long tick) {
              Logger.log("ScanActivity", " current progress " + scanProgress);
              // Shows the current value and then increments it. For example, from 95 five ticks
              // take it to 100, and checkScanFinished then ends the scan.
              mProgressbar.setProgress(scanProgress++);
              // While live progress outruns the loaded total, the big number follows scannedSize
              // instead.
              if (scannedSize > selectedSize) {
                showSizeText(mScanSizeView, mScanUnitView, scannedSize);
                // Applies the latest reported size to its group only when both the index and the
                // size differ from the last applied pair. Because previousTypeIndex starts at 0,
                // updates for group 0 are skipped until another index has been applied.
                if (previousTypeSize != currentTypeSize && previousTypeIndex != currentTypeIndex) {
                  JunkType current = junkTypes.get(currentTypeIndex);
                  current.setSize(current.getSize() + currentTypeSize);
                  previousTypeIndex = currentTypeIndex;
                  previousTypeSize = currentTypeSize;
                  adapter.notifyDataSetChanged();
                }
              }
              // Checking here lets the timer alone finish the scan even if some categories never
              // report.
              checkScanFinished();
            }
          });
    }
  }

  /**
   * Fills group 4 once; a repeat call is ignored by its flag. The size is added to the selection
   * and the progress, and the result counts toward checkAllLoaded. The loaders for groups 5, 0 and
   * 1 follow the same pattern.
   */
  @Override public void onApkScanned(List<BaseJunk> junks, long junkSize) {
    if (!type4Loaded && junkTypes.size() > 4) {
      JunkType junkType = junkTypes.get(4);
      if (junkType != null) {
        junkType.setSize(junkSize);
        junkType.setJunks(junks);
        junkType.setChecked(true);
      }
      adapter.notifyDataSetChanged();
      onJunkSizeAdded(junkSize);
      type4Loaded = true;
      checkAllLoaded();
    }
  }

  @Override public void onFileJunkScanned(List<BaseJunk> junks, long junkSize) {
    if (!type5Loaded && junkTypes.size() > 5) {
      JunkType junkType = junkTypes.get(5);
      if (junkType != null) {
        junkType.setSize(junkSize);
        junkType.setJunks(junks);
        junkType.setChecked(true);
      }
      adapter.notifyDataSetChanged();
      onJunkSizeAdded(junkSize);
      type5Loaded = true;
      checkAllLoaded();
    }
  }

  @Override public void onAppCacheScanned(List<BaseJunk> junks, long junkSize) {
    if (!type0Loaded && junkTypes.size() > 0) {
      JunkType junkType = junkTypes.get(0);
      if (junkType != null) {
        junkType.setSize(junkSize);
        junkType.setJunks(junks);
        junkType.setChecked(true);
      }
      adapter.notifyDataSetChanged();
      // With accessibility off, group 0's size is left out of the selection and the progress and
      // shown only in the permission prompt; onPermissionGranted adds it later.
      if (AccessibilityHelper.isAccessibilityEnabled(this)) {
        onJunkSizeAdded(junkSize);
      } else {
        // The size is wrapped in HTML colour markup so the prompt shows it highlighted through
        // Html.fromHtml.
        String sizeText = "<font color='#ff0000'>" + SizeFormatter.formatSize(junkSize) + "</font>";
        String text = String.format(getString(R.string.clean_accessibility_open_desc), sizeText);
        mPermissionView.setText(Html.fromHtml(text));
      }
      type0Loaded = true;
      checkAllLoaded();
    }
  }

  @Override public void onSystemCacheScanned(List<BaseJunk> junks, long junkSize) {
    if (!type1Loaded && junkTypes.size() > 1) {
      JunkType junkType = junkTypes.get(1);
      if (junkType != null) {
        junkType.setSize(junkSize);
        junkType.setJunks(junks);
        junkType.setChecked(true);
      }
      adapter.notifyDataSetChanged();
      onJunkSizeAdded(junkSize);
      type1Loaded = true;
      checkAllLoaded();
    }
  }

  /**
   * Filled from onProcessesLoaded. Unlike the other loaders, it has no loaded-flag guard, so each
   * call replaces group 3 and adds to the selection and progress again.
   */
  private void onJunkType3Loaded(List<BaseJunk> junks, long junkSize) {
    if (junkTypes.size() > 3) {
      JunkType junkType = junkTypes.get(3);
      if (junkType != null) {
        junkType.setSize(junkSize);
        junkType.setJunks(junks);
        junkType.setChecked(true);
      }
      adapter.notifyDataSetChanged();
      onJunkSizeAdded(junkSize);
      type3Loaded = true;
      checkAllLoaded();
    }
  }

  /**
   * Each call only records the newest path; the ticker samples it every 10 ms, so paths reported
   * faster than that are never shown.
   */
  @Override public void onPathScanned(String path) {
    scanPath = path;
    // Ticks are buffered if the main thread falls behind. The ticker stops after 1500 ticks (about
    // 15 s) or when the clean service reports the end of the scan.
    if (pathSubscription == null || pathSubscription.isUnsubscribed()) {
      pathSubscription = Observable.interval(0, 10,
          TimeUnit.MILLISECONDS)
          .onBackpressureBuffer()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<Long>() {
            @Override public void onCompleted() {

            }

            @Override public void onError(Throwable e) {

            }

            @Override public void onNext(Long tick) {
              Logger.log("ScanActivity", " scanning path " + scanPath);
              if (scanPath != null) {
                // A path longer than 20 characters is shown from index 20 onward; shorter paths
                // are shown whole.
                String text = scanPath.length() > 20 ? scanPath.substring(20) : scanPath;
                mScanPathView.setText(text);
              }
              pathTicks++;
              // pathTicks is never reset, so a ticker restarted by a later path call stops on its
              // first tick.
              if (pathTicks > 1500) {
                if (pathSubscription != null && !pathSubscription.isUnsubscribed()) {
                  pathSubscription.unsubscribe();
                }
              }
            }
          });
    }
  }

  /**
   * Adds each chunk to the running total and records the chunk and its group index for the
   * progress timer to apply.
   */
  @Override public void onProgressUpdated(int typeIndex, long scannedSize) {
    this.scannedSize += scannedSize;
    currentTypeIndex = typeIndex;
    currentTypeSize = scannedSize;
  }

  @OnClick(R.id.clean_scan_clean_btn) public void toCleanJunkActivity() {
    // Goes ahead when cache cleaning is not possible, or when the permission check passes;
    // otherwise nothing happens.
    if (!canClean() || PermissionChecker.checkPermission(this)) {
      EventBus.getDefault().post(new CleanSizeEvent(0));
      // junkTypes is always created as an ArrayList in initJunkTypes, so this raw cast holds.
      CleanActivity.start(this, (ArrayList) junkTypes, selectedSize);
      finish();
    }
  }

  /**
   * True only when accessibility is on, group 0 has items and the SystemUtils device check does
   * not match; it is false when the list is empty.
   */
  private boolean canClean() {
    boolean enabled = false;
    if (junkTypes.size() > 0) {
      JunkType junkType0 = junkTypes.get(0);
      enabled = AccessibilityHelper.isAccessibilityEnabled(this) && junkType0 != null
          && junkType0.getJunks().size() > 0 && !SystemUtils.isXiaomiDevice();
    }
    return enabled;
  }

  @OnClick(R.id.clean_scan_ignore_img) public void toIgnoreList() {
    EventTracker.trackEvent("click_junk_ingnorelist");
    BoostIgnoreRemoveActivity.start(this, true);
  }

  /**
   * Each category load adds 15, so the five loaders give 75. For example, a progress of 20 from
   * the timer plus five loads reaches 95.
   */
  private void onJunkSizeAdded(long junkSize) {
    scanProgress += 15;
    selectedSize += junkSize;
    showSizeText(mScanSizeView, mScanUnitView, selectedSize);
    mProgressbar.setProgress(scanProgress);
    updateTopBackground();
    checkScanFinished();
  }

  /**
   * Picks a background transition from the selected total: above 52428800 bytes (and below
   * 262144000) it goes blue to yellow, and at 262144000 or more it goes to red.
   */
  private void updateTopBackground() {
    if (selectedSize >= 262144000L) { // red
      // After blue to yellow, the yellow-to-red drawable starts only after a 2 s delay, the length
      // of the earlier transition, so that transition completes first.
      if (yellowTransitionPending) {
        mTopLayout.setBackgroundResource(R.drawable.common_yellow_to_red_transition);
        final TransitionDrawable transition = (TransitionDrawable) mTopLayout.getBackground();

        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            transition.startTransition(2 * 1000);
            yellowTransitionPending = false;
          }
        }, 2 * 1000);
      } else {
        // Reaching the red threshold without passing through yellow, for example a single load of
        // 300000000 bytes, runs blue to red over 3 s once.
        if (!redTransitionStarted) {
          mTopLayout.setBackgroundResource(R.drawable.common_blue_to_red_transition);
          TransitionDrawable backgroundAnimation =
              (TransitionDrawable) mTopLayout.getBackground();
          backgroundAnimation.startTransition(3 * 1000);
          redTransitionStarted = true;
        }
      }
    } else if (selectedSize > 52428800L && selectedSize < 262144000L) {
      // yellow
      if (!redTransitionStarted) {
        // Sets the red flag as well, which blocks any later blue-to-red start and leaves only the
        // yellow-to-red path.
        mTopLayout.setBackgroundResource(R.drawable.common_blue_to_yellow_transition);
        TransitionDrawable backgroundAnimation =
            (TransitionDrawable) mTopLayout.getBackground();
        backgroundAnimation.startTransition(2 * 1000);
        redTransitionStarted = true;
        yellowTransitionPending = true;
      }
    }
  }

  /**
   * At 100 or more it stops both tickers and switches to the result UI. It then announces the
   * selected total and caches the groups for other screens. This can run again on later calls,
   * because nothing clears scanProgress.
   */
  private void checkScanFinished() {
    if (scanProgress >= 100) {
      clearSubscriptions();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(
            R.id.clean_scan_collapsing_layout);
        collapsingToolbarLayout.setContentScrimResource(
            ResourceMappers.storageBackground(selectedSize));
      }
      mCleanButton.setBackgroundResource(ResourceMappers.storageButtonBackground(selectedSize));
      mCleanButton.setVisibility(View.VISIBLE);
      updateSelectedSize(true);
      showScanCompleteUi();
      EventBus.getDefault().post(new CleanSizeEvent(selectedSize));
      // The cast holds for the same reason as in the clean-button handler, since the list is built
      // as an ArrayList.
      JunkTypeCache.getInstance().setJunkTypes((ArrayList<JunkType>) junkTypes);
    }
  }

  /**
   * The flag only controls whether the big size text is refreshed; the selected label and the
   * button text always update.
   */
  private void updateSelectedSize(boolean updateSuggestion) {
    if (updateSuggestion) {
      showSizeText(mScanSizeView, mScanUnitView, selectedSize);
    }
    mSelectedSizeView.setText(
        getString(R.string.clean_selected_size, SizeFormatter.formatSize(selectedSize)));
    mCleanButton.setText(
        String.format(getString(R.string.clean_format_size), SizeFormatter.formatSize(selectedSize)));
    // The clean button is disabled when nothing is selected, and when the total has been brought
    // to zero or below.
    mCleanButton.setEnabled(selectedSize > 0);
  }

  private void clearSubscriptions() {
    Logger.log("ScanActivity", " clearSubscription ");
    if (progressSubscription != null && !progressSubscription.isUnsubscribed()) {
      progressSubscription.unsubscribe();
    }

    if (pathSubscription != null && !pathSubscription.isUnsubscribed()) {
      pathSubscription.unsubscribe();
    }
  }

  @Override public void onPermissionGranted() {
    if (permissionGrantPending) {
      adapter.notifyDataSetChanged();
      // Group 0's size was left out of the selection while accessibility was off (see
      // onAppCacheScanned). It is added here only after the user has switched the toggle on in
      // this screen.
      selectedSize += junkTypes.get(0).getSize();
      updateSelectedSize(true);
    }
  }

  /**
   * Turns loaded processes, after the boost service's filter, into selected items, skipping apps
   * of type 3. Their sizes are summed into appJunkSize, a field that keeps its total between
   * calls, and the list fills group 3.
   */
  @Override public void onProcessesLoaded(List<BoostAppInfo> boostAppInfos) {
    List<BaseJunk> result = new ArrayList<>();

    for (BoostAppInfo appInfo : boostService.filterApps(boostAppInfos)) {
      if (appInfo.getType() != 3) {
        BaseJunk baseJunk = new BaseJunk();
        baseJunk.setPackageName(appInfo.getPackageName());
        baseJunk.setAppName(appInfo.getAppName());
        baseJunk.setSize(appInfo.getSize());
        baseJunk.setSelected(true);
        appJunkSize += appInfo.getSize();
        result.add(baseJunk);
      }
    }
    onJunkType3Loaded(result, appJunkSize);
  }

  @Override public void onProgressUpdate(int cpuProgress, int memProgress, String cpuTempText) {

  }

  /**
   * Runs the final step only once all five loader flags are set.
   */
  private void checkAllLoaded() {
    if (type1Loaded && type4Loaded && type5Loaded && type0Loaded && type3Loaded) {
      boolean noJunk = true;
      for (JunkType item : junkTypes) {
        if (item.getJunks().size() > 0) {
          noJunk = false;
          break;
        }
      }
      // If every group is empty, it skips the result UI and opens CleanActivity directly with the
      // empty groups.
      if (noJunk) {
        CleanActivity.start(this, (ArrayList) junkTypes, selectedSize);
        finish();
      } else {
        // Jumps progress close to the end, so the timer finishes the scan within five ticks (about
        // 2.5 s).
        scanProgress = 95;
        for (JunkType junkType : junkTypes) {
          // Group 0 expands only when accessibility is on, matching its size being left out of the
          // selection otherwise; the type works as a position because types equal positions.
          if (junkType.getType() == 0) {
            if (junkType.getJunks().size() > 0 && AccessibilityHelper.isAccessibilityEnabled(this)) {
              mRecyclerView.expandGroup(junkType.getType());
            }
          } else {
            if (junkType.getJunks().size() > 0) {
              mRecyclerView.expandGroup(junkType.getType());
            }
          }
        }
      }
    }
  }

  /**
   * Enlarges the header to 225 dp, swaps the bar and path for the suggestion and selected-size
   * text, and resizes the fonts for the result view.
   */
  private void showScanCompleteUi() {
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            ScreenUtils.dpToPx(this, 225));
    mCollapsingLayout.setLayoutParams(params);
    mScanSizeView.setTextSize(60f);
    mScanUnitView.setTextSize(16f);
    mSuggestionView.setTextSize(12f);
    mSuggestionView.setText(R.string.clean_suggested);
    mProgressbar.setVisibility(View.GONE);
    mScanPathView.setVisibility(View.GONE);
    mSuggestionView.setVisibility(View.VISIBLE);
    mSelectedSizeView.setVisibility(View.VISIBLE);
  }

  /**
   * Splits the formatted size at spaces into number and unit, for example a "12.5 MB"-style string
   * into two views.
   */
  private void showSizeText(TextView sizeView, TextView unitView, long size) {
    String sizeText = SizeFormatter.formatSize(size);
    String[] strs = sizeText.split(" ");
    // For any other shape, the whole string goes into the size view and the unit view keeps its
    // old text.
    if (strs.length == 2) {
      sizeView.setText(strs[0]);
      unitView.setText(strs[1]);
    } else {
      sizeView.setText(SizeFormatter.formatSize(size));
    }
  }
}
