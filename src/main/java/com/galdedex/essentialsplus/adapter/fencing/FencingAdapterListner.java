/*
 * Callbacks through which a fencing list row reports a delete press or a row tap, with that row's
 * entry.
 */
package com.galdedex.essentialsplus.adapter.fencing;

import com.galdedex.essentialsplus.entity.fencing.FencingListResponse;

public interface FencingAdapterListner {
    void onDeleteClicked(FencingListResponse fencingListResponse);

    void onItemSelected(FencingListResponse fencingListResponse);


}
