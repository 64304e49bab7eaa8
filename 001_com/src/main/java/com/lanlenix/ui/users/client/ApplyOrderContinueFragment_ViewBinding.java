/*
 * Connects ApplyOrderFragment's layout to ApplyOrderContinueFragment. The constructor fills the
 * spinner and map button fields and sends clicks on the map button, the map image and the confirm
 * button to mapClicked and confirmClick. unbind reverses each step, clearing the fields and
 * listeners before calling the base class.
 */
package com.lanlenix.ui.users.client;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import android.view.View;
import android.widget.Spinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.BackHeaderFragment_ViewBinding;

public class ApplyOrderContinueFragment_ViewBinding extends BackHeaderFragment_ViewBinding {
    private ApplyOrderContinueFragment target;

    /**
     * These keep the clicked views so unbind can detach their listeners after the target fields
     * are cleared.
     */
    private View view2131296657;
    private View view2131296658;
    private View view2131296361;

    @UiThread
    public ApplyOrderContinueFragment_ViewBinding(final ApplyOrderContinueFragment target, View source) {
        super(target, source);

        this.target = target;

        target.spnLanguage = Utils.findRequiredViewAsType(source, R.id.time_delivery_spinner, "field 'spnLanguage'", Spinner.class);
        View view;
        // The map button is both a bound field and a click source, so it is looked up once and
        // then cast.
        view = Utils.findRequiredView(source, R.id.select_map_button, "field 'btnSelectMap' and method 'mapClicked'");
        target.btnSelectMap = Utils.castView(view, R.id.select_map_button, "field 'btnSelectMap'", AppCompatButton.class);
        view2131296657 = view;
        // The debouncing listener drops rapid repeat taps, so a double tap does not open the map
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mapClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_order_button, "method 'confirmClick'");
        view2131296361 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirmClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.select_map_image_view, "method 'mapClicked'");
        view2131296658 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mapClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ApplyOrderContinueFragment target = this.target;
        // A null target marks bindings that are already cleared, so a second unbind throws instead
        // of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spnLanguage = null;
        target.btnSelectMap = null;

        view2131296657.setOnClickListener(null);
        view2131296657 = null;
        view2131296361.setOnClickListener(null);
        view2131296361 = null;
        view2131296658.setOnClickListener(null);
        view2131296658 = null;

        // The base class unbinds last, after this class has released its own fields.
        super.unbind();
    }
}
