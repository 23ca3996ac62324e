/*
 * Connects a list of points-table rows to a RecyclerView. onCreateViewHolder inflates one row view
 * and wraps it in a TableHolder, together with the context and the click callback given to the
 * constructor. onBindViewHolder then hands that holder the row at the bound position. The list is
 * kept by reference, so the rows shown and getItemCount follow whatever the caller's list holds.
 */
package melberio.com.wplofficialapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import melberio.com.wplofficialapp.R;
import melberio.com.wplofficialapp.adapter.viewholder.TableHolder;
import melberio.com.wplofficialapp.interfaces.ItemClickInterface;
import melberio.com.wplofficialapp.model.Table;

/**
 * Lists points table rows with the template_table layout, one view type, each row bound by
 * TableHolder.
 */
public class TableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ItemClickInterface mRecyclerItemClick;
    private ArrayList<Table> tableArrayList;

    public TableAdapter(Context context, ItemClickInterface recyclerItemClick,
            ArrayList<Table> tableArrayList) {
        mContext = context;
        mRecyclerItemClick = recyclerItemClick;
        this.tableArrayList = tableArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent's context and is not attached, because the
        // RecyclerView adds and removes row views itself.
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.template_table, parent,
                                false);
        return new TableHolder(mContext, mRecyclerItemClick, v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast always holds, since every holder this adapter creates is a TableHolder.
        TableHolder tableHolder = (TableHolder) holder;
        tableHolder.setTable(tableArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor would throw here on the first layout pass.
        return tableArrayList.size();
    }
}
