/*
 * Sorts lists of AppInfo in place in descending order by name, size or last-used time, and derives
 * a package-name list or a summed size from a list. Each sort mutates the caller's list through
 * Collections.sort, which is stable, so entries with equal keys keep their existing relative
 * order.
 */
package com.talvivia.android.soloclean.common.utils;

import com.talvivia.android.soloclean.apps.model.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 应用信息排序器
 */

public class AppListSorter {

    /**
     * 根据应用名字倒排序
     */
    public static void sortByName(List<AppInfo> apps){
        Collections.sort(apps, new Comparator<AppInfo>() {

            @Override
            public int compare(AppInfo lhs, AppInfo rhs) {
                return compareAppInfo(lhs, rhs);
            }

            public int compareAppInfo(AppInfo lhs, AppInfo rhs){
                // The arguments are swapped (rhs first) so names sort descending. String.compareTo
                // compares UTF-16 code units case-sensitively, so "b" comes before "a", and "a"
                // comes before "B".
                return rhs.getName().compareTo(lhs.getName());
            }
        });
    }

    /**
     * 根据应用大小排序
     */
    public static void sortBySize(List<AppInfo> apps){
        Collections.sort(apps, new Comparator<AppInfo>() {

            @Override
            public int compare(AppInfo lhs, AppInfo rhs) {
                // Descending by size, largest first. Calling compareTo means getSize returns an
                // object, so a null size throws NullPointerException here.
                return rhs.getSize().compareTo(lhs.getSize());
            }
        });
    }

    /**
     * 根据最后使用时间排序
     */
    public static void sortByLastUsed(List<AppInfo> apps){
        Collections.sort(apps, new Comparator<AppInfo>() {

            @Override
            public int compare(AppInfo lhs, AppInfo rhs) {
                // Descending by last-used time, so the most recently used app comes first.
                return rhs.getLastUsedTime().compareTo(lhs.getLastUsedTime());
            }
        });
    }

    /**
     * 从应用信息列表中获得包名列表
     */
    public static List<String> getPackageNames(List<AppInfo> apps){
        List<String> packageNames = new ArrayList<String>();
        for (AppInfo info : apps){
            packageNames.add(info.getPackageName());
        }
        return packageNames;
    }

    /**
     * 获得应用列表的总文件大小
     */
    public static long getTotalSize(List<AppInfo> list){
        long total = 0;
        for (AppInfo info : list){
            // Each size is added to a long; an empty list returns 0.
            total += info.getSize();
        }
        return total;
    }
}
