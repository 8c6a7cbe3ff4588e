/*
 * Records which adapter positions have an open swipe layout, either one position (Single) or a set
 * (Multiple). Public open and close calls change that record and then ask the adapter to rebind.
 * The inner SwipeMemory listener updates the record as the user swipes. OnLayoutListener reapplies
 * the record whenever a layout is laid out, so recycled rows show the right state. ValueBox
 * bundles both listeners for storage in a view tag, and mShownLayouts lets closeAllItems and
 * closeAllExcept reach the layouts directly.
 */
package com.daimajia.swipe.implments;

import android.widget.BaseAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * In Single mode mOpenPosition holds the one open position (-1 for none); in Multiple mode
 * mOpenPositions holds the set. mShownLayouts holds every SwipeLayout bound so far.
 */
public abstract class SwipeItemMangerImpl implements SwipeItemMangerInterface {
  /**
   * Single is the starting mode; setMode clears all recorded state when it changes the mode.
   */
  private Attributes.Mode mode = Attributes.Mode.Single;
  protected int mOpenPosition = -1;
  protected Set<Integer> mOpenPositions = new HashSet<Integer>();
  protected Set<SwipeLayout> mShownLayouts = new HashSet<SwipeLayout>();

  /**
   * When non-null, adapter notifications and layout id lookups go to this adapter ahead of
   * mRecyclerAdapter.
   */
  protected BaseAdapter mBaseAdapter;
  protected RecyclerView.Adapter mRecyclerAdapter;

  /**
   * The adapter must also implement SwipeAdapterInterface, or construction fails.
   */
  public SwipeItemMangerImpl(RecyclerView.Adapter adapter) {
    if (adapter == null) {
      throw new IllegalArgumentException("Adapter can not be null");
    }
    if (!(adapter instanceof SwipeAdapterInterface)) {
      throw new IllegalArgumentException("adapter should implement the SwipeAdapterInterface");
    }
    this.mRecyclerAdapter = adapter;
  }

  public Attributes.Mode getMode() {
    return mode;
  }

  /**
   * Multiple mode returns a copy, so callers can't change mOpenPositions through it; Single mode
   * returns a fixed-size one-element list that holds -1 when nothing is open.
   */
  public List<Integer> getOpenItems() {
    if (mode == Attributes.Mode.Multiple) {
      return new ArrayList<Integer>(mOpenPositions);
    } else {
      return Arrays.asList(mOpenPosition);
    }
  }

  public void openItem(int position) {
    if (mode == Attributes.Mode.Multiple) {
      if (!mOpenPositions.contains(position)) {
        mOpenPositions.add(position);
      }
    } else {
      mOpenPosition = position;
    }
    // A BaseAdapter takes priority; the RecyclerView adapter is notified only when mBaseAdapter is null.
    if (mBaseAdapter != null)
      mBaseAdapter.notifyDataSetChanged();
    else if (mRecyclerAdapter != null)
      mRecyclerAdapter.notifyDataSetChanged();
  }

  /**
   * Resets both position records and the tracked layouts so nothing carries across modes; no
   * adapter notification is sent.
   */
  public void setMode(Attributes.Mode mode) {
    this.mode = mode;
    mOpenPositions.clear();
    mShownLayouts.clear();
    mOpenPosition = -1;
  }

  /**
   * The casts assume the adapter implements SwipeAdapterInterface; -1 means no adapter is set.
   */
  public int getSwipeLayoutId(int position){
    if (mBaseAdapter != null)
      return ((SwipeAdapterInterface)mBaseAdapter).getSwipeLayoutResourceId(position);
    if (mRecyclerAdapter != null)
      return ((SwipeAdapterInterface)mRecyclerAdapter).getSwipeLayoutResourceId(position);
    return -1;
  }

  public boolean isOpen(int position) {
    if (mode == Attributes.Mode.Multiple) {
      return mOpenPositions.contains(position);
    } else {
      return mOpenPosition == position;
    }
  }

  /**
   * In Single mode only a matching position is cleared, so closeItem(5) while 3 is open leaves 3
   * open.
   */
  public void closeItem(int position) {
    if (mode == Attributes.Mode.Multiple) {
      mOpenPositions.remove(position);
    } else {
      if (mOpenPosition == position)
        mOpenPosition = -1;
    }
    if (mBaseAdapter != null)
      mBaseAdapter.notifyDataSetChanged();
    else if (mRecyclerAdapter != null)
      mRecyclerAdapter.notifyDataSetChanged();
  }

  public void removeShownLayouts(SwipeLayout layout) {
    mShownLayouts.remove(layout);
  }

  /**
   * Returns a copy of every tracked layout whether or not it is currently open.
   */
  public List<SwipeLayout> getOpenLayouts() {
    return new ArrayList<SwipeLayout>(mShownLayouts);
  }

  public void closeAllExcept(SwipeLayout layout) {
    // Calls close() on every tracked layout except the one passed in.
    for (SwipeLayout s : mShownLayouts) {
      if (s != layout)
        s.close();
    }
  }

  /**
   * Clears the record and closes each tracked layout directly, without notifying the adapter.
   */
  public void closeAllItems() {
    if (mode == Attributes.Mode.Multiple) {
      mOpenPositions.clear();
    } else {
      mOpenPosition = -1;
    }
    for (SwipeLayout s : mShownLayouts)
      s.close();
  }

  /**
   * Stored as a view tag so that a reused view's existing listeners can be found and repositioned
   * instead of being added again.
   */
  class ValueBox {
    SwipeMemory swipeMemory;
    OnLayoutListener onLayoutListener;
    int position;

    ValueBox(int position, SwipeMemory itemListener, OnLayoutListener layoutListener) {
      this.swipeMemory = itemListener;
      this.onLayoutListener = layoutListener;
    }
  }

  /**
   * Uses the stored position to choose between open(false, false) and close(false, false) on the layout.
   */
  class OnLayoutListener implements SwipeLayout.OnLayout {
    /**
     * Reassigned on rebinding so that a reused layout follows the item it now shows.
     */
    private int position;

    OnLayoutListener(int position) {
      this.position = position;
    }

    public void setPosition(int position) {
      this.position = position;
    }

    /**
     * Runs on every layout pass, so a recycled view snaps to the open state of its current
     * position rather than keeping its previous one.
     */
    @Override
    public void onLayout(SwipeLayout target) {
      if (isOpen(position)) {
        target.open(false, false);
      } else {
        target.close( false,false);
      }
    }
  }

  /**
   * Keeps the position record in step with swipes the user makes, as opposed to openItem and
   * closeItem calls from code.
   */
  class SwipeMemory extends SimpleSwipeListener {
    private int position;

    SwipeMemory(int position) {
      this.position = position;
    }

    public void setPosition(int position) {
      this.position = position;
    }

    /**
     * Closing the others when opening starts keeps Single mode from showing two open rows during
     * the animation.
     */
    @Override
    public void onStartOpen(SwipeLayout layout) {
      if (SwipeItemMangerImpl.this.mode == Attributes.Mode.Single) {
        SwipeItemMangerImpl.this.closeAllExcept(layout);
      }
    }

    @Override
    public void onOpen(SwipeLayout layout) {
      if (SwipeItemMangerImpl.this.mode == Attributes.Mode.Multiple) {
        // The set ignores duplicates, so repeated onOpen calls for one position leave one entry.
        SwipeItemMangerImpl.this.mOpenPositions.add(position);
      } else {
        // closeAllExcept(layout) runs on the other layouts before mOpenPosition records this position.
        SwipeItemMangerImpl.this.closeAllExcept(layout);
        SwipeItemMangerImpl.this.mOpenPosition = position;
      }
    }

    @Override
    public void onClose(SwipeLayout layout) {
      if (SwipeItemMangerImpl.this.mode == Attributes.Mode.Multiple) {
        SwipeItemMangerImpl.this.mOpenPositions.remove(position);
      } else {
        // Single mode clears mOpenPosition even when it holds a different position.
        SwipeItemMangerImpl.this.mOpenPosition = -1;
      }
    }
  }

}
