package app.applocker.android.ui.lock.widget.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class LockOverViewReceiver extends BroadcastReceiver {
  public final LockOverView lockOverView;

  @Override
  public void onReceive(Context context, Intent intent) {
    // The action is read, but no action is handled here.
    intent.getAction();
  }

  public LockOverViewReceiver(LockOverView lockOverView) {
    super();
    this.lockOverView = lockOverView;
  }
}
