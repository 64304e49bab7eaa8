// Stand-in for record-view (com.devlomi.record_view, not served).
package com.devlomi.record_view;

public interface OnBasketAnimationEnd {
    void onAnimationEnd();
}
