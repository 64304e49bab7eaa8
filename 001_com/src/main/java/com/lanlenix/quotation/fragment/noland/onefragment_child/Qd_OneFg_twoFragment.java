/*
 * Empty fragment with no views or behavior beyond what Fragment provides.
 */
package com.lanlenix.quotation.fragment.noland.onefragment_child;

import androidx.fragment.app.Fragment;

public class Qd_OneFg_twoFragment extends Fragment {
}
