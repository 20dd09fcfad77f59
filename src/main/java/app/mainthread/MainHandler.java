/*
 * Registers a main-looper Handler callback on construction: messages with what 0 are claimed under
 * the shared lock and return true, while any other what returns false so the Handler's own
 * handleMessage runs.
 */
package app.mainthread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MainHandler {
  public static MainHandler instance;

  public final Object lock = new Object();

  public MainHandler() {
    new Handler(Looper.getMainLooper(), new Handler.Callback() {
      @Override
      public final boolean handleMessage(Message message) {
        if (message.what != 0) {
          return false;
        }
        Payload obj = (Payload) message.obj;
        synchronized (lock) {
          if (obj == null) {
            obj.getClass();
            throw null;
          }
          return true;
        }
      }
    });
  }

  public static final class Payload {
  }
}
