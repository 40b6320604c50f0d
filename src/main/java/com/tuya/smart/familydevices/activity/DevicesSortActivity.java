/*
 * Screen that lets the user drag devices into a new order and save it. The presenter loads the
 * rooms for the home id from the intent and calls back showDeviceList. Drags swap entries in
 * sortedRooms, and saving hands that same list to the presenter, which reports onSaveSuccess or
 * onSaveFailure. A copy taken on load lets a failed save put the old order back. Leaving with
 * unsaved moves asks whether to save first.
 */
package com.tuya.smart.familydevices.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.familydevices.bean.DeviceRoomBean;
import com.tuya.smart.familydevices.view.IFamilyDevicesView;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.DeviceSortAdapter;
import unnamed.DeviceSortStateListener;
import unnamed.DevicesSortPresenter;
import unnamed.LoadingUtils;
import unnamed.R;
import unnamed.ServiceManager;
import unnamed.ToastUtils2;

public class DevicesSortActivity extends BaseActivity implements IFamilyDevicesView {
    private DeviceSortAdapter deviceAdapter;
    private RelativeLayout emptyLayout;
    private SwipeMenuRecyclerView deviceRecyclerView;
    private DevicesSortPresenter presenter;
    /**
     * List the adapter shows and drags reorder; after a load it is the very list passed to
     * showDeviceList, not a copy.
     */
    private List<DeviceRoomBean> sortedRooms = new ArrayList<>();
    /**
     * Separate copy of the order as loaded, used only to roll back after a failed save.
     */
    private List<DeviceRoomBean> originalRooms = new ArrayList<>();

    /**
     * Set by any accepted drag; back press checks it to decide whether to ask before leaving.
     */
    private boolean orderChanged = false;
    private TextView saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_device_sort);
        initToolbar();
        initSaveButton();
        initRecyclerView();
        initPresenter();
        setTitle(this.getString(R.string.family_device_sort));
    }

    private void initSaveButton() {
        saveButton = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingUtils.showLoading(DevicesSortActivity.this);
                presenter.saveOrder(sortedRooms);
            }
        });
        saveButton.setContentDescription(getString(R.string.family_device_sort));
        // Disabled until showDeviceList brings a non-empty list, so an empty order can't be saved.
        saveButton.setEnabled(false);
        saveButton.setText(R.string.finish);
    }



    private void initRecyclerView() {
        setDisplayHomeAsUpEnabled();
        emptyLayout = findViewById(R.id.layout_empty);
        deviceRecyclerView = findViewById(R.id.srv_device_list);
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        deviceRecyclerView.setOnItemStateChangedListener(new DeviceSortStateListener(this));
        deviceRecyclerView.setOnItemMoveListener(onItemMoveListener);
        deviceAdapter = new DeviceSortAdapter(deviceRecyclerView);
        deviceRecyclerView.setAdapter(deviceAdapter);
    }

    private void initPresenter() {
        // A missing extra gives home id 0, which is still passed on to loadRooms.
        long homeId = getIntent().getLongExtra("homeId", 0);
        presenter = new DevicesSortPresenter(this, this);
        presenter.loadRooms(homeId);
    }

    @Override

    public void showDeviceList(List<DeviceRoomBean> deviceRooms) {
        if (deviceRooms != null && deviceRooms.size() > 0) {
            sortedRooms = deviceRooms;
            originalRooms.clear();
            // addAll makes originalRooms an independent copy of the order, so later swaps in
            // sortedRooms leave it untouched.
            originalRooms.addAll(deviceRooms);
            deviceAdapter.setData(sortedRooms);
            emptyLayout.setVisibility(View.GONE);
            deviceRecyclerView.setVisibility(View.VISIBLE);
            saveButton.setEnabled(true);

        } else {
            // With no rooms, the list is hidden in favour of the empty layout, and save stays off
            // and greyed.
            saveButton.setEnabled(false);
            emptyLayout.setVisibility(View.VISIBLE);
            deviceRecyclerView.setVisibility(View.GONE);
            saveButton.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    @Override
    public void hideLoading() {
        LoadingUtils.dismissLoading();
    }

    @Override
    public void onSaveSuccess() {
        LoadingUtils.dismissLoading();
        ToastUtils2.showToast(getApplicationContext(), R.string.save_success);
        // Asks the homepage service to refresh when one is registered, then closes the screen.
        AbsHomepageService homepageService = (AbsHomepageService) ServiceManager.getInstance().findService(AbsHomepageService.class.getName());
        if (homepageService != null) {
            homepageService.refresh();
        }
        finish();

    }

    @Override
    public void onSaveFailure(String errorCode, String error) {
        LoadingUtils.dismissLoading();
        ToastUtils2.showToast(getApplicationContext(), error);
        //return origin list
        sortedRooms.clear();
        sortedRooms.addAll(originalRooms);
        deviceAdapter.setData(sortedRooms);
    }

    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        @Override
        public void onItemRemoved(RecyclerView.ViewHolder srcHolder) {

        }

        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // Different view types, can't move.
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) return false;
            int fromPosition = srcHolder.getAdapterPosition();
            int toPosition = targetHolder.getAdapterPosition();
            // Collections.swap exchanges just the two positions, so the list matches
            // notifyItemMoved when they are neighbours: dragging row 2 onto row 3 swaps entries 2
            // and 3.
            Collections.swap(sortedRooms, fromPosition, toPosition);
            deviceAdapter.notifyItemMoved(fromPosition, toPosition);
            orderChanged = true;
            return true;
        }
    };

    @Override
    public void onBackPressed() {
        // With moves pending, back opens a dialog. Save shows loading and saves, and onSaveSuccess
        // then closes the screen; not save closes at once and drops the moves.
        if (orderChanged) {
            FamilyDialogUtils.showConfirmAndCancelDialog(DevicesSortActivity.this,
                    "", getString(R.string.fm_whether_to_save_the_order_change),
                    getString(R.string.save), getString(R.string.not_save), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            LoadingUtils.showLoading(DevicesSortActivity.this);
                            presenter.saveOrder(sortedRooms);

                        }


                        @Override
                        public void onCancelClick() {
                            finish();
                        }
                    });
        } else {
            orderChanged = false;
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter.onDestroy is only reached if initPresenter ran.
        if (presenter != null)
            presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "DevicesSortActivity";
    }

}
