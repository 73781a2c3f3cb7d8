/*
 * Maps usage figures to drawable resource IDs for backgrounds and buttons, and lists six circle
 * colors. In each mapper a higher value shifts the choice from green or blue through yellow to
 * red.
 */
package com.talvivia.android.soloclean.common.utils;

import com.talvivia.android.soloclean.R;

public class ResourceMappers {
  public static final int[] circleColors = {
      R.color.shuffle_anim_circle_1,
      R.color.shuffle_anim_circle_2,
      R.color.shuffle_anim_circle_3,
      R.color.shuffle_anim_circle_4,
      R.color.shuffle_anim_circle_5,
      R.color.shuffle_anim_circle_6,
  };

  // thresholds: 250 MB and 50 MB
  public static int storageBackground(long usedStorage) {
    // Exactly 50 MB and exactly 250 MB both fall in the yellow middle band. For example, 104857600
    // bytes (100 MB) is yellow.
    return usedStorage > 262144000L
        ? R.drawable.common_red_to_blue_transition
        : usedStorage < 52428800L
            ? R.drawable.common_scanning_gradient_blue_bg
            : R.drawable.common_yellow_to_blue_transition;
  }

  public static int storageButtonBackground(long usedStorage) {
    return usedStorage > 262144000L
        ? R.drawable.common_red_btn_selector_with_white_bg
        : usedStorage < 52428800L
            ? R.drawable.common_green_btn_selector_with_white_bg
            : R.drawable.common_yellow_btn_selector_with_white_bg;
  }

  /**
   * Scores of 81 or more get red, 71 to 80 get yellow, and 70 or less get green.
   */
  public static int scoreButtonBackground(int score) {
    return score > 80 ? R.drawable.common_red_btn_selector_with_white_bg :
        score > 70 ? R.drawable.common_yellow_btn_selector_with_white_bg :
            R.drawable.common_green_btn_selector_with_white_bg;
  }

  /**
   * Uses the same 80 and 70 cutoffs as the button mapper, with blue for the low band.
   */
  public static int scoreScanningBackground(int score) {
    return score > 80 ? R.drawable.common_scanning_gradient_red_bg :
        score > 70 ? R.drawable.common_scanning_gradient_yellow_bg :
            R.drawable.common_scanning_gradient_blue_bg;
  }

  /**
   * 40 or less is green, above 40 and below 50 is yellow (for example 45.5), and 50 or more is
   * red.
   */
  public static int ratioButtonBackground(double ratio) {
    return (ratio <= 40) ? R.drawable.common_green_btn_selector_with_white_bg :
        (ratio < 50) ? R.drawable.common_yellow_btn_selector_with_white_bg :
            R.drawable.common_red_btn_selector_with_white_bg;
  }
}
