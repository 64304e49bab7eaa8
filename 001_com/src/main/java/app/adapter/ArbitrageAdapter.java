/*
 * Binds Quotation_HLB_YKData rows into a list, with an optional extra row at the end that opens
 * ZixuanEditActivity. getCount adds one slot for that row when showMore is set and data exists,
 * and getItemViewType marks the slot as type 1, so getView sends it to getMoreView instead of
 * reading dataList. priceMode and changeMode choose which price and change fields a row shows.
 * selectedPosition drives a brief indicator that a delayed Runnable on handler hides again. The
 * setters only store values, so callers must refresh the list to redraw.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.model.Quotation_main.Quotation_HLB_YKData;
import com.lanlenix.quotation.activity.ZixuanEditActivity;
import com.lanlenix.utils.NumUtils;

import java.util.ArrayList;

import base.ContextListAdapter;
import market.signal.MetalNames;

public class ArbitrageAdapter extends ContextListAdapter<Quotation_HLB_YKData> {

    public Context context;
    public ArrayList<Quotation_HLB_YKData> dataList;
    /**
     * Created with the no-argument constructor, so it is bound to the constructing thread's looper
     * and the delayed indicator resets run there.
     */
    public Handler handler = new Handler();
    //1: 涨跌, 其他: 涨跌幅
    public int changeMode = 1;
    /**
     * 1 shows priceHLB in the first price column; any other value shows priceCHB.
     */
    public int priceMode = 1;
    /**
     * -1 matches no row, so no indicator is driven until a position is set.
     */
    public int selectedPosition = -1;
    public boolean showMore;

    public ArbitrageAdapter(ArrayList<Quotation_HLB_YKData> dataList, Context context) {
        super(dataList, context);
        this.dataList = dataList;
        this.context = context;
    }

    public class ArbitrageHolder {
        public TextView typeName, priceHlb, priceYk, zhangdie;
        public View indicator;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setPriceMode(int priceMode) {
        this.priceMode = priceMode;
    }

    public void setChangeMode(int changeMode) {
        this.changeMode = changeMode;
    }

    @Override
    public int getCount() {
        // Example: 5 items with showMore gives 6 rows, the sixth being the more row; with no items
        // the count stays 0, so an empty list gets no more row.
        int size = dataList.size();
        if (showMore) {
            if (size > 0) {
                size++;
            } else {
                size = 0;
            }
        }
        return size;
    }

    @Override
    public int getViewTypeCount() {
        // Separate view types make the list recycle quote rows and the more row apart, so getView
        // never gets a convertView of the other layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the extra slot from getCount is type 1; with a count of 6, position 5 is the more
        // row.
        if (showMore && position == getCount() - 1) {
            return 1;
        }
        return 0;
    }

    /**
     * 是否显示更多item
     */
    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The more row has no entry in dataList, so it must be diverted before
        // dataList.get(position).
        if (getItemViewType(position) == 1) {
            return getMoreView(position, convertView, parent);
        }
        ArbitrageHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.cjufutures_hlb_yk_item, null);
            holder = new ArbitrageHolder();
            holder.typeName = convertView.findViewById(R.id.qihuoname);
            holder.priceHlb = convertView.findViewById(R.id.price1);
            holder.priceYk = convertView.findViewById(R.id.price2);
            holder.zhangdie = convertView.findViewById(R.id.zhangdie);
            holder.indicator = convertView.findViewById(R.id.blink);
            convertView.setTag(holder);
        } else {
            holder = (ArbitrageHolder) convertView.getTag();
        }
        Quotation_HLB_YKData data = dataList.get(position);
        holder.typeName.setText(data.typeName);
        // d stays 0 when showFlag is false, so the indicator logic below then changes visibility
        // only when preClosePriceYK is 0.
        double d = 0;
        if (data.showFlag) {
            if (priceMode == 1) {
                holder.priceHlb.setText(NumUtils.formatRatio(data.priceHLB));
            } else {
                holder.priceHlb.setText(NumUtils.formatRatio(data.priceCHB));
            }
            holder.priceYk.setText(NumUtils.formatDecimal(data.priceYK));

            if (changeMode == 1) {
                // The "+" prefix is added only for positive values; zero and negative values get
                // no added prefix.
                holder.zhangdie.setText((data.zhangdie > 0 ? "+" : "") + NumUtils.formatDecimal(data
                        .zhangdie));
            } else {
                // The prefix is still decided by zhangdie while the number shown is zhangdiefu.
                holder.zhangdie.setText((data.zhangdie > 0 ? "+" : "") + NumUtils.formatDecimal(data
                        .zhangdiefu) + "%");
            }
            // The change against the previous close is used only by the indicator logic below.
            d = data.priceYK - data.preClosePriceYK;
            // The sign color uses the sign of zhangdie, so 0.6 passes 1 and -0.4 passes -1.
            int color = MetalNames.intSignColor(((int) Math.signum(data.zhangdie)));
            holder.priceYk.setTextColor(color);
            holder.zhangdie.setTextColor(color);
        } else {
            holder.priceHlb.setText("--");
            holder.priceYk.setText("--");
            holder.zhangdie.setText("--");
            holder.priceHlb.setTextColor(-6841435);
            holder.priceYk.setTextColor(-6841435);
            holder.zhangdie.setTextColor(-6841435);
        }
        if (position == selectedPosition) {
            // A zero previous close hides the indicator; a nonzero d shows it; when d is exactly 0
            // the current visibility is kept.
            if (data.preClosePriceYK == 0) {
                holder.indicator.setVisibility(View.INVISIBLE);
            } else if (d > 0) {
                holder.indicator.setVisibility(View.VISIBLE);
            } else if (d < 0) {
                holder.indicator.setVisibility(View.VISIBLE);
            }
            final ArbitrageHolder holderRef = holder;
            // The indicator tag counts pending hides. Two quick binds set it to 0 and then to 1.
            // The first Runnable sees 1 and lowers it to 0. The second sees 0, hides the indicator
            // and clears the tag, so the indicator disappears 200 ms after the last bind.
            if (holder.indicator.getTag() != null) {
                int count = (int) holder.indicator.getTag();
                holder.indicator.setTag(count + 1);
            } else {
                holder.indicator.setTag(0);
            }
            // holderRef is an effectively final copy because holder is reassigned above and an
            // anonymous class cannot capture it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (holderRef.indicator.getTag() == null) {
                        holderRef.indicator.setVisibility(View.INVISIBLE);
                    } else {
                        int currentCount = (int) holderRef.indicator.getTag();
                        if (currentCount < 1) {
                            holderRef.indicator.setVisibility(View.INVISIBLE);
                            holderRef.indicator.setTag(null);
                        } else {
                            holderRef.indicator.setTag(currentCount - 1);
                        }
                    }
                }
            }, 200L);
        }
        return convertView;
    }

    /**
     * 获取更多item
     */
    public final View getMoreView(int position, View convertView, ViewGroup parent) {
        // The click listener is attached only at inflation; recycled more rows keep it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zixuan_edit_more_item, parent, false);
            convertView.findViewById(R.id.action).setOnClickListener(v -> {
                onMoreClick(v);
            });
        }
        return convertView;
    }

    private void onMoreClick(View v) {
        // The "arbitage" literal is passed as it stands.
        ZixuanEditActivity.start(context, "arbitage");
    }
}
