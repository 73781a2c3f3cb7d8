// Replacement for the maker's boost library (not available): the same TaskRunner under the thread package.
package com.talvivia.android.boostlibrary.thread;

public class TaskRunner extends com.talvivia.android.boostlibrary.utils.TaskRunner {
}
