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
 * In Single mode b holds the one open position (-1 for none); in Multiple mode c holds the set. d
 * holds every SwipeLayout bound so far.
 */
public abstract class SwipeItemMangerImpl implements SwipeItemMangerInterface {
  private Attributes.Mode a = Attributes.Mode.Single;
  protected int b = -1;
  protected Set<Integer> c = new HashSet<Integer>();
  protected Set<SwipeLayout> d = new HashSet<SwipeLayout>();

  protected BaseAdapter e;
  protected RecyclerView.Adapter f;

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
    this.f = adapter;
  }

  public Attributes.Mode getMode() {
    return a;
  }

  public List<Integer> getOpenItems() {
    if (a == Attributes.Mode.Multiple) {
      return new ArrayList<Integer>(c);
    } else {
      // Single mode returns a fixed-size one-element list, holding -1 when nothing is open.
      return Arrays.asList(b);
    }
  }

  public void openItem(int position) {
    if (a == Attributes.Mode.Multiple) {
      if (!c.contains(position)) {
        c.add(position);
      }
    } else {
      b = position;
    }
    // A BaseAdapter takes priority; the RecyclerView adapter is notified only when e is null.
    if (e != null)
      e.notifyDataSetChanged();
    else if (f != null)
      f.notifyDataSetChanged();
  }

  /**
   * Changing mode drops all open state and forgets every tracked layout.
   */
  public void setMode(Attributes.Mode mode) {
    this.a = mode;
    c.clear();
    d.clear();
    b = -1;
  }

  /**
   * The casts assume the adapter implements SwipeAdapterInterface; -1 means no adapter is set.
   */
  public int getSwipeLayoutId(int position){
    if (e != null)
      return ((SwipeAdapterInterface)e).getSwipeLayoutResourceId(position);
    if (f != null)
      return ((SwipeAdapterInterface)f).getSwipeLayoutResourceId(position);
    return -1;
  }

  public boolean isOpen(int position) {
    if (a == Attributes.Mode.Multiple) {
      return c.contains(position);
    } else {
      return b == position;
    }
  }

  public void closeItem(int position) {
    if (a == Attributes.Mode.Multiple) {
      // Set has only remove(Object), so the int is boxed and removed by value, not by index.
      c.remove(position);
    } else {
      if (b == position)
        b = -1;
    }
    if (e != null)
      e.notifyDataSetChanged();
    else if (f != null)
      f.notifyDataSetChanged();
  }

  public void removeShownLayouts(SwipeLayout layout) {
    d.remove(layout);
  }

  public List<SwipeLayout> getOpenLayouts() {
    return new ArrayList<SwipeLayout>(d);
  }

  public void closeAllExcept(SwipeLayout layout) {
    // Calls close() on every tracked layout except the one passed in.
    for (SwipeLayout s : d) {
      if (s != layout)
        s.close();
    }
  }

  public void closeAllItems() {
    if (a == Attributes.Mode.Multiple) {
      c.clear();
    } else {
      b = -1;
    }
    for (SwipeLayout s : d)
      s.close();
  }

  /**
   * Stored as the SwipeLayout's tag so a recycled view can reuse its listeners.
   */
  class c_2 {
    b_2 b;
    a_3 a;
    int c;

    c_2(int position, b_2 itemListener, a_3 layoutListener) {
      this.b = itemListener;
      this.a = layoutListener;
    }
  }

  /**
   * Uses the stored position to choose between open(false, false) and close(false, false) on the layout.
   */
  class a_3 implements SwipeLayout.OnLayout {
    private int a;

    a_3(int position) {
      this.a = position;
    }

    public void a(int position) {
      this.a = position;
    }

    @Override
    public void onLayout(SwipeLayout target) {
      if (isOpen(a)) {
        target.open(false, false);
      } else {
        target.close( false,false);
      }
    }
  }

  class b_2 extends SimpleSwipeListener {
    private int a;

    b_2(int position) {
      this.a = position;
    }

    public void a(int position) {
      this.a = position;
    }

    @Override
    public void onStartOpen(SwipeLayout layout) {
      if (SwipeItemMangerImpl.this.a == Attributes.Mode.Single) {
        SwipeItemMangerImpl.this.closeAllExcept(layout);
      }
    }

    @Override
    public void onOpen(SwipeLayout layout) {
      if (SwipeItemMangerImpl.this.a == Attributes.Mode.Multiple) {
        SwipeItemMangerImpl.this.c.add(a);
      } else {
        // closeAllExcept(layout) runs on the other layouts before b records this position.
        SwipeItemMangerImpl.this.closeAllExcept(layout);
        SwipeItemMangerImpl.this.b = a;
      }
    }

    @Override
    public void onClose(SwipeLayout layout) {
      if (SwipeItemMangerImpl.this.a == Attributes.Mode.Multiple) {
        SwipeItemMangerImpl.this.c.remove(a);
      } else {
        // Single mode clears b even when it holds a different position.
        SwipeItemMangerImpl.this.b = -1;
      }
    }
  }

}
