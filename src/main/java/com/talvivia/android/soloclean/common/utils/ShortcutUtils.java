package com.talvivia.android.soloclean.common.utils;

import android.content.Context;
import android.content.Intent;

import com.talvivia.android.soloclean.R;

public class ShortcutUtils {

  /**
   * Asks the launcher for a home screen icon that opens the one-tap boost screen.
   */
  public static void createBoostShortcut(Context context) {
    Intent launch = new Intent();
    launch.setClassName(context, "com.talvivia.android.soloclean.boost.view.impl.BoostShortcutActivity");
    launch.setAction(Intent.ACTION_MAIN);
    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
    install.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.boost_shortcut_name));
    install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
        Intent.ShortcutIconResource.fromContext(context, R.mipmap.boost_shortcut_icon));
    install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
    // The launcher must not add a second icon if one exists.
    install.putExtra("duplicate", false);
    context.sendBroadcast(install);
  }
}
