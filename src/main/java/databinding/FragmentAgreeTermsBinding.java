/*
 * Holds typed references to the agree-terms layout's views, built either by inflating the layout
 * or from an already inflated root. inflate never attaches during inflation and adds the root to
 * the parent itself when asked. It then defers to bind, which looks up each view and fails on the
 * first one absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavel.R;

/**
 * View binding for fragment_agree_terms, in the form the binding generator gives it: one field per
 * view with an id, named from the id.
 */
public final class FragmentAgreeTermsBinding {
    private final LinearLayout rootView;

    public final Button termsAgree;

    public final Button termsDecline;

    public final TextView termsSummary;

    private FragmentAgreeTermsBinding(LinearLayout rootView, Button termsAgree, Button termsDecline,
            TextView termsSummary) {
        this.rootView = rootView;
        this.termsAgree = termsAgree;
        this.termsDecline = termsDecline;
        this.termsSummary = termsSummary;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentAgreeTermsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot set to false, inflate returns the layout root rather than the parent,
        // and that root is what bind needs.
        View root = inflater.inflate(R.layout.fragment_agree_terms, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAgreeTermsBinding bind(View rootView) {
        int id;
        // Each lookup stores its id first, so breaking out of this labelled block leaves id naming
        // the view that was not found.
        missingId: {
            id = R.id.terms_agree;
            Button termsAgree = rootView.findViewById(id);
            if (termsAgree == null) {
                break missingId;
            }

            id = R.id.terms_decline;
            Button termsDecline = rootView.findViewById(id);
            if (termsDecline == null) {
                break missingId;
            }

            id = R.id.terms_summary;
            TextView termsSummary = rootView.findViewById(id);
            if (termsSummary == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other root throws
            // ClassCastException.
            return new FragmentAgreeTermsBinding((LinearLayout) rootView, termsAgree, termsDecline,
                    termsSummary);
        }
        // The message carries the full resource name of the first missing view, in package:id/name
        // form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
