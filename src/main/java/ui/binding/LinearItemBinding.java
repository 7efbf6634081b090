/*
 * View binding for the linear_item layout: inflate builds the view tree, and bind looks up the two
 * TextViews by id and keeps them in public final fields. bind throws a NullPointerException naming
 * the first missing id's resource name. It also casts the root to LinearLayout, so the layout's
 * root must be one.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bx.calmelor.trace.core.AppMethodBeat;

import common.R;

public final class LinearItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView firstTextView;

  public final TextView secondTextView;

  private LinearItemBinding(LinearLayout rootView, TextView firstTextView,
      TextView secondTextView) {
    this.rootView = rootView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LinearItemBinding inflate(LayoutInflater inflater) {
    AppMethodBeat.i(18118);
    // With no parent, the root is inflated without parent layout params.
    LinearItemBinding binding = inflate(inflater, null, false);
    AppMethodBeat.o(18118);
    return binding;
  }

  public static LinearItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    AppMethodBeat.i(18119);
    // Inflates without attaching, then adds the root itself when asked. A true attachToParent with
    // a null parent throws on addView.
    View root = inflater.inflate(R.layout.linear_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    LinearItemBinding binding = bind(root);
    AppMethodBeat.o(18119);
    return binding;
  }

  public static LinearItemBinding bind(View rootView) {
    AppMethodBeat.i(18120);
    int id;
    // Each failed lookup breaks out with id holding the id it searched for. Lookups run in order,
    // so first_text is reported when both views are missing.
    missingId: {
      id = R.id.first_text;
      TextView firstTextView = rootView.findViewById(id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondTextView = rootView.findViewById(id);
      if (secondTextView == null) {
        break missingId;
      }

      LinearItemBinding binding = new LinearItemBinding((LinearLayout) rootView, firstTextView, secondTextView);
      AppMethodBeat.o(18120);
      return binding;
    }
    // getResourceName turns the numeric id into its package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
    AppMethodBeat.o(18120);
    throw exception;
  }
}
