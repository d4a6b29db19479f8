/*
 * Callback interface for an ad view being shown, passing the view, and closed.
 */
package com.ixvarex;

import android.view.View;

public interface AdEventListener
{
  void onClose();

  void onShown(View view);
}
