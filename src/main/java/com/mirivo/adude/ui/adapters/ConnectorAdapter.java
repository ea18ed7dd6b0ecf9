/*
 * Shows the available device connectors (USB, Bluetooth SPP, Bluetooth LE and network) as
 * RecyclerView rows and lets the user filter them by name. Two lists are kept: mItems is what is
 * displayed, and mItemsFull is the complete set that filter() rebuilds mItems from. add, remove
 * and clear change both lists and then notify the view, so the full set stays current while a
 * filter is active. A tap passes the bound connector to the listener, and a long press passes the
 * row's current adapter position.
 */
package com.mirivo.adude.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivo.adude.R;
import com.mirivo.adude.connector.AbstractConnector;
import com.mirivo.adude.connector.BluetoothLeConnector;
import com.mirivo.adude.connector.BluetoothSppConnector;
import com.mirivo.adude.connector.NetworkConnector;
import com.mirivo.adude.connector.UsbDeviceConnector;

import java.util.ArrayList;
import java.util.List;

public class ConnectorAdapter extends RecyclerView.Adapter<ConnectorAdapter.ViewHolderItem> {

    /**
     * Displayed rows. This is the caller's own list, not a copy, so changes made here are also
     * seen by the caller.
     */
    private List<AbstractConnector> mItems;
    /**
     * Copy taken at construction and kept in step by add/remove/clear. filter() reads from it, so
     * it must hold every connector, including ones hidden by the current filter.
     */
    private List<AbstractConnector> mItemsFull;
    private ConnectorAdapter.OnItemClickListener mListener;

    public ConnectorAdapter(List<AbstractConnector> items, ConnectorAdapter.OnItemClickListener listener){
        this.mItems=items;
        this.mItemsFull=new ArrayList<>(items);
        this.mListener=listener;

    }

    public interface OnItemClickListener {
         void onItemClick(View itemView, AbstractConnector connector);
         void onLongItemClick(View itemView,  int position);
    }

    public static class ViewHolderItem extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name, adr, rssi;
        private ViewHolderItem(@NonNull View itemView) {
            super(itemView);
            icon=itemView.findViewById(R.id.icon);
            name=itemView.findViewById(R.id.name);
            adr=itemView.findViewById(R.id.address);
            rssi=itemView.findViewById(R.id.rssi);
        }

    }

    @NonNull
    @Override
    public ViewHolderItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context=parent.getContext();
        LayoutInflater inflater=LayoutInflater.from(context);
        View itemRow=inflater.inflate(R.layout.connector_list_item, parent, false);
       return new ViewHolderItem(itemRow);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderItem holder, int position) {
        AbstractConnector item=getItem(position);

        // Each connector type picks its own icon and fallback name. Only BLE and network rows fill
        // in the rssi text.
        holder.rssi.setText("");
        if(item instanceof UsbDeviceConnector){
            UsbDeviceConnector connector= (UsbDeviceConnector)item;
            holder.icon.setImageResource(R.drawable.ic_usb);
            holder.name.setText(connector.getName());
            holder.adr.setText(connector.getAddress());
        }else if(item instanceof BluetoothSppConnector){
            holder.icon.setImageResource(R.drawable.ic_bluetooth);
            BluetoothSppConnector connector=(BluetoothSppConnector)item;
            String name=connector.getName();
            if(name!=null && !name.isEmpty()){
                holder.name.setText(name);
            }else{
                holder.name.setText("BLUETOOTH DEVICE");
            }
            holder.adr.setText(connector.getAddress());

        }else if(item instanceof BluetoothLeConnector){
            BluetoothLeConnector connector= (BluetoothLeConnector) item;
            holder.icon.setImageResource(R.drawable.ic_bt_le);
            String name=connector.getName();
            if(name!=null && !name.isEmpty()){
                holder.name.setText(name);
            }else{
                holder.name.setText("BLUETOOTH DEVICE");
            }
            holder.adr.setText(connector.getAddress());
            holder.rssi.setText(String.valueOf(connector.getRSSI()));
        }else if(item instanceof NetworkConnector){
            NetworkConnector connector=(NetworkConnector)item;
            holder.icon.setImageResource(R.drawable.ic_network);
            String name=connector.getName();
            if(name!=null && !name.isEmpty()){
                holder.name.setText(name);
            }else{
                holder.name.setText("LAN DEVICE");
            }
            holder.adr.setText(connector.getAddress());
            holder.rssi.setText(String.valueOf(connector.getRSSI()));
        }else {
            // Any other AbstractConnector subtype ends up here. A new connector type needs its own
            // branch before it is added to the adapter.
            throw new IllegalArgumentException("Invalid connector");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler captures the connector from bind time, so the listener gets
                // the object even if the list has changed since then.
                v.setBackgroundColor(Color.LTGRAY);
                mListener.onItemClick(v, item);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position is read when the long press happens, because rows may have moved
                // since bind. During a removal it can be NO_POSITION; returning false then leaves
                // the long press unconsumed.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return false;
                }
                mListener.onLongItemClick(v, pos);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
    private AbstractConnector getItem(int position) {
        return mItems.get(position);
    }

    public void clear() {
        mItems.clear();
        mItemsFull.clear();
        notifyDataSetChanged();
    }

    public void add(AbstractConnector value) {
        // Appends at the end of the visible list, which may be filtered.
        add(mItems.size(), value);
    }

    /**
     * index refers to the visible list, but the full list always appends at its end. The two lists
     * can therefore order items differently.
     */
    public void add(int index, AbstractConnector value) {
        mItems.add(index, value);
        mItemsFull.add(value);
        notifyItemInserted(index);
    }

    /**
     * index is a visible position. The full list drops the same connector by equality rather than
     * by index.
     */
    public void remove(int index) {
        AbstractConnector connector = mItems.remove(index);
        mItemsFull.remove(connector);
        notifyItemRemoved(index);
    }
    /**
     * Matching is a case-insensitive substring test on the name. For example, "hc" keeps "HC-05".
     * Connectors with a null name never match non-empty text, and empty text restores every
     * connector. text must not be null.
     */
    public void filter(String text) {
        mItems.clear();
        if (text.isEmpty()) {
            mItems.addAll(mItemsFull);
        } else {
            String filterPattern = text.toLowerCase();
            for (AbstractConnector item : mItemsFull) {
                if (item.getName() != null && item.getName().toLowerCase().contains(filterPattern)) {
                    mItems.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

}
