/*
 * Feeds a swipeable expandable list of quote groups. Each name in groups keys a list of
 * Quotation_main_lv rows in childrenByGroup, while the group named "仓单/库存" takes its rows from
 * wareList. getChildrenCount, getChildType and getChild agree on one row layout per group: an
 * optional ad at child 0 (from ads, keyed by group position), then the data rows, then one extra
 * bottom row when permission.isReady(). getChildView dispatches on that type to getWareView,
 * getBottomView, getAdView or the inline quote binding. permission must be set through
 * setPermission before the list asks for counts or types, because both methods call it directly.
 */
package app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.model.AdList;
import com.lanlenix.model.Quotation_main.Quotation_main_lv;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.quotation.activity.ZixuanEditActivity;
import com.lanlenix.quotation.fragment.QuotationFragment;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.NumUtils;

import java.util.List;
import java.util.Map;

import androidx.collection.ArrayMap;
import com.lanlenix.view.SwipeExpendListView.SwipeExpandableAdapter;
import market.signal.ChangeFormatter;
import market.signal.MetalNames;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

public class GroupedQuotationAdapter extends SwipeExpandableAdapter<Quotation_main_lv> {

    public Context context;

    /**
     * Holds the quote most recently bound by getChildView and is overwritten on every quote-row
     * bind.
     */
    public Quotation_main_lv currentQuote;

    public List<String> groups;
    public Map<String, List<Quotation_main_lv>> childrenByGroup;
    /**
     * Rows for the "仓单/库存" group; null counts as zero rows.
     */
    public List<Spot.WareData> wareList;


    /**
     * 按group位置存放的广告项
     */
    public Map<Integer, AdList.Ad> ads;
    public int selectedPosition = -1;
    /**
     * 1 shows the absolute change and any other value shows the rate; see getChangeText.
     */
    public int changeMode = 1;
    /**
     * Part of the preference key under which closeAd records when a group's ad was closed.
     */
    public String adCloseKey;
    /**
     * Controls whether rows with itemId 66 flagged isVip show prices or the "会员专享" text.
     */
    public boolean vip = false;
    public QuotationFragment.ReadyCheck permission;

    public GroupedQuotationAdapter(Context context, List<String> groups,
                                   ArrayMap<String, List<Quotation_main_lv>> childrenByGroup) {
        super();
        this.context = context;
        this.groups = groups;
        this.childrenByGroup = childrenByGroup;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The type picks the source: type 1 indexes wareList directly and type 3 returns the
        // group's ad. In a quote group the bottom row (type 2) falls through, and its index lies
        // past the quote list, so the bounds check returns null.
        int type = getChildType(groupPosition, childPosition);
        if (type == 1) {
            return wareList.get(childPosition);
        } else if (type == 3) {
            if (ads == null) {
                return null;
            }
            return ads.get(groupPosition);
        }
        // Skips past the ad row; with an ad, child 1 maps to quote index 0.
        if (hasAdAt(groupPosition)) {
            childPosition--;
        }
        // Out-of-range or missing data yields null rather than an exception, and getChildView
        // treats null as nothing to bind.
        if (childrenByGroup == null || groups == null || groupPosition >= groups.size() ||
                groupPosition < 0
                || childPosition < 0 || childrenByGroup.get(groups.get(groupPosition)) == null ||
                childrenByGroup.get(groups.get(groupPosition)).size() <= childPosition) {
            return null;
        }
        return childrenByGroup.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    public class ChildHolder {
        public TextView productName, renewTime, price, average, unit, change, declaration;
        public LinearLayout itemLayout;
    }

    public class WareHolder {
        public View title;
        public TextView typeName, quantity, change, time;
    }

    @Override
    public List<Quotation_main_lv> getItemsForGroup(int groupPosition) {
        if (groupPosition >= groups.size() || groupPosition < 0)
            return null;
        return childrenByGroup.get(groups.get(groupPosition));
    }

    @Override
    public void onItemMoved(int originGroup, int originChild) {
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (childrenByGroup == null || groups == null || groups.size() <= groupPosition
                || groupPosition < 0 || getGroupCount() == 0) {
            return 0;
        }
        // Example: a quote group with 4 quotes and an ad counts 5, plus 1 for the bottom row when
        // permission is ready, giving 6. A ware group counts wareList.size() plus the same extra
        // row.
        int size = 0;
        String currentGroup = groups.get(groupPosition);
        if ("仓单/库存".equals(currentGroup)) {
            size = wareList != null ? wareList.size() : 0;
        } else {
            if (childrenByGroup.get(currentGroup) != null) {
                size = childrenByGroup.get(currentGroup).size();
            }
            if (hasAdAt(groupPosition)) {
                size++;
            }
        }
        //占位
        if (size > 0 && permission.isReady()) {
            size++;
        }
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groups == null || groupPosition < 0 || groupPosition >= groups.size()) {
            return null;
        }
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (groups == null) {
            return 0;
        }
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.quotation_group_mylistitem, null);
            holder = new GroupHolder();
            holder.groupName = convertView.findViewById(R.id.group);
            holder.arrow = convertView.findViewById(R.id.icon_right);
            holder.wrap = convertView.findViewById(R.id.group_wrap);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // The arrow image follows the expansion state, so recycled headers always get the right
        // image.
        if (isExpanded) {
            holder.arrow.setImageResource(R.drawable.ic_me_nextlist_bottom);
        } else {
            holder.arrow.setImageResource(R.drawable.ic_me_nextlist_right);
        }
        //判断isExpanded就可以控制是按下还是关闭，同时更换图片
        if (groupPosition < groups.size()) {
            holder.groupName.setText(groups.get(groupPosition));
        } else {
            holder.groupName.setText("");
        }
        // A group named "top", or a position past the end of groups, shows neither title nor
        // arrow.
        if (groupPosition >= groups.size() || groups.get(groupPosition).equals("top")) {
            holder.groupName.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.GONE);
        } else {
            holder.groupName.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class GroupHolder {
        public TextView groupName;
        public ImageView arrow;
        public LinearLayout wrap;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Keys are group positions, so ads stay attached to positions rather than to group names if
     * groups changes.
     */
    public final boolean hasAdAt(int position) {
        return ads != null && ads.containsKey(position);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Setting the map to null makes hasAdAt false for every group; no refresh happens here.
     */
    public void clearAds() {
        ads = null;
    }

    public static class AdHolder {
        public View root;
        public ImageView image, close;
    }

    @Override
    public int getChildTypeCount() {
        return 4;
    }

    /**
     * Order matters. The last row is the bottom row when permission is ready. Otherwise every row
     * of the "仓单/库存" group is type 1, child 0 is an ad when the group has one, and the rest
     * are quotes.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Example: a quote group with an ad and 3 quotes, permission ready, counts 5. Child 4 is
        // type 2, child 0 is type 3 and children 1 to 3 are type 0.
        if (permission.isReady() &&
                childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        } else if ("仓单/库存".equals(getGroup(groupPosition))) {
            return 1;
        } else if (hasAdAt(groupPosition) && childPosition == 0) {
            return 3;
        }
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        int type = getChildType(groupPosition, childPosition);
        if (type == 1) {
            return getWareView(groupPosition, childPosition, isLastChild, convertView, parent);
        } else if (type == 2) {
            return getBottomView(groupPosition, childPosition, isLastChild, convertView, parent);
        } else if (type == 3) {
            return getAdView(groupPosition, childPosition, isLastChild, convertView, parent);
        }
        ChildHolder holder = null;
        // A recycled view without a holder tag is inflated again rather than cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.quotation_item, null);
            holder = new ChildHolder();
            holder.itemLayout = convertView.findViewById(R.id.item);
            holder.productName = convertView.findViewById(R.id.p1);
            holder.renewTime = convertView.findViewById(R.id.p2);
            holder.price = convertView.findViewById(R.id.price);
            holder.average = convertView.findViewById(R.id.average);
            holder.unit = convertView.findViewById(R.id.sp1);
            holder.change = convertView.findViewById(R.id.change);
            holder.declaration = convertView.findViewById(R.id.ad);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // When getChild finds nothing, the view is returned with whatever it showed before.
        currentQuote = (Quotation_main_lv) getChild(groupPosition, childPosition);
        if (currentQuote == null) {
            return convertView;
        }
        if (currentQuote != null) {
            holder.productName.setText(
                    new StringBuilder().append(currentQuote.ProductName).append(" ").append(currentQuote.ProductSpec).toString());
            // With no RenewTime, the date is shown without its first five characters.
            if (currentQuote.RenewTime.equals("") && currentQuote.RenewDate != null &&
                    currentQuote.RenewDate.length() > 4) {
                holder.renewTime.setText(
                        currentQuote.RenewDate.substring(5));
            } else if (currentQuote.RenewTime.length() > 3) {
                // Drops the last three characters, so "12:34:56" becomes "12:34"; a result of
                // "00:00" is blanked so that only the date is shown.
                String time =
                        currentQuote.RenewTime.substring(0, currentQuote.RenewTime.length() - 3);
                if ("00:00".equals(time.trim())) {
                    time = "";
                }
                holder.renewTime.setText(
                        currentQuote.RenewDate.substring(5) + " " + time);
                // Rows with itemId 10 always show the fixed time " 10:15" after the date.
                if (currentQuote.itemId == 10) {
                    holder.renewTime.setText(
                            currentQuote.RenewDate.substring(5) + " 10:15");
                }
            } else {
                holder.renewTime.setText("");
            }
            // The sign of VchangeValue picks the color, and rows not flagged isOneDay are forced
            // back to the neutral value also used for zero change.
            int color = -6841435;
            if (currentQuote.VchangeValue > 0) {
                color = -1489578;
            } else if (currentQuote.VchangeValue == 0) {
                color = -6841435;
            } else {
                color = -12471976;
            }
            if (!currentQuote.isOneDay) {
                color = -6841435;
            }
            // Colors are reset first because a recycled view keeps the colors of its previous row;
            // only the normal priced branch below applies the sign color.
            holder.price.setTextColor(-6841435);
            holder.average.setTextColor(-6841435);
            holder.change.setTextColor(-6841435);
            holder.change.setTag(childPosition);
            holder.change.setText(getChangeText(currentQuote));
            // dataType 2 rows use ChangeFormatter and keep neutral colors. priceType 17 shows the
            // midpoint, so Low 100 and Highs 110 show 105; other price types show the range
            // "100-110".
            if (currentQuote.dataType == 2) {
                holder.average.setText(ChangeFormatter.formatChangeFloat(currentQuote.Average));
                if (currentQuote.priceType == 17) {
                    holder.price.setText(ChangeFormatter.formatChangeFloat((currentQuote.Highs + currentQuote.Low) / 2));
                } else {
                    holder.price.setText(
                            ChangeFormatter.formatChangeFloat(currentQuote.Low) + "-" +
                                    ChangeFormatter.formatChangeFloat(currentQuote.Highs));
                }
                holder.unit.setText("");

            } else if (!currentQuote.isOneDay) {
                holder.average.setText("--");
                holder.price.setText("--");
                holder.unit.setText("");
                holder.change.setText("--");

            } else if (currentQuote.itemId == 66 && currentQuote.isVip && !vip) {
                holder.price.setText("会员专享");
                holder.average.setText("--");
                holder.unit.setText("");
                holder.change.setText("--");
            } else {
                // The normal branch shows the preformatted Show strings, except that the priceType
                // 17 midpoint is formatted with NumUtils.formatPrice.
                holder.average.setText(currentQuote.AverageShow);
                if (currentQuote.priceType == 17) {
                    holder.price.setText(NumUtils.formatPrice((currentQuote.Highs + currentQuote.Low) / 2));
                } else {
                    holder.price.setText(
                            currentQuote.LowShow + "-" + currentQuote.HighsShow);
                }
                // PriceState 1 and 2 replace the values with the text "缺货" or "休盘" and keep the
                // neutral colors.
                if (currentQuote.PriceState == 1) {
                    holder.price.setText("缺货");
                    holder.average.setText("--");
                    holder.unit.setText("");
                    holder.change.setText("--");
                } else if (currentQuote.PriceState == 2) {
                    holder.price.setText("休盘");
                    holder.average.setText("--");
                    holder.unit.setText("");
                    holder.change.setText("--");
                } else {
                    holder.price.setTextColor(color);
                    holder.average.setTextColor(color);
                    holder.change.setTextColor(color);
                }
                holder.unit.setText(currentQuote.Unit);
            }

            // The declaration is shown only on the first child of itemId 24 when it is non-empty.
            // Otherwise it is hidden, so a recycled view does not keep an old declaration.
            if (!currentQuote.PriceDeclaration.equals("")
                    && childPosition == 0
                    && currentQuote.itemId == 24) {
                holder.declaration.setVisibility(View.VISIBLE);
                holder.declaration.setText(currentQuote.PriceDeclaration);
            } else {
                if (holder.declaration.getVisibility() == View.VISIBLE) {
                    holder.declaration.setVisibility(View.GONE);
                }
            }

        }


        return convertView;
    }

    public final View getAdView(final int groupPosition, int childPosition, boolean isLastChild,
                                View convertView, ViewGroup parent) {
        AdHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.quotation_ad_item, parent, false);
            holder = new AdHolder();
            holder.root = convertView;
            holder.image = convertView.findViewById(R.id.ad);
            holder.close = convertView.findViewById(R.id.close);
            convertView.setTag(holder);
            // The row height is the screen width divided by 12.8, so a 1080 px wide screen gives
            // 84 px, the cast dropping the fraction of 84.375.
            ViewGroup.LayoutParams params = holder.root.getLayoutParams();
            params.height = (int) (context.getResources().getDisplayMetrics().widthPixels / 12.8);
            holder.root.setLayoutParams(params);
        } else {
            holder = (AdHolder) convertView.getTag();
        }
        AdList.Ad ad = (AdList.Ad) getChild(groupPosition, childPosition);
        if (ad != null) {
            ImageLoader.loadContextImageUrl(context, holder.image, ad.pic_url);
            // The listener is set again on every bind so that it closes the ad of the group
            // currently bound.
            holder.close.setOnClickListener(view -> {
                closeAd(groupPosition, view);
            });
        }
        return convertView;
    }

    public final String getChangeText(Quotation_main_lv quote) {
        if (quote == null) {
            return "--";
        }
        // A nonzero change uses the Show string when present, or formats the raw value. The rate
        // is multiplied by 100, so 0.0125 becomes formatChange(1.25) followed by "%". A zero
        // change returns "0" or "0%" and ignores the Show strings.
        if (quote.VchangeValue != 0) {
            if (changeMode == 1) {
                return quote.VchangeValueShow != null ? quote.VchangeValueShow :
                        NumUtils.formatChange(quote.VchangeValue);
            } else {
                return quote.VchangeRateShow != null ? quote.VchangeRateShow : NumUtils.formatChange(quote.VchangeRate * 100) + "%";
            }
        }
        return changeMode == 1 ? "0" : "0%";
    }

    public final View getWareView(int groupPosition, int childPosition, boolean isLastChild,
                                  View convertView, ViewGroup parent) {
        WareHolder holder = null;
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(context).inflate(R.layout.quotation_spot_ware_item, parent, false);
            holder = new WareHolder();
            holder.title = convertView.findViewById(R.id.title);
            holder.typeName = convertView.findViewById(R.id.p1);
            holder.quantity = convertView.findViewById(R.id.storage);
            holder.change = convertView.findViewById(R.id.price);
            holder.time = convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (WareHolder) convertView.getTag();
        }
        Spot.WareData data = (Spot.WareData) getChild(groupPosition, childPosition);
        // The section title is shown only above the first ware row.
        holder.title.setVisibility(childPosition == 0 ? View.VISIBLE : View.GONE);
        holder.typeName.setText(data.getTypeName());
        holder.quantity.setText(String.valueOf(data.getQuantity()));
        holder.change.setText(String.valueOf(data.getChange()));
        holder.change.setTextColor(MetalNames.intSignColor(data.getChange()));
        String time = data.getRenewDate();
        // Values of 5 or more characters keep only their last 5; shorter values pass through
        // unchanged.
        if (StringUtils.isNotEmpty(time)) {
            if (time.length() >= 5) {
                time = time.substring(time.length() - 5);
            }
        }
        holder.time.setText(time);
        return convertView;
    }

    public final View getBottomView(int groupPosition, int childPosition, boolean isLastChild,
                                    View convertView, ViewGroup parent) {
        // The listener is attached only at inflation, and "spot" is passed as it stands.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zixuan_edit_more_item, parent, false);
            convertView.findViewById(R.id.action).setOnClickListener(v -> {
                openZixuanEdit(v);
            });
        }
        return convertView;
    }

    private void openZixuanEdit(View v) {
        ZixuanEditActivity.start(context, "spot");
    }

    private void closeAd(int groupPosition, View v) {
        // The close time is stored under the key prefix followed by adCloseKey and the group
        // position. Removing the ad then makes hasAdAt false, so after the refresh the group's
        // count drops by one and its first quote moves to child 0.
        SpUtils.saveLong(SpUtils.spotListAdCloseKeyPrefix + adCloseKey + groupPosition, System.currentTimeMillis());
        ads.remove(groupPosition);
        notifyDataSetChanged();
    }

    public void setVip(boolean vip) {
        this.vip = vip;
        // Unlike setWareList, setChangeMode and setPermission, this setter refreshes the list at
        // once.
        notifyDataSetChanged();
    }

    public void setWareList(List<Spot.WareData> wareList) {
        this.wareList = wareList;
    }


    public void setChangeMode(int changeMode) {
        this.changeMode = changeMode;
    }

    public void setPermission(QuotationFragment.ReadyCheck permission) {
        this.permission = permission;
    }
}
