package app.applocker.android.ui.lock.widget.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ads.StringCipher;

import kotlin.jvm.internal.Intrinsics;

public final class UnlockErrorViewReceiver extends BroadcastReceiver {
  public final UnlockErrorView unlockErrorView;

  @Override
  public void onReceive(Context context, Intent intent) {
    UnlockErrorView errorView = this.unlockErrorView;
    if (Intrinsics.areEqual(StringCipher.decode("") + StringCipher.decode(""), intent.getAction())) {
      errorView.applyOrientation(intent.getBooleanExtra(StringCipher.decode(""), false), false);
    }
 }

  public UnlockErrorViewReceiver(UnlockErrorView unlockErrorView) {
    super();
    this.unlockErrorView = unlockErrorView;
 }
}
