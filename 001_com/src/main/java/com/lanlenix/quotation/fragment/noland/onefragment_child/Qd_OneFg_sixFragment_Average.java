package com.lanlenix.quotation.fragment.noland.onefragment_child;

import android.support.v4.app.Fragment;

/**
 * Empty fragment with no behavior beyond the support Fragment.
 */
public class Qd_OneFg_sixFragment_Average extends Fragment {
}
