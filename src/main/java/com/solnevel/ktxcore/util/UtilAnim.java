/*
 * Opens or closes a DiscreteScrollView through ExpandAndCollapseViewUtil, chosen by a string flag.
 */
package com.solnevel.ktxcore.util;

import com.zenrenex.widgets.discretescrollview.DiscreteScrollView;

public class UtilAnim {

    private static final int DURATION = 300;

    /**
     * "expand" opens the view; any other value closes it.
     */
    public void expandOrCollapse(DiscreteScrollView view, String expandOrCollapse) {
        // Case-sensitive match, so "Expand" collapses the view; both branches use DURATION.
        if (expandOrCollapse.equals("expand")) {
            ExpandAndCollapseViewUtil.expand(view, DURATION);
        } else {
            ExpandAndCollapseViewUtil.collapse(view, DURATION);
        }
    }
}
