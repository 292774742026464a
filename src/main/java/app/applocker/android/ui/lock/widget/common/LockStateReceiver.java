/*
 * Broadcast receiver tied to one lock view. When the intent action equals the concatenation of two
 * decoded strings, it stores a boolean extra (default false) as the view's landscape flag. It then
 * reschedules messages 12 and 11 on the view's handler.
 */
package app.applocker.android.ui.lock.widget.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.ads.StringCipher;

import kotlin.jvm.internal.Intrinsics;

public final class LockStateReceiver extends BroadcastReceiver {
  public final AbstractLockView target;

  @Override
  public void onReceive(Context context, Intent intent) {
    AbstractLockView lockView = this.target;

    if (Intrinsics.areEqual(StringCipher.decode("") + StringCipher.decode(""), intent.getAction())) {
      lockView.landscape = intent.getBooleanExtra(StringCipher.decode(""), false);
      Handler usHandler = lockView.getUsHandler();
      // Removing before sending turns a burst of broadcasts into one pending message of each kind.
      // Message 12 fires after 200 ms and message 11 after 250 ms, so 12 is handled first.
      usHandler.removeMessages(12);
      usHandler.sendEmptyMessageDelayed(12, 200L);
      usHandler = lockView.getUsHandler();
      usHandler.removeMessages(11);
      usHandler.sendEmptyMessageDelayed(11, 250L);
    }

  }

  public LockStateReceiver(AbstractLockView target) {
    super();
    this.target = target;
  }
}
