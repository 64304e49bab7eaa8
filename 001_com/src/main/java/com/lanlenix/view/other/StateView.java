/*
 * Contract for a view that is built from a context and then receives attach, detach, refresh and
 * destroy callbacks.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.view.View;

public interface StateView {

  public View getView();

  public View createView(Context context);

  public void onAttach();

  public void onDetach();

  public void onRefresh();

  public void onDestroy();

}
