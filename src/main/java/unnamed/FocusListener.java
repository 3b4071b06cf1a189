/*
 * A focus-change listener for the search fragment whose handlers take no action.
 */
package unnamed;

import android.view.View;

public class FocusListener implements View.OnFocusChangeListener {

  public FocusListener(SearchFragment searchFragment) {

  }

  @Override

  public void onFocusChange(View v, boolean focus)

  {

  }

}
