/*
 * Finds the root views of all visible registered views and hands each one, in ascending view
 * order, to the processing callback along with the wrapped analyzer. analyze reads the shared
 * ViewRegistry instance and skips views that are gone, detached, not shown or under any ancestor
 * with zero alpha. It keeps one entry per distinct root and inserts roots into a sorted list; the
 * callback must be a ViewTreeWalker. describe returns a JSON state built from zeros.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ViewImpressionTracker implements ViewAnalyzer {
    public final ViewAnalyzer delegate;

    public ViewImpressionTracker(ViewAnalyzer targetTracker) {
        delegate = targetTracker;
    }

    @Override
    public void analyze(View view, JSONObject path, ViewAnalyzer.ViewProcessor callback, boolean interactionEnabled) {
        List<View> rootViews = new ArrayList<>();
        // Enumerate the registered view holders to find the roots of view trees

        // We maintain set here to be sure that we don't process the same hierarchy multiple times
        ViewRegistry collection = ViewRegistry.instance;
        // With no registry instance, nothing is processed.
        if (collection != null) {
            Collection<ViewHolderRef> viewHolders = collection.getEntries();
            // Keys are compared by identity, so each distinct root object is tracked separately
            // regardless of equals.
            IdentityHashMap<View, View> result = new IdentityHashMap<>(3 + 2 * viewHolders.size());
            Iterator<ViewHolderRef> iterator = viewHolders.iterator();
            while (true) {
                ViewHolderRef ref = null;
                if (!iterator.hasNext()) {
                    break;
                }
                ref = iterator.next();

                View currentView = ref.getView();
                if (currentView == null) {
                    continue; // Discard bad reference
                }

                boolean viewIsClearlyInvisible = false;
                if (!currentView.isAttachedToWindow()) {
                    viewIsClearlyInvisible = true;
                } else if (!currentView.isShown()) {
                    viewIsClearlyInvisible = true;
                }
                if (!viewIsClearlyInvisible) {
                    View nextView = currentView;
                    // Walks from the view up through every View parent, since isShown does not
                    // consider alpha; a zero alpha anywhere above hides the view.
                    while (!viewIsClearlyInvisible && nextView != null) {
                        float alpha = nextView.getAlpha();
                        if (alpha == 0.0f) {
                            viewIsClearlyInvisible = true;
                        }
                        ViewParent currentViewGroup = nextView.getParent();
                        if (currentViewGroup instanceof View) {
                            nextView = (View) currentViewGroup;
                        } else {
                            nextView = null;
                        }
                    }
                }
                if (viewIsClearlyInvisible) {
                    continue;
                }

                View rootView = currentView.getRootView();

                // Filter results from previous rounds and avoid processing duplicate root Views
                if (rootView == null || result.containsKey(rootView)) {
                    continue;
                }

                // Recorded before ordering, so later views under the same root are skipped.
                result.put(rootView, rootView);

                float order = AppHelper.getViewOrder(rootView);
                // Keep the root views sorted by ascending view order
                int count=rootViews.size();
                // Moves left only past strictly larger orders, so a root that ties an earlier one
                // lands after it: with orders 1, 3, 5, a new 3 goes to index 2, giving 1, 3, 3, 5.
                while(count>0){
                    int j=count-1;
                    if(AppHelper.getViewOrder(rootViews.get(j))>order){
                        count--;
                    }else{
                        break;
                    }
                }
                rootViews.add(count, rootView);
            }
        }

        // Hand each root view to the processor
        for (View nextRootView : rootViews) {
            ((ViewTreeWalker) callback).processView(nextRootView, delegate, path);
        }
    }

    @Override
    public JSONObject describe(View view) {
        JSONObject state = ViewUtils.createJson(0, 0, 0, 0);
        return state;
    }

}
