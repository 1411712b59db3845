/*
 * Shows a list of POIInfo rows in a RecyclerView and marks only the row that equals
 * currentSelected. setData replaces the list and picks the selection by index. updateSelection
 * changes the selection and redraws every row. Tapping a row forwards its POIInfo to the
 * POIClickListener with withPostClick false, while setData can call the same listener itself with
 * the caller's flag.
 */
package ctrip.android.chat.helper.map;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.ct.R;
import com.netease.cloudmusic.datareport.inject.EventCollector;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.kit.widget.IMTextView;
import ctrip.foundation.collect.UbtCollectUtils;

import java.util.ArrayList;
import java.util.List;

public class POIListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private POIClickListener poiClickListener;
    private List<POIInfo> poiListInfos;
    /**
     * Can be null, which marks no row; rows are matched to it with equals, not by reference.
     */
    public POIInfo currentSelected;
    private LayoutInflater inflater;

    /**
     * Only the LayoutInflater is kept from the context; the list stays null until setData or
     * clearData runs.
     */
    public POIListAdapter(Context context) {
        AppMethodBeat.i(206);
        inflater = LayoutInflater.from(context);
        AppMethodBeat.o(206);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        AppMethodBeat.i(251);
        View itemView = inflater.inflate(R.layout.imkit_item_location_poi, viewGroup, false);
        POIListViewHolder poiListViewHolder = new POIListViewHolder(itemView);
        AppMethodBeat.o(251);
        return poiListViewHolder;
    }

    public void clearData() {
        AppMethodBeat.i(234);
        // Uses an empty list instead of null, so getData returns an empty list afterwards, not
        // null.
        poiListInfos = new ArrayList<>();
        notifyDataSetChanged();
        AppMethodBeat.o(234);
    }

    public List<POIInfo> getData() {
        return poiListInfos;
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(267);
        // A null list counts as zero rows, so onBindViewHolder is never reached before data is
        // set.
        int size = poiListInfos != null ? poiListInfos.size() : 0;
        AppMethodBeat.o(267);
        return size;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        AppMethodBeat.i(258);
        POIInfo poiInfo = poiListInfos.get(position);
        ((POIListViewHolder) viewHolder).onBind(poiInfo, poiInfo.equals(currentSelected), poiClickListener);
        AppMethodBeat.o(258);
    }

    /**
     * An index outside 0..size-1 clears the selection; for a 3-item list, index 3 or -1 leaves
     * currentSelected null. A null data argument becomes an empty list.
     */
    public void setData(List<POIInfo> data, int index, boolean withNotify, boolean withPostClick) {
        AppMethodBeat.i(218);
        if (data == null) {
            data = new ArrayList<>();
        }

        this.poiListInfos = data;
        if (index >= 0 && index < poiListInfos.size()) {
            currentSelected = poiListInfos.get(index);
        } else {
            currentSelected = null;
        }

        // With withNotify false the list is swapped without redrawing, so the caller must notify
        // later for the rows to match the new data.
        if (withNotify && poiListInfos != null) {
            notifyDataSetChanged();
        }

        // The listener is called without a null check, so setPoiClickListener must run first
        // whenever withPostClick is true; it may receive a null POIInfo when the index was out of
        // range.
        if (withPostClick) {
            poiClickListener.onClick(currentSelected, withPostClick);
        }
        AppMethodBeat.o(218);
    }

    public void setPoiClickListener(POIClickListener poiClickListener) {
        this.poiClickListener = poiClickListener;
    }

    public void updateSelection(POIInfo poiInfo) {
        AppMethodBeat.i(228);
        currentSelected = poiInfo;
        // A full refresh is used because both the old and the new selected rows must be redrawn.
        notifyDataSetChanged();
        AppMethodBeat.o(228);
    }

    /**
     * 列表点击
     */
    public interface POIClickListener {
        void onClick(POIInfo poiInfo, boolean withPostClick);
    }

    public static class POIListViewHolder extends RecyclerView.ViewHolder {
        private IMTextView poiName, poiDetail;
        private ImageView poiSelected;

        public POIListViewHolder(@NonNull View itemView) {
            super(itemView);
            AppMethodBeat.i(201);
            poiName = itemView.findViewById(R.id.poi_name);
            poiDetail = itemView.findViewById(R.id.poi_detail);
            poiSelected = itemView.findViewById(R.id.poi_select);
            AppMethodBeat.o(201);
        }

        public void onBind(POIInfo poiInfo, boolean withSelected,
                           POIListAdapter.POIClickListener clickListener) {
            AppMethodBeat.i(210);
            poiName.setText(poiInfo.title);
            // GONE removes the detail line from the layout, so rows without a subtitle show only
            // the title.
            if (TextUtils.isEmpty(poiInfo.subTitle)) {
                poiDetail.setVisibility(View.GONE);
            } else {
                poiDetail.setText(poiInfo.subTitle);
                poiDetail.setVisibility(View.VISIBLE);
            }
            if (withSelected) {
                poiSelected.setVisibility(View.VISIBLE);
            } else {
                poiSelected.setVisibility(View.GONE);
            }
            // The click handler is set again on every bind because holders are recycled, so a tap
            // always reports the POIInfo currently bound to that row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCollector.onViewPreClickedStatic(v);
                    AppMethodBeat.i(204);
                    if (clickListener != null) {
                        clickListener.onClick(poiInfo, false);
                    }
                    AppMethodBeat.o(204);
                    // Tracking runs after the listener, so it records the click even when no
                    // listener is set.
                    UbtCollectUtils.collectClick("{}", v);
                    EventCollector.trackViewOnClick(v);
                }
            });
            AppMethodBeat.o(210);
        }
    }
}
