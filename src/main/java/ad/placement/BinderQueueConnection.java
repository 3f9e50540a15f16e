/*
 * Passes a bound service's binder to another thread through a one-slot blocking queue. A consumer
 * waits on binderQueue until onServiceConnected delivers the binder.
 */
package ad.placement;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BinderQueueConnection implements ServiceConnection {
  public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
  public boolean bound = false;

  public BinderQueueConnection(AdLoadToken adLoadToken) {
  }

  public void onServiceConnected(ComponentName componentName, IBinder binder) {
    try {
      // With capacity one, put blocks while a binder is still queued. An interrupt drops the
      // binder.
      this.binderQueue.put(binder);
    } catch (InterruptedException unused) {
    }
  }

  public void onServiceDisconnected(ComponentName componentName) {
  }
}
