// Stand-in for the support library's RecyclerView: a platform ListView that reuses rows through the app's adapter and view holders.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ListView {
    private LinearLayoutManager layoutManager;
    private DefaultItemAnimator itemAnimator;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the adapter's rows, replacing any adapter set before. */
    public void setAdapter(a adapter) {
        HolderAdapter listAdapter = new HolderAdapter(adapter);
        adapter.a.register(listAdapter);
        super.setAdapter(listAdapter);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setItemAnimator(DefaultItemAnimator itemAnimator) {
        this.itemAnimator = itemAnimator;
    }

    /** Returns the adapter position of a row view, or -1 when the view is not a row of this list. */
    public int e(View view) {
        return getPositionForView(view);
    }

    /** The adapter: item count, holder creation and binding. */
    public abstract static class a {
        /** Notified by the app when its data changes. */
        public final b a = new b();

        /** Returns the number of items. */
        public abstract int a();

        /** Creates a holder for a new row. */
        public abstract w a(ViewGroup parent);

        /** Shows the item at position in the holder's row. */
        public abstract void a(w holder, int position);
    }

    /** The adapter's observable: tells the lists showing the adapter to redraw. */
    public static class b {
        private final List<BaseAdapter> listAdapters = new ArrayList<>();

        void register(BaseAdapter listAdapter) {
            listAdapters.add(listAdapter);
        }

        /** Tells every list showing the adapter that its data changed. */
        public final void a() {
            for (BaseAdapter listAdapter : listAdapters) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /** The view holder: one row view, kept in that view's tag while the list reuses it. */
    public abstract static class w {
        public final View itemView;

        public w(View itemView) {
            this.itemView = itemView;
        }
    }

    /** The platform adapter the list installs around the app's adapter. */
    private static final class HolderAdapter extends BaseAdapter {
        private final a adapter;

        HolderAdapter(a adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.a();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            w holder;
            if (convertView != null && convertView.getTag() instanceof w) {
                holder = (w) convertView.getTag();
            } else {
                holder = adapter.a(parent);
                holder.itemView.setTag(holder);
            }
            adapter.a(holder, position);
            return holder.itemView;
        }
    }
}
