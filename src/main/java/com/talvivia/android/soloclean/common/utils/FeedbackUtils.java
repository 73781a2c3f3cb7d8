package com.talvivia.android.soloclean.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.talvivia.android.soloclean.R;

public class FeedbackUtils {

  /**
   * Opens a mail app with the app name and version as the subject. Does nothing when no mail app
   * is installed.
   */
  public static void startFeedback(Activity activity) {
    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
    intent.putExtra(Intent.EXTRA_SUBJECT,
        activity.getString(R.string.app_name) + " " + SystemUtils.getAppVersionName(activity));
    if (intent.resolveActivity(activity.getPackageManager()) != null) {
      activity.startActivity(intent);
    }
  }
}
