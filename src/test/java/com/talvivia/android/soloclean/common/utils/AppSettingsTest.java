/*
 * Checks the ignore lists in AppSettings, where the boolean picks one of two independent lists.
 * The first test stores different lists under true and false and reads each back in the same
 * order. The second empties a list and checks that it reads back empty and mutable, so it can be
 * extended and stored again.
 */
package com.talvivia.android.soloclean.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The boost and clean ignore lists, which the scan and boost screens filter their results by.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

  @Test
  public void ignoreListsAreStoredPerScreenInOrder() {
    AppSettings settings = AppSettings.getInstance();
    settings.setIgnoreList(Arrays.asList("com.example.a", "com.example.b"), false);
    settings.setIgnoreList(Collections.singletonList("com.example.c"), true);

    assertEquals(Arrays.asList("com.example.a", "com.example.b"), settings.getIgnoreList(false));
    assertEquals(Collections.singletonList("com.example.c"), settings.getIgnoreList(true));
  }

  @Test
  public void emptiedIgnoreListReadsBackEmptyAndCanGrow() {
    AppSettings settings = AppSettings.getInstance();
    settings.setIgnoreList(Collections.singletonList("com.example.a"), false);
    // Storing an empty list must replace the earlier one-item list, not leave it in place.
    settings.setIgnoreList(Collections.<String>emptyList(), false);

    List<String> list = settings.getIgnoreList(false);
    assertTrue(list.isEmpty());
    // add throws UnsupportedOperationException on an unmodifiable list, so this line requires
    // getIgnoreList to return a list that can be changed.
    list.add("com.example.b");
    settings.setIgnoreList(list, false);
    assertEquals(Collections.singletonList("com.example.b"), settings.getIgnoreList(false));
  }
}
