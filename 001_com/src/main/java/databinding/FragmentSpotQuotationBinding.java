package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.view.other.RefreshLayoutForQuotation;

/**
 * Views of layout fragment_spot_quotation: the spot price list with its pull-to-refresh, the
 * header's sort label and extra column, and the product's price strip.
 */
public final class FragmentSpotQuotationBinding {
    public final View root;
    public final RefreshLayoutForQuotation refreshLayout;
    public final ListView listView;
    public final View extraColumn, spotPriceLayout;
    public final TextView extraColumnTitle, sortLabel, productName, averagePrice, priceRange, priceDate;

    private FragmentSpotQuotationBinding(View v) {
        root = v;
        refreshLayout = v.findViewById(R.id.refresh_layout);
        listView = v.findViewById(R.id.list_view);
        extraColumn = v.findViewById(R.id.extra_column);
        extraColumnTitle = v.findViewById(R.id.extra_column_title);
        sortLabel = v.findViewById(R.id.sort_label);
        spotPriceLayout = v.findViewById(R.id.spot_price_layout);
        productName = v.findViewById(R.id.product_name);
        averagePrice = v.findViewById(R.id.average_price);
        priceRange = v.findViewById(R.id.price_range);
        priceDate = v.findViewById(R.id.price_date);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentSpotQuotationBinding inflate(LayoutInflater inflater) {
        return new FragmentSpotQuotationBinding(inflater.inflate(R.layout.fragment_spot_quotation, null, false));
    }
}
