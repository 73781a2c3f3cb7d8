// Replacement for the maker's boost library (not available): the same TaskRunner under the util package.
package com.talvivia.android.boostlibrary.util;

public class TaskRunner extends com.talvivia.android.boostlibrary.utils.TaskRunner {
}
