package com.ixvarex;

import android.view.View;

public abstract interface AdEventListener
{
  public abstract void onClose();

  public abstract void onShown(View paramView);
}
