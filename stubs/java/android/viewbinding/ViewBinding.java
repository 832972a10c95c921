package android.viewbinding;

import android.view.View;

/**
 * Stand-in for the view-binding interface that the served data-binding library's ViewDataBinding
 * implements (com.android.databinding:viewbinding is not served): only its one method.
 */
public interface ViewBinding {

    View getRoot();
}
