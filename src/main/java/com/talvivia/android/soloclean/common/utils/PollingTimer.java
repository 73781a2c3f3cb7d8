package com.talvivia.android.soloclean.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.talvivia.android.boostlibrary.utils.HomeKeyWatcher;

/**
 * Runs a task about every 10 ms on its own thread. It stops after two minutes, when the home key
 * is pressed, or when stop() is called.
 */
public class PollingTimer {
  private HandlerThread workerThread;
  private Handler handler;
  private boolean running;

  private Context context;
  private HomeKeyWatcher homeKeyWatcher;

  public void start(Context context, final Runnable task) {
    // Tears down any earlier run, so calling start twice never leaves two threads or two
    // listeners.
    stop();
    this.context = context;
    running = true;

    homeKeyWatcher = new HomeKeyWatcher();
    homeKeyWatcher.register(context.getApplicationContext(), new HomeKeyWatcher.HomeKeyListener() {
      @Override
      public void onHomePressed() {
        stop();
      }
    });

    workerThread = new HandlerThread("polling");
    workerThread.start();

    handler = new Handler(workerThread.getLooper()) {
      @Override
      public void handleMessage(Message msg) {
        if (msg.what == 0) {
          // The next tick is queued before the task runs, so the 10 ms cadence does not wait for
          // the task to finish. It goes through this handler, not the field, which stop() may
          // clear from another thread meanwhile.
          sendEmptyMessageDelayed(0, 10);
          task.run();
        } else if (msg.what == 1) {
          stop();
        }
      }
    };

    handler.sendEmptyMessage(0);
    // Message 1 ends polling after 2 * 60 * 1000 = 120000 ms.
    handler.sendEmptyMessageDelayed(1, 2 * 60 * 1000);
  }

  public void stop() {
    // The running flag makes stop() a no-op when nothing has started, and when it is called again.
    if (running) {
      running = false;
      homeKeyWatcher.unregister(context.getApplicationContext());

      handler.removeCallbacksAndMessages(null);
      workerThread.quit();
      handler = null;
      workerThread = null;
      context = null;
      homeKeyWatcher = null;
    }
  }

  public boolean isRunning() {
    return running;
  }
}
