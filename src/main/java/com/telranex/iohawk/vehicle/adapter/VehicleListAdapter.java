package com.telranex.iohawk.vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telranex.iohawk.R;
import com.telranex.iohawk.bean.HomepageInfoData;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.MyApplication;

import java.util.ArrayList;

/**
 * The user's vehicles as cards (name and picture). A tap on a card opens that vehicle's detail; an
 * empty list asks for the no-vehicle view.
 */
public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.CardHolder> {

    private final ArrayList<HomepageInfoData.ResultList> list;
    private final Context context;
    private OnShowNoneVehicleView onShowNoneVehicleView;
    private OnShowVehicleDetailView onShowVehicleDetailView;

    // The FragmentManager is accepted for the caller's signature; the cards do not need it.
    public VehicleListAdapter(ArrayList<HomepageInfoData.ResultList> list, Context context,
                              FragmentManager fragmentManager) {
        this.list = list;
        this.context = context;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reportEmpty();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                reportEmpty();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                reportEmpty();
            }
        });
    }

    public void setOnShowNoneVehicleView(OnShowNoneVehicleView listener) {
        onShowNoneVehicleView = listener;
        // The adapter is attached before this listener is set, so the first state is reported here.
        reportEmpty();
    }

    public void setOnShowVehicleDetailView(OnShowVehicleDetailView listener) {
        onShowVehicleDetailView = listener;
    }

    private void reportEmpty() {
        if (onShowNoneVehicleView != null) {
            onShowNoneVehicleView.showNoneVehicleView(list.isEmpty());
        }
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(context).inflate(R.layout.item_vehicle_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        final HomepageInfoData.ResultList item = list.get(position);
        // The name the user gave this vehicle, else its Bluetooth name, as on the detail page.
        String name = MyApplication.preferences.getString(item.getMac() + Constants.PREFERENCES_BLUETOOTH_NAME, "");
        holder.name.setText(name.equals("") ? item.getBluetooth() : name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShowVehicleDetailView != null) {
                    onShowVehicleDetailView.showVehicle(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final TextView name;

        CardHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_vehicle_name);
        }
    }

    public interface OnShowNoneVehicleView {
        void showNoneVehicleView(boolean isListEmpty);
    }

    public interface OnShowVehicleDetailView {
        void showVehicle(HomepageInfoData.ResultList resultList);
    }
}
