/*
 * Drives swipe-away of the top card in a stacked card list through ItemTouchHelper. Dragging is
 * off and swipes are allowed in four directions, narrowed when the card's tag scroll view can
 * still scroll vertically. A finished swipe removes the entry from the items list, refreshes the
 * whole adapter and tells the swipe listener. While a swipe is drawn, the cards beneath grow and
 * rise toward the next level according to swipe progress, using StackConfig values that init must
 * set first. dismissTopCard moves the top card off to the left and then takes the same removal
 * path.
 */
package swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.business.activity.BusinessCardPotential2Activity;

import java.util.List;

/**
 * 卡片堆叠的滑动回调
 */
public class CardStackCallback extends ItemTouchHelper.SimpleCallback {

    /**
     * onSwiped removes entries from this list in place, so it must be a mutable list.
     */
    public List items;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    public CardStackCallback.SwipeListener swipeListener;


    public CardStackCallback(RecyclerView recyclerView, RecyclerView.Adapter adapter, List items) {
        // A drag direction of 0 disables reordering; only swipes are handled.
        this(0,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                        | ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                recyclerView, adapter, items);
    }

    public CardStackCallback(int dragDirs, int swipeDirs, RecyclerView recyclerView, RecyclerView.Adapter adapter, List items) {
        super(dragDirs, swipeDirs);
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Every holder must be BusinessCardPotential2Activity.CardViewHolder; any other type
        // throws ClassCastException here.
        BusinessCardPotential2Activity.CardViewHolder holder = (BusinessCardPotential2Activity.CardViewHolder) viewHolder;

        //竖着移动的时候不要锁定整个卡作为touch区域
        if (holder.tagScrollView.canScrollVertically(1)) {
            setDefaultSwipeDirs(ItemTouchHelper.DOWN | ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT);
        } else if (holder.tagScrollView.canScrollVertically(-1)) {
            setDefaultSwipeDirs(ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT);
        } else {
            setDefaultSwipeDirs(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT);
        }
        // setDefaultSwipeDirs changes the callback's stored directions, which the superclass reads
        // here to build the flags for this holder.
        return super.getMovementFlags(recyclerView, viewHolder);
    }

    /**
     * 滑动阈值：RecyclerView宽度的一半
     */
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // A fraction of the item size. onChildDraw multiplies it by the list width, so a 1080 px
        // wide list gives 540, and the cards below finish moving once the top card has travelled 540 px.
        return 0.5F;
    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The layout position gives the list index, and notifyDataSetChanged rebinds everything
        // instead of animating one removal.
        final Object card = items.remove(viewHolder.getLayoutPosition());
        adapter.notifyDataSetChanged();
        if (swipeListener != null) {
            swipeListener.onCardSwiped(card);
        }
    }


    /**
     * 根据滑动进度缩放并平移顶部以下的卡片
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dx, float dy, int actionState, boolean isCurrentlyActive) {
        // The superclass translates the top card by dx and dy; the loop below only adjusts the
        // cards under it.
        super.onChildDraw(c, recyclerView, viewHolder, dx, dy, actionState, isCurrentlyActive);
        double swipeValue = Math.sqrt(dx * dx + dy * dy);//获取滑动值
        //获取从0到1的滑动进度条
        double fraction = swipeValue / (recyclerView.getWidth() * getSwipeThreshold(viewHolder));


        // A swipe of 300 by 400 px is 500 px long, about 0.93 of a 540 px threshold; anything past
        // the threshold is held at 1.
        if (fraction > 1) {
            fraction = 1;
        }
        int childCount = recyclerView.getChildCount();//获取可见item数量
        for (int position = 0; position < childCount; position++) {
            View view = recyclerView.getChildAt(position);
            // The last child is drawn on top and gets level 0, so with four children position 0 is
            // level 3, the card furthest back.
            int level = childCount - position - 1;
            //不处理top view
            if (level > 0) {
                // With a 0.05 step, a level 1 card scales from 0.95 at rest to 0.975 halfway to
                // 1.0 at the threshold, the size of the level above.
                view.setScaleX((float) (1.0f - StackConfig.scaleStep * level + StackConfig.scaleStep * (fraction)));

                // With visibleCount 4, only levels 1 and 2 slide up; level 3 keeps its position.
                if (level < StackConfig.visibleCount - 1) {
                    //第一张移动getSwipeThreshold距离的时候,第二张移动来第一个item的position
                    view.setTranslationY((float) (StackConfig.offsetY * level - (StackConfig.offsetY * (fraction))));
                }
            }
        }

    }


    public interface SwipeListener {
        void onCardSwiped(Object object);
    }

    public void setSwipeListener(CardStackCallback.SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /**
     * Replaces the list reference used by onSwiped.
     */
    public void setItems(List<? extends Object> infoList) {
        this.items = infoList;
    }


    public void dismissTopCard(final RecyclerView parent, final long duration) {
        if (parent == null) {
            return;
        }
        if (parent.getChildCount() == 0) {
            return;
        }

        // The top card is the one at the last adapter position, matching the ordering onChildDraw
        // uses.
        final RecyclerView.ViewHolder viewHolder = parent.findViewHolderForAdapterPosition(items.size() - 1);
        if (viewHolder == null) {
            return;
        }
        final View itemView = viewHolder.itemView;
        int measuredWidth = itemView.getMeasuredWidth();
        // Any running animation is cancelled first so its end listener cannot run on top of this
        // one.
        itemView.animate().cancel();
        itemView.animate()
                .x(-measuredWidth)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        itemView.setOnTouchListener(null);
                        // The view is detached right away, then onSwiped with direction 0 removes
                        // the item, refreshes the adapter and notifies the listener as a real
                        // swipe would.
                        parent.removeView(itemView);
                        onSwiped(viewHolder,0);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }
                });
    }
}
